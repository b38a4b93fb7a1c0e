/*
 * Shows a swipeable intro carousel with a dot indicator and three buttons that lead to joining a
 * meeting, logging in or signing up. On create it reads the label rows for the current language
 * from the local database into mDataHolder. It uses those rows to relabel the buttons, and the
 * pager adapter reads the same holder whenever it builds a page. If the launching intent carries
 * extras, the invitation link is forwarded straight to the join-meeting screen, which opens on top
 * of this one.
 */
package com.renvavan.facemeapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renvavan.facemeapp.db.DBHelper;
import com.renvavan.facemeapp.db.DataHolder;
import com.renvavan.facemeapp.helper.Constant;
import com.renvavan.facemeapp.helper.Utility;

import java.util.LinkedHashMap;

import me.relex.circleindicator.CircleIndicator;

public class IntroActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private CircleIndicator mCircleIndicator;
    private Button mButtonJoinMeeting, mButtonLogin, mButtonSignUp;
    /**
     * One layout id per page. Its length is the page count the adapter reports, and each entry is
     * inflated by position.
     */
    private int[] layouts;
    /**
     * Stays empty unless the launch intent has extras; it then holds the link extra that is
     * forwarded and printed.
     */
    String mStringMeetingInvitationLink = "";
    Utility mUtility;
    DBHelper mDbHelper;
    /**
     * Label rows for the current language, shared with MyViewPagerAdapter. Pages read it when they
     * are inflated, so it is loaded before the adapter is set.
     */
    DataHolder mDataHolder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUtility = new Utility(IntroActivity.this);

        setContentView(R.layout.activity_info);
        // Once the intro has been shown, the next signed-out launch opens login.
        mUtility.writeSharedPreferencesBool(Constant.PREFS_ID_FIRSTTIME_USER, true);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        mDbHelper = new DBHelper(IntroActivity.this);
        mCircleIndicator = (CircleIndicator) findViewById(R.id.activity_info_indicator);
        mButtonJoinMeeting = (Button) findViewById(R.id.activity_info_btn_join_meting);
        mButtonLogin = (Button) findViewById(R.id.activity_info_btn_signin);
        mButtonSignUp = (Button) findViewById(R.id.activity_info_btn_signup);

        try {
            // Selects every label row whose language code equals the stored current-language
            // preference, with the value quoted inside the SQL text.
            String strMyQuery = "select * from " + DBHelper.mTableLanguageLabel
                    + " where " + DBHelper.mFieldLanguageCode + " = '" + mUtility.getAppPrefString(Constant.PREFS_CURRENT_LANGUAGE) + "'";

            // Each entry of the holder's list is a map for one row, keyed by column name; the
            // label key and label value columns are used below.
            mDataHolder = mDbHelper.read(strMyQuery);

            /* Local Language Start */
            System.out.println("Local Language List " + strMyQuery + " : " + mDataHolder.get_Listholder().size());

            if (mDataHolder != null) {
                // Each row is tested against all three button keys. If a key occurs in several
                // rows, the last one wins, and a key with no row leaves the layout's own text.
                for (int i = 0; i < mDataHolder.get_Listholder().size(); i++) {
                    if (mDataHolder.get_Listholder().get(i).get(DBHelper.mFieldLabelKey).equals("app_intro_screen_btn_signin")) {
                        mButtonLogin.setText(mDataHolder.get_Listholder().get(i).get(DBHelper.mFieldLabelValue));
                    }
                    if (mDataHolder.get_Listholder().get(i).get(DBHelper.mFieldLabelKey).equals("app_intro_screen_btn_signup")) {
                        mButtonSignUp.setText(mDataHolder.get_Listholder().get(i).get(DBHelper.mFieldLabelValue));
                    }
                    if (mDataHolder.get_Listholder().get(i).get(DBHelper.mFieldLabelKey).equals("app_intro_screen_btn_join_meeting")) {
                        mButtonJoinMeeting.setText(mDataHolder.get_Listholder().get(i).get(DBHelper.mFieldLabelValue));
                    }
                }
            }
            /* Local Language End */
        } catch (Exception e) {
            // A failure while reading or relabelling is printed and skipped, so the pager and
            // buttons below are still set up.
            e.printStackTrace();
        }

        // layouts of all welcome sliders
        layouts = new int[]{
                R.layout.fragment_info_tab1,
                R.layout.fragment_info_tab1,
                R.layout.fragment_info_tab1,
                R.layout.fragment_info_tab1};

        // adding bottom dots
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        // Binds the dot indicator to the pager, which already has its adapter and four pages at
        // this point.
        mCircleIndicator.setViewPager(viewPager);

        // All three callbacks are empty, so page changes trigger nothing in this activity.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mButtonJoinMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This screen is not finished here, so Back from the join screen returns to the
                // intro.
                Intent mIntent = new Intent(IntroActivity.this, ActivityJoinMeetingIntro.class);
                startActivity(mIntent);
            }
        });
        mButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(IntroActivity.this, LoginActivity.class);
                startActivity(mIntent);
                // Login and sign-up both finish the intro, so Back from them does not come back
                // here.
                finish();
            }
        });
        mButtonSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(IntroActivity.this, SignupActivity.class);
                startActivity(mIntent);
                finish();
            }
        });

        // Any extras trigger the forward. If the link extra is missing, getStringExtra gives null,
        // and null is passed on and printed.
        if (getIntent().getExtras() != null) {
            mStringMeetingInvitationLink = getIntent().getStringExtra("mStringMeetingInvitationLink");
            Intent mIntent = new Intent(IntroActivity.this, ActivityJoinMeetingIntro.class);
            mIntent.putExtra("mStringMeetingInvitationLink", mStringMeetingInvitationLink);
            // Starts above this activity, which stays underneath in the back stack.
            startActivity(mIntent);
        }
        System.out.println("mStringMeetingInvitationLink MainActivity..." + mStringMeetingInvitationLink);
    }

    /**
     * View pager adapter
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Fetched again on every instantiateItem call rather than once in the constructor.
         */
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with attachToRoot false because the view is added to the container
            // explicitly below.
            View view = layoutInflater.inflate(layouts[position], container, false);

            TextView mTextViewInfo1Title = (TextView) view.findViewById(R.id.fragment_info_tab1_textview_title);
            TextView mTextViewInfo1SubTitle = (TextView) view.findViewById(R.id.fragment_info_tab1_textview_subtitle);
            // Every page looks up the same two screen-one keys. With four copies of one layout,
            // all pages show the same title and subtitle.
            if (mDataHolder != null) {
                for (int i = 0; i < mDataHolder.get_Listholder().size(); i++) {
                    if (mDataHolder.get_Listholder().get(i).get(DBHelper.mFieldLabelKey).equals("app_intro_screen_one_lbl_title")) {
                        mTextViewInfo1Title.setText(mDataHolder.get_Listholder().get(i).get(DBHelper.mFieldLabelValue));
                    }
                    if (mDataHolder.get_Listholder().get(i).get(DBHelper.mFieldLabelKey).equals("app_intro_screen_one_lbl_subtitle")) {
                        mTextViewInfo1SubTitle.setText(mDataHolder.get_Listholder().get(i).get(DBHelper.mFieldLabelValue));
                    }
                }
            }
            container.addView(view);

            // The view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return view;
        }

        @Override
        public int getCount() {
            // Follows layouts, so it is four here.
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes exactly the view that instantiateItem added for this position.
            container.removeView(view);
        }
    }
}
