/*
 * Runs the start-meeting screen inside a MainActivity. On each view creation it adjusts the
 * activity's header and bottom bar, restores two switches from the isPMIOn and isVideoOn flags,
 * and keeps those flags in step with the switches. Tapping the start text opens a reusable dialog;
 * choosing one-to-one or group stores the type on the activity and calls startZoomMeetingApi. That
 * request sends the user id, access token, a topic and the type, then passes the returned ids and
 * the video flag to the activity's startInstantMeeting. The three request methods share one
 * pattern: show the activity's progress indicator, enqueue a Retrofit call, and hide the indicator
 * in both callbacks.
 */
package com.renvavan.facemeapp.fragments;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvavan.facemeapp.MainActivity;
import com.renvavan.facemeapp.R;
import com.renvavan.facemeapp.VO.VoCreateMeeting;
import com.renvavan.facemeapp.VO.VoRetriveAPI;
import com.renvavan.facemeapp.VO.VoStartZoomMeeting;
import com.renvavan.facemeapp.helper.Constant;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentStartMeeting extends Fragment {

    View createView;
    MainActivity mActivity;
    SwitchCompat mSwitchPMI, mSwitchVideoOn;

    /**
     * Set only by the personal-ID switch listener and read back in onCreateView. Because the
     * fragment instance outlives its view, a rebuilt view shows the last choice.
     */
    boolean isPMIOn = false;
    /**
     * Starts true, so the video switch is checked the first time. Its current value becomes the
     * first argument of startInstantMeeting.
     */
    boolean isVideoOn = true;
    TextView mTextViewPMI, mTextViewVideoOn, mTextViewStartMeeting, mTextViewGroupMeeting, mTextView1TO1Meeting;

    /**
     * Built once in onCreate and reused for every tap; showSelectionDialog replaces its content
     * each time it opens.
     */
    public Dialog mDialogSelectMeetingType;
    ImageView mImageViewDialogClose;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is not a MainActivity. Every later method
        // reaches the utility, API service and header views through this field.
        mActivity = (MainActivity) getActivity();
        mDialogSelectMeetingType = new Dialog(mActivity);
        // The transparent window background lets the dialog layout draw its own background.
        // requestWindowFeature must come before content is set, which happens later in
        // showSelectionDialog.
        mDialogSelectMeetingType.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialogSelectMeetingType.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        createView = inflater.inflate(R.layout.fragment_start_meeting, container, false);

        // Runs on every view creation, so returning to this screen reapplies the back button,
        // title and hidden bar.
        mActivity.mImageViewBack.setVisibility(View.VISIBLE);
        mActivity.mTextViewHeader.setText(getResources().getString(R.string.btn_start_meeting));
        mActivity.mTextViewDone.setVisibility(View.GONE);
        mActivity.mBottomBar.setVisibility(View.GONE);

        mSwitchPMI = (SwitchCompat) createView.findViewById(R.id.fragment_start_meeting_switch_personal_id);
        mSwitchVideoOn = (SwitchCompat) createView.findViewById(R.id.fragment_start_meeting_switch_off_video);

        mTextViewPMI = (TextView) createView.findViewById(R.id.fragment_start_meeting_txt_personal_id);
        mTextViewVideoOn = (TextView) createView.findViewById(R.id.fragment_start_meeting_txt_off_video);
        mTextViewStartMeeting = (TextView) createView.findViewById(R.id.fragment_start_meeting_txt_start_meeting);

        // The flags are applied before any listener is attached, so these setChecked calls do not
        // write back into the flags.
        if (isPMIOn) {
            mSwitchPMI.setChecked(true);
        } else {
            mSwitchPMI.setChecked(false);
        }

        if (isVideoOn) {
            mSwitchVideoOn.setChecked(true);
        } else {
            mSwitchVideoOn.setChecked(false);
        }

        // From here on, each toggle updates the flag at once, and startZoomMeetingApi reads
        // isVideoOn when its response arrives.
        mSwitchVideoOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isVideoOn = isChecked;
            }
        });

        mSwitchPMI.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPMIOn = isChecked;
            }
        });

        // The start text opens the meeting-type dialog instead of sending a request; the dialog's
        // buttons trigger the request.
        mTextViewStartMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog();
            }
        });

        return createView;
    }

    public void getApiFromServer() {

        // Every path through both callbacks below calls HideProgress, so the indicator cannot stay
        // up after the call ends.
        mActivity.mUtility.ShowProgress();

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        hashMap.put("access_token", mActivity.mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
        // The topic joins the stored first name with a suffix. For example, the first name Ana
        // gives "Ana's Meeting".
        hashMap.put("topic", (mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME) + "'s Meeting"));

        Call<VoRetriveAPI> voRetriveAPICall = mActivity.mApiService.retriveAPI(hashMap);
        voRetriveAPICall.enqueue(new Callback<VoRetriveAPI>() {
            @Override
            public void onResponse(Call<VoRetriveAPI> call, Response<VoRetriveAPI> response) {
                mActivity.mUtility.HideProgress();

                // Retrofit returns a null body for non-2xx responses, so this check also covers
                // HTTP errors. Both it and a success value other than 1 show the same toast.
                VoRetriveAPI mVoRetriveAPI = response.body();

                if (mVoRetriveAPI != null) {

                    if (mVoRetriveAPI.getSuccess() == 1) {
                        // The id is saved under "mStringFaceMeID" before initZoomSDK is called
                        // with the SDK and API credentials, the flag true, and the account's email
                        // and ids.
                        mActivity.mUtility.writeSharedPreferencesString("mStringFaceMeID", mVoRetriveAPI.getFaceme_id());

                        mActivity.initZoomSDK(mVoRetriveAPI.getSdk_key(), mVoRetriveAPI.getSdk_secret(), true,
                                mVoRetriveAPI.getApi_key(), mVoRetriveAPI.getApi_secret(), mVoRetriveAPI.getEmail(),
                                mVoRetriveAPI.getId(), mVoRetriveAPI.getFaceme_id());
                    } else {
                        TastyToast.makeText(mActivity, "API not available, Please try later.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                    }
                } else {
                    TastyToast.makeText(mActivity, "API not available, Please try later.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                }
            }

            @Override
            public void onFailure(Call<VoRetriveAPI> call, Throwable t) {
                mActivity.mUtility.HideProgress();
                // onFailure covers network errors and bodies that cannot be converted. It ends in
                // a toast distinct from the server-side rejection message.
                TastyToast.makeText(mActivity, "Network connection issues.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
            }
        });
    }

    public void createMeeting() {

        mActivity.mUtility.ShowProgress();

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        hashMap.put("access_token", mActivity.mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
        hashMap.put("topic", (mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME) + "'s Meeting"));

        Call<VoCreateMeeting> mCreateMeetingCall = mActivity.mApiService.createMeeting(hashMap);
        mCreateMeetingCall.enqueue(new Callback<VoCreateMeeting>() {
            @Override
            public void onResponse(Call<VoCreateMeeting> call, Response<VoCreateMeeting> response) {
                mActivity.mUtility.HideProgress();

                VoCreateMeeting mVoCreateMeeting = response.body();

                // Prints the parsed body to standard output as JSON; a null body prints as "null".
                System.out.println("mVoRetriveAPI..." + new Gson().toJson(mVoCreateMeeting));

                if (mVoCreateMeeting != null) {
                    if (mVoCreateMeeting.getSuccess() == 1) {
                        // On success only the returned data id is stored; no meeting is started
                        // from this method.
                        mActivity.mUtility.writeSharedPreferencesString("mStringFaceMeID", mVoCreateMeeting.getData().getId());
                    } else {
                        TastyToast.makeText(mActivity, "API not available, Please try later.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                    }
                } else {
                    TastyToast.makeText(mActivity, "API not available, Please try later.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                }
            }

            @Override
            public void onFailure(Call<VoCreateMeeting> call, Throwable t) {
                mActivity.mUtility.HideProgress();
                TastyToast.makeText(mActivity, "Network connection issues.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
            }
        });
    }

    public void showSelectionDialog() {

        // Setting the content again inflates new views, so the close and type views are looked up
        // and their listeners attached fresh on each opening.
        mDialogSelectMeetingType.setContentView(R.layout.dailog_meeting_type);

        mImageViewDialogClose = (ImageView) mDialogSelectMeetingType.findViewById(R.id.dialog_meeting_type_img_close);
        mTextView1TO1Meeting = (TextView) mDialogSelectMeetingType.findViewById(R.id.dialog_meeting_type_txt_1_to_1_meeting);
        mTextViewGroupMeeting = (TextView) mDialogSelectMeetingType.findViewById(R.id.dialog_meeting_type_txt_group_meeting);

        mImageViewDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogSelectMeetingType.dismiss();
            }
        });

        mTextView1TO1Meeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first so the progress indicator shown by
                // startZoomMeetingApi is not covered.
                mDialogSelectMeetingType.dismiss();
                // startZoomMeetingApi reads the type from this activity field rather than from a
                // parameter, so it must be set before the call.
                mActivity.mStringMeetingType = "one";
                startZoomMeetingApi();
            }
        });

        mTextViewGroupMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogSelectMeetingType.dismiss();
                mActivity.mStringMeetingType = "group";
                startZoomMeetingApi();
            }
        });

        mDialogSelectMeetingType.show();
    }

    public void startZoomMeetingApi() {

        mActivity.mUtility.ShowProgress();

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        hashMap.put("access_token", mActivity.mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
        hashMap.put("topic", (mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME) + "'s Meeting"));
        // When the request starts from the dialog, this is "one" or "group".
        hashMap.put("meeting_type", mActivity.mStringMeetingType);

        Call<VoStartZoomMeeting> mCallStartZoomMeeting = mActivity.mApiService.startZoomMeeting(hashMap);
        mCallStartZoomMeeting.enqueue(new Callback<VoStartZoomMeeting>() {
            @Override
            public void onResponse(Call<VoStartZoomMeeting> call, Response<VoStartZoomMeeting> response) {

                // In this callback, a null body, a success value other than 1 and null data all end
                // with no message. Only the progress indicator is hidden.
                mActivity.mUtility.HideProgress();

                VoStartZoomMeeting mVoStartZoomMeeting = response.body();

                if (mVoStartZoomMeeting != null) {
                    if (mVoStartZoomMeeting.getSuccess() == 1) {

                        if (mVoStartZoomMeeting.getData() != null) {
                            // The numeric id is turned into a string with String.valueOf, stored
                            // under the same preference key as the other two methods, and passed
                            // on below.
                            mActivity.mUtility.writeSharedPreferencesString("mStringFaceMeID", String.valueOf(mVoStartZoomMeeting.getData().getId()));

                            // Arguments are the current video flag, true, the meeting id, the Zoom
                            // id and token, the Zoom meeting id as a string, and the response's
                            // top-level id type.
                            mActivity.startInstantMeeting(isVideoOn, true, String.valueOf(mVoStartZoomMeeting.getData().getId()),
                                    mVoStartZoomMeeting.getData().getZoom_id(), mVoStartZoomMeeting.getData().getZoom_token(),
                                    String.valueOf(mVoStartZoomMeeting.getData().getZoom_meeting_id()), mVoStartZoomMeeting.getId_type());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VoStartZoomMeeting> call, Throwable t) {
                mActivity.mUtility.HideProgress();
                // The throwable is printed to standard output before the same network toast used
                // by the other two requests.
                System.out.println("mVoStartZoomMeeting...." + t.toString());
                TastyToast.makeText(mActivity, "Network connection issues.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
            }
        });
    }
}
