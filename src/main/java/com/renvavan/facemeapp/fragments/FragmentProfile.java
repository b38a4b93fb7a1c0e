/*
 * Shows the signed-in user's name, email and birth date from stored preferences, and opens
 * FragmentChangePassword when the change-password row is tapped. It also configures the host
 * MainActivity's header: back icon shown, Done hidden, bottom bar hidden and title set. Nothing is
 * fetched from the network; the values shown are whatever the preferences held when the view was
 * created.
 */
package com.renvavan.facemeapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvavan.facemeapp.MainActivity;
import com.renvavan.facemeapp.R;
import com.renvavan.facemeapp.helper.Constant;

public class FragmentProfile extends Fragment {
    View createView;
    MainActivity mActivity;
    TextView mTextViewName, mTextViewEmail, mTextViewDob;
    RelativeLayout mRelativeLayoutChangePassword;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before onCreateView, which uses mActivity for the header and for reading
        // preferences.
        mActivity = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createView = inflater.inflate(R.layout.fragment_profile, container, false);
        mActivity.mImageViewBack.setVisibility(View.VISIBLE);
        mActivity.mTextViewHeader.setText(getResources().getString(R.string.str_profile_title));
        mActivity.mTextViewDone.setVisibility(View.GONE);
        mActivity.mBottomBar.setVisibility(View.GONE);

        mTextViewName = (TextView) createView.findViewById(R.id.fragment_profile_txt_name);
        mTextViewEmail = (TextView) createView.findViewById(R.id.fragment_profile_txt_email);
        mTextViewDob = (TextView) createView.findViewById(R.id.fragment_profile_txt_dob);
        mRelativeLayoutChangePassword = (RelativeLayout) createView.findViewById(R.id.fragment_profile_relative_change_password);

        // Joins first and last name with a space, then trims, so a missing part leaves no stray
        // space: first "X" and an empty last name give "X", and two empty names give "".
        mTextViewName.setText((mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME) + " "
                + mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_LASTNAME)).trim());
        // getAppPrefString returns "" for a missing key, so an unset value shows an empty field
        // rather than "null".
        mTextViewEmail.setText(mActivity.mUtility.getAppPrefString(Constant.PREFS_EMAIL));
        mTextViewDob.setText(mActivity.mUtility.getAppPrefString(Constant.PREFS_DOB));

        mRelativeLayoutChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentChangePassword mFragmentChangePassword = new FragmentChangePassword();
                mActivity.replacesFragment(mFragmentChangePassword, true, null, 0);
            }
        });
        return createView;
    }
}
