/*
 * Runs the sign-up screen: it shows an email field, a terms checkbox and links, replaces their
 * default texts with labels stored in the local database for the current language, and, when the
 * button is tapped and the input is valid, posts the email to the server. onCreate builds the
 * Retrofit service, the views and the message strings that isValid and SignUpUser read later, so
 * it must run before either of them. A successful reply, the back arrow, the back key and the
 * login link each open LoginActivity and finish this screen. The terms link opens a web view on
 * top of it instead.
 */
package com.renvavan.facemeapp;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvavan.facemeapp.VO.VOResponseSignup;
import com.renvavan.facemeapp.db.DBHelper;
import com.renvavan.facemeapp.db.DataHolder;
import com.renvavan.facemeapp.helper.Constant;
import com.renvavan.facemeapp.helper.Utility;
import com.renvavan.facemeapp.interfaces.API;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignupActivity extends AppCompatActivity {

    ImageView mImageViewBack;

    /**
     * mTextViewLogin and mTextViewLoginHere are both looked up with
     * activity_signup_textview_login, so they are the same view and both setText calls below land
     * on it.
     */
    TextView mTextViewTermsAndCondition, mTextViewSignUp, mTextViewAleradyAccount, mTextViewLogin, mTextViewLoginHere, mTextViewHere;

    Button mButtonSignUp;
    AppCompatEditText mEditTextEmail;
    AppCompatCheckBox mCheckBoxTermCondition;

    /**
     * All three are created in onCreate and are then shared by the click handlers and SignUpUser.
     */
    public Utility mUtility;
    public Retrofit mRetrofit;
    public API mApiService;
    /**
     * mDbHelper supplies the label table and column names and runs reads; mDataHolder keeps the
     * rows from the last read.
     */
    DBHelper mDbHelper;
    DataHolder mDataHolder;

    /**
     * The message strings start empty, get resource defaults in onCreate, and can then be
     * overwritten by stored labels; isValid and the click handlers pass them to error dialogs.
     */
    private String mStringNoInternetConnection = "", mStringTermsAndCondition = "", mStringOk = "",
            mStringEmailNotEmpty = "", mStringEnterValidEmail = "", mStringEmailConfirmation = "", mStringEmailConfSubtitle = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        mUtility = new Utility(this);
        mDbHelper = new DBHelper(this);

        // The Gson converter lets the signup reply be parsed straight into VOResponseSignup.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Constant.API_URL)
                .client(mUtility.getSimpleClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        mApiService = mRetrofit.create(API.class);

        mImageViewBack = (ImageView) findViewById(R.id.activity_signup_imageview_back);
        mEditTextEmail = (AppCompatEditText) findViewById(R.id.activity_signup_edittext_email);
        mCheckBoxTermCondition = (AppCompatCheckBox) findViewById(R.id.activity_signup_checkbox_terms_condition);
        mButtonSignUp = (Button) findViewById(R.id.activity_login_button_login);
        mTextViewLoginHere = (TextView) findViewById(R.id.activity_signup_textview_login);
        mTextViewTermsAndCondition = (TextView) findViewById(R.id.activity_signup_textview_terms_condition);

        mTextViewSignUp = (TextView) findViewById(R.id.activity_signup_textview_lable_sign_up);
        mTextViewAleradyAccount = (TextView) findViewById(R.id.activity_signup_textview_not_account);
        mTextViewLogin = (TextView) findViewById(R.id.activity_signup_textview_login);
        mTextViewHere = (TextView) findViewById(R.id.activity_signup_textview_here);

        mTextViewLogin.setPaintFlags(mTextViewSignUp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mStringNoInternetConnection = getResources().getString(R.string.no_internet_msg);
        mStringEmailNotEmpty = getResources().getString(R.string.text_signup_empty_email);
        mStringEnterValidEmail = getResources().getString(R.string.text_signup_invalid_email);
        mStringTermsAndCondition = getResources().getString(R.string.text_signup_empty_terms_condition);
        // These two defaults are fixed English text rather than resources, so only a stored label
        // can translate them.
        mStringEmailConfirmation = "Email Confirmation";
        mStringEmailConfSubtitle = "We have sent you email regarding your signup, Check your email";
        mStringOk = getResources().getString(R.string.text_alert_ok);

        mTextViewTermsAndCondition.setPaintFlags(mTextViewTermsAndCondition.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Replace the default labels with the ones stored for the current language
        try {
            // Selects every label row whose language code equals the saved current-language
            // preference.
            String selectQuery = "select * from " + mDbHelper.mTableLanguageLabel + " where " + mDbHelper.mFieldLanguageCode + " = '" +
                    mUtility.getAppPrefString(Constant.PREFS_CURRENT_LANGUAGE) + "'";

            mDataHolder = mDbHelper.read(selectQuery);

            System.out.println("Local Language List " + selectQuery + " : " + mDataHolder.get_Listholder().size());

            if (mDataHolder != null) {

                // Each row maps column names to values. The key column is compared with fixed
                // label keys, and a match copies the value column into a view or a message string.
                // If a key occurs in several rows, the later row wins.
                for (int i = 0; i < mDataHolder.get_Listholder().size(); i++) {

                    // This key is also checked further down, so one stored value titles both the
                    // heading and the sign-up button.
                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).
                            equals("app_intro_screen_btn_signup")) {

                        mTextViewSignUp.setText(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                    }

                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).
                            equals("app_login_screen_txt_email")) {

                        mEditTextEmail.setHint(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                    }

                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).
                            equals("app_signup_screen_lbl_terms_and_condition")) {

                        mTextViewTermsAndCondition.setText(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                    }

                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).
                            equals("app_signup_screen_alert_accept_licence")) {

                        mStringTermsAndCondition = mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue);
                    }

                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).
                            equals("app_intro_screen_btn_signup")) {

                        mButtonSignUp.setText(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                    }

                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).
                            equals("app_signup_screen_lbl_alerady_account")) {

                        mTextViewAleradyAccount.setText(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                    }

                    // Because this view and mTextViewLogin are the same view, whichever of the
                    // sign-in and login rows comes later sets its text.
                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).
                            equals("app_intro_screen_btn_signin")) {

                        mTextViewLoginHere.setText(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                    }

                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).
                            equals("app_signup_screen_lbl_login")) {

                        mTextViewLogin.setText(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                    }

                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).
                            equals("app_login_screen_lbl_here")) {

                        mTextViewHere.setText(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                    }

                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).
                            equals("app_global_msg_no_network_connection")) {

                        mStringNoInternetConnection = mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue);
                    }

                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).
                            equals("app_login_screen_alert_enter_email")) {

                        mStringEmailNotEmpty = mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue);
                    }

                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).
                            equals("app_login_screen_alert_enter_valid_email")) {

                        mStringEnterValidEmail = mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue);
                    }

                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).
                            equals("app_signup_screen_alert_email_confirmation")) {

                        mStringEmailConfirmation = mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue);
                    }

                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).
                            equals("app_signup_screen_alert_email_confi_subtitle")) {

                        mStringEmailConfSubtitle = mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue);
                    }

                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).
                            equals("app_global_msg_ok")) {

                        mStringOk = mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a row without the key column making equals throw, ends the
            // loop. Labels applied so far stay, and the rest keep their resource defaults.
            e.printStackTrace();
        }

        // Opening LoginActivity and finishing means sign-up is not left on the back stack.
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(SignupActivity.this, LoginActivity.class);
                startActivity(mIntent);
                finish();
            }
        });

        // Input is validated before connectivity is checked, and the request is sent only when
        // both pass. With no connection the user gets a dialog and nothing is sent.
        mButtonSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isValid()) {
                    if (mUtility.haveInternet()) {

                        SignUpUser();
                    } else {

                        mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name), mStringNoInternetConnection, mStringOk);
                    }
                }
            }
        });

        mTextViewTermsAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the other links, this one does not finish, so pressing back from the
                // terms page returns here.
                Intent mIntent = new Intent(SignupActivity.this, WebviewTermsConditionActivity.class);
                startActivity(mIntent);
            }
        });

        mTextViewLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(SignupActivity.this, LoginActivity.class);
                startActivity(mIntent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, and then LoginActivity is started. The
        // net effect is to replace sign-up with login rather than reveal whatever screen was
        // underneath.
        super.onBackPressed();
        Intent mIntent = new Intent(this, LoginActivity.class);
        startActivity(mIntent);
        finish();
    }

    /**
     * Runs the checks in order, stops at the first failure and shows one dialog for it; the method
     * returns true only when all three checks pass. For example, input of three spaces trims to
     * empty and gets the empty-email message, not the invalid-email one. A valid email with the
     * box unchecked gets the terms message, and focus is not moved.
     */
    public boolean isValid() {
        boolean valid = false;
        if (mEditTextEmail.getText().toString().trim().equalsIgnoreCase("")) {
            mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name), mStringEmailNotEmpty, mStringOk);
            mEditTextEmail.requestFocus();
        } else if (!mUtility.isValidEmail(mEditTextEmail.getText().toString().trim())) {
            mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name), mStringEnterValidEmail, mStringOk);
            mEditTextEmail.requestFocus();
        } else if (!mCheckBoxTermCondition.isChecked()) {
            mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name), mStringTermsAndCondition, mStringOk);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Shows a progress indicator, sends a map whose only entry is the trimmed email, and handles
     * the reply asynchronously. Both callbacks hide the progress indicator, so a finished call
     * never leaves it showing.
     */
    public void SignUpUser() {

        mUtility.ShowProgress();

        Map<String, String> mHashMap = new HashMap<>();
        mHashMap.put("email", mEditTextEmail.getText().toString().trim());

        System.out.println("Velmor... FaceMe Signup JSON : " + mHashMap.toString());

        Call<VOResponseSignup> signupUser = mApiService.signupUser(mHashMap);
        System.out.println("signupUserURL-" + signupUser.request().url().toString());
        signupUser.enqueue(new retrofit2.Callback<VOResponseSignup>() {
            @Override
            public void onResponse(Call<VOResponseSignup> call, Response<VOResponseSignup> response) {

                mUtility.HideProgress();

                System.out.println("Velmor... FaceMe Signup Response : " + String.valueOf(response.body()));

                // Retrofit gives a null body for non-2xx replies, and in that case nothing beyond
                // hiding the progress indicator happens.
                VOResponseSignup mVoResponseSignup = response.body();

                System.out.println("Velmor... FaceMe Signup Response : " + new Gson().toJson(mVoResponseSignup));

                if (mVoResponseSignup != null) {

                    // The toast style defaults to error and becomes success only when the success
                    // field equals "1", ignoring case. A reply of "0" or a missing field keeps the
                    // error style and leaves the user on this screen.
                    int mIntSuccessCode = TastyToast.ERROR;
                    if (mVoResponseSignup.getSuccess() != null && mVoResponseSignup.getSuccess().equalsIgnoreCase("1")) {

                        mIntSuccessCode = TastyToast.SUCCESS;
                        System.out.println("-----message " + mVoResponseSignup.getMessage());

                        // LoginActivity is started before the message toast is made. The toast
                        // uses the application context, so it can still show after this activity
                        // finishes.
                        Intent mIntent = new Intent(SignupActivity.this, LoginActivity.class);
                        startActivity(mIntent);
                        finish();
                    }

                    // The server message is shown only when it is non-null and non-empty, styled
                    // by the code chosen above. A success reply with no message navigates
                    // silently.
                    if (mVoResponseSignup.getMessage() != null && !mVoResponseSignup.getMessage().equalsIgnoreCase("")) {
                        TastyToast.makeText(getApplicationContext(), mVoResponseSignup.getMessage(), TastyToast.LENGTH_LONG, mIntSuccessCode);
                    }
                }
            }

            @Override
            public void onFailure(Call<VOResponseSignup> call, Throwable t) {

                // A transport failure hides the progress, logs the throwable and tells the user.
                mUtility.HideProgress();

                t.printStackTrace();
                // Transport failures show fixed English text rather than a stored label, since no
                // label key is looked up for this case.
                TastyToast.makeText(getApplicationContext(), "Network connection issues.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
            }
        });
    }
}
