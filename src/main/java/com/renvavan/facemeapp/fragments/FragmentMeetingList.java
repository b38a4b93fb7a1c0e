/*
 * Builds the meeting history screen: two tab labels above a ViewPager whose pages are the hosted
 * and joined meeting lists. Tapping a label moves the pager, and the pager's page-selected
 * callback restyles the labels, so taps and swipes both reach setTabView. The header, back arrow,
 * done button and bottom bar belong to the host MainActivity and are set again each time this view
 * is built.
 */
package com.renvavan.facemeapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvavan.facemeapp.MainActivity;
import com.renvavan.facemeapp.R;

public class FragmentMeetingList extends Fragment {

    View createView;
    MainActivity mActivity;
    TextView mTextViewHosted, mTextViewJoined;
    ViewPager mViewPagerMeetingList;
    MeetingListPagerAdpter mMeetingListPagerAdpter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createView = inflater.inflate(R.layout.fragment_meeting_list, container, false);

        // These header views are shared by every screen in MainActivity, so this screen sets its
        // own title and visibility.
        mActivity.mImageViewBack.setVisibility(View.VISIBLE);
        mActivity.mTextViewHeader.setText(getResources().getString(R.string.str_setting_meeting_history));
        mActivity.mTextViewDone.setVisibility(View.GONE);
        mActivity.mBottomBar.setVisibility(View.GONE);

        mTextViewHosted = (TextView) createView.findViewById(R.id.fragment_meeting_list_txt_hosted);
        mTextViewJoined = (TextView) createView.findViewById(R.id.fragment_meeting_list_txt_joined);
        mViewPagerMeetingList = (ViewPager) createView.findViewById(R.id.fragment_meeting_list_viewpager);

        mTextViewHosted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 is the hosted list and page 1 the joined list, matching the order in
                // getItem.
                mViewPagerMeetingList.setCurrentItem(0);
            }
        });

        mTextViewJoined.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPagerMeetingList.setCurrentItem(1);
            }
        });

        // Only onPageSelected acts. setTabView is not called for the first page, so the labels'
        // starting look comes from the layout.
        mViewPagerMeetingList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTabView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The child fragment manager makes the page fragments belong to this fragment, so they go
        // away with it.
        mMeetingListPagerAdpter = new MeetingListPagerAdpter(getChildFragmentManager());
        mViewPagerMeetingList.setAdapter(mMeetingListPagerAdpter);

        return createView;
    }

    /**
     * Position 0 gives the hosted label the blue left-rounded background and white text and turns
     * the joined label white. Position 1 does the reverse, and any other value leaves both labels
     * unchanged.
     */
    public void setTabView(int position) {

        switch (position) {
            case 0:
                mTextViewHosted.setBackground(getResources().getDrawable(R.drawable.round_left_blue_textview));
                mTextViewHosted.setTextColor(getResources().getColor(R.color.color_white));

                mTextViewJoined.setBackground(getResources().getDrawable(R.drawable.round_right_white_textview));
                mTextViewJoined.setTextColor(getResources().getColor(R.color.color_signin_button));
                break;
            case 1:
                mTextViewHosted.setBackground(getResources().getDrawable(R.drawable.round_left_white_textview));
                mTextViewHosted.setTextColor(getResources().getColor(R.color.color_signin_button));

                mTextViewJoined.setBackground(getResources().getDrawable(R.drawable.round_right_blue_textview));
                mTextViewJoined.setTextColor(getResources().getColor(R.color.color_white));
                break;
            default:
                break;
        }
    }

    /**
     * getItem builds a new page fragment on each call, so a recreated joined page runs its
     * onCreate and fetches its list again.
     */
    public class MeetingListPagerAdpter extends FragmentStatePagerAdapter {

        public MeetingListPagerAdpter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Stays null only for positions other than 0 and 1, which getCount of 2 keeps the
            // pager from asking for.
            Fragment mFragment = null;

            switch (position) {
                case 0:
                    mFragment = new FragmentHostedMeetingList();
                    break;
                case 1:
                    mFragment = new FragmentJoinedMeetingList();
                    break;
                default:
                    break;
            }
            return mFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
