// Stand-in for the Zoom meeting SDK's meeting options (the fields the app sets).
package us.zoom.sdk;

public class MeetingOptions {
    public int meeting_views_options;
    public boolean no_driving_mode;
    public boolean no_disconnect_audio;
    public boolean no_video;
}
