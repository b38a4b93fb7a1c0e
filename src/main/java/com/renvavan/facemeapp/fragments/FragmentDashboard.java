/*
 * Shows the home dashboard: it fetches the user's scheduled meetings, lists at most two of them,
 * and lets the user start an instant or a scheduled meeting through one shared type-selection
 * dialog. onCreateView wires the tiles and buttons to fragment navigation on MainActivity and
 * calls getScheduleMeetingList, which rebuilds mArrayListScheduleMeeting and a fresh
 * ScheduleMeetingListAdpter on each response. Starting a meeting goes through showSelectionDialog
 * or showSdheduleSelectionDialog, which write the chosen type into mActivity.mStringMeetingType
 * before calling startZoomMeetingApi or startScheduleZoomMeetingApi. Both of those post to the
 * same startZoomMeeting endpoint and pass the returned ids to mActivity.startInstantMeeting, while
 * an onMeetingEnd hook reloads the list after a meeting ends.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentDashboard extends Fragment {

    /**
     * Root view inflated in onCreateView; all child views below are looked up from it.
     */
    View createView;

    LinearLayout mLinearJoinMeeting, mLinearStartNewMeeting, mLinearLayoutScheduleMeeting,
            mLinearLayoutUpcomingMeeting;
    RecyclerView mRecyclerViewMeetingList;
    Button mButtonViewMore, mButtonScheduneNow;
    RelativeLayout mRelativeLayoutMeetingEmpty, mRelativeLayoutMeeting;
    TextView mTextView1TO1Meeting, mTextViewGroupMeeting, mTextViewTotalMinute,
            mTextViewTotalMeeting, mTextViewTotalMinuteUsed, mTextViewSubScribe;
    Button mTextViewOtherPlan, mTextViewPurchasePlan;

    /**
     * Backing list for the adapter, replaced with a new list on every non-null server response; it
     * holds zero, one or two meetings.
     */
    ArrayList<VoScheduleMeetingData> mArrayListScheduleMeeting = new ArrayList<VoScheduleMeetingData>();
    ScheduleMeetingListAdpter mScheduleMeetingListAdpter;

    ImageView mImageViewDialogClose;
    /**
     * Single dialog built once in onCreate and reused by both selection methods, which swap its
     * content view each time it is shown.
     */
    public Dialog mDialogSelectMeetingType;

    MainActivity mActivity;
    /**
     * Set by a row's Start button from that meeting's audio flag and read later by
     * startScheduleZoomMeetingApi, so the most recent Start click decides the value sent.
     */
    boolean isAudioOff = false;

    /**
     * Parses the server's starting_time text; its time zone is reset per row in onBindViewHolder
     * before each parse.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Formats the parsed instant for display, on a 12-hour clock with an AM/PM marker.
     */
    SimpleDateFormat mSimpleDateFormatConverted = new SimpleDateFormat("dd MMM yyyy hh:mm:ss aa");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once here because every click handler and API callback reaches shared helpers,
        // the API service and header views through this activity reference.
        mActivity = (MainActivity) getActivity();
        mDialogSelectMeetingType = new Dialog(mActivity);
        mDialogSelectMeetingType.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // requestWindowFeature has to come before any content view is set on the dialog, so it
        // runs here, before either selection method calls setContentView.
        mDialogSelectMeetingType.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Adjusts the activity's shared header and bottom bar for the home screen each time this
        // view is created.
        mActivity.mImageViewBack.setVisibility(View.GONE);
        mActivity.mTextViewHeader.setText(getResources().getString(R.string.title_home));
        mActivity.mTextViewDone.setVisibility(View.GONE);
        mActivity.mBottomBar.setVisibility(View.VISIBLE);

        mLinearJoinMeeting = createView.findViewById(R.id.fragment_dashboard_linear_join_meeting);
        mLinearStartNewMeeting = createView.findViewById(R.id.fragment_dashboard_linear_start_meeting);
        mLinearLayoutScheduleMeeting = createView.findViewById(R.id.fragment_dashboard_linear_schedule_meeting);
        mLinearLayoutUpcomingMeeting = createView.findViewById(R.id.fragment_dashboard_linear_upcoming_meeting);

        mRelativeLayoutMeetingEmpty = createView.findViewById(R.id.fragment_dashboard_relative_empty_meeting);
        mRelativeLayoutMeeting = createView.findViewById(R.id.fragment_dashboard_relative_with_meeting);

        mRecyclerViewMeetingList = createView.findViewById(R.id.fragment_dashboard_hosted_recycler_view);
        mButtonViewMore = createView.findViewById(R.id.fragment_dashboard_button_view_more);
        mButtonScheduneNow = createView.findViewById(R.id.fragment_dashboard_button_schedule_now);

        mLinearJoinMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentJoinMeeting mFragmentJoinMeeting = new FragmentJoinMeeting();
                mActivity.replacesFragment(mFragmentJoinMeeting, true, null,
                        1);
            }
        });

        mButtonViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentScheduleMeetingList mFragmentScheduleMeetingList = new FragmentScheduleMeetingList();
                mActivity.replacesFragment(mFragmentScheduleMeetingList, true, null,
                        1);
            }
        });

        mButtonScheduneNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier time zone choice and records the device's current zone ID as
                // the last selected one before opening the scheduler; the schedule tile below
                // opens the same screen without resetting these.
                mActivity.mStringSelectedTimeZone = "";
                Calendar cal = Calendar.getInstance();
                TimeZone tz = cal.getTimeZone();
                mActivity.mStringLastSelectedTimeZone = tz.getID();
                FragmentScheduleMeeting mFragmentScheduleMeeting = new FragmentScheduleMeeting();
                mActivity.replacesFragment(mFragmentScheduleMeeting, true, null,
                        1);
            }
        });

        mLinearStartNewMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog();
            }
        });

        mLinearLayoutScheduleMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentScheduleMeeting mFragmentScheduleMeeting = new FragmentScheduleMeeting();
                mActivity.replacesFragment(mFragmentScheduleMeeting, true, null,
                        1);
            }
        });

        mLinearLayoutUpcomingMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentScheduleMeetingList mFragmentScheduleMeetingList = new FragmentScheduleMeetingList();
                mActivity.replacesFragment(mFragmentScheduleMeetingList, true, null,
                        1);
            }
        });

        mActivity.mBottomBar.setDefaultTab(R.id.tab_home);

        // Loads the list on every view creation, so returning to the dashboard always refreshes it
        // from the server.
        getScheduleMeetingList();

        // Registers a hook on the activity so the list is fetched again once a meeting ends.
        mActivity.setOnMeetingEnd(new onMeetingEnd() {
            @Override
            public void endMeeting() {
                // The reload is posted 250 ms later on the looper of the thread that calls
                // endMeeting rather than run at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getScheduleMeetingList();
                    }
                }, 250);
            }
        });

        return createView;
    }

    /**
     * Requests the user's scheduled meetings with the stored user id and access token, then fills
     * the list and toggles between the empty and populated layouts.
     */
    public void getScheduleMeetingList() {
        // The progress indicator shown here is hidden in both onResponse and onFailure, so every
        // finished request clears it.
        mActivity.mUtility.ShowProgress();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id",
                mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        hashMap.put("access_token",
                mActivity.mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
        Call<VoScheduleMeetingList> mCallScheduleMeetingList =
                mActivity.mApiService.listSchedulMeeting(hashMap);
        mCallScheduleMeetingList.enqueue(new Callback<VoScheduleMeetingList>() {
            @Override
            public void onResponse(Call<VoScheduleMeetingList> call,
                                   Response<VoScheduleMeetingList> response) {

                VoScheduleMeetingList mVoScheduleMeetingList = response.body();
                mActivity.mUtility.HideProgress();

                // A null body, such as for an error status, skips the reset and keeps the previous
                // list; a body with success other than 1 or no data leaves the new list empty.
                if (mVoScheduleMeetingList != null) {
                    mArrayListScheduleMeeting = new ArrayList<>();
                    if (mVoScheduleMeetingList.getSuccess() == 1 &&
                            mVoScheduleMeetingList.getData() != null &&
                            mVoScheduleMeetingList.getData().size() > 0) {
                        // Exactly one meeting is copied as-is; View More visibility is only
                        // changed on the two-or-more path.
                        if (mVoScheduleMeetingList.getData().size() < 2) {
                            mArrayListScheduleMeeting.addAll(mVoScheduleMeetingList.getData());
                        } else {
                            // Show only the first two meetings of the reversed list
                            Collections.reverse(mVoScheduleMeetingList.getData());
                            for (int i = 0; i < 2; i++) {
                                mArrayListScheduleMeeting.add(mVoScheduleMeetingList.getData().get(i));
                            }
                            if (mVoScheduleMeetingList.getData().size() > 2) {
                                mButtonViewMore.setVisibility(View.VISIBLE);
                            } else {
                                mButtonViewMore.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                // A new layout manager and adapter are attached on each response, so the rows
                // always reflect the list just built.
                LinearLayoutManager mLinearLayoutManager =
                        new LinearLayoutManager(mActivity);
                mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecyclerViewMeetingList.setLayoutManager(mLinearLayoutManager);
                mScheduleMeetingListAdpter = new ScheduleMeetingListAdpter();
                mRecyclerViewMeetingList.setAdapter(mScheduleMeetingListAdpter);

                // Decides which of the two layouts is visible from the final list size, so an
                // empty or failed-success response shows the empty state.
                if (mArrayListScheduleMeeting.size() > 0) {
                    mRelativeLayoutMeetingEmpty.setVisibility(View.GONE);
                    mRelativeLayoutMeeting.setVisibility(View.VISIBLE);
                } else {
                    mRelativeLayoutMeetingEmpty.setVisibility(View.VISIBLE);
                    mRelativeLayoutMeeting.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<VoScheduleMeetingList> call, Throwable t) {
                // On a network failure only the progress indicator is hidden; the list and layouts
                // keep their previous state.
                mActivity.mUtility.HideProgress();
            }
        });
    }

    /**
     * Adapter over mArrayListScheduleMeeting; it reads the outer fragment's list, date formatters
     * and flag fields directly.
     */
    public class ScheduleMeetingListAdpter extends
            RecyclerView.Adapter<ScheduleMeetingListAdpter.ViewHolder> {

        /**
         * One listener instance shared by all row views; it finds the tapped row from the view's
         * layout position.
         */
        private final View.OnClickListener mOnClickListener = new MyOnClickListener();
        Calendar cal = Calendar.getInstance();
        /**
         * Device time zone captured when the adapter is created; each response creates a new
         * adapter, so a zone change is picked up on the next reload.
         */
        TimeZone tz = cal.getTimeZone();

        @Override
        public ScheduleMeetingListAdpter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.row_schedule_meeting, parent, false);
            ScheduleMeetingListAdpter.ViewHolder holder = new ScheduleMeetingListAdpter.ViewHolder(view);
            return holder;
        }

        /**
         * Fills a row with the converted start time, topic, grouped meeting ID and host name, and
         * wires its Start button to the scheduled-start dialog.
         */
        @Override
        public void onBindViewHolder(final ScheduleMeetingListAdpter.ViewHolder holder, final int position) {
            try {
                // Convert the meeting's start time from its own time zone to the device time zone
                mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone(
                        mArrayListScheduleMeeting.get(position).getSchedule_time_zone()));
                Date mDate = mSimpleDateFormat.parse(
                        mArrayListScheduleMeeting.get(position).getStarting_time());
                mSimpleDateFormatConverted.setTimeZone(TimeZone.getTimeZone(tz.getID()));
                holder.mTextViewMeetingTime.setText(mSimpleDateFormatConverted.format(mDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.mTextViewMeetingTopic.setText("Topic : " + mArrayListScheduleMeeting.get(position)
                    .getTopic());
            // formatId runs on the raw ID and throws if the ID is shorter than six characters.
            holder.mTextViewMeetingID.setText("Meeting ID : " + formatId(mArrayListScheduleMeeting.get(position)
                    .getId()));
            holder.mTextViewHostName.setText("Host : " + mArrayListScheduleMeeting.get(position)
                    .getFirst_name() + " "
                    + mArrayListScheduleMeeting.get(position).getLast_name());

            holder.mTextViewStartMeeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A flag value of "1", compared without case, marks audio as off; any other
                    // value marks it on.
                    if (mArrayListScheduleMeeting.get(position).getAudio().equalsIgnoreCase("1")) {
                        isAudioOff = true;
                    } else {
                        isAudioOff = false;
                    }
                    // The video_host flag follows the same "1" rule and sets isVideoOff.
                    if (mArrayListScheduleMeeting.get(position).getVideo_host().equalsIgnoreCase("1")) {
                        isVideoOff = true;
                    } else {
                        isVideoOff = false;
                    }
                    // The row's ID and topic are captured in the dialog's click handlers so the
                    // scheduled start can send them later.
                    showSdheduleSelectionDialog(mArrayListScheduleMeeting.get(position).getId(),
                            mArrayListScheduleMeeting.get(position).getTopic());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list holds at most two entries, so the view never shows more than two rows.
            return mArrayListScheduleMeeting.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTextViewMeetingTime, mTextViewMeetingTopic, mTextViewMeetingID, mTextViewHostName,
                    mTextViewStartMeeting;

            public ViewHolder(final View itemView) {
                super(itemView);
                // Tapping anywhere on the row opens the detail screen, while the Start text view
                // gets its own listener in onBindViewHolder.
                itemView.setOnClickListener(mOnClickListener);
                mTextViewMeetingTime = itemView.findViewById(R.id.row_schedule_meeting_txt_meeting_time);
                mTextViewMeetingTopic = itemView.findViewById(R.id.row_schedule_meeting_txt_meeting_topic);
                mTextViewMeetingID = itemView.findViewById(R.id.row_schedule_meeting_txt_meeting_id);
                mTextViewStartMeeting = itemView.findViewById(R.id.row_schedule_meeting_txt_meeting_start);
                mTextViewHostName = itemView.findViewById(R.id.row_schedule_meeting_txt_meeting_host_name);
            }
        }
    }

    /**
     * Splits the ID after its third and sixth characters; "123456789" becomes "123-456-789".
     */
    public String formatId(String strID) {
        // Groups the ID as XXX-XXX-rest
        return strID.substring(0, 3) + "-" + strID.substring(3, 6) + "-" + strID.substring(6, strID.length());
    }

    /**
     * Shows the meeting-type dialog for an instant meeting; the view fields are looked up again
     * after each setContentView because the content is replaced.
     */
    public void showSelectionDialog() {
        mDialogSelectMeetingType.setContentView(R.layout.dailog_meeting_type);
        mImageViewDialogClose = mDialogSelectMeetingType.
                findViewById(R.id.dialog_meeting_type_img_close);
        mTextView1TO1Meeting = mDialogSelectMeetingType.
                findViewById(R.id.dialog_meeting_type_txt_1_to_1_meeting);
        mTextViewGroupMeeting = mDialogSelectMeetingType.
                findViewById(R.id.dialog_meeting_type_txt_group_meeting);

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
                // The type is stored on the activity before the API call, because
                // startZoomMeetingApi reads it from there when building the request.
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

    /**
     * Creates an instant meeting named after the stored first name followed by "'s Meeting" and
     * launches it when the server reports success.
     */
    public void startZoomMeetingApi() {
        mActivity.mUtility.ShowProgress();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        hashMap.put("access_token", mActivity.mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
        hashMap.put("topic", mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME)
                + "'s Meeting");
        hashMap.put("meeting_type", mActivity.mStringMeetingType);

        Call<VoStartZoomMeeting> mCallStartZoomMeeting =
                mActivity.mApiService.startZoomMeeting(hashMap);

        mCallStartZoomMeeting.enqueue(new Callback<VoStartZoomMeeting>() {
            @Override
            public void onResponse(Call<VoStartZoomMeeting> call, Response<VoStartZoomMeeting> response) {
                mActivity.mUtility.HideProgress();
                VoStartZoomMeeting mVoStartZoomMeeting =
                        response.body();

                // Nothing happens beyond hiding progress unless the body is present, success is 1
                // and data is non-null.
                if (mVoStartZoomMeeting != null &&
                        mVoStartZoomMeeting.getSuccess() == 1 &&
                        mVoStartZoomMeeting.getData() != null) {
                    // The new meeting's server ID is saved to preferences under "mStringFaceMeID"
                    // before the meeting is launched.
                    mActivity.mUtility.writeSharedPreferencesString("mStringFaceMeID",
                            String.valueOf(mVoStartZoomMeeting.getData().getId()));
                    // The instant start always passes true for both leading flags, while the
                    // scheduled start passes isVideoOff and then isAudioOff.
                    mActivity.startInstantMeeting(true, true,
                            String.valueOf(mVoStartZoomMeeting.getData().getId()),
                            mVoStartZoomMeeting.getData().getZoom_id(),
                            mVoStartZoomMeeting.getData().getZoom_token(),
                            String.valueOf(mVoStartZoomMeeting.getData().getZoom_meeting_id()),
                            mVoStartZoomMeeting.getId_type());
                }
            }

            @Override
            public void onFailure(Call<VoStartZoomMeeting> call, Throwable t) {
                mActivity.mUtility.HideProgress();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the soft keyboard whenever this view is torn down.
        mActivity.mUtility.hideKeyboard();
    }

    /**
     * Set alongside isAudioOff by a row's Start button from the meeting's video_host flag and read
     * by startScheduleZoomMeetingApi.
     */
    boolean isVideoOff = false;

    /**
     * Same dialog flow as showSelectionDialog, but the type choices start the given scheduled
     * meeting instead of creating a new one.
     */
    public void showSdheduleSelectionDialog(final String mStringMeetingID,
                                            final String mStringTopic) {
        mDialogSelectMeetingType.setContentView(R.layout.dailog_meeting_type);
        mImageViewDialogClose = mDialogSelectMeetingType.
                findViewById(R.id.dialog_meeting_type_img_close);
        mTextView1TO1Meeting = mDialogSelectMeetingType.
                findViewById(R.id.dialog_meeting_type_txt_1_to_1_meeting);
        mTextViewGroupMeeting = mDialogSelectMeetingType.
                findViewById(R.id.dialog_meeting_type_txt_group_meeting);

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
                mActivity.mStringMeetingType = "one";
                startScheduleZoomMeetingApi(mStringMeetingID, mStringTopic);
            }
        });

        mTextViewGroupMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogSelectMeetingType.dismiss();
                mActivity.mStringMeetingType = "group";
                startScheduleZoomMeetingApi(mStringMeetingID, mStringTopic);
            }
        });
        mDialogSelectMeetingType.show();
    }

    /**
     * Sends the existing meeting's ID with meeting_from set to "schedule" and no topic, to the
     * same endpoint the instant start uses.
     */
    public void startScheduleZoomMeetingApi(String mStringMeetingID, String mStringTopic) {
        mActivity.mUtility.ShowProgress();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        hashMap.put("access_token", mActivity.mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
        hashMap.put("meeting_id", mStringMeetingID);
        hashMap.put("meeting_type", mActivity.mStringMeetingType);
        hashMap.put("meeting_from", "schedule");

        Call<VoStartZoomMeeting> mCallStartZoomMeeting =
                mActivity.mApiService.startZoomMeeting(hashMap);

        mCallStartZoomMeeting.enqueue(new Callback<VoStartZoomMeeting>() {
            @Override
            public void onResponse(Call<VoStartZoomMeeting> call, Response<VoStartZoomMeeting> response) {
                mActivity.mUtility.HideProgress();
                VoStartZoomMeeting mVoStartZoomMeeting =
                        response.body();

                if (mVoStartZoomMeeting != null &&
                        mVoStartZoomMeeting.getSuccess() == 1 &&
                        mVoStartZoomMeeting.getData() != null) {
                    mActivity.mUtility.writeSharedPreferencesString("mStringFaceMeID",
                            String.valueOf(mVoStartZoomMeeting.getData().getId()));
                    // The flags come from the last row Start click, so they match the meeting
                    // whose ID this request carries.
                    mActivity.startInstantMeeting(isVideoOff, isAudioOff,
                            String.valueOf(mVoStartZoomMeeting.getData().getId()),
                            mVoStartZoomMeeting.getData().getZoom_id(),
                            mVoStartZoomMeeting.getData().getZoom_token(),
                            String.valueOf(mVoStartZoomMeeting.getData().getZoom_meeting_id()),
                            mVoStartZoomMeeting.getId_type());
                }
            }

            @Override
            public void onFailure(Call<VoStartZoomMeeting> call, Throwable t) {
                mActivity.mUtility.HideProgress();
            }
        });
    }

    /**
     * Opens the detail screen for the tapped row, passing its VoScheduleMeetingData as a
     * Serializable under the key "VoScheduleMeetingData".
     */
    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The layout position of the tapped child indexes straight into
            // mArrayListScheduleMeeting because each row is bound from that position.
            int itemPosition = mRecyclerViewMeetingList.getChildLayoutPosition(view);
            FragmentScheduleMeetingDetail mFragmentScheduleMeetingDetail =
                    new FragmentScheduleMeetingDetail();
            mFragmentScheduleMeetingDetail.setOnBackPress(new onBackPress() {
                @Override
                public void onBack(String mString) {
                }
            });
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("VoScheduleMeetingData",
                    mArrayListScheduleMeeting.get(itemPosition));
            mActivity.replacesFragment(mFragmentScheduleMeetingDetail, true, mBundle,
                    1);
        }
    }
}
