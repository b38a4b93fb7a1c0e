// Stand-in for the Zoom meeting SDK's entry point: one per process, reports initialize later on the main thread.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ZoomSDK {
    private static final ZoomSDK sInstance = new ZoomSDK();
    private final MeetingService mMeetingService = new MeetingService();
    private final InMeetingService mInMeetingService = new InMeetingService();
    private boolean isInitialized = false;

    public static ZoomSDK getInstance() {
        return sInstance;
    }

    public void initialize(Context context, String appKey, String appSecret, String domain, final ZoomSDKInitializeListener listener) {
        // The key, secret and domain are ignored, and success is always reported, posted to the
        // main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                isInitialized = true;
                listener.onZoomSDKInitializeResult(0, 0);
            }
        });
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * The four cloud-storage setters do nothing here.
     */
    public void setDropBoxAppKeyPair(Context context, String appKey, String appSecret) {
    }

    public void setOneDriveClientId(Context context, String clientId) {
    }

    public void setGoogleDriveInfo(Context context, String clientId, String redirectUrl) {
    }

    public void setBoxAppKeyPair(Context context, String appKey, String appSecret) {
    }

    public MeetingService getMeetingService() {
        return mMeetingService;
    }

    public InMeetingService getInMeetingService() {
        return mInMeetingService;
    }
}
