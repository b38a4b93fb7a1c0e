/*
 * Swaps the meeting SDK's stock meeting screen for the app's own layout and shows the stored
 * meeting id, split as three digits, three digits and the rest. The id is read from preferences
 * again on resume, on meeting connect and on each timer tick, so a changed stored id appears at
 * those points. On create it builds a Retrofit client for the app API and registers an in-meeting
 * listener with empty callbacks, which onDestroy removes.
 */
package com.renvavan.facemeapp;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.renvavan.facemeapp.helper.Constant;
import com.renvavan.facemeapp.helper.Utility;
import com.renvavan.facemeapp.interfaces.API;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.ZoomSDK;

public class MyMeetingActivity extends MeetingActivity {


    public Retrofit mRetrofit;
    public API mApiService;
    Utility mUtility;
    String mStringFaceMeID = "";
    String mStringZoomID = "";
    TextView mTextViewHeader, mTextViewHeaders;
    ChangeTimer mChangeTimer;
    InMeetingService inMeetingService;
    InMeetingServiceListener mInMeetingServiceListener;

    @Override
    protected int getLayout() {
        // This layout must contain txtMeetingNumbers and txtMeetingNumber, which onCreate looks up
        // after super.onCreate has applied it.
        return R.layout.zm_conf_main_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUtility = new Utility(MyMeetingActivity.this);

        // Base URL comes from Constant.API_URL and Gson maps JSON bodies; mApiService is the typed
        // interface built from it.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Constant.API_URL)
                .client(mUtility.getSimpleClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        mApiService = mRetrofit.create(API.class);

        // 100 ms in total with 1 ms ticks. It is only constructed here; once started, onFinish
        // restarts it, so it keeps rewriting the header.
        mChangeTimer = new ChangeTimer(100, 1);
        ZoomSDK zoomSDK = ZoomSDK.getInstance();

        inMeetingService = zoomSDK.getInMeetingService();
        inMeetingService.addListener(mInMeetingServiceListener = new InMeetingServiceListener() {
            @Override
            public void onMeetingUserJoin(long userId) {

            }

            @Override
            public void onMeetingUserLeave(long userId) {

            }

            @Override
            public void onMeetingUserUpdated(long userId) {

            }

            @Override
            public void onMeetingHostChanged(long userId) {

            }

            @Override
            public void onSpotlightVideoChanged(boolean on) {

            }

            @Override
            public void onUserVideoStatusChanged(long userId) {

            }

            @Override
            public void onUserAudioStatusChanged(long userId) {

            }

            @Override
            public void onUserAudioTypeChanged(long userId) {

            }

            @Override
            public void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand) {

            }
        });
        mTextViewHeader = (TextView) findViewById(R.id.txtMeetingNumbers);
        mTextViewHeaders = (TextView) findViewById(R.id.txtMeetingNumber);

        // The activity title gets the same dashed id as the header.
        setTitle(formatId(mUtility.getAppPrefString("mStringFaceMeID")));

        // The header is made non-focusable and non-clickable, so it only displays text.
        mTextViewHeader.setFocusable(false);
        mTextViewHeader.setFocusableInTouchMode(false);
        mTextViewHeader.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener added in onCreate must not outlive this screen.
        inMeetingService.removeListener(mInMeetingServiceListener);
    }

    /**
     * Example: "1234567890" becomes "123-456-7890". The id needs at least six characters, or
     * substring throws.
     */
    public String formatId(String strID) {
        return strID.substring(0, 3) + "-" + strID.substring(3, 6) + "-" + strID.substring(6, strID.length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTextViewHeader.setText(formatId(mUtility.getAppPrefString("mStringFaceMeID")));
        // The second header view is hidden so only the formatted id shows.
        mTextViewHeaders.setVisibility(View.GONE);
    }

    @Override
    protected void onMeetingConnected() {
        // Repeats the onResume update once the meeting connection completes.
        mTextViewHeader.setText(formatId(mUtility.getAppPrefString("mStringFaceMeID")));
        mTextViewHeaders.setVisibility(View.GONE);
    }

    public class ChangeTimer extends CountDownTimer {

        public ChangeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTextViewHeader.setText(formatId(mUtility.getAppPrefString("mStringFaceMeID")));
        }

        @Override
        public void onFinish() {
            mTextViewHeader.setText(formatId(mUtility.getAppPrefString("mStringFaceMeID")));
            // Restarting from onFinish turns the one-shot countdown into a repeating refresh.
            mChangeTimer.start();
        }
    }

}
