// Stand-in for the Zoom meeting SDK's in-meeting listener.
package us.zoom.sdk;

/**
 * Zoom's own listener declares many more callbacks than these nine.
 */
public interface InMeetingServiceListener {
    void onMeetingUserJoin(long userId);

    void onMeetingUserLeave(long userId);

    void onMeetingUserUpdated(long userId);

    void onMeetingHostChanged(long userId);

    void onSpotlightVideoChanged(boolean on);

    void onUserVideoStatusChanged(long userId);

    void onUserAudioStatusChanged(long userId);

    void onUserAudioTypeChanged(long userId);

    void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand);
}
