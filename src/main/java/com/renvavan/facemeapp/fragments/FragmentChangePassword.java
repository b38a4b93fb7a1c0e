/*
 * Collects the current, new and confirm passwords and submits them to the server. onCreateView
 * sets up the activity's shared header: back arrow hidden, settings title, Done shown and
 * relabelled, and the bottom bar shown on the settings tab. It then attaches the form check to the
 * activity's Done button. That check tests current, new and confirm for emptiness, then new
 * against confirm, and shows only the first failing alert. Only when all pass does changePassword
 * run. It sends the stored user id and token with the three trimmed values through the activity's
 * API service, then hides the progress and toasts the server's message or a network error.
 */
package com.renvavan.facemeapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.renvavan.facemeapp.MainActivity;
import com.renvavan.facemeapp.R;
import com.renvavan.facemeapp.VO.VOResponseLogin;
import com.renvavan.facemeapp.helper.Constant;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentChangePassword extends Fragment {

    View createView;

    MainActivity mActivity;
    private EditText mEditTextCurrentPassword, mEditTextNewPassword, mEditTextConfirmPassword;
    /**
     * Alert texts are read from resources in onCreateView, before the Done handler can use them.
     */
    private String mStringNoInternetConnection = "", mStringOk = "", mStringAlertCurrentPW = "",
            mStringAlertNewPW = "", mStringAlertConfirmPW = "", mStringAlertPWNotMatch = "";

    @Override
    public void onCreate ( @Nullable Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        // Host activity; its header, bottom bar, utility helper and API service are all used from
        // this fragment.
        mActivity = (MainActivity)getActivity();
    }

    @Nullable
    @Override
    public View onCreateView ( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        createView = inflater.inflate ( R.layout.fragment_change_password, container, false );
        mActivity.mImageViewBack.setVisibility ( View.GONE );
        mActivity.mTextViewHeader.setText ( getResources().getString( R.string.str_setting_setting ) );
        mActivity.mTextViewDone.setVisibility ( View.VISIBLE );
        mActivity.mBottomBar.setVisibility ( View.VISIBLE );
        mActivity.mBottomBar.setDefaultTab ( R.id.tab_setting );
        mActivity.mTextViewDone.setText("Done");

        mEditTextCurrentPassword = (EditText) createView.findViewById(R.id.activity_login_edittext_current_pw);
        mEditTextNewPassword = (EditText) createView.findViewById(R.id.activity_login_edittext_new_pw);
        mEditTextConfirmPassword = (EditText) createView.findViewById(R.id.activity_login_edittext_confirm_pw);

        mStringNoInternetConnection = getResources().getString(R.string.no_internet_msg);
        mStringOk = getResources().getString(R.string.text_alert_ok);
        mStringAlertCurrentPW = getResources().getString(R.string.str_change_pw_enter_current_pw);
        mStringAlertNewPW = getResources().getString(R.string.str_change_pw_enter_new_pw);
        mStringAlertConfirmPW = getResources().getString(R.string.str_change_pw_enter_confirm_pw);
        mStringAlertPWNotMatch = getResources().getString(R.string.str_change_pw_not_match);

        // setOnClickListener replaces whatever handler another screen put on the shared Done view,
        // so while this screen is shown Done checks and submits this form.
        mActivity.mTextViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each value is trimmed first, so a field of only spaces counts as empty: "   "
                // becomes "" and the current-password alert is shown; the else-if chain stops at
                // the first failure.
                if (mEditTextCurrentPassword.getText().toString().trim().equalsIgnoreCase("")) {
                    mActivity.mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name),
                            mStringAlertCurrentPW, mStringOk);
                } else if (mEditTextNewPassword.getText().toString().trim().equalsIgnoreCase("")) {
                    mActivity.mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name),
                            mStringAlertNewPW, mStringOk);
                } else if (mEditTextConfirmPassword.getText().toString().trim().equalsIgnoreCase("")) {
                    mActivity.mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name),
                            mStringAlertConfirmPW, mStringOk);
                } else if (!mEditTextNewPassword.getText().toString().trim().equals(mEditTextConfirmPassword.getText().toString().trim())) {
                    mActivity.mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name),
                            mStringAlertPWNotMatch, mStringOk);
                } else {
                    changePassword();
                }
            }
        });
        return createView;
    }

    // Sends the entered password fields through the profile update endpoint
    public void changePassword() {
        // Progress is shown before the request and hidden in both onResponse and onFailure, so it
        // is cleared whichever way the call ends.
        mActivity.mUtility.ShowProgress();

        Map<String, String> hashMap = new HashMap<String, String>();
        // The user id and access token come from the app's stored preferences under Constant keys,
        // written elsewhere at login.
        hashMap.put( "user_id", mActivity.mUtility.getAppPrefString( Constant.PREFS_USER_ID ) );
        hashMap.put( "access_token", mActivity.mUtility.getAppPrefString( Constant.PREFS_ACCESS_TOKEN ) );
        // The current, new and confirm values travel under password keys of the profile update
        // request, so the user's name and note are left as they are.
        hashMap.put( "old_password", mEditTextCurrentPassword.getText().toString().trim() );
        hashMap.put( "new_password", mEditTextNewPassword.getText().toString().trim() );
        hashMap.put( "confirm_password", mEditTextConfirmPassword.getText().toString().trim() );

        // enqueue returns at once; Retrofit runs the request off the main thread and on Android
        // delivers the callbacks on the main thread, so the toasts and progress changes are safe
        // to make there.
        Call<VOResponseLogin> mResponseLoginCall = mActivity.mApiService.updateUserProfile( hashMap );
        mResponseLoginCall.enqueue( new Callback<VOResponseLogin>() {
            @Override public void onResponse( Call<VOResponseLogin> call, Response<VOResponseLogin> response ) {
                mActivity.mUtility.HideProgress();
                // Retrofit's body() is null for a non-2xx response; Gson then prints "null" and
                // the check below shows no toast.
                VOResponseLogin mVoResponseLogin = response.body();
                System.out.println("Update Profile...." + (new Gson()).toJson( mVoResponseLogin ) );
                // The server's message is shown, styled by its success value "1" or not.
                if ( mVoResponseLogin != null && mVoResponseLogin.getMessage() != null && !mVoResponseLogin.getMessage().equalsIgnoreCase("") ) {
                    TastyToast.makeText( mActivity, mVoResponseLogin.getMessage(), TastyToast.LENGTH_LONG,
                            "1".equals( mVoResponseLogin.getSuccess() ) ? TastyToast.SUCCESS : TastyToast.ERROR ).show();
                }
            }

            @Override public void onFailure( Call<VOResponseLogin> call, Throwable t ) {
                mActivity.mUtility.HideProgress();
                // onFailure covers transport errors and failures while building the request or
                // reading the response, all shown with the same generic message.
                TastyToast.makeText( mActivity, "Network connection issues.", TastyToast.LENGTH_LONG, TastyToast.ERROR ).show();
            }
        } );
    }
}
