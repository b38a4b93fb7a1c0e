// Stand-in for the Zoom SDK's AndroidAppUtil: the extras of the invite screen's intent.
package us.zoom.androidlib.util;

public class AndroidAppUtil {
    public static final String EXTRA_SUBJECT = "us.zoom.extra.SUBJECT";
    public static final String EXTRA_TEXT = "us.zoom.extra.TEXT";
    public static final String EXTRA_MEETING_PSW = "us.zoom.extra.MEETING_PSW";
    public static final String EXTRA_MEETING_RAW_PSW = "us.zoom.extra.MEETING_RAW_PSW";
}
