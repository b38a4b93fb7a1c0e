/*
 * Shows one scheduled meeting passed in the fragment arguments and lets the user edit, delete,
 * share or start it. setData fills the views, converting the stored start time from the meeting's
 * own time zone to the device's zone and building a duration label. It takes over MainActivity's
 * shared header views and registers listeners on them. Deleting and starting each call a Retrofit
 * endpoint with the stored user id and access token. On a successful delete, or when the activity
 * reports the meeting ended, the meeting id goes to the optional onBackPress callback and the
 * fragment pops itself.
 */
package com.renvavan.facemeapp.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavan.facemeapp.MainActivity;
import com.renvavan.facemeapp.R;
import com.renvavan.facemeapp.VO.VoEndMeeting;
import com.renvavan.facemeapp.VO.VoScheduleMeetingData;
import com.renvavan.facemeapp.VO.VoStartZoomMeeting;
import com.renvavan.facemeapp.helper.Constant;
import com.renvavan.facemeapp.interfaces.onBackPress;
import com.renvavan.facemeapp.interfaces.onMeetingEdit;
import com.renvavan.facemeapp.interfaces.onMeetingEnd;
import com.sdsmdg.tastytoast.TastyToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentScheduleMeetingDetail extends Fragment {
    View createView;
    MainActivity mMainActivity;
    VoScheduleMeetingData mVoScheduleMeetingData;
    onBackPress mOnBackPress;
    /**
     * Parses the server's start time; setData switches its time zone to the meeting's zone before
     * parsing, then to the device's zone after.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Its time zone is never set, so it formats in the device default zone, on a 12-hour clock
     * with an AM/PM marker.
     */
    SimpleDateFormat mSimpleDateFormatConverted = new SimpleDateFormat("dd MMM yyyy hh:mm:ss aa");

    TextView mTextViewTime, mTextViewTopic, mTextViewID, mTextViewDuration,
            mTextViewDelete,
            mTextViewStartMeeting, mTextViewAddInvites;
    /**
     * Sent as the share subject; mStringSubject is the share body and is rebuilt on each Add
     * Invites tap, just before shareData.
     */
    String mStringTitle = "FaceMe Scheduled meeting invitation";
    String mStringSubject = "";
    /**
     * Both flags only ever flip to true in startZoomMeetingApi, so once set they stay true for
     * later starts from the same fragment instance.
     */
    boolean isAudioOff = false;
    boolean isVideoOff = false;
    TextView mTextViewGroupMeeting, mTextView1TO1Meeting;
    /**
     * Built once in onCreate and reused; showSelectionDialog resets its content on each open.
     */
    public Dialog mDialogSelectMeetingType;
    ImageView mImageViewDialogClose;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this fragment can only be hosted by MainActivity.
        mMainActivity = (MainActivity) getActivity();

        // setData skips a null meeting, but the click handlers and API calls dereference it
        // without a check.
        mVoScheduleMeetingData = (VoScheduleMeetingData) getArguments().getSerializable("VoScheduleMeetingData");
        mDialogSelectMeetingType = new Dialog(mMainActivity);
        mDialogSelectMeetingType.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must come before any setContentView on the dialog, which first
        // happens in showSelectionDialog.
        mDialogSelectMeetingType.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createView = inflater.inflate(R.layout.fragment_schedule_meeting_info, container, false);

        // Reconfigures the activity-wide header: the Done button is relabelled Edit here and set
        // back to Done in onDestroyView.
        mMainActivity.mImageViewBack.setVisibility(View.VISIBLE);
        mMainActivity.mTextViewHeader.setText(getResources().getString(R.string.str_meeting_detail_title));
        mMainActivity.mTextViewDone.setVisibility(View.VISIBLE);
        mMainActivity.mBottomBar.setVisibility(View.GONE);
        mMainActivity.mTextViewDone.setText("Edit");

        mTextViewTime = (TextView) createView.findViewById(R.id.fragment_schedule_meeting_info_txt_time);
        mTextViewTopic = (TextView) createView.findViewById(R.id.fragment_schedule_meeting_info_txt_topic);
        mTextViewID = (TextView) createView.findViewById(R.id.fragment_schedule_meeting_info_txt_meeting_id);
        mTextViewDuration = (TextView) createView.findViewById(R.id.fragment_schedule_meeting_info_txt_duration);
        mTextViewDelete = (TextView) createView.findViewById(R.id.fragment_schedule_meeting_info_txt_delete_meeting);
        mTextViewStartMeeting = (TextView) createView.findViewById(R.id.fragment_schedule_meeting_info_txt_start_meeting);
        mTextViewAddInvites = (TextView) createView.findViewById(R.id.fragment_schedule_meeting_info_txt_add_invitees);

        // Replaces whatever listener the shared Done button had, so while this screen is shown it
        // opens the editor with the current meeting.
        mMainActivity.mTextViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentScheduleMeeting mFragmentScheduleMeeting = new FragmentScheduleMeeting();
                // The editor reports the changed meeting here; setData redraws the detail so it
                // matches without a reload.
                mFragmentScheduleMeeting.setOnMeetingEdit(new onMeetingEdit() {
                    @Override
                    public void onEdit(VoScheduleMeetingData mVoScheduleMeeting) {
                        mVoScheduleMeetingData = mVoScheduleMeeting;
                        setData();
                    }
                });
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("VoScheduleMeetingData", mVoScheduleMeetingData);
                mMainActivity.replacesFragment(mFragmentScheduleMeeting, true, mBundle, 1);

            }
        });
        // When the activity reports the meeting ended, the 250 ms delay runs before the callback
        // and the pop. Both use the meeting shown at that time.
        mMainActivity.setOnMeetingEnd(new onMeetingEnd() {
            @Override
            public void endMeeting() {

                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnBackPress != null) {
                            mOnBackPress.onBack(mVoScheduleMeetingData.getId());
                        }
                        mMainActivity.onBackPressed();
                    }
                }, 250);

            }
        });
        mTextViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
                // setCancelable(false) means only OK or Cancel closes the dialog, so deleteMeeting
                // runs only on an explicit OK.
                builder.setTitle("Delete Meeting")
                        .setMessage("Are you sure you want to delete this meeting?")
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                deleteMeeting();
                            }
                        })
                        .setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });


                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        mTextViewStartMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog();
            }
        });
        mTextViewAddInvites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The join link is the fixed prefix followed by the raw, unformatted meeting id.
                String URL = "http://meetings.example/j/" + mVoScheduleMeetingData.getId();
                // The message template is filled from the visible topic and time views, so it
                // carries whatever setData last displayed, including the converted local time.
                mStringSubject = getResources().getString(R.string.txt_meeting_msg,
                        mMainActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME), mTextViewTopic.getText().toString(), URL, mTextViewTime.getText().toString());
                shareData();


            }
        });


        // Runs after every view is bound, because setData writes into them.
        setData();

        return createView;
    }


    public void setData() {
        if (mVoScheduleMeetingData != null) {
            try {
                // The meeting's zone ID is applied before parsing so the stored wall-clock time is
                // read in that zone. java.util.TimeZone falls back to GMT for an unknown ID.
                mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone(mVoScheduleMeetingData.getSchedule_time_zone()));
                Date mDate = mSimpleDateFormat.parse(mVoScheduleMeetingData.getStarting_time());

                Calendar cal = Calendar.getInstance();
                TimeZone tz = cal.getTimeZone();
                mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone(tz.getID()));

                // Example: a stored time of 10:00:00 in a UTC+05:30 zone, shown on a UTC device,
                // comes out as 04:30:00 AM.
                mTextViewTime.setText(mSimpleDateFormatConverted.format(mDate));
            } catch (Exception e) {
                System.out.println("Exception..." + e.toString());
            }

            mTextViewTopic.setText(mVoScheduleMeetingData.getTopic());
            mTextViewID.setText(formatId(mVoScheduleMeetingData.getId()));

            String mStringDuration = "";
            // The hour part is left out when it is null, empty or "0". Hour "1" with min "30"
            // gives "1 hour 30 min"; hour "0" with min "45" gives " 45 min", with a leading space.
            if (mVoScheduleMeetingData.getSchedule_hour() != null &&
                    !mVoScheduleMeetingData.getSchedule_hour().equalsIgnoreCase("") &&
                    !mVoScheduleMeetingData.getSchedule_hour().equalsIgnoreCase("0")) {
                mStringDuration = mVoScheduleMeetingData.getSchedule_hour() + " hour";
            }
            // Minutes are left out only when null or empty, so "0" still shows as "0 min".
            if (mVoScheduleMeetingData.getSchedule_min() != null &&
                    !mVoScheduleMeetingData.getSchedule_min().equalsIgnoreCase("")) {
                mStringDuration = mStringDuration + " " + mVoScheduleMeetingData.getSchedule_min() + " min";
            }
            mTextViewDuration.setText(mStringDuration);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts back the label that onCreateView changed to Edit on the shared header button.
        mMainActivity.mTextViewDone.setText("Done");
    }

    public void showSelectionDialog() {
        // Setting the layout again inflates fresh views, so the lookups and listeners below must
        // be redone on every open.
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
                mDialogSelectMeetingType.dismiss();
                // The chosen type is stored on the activity, and startZoomMeetingApi reads it from
                // there as meeting_type.
                mMainActivity.mStringMeetingType = "one";
                startZoomMeetingApi();

            }
        });
        mTextViewGroupMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogSelectMeetingType.dismiss();
                mMainActivity.mStringMeetingType = "group";
                startZoomMeetingApi();
            }
        });
        mDialogSelectMeetingType.show();
    }

    public void shareData() {
        // A plain-text ACTION_SEND inside a chooser lets the user pick any app that accepts shared
        // text.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mStringTitle);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mStringSubject);
        startActivity(Intent.createChooser(sharingIntent, "Join FaceMe Meeting"));
    }

    public void deleteMeeting() {
        // The progress indicator is hidden in both onResponse and onFailure, so it closes whatever
        // the outcome.
        mMainActivity.mUtility.ShowProgress();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", mMainActivity.mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        hashMap.put("access_token", mMainActivity.mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
        hashMap.put("meeting_id", mVoScheduleMeetingData.getId());

        Call<VoEndMeeting> mCallDeleteMeeting = mMainActivity.mApiService.deleteScheduleMeeting(hashMap);
        mCallDeleteMeeting.enqueue(new Callback<VoEndMeeting>() {
            @Override
            public void onResponse(Call<VoEndMeeting> call, Response<VoEndMeeting> response) {
                mMainActivity.mUtility.HideProgress();
                // Retrofit gives a null body for a non-2xx response; in that case nothing happens
                // beyond hiding progress.
                VoEndMeeting mVoEndMeeting = response.body();
                if (mVoEndMeeting != null) {
                    // Only success == 1 notifies the caller and pops the screen. Any non-empty
                    // server message is then toasted in the error style, whatever the result.
                    if (mVoEndMeeting.getSuccess() == 1) {
                        if (mOnBackPress != null) {
                            mOnBackPress.onBack(mVoScheduleMeetingData.getId());
                        }
                        mMainActivity.onBackPressed();
                    }
                    if (mVoEndMeeting.getMessage() != null &&
                            !mVoEndMeeting.getMessage().equalsIgnoreCase("")) {
                        TastyToast.makeText(mMainActivity, mVoEndMeeting.getMessage(), TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<VoEndMeeting> call, Throwable t) {
                mMainActivity.mUtility.HideProgress();
            }
        });

    }

    /**
     * Optional: if it is never set, delete and meeting end still pop the screen but notify no one.
     */
    public void setOnBackPress(onBackPress mOnBackPress1) {
        mOnBackPress = mOnBackPress1;
    }

    public void startZoomMeetingApi() {

        mMainActivity.mUtility.ShowProgress();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", mMainActivity.mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        hashMap.put("access_token", mMainActivity.mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
        hashMap.put("meeting_id", mVoScheduleMeetingData.getId());
        hashMap.put("meeting_type", mMainActivity.mStringMeetingType);
        // tells the server where this meeting was started from
        hashMap.put("meeting_from", "schedule");
        Call<VoStartZoomMeeting> mCallStartZoomMeeting = mMainActivity.mApiService.startZoomMeeting(hashMap);
        mCallStartZoomMeeting.enqueue(new Callback<VoStartZoomMeeting>() {
            @Override
            public void onResponse(Call<VoStartZoomMeeting> call, Response<VoStartZoomMeeting> response) {
                mMainActivity.mUtility.HideProgress();
                VoStartZoomMeeting mVoStartZoomMeeting = response.body();

                // A null body, a success value other than 1 or missing data leaves the user on
                // this screen with no message.
                if (mVoStartZoomMeeting != null) {
                    if (mVoStartZoomMeeting.getSuccess() == 1) {
                        if (mVoStartZoomMeeting.getData() != null) {
                            // Stores the started meeting's server id in shared preferences under
                            // "mStringFaceMeID".
                            mMainActivity.mUtility.writeSharedPreferencesString("mStringFaceMeID",
                                    String.valueOf(mVoStartZoomMeeting.getData().getId()));

                            // The meeting's audio and host-video flags count as "off" when they
                            // equal "1".
                            if (mVoScheduleMeetingData.getAudio().equalsIgnoreCase("1")) {
                                isAudioOff = true;
                            }
                            if (mVoScheduleMeetingData.getVideo_host().equalsIgnoreCase("1")) {
                                isVideoOff = true;
                            }

                            // Hands the media flags and the ids and token returned by the server
                            // to the activity, which starts the meeting.
                            mMainActivity.startInstantMeeting(isVideoOff, isAudioOff,
                                    String.valueOf(mVoStartZoomMeeting.getData().getId()),
                                    mVoStartZoomMeeting.getData().getZoom_id(),
                                    mVoStartZoomMeeting.getData().getZoom_token(),
                                    String.valueOf(mVoStartZoomMeeting.getData().getZoom_meeting_id()),
                                    mVoStartZoomMeeting.getId_type()
                            );
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<VoStartZoomMeeting> call, Throwable t) {
                mMainActivity.mUtility.HideProgress();
            }
        });
    }

    /**
     * Groups the id as 3-3-rest: "123456789" gives "123-456-789" and "1234567890" gives
     * "123-456-7890". An id shorter than 6 characters throws StringIndexOutOfBoundsException.
     */
    public String formatId(String strID) {
        String strFirst = strID.substring(0, 3);
        String strSecond = strID.substring(3, 6);
        String strThird = strID.substring(6, strID.length());

        return strFirst + "-" + strSecond + "-" + strThird;
    }

}
