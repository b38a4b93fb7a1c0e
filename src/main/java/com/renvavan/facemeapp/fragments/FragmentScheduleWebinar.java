/*
 * Screen for scheduling a new meeting or editing an existing one. It gathers topic, date, start
 * time, duration, time zone and host audio/video flags into string fields, and checks them when
 * the activity's Done button is tapped. It then posts them as a form map through Retrofit to
 * either the create or the edit endpoint. Edit mode starts when the arguments carry a meeting;
 * onCreateView prefills the form from it and converts the start time between zones. The zones are
 * shared with the zone picker through fields on MainActivity. After a successful reply it may add
 * a calendar event with a reminder, then goes back (edit) or to the detail screen (create).
 */
package com.renvavan.facemeapp.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvavan.facemeapp.MainActivity;
import com.renvavan.facemeapp.R;
import com.renvavan.facemeapp.VO.VoScheduleMeeting;
import com.renvavan.facemeapp.VO.VoScheduleMeetingData;
import com.renvavan.facemeapp.helper.Constant;
import com.renvavan.facemeapp.helper.RangeTimePickerDialog;
import com.renvavan.facemeapp.interfaces.onMeetingEdit;
import com.sdsmdg.tastytoast.TastyToast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentScheduleWebinar extends Fragment {
    MainActivity mMainActivity;
    View createView;
    /**
     * Form values are strings because they go into the request map unchanged. The host flags are
     * "0" or "1", and an empty string means "not chosen yet", which the Done handler checks.
     * mStringTimeZone starts as "1" and onCreateView replaces it with a zone ID. mStringMeetingID
     * stays "0" unless onCreate reads a meeting from the arguments.
     */
    String mStringTopic = "", mStringStartDate = "", mStringCurrentDate = "", mStringStartTime = "", mStringStartDateTime = "", mStringVideoHost = "0", mStringDurationHour = "", mStringDurationMin = "", mStringAudioHost = "0", mStringTimeZone = "1", mStringLastTimeZone = "1", mStringVideoParticipent = "0", mStringMeetingID = "0";
    EditText mEditTextMeetingTopic;
    TextView mTextViewToTime, mTextViewFromTime, mTextViewTimeZone, mTextViewDate;
    SwitchCompat mSwitchCompatHostVideoOn, mSwitchCompatHostAudioOn, mSwitchCompatAddCalender, mSwitchCompatAllowJoinNeforeHost;
    LinearLayout mLinearLayoutTimeZone;
    RelativeLayout mRelativeLayoutToTime, mRelativeLayoutFromTime, mRelativeLayoutDate;
    boolean isAddToCelender = false;
    /**
     * Filled from the current calendar when a picker opens and passed to it as the initial value.
     */
    int mYear = 0, mMonth = 0, mDay = 0, mMinute = 0, mHour = 0;
    /**
     * The start date and start time strings are joined into this "dd-MM-yyyy HH:mm:ss" shape
     * before a request, and addEventInCalender parses that joined string back with a zone-adjusted
     * clone of this format.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    SimpleDateFormat mSimpleFormatDate = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Must match the pattern the date picker produces, since openTimePickerDialog compares the two
     * strings to detect "today".
     */
    SimpleDateFormat mSimpleFormatCurrentDate = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat mSimpleFormatTime = new SimpleDateFormat("HH:mm:ss");
    /**
     * Set only in onCreate and cleared at the end of the first onCreateView. Prefilling therefore
     * happens once, and a later view recreation, such as returning from the zone picker, keeps the
     * values edited since.
     */
    VoScheduleMeetingData mVoScheduleMeetingData = null;
    onMeetingEdit mOnMeetingEdit;
    /**
     * Chooses between editScheduleMeeting and createScheduleMeeting when Done is tapped.
     */
    boolean isEditMeeting = false;
    RelativeLayout mRelativeAudioOption;
    /**
     * Built once in onCreate; audioOptionDialog sets its content anew on each opening.
     */
    public Dialog mDialogAudioOption;
    TextView mTextViewDialogCancel, mTextViewDialogDeviceOnly, mTextViewDialogTelePhoneOnly, mTextViewDialogTelePhoneDeviceOnly, mTextViewAudioOption;

    /**
     * Shape of the start time in the server's meeting data, parsed only when prefilling.
     */
    SimpleDateFormat mSimpleDateWeb = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Every other method uses mMainActivity for shared header views, the utility helper and the
     * API service, so the host activity must be a MainActivity. Any non-null argument bundle is
     * treated as holding a meeting under "VoScheduleMeetingData" and switches the screen to edit
     * mode.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = (MainActivity) getActivity();
        // A full-screen dialog theme with a transparent background and no title, so the dialog
        // layout draws its own frame.
        mDialogAudioOption = new Dialog(mMainActivity, android.R.style.Theme_NoTitleBar_Fullscreen);
        mDialogAudioOption.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialogAudioOption.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogAudioOption.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getArguments() != null) {
            mVoScheduleMeetingData = (VoScheduleMeetingData) getArguments().getSerializable("VoScheduleMeetingData");
            mStringMeetingID = mVoScheduleMeetingData.getId();
            isEditMeeting = true;

        }
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createView = inflater.inflate(R.layout.fragment_schedule_meeting, container, false);
        // The header views belong to MainActivity and are shared by screens, so each visit sets
        // the back arrow, title and Done button visible and hides the bottom bar.
        mMainActivity.mImageViewBack.setVisibility(View.VISIBLE);
        mMainActivity.mTextViewHeader.setText(getResources().getString(R.string.str_schedule_meeting_title));
        mMainActivity.mTextViewDone.setVisibility(View.VISIBLE);
        mMainActivity.mBottomBar.setVisibility(View.GONE);
        mEditTextMeetingTopic = (EditText) createView.findViewById(R.id.fragment_schedule_meeting_edit_meeting_subject);
        mTextViewTimeZone = (TextView) createView.findViewById(R.id.fragment_schedulr_meeting_txt_time_zone);
        mTextViewToTime = (TextView) createView.findViewById(R.id.fragment_schedulr_meeting_txt_to);
        mTextViewFromTime = (TextView) createView.findViewById(R.id.fragment_schedulr_meeting_txt_from);
        mTextViewDate = (TextView) createView.findViewById(R.id.fragment_schedulr_meeting_txt_date);
        mSwitchCompatAddCalender = (SwitchCompat) createView.findViewById(R.id.fragment_schedulr_meeting_switch_add_calender);
        mSwitchCompatHostVideoOn = (SwitchCompat) createView.findViewById(R.id.fragment_schedulr_meeting_switch_start_video_off);
        mSwitchCompatHostAudioOn = (SwitchCompat) createView.findViewById(R.id.fragment_schedulr_meeting_switch_join_audio_off);
        // The switch listeners turn the checked state into the "1"/"0" strings sent as video_host
        // and audio_host.
        mSwitchCompatHostVideoOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mStringVideoHost = "1";
                } else {
                    mStringVideoHost = "0";
                }

            }
        });
        mSwitchCompatHostAudioOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mStringAudioHost = "1";
                } else {
                    mStringAudioHost = "0";
                }
            }
        });
        // The calendar switch affects only whether a device calendar event is written after a
        // successful reply.
        mSwitchCompatAddCalender.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isAddToCelender = isChecked;
            }
        });
        mLinearLayoutTimeZone = (LinearLayout) createView.findViewById(R.id.fragment_schedule_meeting_linear_time_zone);
        mRelativeLayoutToTime = (RelativeLayout) createView.findViewById(R.id.fragment_schedulr_meeting_relative_to_time);
        mRelativeLayoutFromTime = (RelativeLayout) createView.findViewById(R.id.fragment_schedulr_meeting_relative_from_time);
        mRelativeLayoutDate = (RelativeLayout) createView.findViewById(R.id.fragment_schedulr_meeting_relative_date);
        // The audio option row is shown on this form only; its label shows the option picked.
        mRelativeAudioOption = (RelativeLayout) createView.findViewById(R.id.fragment_schedulr_meeting_relative_audio_option);
        mTextViewAudioOption = (TextView) createView.findViewById(R.id.fragment_schedulr_meeting_txt_audio_option);
        mRelativeAudioOption.setVisibility(View.VISIBLE);
        // Each row hides the soft keyboard before opening its picker, so the keyboard does not sit
        // over the dialog.
        mRelativeLayoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainActivity.mUtility.hideKeyboard();
                openDatePickerDialog();
            }
        });

        // The "to" row picks a duration through setDuration, not an end time.
        mRelativeLayoutToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainActivity.mUtility.hideKeyboard();
                setDuration(mTextViewToTime);
            }
        });
        mRelativeLayoutFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainActivity.mUtility.hideKeyboard();
                openTimePickerDialog(mTextViewFromTime);
            }
        });
        // The current zone is saved before FragmentSelectTimeZone replaces this screen with a
        // back-stack entry. The zone picked there comes back through
        // mMainActivity.mStringSelectedTimeZone when this view is created again.
        mLinearLayoutTimeZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStringLastTimeZone = mStringTimeZone;
                mMainActivity.mUtility.hideKeyboard();
                FragmentSelectTimeZone mFragmentSelectTimeZone = new FragmentSelectTimeZone();
                mMainActivity.replacesFragment(mFragmentSelectTimeZone, true, null, 0);

            }
        });

        // On view recreation the retained date is shown again, and the duration only once an hour
        // has been picked.
        mTextViewDate.setText(mStringStartDate);
        if (!mStringDurationHour.equalsIgnoreCase("")) {
            mTextViewToTime.setText(mStringDurationHour+":"+mStringDurationMin);
        }
        // An empty topic falls back to "<first name>'s Meeting", the same text used as the hint.
        // Checks run in order: date, then start time, then duration. The first value missing shows
        // an error toast and sends nothing. Only the minute string is checked, because setDuration
        // always sets hour and minute together.
        mMainActivity.mTextViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStringTopic = mEditTextMeetingTopic.getText().toString().trim();
                if (mStringTopic.equalsIgnoreCase(""))
                    mStringTopic = mMainActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME) + "'s Meeting";
                if (mStringStartDate.equalsIgnoreCase("")) {
                    TastyToast.makeText(mMainActivity, "Please select start date.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                } else if (mStringStartTime.equalsIgnoreCase("")) {
                    TastyToast.makeText(mMainActivity, "Please select from time.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                } else if (mStringDurationMin.equalsIgnoreCase("")) {
                    TastyToast.makeText(mMainActivity, "Please select duration time.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                } else {
                    if (isEditMeeting) {
                        editScheduleMeeting(mStringMeetingID);
                    } else {
                        createScheduleMeeting();
                    }
                }
            }
        });
        // The chosen audio option only changes the row's label; no request field is taken from it.
        mRelativeAudioOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioOptionDialog();
            }
        });

        mEditTextMeetingTopic.setHint(mMainActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME) + "'s Meeting");
        // Today's date in the date picker's pattern, used by openTimePickerDialog to limit start
        // times on the current day.
        mStringCurrentDate = mSimpleFormatCurrentDate.format(new Date());
        // Edit prefill. Audio and video values from the server replace the "0" defaults only when
        // they are non-empty. Calling setChecked fires the switch listeners, which store the same
        // strings again.
        if (mVoScheduleMeetingData != null) {
            mStringStartDateTime = mVoScheduleMeetingData.getStarting_time();
            mStringDurationHour = mVoScheduleMeetingData.getSchedule_hour();
            mStringDurationMin = mVoScheduleMeetingData.getSchedule_min();
            mStringTimeZone = mVoScheduleMeetingData.getSchedule_time_zone();
            mStringTopic = mVoScheduleMeetingData.getTopic();
            if (mVoScheduleMeetingData.getAudio() != null && !mVoScheduleMeetingData.getAudio().equalsIgnoreCase(""))
                mStringAudioHost = mVoScheduleMeetingData.getAudio();
            if (mVoScheduleMeetingData.getVideo_host() != null && !mVoScheduleMeetingData.getVideo_host().equalsIgnoreCase(""))
                mStringVideoHost = mVoScheduleMeetingData.getVideo_host();
            if (mStringAudioHost != null && mStringAudioHost.equalsIgnoreCase("1")) {
                mSwitchCompatHostAudioOn.setChecked(true);
            }
            if (mStringAudioHost != null && mStringVideoHost.equalsIgnoreCase("1")) {
                mSwitchCompatHostVideoOn.setChecked(true);
            }
            mEditTextMeetingTopic.setText(mStringTopic);
            mTextViewTimeZone.setText(mStringTimeZone);
            try {
                // The server's "yyyy-MM-dd HH:mm:ss" is split into the form's date and time
                // strings; for example, a time part of 09:30:00 gives mStringStartTime "09:30:00".
                // If parsing fails, the date and time fields keep their previous values and the
                // Done check will ask for them.
                Date mDate = mSimpleDateWeb.parse(mStringStartDateTime);
                mStringStartDateTime = mSimpleDateFormat.format(mDate);
                mStringStartDate = mSimpleFormatDate.format(mDate);
                mStringStartTime = mSimpleFormatTime.format(mDate);
                mTextViewDate.setText(mSimpleFormatDate.format(mDate));
                mTextViewFromTime.setText(mSimpleFormatTime.format(mDate));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Selected time zone is kept as "<id>@@<display name>"
            mMainActivity.mStringSelectedTimeZone = mVoScheduleMeetingData.getSchedule_time_zone() + "@@" + mVoScheduleMeetingData.getSchedule_time_zone();
            // Both duration parts are padded to two digits, so "1" and "5" show as "01:05".
            // Integer.parseInt throws here if the server sends a non-numeric value.
            if (mStringDurationHour != null && !mStringDurationHour.equalsIgnoreCase("") && mStringDurationMin != null && !mStringDurationMin.equalsIgnoreCase("")) {
                mTextViewToTime.setText(String.format("%s:%s", getProperTimeFormat(Integer.parseInt(mStringDurationHour)), getProperTimeFormat(Integer.parseInt(mStringDurationMin))));
            }
            mVoScheduleMeetingData = null;
            // The meeting's own zone becomes the "last" zone. On this first pass the conversion
            // below therefore uses the same source and target zone and leaves the time unchanged.
            mMainActivity.mStringLastSelectedTimeZone = mStringTimeZone;
        } else {
            // In create mode, a zone picked earlier is split on "@@": index 0 is the ID kept for
            // requests and index 1 is the label shown. With no pick, the device default zone is
            // used, shown by its short name and recorded as the last zone.
            if (!mMainActivity.mStringSelectedTimeZone.equalsIgnoreCase("")) {
                String[] mStringData = mMainActivity.mStringSelectedTimeZone.split("@@");
                mTextViewTimeZone.setText(mStringData[1]);
                mStringTimeZone = mStringData[0];
            } else {
                Calendar cal = Calendar.getInstance();
                TimeZone tz = cal.getTimeZone();
                mStringTimeZone = tz.getID();
                mMainActivity.mStringLastSelectedTimeZone = tz.getID();
                mTextViewTimeZone.setText(tz.getDisplayName(false, TimeZone.SHORT));
            }
        }
        // Moves the wall-clock start time from the last zone into the current one. For example,
        // "10:00:00" at UTC+05:30 becomes "04:30:00" at UTC. A time-only parse falls on
        // 1970-01-01, so the offsets used are those of that day, not of the meeting date.
        if (!mStringStartTime.equalsIgnoreCase("")) {
            try {
                // Convert the start time from the previous time zone to the selected one
                DateFormat deviceFormat = new SimpleDateFormat("HH:mm:ss");
                // TimeZone.getTimeZone falls back to GMT for an ID it does not know, so an
                // unrecognised ID is treated as GMT instead of throwing.
                deviceFormat.setTimeZone(TimeZone.getTimeZone(mMainActivity.mStringLastSelectedTimeZone));
                Date date = deviceFormat.parse(mStringStartTime);
                deviceFormat.setTimeZone(TimeZone.getTimeZone(mStringTimeZone));
                mStringStartTime = deviceFormat.format(date);
            } catch (Exception e) {
                // On any failure the start time keeps its unconverted value.
                System.out.println("Exception..." + e.toString());
            }

        }
        // Shows the converted or retained start time. It is empty on a new form, where the
        // from-time row stays blank.
        mTextViewFromTime.setText(mStringStartTime);
        return createView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard so it does not stay open over the next screen.
        mMainActivity.mUtility.hideKeyboard();
    }

    /**
     * Opens on today's date. The chosen date is stored zero-padded as dd-MM-yyyy, and monthOfYear
     * is 0-based. For example, day 5 with month index 2 gives "05-03-" followed by the year.
     */
    public void openDatePickerDialog() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(mMainActivity, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        mStringStartDate = (getProperTimeFormat(dayOfMonth)) + "-"
                                + (getProperTimeFormat(monthOfYear + 1)) + "-" + getProperTimeFormat(year);
                        mTextViewDate.setText(mStringStartDate);
                    }
                }, mYear, mMonth, mDay);
        // The minimum is set 10 seconds before now, so today stays selectable while earlier days
        // are blocked.
        datePickerDialog.getDatePicker().setMinDate(new Date().getTime() - 10000);
        datePickerDialog.show();
    }

    /**
     * The picker starts at the current hour and minute in the chosen zone's ID, or in the device
     * zone if none is chosen. The label shows HH:mm, but the stored start time adds ":00"; picking
     * 9 and 5 gives "09:05" on screen and "09:05:00" in mStringStartTime.
     */
    public void openTimePickerDialog(final TextView mTextViewTime) {
        Calendar c = Calendar.getInstance();
        if (mMainActivity.mStringSelectedTimeZone.equalsIgnoreCase("")) {
            c.setTimeZone(TimeZone.getDefault());
        } else {
            String[] mStringData = mMainActivity.mStringSelectedTimeZone.split("@@");
            c.setTimeZone(TimeZone.getTimeZone(mStringData[0]));

        }
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        RangeTimePickerDialog mTimePicker = new RangeTimePickerDialog(mMainActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                Log.d("TAG", "inside OnTimeSetListener");
                mTextViewTime.setText(getProperTimeFormat(selectedHour) + ":" + getProperTimeFormat(selectedMinute));
                mStringStartTime = getProperTimeFormat(selectedHour) + ":" + getProperTimeFormat(selectedMinute) + ":00";
            }
        }, mHour, mMinute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        // When no date is set, or the date is today, the current hour and minute are passed to
        // setMin; for any other date the minimum is 00:00.
        if (mStringStartDate.equalsIgnoreCase("") || mStringStartDate.equalsIgnoreCase(mStringCurrentDate)) {

            mTimePicker.setMin(mHour, mMinute);
        } else {
            mTimePicker.setMin(0, 0);
        }

        mTimePicker.isTitleUpdate(true);
        mTimePicker.show();

    }

    /**
     * The duration is picked on a 24-hour clock starting at 00:00. Both parts are stored
     * zero-padded; 1 hour 45 minutes gives "01" and "45", which addEventInCalender later parses
     * back to numbers.
     */
    public void setDuration(final TextView mTextViewTime) {
        RangeTimePickerDialog mTimePicker = new RangeTimePickerDialog(mMainActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                Log.d("TAG", "inside OnTimeSetListener");
                mTextViewTime.setText(getProperTimeFormat(selectedHour) + ":" + getProperTimeFormat(selectedMinute));
                mStringDurationHour = getProperTimeFormat(selectedHour);
                mStringDurationMin = getProperTimeFormat(selectedMinute);
            }
        }, 0, 0, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Duration");
        mTimePicker.setMin(0, 0);
        mTimePicker.isTitleUpdate(false);
        mTimePicker.show();

    }

    /**
     * Only values below 10 get a leading "0", so 7 gives "07" and 12 gives "12". A negative value
     * also gets the prefix, and -3 gives "0-3".
     */
    public String getProperTimeFormat(int intTime) {
        if (intTime < 10) {
            return ("0" + intTime);
        } else {
            return ("" + intTime);
        }
    }

    /**
     * Joins the date and time strings into the "dd-MM-yyyy HH:mm:ss" start_time.
     * addEventInCalender parses this same field, so it must be set first. The map has the create
     * fields plus meeting_id.
     */
    public void editScheduleMeeting(String mStringMeetingID) {
        mMainActivity.mUtility.ShowProgress();
        mStringStartDateTime = mStringStartDate + " " + mStringStartTime;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", mMainActivity.mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        hashMap.put("access_token", mMainActivity.mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
        hashMap.put("topic", mStringTopic);
        hashMap.put("start_time", mStringStartDateTime);
        hashMap.put("time_zone", mStringTimeZone);
        hashMap.put("video_participant", mStringVideoParticipent);
        hashMap.put("duration_hour", mStringDurationHour);
        hashMap.put("duration_minute", mStringDurationMin);
        hashMap.put("video_host", mStringVideoHost);
        hashMap.put("audio_host", mStringAudioHost);
        hashMap.put("meeting_id", mStringMeetingID);
        Call<VoScheduleMeeting> mCallScheduleMeeting = mMainActivity.mApiService.editSchedulMeeting(hashMap);
        mCallScheduleMeeting.enqueue(new Callback<VoScheduleMeeting>() {
            @Override
            public void onResponse(Call<VoScheduleMeeting> call, Response<VoScheduleMeeting> response) {
                // Progress is hidden on every path. A null body, such as after an HTTP error,
                // shows nothing else.
                mMainActivity.mUtility.HideProgress();
                VoScheduleMeeting mVoScheduleMeeting = response.body();
                if (mVoScheduleMeeting != null) {
                    // On success with a meeting in the list, the calendar event uses the returned
                    // meeting ID. The screen is popped before the listener gets the updated
                    // meeting. Any other success code shows the server's message.
                    if (mVoScheduleMeeting.getSuccess() == 1) {
                        if (mVoScheduleMeeting.getMeeting_data_list() != null && mVoScheduleMeeting.getMeeting_data_list().size() > 0) {
                            if (isAddToCelender)
                                addEventInCalender(mVoScheduleMeeting.getMeeting_data_list().get(0).getId());
                            mMainActivity.onBackPressed();
                            if (mOnMeetingEdit != null) {
                                mOnMeetingEdit.onEdit(mVoScheduleMeeting.getMeeting_data_list().get(0));
                            }

                        }
                    } else {
                        TastyToast.makeText(mMainActivity, mVoScheduleMeeting.getMessage(), TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<VoScheduleMeeting> call, Throwable t) {
                mMainActivity.mUtility.HideProgress();
                TastyToast.makeText(mMainActivity, "Network connection issues.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
            }
        });

    }

    /**
     * Same request as editScheduleMeeting without meeting_id, sent to the create endpoint.
     */
    public void createScheduleMeeting() {
        mMainActivity.mUtility.ShowProgress();
        mStringStartDateTime = mStringStartDate + " " + mStringStartTime;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", mMainActivity.mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        hashMap.put("access_token", mMainActivity.mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
        hashMap.put("start_time", mStringStartDateTime);
        hashMap.put("time_zone", mStringTimeZone);
        hashMap.put("video_host", mStringVideoHost);
        hashMap.put("video_participant", mStringVideoParticipent);
        hashMap.put("topic", mStringTopic);
        hashMap.put("duration_hour", mStringDurationHour);
        hashMap.put("duration_minute", mStringDurationMin);
        hashMap.put("audio_host", mStringAudioHost);
        Call<VoScheduleMeeting> mCallScheduleMeeting = mMainActivity.mApiService.createSchedulMeeting(hashMap);
        mCallScheduleMeeting.enqueue(new Callback<VoScheduleMeeting>() {
            @Override
            public void onResponse(Call<VoScheduleMeeting> call, Response<VoScheduleMeeting> response) {
                mMainActivity.mUtility.HideProgress();
                VoScheduleMeeting mVoScheduleMeeting = response.body();
                if (mVoScheduleMeeting != null) {
                    // On success the whole back stack is cleared and the detail screen opens with
                    // the returned meeting. A non-1 success code only hides the progress here,
                    // with no message.
                    if (mVoScheduleMeeting.getSuccess() == 1) {
                        if (mVoScheduleMeeting.getMeeting_data_list() != null && mVoScheduleMeeting.getMeeting_data_list().size() > 0) {
                            if (isAddToCelender)
                                addEventInCalender(mVoScheduleMeeting.getMeeting_data_list().get(0).getId());
                            mMainActivity.removeAllFragmentFromBack();
                            FragmentScheduleMeetingDetail mFragmentScheduleMeetingDetail = new FragmentScheduleMeetingDetail();
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("VoScheduleMeetingData", mVoScheduleMeeting.getMeeting_data_list().get(0));
                            mMainActivity.replacesFragment(mFragmentScheduleMeetingDetail, false, mBundle, 1);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VoScheduleMeeting> call, Throwable t) {
                mMainActivity.mUtility.HideProgress();
                TastyToast.makeText(mMainActivity, "Network connection issues.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
            }
        });

    }

    /**
     * The layout is set on each opening, so the listeners below bind to freshly inflated views.
     * Every option except Cancel copies its own text into the form's audio label and closes the
     * dialog.
     */
    public void audioOptionDialog() {
        mDialogAudioOption.setContentView(R.layout.dailog_audio_option);
        mTextViewDialogCancel = (TextView) mDialogAudioOption.findViewById(R.id.dailog_audio_option_txt_cancel);
        mTextViewDialogDeviceOnly = (TextView) mDialogAudioOption.findViewById(R.id.dailog_audio_option_txt_device_only);
        mTextViewDialogTelePhoneOnly = (TextView) mDialogAudioOption.findViewById(R.id.dailog_audio_option_txt_tele_only);
        mTextViewDialogTelePhoneDeviceOnly = (TextView) mDialogAudioOption.findViewById(R.id.dailog_audio_option_txt_tele_device);
        mTextViewDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogAudioOption.dismiss();
            }
        });
        mTextViewDialogDeviceOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogAudioOption.dismiss();
                mTextViewAudioOption.setText(mTextViewDialogDeviceOnly.getText().toString());
            }
        });
        mTextViewDialogTelePhoneOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogAudioOption.dismiss();
                mTextViewAudioOption.setText(mTextViewDialogTelePhoneOnly.getText().toString());
            }
        });
        mTextViewDialogTelePhoneDeviceOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogAudioOption.dismiss();
                mTextViewAudioOption.setText(mTextViewDialogTelePhoneDeviceOnly.getText().toString());
            }
        });
        mDialogAudioOption.show();

    }

    @SuppressLint("NewApi")
    public void addEventInCalender(String mStringFaceMEID) {
        ContentValues l_event = new ContentValues();
        l_event.put("calendar_id", 1);
        l_event.put("title", "FaceMe meeting invitation - " + mMainActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME) + "'s FaceMe Meeting");
        l_event.put("description", "Hi there,\n\n" + mMainActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME) + "is inviting you to a scheduled meeting. \n\nJoin from PC, Mac, iOS or Android:https://faceme.example/join/" + mStringFaceMEID + "\n\n");
        l_event.put("eventLocation", "https://faceme.example/join/" + mStringFaceMEID);
        l_event.put("eventTimezone", mStringTimeZone);
        try {
            // The start is a wall time in mStringTimeZone, so it is read in that zone. Duration
            // is added to the start, e.g. 14:30 + "01" h + "45" min gives an end of 16:15.
            SimpleDateFormat mSimpleDateFormatZone = (SimpleDateFormat) mSimpleDateFormat.clone();
            mSimpleDateFormatZone.setTimeZone(TimeZone.getTimeZone(mStringTimeZone));
            // If parsing fails, dtstart and dtend are left out and the insert is still tried. The
            // Integer.parseInt calls on the duration strings sit outside this catch.
            Calendar mCalendarStartDate = toCalendar(mSimpleDateFormatZone.parse(mStringStartDateTime));
            l_event.put("dtstart", mCalendarStartDate.getTimeInMillis());
            mCalendarStartDate.add(Calendar.HOUR, Integer.parseInt(mStringDurationHour));
            mCalendarStartDate.add(Calendar.MINUTE, Integer.parseInt(mStringDurationMin));
            l_event.put("dtend", mCalendarStartDate.getTimeInMillis());
        } catch (ParseException e) {
            System.out.println("addEvent ParseException..." + e.toString());
        }
        l_event.put("allDay", "0");
        l_event.put("eventStatus", 1);
        l_event.put("hasAlarm", 1);

        Uri l_eventUri;
        // API level 8 and later use the com.android.calendar authority; earlier releases use the
        // plain calendar authority.
        if (Build.VERSION.SDK_INT >= 8) {
            l_eventUri = Uri.parse("content://com.android.calendar/events");
        } else {
            l_eventUri = Uri.parse("content://calendar/events");
        }
        ContentResolver cr = mMainActivity.getContentResolver();
        Uri event = cr.insert(l_eventUri, l_event);
        // Without an event row, e.g. when calendar 1 is missing, there is nothing to remind of.
        if (event == null)
            return;

        // The reminder is tied to the new event by the numeric ID in the last segment of the
        // returned URI. Method 1 is set with a lead time of 15 minutes.
        Uri REMINDERS_URI = Uri.parse(getCalendarUriBase(mMainActivity) + "reminders");
        ContentValues l_event1 = new ContentValues();
        l_event1.put("event_id", Long.parseLong(event.getLastPathSegment()));
        l_event1.put("method", 1);
        l_event1.put("minutes", "15");
        cr.insert(REMINDERS_URI, l_event1);
    }

    /**
     * Wraps a Date in a default-zone Calendar. The instant is unchanged, so getTimeInMillis and
     * adding hours or minutes do not depend on that zone.
     */
    public Calendar toCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * Probes the old calendar authority first, then the newer one. It returns the base URI with a
     * trailing slash for the first one that yields a cursor, or null when neither does. Query
     * exceptions are swallowed, and a failed query counts as no cursor.
     */
    private String getCalendarUriBase(Activity act) {

        String calendarUriBase = null;
        Uri calendars = Uri.parse("content://calendar/calendars");
        Cursor managedCursor = null;
        try {
            managedCursor = act.managedQuery(calendars, null, null, null, null);
        } catch (Exception e) {
        }
        if (managedCursor != null) {
            calendarUriBase = "content://calendar/";
        } else {
            calendars = Uri.parse("content://com.android.calendar/calendars");
            try {
                managedCursor = act.managedQuery(calendars, null, null, null, null);
            } catch (Exception e) {
            }
            if (managedCursor != null) {
                calendarUriBase = "content://com.android.calendar/";
            }
        }
        return calendarUriBase;
    }

    /**
     * The listener is called only after a successful edit, once the screen has been popped. It
     * must be set before the edit request completes.
     */
    public void setOnMeetingEdit(onMeetingEdit mOnMeetingEdit) {
        this.mOnMeetingEdit = mOnMeetingEdit;
    }
}
