// Stand-in for the Zoom meeting SDK's meeting event listener (2 connected, 0 left).
package us.zoom.sdk;

public interface MeetingServiceListener {
    void onMeetingEvent(int meetingEvent, int errorCode, int internalErrorCode);
}
