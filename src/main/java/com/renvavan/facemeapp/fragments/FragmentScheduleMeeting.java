/*
 * Lets the user create a scheduled meeting or edit a passed-in one. Topic, start date and time,
 * duration, time zone and the host and participant switches are gathered into string fields and
 * posted to the meeting service. Arguments given to onCreate switch on edit mode. onCreateView
 * wires the pickers and switches, prefills from the passed meeting once, and on every rebuild
 * shifts the held start time into the selected zone. The activity's Done button checks date, time
 * and duration, then calls editScheduleMeeting or createScheduleMeeting. A successful reply can
 * add a device calendar event and reminder through addEventInCalender before navigating away.
 */
package com.renvavan.facemeapp.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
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
import com.renvavan.facemeapp.view.TimePickerPopWin;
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

/**
 * Fields hold the form's state between view rebuilds. The fragment instance survives when the time
 * zone screen replaces it, so values set before that are shown again when onCreateView runs.
 */
public class FragmentScheduleMeeting extends Fragment {
    MainActivity mMainActivity;
    View createView;
    TextView mTextViewToTime, mTextViewFromTime,mTextViewDate;
    /**
     * Form values are kept as strings because they go into the request map as they are. An empty
     * string marks an unset date, time or duration. Switch flags use '1' for on and '0' for off.
     * mStringMeetingID stays '0' unless edit arguments supply an id.
     */
    String mStringStartDate = "", mStringCurrentDate = "", mStringStartTime = "",mStringStartDateTime="",
            mStringDurationHour = "", mStringDurationMin = "", mStringTimeZone="1",mStringTopic="",mStringAudioHost="1"
            ,mStringVideoHost="1",mStringLastTimeZone="1",mStringVideoParticipent="0",mStringMeetingID="0",mStringParticipentVideoON="1";
    EditText mEditTextMeetingTopic;
    RelativeLayout mRelativeLayoutToTime,mRelativeLayoutFromTime,mRelativeLayoutDate,mRelativeAudioOption;
    SwitchCompat mSwitchCompatAddCalender,mSwitchCompatHostVideoOn,mSwitchCompatHostAudioOn,mSwitchCompatParticipentVideoOn;
    LinearLayout mLinearLayoutTimeZone;
    TextView mTextViewTimeZone,mTextViewAudioOption;
    public  Dialog mDialogAudioOption;
    TextView mTextViewDialogCancel,mTextViewDialogDeviceOnly,mTextViewDialogTelePhoneOnly,mTextViewDialogTelePhoneDeviceOnly;

    /**
     * Scratch values for a picker's initial selection, refreshed from the clock each time a picker
     * opens.
     */
    int mYear = 0, mMonth = 0, mDay = 0, mMinute = 0, mHour = 0;
    /**
     * Full timestamp pattern in the device's default zone. addEventInCalender clones it before
     * setting a zone, so this shared instance keeps the default zone.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat mSimpleFormatDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds today's date in the device zone. It is compared with the picked date to decide whether
     * the start time picker must stop at the current time.
     */
    SimpleDateFormat mSimpleFormatCurrentDate = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat mSimpleFormatTime = new SimpleDateFormat("HH:mm");
    /**
     * Meeting passed in for editing. It is cleared after its values are copied into the form, so
     * later view rebuilds keep the user's changes.
     */
    VoScheduleMeetingData mVoScheduleMeetingData=null;
    /**
     * Set only in onCreate; at Done it decides whether the request edits or creates.
     */
    boolean isEditMeeting=false;
    SimpleDateFormat mSimpleDateWeb = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Mirrors the calendar switch and is read only after a successful server reply.
     */
    boolean isAddToCelender=false;
    /**
     * Optional listener that receives the edited meeting after an edit succeeds; when null, no one
     * is told.
     */
    onMeetingEdit mOnMeetingEdit;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be MainActivity, since its header views, utility, API service and shared
        // zone fields are used throughout.
        mMainActivity = (MainActivity)getActivity();
        // The audio option dialog is built once here; audioOptionDialog fills in its content each
        // time it opens.
        mDialogAudioOption = new Dialog(mMainActivity, android.R.style.Theme_NoTitleBar_Fullscreen);
        mDialogAudioOption.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The no-title feature has to be requested before content is set, which only happens later
        // in audioOptionDialog.
        mDialogAudioOption.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogAudioOption.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Any arguments bundle puts the fragment in edit mode. The bundle must carry the meeting
        // under this key, because its id is read at once.
        if(getArguments() != null){
            mVoScheduleMeetingData=(VoScheduleMeetingData) getArguments().getSerializable("VoScheduleMeetingData");
            mStringMeetingID=mVoScheduleMeetingData.getId();
            isEditMeeting=true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createView = inflater.inflate(R.layout.fragment_schedule_meeting, container, false);
        // Reconfigures the host activity's shared header for this screen: back and Done are shown
        // and the bottom bar is hidden.
        mMainActivity.mImageViewBack.setVisibility(View.VISIBLE);
        mMainActivity.mTextViewHeader.setText(getResources().getString(R.string.str_schedule_meeting_title));
        mMainActivity.mTextViewDone.setVisibility(View.VISIBLE);
        mMainActivity.mBottomBar.setVisibility(View.GONE);
        mEditTextMeetingTopic=(EditText)createView.findViewById(R.id.fragment_schedule_meeting_edit_meeting_subject);
        mTextViewTimeZone=(TextView)createView.findViewById(R.id.fragment_schedulr_meeting_txt_time_zone);
        mTextViewToTime=(TextView)createView.findViewById(R.id.fragment_schedulr_meeting_txt_to);
        mTextViewFromTime=(TextView)createView.findViewById(R.id.fragment_schedulr_meeting_txt_from);
        mTextViewDate=(TextView)createView.findViewById(R.id.fragment_schedulr_meeting_txt_date);
        mSwitchCompatAddCalender=(SwitchCompat) createView.findViewById(R.id.fragment_schedulr_meeting_switch_add_calender);
        mSwitchCompatHostVideoOn=(SwitchCompat) createView.findViewById(R.id.fragment_schedulr_meeting_switch_start_video_off);
        mSwitchCompatHostAudioOn=(SwitchCompat) createView.findViewById(R.id.fragment_schedulr_meeting_switch_join_audio_off);
        mSwitchCompatParticipentVideoOn=(SwitchCompat) createView.findViewById(R.id.fragment_schedulr_meeting_switch_participent_video_on);
        // Each switch listener only records its state as '1' or '0'; nothing is sent until Done is
        // pressed.
        mSwitchCompatHostVideoOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    mStringVideoHost="1";
                }else{
                    mStringVideoHost="0";
                }
            }
        });
        mSwitchCompatHostAudioOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    mStringAudioHost="1";
                }else{
                    mStringAudioHost="0";
                }
            }
        });
        mSwitchCompatParticipentVideoOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    mStringParticipentVideoON="1";
                }else{
                    mStringParticipentVideoON="0";
                }
            }
        });
        mSwitchCompatAddCalender.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isAddToCelender=isChecked;
            }
        });
        mLinearLayoutTimeZone=(LinearLayout) createView.findViewById(R.id.fragment_schedule_meeting_linear_time_zone);
        mRelativeLayoutToTime=(RelativeLayout) createView.findViewById(R.id.fragment_schedulr_meeting_relative_to_time);
        mRelativeLayoutFromTime=(RelativeLayout) createView.findViewById(R.id.fragment_schedulr_meeting_relative_from_time);
        mRelativeLayoutDate=(RelativeLayout) createView.findViewById(R.id.fragment_schedulr_meeting_relative_date);

        mRelativeLayoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMainActivity.mUtility.hideKeyboard();
                openDatePickerDialog();
            }
        });

        mRelativeLayoutToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMainActivity.mUtility.hideKeyboard();
                // This picker sets the meeting's length, not a clock time: the picked hour and
                // minute become duration_hour and duration_minute, zero-padded.
                TimePickerPopWin timePickerPopWin = new TimePickerPopWin.Builder(mMainActivity, new TimePickerPopWin.OnTimePickListener() {
                    @Override
                    public void onTimePickCompleted(int hour, int minute, String amPm, String time) {
                        // For example, 1 hour 5 minutes is shown as '01:05' and stored as '01' and
                        // '05'.
                        mTextViewToTime.setText(getProperTimeFormat(hour) + ":" + getProperTimeFormat(minute));
                        mStringDurationHour = getProperTimeFormat(hour);
                        mStringDurationMin = getProperTimeFormat(minute);
                    }
                })
                        .textConfirm("CONFIRM").textCancel("CANCEL").btnTextSize(16).viewTextSize(25)
                        .colorCancel(Color.parseColor("#999999")).colorConfirm(Color.parseColor("#009900"))
                        .build();
                timePickerPopWin.showPopWin(mMainActivity);


            }
        });
        mRelativeLayoutFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMainActivity.mUtility.hideKeyboard();
                // The from-time picker writes both mStringStartTime and this label.
                openTimePickerDialog(mTextViewFromTime);
            }
        });
        mLinearLayoutTimeZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStringLastTimeZone=mStringTimeZone;
                mMainActivity.mUtility.hideKeyboard();
                // The zone list replaces this fragment and is added to the back stack. On return
                // only the view is rebuilt, the field values survive, and the chosen zone is read
                // back from MainActivity.
                FragmentSelectTimeZone mFragmentSelectTimeZone=new FragmentSelectTimeZone();
                mMainActivity.replacesFragment(mFragmentSelectTimeZone,true,null,0);
            }
        });

        // Restores labels from the fields after such a rebuild; on first creation they are still
        // empty.
        mTextViewDate.setText(mStringStartDate);
        if(!mStringDurationHour.equalsIgnoreCase("")) {
            mTextViewToTime.setText(mStringDurationHour + ":" + mStringDurationMin);
        }
        mMainActivity.mTextViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty topic falls back to the user's first name plus "'s Meeting", the same
                // text set as the field's hint, so a missing topic never blocks saving.
                mStringTopic=mEditTextMeetingTopic.getText().toString().trim();
                if(mStringTopic.equalsIgnoreCase("")){
                    mStringTopic=mMainActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME)+"'s Meeting";
                }
                // Checks run in this order and stop at the first missing value. The duration
                // counts as set once its minute part is filled.
                if (mStringStartDate.equalsIgnoreCase("")) {
                    TastyToast.makeText(mMainActivity, "Please select start date.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                } else if (mStringStartTime.equalsIgnoreCase("")) {
                    TastyToast.makeText(mMainActivity, "Please select from time.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                } else if (mStringDurationMin.equalsIgnoreCase("")) {
                    TastyToast.makeText(mMainActivity, "Please select duration time.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                }  else {
                    if(isEditMeeting){
                        editScheduleMeeting(mStringMeetingID);
                    }else {
                        createScheduleMeeting();
                    }
                }

            }
        });
        mEditTextMeetingTopic.setHint(mMainActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME)+"'s Meeting");
        // Recomputed in the device zone on every rebuild.
        mStringCurrentDate = mSimpleFormatCurrentDate.format(new Date());
        // Prefills from the meeting being edited. This runs only for the first view, because the
        // meeting is cleared below.
        if(mVoScheduleMeetingData!=null){
            mStringStartDateTime=mVoScheduleMeetingData.getStarting_time();
            mStringDurationHour = mVoScheduleMeetingData.getSchedule_hour();
            mStringDurationMin = mVoScheduleMeetingData.getSchedule_min();
            mStringTimeZone = mVoScheduleMeetingData.getSchedule_time_zone();
            mStringTopic = mVoScheduleMeetingData.getTopic();
            // The audio and video host flags keep their default '1' when the server value is null
            // or empty.
            if(mVoScheduleMeetingData.getAudio()!=null && !mVoScheduleMeetingData.getAudio().equalsIgnoreCase("")){
                mStringAudioHost=mVoScheduleMeetingData.getAudio();
            }
            if(mVoScheduleMeetingData.getVideo_host()!=null && !mVoScheduleMeetingData.getVideo_host().equalsIgnoreCase("")){
                mStringVideoHost=mVoScheduleMeetingData.getVideo_host();
            }
            // Switches are only turned on here, never off, so a '0' flag leaves a switch as the
            // layout defines it.
            if(mStringAudioHost!=null) {
                if (mStringAudioHost.equalsIgnoreCase("1")) {
                    mSwitchCompatHostAudioOn.setChecked(true);
                }
            }
            if(mStringAudioHost!=null) {
                if (mStringVideoHost.equalsIgnoreCase("1")) {
                    mSwitchCompatHostVideoOn.setChecked(true);
                }
            }
            mEditTextMeetingTopic.setText(mStringTopic);
            mTextViewTimeZone.setText(mStringTimeZone);
            // The server time is parsed in the device zone and split into a date and an HH:mm
            // time. If parsing fails, both stay empty and Done asks for a date.
            try {
                Date mDate=mSimpleDateWeb.parse(mStringStartDateTime);
                mStringStartDateTime=mSimpleDateFormat.format(mDate);
                mStringStartDate=mSimpleFormatDate.format(mDate);
                mStringStartTime=mSimpleFormatTime.format(mDate);
                mTextViewDate.setText(mSimpleFormatDate.format(mDate));
                mTextViewFromTime.setText(mSimpleFormatTime.format(mDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Seeds the shared selection in the same id@@label form that the else branch splits,
            // using the zone id for both parts.
            mMainActivity.mStringSelectedTimeZone=mVoScheduleMeetingData.getSchedule_time_zone()+"@@"+mVoScheduleMeetingData.getSchedule_time_zone();
            // The label is rebuilt from integers so that server values are zero-padded: '1' and
            // '5' show as '01:05'. Both values must be numeric, or parseInt throws.
            if(mStringDurationHour!=null && !mStringDurationHour.equalsIgnoreCase("") && mStringDurationMin!=null && !mStringDurationMin.equalsIgnoreCase("")){
                mTextViewToTime.setText(String.format("%s:%s",getProperTimeFormat(Integer.parseInt(mStringDurationHour)), getProperTimeFormat(Integer.parseInt(mStringDurationMin))));
            }
            mVoScheduleMeetingData=null;
            // Recording the meeting's zone as the last selection makes the shift below keep the
            // prefilled time unchanged, since the source and target zones match.
            mMainActivity.mStringLastSelectedTimeZone=mStringTimeZone;
        }else {
            // Without edit data, a zone chosen on the zone screen wins. It is split on '@@' into
            // the id, which is sent to the server, and the label, which is shown. Otherwise the
            // device's zone id is used and is also stored as the last selection.
            if(!mMainActivity.mStringSelectedTimeZone.equalsIgnoreCase("")) {
                String[] mStringData = mMainActivity.mStringSelectedTimeZone.split("@@");
                mTextViewTimeZone.setText(mStringData[1]);
                mStringTimeZone = mStringData[0];
            }else {
                Calendar cal = Calendar.getInstance();
                TimeZone tz = cal.getTimeZone();
                mStringTimeZone=tz.getID();
                mMainActivity.mStringLastSelectedTimeZone=tz.getID();
                mTextViewTimeZone.setText(tz.getDisplayName(false, TimeZone.SHORT));
            }
        }

        // Re-expresses the held start time in the current zone. It is parsed in the zone
        // MainActivity records as last selected and formatted in mStringTimeZone, e.g. 10:00 at
        // UTC+2 is 08:00 UTC and becomes 09:00 at UTC+1. Only hours and minutes are parsed, so
        // each zone's offset on the epoch day applies. Any failure leaves the time unchanged.
        if(!mStringStartTime.equalsIgnoreCase("")) {
            try {
                DateFormat timeFormat = new SimpleDateFormat("HH:mm");
                timeFormat.setTimeZone(TimeZone.getTimeZone(mMainActivity.mStringLastSelectedTimeZone));
                Date d = timeFormat.parse(mStringStartTime);
                timeFormat.setTimeZone(TimeZone.getTimeZone(mStringTimeZone));
                mStringStartTime=timeFormat.format(d);
            } catch (Exception pe)
            {
                System.out.println("Exception..."+pe.toString());
            }
        }
        // The start label always shows the possibly shifted time, replacing the value written
        // during prefill.
        mTextViewFromTime.setText(mStringStartTime);
        return createView;
    }

    /**
     * The keyboard is hidden whenever this view is torn down, including when the zone list
     * replaces it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMainActivity.mUtility.hideKeyboard();
    }

    /**
     * Opens a date picker preset to today and stores the choice as yyyy-MM-dd.
     */
    public void openDatePickerDialog() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(mMainActivity, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based, so one is added before padding: month index 2
                // and day 7 give '03' and '07'.
                mStringStartDate = getProperTimeFormat(year) + "-" + getProperTimeFormat((monthOfYear + 1)) + "-" + getProperTimeFormat(dayOfMonth);
                mTextViewDate.setText(mStringStartDate);

            }
        }, mYear, mMonth, mDay);
        // The minimum is set ten seconds in the past so that today itself stays selectable while
        // earlier days are blocked.
        datePickerDialog.getDatePicker().setMinDate(new Date().getTime() - 10000);
        datePickerDialog.show();
    }

    /**
     * Opens a 24-hour picker preset to the current time in the selected zone, or in the device
     * zone when none is selected. The pick is stored as zero-padded HH:mm in mStringStartTime and
     * in the given label.
     */
    public void openTimePickerDialog(final TextView mTextViewTime) {
        Calendar c = Calendar.getInstance();
        if(mMainActivity.mStringSelectedTimeZone.equalsIgnoreCase("")) {
            c.setTimeZone(TimeZone.getDefault());
        }else {
            String[] mStringData = mMainActivity.mStringSelectedTimeZone.split("@@");
            c.setTimeZone(TimeZone.getTimeZone(mStringData[0]));
        }
        // These values are both the picker's preset and, for today, its lower bound.
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        // Launch Time Picker Dialog
        RangeTimePickerDialog mTimePicker = new RangeTimePickerDialog(mMainActivity,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour,
                                          int selectedMinute) {
                        Log.d("TAG", "inside OnTimeSetListener");
                        mTextViewTime.setText(getProperTimeFormat(selectedHour) + ":" + getProperTimeFormat(selectedMinute));
                        mStringStartTime = getProperTimeFormat(selectedHour) + ":" + getProperTimeFormat(selectedMinute);
                    }
                }, mHour, mMinute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        // When no date is chosen yet, or the date equals today in the device zone, times before
        // now are blocked. On any later date the whole day from 00:00 is allowed.
        if (mStringStartDate.equalsIgnoreCase("") || mStringStartDate.equalsIgnoreCase(mStringCurrentDate)) {
            mTimePicker.setMin(mHour,mMinute);
        } else {
            mTimePicker.setMin(0,0);
        }
        mTimePicker.isTitleUpdate(true);
        mTimePicker.show();

    }

    /**
     * Left-pads values below 10 with one zero, e.g. 7 gives '07' and 42 gives '42'. Values of 10
     * and above, such as a year, are returned unchanged.
     */
    public String getProperTimeFormat(int intTime) {
        if (intTime < 10) {
            return "0" + intTime;
        } else {
            return intTime + "";
        }
    }

    /**
     * Sends the form as an edit of the given meeting id. The progress indicator is shown here and
     * hidden in both callbacks, so it clears on reply or on network failure.
     */
    public void editScheduleMeeting(String mStringMeetingID){
        mMainActivity.mUtility.ShowProgress();
        // Seconds are appended, so a start of '09:30' is sent as '09:30:00' after the date.
        mStringStartDateTime=mStringStartDate+" "+mStringStartTime+":00";
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("user_id",mMainActivity.mUtility.getAppPrefString(Constant.PREFS_USER_ID)) ;
        hashMap.put("access_token",mMainActivity.mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
        hashMap.put("topic",mStringTopic);
        hashMap.put("start_time",mStringStartDateTime);
        hashMap.put("time_zone",mStringTimeZone);
        hashMap.put("video_participant",mStringParticipentVideoON);
        hashMap.put("duration_hour",mStringDurationHour);
        hashMap.put("duration_minute",mStringDurationMin);
        hashMap.put("video_host",mStringVideoHost);
        hashMap.put("audio_host",mStringAudioHost);
        hashMap.put("meeting_id",mStringMeetingID);
        // The call runs asynchronously; Retrofit on Android delivers these callbacks on the main
        // thread, where views and toasts can be touched.
        Call<VoScheduleMeeting> mCallScheduleMeeting=mMainActivity.mApiService.editSchedulMeeting(hashMap);
        mCallScheduleMeeting.enqueue(new Callback<VoScheduleMeeting>() {
            @Override
            public void onResponse(Call<VoScheduleMeeting> call, Response<VoScheduleMeeting> response) {
                mMainActivity.mUtility.HideProgress();
                VoScheduleMeeting mVoScheduleMeeting=response.body();
                if(mVoScheduleMeeting!=null){
                    // Nothing happens on success with an empty list. A refusal toasts the server's
                    // message, and a network failure toasts that the network failed.
                    if(mVoScheduleMeeting.getSuccess()==1){
                        if(mVoScheduleMeeting.getMeeting_data_list()!=null && mVoScheduleMeeting.getMeeting_data_list().size()>0){
                            // The calendar event uses the id the server returned, not the id this
                            // fragment held.
                            if(isAddToCelender){
                                addEventInCalender(mVoScheduleMeeting.getMeeting_data_list().get(0).getId());
                            }
                            // Navigation back happens first, then the listener receives the first
                            // returned meeting so the previous screen can show the update.
                            mMainActivity.onBackPressed();
                            if(mOnMeetingEdit!=null){
                                mOnMeetingEdit.onEdit(mVoScheduleMeeting.getMeeting_data_list().get(0));
                            }

                        }
                    }else {
                        TastyToast.makeText(mMainActivity,mVoScheduleMeeting.getMessage(),TastyToast.LENGTH_LONG,TastyToast.ERROR).show();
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
     * Creates a meeting from the form. A reply that is not successful, or has no body or no
     * meetings, hides the progress and shows nothing.
     */
    public void createScheduleMeeting() {
        mMainActivity.mUtility.ShowProgress();
        // Unlike an edit, the start is sent as 'date HH:mm' without seconds.
        mStringStartDateTime=mStringStartDate+" "+mStringStartTime;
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
        hashMap.put("audio_host",mStringAudioHost);
        hashMap.put("video_participant",mStringParticipentVideoON);
        Call<VoScheduleMeeting> mCallScheduleMeeting = mMainActivity.mApiService.createSchedulMeeting(hashMap);
        mCallScheduleMeeting.enqueue(new Callback<VoScheduleMeeting>() {
            @Override
            public void onResponse(Call<VoScheduleMeeting> call, Response<VoScheduleMeeting> response) {
                mMainActivity.mUtility.HideProgress();
                VoScheduleMeeting mVoScheduleMeeting = response.body();
                if (mVoScheduleMeeting != null) {
                    if (mVoScheduleMeeting.getSuccess() == 1) {
                        if (mVoScheduleMeeting.getMeeting_data_list() != null && mVoScheduleMeeting.getMeeting_data_list().size() > 0) {
                            if(isAddToCelender){
                                addEventInCalender(mVoScheduleMeeting.getMeeting_data_list().get(0).getId());
                            }
                            // On success the back stack is cleared and the detail screen opens
                            // with the first returned meeting, so going back does not return to
                            // this form.
                            mMainActivity.removeAllFragmentFromBack();
                            FragmentScheduleMeetingDetail mFragmentScheduleMeetingDetail=new FragmentScheduleMeetingDetail();
                            Bundle mBundle=new Bundle();
                            mBundle.putSerializable("VoScheduleMeetingData", mVoScheduleMeeting.getMeeting_data_list().get(0));
                            mMainActivity.replacesFragment(mFragmentScheduleMeetingDetail,false,mBundle,1);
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
     * Fills the prebuilt dialog each time it opens, inflating the layout again and attaching fresh
     * listeners. Each option dismisses the dialog and copies its own label into
     * mTextViewAudioOption; cancel only dismisses.
     */
    public void audioOptionDialog(){
        mDialogAudioOption.setContentView(R.layout.dailog_audio_option);
        mTextViewDialogCancel=(TextView)mDialogAudioOption.findViewById(R.id.dailog_audio_option_txt_cancel);
        mTextViewDialogDeviceOnly=(TextView)mDialogAudioOption.findViewById(R.id.dailog_audio_option_txt_device_only);
        mTextViewDialogTelePhoneOnly=(TextView)mDialogAudioOption.findViewById(R.id.dailog_audio_option_txt_tele_only);
        mTextViewDialogTelePhoneDeviceOnly=(TextView)mDialogAudioOption.findViewById(R.id.dailog_audio_option_txt_tele_device);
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
    /**
     * Writes the meeting into the calendar with id 1 through the calendar content provider, then
     * adds a reminder to the new event. The title, description and location include the user's
     * first name and a join address ending in the given meeting id.
     */
    public void addEventInCalender(String mStringFaceMEID){
        ContentValues l_event = new ContentValues();
        l_event.put("calendar_id", 1);
        l_event.put("title", "FaceMe meeting invitation - "+mMainActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME)+"'s FaceMe Meeting");
        l_event.put("description", "Hi there,\n\n"+mMainActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME)+"is inviting you to a scheduled meeting. \n\n"+"Join from PC, Mac, iOS or Android:"+"https://meetings.example/join/"+mStringFaceMEID+"\n\n");
        l_event.put("eventLocation", "https://meetings.example/join/"+mStringFaceMEID);
        // The event's zone is the meeting's zone id, matching how the start is parsed below.
        l_event.put("eventTimezone", mStringTimeZone);
        try {
            // The start is a wall time in the meeting's zone, so it is read in that zone.
            SimpleDateFormat mSimpleDateFormatZone = (SimpleDateFormat) mSimpleDateFormat.clone();
            mSimpleDateFormatZone.setTimeZone(TimeZone.getTimeZone(mStringTimeZone));
            // The ':00 ' suffix completes a create's 'date HH:mm' to the full pattern. After an
            // edit the string already has seconds, and DateFormat.parse stops after the pattern,
            // so the trailing text is not read.
            Calendar mCalendarStartDate = (toCalendar(mSimpleDateFormatZone.parse(mStringStartDateTime+":00 ")));
            l_event.put("dtstart", mCalendarStartDate.getTimeInMillis());
            // The end is the start plus the duration, e.g. 09:30 with '01' and '15' ends at 10:45.
            // A parse failure leaves dtstart and dtend unset, and the insert still runs.
            mCalendarStartDate.add(Calendar.HOUR, Integer.parseInt(mStringDurationHour));
            mCalendarStartDate.add(Calendar.MINUTE,Integer.parseInt(mStringDurationMin));
            l_event.put("dtend", mCalendarStartDate.getTimeInMillis());
        } catch (ParseException e) {
            System.out.println("addEvent ParseException..."+e.toString());
        }
        l_event.put("allDay", "0");
        l_event.put("eventStatus", 1);
        l_event.put("hasAlarm", 1);
        Uri l_eventUri;
        // The newer calendar authority is used from API level 8 on; the older name applies only
        // below it.
        if (Build.VERSION.SDK_INT >= 8)
        {
            l_eventUri = Uri.parse("content://com.android.calendar/events");
        } else
        {
            l_eventUri = Uri.parse("content://calendar/events");
        }
        ContentResolver cr = mMainActivity.getContentResolver();
        Uri event = cr.insert(l_eventUri, l_event);
        // Without an event row, e.g. when calendar 1 is missing, there is nothing to remind of.
        if (event == null)
            return;
        // The reminder URI base comes from getCalendarUriBase and may differ from the event
        // authority. The new event's id is taken from the last segment of the returned URI, with a
        // minutes value of 15.
        Uri REMINDERS_URI = Uri.parse( getCalendarUriBase(mMainActivity)+"reminders" );
        ContentValues l_event1 = new ContentValues();
        l_event1.put( "event_id", Long.parseLong(event.getLastPathSegment()));
        l_event1.put( "method", 1 );
        l_event1.put( "minutes", "15" );
        cr.insert(REMINDERS_URI, l_event1);
    }
    /**
     * Wraps a Date in a Calendar in the device zone. The millisecond value stays the same instant,
     * so the later hour and minute additions add elapsed time.
     */
    public Calendar toCalendar(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }
    /**
     * Tries the older calendar authority first, then the newer one, and returns the base of the
     * first whose calendars query yields a cursor, ending in '/'. Query exceptions are swallowed
     * and treated like a null cursor; if both fail, the result is null.
     */
    private String getCalendarUriBase(Activity act) {
        Uri calendars;
        String calendarUriBase = null;
        calendars = Uri.parse("content://calendar/calendars");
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
     * Registers the listener that editScheduleMeeting calls after a successful edit; it should be
     * set before Done is pressed.
     */
    public void setOnMeetingEdit(onMeetingEdit mOnMeetingEdit){
        this.mOnMeetingEdit=mOnMeetingEdit;
    }
}
