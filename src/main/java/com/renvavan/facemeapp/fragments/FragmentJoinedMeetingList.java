/*
 * Loads the meetings the signed-in user has joined from the API and shows them as cards in a
 * vertical RecyclerView. The request starts in onCreate, before the view exists, and sends the
 * user id and access token read from app preferences. Its callback swaps in the returned rows,
 * notifies the inner adapter and switches between the list and the empty text. The adapter reads
 * the outer mArrayListJoinedMeetingList field on every call, so replacing that field and notifying
 * is enough to refresh the rows. The pending call is kept in a field so onDestroy can cancel it.
 */
package com.renvavan.facemeapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvavan.facemeapp.MainActivity;
import com.renvavan.facemeapp.R;
import com.renvavan.facemeapp.VO.VoJoinedMeetingData;
import com.renvavan.facemeapp.VO.VoJoinedMeetingList;
import com.renvavan.facemeapp.helper.Constant;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentJoinedMeetingList extends Fragment {

    View createView;
    MainActivity mActivity;
    RecyclerView mRecyclerViewMeetingList;
    MeetingListAdpter mMeetingListAdpter;
    TextView mTextViewEmpty;
    /**
     * Rows behind the adapter; it starts empty and is replaced as a whole, never appended to, when
     * a response with at least one row arrives.
     */
    ArrayList<VoJoinedMeetingData> mArrayListJoinedMeetingList;
    /**
     * Set in getJoinedMeetingList before the call is enqueued, which lets onDestroy cancel it.
     */
    Call<VoJoinedMeetingList> joinedMeetingListCall;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be MainActivity, because the request uses its mUtility and mApiService.
        mActivity = (MainActivity) getActivity();
        mArrayListJoinedMeetingList = new ArrayList<>();

        // Because the fetch runs from onCreate, it runs once per fragment instance and not each
        // time the view is rebuilt.
        getJoinedMeetingList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the hosted-meeting layout and its view ids for this list.
        createView = inflater.inflate(R.layout.fragment_meeting_hosted, container, false);

        mRecyclerViewMeetingList = (RecyclerView) createView.findViewById(R.id.fragment_meeting_hosted_recycler_view);
        mTextViewEmpty = (TextView) createView.findViewById(R.id.fragment_meeting_hosted_txt_empty);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewMeetingList.setLayoutManager(mLinearLayoutManager);
        // The adapter holds no data of its own and reads the outer list field.
        mMeetingListAdpter = new MeetingListAdpter();
        mRecyclerViewMeetingList.setAdapter(mMeetingListAdpter);

        return createView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still pending when this screen closes is dropped with it.
        joinedMeetingListCall.cancel();
    }

    public class MeetingListAdpter extends RecyclerView.Adapter<MeetingListAdpter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(mActivity).inflate(R.layout.row_meeting_hosted, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Any meeting type string that contains "one" gets the one-to-one label and main
            // background colour; every other value, including one without that substring, is shown
            // as a group meeting.
            if (mArrayListJoinedMeetingList.get(position).getMeeting_type().contains("one")) {
                holder.mTextViewMeetingType.setText("One - One Meeting");
                holder.mCardViewMain.setCardBackgroundColor(getResources().getColor(R.color.color_bg_main));
            } else {
                holder.mTextViewMeetingType.setText("Group Meeting");
                holder.mCardViewMain.setCardBackgroundColor(getResources().getColor(R.color.color_group_meeting_bg));
            }

            holder.mTextViewMeetingDate.setText(mArrayListJoinedMeetingList.get(position).getStarting_time());

            // A null or empty count falls through to "0 member".
            if (mArrayListJoinedMeetingList.get(position).getTotalparticippant() != null && !mArrayListJoinedMeetingList.get(position).getTotalparticippant().equalsIgnoreCase("")) {

                // The count is expected as a numeric string; "3" gives "3 members", while "1" and
                // "0" both give the singular "member".
                if (Integer.parseInt(mArrayListJoinedMeetingList.get(position).getTotalparticippant()) > 1) {
                    holder.mTextViewMeetingParticipentText.setText("members");
                } else {
                    holder.mTextViewMeetingParticipentText.setText("member");
                }
                holder.mTextViewMeetingParticipent.setText(mArrayListJoinedMeetingList.get(position).getTotalparticippant());
            } else {
                holder.mTextViewMeetingParticipent.setText("0");
                holder.mTextViewMeetingParticipentText.setText("member");
            }

            // A null or empty duration is shown as "0 min".
            if (mArrayListJoinedMeetingList.get(position).getTotal_time() != null && !mArrayListJoinedMeetingList.get(position).getTotal_time().equalsIgnoreCase("")) {

                // Expected as a numeric string of minutes; "45" becomes "45 mins" and "1" becomes
                // "1 min".
                if (Integer.parseInt(mArrayListJoinedMeetingList.get(position).getTotal_time()) > 1) {
                    holder.mTextViewMeetingTime.setText(mArrayListJoinedMeetingList.get(position).getTotal_time() + " mins");
                } else {
                    holder.mTextViewMeetingTime.setText(mArrayListJoinedMeetingList.get(position).getTotal_time() + " min");
                }

            } else {
                holder.mTextViewMeetingTime.setText("0 min");
            }


        }

        @Override
        public int getItemCount() {
            // Read from the field at call time, so the size follows whichever list the callback
            // last assigned.
            return mArrayListJoinedMeetingList.size();
        }

        /**
         * Looks up each row's views once when the row is created, so binding only sets text and
         * colour.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView mTextViewMeetingType, mTextViewMeetingDate, mTextViewMeetingTime, mTextViewMeetingParticipent, mTextViewMeetingParticipentText;
            CardView mCardViewMain;

            public ViewHolder(View itemView) {
                super(itemView);

                mTextViewMeetingType = (TextView) itemView.findViewById(R.id.raw_meeting_hosted_txt_meeting_type);
                mTextViewMeetingDate = (TextView) itemView.findViewById(R.id.raw_meeting_hosted_txt_meeting_date);
                mTextViewMeetingTime = (TextView) itemView.findViewById(R.id.raw_meeting_hosted_txt_meeting_time);
                mTextViewMeetingParticipent = (TextView) itemView.findViewById(R.id.raw_meeting_hosted_txt_meeting_participent);
                mTextViewMeetingParticipentText = (TextView) itemView.findViewById(R.id.raw_meeting_hosted_txt_meeting_participent_text);

                mCardViewMain = (CardView) itemView.findViewById(R.id.raw_meeting_hosted_card_view_main);

            }
        }
    }

    /**
     * Shows the progress indicator, which both onResponse and onFailure hide, then posts the
     * credentials as a form map.
     */
    public void getJoinedMeetingList() {

        mActivity.mUtility.ShowProgress();
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("user_id", mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        hashMap.put("access_token", mActivity.mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));

        joinedMeetingListCall = mActivity.mApiService.joinedMeeting(hashMap);

        joinedMeetingListCall.enqueue(new Callback<VoJoinedMeetingList>() {
            @Override
            public void onResponse(Call<VoJoinedMeetingList> call, Response<VoJoinedMeetingList> response) {

                mActivity.mUtility.HideProgress();
                VoJoinedMeetingList mVoJoinedMeetingList = response.body();

                // Retrofit gives a null body for a non-2xx response; rows are taken only from a
                // parsed body whose success flag is 1.
                if (mVoJoinedMeetingList != null && mVoJoinedMeetingList.getSuccess() == 1) {

                    // An empty or missing data list leaves the current rows untouched, so a first
                    // empty reply shows the empty text and a later one keeps the rows already
                    // loaded.
                    if (mVoJoinedMeetingList.getData() != null && mVoJoinedMeetingList.getData().size() > 0) {
                        mArrayListJoinedMeetingList = new ArrayList<VoJoinedMeetingData>();
                        mArrayListJoinedMeetingList.addAll(mVoJoinedMeetingList.getData());
                        mMeetingListAdpter.notifyDataSetChanged();
                    }
                }

                // Runs for every response, including ones with a success flag other than 1, so the
                // list or the empty text always matches the current rows.
                if (mArrayListJoinedMeetingList.size() > 0) {
                    mRecyclerViewMeetingList.setVisibility(View.VISIBLE);
                    mTextViewEmpty.setVisibility(View.GONE);
                } else {
                    mRecyclerViewMeetingList.setVisibility(View.GONE);
                    mTextViewEmpty.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<VoJoinedMeetingList> call, Throwable t) {
                mActivity.mUtility.HideProgress();
                // A request dropped with its screen has nothing to show.
                if (call.isCanceled())
                    return;

                // On failure the list stays as it was and the failure is toasted. Rows loaded
                // earlier stay visible, and with none loaded the empty text is shown.
                TastyToast.makeText(mActivity, "Network connection issues.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                if (mArrayListJoinedMeetingList.size() > 0) {
                    mRecyclerViewMeetingList.setVisibility(View.VISIBLE);
                    mTextViewEmpty.setVisibility(View.GONE);
                } else {
                    mRecyclerViewMeetingList.setVisibility(View.GONE);
                    mTextViewEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
