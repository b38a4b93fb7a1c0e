/*
 * Loads the user's scheduled meetings from the API and lists them, showing each start time
 * converted from the meeting's own time zone to the device's zone. getScheduleMeetingList replaces
 * mArrayListScheduleMeeting, and the adapter reads that field directly by index. Tapping a row
 * opens a detail screen whose back callback removes a meeting by id. Tapping a row's start control
 * sets isAudioOff and isVideoOff, then opens a dialog that stores the meeting type on MainActivity
 * and calls startZoomMeetingApi, which hands the server's result to
 * MainActivity.startInstantMeeting. The fetch starts in onCreate, but its response writes to views
 * that onCreateView assigns.
 */
package com.renvavan.facemeapp.fragments;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavan.facemeapp.MainActivity;
import com.renvavan.facemeapp.R;
import com.renvavan.facemeapp.VO.VoScheduleMeetingData;
import com.renvavan.facemeapp.VO.VoScheduleMeetingList;
import com.renvavan.facemeapp.VO.VoStartZoomMeeting;
import com.renvavan.facemeapp.helper.Constant;
import com.renvavan.facemeapp.interfaces.onBackPress;
import com.renvavan.facemeapp.interfaces.onMeetingEnd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentScheduleMeetingList extends Fragment {
    View createView;
    MainActivity mMainActivity;
    RecyclerView mRecyclerViewMeetingList;
    TextView mTextViewEmpty;

    public Dialog mDialogSelectMeetingType;
    ImageView mImageViewDialogClose;
    TextView mTextView1TO1Meeting, mTextViewGroupMeeting;
    ScheduleMeetingListAdpter mScheduleMeetingListAdpter;
    ArrayList<VoScheduleMeetingData> mArrayListScheduleMeeting = new ArrayList<>();
    /**
     * Parses the server's starting_time values. One instance serves every row, and
     * onBindViewHolder resets its zone before each parse.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Output pattern with day, short month name, year and a 12-hour clock followed by the AM/PM
     * marker.
     */
    SimpleDateFormat mSimpleDateFormatConverted = new SimpleDateFormat("dd MMM yyyy hh:mm:ss aa");

    /**
     * The start tap sets these two flags, and the startZoomMeetingApi response reads them, so the
     * values from the most recent tap are the ones used.
     */
    boolean isVideoOff = false;
    boolean isAudioOff = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be MainActivity, otherwise it throws ClassCastException.
        mMainActivity = (MainActivity) getActivity();
        getScheduleMeetingList();

        // The dialog is built once and reused; showSelectionDialog sets its content again each
        // time it opens.
        mDialogSelectMeetingType = new Dialog(mMainActivity);
        mDialogSelectMeetingType.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // requestWindowFeature must run before any setContentView, which is why the title is
        // removed here rather than in showSelectionDialog.
        mDialogSelectMeetingType.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createView = inflater.inflate(R.layout.fragment_meeting_hosted, container, false);

        // Configures MainActivity's shared header and bottom bar for this screen: back is shown,
        // while Done and the bottom bar are hidden.
        mMainActivity.mImageViewBack.setVisibility(View.VISIBLE);
        mMainActivity.mTextViewHeader.setText(getResources().getString(R.string.str_upcoming_meeting_title));
        mMainActivity.mTextViewDone.setVisibility(View.GONE);
        mMainActivity.mBottomBar.setVisibility(View.GONE);

        mRecyclerViewMeetingList = (RecyclerView) createView.findViewById(R.id.fragment_meeting_hosted_recycler_view);
        mTextViewEmpty = (TextView) createView.findViewById(R.id.fragment_meeting_hosted_txt_empty);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mMainActivity);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewMeetingList.setLayoutManager(mLinearLayoutManager);

        // The adapter holds no copy of the data; getItemCount and onBindViewHolder read
        // mArrayListScheduleMeeting, so a replaced list is picked up on the next layout pass.
        mScheduleMeetingListAdpter = new ScheduleMeetingListAdpter();
        mRecyclerViewMeetingList.setAdapter(mScheduleMeetingListAdpter);

        mTextViewEmpty.setText("No schedule meeting found.");
        // After a meeting ends, the list is fetched again after a 250 ms delay so it reflects the
        // server's current state.
        mMainActivity.setOnMeetingEnd(new onMeetingEnd() {
            @Override
            public void endMeeting() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getScheduleMeetingList();
                    }
                }, 250);
            }
        });

        // When the view is rebuilt for the same fragment instance, the list may already hold
        // fetched data, so visibility is set from its current size rather than waiting for a new
        // response.
        if (mArrayListScheduleMeeting.size() > 0) {
            mRecyclerViewMeetingList.setVisibility(View.VISIBLE);
            mTextViewEmpty.setVisibility(View.GONE);
        } else {
            mRecyclerViewMeetingList.setVisibility(View.GONE);
            mTextViewEmpty.setVisibility(View.VISIBLE);
        }
        return createView;
    }

    /**
     * Posts the stored user id and access token. A non-null body always replaces the list. The
     * list is filled only when success is 1 and data is non-empty, so any other answer leaves it
     * empty. A null body keeps the previous list. Either way, the adapter is rebuilt and the
     * empty-state text is toggled. A network failure only hides the progress indicator.
     */
    public void getScheduleMeetingList() {
        mMainActivity.mUtility.ShowProgress();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", mMainActivity.mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        hashMap.put("access_token", mMainActivity.mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));

        Call<VoScheduleMeetingList> mCallScheduleMeetingList = mMainActivity.mApiService.listSchedulMeeting(hashMap);
        mCallScheduleMeetingList.enqueue(new Callback<VoScheduleMeetingList>() {
            @Override
            public void onResponse(Call<VoScheduleMeetingList> call, Response<VoScheduleMeetingList> response) {
                VoScheduleMeetingList mVoScheduleMeetingList = response.body();
                mMainActivity.mUtility.HideProgress();
                if (mVoScheduleMeetingList != null) {
                    // A fresh list is assigned rather than cleared, and the adapter created below
                    // reads this new field value.
                    mArrayListScheduleMeeting = new ArrayList<>();
                    if (mVoScheduleMeetingList.getSuccess() == 1) {
                        if (mVoScheduleMeetingList.getData() != null && mVoScheduleMeetingList.getData().size() > 0) {
                            mArrayListScheduleMeeting.addAll(mVoScheduleMeetingList.getData());
                        }
                    }
                }
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mMainActivity);
                mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecyclerViewMeetingList.setLayoutManager(mLinearLayoutManager);

                // A new adapter replaces the old one instead of calling notifyDataSetChanged,
                // which forces every row to rebind against the new list.
                mScheduleMeetingListAdpter = new ScheduleMeetingListAdpter();
                mRecyclerViewMeetingList.setAdapter(mScheduleMeetingListAdpter);

                if (mArrayListScheduleMeeting.size() > 0) {
                    mRecyclerViewMeetingList.setVisibility(View.VISIBLE);
                    mTextViewEmpty.setVisibility(View.GONE);
                } else {
                    mRecyclerViewMeetingList.setVisibility(View.GONE);
                    mTextViewEmpty.setVisibility(View.VISIBLE);
                    mTextViewEmpty.setText("No schedule meeting found.");
                }
            }

            @Override
            public void onFailure(Call<VoScheduleMeetingList> call, Throwable t) {
                mMainActivity.mUtility.HideProgress();
            }
        });
    }

    /**
     * Binds one meeting per row. tz is captured once, when the adapter is constructed, so all rows
     * use the device zone from that moment.
     */
    public class ScheduleMeetingListAdpter extends RecyclerView.Adapter<ScheduleMeetingListAdpter.ViewHolder> {
        private final View.OnClickListener mOnClickListener = new MyOnClickListener();
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mMainActivity).inflate(R.layout.row_schedule_meeting, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            try {
                System.out.println("starting_time..." + mArrayListScheduleMeeting.get(position).getStarting_time());
                // Parsing uses the meeting's schedule_time_zone; TimeZone.getTimeZone falls back
                // to GMT for an ID it does not recognise. For example, 10:00:00 in a UTC+5:30 zone
                // is shown on a UTC+0 device as 04:30:00 AM.
                mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone(mArrayListScheduleMeeting.get(position).getSchedule_time_zone()));
                Date mDate = mSimpleDateFormat.parse(mArrayListScheduleMeeting.get(position).getStarting_time());
                mSimpleDateFormatConverted.setTimeZone(TimeZone.getTimeZone(tz.getID()));
                holder.mTextViewMeetingTime.setText(mSimpleDateFormatConverted.format(mDate));
            } catch (ParseException e) {
                // On a parse failure, the stack trace is printed and the row still gets its topic,
                // id and host filled below.
                e.printStackTrace();
                // A reused row must not keep another meeting's time.
                holder.mTextViewMeetingTime.setText("");
            }

            holder.mTextViewMeetingTopic.setText("Topic : " + mArrayListScheduleMeeting.get(position).getTopic());
            // The id is shown grouped by formatId, for example "123456789" becomes "123-456-789".
            holder.mTextViewMeetingID.setText("Meeting ID : " + formatId(mArrayListScheduleMeeting.get(position).getId()));
            holder.mTextViewHostName.setText("Host : " + mArrayListScheduleMeeting.get(position).getFirst_name() + " " + mArrayListScheduleMeeting.get(position).getLast_name());

            // The listener is replaced on every bind and reads the meeting by the position
            // captured at bind time.
            holder.mTextViewStartMeeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both flags are cleared first so that values from an earlier tap cannot carry
                    // over. A value of "1" in audio or video_host means that stream starts off.
                    isAudioOff = false;
                    isVideoOff = false;
                    if (mArrayListScheduleMeeting.get(position).getAudio().equalsIgnoreCase("1")) {
                        isAudioOff = true;
                    }
                    if (mArrayListScheduleMeeting.get(position).getVideo_host().equalsIgnoreCase("1")) {
                        isVideoOff = true;
                    }
                    // The meeting id and topic travel through the dialog to startZoomMeetingApi.
                    showSelectionDialog(mArrayListScheduleMeeting.get(position).getId(), mArrayListScheduleMeeting.get(position).getTopic());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mArrayListScheduleMeeting.size();
        }

        /**
         * Every row shares the fragment's single MyOnClickListener for whole-row taps. The start
         * control gets its own listener in onBindViewHolder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTextViewMeetingTime, mTextViewMeetingTopic, mTextViewMeetingID, mTextViewStartMeeting, mTextViewHostName;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(mOnClickListener);
                mTextViewMeetingTime = (TextView) itemView.findViewById(R.id.row_schedule_meeting_txt_meeting_time);
                mTextViewMeetingTopic = (TextView) itemView.findViewById(R.id.row_schedule_meeting_txt_meeting_topic);
                mTextViewMeetingID = (TextView) itemView.findViewById(R.id.row_schedule_meeting_txt_meeting_id);
                mTextViewStartMeeting = (TextView) itemView.findViewById(R.id.row_schedule_meeting_txt_meeting_start);
                mTextViewHostName = (TextView) itemView.findViewById(R.id.row_schedule_meeting_txt_meeting_host_name);
            }
        }
    }

    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // getChildLayoutPosition maps the tapped row view back to its index in
            // mArrayListScheduleMeeting.
            int itemPosition = mRecyclerViewMeetingList.getChildLayoutPosition(view);
            FragmentScheduleMeetingDetail mFragmentScheduleMeetingDetail = new FragmentScheduleMeetingDetail();
            // The detail screen reports an id on back. The first meeting whose id matches,
            // ignoring case, is removed, and if none matches the list is left unchanged. The
            // adapter and empty state are refreshed in both cases.
            mFragmentScheduleMeetingDetail.setOnBackPress(new onBackPress() {
                @Override
                public void onBack(String id) {
                    for (int i = 0; i < mArrayListScheduleMeeting.size(); i++) {
                        if (mArrayListScheduleMeeting.get(i).getId().equalsIgnoreCase(id)) {
                            mArrayListScheduleMeeting.remove(i);
                            break;
                        }
                    }
                    mScheduleMeetingListAdpter.notifyDataSetChanged();

                    if (mArrayListScheduleMeeting.size() > 0) {
                        mRecyclerViewMeetingList.setVisibility(View.VISIBLE);
                        mTextViewEmpty.setVisibility(View.GONE);
                    } else {
                        mRecyclerViewMeetingList.setVisibility(View.GONE);
                        mTextViewEmpty.setVisibility(View.VISIBLE);
                        mTextViewEmpty.setText("No schedule meeting found.");
                    }
                }
            });
            Bundle mBundle = new Bundle();
            // The selected meeting is passed as a Serializable under the key
            // "VoScheduleMeetingData".
            mBundle.putSerializable("VoScheduleMeetingData", mArrayListScheduleMeeting.get(itemPosition));
            mMainActivity.replacesFragment(mFragmentScheduleMeetingDetail, true, mBundle, 1);
        }
    }

    /**
     * Sets the dialog content again on each call and looks up its views, so the new listeners
     * capture this meeting's id and topic. Close only dismisses. 1-to-1 and group each dismiss,
     * store "one" or "group" in MainActivity.mStringMeetingType, then start the meeting.
     */
    public void showSelectionDialog(final String mStringMeetingID, final String mStringTopic) {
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
                mMainActivity.mStringMeetingType = "one";
                startZoomMeetingApi(mStringMeetingID, mStringTopic);
            }
        });

        mTextViewGroupMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogSelectMeetingType.dismiss();
                mMainActivity.mStringMeetingType = "group";
                startZoomMeetingApi(mStringMeetingID, mStringTopic);
            }
        });

        mDialogSelectMeetingType.show();
    }

    /**
     * Sends user id, token, meeting id, the type chosen in the dialog and the origin "schedule".
     * Only a non-null body with success 1 and non-null data starts a meeting. Every other outcome
     * just hides progress.
     */
    public void startZoomMeetingApi(String mStringMeetingID, String mStringTopic) {
        mMainActivity.mUtility.ShowProgress();

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", mMainActivity.mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        hashMap.put("access_token", mMainActivity.mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
        hashMap.put("meeting_id", mStringMeetingID);
        hashMap.put("meeting_type", mMainActivity.mStringMeetingType);
        hashMap.put("meeting_from", "schedule");

        System.out.println("startZoomMeetingApi..." + mStringMeetingID + " " + mMainActivity.mStringMeetingType);
        Call<VoStartZoomMeeting> mCallStartZoomMeeting = mMainActivity.mApiService.startZoomMeeting(hashMap);
        mCallStartZoomMeeting.enqueue(new Callback<VoStartZoomMeeting>() {
            @Override
            public void onResponse(Call<VoStartZoomMeeting> call, Response<VoStartZoomMeeting> response) {
                mMainActivity.mUtility.HideProgress();
                VoStartZoomMeeting mVoStartZoomMeeting = response.body();
                System.out.println("startZoomMeetingApi mVoStartZoomMeeting..." + (mVoStartZoomMeeting != null ? mVoStartZoomMeeting.getSuccess() : null));
                if (mVoStartZoomMeeting != null) {
                    if (mVoStartZoomMeeting.getSuccess() == 1) {
                        if (mVoStartZoomMeeting.getData() != null) {
                            // The returned id is saved under "mStringFaceMeID" before the meeting
                            // starts, and the same id is also passed to startInstantMeeting.
                            mMainActivity.mUtility.writeSharedPreferencesString("mStringFaceMeID", String.valueOf(mVoStartZoomMeeting.getData().getId()));
                            mMainActivity.startInstantMeeting(isVideoOff, isAudioOff, String.valueOf(mVoStartZoomMeeting.getData().getId()), mVoStartZoomMeeting.getData().getZoom_id(), mVoStartZoomMeeting.getData().getZoom_token(), String.valueOf(mVoStartZoomMeeting.getData().getZoom_meeting_id()), mVoStartZoomMeeting.getId_type());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VoStartZoomMeeting> call, Throwable t) {
                mMainActivity.mUtility.HideProgress();
                System.out.println("mVoStartZoomMeeting...." + t.toString());
            }
        });
    }

    /**
     * Splits the id into the first three characters, the next three and the remainder, joined by
     * dashes. For example, "1234567890" becomes "123-456-7890". The id needs at least six
     * characters, otherwise substring throws StringIndexOutOfBoundsException.
     */
    public String formatId(String strID) {
        StringBuilder s = new StringBuilder();
        s.append(strID.substring(0, 3)).append("-").append(strID.substring(3, 6)).append("-")
                .append(strID.substring(6, strID.length()));
        return s.toString();
    }
}
