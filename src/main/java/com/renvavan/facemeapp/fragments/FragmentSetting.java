/*
 * Shows the signed-in user's name, email and profile picture, opens other screens from the
 * settings rows, and logs the user out after a confirmation dialog. onCreate stores the host
 * MainActivity. onCreateView uses the host's mUtility preferences, mApiService client and shared
 * header and bottom bar, so onCreate must have run first. When online, getUserProfile writes the
 * server's profile into preferences and then reads them back to fill the views, so the views
 * always show the stored values. When offline, the views are filled from the stored preferences
 * right away. logOut sends the stored user id and access token, and on success clears all
 * preferences and restarts at IntroActivity.
 */
package com.renvavan.facemeapp.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.renvavan.facemeapp.IntroActivity;
import com.renvavan.facemeapp.MainActivity;
import com.renvavan.facemeapp.R;
import com.renvavan.facemeapp.VO.VoLanguageValueList;
import com.renvavan.facemeapp.VO.VoUserProfileData;
import com.renvavan.facemeapp.helper.Constant;
import com.sdsmdg.tastytoast.TastyToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each visit builds a new view in onCreateView, and the listeners set there close over mActivity,
 * so they act on the same host for as long as the fragment lives.
 */
public class FragmentSetting extends Fragment {
    View createView;
    /**
     * Set once in onCreate and used by every method below for preferences, the progress dialog,
     * network calls and navigation.
     */
    MainActivity mActivity;
    CircleImageView mCircleImageViewProfilePic;
    TextView mTextViewUsername, mTextViewEmail, mTextViewAbout, mTextViewMetting, mTextViewMessage;
    RelativeLayout mRelativeLayoutProfile, mRelativeLayoutMessage, mRelativeLayoutMetting, mRelativeLayoutAbout, mRelativeLayoutMettingHistory;
    Button mButtonLogout;
    /**
     * Stay empty until onCreateView loads them from resources, so they must not be read before the
     * view is created.
     */
    private String mStringNoInternetConnection = "";
    private String mStringOk = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity. It runs in onCreate, which comes before onCreateView, so mActivity is
        // set before the view code dereferences it.
        mActivity = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching here would add it twice.
        createView = inflater.inflate(R.layout.fragment_setting, container, false);
        // Sets up the host's shared chrome for this screen: no back or done control, the settings
        // title, and a visible bottom bar. The settings tab is chosen so the highlighted tab
        // matches the screen even when it was reached some other way.
        mActivity.mImageViewBack.setVisibility(View.GONE);
        mActivity.mTextViewHeader.setText(getResources().getString(R.string.str_setting_setting));
        mActivity.mTextViewDone.setVisibility(View.GONE);
        mActivity.mBottomBar.setVisibility(View.VISIBLE);
        mActivity.mBottomBar.setDefaultTab(R.id.tab_setting);
        mCircleImageViewProfilePic = (CircleImageView) createView.findViewById(R.id.fragment_settings_imageview_profile);
        mTextViewUsername = (TextView) createView.findViewById(R.id.fragment_settings_textview_username);
        mTextViewEmail = (TextView) createView.findViewById(R.id.fragment_settings_textview_email);
        mRelativeLayoutProfile = (RelativeLayout) createView.findViewById(R.id.fragment_setting_relativelayout_profile);
        mRelativeLayoutMettingHistory = (RelativeLayout) createView.findViewById(R.id.fragment_setting_relativelayout_meeting_history);
        mRelativeLayoutMetting = (RelativeLayout) createView.findViewById(R.id.fragment_setting_relativelayout_metting);
        mRelativeLayoutAbout = (RelativeLayout) createView.findViewById(R.id.fragment_setting_relativelayout_about);
        mButtonLogout = (Button) createView.findViewById(R.id.activity_login_button_login);
        mStringNoInternetConnection = getResources().getString(R.string.no_internet_msg);
        mStringOk = getResources().getString(R.string.text_alert_ok);
        // The picture loads only when a stored image URL exists and is non-empty. Otherwise the
        // view keeps whatever image the layout defines, until getUserProfile stores a URL.
        if (mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_IMAGE) != null && !mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_IMAGE).equalsIgnoreCase("")) {
            // The default profile image shows while the stored URL loads. DiskCacheStrategy.ALL
            // caches both the source and the transformed image, so later visits can show the
            // picture from disk.
            Glide.with(mActivity)
                    .load(mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_IMAGE))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .dontAnimate()
                    .placeholder(R.drawable.default_profile_image)
                    .into(mCircleImageViewProfilePic);
            System.out.println("userProfile mCircleImageViewProfilePic ....." + mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_IMAGE));
        }
        // When online, the name and email stay at their layout values until the profile response
        // arrives, or for good if the call fails. The offline branch fills them at once from the
        // cached preferences.
        if (mActivity.mUtility.haveInternet()) {
            getUserProfile();
        } else {
            // The name is first and last joined by a space when both are non-empty, and the first
            // name alone when the last is empty. The name is empty when the first name is missing,
            // even if a last name is stored. Example: "Ana" and "Lee" give "Ana Lee", "Ana" and ""
            // give "Ana", and "" and "Lee" give "".
            if (mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME) != null && !mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME).equalsIgnoreCase("")) {
                if (mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_LASTNAME) != null && !mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_LASTNAME).equalsIgnoreCase("")) {
                    mTextViewUsername.setText(mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME) + " " + mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_LASTNAME));
                } else {
                    mTextViewUsername.setText(mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME));
                }
            } else {
                mTextViewUsername.setText("");
            }

            if (mActivity.mUtility.getAppPrefString(Constant.PREFS_EMAIL) != null && !mActivity.mUtility.getAppPrefString(Constant.PREFS_EMAIL).equalsIgnoreCase("")) {
                mTextViewEmail.setText(mActivity.mUtility.getAppPrefString(Constant.PREFS_EMAIL));
            } else {
                mTextViewEmail.setText("");
            }

        }
        // Each of the four rows builds a new fragment instance on every tap and passes it to the
        // host's replacesFragment. All four rows pass the same true, null and 0 arguments.
        mRelativeLayoutProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentProfile mFragmentProfile = new FragmentProfile();
                mActivity.replacesFragment(mFragmentProfile, true, null, 0);
            }
        });

        mRelativeLayoutMettingHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentMeetingList mFragmentMeetingList = new FragmentMeetingList();
                mActivity.replacesFragment(mFragmentMeetingList, true, null, 0);
            }
        });

        mRelativeLayoutMetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentMeetingSettings mFragmentMeetingSettings = new FragmentMeetingSettings();
                mActivity.replacesFragment(mFragmentMeetingSettings, true, null, 0);
            }
        });

        mRelativeLayoutAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentAboutFaceMe mFragmentAboutFaceMe = new FragmentAboutFaceMe();
                mActivity.replacesFragment(mFragmentAboutFaceMe, true, null, 0);
            }
        });

        mButtonLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setCancelable(false) keeps a back press or an outside tap from closing the
                // dialog, so it closes only through the Logout or Cancel button.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle);
                builder.setTitle(getResources().getString(R.string.txt_logout));
                builder.setCancelable(false);
                builder.setMessage(getResources().getString(R.string.text_confirmation_logout));
                builder.setPositiveButton(getResources().getString(R.string.txt_logout),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed before logOut starts, so the
                                // confirmation is gone before logOut shows the progress indicator.
                                dialog.dismiss();
                                logOut();

                            }
                        });

                builder.setNegativeButton(getResources().getString(R.string.txt_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.show();
            }
        });
        return createView;
    }

    /**
     * Sends the stored user id and access token to the logout endpoint asynchronously, with the
     * progress indicator shown until a response or a failure arrives. Local data is cleared only
     * when the server reports success.
     */
    public void logOut() {
        mActivity.mUtility.ShowProgress();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        hashMap.put("access_token", mActivity.mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
        Call<VoLanguageValueList> mLogOutCall = mActivity.mApiService.logOut(hashMap);
        mLogOutCall.enqueue(new Callback<VoLanguageValueList>() {
            @Override
            public void onResponse(Call<VoLanguageValueList> call, Response<VoLanguageValueList> response) {
                // Retrofit gives a null body for non-2xx responses. In that case only the progress
                // indicator is hidden, and the user stays logged in with no message.
                VoLanguageValueList mVoLogOut = response.body();
                mActivity.mUtility.HideProgress();
                if (mVoLogOut != null) {
                    // A success value of "1" means the server accepted the logout. The comparison
                    // ignores case, though the value is numeric.
                    if (mVoLogOut.getSuccess().equalsIgnoreCase("1")) {
                        // Preferences are cleared before IntroActivity starts, so the new screen
                        // finds no stored user id, token or profile. finishAffinity closes this
                        // activity and the ones below it in the same affinity, so back cannot
                        // return to the logged-in screens.
                        mActivity.mUtility.clearAllPrefData();
                        Intent mIntent = new Intent(mActivity, IntroActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mActivity.finishAffinity();
                        startActivity(mIntent);
                    } else {
                        // On any other success value, the server's message is shown as an error
                        // toast when one is present. Otherwise nothing is shown and the user
                        // remains logged in.
                        if (mVoLogOut.getMessage() != null) {
                            TastyToast.makeText(mActivity, mVoLogOut.getMessage(), TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<VoLanguageValueList> call, Throwable t) {
                // A transport failure only hides the progress indicator. No error is shown, and
                // the session data is left in place.
                mActivity.mUtility.HideProgress();
            }
        });

    }

    /**
     * Fetches the current profile for the stored user id and access token, saves its first entry
     * into preferences, and then refreshes the name, email and picture from those preferences. It
     * is called only from onCreateView when the device reports an internet connection.
     */
    public void getUserProfile() {
        mActivity.mUtility.ShowProgress();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_ID));
        hashMap.put("access_token", mActivity.mUtility.getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
        Call<VoUserProfileData> mUserProfileCall = mActivity.mApiService.getUserProfileData(hashMap);
        mUserProfileCall.enqueue(new Callback<VoUserProfileData>() {
            @Override
            public void onResponse(Call<VoUserProfileData> call, Response<VoUserProfileData> response) {
                // The progress indicator is hidden before the body is checked, so it closes on
                // every response, including the ones the guard below rejects.
                mActivity.mUtility.HideProgress();
                VoUserProfileData mVoUserProfileData = response.body();
                System.out.println("userProfile....." + new Gson().toJson(mVoUserProfileData));

                // All five conditions must hold: a body, a non-null success value equal to "1",
                // and a non-null, non-empty profile list. If any fails, no preference or view is
                // changed.
                if (mVoUserProfileData != null && mVoUserProfileData.getSuccess() != null && mVoUserProfileData.getSuccess().equalsIgnoreCase("1")
                        && mVoUserProfileData.getProfile_data() != null && mVoUserProfileData.getProfile_data().size() > 0) {

                    // Only the first profile entry is used. Any further entries in the list are
                    // ignored.
                    mActivity.mUtility.writeSharedPreferencesString(Constant.PREFS_USER_ID, mVoUserProfileData.getProfile_data().get(0).getUser_id());
                    mActivity.mUtility.writeSharedPreferencesString(Constant.PREFS_USER_FIRSTNAME, mVoUserProfileData.getProfile_data().get(0).getFirst_name());
                    mActivity.mUtility.writeSharedPreferencesString(Constant.PREFS_USER_LASTNAME, mVoUserProfileData.getProfile_data().get(0).getLast_name());
                    mActivity.mUtility.writeSharedPreferencesString(Constant.PREFS_EMAIL, mVoUserProfileData.getProfile_data().get(0).getEmail());
                    mActivity.mUtility.writeSharedPreferencesString(Constant.PREFS_DOB, mVoUserProfileData.getProfile_data().get(0).getDob());
                    mActivity.mUtility.writeSharedPreferencesString(Constant.PREFS_DOB, mVoUserProfileData.getProfile_data().get(0).getDob());
                    // The stored picture URL is the response's upload path joined directly to the
                    // entry's picture path, so "uploads/" and "a.jpg" give "uploads/a.jpg". When
                    // the entry has no picture, the URL stored earlier stays in place.
                    if (mVoUserProfileData.getProfile_data().get(0).getPicture_url() != null) {
                        mActivity.mUtility.writeSharedPreferencesString(Constant.PREFS_USER_IMAGE, mVoUserProfileData.getUploadpath() + mVoUserProfileData.getProfile_data().get(0).getPicture_url());
                    }
                    mActivity.mUtility.writeSharedPreferencesString(Constant.PREFS_USER_PHONENO, mVoUserProfileData.getProfile_data().get(0).getPhone_no());
                    mActivity.mUtility.writeSharedPreferencesString(Constant.PREFS_USER_NOTE, mVoUserProfileData.getProfile_data().get(0).getNote());
                    // The views are filled by reading back the values just written, with the same
                    // name and email rules as the offline branch in onCreateView, so both paths
                    // show identical text for identical data.
                    if (mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME) != null && !mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME).equalsIgnoreCase("")) {
                        if (mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_LASTNAME) != null && !mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_LASTNAME).equalsIgnoreCase("")) {
                            mTextViewUsername.setText(mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME) + " " + mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_LASTNAME));
                        } else {
                            mTextViewUsername.setText(mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME));
                        }
                    } else {
                        mTextViewUsername.setText("");
                    }

                    if (mActivity.mUtility.getAppPrefString(Constant.PREFS_EMAIL) != null && !mActivity.mUtility.getAppPrefString(Constant.PREFS_EMAIL).equalsIgnoreCase("")) {
                        mTextViewEmail.setText(mActivity.mUtility.getAppPrefString(Constant.PREFS_EMAIL));
                    } else {
                        mTextViewEmail.setText("");
                    }
                    // Loads the picture again with the newly stored URL. It uses the same
                    // placeholder, crop and cache settings as the first load in onCreateView, but
                    // without crossFade.
                    if (mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_IMAGE) != null && !mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_IMAGE).equalsIgnoreCase("")) {
                        System.out.println("userProfile mCircleImageViewProfilePic after....." + mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_IMAGE));
                        Glide.with(mActivity)
                                .load(mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_IMAGE))
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate()
                                .placeholder(R.drawable.default_profile_image)
                                .into(mCircleImageViewProfilePic);

                    }
                }
            }

            @Override
            public void onFailure(Call<VoUserProfileData> call, Throwable t) {
                // On failure, the views keep whatever onCreateView gave them: the cached picture,
                // if any, and the layout's text.
                mActivity.mUtility.HideProgress();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard when this screen's view is torn down.
        mActivity.mUtility.hideKeyboard();
    }
}
