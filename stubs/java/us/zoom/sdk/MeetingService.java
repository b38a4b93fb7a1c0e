// Stand-in for the Zoom meeting SDK's meeting service: start/join open the app's MeetingActivity and report events.
package us.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MeetingService {
    private final List<MeetingServiceListener> mListListeners = new ArrayList<>();
    private long mLongMeetingId = 0;
    private String mStringPassword = "";

    public void addListener(MeetingServiceListener listener) {
        if (!mListListeners.contains(listener)) {
            mListListeners.add(listener);
        }
    }

    public void removeListener(MeetingServiceListener listener) {
        mListListeners.remove(listener);
    }

    /**
     * The user id, token, user type, display name and options are ignored, and 0 comes back with
     * an empty password.
     */
    public int startMeeting(Context context, String userId, String zoomToken, int userType, String meetingNo, String displayName, MeetingOptions opts) {
        return open(context, meetingNo, "");
    }

    public int joinMeeting(Context context, String meetingNo, String displayName, String password, MeetingOptions opts) {
        return open(context, meetingNo, password);
    }

    public long getCurrentMeetingID() {
        return mLongMeetingId;
    }

    String getPassword() {
        return mStringPassword;
    }

    private int open(Context context, String meetingNo, String password) {
        // A meeting number that is not a valid long throws NumberFormatException here instead of
        // giving an error code.
        mLongMeetingId = Long.parseLong(meetingNo);
        mStringPassword = password;
        Intent intent = new Intent().setClassName(context, findActivity(context, MeetingActivity.class, ""));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return 0;
    }

    void sendEvent(final int meetingEvent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Copying the list lets a listener remove itself while it is being called.
                for (MeetingServiceListener listener : new ArrayList<>(mListListeners)) {
                    listener.onMeetingEvent(meetingEvent, 0, 0);
                }
            }
        });
    }

    static String findActivity(Context context, Class<?> type, String suffix) {
        try {
            ActivityInfo[] activities = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                if (info.name.endsWith(suffix) && type.isAssignableFrom(Class.forName(info.name, false, context.getClassLoader()))) {
                    return info.name;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("The manifest names no " + type.getSimpleName() + suffix);
    }
}
