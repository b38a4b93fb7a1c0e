/*
 * Lets a user join a FaceMe meeting by typing a meeting ID or by opening an invitation link, then
 * joins it through the Zoom SDK's default meeting UI and reports the join and the leave to a
 * backend. onCreate builds the Retrofit API and views and starts Zoom SDK setup. Once the SDK is
 * ready, registerMeetingServiceListener attaches this activity as the meeting listener and, if a
 * link was passed in, starts retriveID. retriveID stores the ID in preferences, asks the backend
 * for the Zoom meeting number, and then either joins directly or first asks for a name in a popup.
 * Meeting events drive the rest: event 2 records the start time and calls joinMeetingAPI, which
 * stores a token. Events 0 and 3 compute elapsed minutes and call leaveMeetingAPI, which sends
 * that token and the minutes.
 */
package com.renvavan.facemeapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvavan.facemeapp.VO.VoJoinMeeting;
import com.renvavan.facemeapp.VO.VoLeaveMeeting;
import com.renvavan.facemeapp.VO.VoRetriveID;
import com.renvavan.facemeapp.helper.Constant;
import com.renvavan.facemeapp.helper.Keys;
import com.renvavan.facemeapp.helper.Utility;
import com.renvavan.facemeapp.interfaces.API;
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
 * Implements both SDK listener interfaces so that `this` can be passed to initialize and
 * addListener, and the init result and meeting events come back here.
 */
public class ActivityJoinMeetingIntro extends Activity implements MeetingServiceListener, ZoomSDKInitializeListener {

    /**
     * Null until the SDK is ready; set in registerMeetingServiceListener and again in joinMeeting.
     * onDestroy only removes the listener when it is non-null.
     */
    MeetingService meetingService;

    /**
     * Fallback display name that joinMeeting uses when the entered user name is empty.
     */
    String DISPLAY_NAME = "FaceMe";

    TextView mTextViewHeader, mTextViewJoinMeeting;

    SwitchCompat mSwitchDontConnectAudio, mSwitchTurnOffVideo;

    EditText mEditTextMeetingID, mEditTextUserName;

    ImageView mImageViewBack;

    /**
     * Mirrors the "don't connect audio" switch through its listener and is read when joining.
     */
    boolean isDisConnectAudio = false;

    /**
     * Mirrors the video switch; the invitation-link path in retriveID also sets it from the
     * server's video_participant value.
     */
    boolean isTurnOffVideo = false;

    Utility mUtility;

    public Retrofit mRetrofit;

    public API mApiService;

    String mStringMeetingId = "", mStringUserName = "FaceMe", mStringMeetingInvitationLink = "";

    /**
     * The token is filled by a successful joinMeetingAPI and the minutes by the end branch of
     * onMeetingEvent; leaveMeetingAPI sends both.
     */
    public String mStringJoinMeetingToken = "", mStringTotalMeetingMinute = "";

    /**
     * Set from the SDK on the connect event; the joinMeetingAPI retry runnable reads it again.
     */
    long longMeetingID = 0;

    /**
     * The start time is stamped on event 2 and the end time on events 0 or 3; their difference
     * gives the minutes that are reported.
     */
    public long longStartMeetingTime = 0, longEndMeetingTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // mUtility must exist before the Retrofit builder, which takes its HTTP client from it,
        // and setContentView must run before any findViewById.
        super.onCreate(savedInstanceState);
        mUtility = new Utility(ActivityJoinMeetingIntro.this);
        setContentView(R.layout.fragment_join_meeting_intro);

        // The Gson converter parses response bodies into the VO classes that the callbacks below
        // read.
        mRetrofit = new Retrofit.Builder().baseUrl(Constant.API_URL).client(mUtility.getSimpleClient()).addConverterFactory(GsonConverterFactory.create()).build();
        mApiService = mRetrofit.create(API.class);

        // The device model replaces the initial "FaceMe" before the name field is filled, so it is
        // the name shown by default.
        mStringUserName=Build.MODEL;

        mEditTextMeetingID = (EditText) findViewById(R.id.fragment_join_meeting_edit_meeting_id);
        mEditTextUserName = (EditText) findViewById(R.id.fragment_join_meeting_edit_user_name);
        mEditTextUserName.setText(mStringUserName);
        mSwitchDontConnectAudio = (SwitchCompat) findViewById(R.id.fragment_join_meeting_switch_connect_audio);
        mSwitchTurnOffVideo = (SwitchCompat) findViewById(R.id.fragment_join_meeting_switch_off_video);
        mImageViewBack = (ImageView) findViewById(R.id.fragment_join_meeting_img_back);
        mTextViewJoinMeeting = (TextView) findViewById(R.id.fragment_join_meeting_txt_join_meeting);
        mTextViewHeader = (TextView) findViewById(R.id.fragment_join_meeting_txt_header);
        mTextViewHeader.setText(getResources().getString(R.string.btn_join_meeting));

        // Back closes this screen without any API call.
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //switch case button on off
        if (isTurnOffVideo)
            mSwitchTurnOffVideo.setChecked(true);
        else
            mSwitchTurnOffVideo.setChecked(false);

        // Both flags are false when this runs, so both switches start unchecked; the change
        // listeners are attached afterwards, so these calls do not reach them.
        if (isDisConnectAudio)
            mSwitchDontConnectAudio.setChecked(true);
        else
            mSwitchDontConnectAudio.setChecked(false);

        // The switch listeners are the only place user choices reach the flags that joinMeeting
        // later receives.
        mSwitchTurnOffVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isTurnOffVideo = isChecked;
            }
        });
        mSwitchDontConnectAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isDisConnectAudio = isChecked;
            }
        });

        mTextViewJoinMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so an ID made only of spaces counts as empty and hits
                // the error dialog.
                mStringMeetingId = mEditTextMeetingID.getText().toString().trim();
                mStringUserName = mEditTextUserName.getText().toString().trim();
                if (mStringMeetingId.equalsIgnoreCase("")) {
                    mUtility.errorDialog("Please enter meeting id");
                } else {
                    // Passing false skips the name popup: a successful lookup calls joinMeeting
                    // directly with the typed name.
                    retriveID(mStringMeetingId, false);
                }

            }
        });

        // The invitation link is optional; when it is absent the field stays "" and
        // registerMeetingServiceListener skips the link lookup.
        if (getIntent().getExtras() != null) {
            mStringMeetingInvitationLink = getIntent().getStringExtra("mStringMeetingInvitationLink");
            if (mStringMeetingInvitationLink != null)
                mStringMeetingInvitationLink = mStringMeetingInvitationLink.replaceAll("http://", "");
        }

        // The watcher overrides all three callbacks without calling super, so only the dash
        // grouping below runs, not the base class's phone formatting.
        mEditTextMeetingID.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {

            // Distance from the cursor to the end, measured before the edit so the cursor can be
            // put back at the same distance after the text is reformatted.
            private int cursorComplement;

            // True when the edit removes more characters than it adds, so deleting is never
            // reformatted and dashes can be erased.
            private boolean backspacingFlag = false;

            // setText inside afterTextChanged fires this watcher again; the flag makes that nested
            // call skip formatting and clear itself.
            private boolean editedFlag = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                cursorComplement = s.length() - mEditTextMeetingID.getSelectionStart();

                if (count > after) {
                    backspacingFlag = true;
                } else {
                    backspacingFlag = false;
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // Only digits are kept and then regrouped 3-3-rest: typing "1234567" becomes
                // "123-456-7", "12345" becomes "123-45", and exactly six digits "123456" become
                // "123-456-".
                String phone = s.toString().replaceAll("[^\\d]", "");
                if (!editedFlag) {
                    if (phone.length() >= 6 && !backspacingFlag) {
                        // This is where we fill in the rules for spacing
                        editedFlag = true;

                        String ans = phone.substring(0, 3) + "-" + phone.substring(3, 6) + "-" + phone.substring(6);
                        mEditTextMeetingID.setText(ans);
                        // keep the cursor at the same distance from the end
                        mEditTextMeetingID.setSelection(mEditTextMeetingID.getText().length() - cursorComplement);
                    } else if (phone.length() >= 3 && !backspacingFlag) {
                        editedFlag = true;
                        String ans = phone.substring(0, 3) + "-" + phone.substring(3);
                        mEditTextMeetingID.setText(ans);
                        mEditTextMeetingID.setSelection(mEditTextMeetingID.getText().length() - cursorComplement);
                    }
                } else {
                    // every other time, reset the flag so we can check the next text change event.
                    editedFlag = false;
                }

            }
        });

        //initialize zoom sdk
        initZoomSDK();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard as the screen goes away.
        mUtility.hideKeyboard();
        // The listener added in registerMeetingServiceListener must not outlive this screen.
        if (meetingService != null)
            meetingService.removeListener(this);
    }

    /**
     * On first use the SDK is initialized with this activity as the init listener, so listener
     * registration waits for onZoomSDKInitializeResult. If it is already initialized, registration
     * happens at once. The cloud-storage keys are set only in the first-initialization branch.
     */
    public void initZoomSDK() {

        ZoomSDK sdk = ZoomSDK.getInstance();
        if (!sdk.isInitialized()) {
            sdk.initialize(this, Keys.APP_KEY, Keys.APP_SECRET, Keys.WEB_DOMAIN, this);
            sdk.setDropBoxAppKeyPair(this, Constant.DropBoxAPIKEy, Constant.DropBoxAppSecret);
            sdk.setOneDriveClientId(this, Constant.ONE_Drive_CLIENT_ID);
            sdk.setGoogleDriveInfo(this, Constant.GoogleDriveClientID, Constant.GoogleDriveRedirectURL);
            sdk.setBoxAppKeyPair(this, Constant.BoxAPIKEy, Constant.BoxAccessTOKEN);
        } else {
            registerMeetingServiceListener();
        }
    }

    /**
     * Runs only once the SDK is ready, so the invitation-link lookup, which may end in a join,
     * cannot start before joining is possible.
     */
    private void registerMeetingServiceListener() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        meetingService = zoomSDK.getMeetingService();
        if (meetingService != null)
            meetingService.addListener(this);

        if (mStringMeetingInvitationLink != null && !mStringMeetingInvitationLink.equalsIgnoreCase("")) {
            String mStringLinkData[] = mStringMeetingInvitationLink.split("/");
            if (mStringLinkData.length > 2) {
                // The true flag sends a successful lookup through the name popup, which can also
                // take a password from the link.
                retriveID(mStringLinkData[2], true);
                // setText goes through the dash watcher, so "123456789" is shown as "123-456-789".
                mEditTextMeetingID.setText(mStringLinkData[2]);
            }
        }
    }

    /**
     * Event codes are compared as plain numbers. Event 3 with error 4 only logs the version
     * message and then also takes the end branch below, because that branch accepts event 3.
     */
    @Override
    public void onMeetingEvent(int meetingEvent, int errorCode,
                               int internalErrorCode) {

        //client version incompatible
        if (meetingEvent == 3 && errorCode == 4) {
            System.out.println("Version of ZoomSDK is too low!");
        }

        //meeting ended by host or you have to logout
        if (meetingEvent == 0 || meetingEvent == 3) {

            System.out.println("MEETING ENDED");

            longEndMeetingTime = new Date().getTime();

            // Integer division truncates, so 119,999 ms gives 1 minute.
            long difference = longEndMeetingTime - longStartMeetingTime;

            // All elapsed whole minutes are sent as the time: a 75-minute meeting gives min=75.
            long min = difference / (1000 * 60);

            mStringTotalMeetingMinute = String.valueOf(min);

            leaveMeetingAPI();
        }

        //meeting connected successfully
        if (meetingEvent == 2) {

            // Events only arrive through the listener added to meetingService, so the field is set
            // by the time this branch runs.
            longMeetingID = meetingService.getCurrentMeetingID();
            longStartMeetingTime = new Date().getTime();
            joinMeetingAPI(String.valueOf(longMeetingID));

        }
    }

    /**
     * zoom sdk initialize result
     */

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        // On a non-zero error the result is only logged: no meeting listener is registered and any
        // invitation link is left unprocessed.
        System.out.println("INITIALIZATION: onZoomSDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);

        if (errorCode != 0) {
            System.out.println("Failed to initialize Zoom SDK. Error:." + errorCode + ", internalErrorCode=" + internalErrorCode);

        } else {
            System.out.println("Initalize zoom sdk successfully.");
            registerMeetingServiceListener();
        }
    }

    /**
     * join a meeting @param: meetingNo meeting number of the scheduled meeting @param: userName it is used to display the username when you join without login into zoom
     */
    public void joinMeeting(String meetingNo, String password, String userName, boolean isAudioDisConnect, boolean isVideoOff) {

        // An empty meeting number stops here with a toast, and so does an uninitialized SDK below.
        if (meetingNo.length() == 0) {
            Toast.makeText(this, "You need to enter a scheduled meeting number.", Toast.LENGTH_LONG).show();
            return;
        }

        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (!zoomSDK.isInitialized()) {
            Toast.makeText(this, "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
            return;
        }

        meetingService = zoomSDK.getMeetingService();

        /**
         * join using the default meeting UI
         **/

        MeetingOptions opts = new MeetingOptions();
        opts.meeting_views_options = 0;

        // The switch meaning "don't connect audio" maps to no_disconnect_audio = false when on and
        // true when off; no_video follows the video flag directly.
        if (isAudioDisConnect)
            opts.no_disconnect_audio = false;
        else
            opts.no_disconnect_audio = true;

        if (isVideoOff)
            opts.no_video = true;
        else
            opts.no_video = false;


        String mStringDisplayName;
        // An empty name falls back to DISPLAY_NAME, so the SDK always receives a non-empty display
        // name.
        if (userName.equalsIgnoreCase(""))
            mStringDisplayName = DISPLAY_NAME;
        else
            mStringDisplayName = userName;

        // The return value is only logged; whether the join worked is learned later through
        // onMeetingEvent.
        int ret = meetingService.joinMeeting(this, meetingNo, mStringDisplayName, password, opts);
        System.out.println("JOIN : JOIN Meeting, ret=" + ret);

    }

    public void joinMeetingAPI(String mStringZoomID) {

        final Map<String, String> hashMap = new HashMap<>();

        // The ID comes from preferences, where retriveID wrote it without dashes, so this report
        // depends on a lookup having run first; the participant is always "guest".
        hashMap.put("id", mUtility.getAppPrefString("mStringFaceMeID"));
        hashMap.put("participant_id", "guest");

        // The retry runs the whole method again, rebuilding the request from the current
        // preference value and longMeetingID.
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
                    // The token is stored only on success 1 and is later sent by leaveMeetingAPI.
                    // Any other result, a null body or a failure re-sends the same request after
                    // a pause, at most three times.
                    if (voJoinMeeting.getSuccess() == 1) {
                        mUtility.retryDone("joinMeetingAPI");
                        mStringJoinMeetingToken = voJoinMeeting.getData().getToken();
                    } else
                        mUtility.retryLater("joinMeetingAPI", mRunnableRetry);
                } else
                    mUtility.retryLater("joinMeetingAPI", mRunnableRetry);

            }

            @Override
            public void onFailure(Call<VoJoinMeeting> call, Throwable t) {
                mUtility.retryLater("joinMeetingAPI", mRunnableRetry);
            }
        });
    }

    public void retriveID(final String mStringID, final boolean isFromDiplinking) {

        // The progress indicator is hidden in both onResponse and onFailure, so every outcome
        // clears it.
        mUtility.ShowProgress();
        final Map<String, String> hashMap = new HashMap<>();

        hashMap.put("id", mStringID);

        // The ID is saved before the request and without dashes ("123-456-789" is stored as
        // "123456789"), while the request body carries it as entered.
        mUtility.writeSharedPreferencesString("mStringFaceMeID", mStringID.replace("-", ""));

        Call<VoRetriveID> mCallRetriveID = mApiService.retriveID(hashMap);
        mCallRetriveID.enqueue(new Callback<VoRetriveID>() {
            @Override
            public void onResponse(Call<VoRetriveID> call, Response<VoRetriveID> response) {
                mUtility.HideProgress();
                VoRetriveID mVoRetriveID = response.body();
                System.out.println("mCallRetriveID...." + new Gson().toJson(mVoRetriveID));
                // A null body or null meeting_data only hides the progress, with no message shown.
                if (mVoRetriveID != null && mVoRetriveID.getMeeting_data() != null) {
                    if (mVoRetriveID.getMeeting_data().getSuccess() == 1) {
                        if (isFromDiplinking) {

                            // "1" means the participant's video is on, so the video-off flag
                            // becomes false; any other value turns video off. setChecked then
                            // fires the switch listener, which stores the same value.
                            if (mVoRetriveID.getMeeting_data().getVideo_participant().equalsIgnoreCase("1"))
                                isTurnOffVideo = false;
                            else
                                isTurnOffVideo = true;

                            mSwitchTurnOffVideo.setChecked(isTurnOffVideo);

                            getUserNamePopup(mVoRetriveID.getMeeting_data().getZoomid());
                        } else {
                            // The typed ID path joins with an empty password and the current
                            // switch flags.
                            joinMeeting(mVoRetriveID.getMeeting_data().getZoomid(), "", mStringUserName, isDisConnectAudio, isTurnOffVideo);
                        }
                    } else {

                        if (mVoRetriveID != null && mVoRetriveID.getMeeting_data() != null) {
                            // A lookup that fails on the server side shows the server's own
                            // message.
                            TastyToast.makeText(ActivityJoinMeetingIntro.this, mVoRetriveID.getMeeting_data().getMessage(), Toast.LENGTH_LONG, TastyToast.ERROR).show();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<VoRetriveID> call, Throwable t) {
                mUtility.HideProgress();
                // Transport failures get a fixed network message and no retry.
                TastyToast.makeText(ActivityJoinMeetingIntro.this, "Network connection issues.", Toast.LENGTH_LONG, TastyToast.ERROR).show();
            }
        });
    }

    public void getUserNamePopup(final String mStringZoomID) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(ActivityJoinMeetingIntro.this);
        mBuilder.setMessage("Please enter your name");
        View view = LayoutInflater.from(ActivityJoinMeetingIntro.this).inflate(R.layout.user_dialog_layout, null);
        final EditText input = (EditText) view.findViewById(R.id.user_dialog_layout_editText);
        mBuilder.setView(view);
        mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This local shadows the field, so the name typed here is used only for this join
                // and leaves mStringUserName unchanged.
                String mStringUserName = input.getText().toString().trim();
                if (mStringUserName.equalsIgnoreCase("")) {
                    TastyToast.makeText(ActivityJoinMeetingIntro.this, "Please enter user name", Toast.LENGTH_LONG, TastyToast.ERROR).show();

                } else {
                    dialog.dismiss();
                    // The link is split again to take the password from index 3; a link with no
                    // fourth segment joins with an empty password.
                    String mStringLinkData[] = mStringMeetingInvitationLink.split("/");

                    if (mStringLinkData.length > 3)
                        joinMeeting(mStringZoomID, mStringLinkData[3], mStringUserName, isDisConnectAudio, isTurnOffVideo);
                    else
                        joinMeeting(mStringZoomID, "", mStringUserName, isDisConnectAudio, isTurnOffVideo);

                }

            }
        });
        mBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Cancel only closes the dialog, so nothing is joined.
        mBuilder.show();

    }

    public void leaveMeetingAPI() {

        final Map<String, String> hashMap = new HashMap<>();

        // Both values come from fields: if joinMeetingAPI never stored a token, the empty initial
        // string is sent.
        hashMap.put("token", mStringJoinMeetingToken);
        hashMap.put("time", mStringTotalMeetingMinute);

        // The retry runs the method again, so it resends whatever token and minutes the fields
        // hold at that moment.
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
                    // The screen closes only when success is 1. Another success value does
                    // nothing, while a null body or a failure re-sends after a pause, at most
                    // three times.
                    mUtility.retryDone("leaveMeetingAPI");
                    // retryDone is called for any non-null body, so a body with another success
                    // value leaves the screen open.
                    if (voLeaveMeeting.getSuccess() == 1)
                        finish();
                } else
                    mUtility.retryLater("leaveMeetingAPI", mRunnableRetry);
            }

            @Override
            public void onFailure(Call<VoLeaveMeeting> call, Throwable t) {
                mUtility.retryLater("leaveMeetingAPI", mRunnableRetry);
            }
        });
    }

}
