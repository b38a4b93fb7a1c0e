/*
 * Shows the meetings the signed-in user has hosted as a vertical list of cards, and shows a text
 * message instead of the list when none are loaded. onCreate starts the request with the user id
 * and access token from app preferences, before any view exists. onCreateView then builds the
 * RecyclerView and an adapter that reads straight from the shared mArrayListHostedMeetingList
 * field. When the response arrives, the callback swaps in a new list, notifies the adapter and
 * switches between list and empty text, so it relies on the views and adapter made in
 * onCreateView. The pending call is kept so onDestroy can cancel it.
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
import com.renvavan.facemeapp.VO.VoHostedMeetingData;
import com.renvavan.facemeapp.VO.VoHostedMeetingList;
import com.renvavan.facemeapp.helper.Constant;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHostedMeetingList extends Fragment {

    MainActivity mActivity;

    View createView;

    RecyclerView mRecyclerViewMeetingList;

    TextView mTextViewEmpty;

    /**
     * Starts empty, and each successful load replaces it rather than appending to it. The adapter
     * reads this field on every bind and count, so it sees the new list once notifyDataSetChanged
     * runs.
     */
    ArrayList<VoHostedMeetingData> mArrayListHostedMeetingList;

    MeetingListAdpter mMeetingListAdpter;

    /**
     * Set by getHostedMeeting from onCreate, so onDestroy can reach the same request while it is
     * still pending.
     */
    Call<VoHostedMeetingList> mHostedMeetingListCall;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity: getHostedMeeting, called just after, uses its progress
        // helper, preferences and API service.
        mActivity = ((MainActivity) getActivity());
        mArrayListHostedMeetingList = new ArrayList<>();
        getHostedMeeting();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createView = inflater.inflate(R.layout.fragment_meeting_hosted, container, false);

        mRecyclerViewMeetingList = (RecyclerView) createView.findViewById(R.id.fragment_meeting_hosted_recycler_view);
        mTextViewEmpty = (TextView) createView.findViewById(R.id.fragment_meeting_hosted_txt_empty);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewMeetingList.setLayoutManager(mLinearLayoutManager);

        // The message is set here, but only the request callbacks decide whether it is shown or
        // hidden.
        mTextViewEmpty.setText("No hosted meeting found!");

        // The adapter holds no data of its own; it always indexes the fragment's current list, so
        // replacing the field later needs only a notify.
        mMeetingListAdpter = new MeetingListAdpter();
        mRecyclerViewMeetingList.setAdapter(mMeetingListAdpter);

        return createView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still pending when this screen closes is dropped with it.
        mHostedMeetingListCall.cancel();
    }



    /**
     * Binds each hosted meeting to a row_meeting_hosted card, choosing the label and card colour
     * from the meeting type and pluralising the count and duration words.
     */
    public class MeetingListAdpter extends RecyclerView.Adapter<MeetingListAdpter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {


            TextView mTextViewMeetingType;
            TextView mTextViewMeetingDate;
            TextView mTextViewMeetingTime;
            TextView mTextViewMeetingParticipent;
            TextView mTextViewMeetingParticipentText;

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

        @Override
        public MeetingListAdpter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.row_meeting_hosted, parent, false);
            MeetingListAdpter.ViewHolder holder = new MeetingListAdpter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MeetingListAdpter.ViewHolder holder, int position) {


            // Case-sensitive match: any type containing "one" gets the one-to-one label and the
            // main background, and every other value gets the group label and colour.
            if (mArrayListHostedMeetingList.get(position).getMeeting_type().contains("one")) {
                holder.mTextViewMeetingType.setText("One - One Meeting");
                holder.mCardViewMain.setCardBackgroundColor(getResources().getColor(R.color.color_bg_main));
            } else {
                holder.mTextViewMeetingType.setText("Group Meeting");
                holder.mCardViewMain.setCardBackgroundColor(getResources().getColor(R.color.color_group_meeting_bg));
            }
            // The creation date is shown exactly as the server sent it, with no parsing or
            // formatting.
            holder.mTextViewMeetingDate.setText(mArrayListHostedMeetingList.get(position).getDate_created());
            holder.mTextViewMeetingTime.setText(mArrayListHostedMeetingList.get(position).getTotal_minutes() + " mins");

            // A null or empty participant count shows as "0 member". Otherwise the text is shown
            // as is, and the word is plural only above 1: "1" gives "1 member", "3" gives "3
            // members".
            if (mArrayListHostedMeetingList.get(position).getTotal_participant() != null &&
                    !mArrayListHostedMeetingList.get(position).getTotal_participant().equalsIgnoreCase("")) {

                if (Integer.parseInt(mArrayListHostedMeetingList.get(position).getTotal_participant()) > 1) {
                    holder.mTextViewMeetingParticipentText.setText("members");

                } else {
                    holder.mTextViewMeetingParticipentText.setText("member");

                }
                holder.mTextViewMeetingParticipent.setText(mArrayListHostedMeetingList.get(position).getTotal_participant());

            } else {
                holder.mTextViewMeetingParticipent.setText("0");
                holder.mTextViewMeetingParticipentText.setText("member");
            }

            // This block sets the final duration text, replacing the one set a few lines up: "1"
            // gives "1 min", "45" gives "45 mins", and a null or empty value gives "0 min".
            if (mArrayListHostedMeetingList.get(position).getTotal_minutes() != null &&
                    !mArrayListHostedMeetingList.get(position).getTotal_minutes().equalsIgnoreCase("")) {
                if (Integer.parseInt(mArrayListHostedMeetingList.get(position).getTotal_minutes()) > 1) {
                    holder.mTextViewMeetingTime.setText(mArrayListHostedMeetingList.get(position).getTotal_minutes() + " mins");
                } else {
                    holder.mTextViewMeetingTime.setText(mArrayListHostedMeetingList.get(position).getTotal_minutes() + " min");
                }
            } else {
                holder.mTextViewMeetingTime.setText("0 min");
            }

        }

        @Override
        public int getItemCount() {
            return mArrayListHostedMeetingList.size();
        }
    }


    /**
     * Posts the stored user id and access token as a map to the hostMeeting endpoint and enqueues
     * it, keeping the Call in a field for cancellation. Both callbacks hide the progress indicator
     * shown here before doing anything else.
     */
    public void getHostedMeeting() {

        mActivity.mUtility.ShowProgress();

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        hashMap.put("access_token", mActivity.mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));

        mHostedMeetingListCall = mActivity.mApiService.hostMeeting(hashMap);
        mHostedMeetingListCall.enqueue(new Callback<VoHostedMeetingList>() {
            @Override
            public void onResponse(Call<VoHostedMeetingList> call, Response<VoHostedMeetingList> response) {
                mActivity.mUtility.HideProgress();
                VoHostedMeetingList voHostedMeetingList = response.body();

                // Only a success flag of 1 with a non-empty list replaces the data. A success with
                // a null or empty list keeps the current list, so the empty text appears if
                // nothing was loaded before.
                if (voHostedMeetingList != null && voHostedMeetingList.getData() != null) {

                    if (voHostedMeetingList.getData().getSuccess() == 1) {
                        if (voHostedMeetingList.getData().getData() != null &&
                                voHostedMeetingList.getData().getData().size() > 0) {
                            mArrayListHostedMeetingList = new ArrayList<>();
                            mArrayListHostedMeetingList.addAll(voHostedMeetingList.getData().getData());
                            mMeetingListAdpter.notifyDataSetChanged();
                        }
                    } else {

                        // A failed reply is toasted only when it carries a non-empty message, and
                        // the current list is left in place.
                        if (voHostedMeetingList.getData().getMessage() != null && !voHostedMeetingList.getData().getMessage().equalsIgnoreCase("")) {
                            TastyToast.makeText(mActivity, voHostedMeetingList.getData().getMessage(), TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                        }
                    }
                }

                // Runs for every response, including a null body, so the list or the empty text
                // always matches the list size after loading.
                if (mArrayListHostedMeetingList.size() > 0) {
                    mRecyclerViewMeetingList.setVisibility(View.VISIBLE);
                    mTextViewEmpty.setVisibility(View.GONE);
                } else {
                    mRecyclerViewMeetingList.setVisibility(View.GONE);
                    mTextViewEmpty.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<VoHostedMeetingList> call, Throwable t) {
                mActivity.mUtility.HideProgress();
                // A request dropped with its screen has nothing to show.
                if (call.isCanceled())
                    return;

                // A network failure is toasted, and the list or the empty text stays as loaded.
                TastyToast.makeText(mActivity, "Network connection issues.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                if (mArrayListHostedMeetingList.size() > 0) {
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
