/*
 * Hosts the main screen: it swaps the dashboard and settings fragments in one container, drives
 * the Zoom SDK to start or join meetings, and reports each meeting's life to the app's backend
 * through Retrofit. onCreate builds the backend client, shows the dashboard, reads an optional
 * invitation link from the launching intent and initializes the SDK. Once the SDK is ready,
 * registerMeetingServiceListener adds this activity as the meeting listener and, if a link was
 * given, resolves it through retriveID into a joinMeeting call. Meeting events then drive the
 * backend calls: event 2 records the meeting id and start time and calls joinMeetingAPI or
 * startMeetingAPI, while events 0 and 3 compute the minutes and call leaveMeetingAPI or
 * ReleaseAPI. The isJoinMeeting flag chooses between these paths, and mStringJoinMeetingToken
 * carries the token from the start or join reply to the release and leave calls.
 */
package com.renvavan.facemeapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvavan.facemeapp.VO.VoEndMeeting;
import com.renvavan.facemeapp.VO.VoGetUserByEmail;
import com.renvavan.facemeapp.VO.VoJoinMeeting;
import com.renvavan.facemeapp.VO.VoLeaveMeeting;
import com.renvavan.facemeapp.VO.VoReleaseAPI;
import com.renvavan.facemeapp.VO.VoRetriveID;
import com.renvavan.facemeapp.VO.VoStartMeeting;
import com.renvavan.facemeapp.VO.VoUserUpdateByID;
import com.renvavan.facemeapp.VO.VoZoomMeetingCreate;
import com.renvavan.facemeapp.VO.VoZoomMeetingDetail;
import com.renvavan.facemeapp.db.DBHelper;
import com.renvavan.facemeapp.db.DataHolder;
import com.renvavan.facemeapp.fragments.FragmentDashboard;
import com.renvavan.facemeapp.fragments.FragmentSetting;
import com.renvavan.facemeapp.helper.Constant;
import com.renvavan.facemeapp.helper.Keys;
import com.renvavan.facemeapp.helper.Utility;
import com.renvavan.facemeapp.interfaces.API;
import com.renvavan.facemeapp.interfaces.onMeetingEnd;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import us.zoom.sdk.MeetingOptions;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * Implements both SDK listener interfaces, so the same instance receives the initialization result
 * and every meeting event once registerMeetingServiceListener has added it.
 */
public class MainActivity extends AppCompatActivity implements MeetingServiceListener, ZoomSDKInitializeListener {

    /**
     * Selecting a tab clears the back stack and puts a fresh fragment in the content container.
     */
    public BottomBar mBottomBar;
    /**
     * Assigned from the SDK in registerMeetingServiceListener, joinMeeting and
     * startInstantMeeting, and null until one of them runs; onMeetingEvent reads the current
     * meeting id from it.
     */
    MeetingService meetingService;
    public Utility mUtility;
    /**
     * onCreate replaces this with the saved first name; joinMeeting uses it when given an empty
     * user name, and startInstantMeeting uses it when the saved first name is null or empty.
     */
    public String DISPLAY_NAME = "FaceMe";

    public API mApiService;
    /**
     * Copied from the initZoomSDK arguments; registerMeetingServiceListener moves them into
     * mStringAPI_Key and mStringAPI_Secret only when isStartCall is true.
     */
    public String aPI_KEY = "", aPI_SECRET = "", uSER_EMAIL = "";
    /**
     * Filled only when getZoomTask receives both an id and a token; getMeetingDetail sends the id
     * as host_id.
     */
    public String USER_ID_FROM_REST = "";
    public String USER_TOKEN_FROM_REST = "";
    /**
     * Set by initZoomSDK and by startInstantMeeting to the user id; ReleaseAPI sends it as host_id
     * and empties it when the backend answers success 1.
     */
    public String mStringMeetingId = "";
    public String mStringAPI_Key = "", mStringAPI_Secret = "";
    public String mStringSlectedTimeZone = "";
    /**
     * isStartCall decides which key pair registerMeetingServiceListener picks and whether
     * getZoomTask shows progress; isJoinMeeting routes meeting events to the join and leave calls
     * instead of the start and release calls.
     */
    public boolean isStartCall = false, isJoinMeeting = false;
    /**
     * Set from the meeting service on event 2; the retry runnables of the start, end and join
     * calls read this field again when they run, so a retry sends the latest id.
     */
    long longMeetingID = 0;
    /**
     * Both hold milliseconds since the epoch, taken from new Date() on the opening and closing
     * events.
     */
    public long longStartMeetingTime = 0, longEndMeetingTime = 0;
    String mStringMeetingInvitationLink = "";
    /**
     * Filled from the start or join reply; ReleaseAPI sends it as token and leaveMeetingAPI as
     * token, and it stays empty if no reply carried one.
     */
    public String mStringJoinMeetingToken = "";
    /**
     * Whole minutes of the last meeting as a decimal string, written on each closing event and
     * sent by ReleaseAPI, endMeetingAPI and leaveMeetingAPI.
     */
    public String mStringTotalMeetingMinute = "";
    /**
     * Sent as meeting_id by startMeetingAPI; set by initZoomSDK and startInstantMeeting.
     */
    public String mStringFaceMeId = "";
    public String mStringSelectedTimeZone = "";
    public String mStringLastSelectedTimeZone = "";

    public DataHolder mDataHolder;
    public DBHelper mDbHelper;
    public Retrofit mRetrofit;

    public ImageView mImageViewAddStory;
    public ImageView mImageViewDrawer, mImageViewBack;
    FragmentTransaction fragmentTransaction;
    public TextView mTextViewHeader, mTextViewDone;
    AppBarLayout mAppBarLayout;
    DrawerLayout drawerLayout;
    Toolbar mToolbar;
    /**
     * Notified in onMeetingEvent when a meeting that was not joined closes, just before ReleaseAPI
     * runs.
     */
    public onMeetingEnd mOnMeetingEnd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // mUtility must exist before the Retrofit client below takes its HTTP client and before
        // the first name is read from preferences.
        mUtility = new Utility(this);

        initToolbar();
        // All backend calls in this class (ReleaseAPI, startMeetingAPI, retriveID, endMeetingAPI,
        // joinMeetingAPI, leaveMeetingAPI) go through the service created from this client.
        mRetrofit = new Retrofit.Builder().baseUrl(Constant.API_URL).client(mUtility.getSimpleClient()).addConverterFactory(GsonConverterFactory.create()).build();
        mApiService = mRetrofit.create(API.class);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.activity_main_appBarLayout);
        mBottomBar = (BottomBar) findViewById(R.id.activity_main_bottomBar);

        // Replaces the default display name with the saved first name before any meeting can
        // start.
        DISPLAY_NAME = mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME);
        mUtility = new Utility(this);
        mDbHelper = new DBHelper(this);
        // Pops every back stack entry before the dashboard is shown, so it becomes the root, as
        // the home tab does.
        removeAllFragmentFromBack();
        FragmentDashboard mFragmentDashboard = new FragmentDashboard();
        replacesFragment(mFragmentDashboard, false, null, 0);
        // A launch with extras is treated as an invitation; the link is resolved later, in
        // registerMeetingServiceListener, once the SDK is ready.
        if (getIntent().getExtras() != null) {
            mStringMeetingInvitationLink = getIntent().getStringExtra("mStringMeetingInvitationLink");
            mStringMeetingInvitationLink = mStringMeetingInvitationLink.replaceAll("http://", "");
        }
        // Passes isStartCall false and empty API fields, so when the SDK is ready
        // registerMeetingServiceListener picks the Keys API pair and empties mStringMeetingId and
        // mStringFaceMeId.
        initZoomSDK(Keys.APP_KEY, Keys.APP_SECRET, false, "", "", "", "", "");

        // Each tab press builds a new fragment instance, so the tab's previous fragment state is
        // not kept.
        mBottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                switch (tabId) {
                    case R.id.tab_home:
                        removeAllFragmentFromBack();
                        FragmentDashboard mFragmentDashboard = new FragmentDashboard();
                        replacesFragment(mFragmentDashboard, false, null, 0);
                        break;
                    case R.id.tab_setting:
                        removeAllFragmentFromBack();
                        FragmentSetting mFragmentSetting = new FragmentSetting();
                        replacesFragment(mFragmentSetting, false, null, 0);
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener added in registerMeetingServiceListener must not outlive this screen.
        if (meetingService != null)
            meetingService.removeListener(this);
    }

    /**
     * Hides the default home button and puts the inflated custom_actionbar view inside the
     * toolbar, so the header text, done text and back image come from that layout.
     */
    private void initToolbar() {

        mToolbar = (Toolbar) findViewById(R.id.activity_main_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        View custom_actionbar = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
        mTextViewHeader = (TextView) custom_actionbar.findViewById(R.id.custom_actionbar_textview_header);
        mTextViewDone = (TextView) custom_actionbar.findViewById(R.id.custom_actionbar_textview_done);
        mImageViewBack = (ImageView) custom_actionbar.findViewById(R.id.custom_actionbar_imageview_back);

        // The done text starts hidden and its click handler does nothing.
        mTextViewDone.setVisibility(View.GONE);
        mTextViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The back image goes through onBackPressed, so it follows the same back stack rules as
        // the system back key.
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mToolbar.addView(custom_actionbar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        try {
            Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.activity_main_main_content_container);
            mFragment.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the container's content with mFragment. With isBackState true the transaction joins
     * the back stack, so back restores the previous fragment; with false it cannot be undone by
     * back. mBundle, when non-null, becomes the fragment's arguments.
     */
    public void replacesFragment(Fragment mFragment, boolean isBackState, Bundle mBundle, int animationType) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        if (isBackState)
            fragmentTransaction.addToBackStack(null);
        if (mBundle != null)
            mFragment.setArguments(mBundle);
        fragmentTransaction.replace(R.id.activity_main_main_content_container, mFragment);
        // commitAllowingStateLoss allows the commit after the activity state is saved, where
        // commit would throw; such a change can be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Adds mFragment on top of the container's current content instead of replacing it, so the
     * earlier fragment stays in the container under it.
     */
    public void addFragment(Fragment mFragment, boolean isBackState, Bundle mBundle, int animationType) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        if (isBackState)
            fragmentTransaction.addToBackStack(null);
        if (mBundle != null)
            mFragment.setArguments(mBundle);
        fragmentTransaction.add(R.id.activity_main_main_content_container, mFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void removeAllFragmentFromBack() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry; the pop is queued and runs
        // when the fragment manager next executes pending transactions.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Queues one pop per iteration; num of zero or less pops nothing, and pops past the last entry
     * do nothing.
     */
    public void removeNumberOfFragmnet(int num) {
        for (int i = 0; i < num; i++) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * With activity back stack entries, a dashboard first pops its own child stack and otherwise
     * the activity stack is popped. With none, the dashboard asks before finishing and any other
     * fragment is replaced by a new dashboard.
     */
    @Override
    public void onBackPressed() {
        final int count = getSupportFragmentManager().getBackStackEntryCount();
        Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.activity_main_main_content_container);
        // For example, after a dashboard child was added to its child stack, count may be 1 but
        // the first back press only pops the child, leaving the activity stack as it was.
        if (count > 0) {
            if (mFragment instanceof FragmentDashboard) {
                if (mFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                    mFragment.getChildFragmentManager().popBackStack();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } else {
            if (mFragment instanceof FragmentDashboard) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AppCompatAlertDialogStyle);
                builder.setTitle(getResources().getString(R.string.txt_exit));
                // Not cancelable, so the dialog closes only through the yes or no buttons.
                builder.setCancelable(false);
                builder.setMessage(getResources().getString(R.string.alert_exit));
                builder.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else {
                FragmentDashboard mFragmentDashboard = new FragmentDashboard();
                replacesFragment(mFragmentDashboard, false, null, 0);
            }
        }
    }

    /**
     * Does nothing beyond a toast when meetingNo is empty or the SDK is not initialized; otherwise
     * it asks the SDK to join and prints the return code without checking it.
     */
    public void joinMeeting(String meetingNo, String password, String userName, boolean isAudioDisConnect, boolean isVideoOff) {

        if (meetingNo.length() == 0) {
            Toast.makeText(this, "You need to enter a scheduled meeting number.", Toast.LENGTH_LONG).show();
        } else {
            ZoomSDK zoomSDK = ZoomSDK.getInstance();
            if (!zoomSDK.isInitialized()) {
                Toast.makeText(this, "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
            } else {
                // Set before the join request so that the events of this meeting take the
                // joinMeetingAPI and leaveMeetingAPI path in onMeetingEvent.
                isJoinMeeting = true;
                meetingService = zoomSDK.getMeetingService();
                MeetingOptions opts = new MeetingOptions();
                opts.meeting_views_options = 0;
                // no_disconnect_audio is the inverse of isAudioDisConnect, while no_video follows
                // isVideoOff directly.
                if (isAudioDisConnect)
                    opts.no_disconnect_audio = false;
                else
                    opts.no_disconnect_audio = true;

                if (isVideoOff) {
                    opts.no_video = true;
                } else {
                    opts.no_video = false;
                }
                // An empty user name (the case-insensitive check against "" matches only the empty
                // string) falls back to DISPLAY_NAME.
                String mStringDisplayName = userName.equalsIgnoreCase("") ? DISPLAY_NAME : userName;
                int ret = meetingService.joinMeeting(this, meetingNo, mStringDisplayName, password, opts);
                System.out.println("JOIN : JOIN Meeting, ret=" + ret);
            }
        }
    }

    /**
     * Stores the call arguments in fields before initializing, because the initialization result
     * arrives later in onZoomSDKInitializeResult, whose follow-up step
     * registerMeetingServiceListener reads isStartCall and the API fields. If the SDK is already
     * initialized, the listener is registered at once.
     */
    public void initZoomSDK(String App_Key, String App_Secret, boolean isStartCall, String API_KEY, String API_SECRET, String USER_EMAIL, String mStringMeetingId, String mStringFaceMeId) {

        ZoomSDK sdk = ZoomSDK.getInstance();
        aPI_KEY = API_KEY;
        aPI_SECRET = API_SECRET;
        uSER_EMAIL = USER_EMAIL;
        this.isStartCall = isStartCall;
        this.mStringMeetingId = mStringMeetingId;
        this.mStringFaceMeId = mStringFaceMeId;
        if (!sdk.isInitialized()) {
            // This activity is passed as the initialize listener; the storage provider keys below
            // are set only on this first initialization.
            sdk.initialize(this, App_Key, App_Secret, Keys.WEB_DOMAIN, this);
            sdk.setDropBoxAppKeyPair(MainActivity.this, Constant.DropBoxAPIKEy, Constant.DropBoxAppSecret);
            sdk.setOneDriveClientId(this, Constant.ONE_Drive_CLIENT_ID);
            sdk.setGoogleDriveInfo(this, Constant.GoogleDriveClientID, Constant.GoogleDriveRedirectURL);
            sdk.setBoxAppKeyPair(this, Constant.BoxAPIKEy, Constant.BoxAccessTOKEN);

        } else {
            registerMeetingServiceListener();
        }
    }

    /**
     * Adds this activity as the meeting listener, starts the invitation link lookup if a link was
     * stored in onCreate, and picks the API key pair for this session.
     */
    private void registerMeetingServiceListener() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        meetingService = zoomSDK.getMeetingService();
        if (meetingService != null) {
            meetingService.addListener(this);
        }
        // the invitation link carries the FaceMe meeting id as its third path part
        if (!mStringMeetingInvitationLink.equalsIgnoreCase("")) {
            String[] mStringLinkData = mStringMeetingInvitationLink.split("/");
            // "host/m/123" has three parts, so 123 goes to retriveID; "host/m" has two, and no
            // lookup is made.
            if (mStringLinkData.length > 2) {
                retriveID(mStringLinkData[2]);
            }
        }
        // A start call uses the pair given to initZoomSDK; every other case uses the pair from
        // Keys.
        if (isStartCall) {
            mStringAPI_Key = aPI_KEY;
            mStringAPI_Secret = aPI_SECRET;
        } else {
            mStringAPI_Key = Keys.API_KEY;
            mStringAPI_Secret = Keys.API_SECRET;
        }


    }

    /**
     * Looks up the user by email on Zoom's REST service. When the reply has both an id and a
     * token, they are stored and the user's name is updated through updateZoomUser; an error body,
     * a missing id or token, a null body or a transport failure each call ReleaseAPI and show an
     * error toast.
     */
    public void getZoomTask(final String API_KEY, final String API_SECRET, final String USER_EMAIL, final String mStringFaceMeId) {
        if (isStartCall)
            mUtility.ShowProgress();
        Retrofit mRetrofit = new Retrofit.Builder().baseUrl("https://api.zoom.us/v1/user/").client(mUtility.getClient()).addConverterFactory(GsonConverterFactory.create()).build();
        API mApiService = mRetrofit.create(API.class);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("api_key", API_KEY);
        hashMap.put("api_secret", API_SECRET);
        hashMap.put("data_type", "JSON");
        hashMap.put("email", USER_EMAIL);
        hashMap.put("login_type", "100");
        Call<VoGetUserByEmail> mGetUserByEmailCall = mApiService.getUserByEmail(hashMap);
        mGetUserByEmailCall.enqueue(new Callback<VoGetUserByEmail>() {
            @Override
            public void onResponse(Call<VoGetUserByEmail> call, Response<VoGetUserByEmail> response) {

                // Hidden on every reply, although it was shown only when isStartCall was true.
                mUtility.HideProgress();
                VoGetUserByEmail mVoGetUserByEmail = response.body();

                if (mVoGetUserByEmail != null) {

                    if (mVoGetUserByEmail.getError() != null) {
                        ReleaseAPI();
                        TastyToast.makeText(MainActivity.this, mVoGetUserByEmail.getError().getMessage(), TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                    } else if (mVoGetUserByEmail.getId() != null && mVoGetUserByEmail.getToken() != null) {
                        USER_ID_FROM_REST = mVoGetUserByEmail.getId();
                        USER_TOKEN_FROM_REST = mVoGetUserByEmail.getToken();
                        updateZoomUser(API_KEY, API_SECRET, USER_ID_FROM_REST, mStringFaceMeId);
                    } else {
                        ReleaseAPI();
                        TastyToast.makeText(MainActivity.this, "SDK not initialize properly. Please try again.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                    }
                } else {
                    ReleaseAPI();
                    TastyToast.makeText(MainActivity.this, "SDK not initialize properly. Please try again.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                }
            }

            @Override
            public void onFailure(Call<VoGetUserByEmail> call, Throwable t) {
                mUtility.HideProgress();
                ReleaseAPI();
                TastyToast.makeText(MainActivity.this, "SDK not initialize properly. Please try again.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
            }
        });
    }

    /**
     * Sends the saved first and last name for USER_ID to Zoom's REST service; only a reply with an
     * error body has an effect, which is ReleaseAPI plus an error toast.
     */
    public void updateZoomUser(String API_KEY, String API_SECRET, String USER_ID, String mStringFaceMeId) {
        Retrofit mRetrofit = new Retrofit.Builder().baseUrl("https://api.zoom.us/v1/user/").client(mUtility.getSimpleClient()).addConverterFactory(GsonConverterFactory.create()).build();
        API mApiService = mRetrofit.create(API.class);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("api_key", API_KEY);
        hashMap.put("api_secret", API_SECRET);
        hashMap.put("data_type", "JSON");
        hashMap.put("id", USER_ID);
        hashMap.put("login_type", "100");
        hashMap.put("first_name", mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME));
        hashMap.put("last_name", mUtility.getAppPrefString(Constant.PREFS_USER_LASTNAME));
        Call<VoUserUpdateByID> mUpdateUserByIDCall = mApiService.updateUserByID(hashMap);
        mUpdateUserByIDCall.enqueue(new Callback<VoUserUpdateByID>() {
            @Override
            public void onResponse(Call<VoUserUpdateByID> call, Response<VoUserUpdateByID> response) {
                VoUserUpdateByID mVoUserUpdateByID = response.body();
                if (mVoUserUpdateByID != null) {
                    if (mVoUserUpdateByID.getError() != null) {
                        ReleaseAPI();
                        TastyToast.makeText(MainActivity.this, mVoUserUpdateByID.getError().getMessage(), TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<VoUserUpdateByID> call, Throwable t) {

            }
        });
    }

    /**
     * Starts a meeting as host through the SDK with the given user id, token and PMI, and prints
     * the return code. mStringPlanType is stored first, even when the SDK is not initialized and
     * the method returns early, because ReleaseAPI sends it later.
     */
    public void startInstantMeeting(boolean isVideoOn, boolean isAudioOn, String mStringFaceMeId, String mStringUserID, String mStringToken, String mStringPMI,String mStringPlanType) {
         this.mStringPlanType = mStringPlanType;

        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (!zoomSDK.isInitialized()) {
            TastyToast.makeText(this, "ZoomSDK has not been initialized successfully", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
            return;
        }

        // ReleaseAPI later sends this user id as host_id.
        mStringMeetingId = mStringUserID;
        String mStringDisplayName = mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME);
        if (mStringDisplayName == null || mStringDisplayName.equalsIgnoreCase("")) {
            mStringDisplayName = DISPLAY_NAME;
        }
        this.mStringFaceMeId = mStringFaceMeId;
        // isJoinMeeting is not set here, so events for this meeting take the host path unless an
        // earlier joinMeeting left it true.
        meetingService = zoomSDK.getMeetingService();
        MeetingOptions opts = new MeetingOptions();
        opts.meeting_views_options = 0;
        opts.no_driving_mode = true;

        if (isVideoOn) {
            opts.no_video = false;
        } else {
            opts.no_video = true;
        }

        // As in joinMeeting, no_disconnect_audio is the inverse of the audio flag and no_video the
        // inverse of isVideoOn.
        if (isAudioOn)
            opts.no_disconnect_audio = false;
        else
            opts.no_disconnect_audio = true;

        int STYPE = 99;
        int ret = meetingService.startMeeting(this, mStringUserID, mStringToken, STYPE, mStringPMI, mStringDisplayName, opts);
        Log.i("Instant:", "Start Instant Meeting, ret=" + ret);
    }

    /**
     * Events 0 and 3 close a session and event 2 opens one; no other event value changes state
     * here.
     */
    @Override
    public void onMeetingEvent(int meetingEvent, int errorCode, int internalErrorCode) {
        // Only this pairing prints the low version message; the closing steps below still run for
        // event 3.
        if (meetingEvent == 3 && errorCode == 4) {
            System.out.println("Version of ZoomSDK is too low!");
        }

        if (meetingEvent == 0 || meetingEvent == 3) {

            // All elapsed whole minutes are kept. For example, 3,725,000 ms gives min 62.
            longEndMeetingTime = new Date().getTime();
            long difference = longEndMeetingTime - longStartMeetingTime;
            long min = difference / (1000 * 60);
            mStringTotalMeetingMinute = String.valueOf(min);
            // A joined meeting reports through leaveMeetingAPI; a hosted one notifies
            // mOnMeetingEnd, when it is set, before ReleaseAPI.
            if (isJoinMeeting) {
                leaveMeetingAPI();
            } else {
                if (mOnMeetingEnd != null)
                    mOnMeetingEnd.endMeeting();
                ReleaseAPI();
            }
            // Cleared on every closing event, so the next meeting takes the host path unless
            // joinMeeting sets the flag again.
            isJoinMeeting = false;
        }
        if (meetingEvent == 2) {

            // The id is read from the service when event 2 arrives; the retry runnables read this
            // field again later.
            longMeetingID = meetingService.getCurrentMeetingID();
            longStartMeetingTime = new Date().getTime();
            if (isJoinMeeting) {
                joinMeetingAPI(String.valueOf(longMeetingID));
            } else {
                startMeetingAPI(String.valueOf(longMeetingID));
            }
        }
    }

    /**
     * Fetches details for longMeetingID with USER_ID_FROM_REST as host; the reply is only printed
     * as JSON and no field is changed.
     */
    public void getMeetingDetail(String API_KEY, String API_SECRET) {
        Retrofit mRetrofit = new Retrofit.Builder().baseUrl("https://api.zoom.us/v1/meeting/").client(mUtility.getClient()).addConverterFactory(GsonConverterFactory.create()).build();
        API mApiService = mRetrofit.create(API.class);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("api_key", API_KEY);
        hashMap.put("api_secret", API_SECRET);
        hashMap.put("data_type", "JSON");
        hashMap.put("login_type", "100");
        hashMap.put("id", String.valueOf(longMeetingID));
        hashMap.put("host_id", USER_ID_FROM_REST);

        Call<VoZoomMeetingDetail> mMeetingDetailCall = mApiService.getMeetingDetail(hashMap);
        mMeetingDetailCall.enqueue(new Callback<VoZoomMeetingDetail>() {
            @Override
            public void onResponse(Call<VoZoomMeetingDetail> call, Response<VoZoomMeetingDetail> response) {
                System.out.println("Alex mGetUserByEmailCall..." + new Gson().toJson(response.body()));

            }

            @Override
            public void onFailure(Call<VoZoomMeetingDetail> call, Throwable t) {

            }
        });
    }

    /**
     * Asks Zoom's REST service to create a meeting for mStringUserID with the given topic, using
     * the Keys pair rather than any argument. Progress is shown before the request and hidden in
     * both callbacks; a transport failure also calls ReleaseAPI.
     */
    public void createMeeting(boolean isVideoOn, String mStringFaceMeId, String mStringUserID, String mStringToken, String mStringTopic,String mStringPlanType) {
        mUtility.ShowProgress();
        this.mStringPlanType = mStringPlanType;
        Retrofit mRetrofit = new Retrofit.Builder().baseUrl("https://api.zoom.us/v1/meeting/").client(mUtility.getClient()).addConverterFactory(GsonConverterFactory.create()).build();
        API mApiService = mRetrofit.create(API.class);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("api_key", Keys.API_KEY);
        hashMap.put("api_secret", Keys.API_SECRET);
        hashMap.put("type", "1");
        hashMap.put("host_id", mStringUserID);
        hashMap.put("topic", mStringTopic);
        Call<VoZoomMeetingCreate> mCallZoomMeetingCreate = mApiService.createZoomMeeting(hashMap);
        mCallZoomMeetingCreate.enqueue(new Callback<VoZoomMeetingCreate>() {
            @Override
            public void onResponse(Call<VoZoomMeetingCreate> call, Response<VoZoomMeetingCreate> response) {

                mUtility.HideProgress();
                VoZoomMeetingCreate mVoZoomMeetingCreate = response.body();
                if (mVoZoomMeetingCreate != null) {
                    if (mVoZoomMeetingCreate.getId() != null) {

                    }
                }
            }

            @Override
            public void onFailure(Call<VoZoomMeetingCreate> call, Throwable t) {
                mUtility.HideProgress();
                ReleaseAPI();
            }
        });
    }

    /**
     * Only errorCode 0 leads to registerMeetingServiceListener, so the listener registration, the
     * invitation lookup and the key choice all wait for a successful initialization.
     */
    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        System.out.println("INITIALIZATION: onZoomSDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);

        if (errorCode != 0) {
            System.out.println("Failed to initialize Zoom SDK. Error:." + errorCode + ", internalErrorCode=" + internalErrorCode);
        } else {
            System.out.println("Initalize zoom sdk successfully.");
            registerMeetingServiceListener();
        }
    }

    /**
     * Set by startInstantMeeting and createMeeting; ReleaseAPI sends it as plan_type.
     */
    public String mStringPlanType = "";

    /**
     * Reports the session's end to the backend. isStartCall is cleared at once, and
     * mStringMeetingId is cleared only when success is 1. A transport failure sends the same
     * request again after a pause, at most three times.
     */
    public void ReleaseAPI() {
        isStartCall = false;
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("host_id", mStringMeetingId);
        hashMap.put("user_id", mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        hashMap.put("access_token", mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
        // The same minute string is sent under both "minutes" and "time".
        hashMap.put("minutes", mStringTotalMeetingMinute);
        hashMap.put("participant", "1");
        hashMap.put("plan_type", mStringPlanType);
        hashMap.put("faceme_id", mUtility.getAppPrefString("mStringFaceMeID"));
        // Empty unless a start or join reply supplied a token.
        hashMap.put("token", mStringJoinMeetingToken);
        hashMap.put("time", mStringTotalMeetingMinute);
        hashMap.put("zoom_id", String.valueOf(longMeetingID));
        if (longMeetingID > 0)
            hashMap.put("zoom_id", String.valueOf(longMeetingID));

        Call<VoReleaseAPI> mReleaseAPICall = mApiService.releaseAPI(hashMap);
        mReleaseAPICall.enqueue(new Callback<VoReleaseAPI>() {
            @Override
            public void onResponse(Call<VoReleaseAPI> call, Response<VoReleaseAPI> response) {
                // Counted as done on any response, including one with a null body.
                mUtility.retryDone("ReleaseAPI");
                VoReleaseAPI mVoReleaseAPI = response.body();
                System.out.println("mVoReleaseAPI...." + new Gson().toJson(mVoReleaseAPI));
                if (mVoReleaseAPI != null) {
                    if (mVoReleaseAPI.getSuccess() == 1) {
                        mStringMeetingId = "";
                    }
                }
            }

            @Override
            public void onFailure(Call<VoReleaseAPI> call, Throwable t) {
                // The retry calls ReleaseAPI again, which rebuilds the map from the fields as they
                // are then, not as first sent.
                mUtility.retryLater("ReleaseAPI", new Runnable() {
                    @Override
                    public void run() {
                        ReleaseAPI();
                    }
                });
            }
        });
    }

    /**
     * Tells the backend a hosted meeting started and keeps the join token it returns for
     * ReleaseAPI and leaveMeetingAPI. A null body or a transport failure sends the call again with
     * longMeetingID after a pause, at most three times. A success other than 1 is not retried.
     */
    public void startMeetingAPI(String mStringZoomID) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("zoom_id", mStringZoomID);
        // The public field mStringMeetingType is sent as is and is empty by default.
        hashMap.put("meeting_type", mStringMeetingType);
        hashMap.put("user_id", mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        hashMap.put("access_token", mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
        hashMap.put("meeting_id", mStringFaceMeId);
        // The topic is the saved first name followed by "'s Meeting".
        hashMap.put("topic", mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME) + "'s Meeting");

        // The runnable sends String.valueOf(longMeetingID) as read at run time, not the
        // mStringZoomID argument.
        final Runnable mRunnableRetry = new Runnable() {
            @Override
            public void run() {
                startMeetingAPI(String.valueOf(longMeetingID));
            }
        };
        Call<VoStartMeeting> mCallStartMeeting = mApiService.startMeeting(hashMap);
        mCallStartMeeting.enqueue(new Callback<VoStartMeeting>() {
            @Override
            public void onResponse(Call<VoStartMeeting> call, Response<VoStartMeeting> response) {
                VoStartMeeting voStartMeeting = response.body();
                System.out.println("startMeetingAPI voStartMeeting..." + new Gson().toJson(voStartMeeting));
                if (voStartMeeting != null) {
                    // Counted as done for any non-null body, before success is checked.
                    mUtility.retryDone("startMeetingAPI");
                    if (voStartMeeting.getSuccess() == 1) {
                        // Each level of the reply is checked for null, and the token is kept only
                        // when the whole chain is present.
                        if (voStartMeeting.getData() != null && voStartMeeting.getData().getJoin_data() != null && voStartMeeting.getData().getJoin_data().getToken() != null) {
                            mStringJoinMeetingToken = voStartMeeting.getData().getJoin_data().getToken();
                        }
                    }
                } else {
                    mUtility.retryLater("startMeetingAPI", mRunnableRetry);
                }
            }

            @Override
            public void onFailure(Call<VoStartMeeting> call, Throwable t) {
                mUtility.retryLater("startMeetingAPI", mRunnableRetry);
            }
        });
    }

    /**
     * The id is written to the "mStringFaceMeID" preference before the request, so later calls
     * that read that preference send it even if this lookup fails. When the reply has meeting
     * data, its zoom id is joined with DISPLAY_NAME.
     */
    public void retriveID(String mStringID) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("id", mStringID);
        mUtility.writeSharedPreferencesString("mStringFaceMeID", mStringID);
        Call<VoRetriveID> mCallRetriveID = mApiService.retriveID(hashMap);
        mCallRetriveID.enqueue(new Callback<VoRetriveID>() {
            @Override
            public void onResponse(Call<VoRetriveID> call, Response<VoRetriveID> response) {
                VoRetriveID mVoRetriveID = response.body();
                if (mVoRetriveID != null) {
                    if (mVoRetriveID.getMeeting_data() != null) {
                        // The stored link is split again; a fourth part, as in "host/m/123/pw",
                        // becomes the password, and otherwise the password is empty.
                        String[] mStringLinkData = mStringMeetingInvitationLink.split("/");
                        if (mStringLinkData.length > 3) {
                            // A video_participant of "1" joins with video on; any other value
                            // joins with video off. Audio is always joined with isAudioDisConnect
                            // false.
                            if (mVoRetriveID.getMeeting_data().getVideo_participant().equalsIgnoreCase("1"))
                                joinMeeting(mVoRetriveID.getMeeting_data().getZoomid(), mStringLinkData[3], DISPLAY_NAME, false, false);
                            else
                                joinMeeting(mVoRetriveID.getMeeting_data().getZoomid(), mStringLinkData[3], DISPLAY_NAME, false, true);
                        } else {
                            if (mVoRetriveID.getMeeting_data().getVideo_participant().equalsIgnoreCase("1"))
                                joinMeeting(mVoRetriveID.getMeeting_data().getZoomid(), "", DISPLAY_NAME, false, false);
                            else
                                joinMeeting(mVoRetriveID.getMeeting_data().getZoomid(), "", DISPLAY_NAME, false, true);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<VoRetriveID> call, Throwable t) {

            }
        });
    }

    /**
     * Reports a hosted meeting's end. The call is re-sent with longMeetingID after a pause, at most
     * three times, until the body is not null and success is 1.
     */
    public void endMeetingAPI(String mStringZoomID) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("zoom_id", mStringZoomID);
        // Reads the FaceMe id saved by retriveID.
        hashMap.put("faceme_id", mUtility.getAppPrefString("mStringFaceMeID"));
        // Holds the minute string from the last closing event.
        hashMap.put("minutes", mStringTotalMeetingMinute);
        hashMap.put("user_id", mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        hashMap.put("access_token", mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
        hashMap.put("meeting_type", mStringMeetingType);
        hashMap.put("participant", "1");

        final Runnable mRunnableRetry = new Runnable() {
            @Override
            public void run() {
                endMeetingAPI(String.valueOf(longMeetingID));
            }
        };
        Call<VoEndMeeting> mCallEndMeeting = mApiService.endMeeting(hashMap);
        mCallEndMeeting.enqueue(new Callback<VoEndMeeting>() {
            @Override
            public void onResponse(Call<VoEndMeeting> call, Response<VoEndMeeting> response) {
                VoEndMeeting voEndMeeting = response.body();
                System.out.println("endMeetingAPI voEndMeeting..." + new Gson().toJson(voEndMeeting));
                if (voEndMeeting != null) {
                    if (voEndMeeting.getSuccess() == 1) {
                        // Only a non-null body with success 1 ends the retries; every other
                        // outcome hands the same runnable to retryLater.
                        mUtility.retryDone("endMeetingAPI");
                    } else {
                        mUtility.retryLater("endMeetingAPI", mRunnableRetry);
                    }
                } else {
                    mUtility.retryLater("endMeetingAPI", mRunnableRetry);
                }
            }

            @Override
            public void onFailure(Call<VoEndMeeting> call, Throwable t) {
                mUtility.retryLater("endMeetingAPI", mRunnableRetry);
            }
        });
    }

    /**
     * The request is built only from the saved FaceMe id and the user id. On success 1 the
     * returned token is kept for leaveMeetingAPI. A null body or a transport failure sends the
     * call again after a pause, at most three times.
     */
    public void joinMeetingAPI(String mStringZoomID) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("id", mUtility.getAppPrefString("mStringFaceMeID"));
        hashMap.put("participant_id", mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        final Runnable mRunnableRetry = new Runnable() {
            @Override
            public void run() {
                joinMeetingAPI(String.valueOf(longMeetingID));
            }
        };
        Call<VoJoinMeeting> mCallJoinMeeting = mApiService.joinMeeting(hashMap);
        mCallJoinMeeting.enqueue(new Callback<VoJoinMeeting>() {
            @Override
            public void onResponse(Call<VoJoinMeeting> call, Response<VoJoinMeeting> response) {
                VoJoinMeeting voJoinMeeting = response.body();
                System.out.println("joinMeetingAPI VoJoinMeeting..." + new Gson().toJson(voJoinMeeting));
                if (voJoinMeeting != null) {
                    // Counted as done for any non-null body, before success is checked.
                    mUtility.retryDone("joinMeetingAPI");
                    if (voJoinMeeting.getSuccess() == 1) {
                        // The token from this reply is what leaveMeetingAPI later sends.
                        mStringJoinMeetingToken = voJoinMeeting.getData().getToken();
                    }
                } else {
                    mUtility.retryLater("joinMeetingAPI", mRunnableRetry);
                }
            }

            @Override
            public void onFailure(Call<VoJoinMeeting> call, Throwable t) {

                mUtility.retryLater("joinMeetingAPI", mRunnableRetry);
            }
        });
    }

    /**
     * Sends the join token and the minute value from the last closing event. A null body or a
     * transport failure sends the call again after a pause, at most three times. A success other
     * than 1 is not retried.
     */
    public void leaveMeetingAPI() {
        Map<String, String> hashMap = new HashMap<>();
        // If no join or start reply stored a token, the empty string is sent.
        hashMap.put("token", mStringJoinMeetingToken);
        hashMap.put("time", mStringTotalMeetingMinute);
        final Runnable mRunnableRetry = new Runnable() {
            @Override
            public void run() {
                leaveMeetingAPI();
            }
        };
        Call<VoLeaveMeeting> mCallLeaveMeeting = mApiService.leaveMeeting(hashMap);
        mCallLeaveMeeting.enqueue(new Callback<VoLeaveMeeting>() {
            @Override
            public void onResponse(Call<VoLeaveMeeting> call, Response<VoLeaveMeeting> response) {
                VoLeaveMeeting voLeaveMeeting = response.body();
                System.out.println("leaveMeetingAPI voLeaveMeeting..." + new Gson().toJson(voLeaveMeeting));
                if (voLeaveMeeting != null) {
                    // Counted as done for any non-null body, whatever its success value.
                    mUtility.retryDone("leaveMeetingAPI");
                    if (voLeaveMeeting.getSuccess() == 1) {

                    }
                } else {
                    mUtility.retryLater("leaveMeetingAPI", mRunnableRetry);
                }
            }

            @Override
            public void onFailure(Call<VoLeaveMeeting> call, Throwable t) {

                mUtility.retryLater("leaveMeetingAPI", mRunnableRetry);
            }
        });
    }

    /**
     * Sent as meeting_type by startMeetingAPI and endMeetingAPI; empty by default.
     */
    public String mStringMeetingType = "";

    /**
     * Replaces any earlier callback; a null argument means no callback fires when a hosted meeting
     * closes, and ReleaseAPI still runs.
     */
    public void setOnMeetingEnd(onMeetingEnd mOnMeetingEnd) {
        this.mOnMeetingEnd = mOnMeetingEnd;
    }
}
