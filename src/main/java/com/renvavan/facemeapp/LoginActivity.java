/*
 * Runs the login screen, which offers e-mail and password login, Facebook and Google+ sign-in, a
 * forgot-password request and a follow-up prompt for an e-mail address when a social account
 * supplies none. onCreate builds the Retrofit service and the Google client, applies the
 * local-language labels from the database, and wires the click handlers. Each social path copies
 * profile values into shared string fields and then calls socialAPI, which posts them. Every
 * successful login writes the session values to shared preferences and opens MainActivity after
 * finishing this task's activities. The Google path relies on a set order: onStart connects,
 * onConnectionFailed stores a resolution, a tap launches it, onActivityResult reconnects, and
 * onConnected loads the person.
 */
package com.renvavan.facemeapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.google.firebase.iid.FirebaseInstanceId;
import com.renvavan.facemeapp.VO.VOResponseForgotPassword;
import com.renvavan.facemeapp.VO.VOResponseLogin;
import com.renvavan.facemeapp.VO.VoChangeEmail;
import com.renvavan.facemeapp.db.DBHelper;
import com.renvavan.facemeapp.db.DataHolder;
import com.renvavan.facemeapp.helper.Constant;
import com.renvavan.facemeapp.helper.Utility;
import com.renvavan.facemeapp.interfaces.API;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is its own Google connection listener, its own failure listener and its own
 * receiver for the visible-people load started in onConnected.
 */
public class LoginActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<People.LoadPeopleResult> {

    TextView mTextViewSignInUsing, mTextViewHere, mTextViewLoginHere, mTextViewNotAccount, mTextViewSignUp, mTextViewForgotPSW;
    AppCompatEditText mEditTextEmail, mEditTextPassword;
    Button mButtonSignIn;
    ImageView mButtonFbLogin, mButtonGoogleLogin, mImageViewNormalLogin;
    /**
     * The helper for preferences, progress display, dialogs, connectivity and e-mail checks; it is
     * created first in onCreate because the setup steps after it use it.
     */
    Utility mUtility;
    /**
     * Opened in onCreate and used by onCreate and forgotPassword to read the translated labels for
     * the current language.
     */
    DBHelper mDbHelper;
    DataHolder mDataHolder;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set when the user taps the Google icon. onConnected submits the profile only while this is
     * true and clears it first, so each tap leads to at most one submission from that path.
     */
    private boolean isGooglePlusClick = false;
    /**
     * Takes three values: 0 (idle, the initial value and the value after a resolution screen
     * returns), STATE_SIGN_IN (sending a resolution failed) and STATE_IN_PROGRESS (a resolution
     * screen is open).
     */
    private int mSignInProgress;
    /**
     * Holds the resolution from the last connection failure that arrived outside
     * STATE_IN_PROGRESS; it is null until such a failure and also whenever the failure result
     * carries no resolution.
     */
    private PendingIntent mSignInIntent;
    private static final int STATE_SIGN_IN = 1;
    private static final int STATE_IN_PROGRESS = 2;
    /**
     * Request code 0 marks the Google resolution screen in onActivityResult; results with any
     * other request code are passed to the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 0;

    /**
     * Start empty, are filled from string resources in onCreate, and are then replaced by any
     * matching local-language label.
     */
    private String mStringNoInternetConnection = "", mStringEmailNotEmpty = "", mStringEnterValidEmail = "", mStringEnterPassword = "", mStringChangePasswordSuccess = "", mStringOk = "";
    /**
     * Shared between the Facebook callback, the Google methods and socialAPI. They are never reset
     * between attempts, so a value that a later attempt does not set, such as mStringGender on the
     * Facebook path, keeps its earlier value.
     */
    private String mStringDeviceToken = "", mStringEmail = "", mStringOauthID = "", mStringLoginType = "", mStringFirstName = "", mStringLastName = "", mStringGender = "";
    private String str_password = "";

    /**
     * Set only in onConnected; CallUsingGooglePlus dereferences it, so each caller checks it for
     * null first.
     */
    private Person currentPerson;

    public API mApiService;
    /**
     * The most recent social-login response. updateEmail reads the user id and session values from
     * it; UserLogin uses its own local variable and does not change this field.
     */
    VOResponseLogin mVoResponseLogin;
    public Retrofit mRetrofit;
    /**
     * Created in onCreate and fed from onActivityResult, so the Facebook login callback registered
     * below can receive its result.
     */
    private CallbackManager callbackmanager;

    /**
     * Sets up services, labels and listeners in a fixed order: the helper and database come first
     * because the token check and the label lookup need them, and the Facebook SDK is initialised
     * before its callback manager and LoginManager are used.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        mUtility = new Utility(LoginActivity.this);
        mDbHelper = new DBHelper(this);
        FacebookSdk.sdkInitialize(this);
        callbackmanager = CallbackManager.Factory.create();

        // Only builds the client; connecting is left to onStart, so every later Google callback
        // comes after the activity has started.
        mGoogleApiClient = buildGoogleApiClient();

        // One Retrofit instance with the shared base URL, the helper's HTTP client and a Gson
        // converter; every request on this screen goes through the API interface created from it.
        mRetrofit = new Retrofit.Builder().baseUrl(Constant.API_URL).client(mUtility.getSimpleClient()).addConverterFactory(GsonConverterFactory.create()).build();
        mApiService = mRetrofit.create(API.class);

        // Requests any missing permissions without waiting for the answer; the returned value is
        // ignored, so the screen continues to set up whether or not anything is granted.
        verifyPermissions(LoginActivity.this);

        // A Firebase token is fetched and stored only when the stored one is empty. The same check
        // runs again before each login request, so a token that was not ready now can still be
        // stored later.
        if (mUtility.getAppPrefString(Constant.PREFS_DEVICE_TOKEN).equalsIgnoreCase("")) {
            mStringDeviceToken = FirebaseInstanceId.getInstance().getToken();
            mUtility.writeSharedPreferencesString(Constant.PREFS_DEVICE_TOKEN, mStringDeviceToken);
        }

        // view initialization
        mTextViewLoginHere = (TextView) findViewById(R.id.activity_login_textview_here);
        mTextViewForgotPSW = (TextView) findViewById(R.id.activity_login_textview_forgot_password);
        mTextViewSignInUsing = (TextView) findViewById(R.id.activity_login_textview_lable_sign_in);
        mTextViewNotAccount = (TextView) findViewById(R.id.activity_login_textview_not_account);
        mTextViewSignUp = (TextView) findViewById(R.id.activity_login_textview_sign_up);
        mTextViewHere = (TextView) findViewById(R.id.activity_login_textview_here);
        mEditTextEmail = (AppCompatEditText) findViewById(R.id.activity_login_edittext_email);
        mEditTextPassword = (AppCompatEditText) findViewById(R.id.activity_login_edittext_password);
        mButtonSignIn = (Button) findViewById(R.id.activity_login_button_login);
        mButtonFbLogin = (ImageView) findViewById(R.id.activity_login_img_fb);
        mButtonGoogleLogin = (ImageView) findViewById(R.id.activity_login_img_google);
        mImageViewNormalLogin = (ImageView) findViewById(R.id.activity_login_email_google);

        // Adds the underline flag to the flags the view already has instead of replacing them.
        mTextViewSignUp.setPaintFlags(mTextViewSignUp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Defaults from the app's string resources, used whenever the label table has no row for a
        // key.
        mStringNoInternetConnection = getResources().getString(R.string.no_internet_msg);
        mStringEmailNotEmpty = getResources().getString(R.string.text_signup_empty_email);
        mStringEnterValidEmail = getResources().getString(R.string.text_signup_invalid_email);
        mStringEnterPassword = getResources().getString(R.string.text_signup_empty_password);
        mStringChangePasswordSuccess = getResources().getString(R.string.text_login_change_password_success);
        mStringOk = getResources().getString(R.string.text_alert_ok);


        // Any exception while reading or applying labels is printed and ignored, which leaves the
        // resource defaults and the layout texts in place.
        try {
            // Selects every label row stored for the language code saved in preferences; each
            // row's key is then compared with the keys this screen uses.
            String selectQuery = "select * from " + mDbHelper.mTableLanguageLabel + " where " + mDbHelper.mFieldLanguageCode + " = '" + mUtility.getAppPrefString(Constant.PREFS_CURRENT_LANGUAGE) + "'";
            mDataHolder = mDbHelper.read(selectQuery);
            System.out.println("Local Language List " + selectQuery + " : " + mDataHolder.get_Listholder().size());
            if (mDataHolder != null) {
                for (int i = 0; i < mDataHolder.get_Listholder().size(); i++) {
                    // The key checks are separate ifs, not else-ifs, so each row is tested against
                    // every key, and when a key appears more than once the later row wins.
                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_login_screen_lbl_signin_using")) {
                        mTextViewSignInUsing.setText(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                    }
                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_login_screen_txt_email")) {
                        mEditTextEmail.setHint(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                    }
                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_login_screen_txt_password")) {
                        mEditTextPassword.setHint(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                    }
                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_intro_screen_btn_signin")) {
                        mButtonSignIn.setText(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                    }
                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_login_screen_lbl_forgot_password")) {
                        mTextViewForgotPSW.setText(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                    }
                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_login_screen_lbl_not_account")) {
                        mTextViewNotAccount.setText(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                    }
                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_intro_screen_btn_signup")) {
                        mTextViewSignUp.setText(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                    }
                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_login_screen_lbl_here")) {
                        mTextViewHere.setText(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                    }
                    // These keys replace message strings rather than view texts; the validation
                    // and error dialogs use them later.
                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_global_msg_no_network_connection")) {
                        mStringNoInternetConnection = mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue);
                    }
                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_login_screen_alert_enter_email")) {
                        mStringEmailNotEmpty = mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue);
                    }
                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_login_screen_alert_enter_valid_email")) {
                        mStringEnterValidEmail = mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue);
                    }
                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_login_screen_alert_enter_password")) {
                        mStringEnterPassword = mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue);
                    }
                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_login_screen_alert_change_pw_success")) {
                        mStringChangePasswordSuccess = mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue);
                    }
                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_global_msg_ok")) {
                        mStringOk = mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The order is validation first, then a connectivity check, then the request. Both values
        // are trimmed before sending, so leading and trailing spaces in a password are dropped.
        mButtonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    if (mUtility.haveInternet()) {
                        UserLogin(mEditTextEmail.getText().toString().trim(), mEditTextPassword.getText().toString().trim());
                    } else {
                        mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name), mStringNoInternetConnection, mStringOk);
                    }
                }
            }
        });
        // The forgot-password dialog opens only when a connection exists; otherwise the localised
        // no-network dialog is shown.
        mTextViewForgotPSW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUtility.haveInternet()) {
                    forgotPassword();
                } else {
                    mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name), mStringNoInternetConnection, mStringOk);
                }
            }
        });

        // The mail icon only changes which of the three icons looks selected; the login itself is
        // started by the sign-in button.
        mImageViewNormalLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mImageViewNormalLogin.setImageResource(R.drawable.mail_selected);
                mButtonFbLogin.setImageResource(R.drawable.fb_unselected);
                mButtonGoogleLogin.setImageResource(R.drawable.g_unselected);
            }
        });

        mButtonFbLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageViewNormalLogin.setImageResource(R.drawable.mail_unselected);
                mButtonFbLogin.setImageResource(R.drawable.fb_selected);
                mButtonGoogleLogin.setImageResource(R.drawable.g_unselected);
                // Opens the Facebook login for the three read permissions. The outcome returns
                // through onActivityResult to callbackmanager and then to the callback registered
                // at the end of onCreate.
                LoginManager.getInstance().logInWithReadPermissions(
                        LoginActivity.this,
                        Arrays.asList("public_profile", "email", "user_friends"));
            }
        });

        // Opens sign-up and finishes this screen, so Back from sign-up does not return here.
        mTextViewSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(LoginActivity.this, SignupActivity.class);
                startActivity(mIntent);
                finish();
            }
        });

        mButtonGoogleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mImageViewNormalLogin.setImageResource(R.drawable.mail_unselected);
                mButtonFbLogin.setImageResource(R.drawable.fb_unselected);
                mButtonGoogleLogin.setImageResource(R.drawable.g_selected);

                try {
                    // Clearing the default account makes Google offer the account choice again on
                    // the next connect; any exception, for example when the client is not
                    // connected, is ignored and the tap continues.
                    mGoogleApiClient.clearDefaultAccountAndReconnect();
                } catch (Exception e) {
                }
                isGooglePlusClick = true;
                // When not mid-connect, a stored resolution is launched. Otherwise an already
                // loaded profile is submitted at once, with the flag cleared so the pending
                // connect does not submit it again, or the connect is left to finish and
                // onConnected submits because isGooglePlusClick is set.
                if (!mGoogleApiClient.isConnecting()) {
                    resolveSignInError();
                } else {
                    if (currentPerson != null) {
                        isGooglePlusClick = false;
                        CallUsingGooglePlus();
                    } else {
                        System.out.println("Please wait google+ connecting");
                    }

                }
            }
        });
        // Registered once per onCreate. On success, the Facebook profile is requested
        // asynchronously, and the social login starts only from that request's completion.
        LoginManager.getInstance().registerCallback(callbackmanager,new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // Requests the signed-in user's own profile with the access token from the login
                // result; the requested fields are set on the request below.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A Graph error stops the flow with a toast, and socialAPI is not called.
                        if (response.getError() != null) {
                            TastyToast.makeText(getApplicationContext(), "Login Error ", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                        } else {
                            String jsonresult = String.valueOf(object);
                            System.out.println("Alex FaceBook..." + jsonresult.toString());

                            try {
                                // getString throws JSONException when "id" is missing; the catch
                                // below then prints it and no social login is sent.
                                JSONObject mJsonObject = new JSONObject(object.toString());
                                if (mJsonObject.getString("id") != null) {
                                    mStringOauthID = mJsonObject.getString("id");
                                }
                                // The name is split on single spaces: "Ann Marie Lee" gives first
                                // "Ann" and last "Marie", with "Lee" dropped, and "Cher" gives
                                // first "Cher" and an empty last name. With no name at all, the
                                // earlier first and last names stay.
                                if (!mJsonObject.optString("name").equalsIgnoreCase("")) {
                                    String name = mJsonObject.optString("name");
                                    String[] mStringSpiltName = name.split(" ");
                                    mStringFirstName = mStringSpiltName[0];
                                    if (mStringSpiltName.length > 1) {
                                        mStringLastName = mStringSpiltName[1];
                                    } else {
                                        mStringFirstName = name;
                                        mStringLastName = "";
                                    }
                                }

                                // The e-mail permission may be declined, so a missing e-mail is
                                // sent as an empty string; the server's need_email_id answer in
                                // socialAPI decides whether the user is then asked for one.
                                if (mJsonObject.has("email") && mJsonObject.getString("email") != null) {
                                    mStringEmail = mJsonObject.getString("email");
                                } else {
                                    mStringEmail = "";
                                }

                                str_password = "";
                                // The login type goes into the request and also decides the
                                // provider name in the requiredEmail subtitle.
                                mStringLoginType = Constant.LoginType_FaceBook;

                                if (mUtility.getAppPrefString(Constant.PREFS_DEVICE_TOKEN).equalsIgnoreCase("")) {
                                    mStringDeviceToken = FirebaseInstanceId.getInstance().getToken();
                                    mUtility.writeSharedPreferencesString(Constant.PREFS_DEVICE_TOKEN, mStringDeviceToken);
                                }

                                socialAPI();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Asks for only id, name and email, which are the only fields the completion
                // handler reads.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // A cancelled Facebook login only shows a toast; the icon selection stays on
                // Facebook.
                TastyToast.makeText(getApplicationContext(), "Facebook Request Cancel", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
            }

            @Override
            public void onError(FacebookException error) {
                // Shows the SDK's error text in the toast; nothing is retried.
                TastyToast.makeText(getApplicationContext(), "Error " + error.toString(), TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
            }
        });

    }

    /**
     * Uses the Plus API with the "profile" scope and registers this activity for both connection
     * callbacks; the result is kept in mGoogleApiClient for the activity's lifetime.
     */
    private GoogleApiClient buildGoogleApiClient() {
        return new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Plus.API).addScope(new Scope("profile")).build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Every start begins a connection, which ends in either onConnected or onConnectionFailed;
        // exceptions from connect are ignored.
        if (mGoogleApiClient != null) {
            try {
                mGoogleApiClient.connect();

            } catch (Exception e) {
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects only when connected; the next onStart reconnects, and onConnected then loads
        // the person again.
        if (mGoogleApiClient.isConnected()) {

            mGoogleApiClient.disconnect();

        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // While a resolution screen is open, new failures are ignored. Otherwise the failure's
        // resolution is stored, and it is launched at once only in STATE_SIGN_IN, after a failed
        // send. From the initial state 0 it is just stored and waits for a Google tap.
        if (mSignInProgress != STATE_IN_PROGRESS) {
            mSignInIntent = result.getResolution();
            if (mSignInProgress == STATE_SIGN_IN) {
                resolveSignInError();
            }

        }
    }

    /**
     * With a stored resolution, this launches it for a result under RC_SIGN_IN. Without one, it
     * submits a profile that is already loaded, or shows "Error signing in" when none is loaded.
     */
    private void resolveSignInError() {

        if (mSignInIntent != null) {

            try {
                System.out.println("DialogOpen");
                // Set before launching, so connection failures that arrive while the screen is
                // open are ignored by onConnectionFailed.
                mSignInProgress = STATE_IN_PROGRESS;

                startIntentSenderForResult(mSignInIntent.getIntentSender(), RC_SIGN_IN, null, 0, 0, 0);

            } catch (IntentSender.SendIntentException e) {
                // A failed send moves to STATE_SIGN_IN and reconnects, so the next connection
                // failure launches its new resolution directly.
                mSignInProgress = STATE_SIGN_IN;

                mGoogleApiClient.connect();
            }
        } else {
            if (currentPerson != null) {
                CallUsingGooglePlus();
            } else {
                Toast.makeText(this, "Error signing in", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requires currentPerson to be non-null. It copies the Google id, name, account e-mail and
     * gender into the shared fields, marks the type as Google, and hands off to socialAPI.
     */
    public void CallUsingGooglePlus() {
        mStringOauthID = currentPerson.getId();

        String mStringFullName = currentPerson.getDisplayName();
        try {
            // A null display name makes equalsIgnoreCase throw; the catch then clears both names
            // instead of keeping old ones. The split follows the Facebook rule, so "Ann Marie Lee"
            // gives "Ann" and "Marie".
            if (!mStringFullName.equalsIgnoreCase("")) {
                String[] mStringSpiltName = mStringFullName.split(" ");
                mStringFirstName = mStringSpiltName[0];
                if (mStringSpiltName.length > 1) {
                    mStringLastName = mStringSpiltName[1];
                } else {
                    mStringFirstName = mStringFullName;
                    mStringLastName = "";
                }
            }
        } catch (Exception e) {
            mStringFirstName = "";
            mStringLastName = "";
        }
        try {
            // A failure to read the account name is caught, and an empty e-mail is sent;
            // socialAPI's need_email_id answer can then lead to the e-mail prompt.
            mStringEmail = Plus.AccountApi.getAccountName(mGoogleApiClient);
        } catch (Exception e) {
            mStringEmail = "";
        }
        str_password = "";
        // Only MALE maps to "M"; every other gender value, including unspecified, is sent as "F".
        int gender = currentPerson.getGender();
        if (gender == Person.Gender.MALE) {
            mStringGender = "M";
        } else {
            mStringGender = "F";
        }

        mStringLoginType = Constant.LoginType_Google;
        if (mUtility.getAppPrefString(Constant.PREFS_DEVICE_TOKEN).equalsIgnoreCase("")) {
            mStringDeviceToken = FirebaseInstanceId.getInstance().getToken();
            mUtility.writeSharedPreferencesString(Constant.PREFS_DEVICE_TOKEN, mStringDeviceToken);
        }

        socialAPI();

    }

    /**
     * Starts the visible-people load, stores the current person and fills the shared fields. It
     * submits only when the user has already tapped the Google icon, and CallUsingGooglePlus then
     * fills the same fields again before sending.
     */
    @Override
    public void onConnected(Bundle bundle) {

        System.out.println("onConnected -NULL");

        // The load is asynchronous, and its result arrives in onResult; the current person is read
        // directly from the client below.
        Plus.PeopleApi.loadVisible(mGoogleApiClient, null).setResultCallback(this);

        System.out.println("mGoogleApiClient...." + mGoogleApiClient);
        System.out.println("Plus.PeopleApi.getCurrentPerson(mGoogleApiClient)...." + Plus.PeopleApi.getCurrentPerson(mGoogleApiClient));
        // Without a current person, this returns and leaves currentPerson at any earlier value, so
        // a later tap may still submit that earlier profile.
        if (mGoogleApiClient != null && Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
            currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
        } else {
            return;
        }

        if (currentPerson != null) {
            System.out.println("currentPerson-NOT NULL");
            mStringOauthID = currentPerson.getId();
            String mStringFullName = currentPerson.getDisplayName();
            // A profile may have no display name; the names are then left as they are.
            if (mStringFullName != null && !mStringFullName.equalsIgnoreCase("")) {
                String[] mStringSpiltName = mStringFullName.split(" ");
                mStringFirstName = mStringSpiltName[0];
                if (mStringSpiltName.length > 1) {
                    mStringLastName = mStringSpiltName[1];
                } else {
                    mStringFirstName = mStringFullName;
                    mStringLastName = "";
                }
            }
            // Without the GET_ACCOUNTS permission this throws; the e-mail is then empty, as in
            // CallUsingGooglePlus.
            try {
                mStringEmail = Plus.AccountApi.getAccountName(mGoogleApiClient);
            } catch (Exception e) {
                mStringEmail = "";
            }
            // Uses the same mapping as CallUsingGooglePlus: MALE gives "M", and every other value
            // gives "F".
            int gender = currentPerson.getGender();
            if (gender == Person.Gender.MALE) {
                mStringGender = "M";
            } else {
                mStringGender = "F";
            }

            if (isGooglePlusClick) {
                isGooglePlusClick = false;
                CallUsingGooglePlus();
            }

        } else {
            System.out.println("currentPerson-NULL");
        }
    }

    /**
     * Reconnects whatever the suspension cause was; onConnected then runs again when the
     * connection returns.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        mGoogleApiClient.connect();
    }

    /**
     * Only a SUCCESS status touches the buffer, and the finally block releases it even if reading
     * the count throws.
     */
    @Override
    public void onResult(People.LoadPeopleResult peopleData) {
        if (peopleData.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
            System.out.println("SUCCESS");
            PersonBuffer personBuffer = peopleData.getPersonBuffer();
            try {
                int count = personBuffer.getCount();
                for (int i = 0; i < count; i++) {

                }
            } finally {
                personBuffer.release();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // The resolution screen has closed, so a later connection failure stores its new
            // resolution again.
            mSignInProgress = 0;
            // When the client is not already connecting, this reconnects so onConnected can run
            // with the resolved account. When it is connecting, a profile that is already loaded
            // is submitted at once, and the flag is cleared so onConnected does not submit it a
            // second time.
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            } else {
                if (currentPerson != null) {
                    isGooglePlusClick = false;
                    System.out.println("GettResponsss");
                    CallUsingGooglePlus();
                } else {
                    System.out.println("Please wait google+ connecting");
                }


            }
        } else {
            callbackmanager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Posts the shared profile fields as a form map with the locale fixed at "en". The progress
     * view is hidden in both callbacks, so a network failure ends silently with the spinner
     * removed.
     */
    public void socialAPI() {
        if (mUtility.getAppPrefString(Constant.PREFS_DEVICE_TOKEN).equalsIgnoreCase("")) {
            mStringDeviceToken = FirebaseInstanceId.getInstance().getToken();
            mUtility.writeSharedPreferencesString(Constant.PREFS_DEVICE_TOKEN, mStringDeviceToken);
        }

        mUtility.ShowProgress();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("device_type", Constant.Device_Type);
        // The token sent is the stored preference, not mStringDeviceToken, so a token saved on an
        // earlier run is used even when mStringDeviceToken is still empty.
        hashMap.put("device_token", mUtility.getAppPrefString(Constant.PREFS_DEVICE_TOKEN));
        hashMap.put("email", mStringEmail);
        hashMap.put("first_name", mStringFirstName);
        hashMap.put("gender", mStringGender);
        hashMap.put("last_name", mStringLastName);
        hashMap.put("login_type", mStringLoginType);
        hashMap.put("oauth", mStringOauthID);
        hashMap.put("locale", "en");
        System.out.println("Alex socialAPI....." + hashMap.toString());
        Call<VOResponseLogin> mResponseLoginCall = mApiService.socialLogin(hashMap);
        mResponseLoginCall.enqueue(new Callback<VOResponseLogin>() {
            @Override
            public void onResponse(Call<VOResponseLogin> call, Response<VOResponseLogin> response) {
                mUtility.HideProgress();
                // Kept in the field, not a local variable, because updateEmail later needs this
                // response's user id and session values.
                mVoResponseLogin = response.body();
                System.out.println("Alex mVoResponseSignup....." + (mVoResponseLogin != null ? mVoResponseLogin.getMessage() : null));
                // The toast style starts as ERROR and switches to SUCCESS only when success is
                // "1", so a server message shown below is styled by the outcome.
                int mIntSuccessCode = TastyToast.ERROR;
                if (mVoResponseLogin != null) {
                    if (mVoResponseLogin.getSuccess() != null && mVoResponseLogin.getSuccess().equalsIgnoreCase("1")) {
                        mIntSuccessCode = TastyToast.SUCCESS;
                        if (mVoResponseLogin.getData() != null) {
                            // need_email_id 0 means the account can be used as it is; any other
                            // value opens the e-mail prompt, and the session is written only after
                            // updateEmail succeeds. A success without data only shows the message.
                            if (mVoResponseLogin.getNeed_email_id() == 0) {
                                mUtility.writeSharedPreferencesString(Constant.PREFS_USER_ID, mVoResponseLogin.getData().getUser_id());
                                mUtility.writeSharedPreferencesString(Constant.PREFS_USER_FIRSTNAME, mVoResponseLogin.getData().getFirst_name());
                                mUtility.writeSharedPreferencesString(Constant.PREFS_USER_LASTNAME, mVoResponseLogin.getData().getLast_name());
                                mUtility.writeSharedPreferencesString(Constant.PREFS_EMAIL, mVoResponseLogin.getData().getEmail());
                                mUtility.writeSharedPreferencesString(Constant.PREFS_DOB, mVoResponseLogin.getData().getDob());
                                mUtility.writeSharedPreferencesString(Constant.PREFS_ACCESS_TOKEN, mVoResponseLogin.getData().getAccess_token());
                                Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
                                // finishAffinity closes this activity and those below it in the
                                // task before MainActivity starts, so Back from the main screen
                                // does not return to login.
                                finishAffinity();
                                startActivity(mIntent);
                            } else {
                                // the social account returned no e-mail, ask the user for one
                                requiredEmail();
                            }
                        }
                    }
                    // The server message is shown whenever it is non-empty, whether the login
                    // succeeded or not.
                    if (mVoResponseLogin.getMessage() != null && !mVoResponseLogin.getMessage().equalsIgnoreCase("")) {
                        TastyToast.makeText(LoginActivity.this, mVoResponseLogin.getMessage(), TastyToast.LENGTH_LONG, mIntSuccessCode).show();
                    }
                }
            }

            // A transport failure only hides the progress view; no message is shown, and the user
            // can tap again.
            @Override
            public void onFailure(Call<VOResponseLogin> call, Throwable t) {
                mUtility.HideProgress();
            }
        });
    }


    /**
     * One dialog reference is shared by requiredEmail and forgotPassword. Each of them opens a new
     * dialog only when none is showing and rebinds the button and text fields to it, so one tap
     * while a dialog is open does nothing.
     */
    Dialog openDialog;
    EditText mEditTextForgotPasswordEmail;
    Button mButtonOk, mButtonCancel;
    TextView mTextViewForgotPasswordSubTitle;

    /**
     * Reuses the forgot-password layout as an e-mail prompt, with a subtitle naming the provider;
     * OK validates the address and passes it to updateEmail.
     */
    public void requiredEmail() {
        if (openDialog == null || !openDialog.isShowing()) {

            openDialog = new Dialog(this);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            openDialog.setContentView(R.layout.raw_forget_password_popup);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // A transparent window background lets the layout draw its own shape, and the full
            // width with wrapped height stretches the popup across the screen.
            openDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            openDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            mButtonOk = (Button) openDialog.findViewById(R.id.raw_forget_password_popup_button_ok);
            mButtonCancel = (Button) openDialog.findViewById(R.id.raw_forget_password_popup_button_cancel);
            mEditTextForgotPasswordEmail = (EditText) openDialog.findViewById(R.id.raw_forget_password_popup_edittext_enter_email);
            mTextViewForgotPasswordSubTitle = (TextView) openDialog.findViewById(R.id.raw_forget_password_popup_textview_enter_email);
            // Any login type other than Facebook is named as Google in the subtitle, since only
            // these two social paths reach this prompt.
            if (mStringLoginType.equalsIgnoreCase(Constant.LoginType_FaceBook)) {
                mTextViewForgotPasswordSubTitle.setText(getResources().getString(R.string.text_email_required, Constant.LoginType_FaceBook));
            } else {
                mTextViewForgotPasswordSubTitle.setText(getResources().getString(R.string.text_email_required, Constant.LoginType_Google));
            }

            mButtonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same empty and format checks as the forgot-password dialog; the
                    // dialog is dismissed before the request so it cannot be submitted twice.
                    if (isValidForgotPassword(mEditTextForgotPasswordEmail.getText().toString().trim())) {
                        if (mUtility.haveInternet()) {
                            openDialog.dismiss();
                            updateEmail(mEditTextForgotPasswordEmail.getText().toString().trim());
                        } else {
                            mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name), mStringNoInternetConnection, mStringOk);
                        }
                    }
                }
            });
            mButtonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDialog.dismiss();
                }
            });
            openDialog.show();

        }
    }

    // Update Email
    public void updateEmail(String mStringEmailID) {

        mUtility.ShowProgress();
        Map<String, String> mHashMap = new HashMap<>();
        mHashMap.put("email", mStringEmailID);
        // socialAPI opens this prompt only after a response with non-null data, and the user id
        // comes from that stored response; the oauth id ties the new e-mail to the same social
        // account.
        mHashMap.put("user_id", mVoResponseLogin.getData().getUser_id());
        mHashMap.put("oauth", mStringOauthID);
        Call<VoChangeEmail> mCallUpdateEmail = mApiService.changeEmail(mHashMap);
        mCallUpdateEmail.enqueue(new Callback<VoChangeEmail>() {
            @Override
            public void onResponse(Call<VoChangeEmail> call, Response<VoChangeEmail> response) {
                VoChangeEmail mVoChangeEmail = response.body();
                mUtility.HideProgress();
                int mIntSuccessCode = TastyToast.ERROR;
                if (mVoChangeEmail != null) {
                    // Success is compared as the integer 1 here, while the login responses compare
                    // the string "1".
                    if (mVoChangeEmail.getSuccess() == 1) {
                        // The session values come from the earlier social-login response held in
                        // mVoResponseLogin, not from this response.
                        mUtility.writeSharedPreferencesString(Constant.PREFS_USER_ID, mVoResponseLogin.getData().getUser_id());
                        mUtility.writeSharedPreferencesString(Constant.PREFS_USER_FIRSTNAME, mVoResponseLogin.getData().getFirst_name());
                        mUtility.writeSharedPreferencesString(Constant.PREFS_USER_LASTNAME, mVoResponseLogin.getData().getLast_name());
                        mUtility.writeSharedPreferencesString(Constant.PREFS_EMAIL, mVoResponseLogin.getData().getEmail());
                        mUtility.writeSharedPreferencesString(Constant.PREFS_DOB, mVoResponseLogin.getData().getDob());
                        mUtility.writeSharedPreferencesString(Constant.PREFS_ACCESS_TOKEN, mVoResponseLogin.getData().getAccess_token());
                        mIntSuccessCode = TastyToast.SUCCESS;
                        Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
                        finishAffinity();
                        startActivity(mIntent);
                    }
                    // As in the login handlers, a non-empty server message is shown with a style
                    // based on whether the change succeeded.
                    if (mVoChangeEmail.getMessage() != null && !mVoChangeEmail.getMessage().equalsIgnoreCase("")) {
                        TastyToast.makeText(LoginActivity.this, mVoChangeEmail.getMessage(), TastyToast.LENGTH_LONG, mIntSuccessCode).show();
                    }
                }

            }

            // A failure only hides the progress view; the dialog is already dismissed, so the user
            // must start the social login again to be asked for the e-mail once more.
            @Override
            public void onFailure(Call<VoChangeEmail> call, Throwable t) {
                mUtility.HideProgress();
            }
        });
    }


    /**
     * Opens the shared popup for a password reset, applies this dialog's translated labels, and
     * sends the validated, trimmed address to ForgotPassword.
     */
    public void forgotPassword() {
        if (openDialog == null || !openDialog.isShowing()) {
            openDialog = new Dialog(this);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            openDialog.setContentView(R.layout.raw_forget_password_popup);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            openDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            openDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            mButtonOk = (Button) openDialog.findViewById(R.id.raw_forget_password_popup_button_ok);
            mButtonCancel = (Button) openDialog.findViewById(R.id.raw_forget_password_popup_button_cancel);
            mEditTextForgotPasswordEmail = (EditText) openDialog.findViewById(R.id.raw_forget_password_popup_edittext_enter_email);
            mTextViewForgotPasswordSubTitle = (TextView) openDialog.findViewById(R.id.raw_forget_password_popup_textview_enter_email);
            try {
                // The labels are read again each time the dialog opens, so the current language
                // preference is used even if it changed after onCreate.
                String selectQuery = "select * from " + mDbHelper.mTableLanguageLabel + " where " + mDbHelper.mFieldLanguageCode + " = '" + mUtility.getAppPrefString(Constant.PREFS_CURRENT_LANGUAGE) + "'";
                mDataHolder = mDbHelper.read(selectQuery);
                System.out.println("Local Language List " + selectQuery + " : " + mDataHolder.get_Listholder().size());
                if (mDataHolder != null) {
                    for (int i = 0; i < mDataHolder.get_Listholder().size(); i++) {
                        if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_forgotpassword_dialog_lbl_subtitle")) {
                            mTextViewForgotPasswordSubTitle.setText(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                        }
                        if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_forgotpassword_dialog_txt_enter_email")) {
                            mEditTextForgotPasswordEmail.setHint(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                        }
                        if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_forgotpassword_dialog_btn_confirm")) {
                            mButtonOk.setText(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                        }
                        if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_forgotpassword_dialog_btn_cancel")) {
                            mButtonCancel.setText(mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelValue));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The handler is attached to the buttons just bound to this new dialog, so an earlier
            // dialog's buttons are never reused.
            mButtonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isValidForgotPassword(mEditTextForgotPasswordEmail.getText().toString().trim())) {
                        if (mUtility.haveInternet()) {
                            openDialog.dismiss();
                            ForgotPassword(mEditTextForgotPasswordEmail.getText().toString().trim());
                        } else {
                            mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name), mStringNoInternetConnection, mStringOk);
                        }
                    }
                }
            });
            mButtonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDialog.dismiss();
                }
            });
            openDialog.show();

        }
    }

    /**
     * Only calls super; the Google client is disconnected in onStop, not here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Copies the app's SQLite database from the internal databases directory to the root of
     * external storage under the same file name, replacing any file already there; it depends on
     * the storage write permission requested at startup.
     */
    public void exportDB(){
        String DBPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dbName = "faceme.sqlite";
        File sd = new File(DBPATH);
        File data = Environment.getDataDirectory();
        String currentDBPath = "/data/com.renvavan.facemeapp/databases/"+dbName;
        String backupDBPath = dbName;
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);
        System.out.println(currentDB.getAbsoluteFile());
        System.out.println(backupDB.getAbsoluteFile());
        try {
            FileChannel src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            // Transfers src.size() bytes starting at position 0, so the copy matches the source's
            // length when the copy starts.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    // Forgot Password API
    public void ForgotPassword(String mStringEmail) {
        // The reset request sends the address under the key "email_id", unlike the login requests,
        // which use "email".
        mUtility.ShowProgress();
        Map<String, String> mHashMap = new HashMap<>();
        mHashMap.put("email_id", mStringEmail);
        Call<VOResponseForgotPassword> call = mApiService.forgotPassword(mHashMap);
        call.enqueue(new Callback<VOResponseForgotPassword>() {
            @Override
            public void onResponse(Call<VOResponseForgotPassword> call, Response<VOResponseForgotPassword> response) {
                mUtility.HideProgress();
                VOResponseForgotPassword mVoResponseForgotPassword = response.body();
                if (mVoResponseForgotPassword != null) {
                    // Success is the string "1"; any other answer shows the server's own message.
                    if (mVoResponseForgotPassword.getSuccess() != null && mVoResponseForgotPassword.getSuccess().equalsIgnoreCase("1")) {
                        mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name), mStringChangePasswordSuccess, mStringOk);
                    } else if (mVoResponseForgotPassword.getMessage() != null && !mVoResponseForgotPassword.getMessage().equalsIgnoreCase("")) {
                        mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name), mVoResponseForgotPassword.getMessage(), mStringOk);
                    }
                }
            }

            @Override
            public void onFailure(Call<VOResponseForgotPassword> call, Throwable t) {
                mUtility.HideProgress();
                // A failure hides the progress view and prints the error; the user sees no
                // message.
                t.printStackTrace();
            }
        });

    }

    /**
     * The checks run in order, empty first and then format. The first failure shows its localised
     * dialog, and true is returned only when both pass.
     */
    public boolean isValidForgotPassword(String mStringEmail) {
        boolean valid = false;
        if (mStringEmail.trim().equalsIgnoreCase("")) {
            mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name), mStringEmailNotEmpty, mStringOk);
        } else if (!mUtility.isValidEmail(mStringEmail.trim())) {
            mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name), mStringEnterValidEmail, mStringOk);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Checks e-mail presence, then e-mail format, then password presence. The first failure shows
     * its dialog and moves focus to that field; a password of only spaces counts as empty.
     */
    public boolean isValid() {
        boolean valid = false;
        if (mEditTextEmail.getText().toString().trim().equalsIgnoreCase("")) {
            mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name), mStringEmailNotEmpty, mStringOk);
            mEditTextEmail.requestFocus();
        } else if (!mUtility.isValidEmail(mEditTextEmail.getText().toString().trim())) {
            mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name), mStringEnterValidEmail, mStringOk);
            mEditTextEmail.requestFocus();
        } else if (mEditTextPassword.getText().toString().trim().equalsIgnoreCase("")) {
            mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name), mStringEnterPassword, mStringOk);
            mEditTextPassword.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Sends the e-mail, password and device details; on a success with data it writes the same
     * session keys as socialAPI and opens MainActivity, without the need_email_id step.
     */
    public void UserLogin(String mStringEmail, String mStringPassword) {
        if (mUtility.getAppPrefString(Constant.PREFS_DEVICE_TOKEN).equalsIgnoreCase("")) {
            mStringDeviceToken = FirebaseInstanceId.getInstance().getToken();
            mUtility.writeSharedPreferencesString(Constant.PREFS_DEVICE_TOKEN, mStringDeviceToken);
        }
        mUtility.ShowProgress();
        Map<String, String> mHashMap = new HashMap<>();
        mHashMap.put("email", mStringEmail);
        mHashMap.put("password", mStringPassword);
        mHashMap.put("device_type", Constant.Device_Type);
        mHashMap.put("device_token", mUtility.getAppPrefString(Constant.PREFS_DEVICE_TOKEN));
        Call<VOResponseLogin> loginCall = mApiService.login(mHashMap);
        loginCall.enqueue(new Callback<VOResponseLogin>() {
            @Override
            public void onResponse(Call<VOResponseLogin> call, Response<VOResponseLogin> response) {
                mUtility.HideProgress();
                int mIntSuccessCode = TastyToast.ERROR;
                // This local variable hides the field, so a password login leaves mVoResponseLogin
                // unchanged.
                VOResponseLogin mVoResponseLogin = response.body();
                System.out.println("Alex mVoResponseSignup....." + (mVoResponseLogin != null ? mVoResponseLogin.getMessage() : null));
                if (mVoResponseLogin != null) {
                    if (mVoResponseLogin.getSuccess() != null && mVoResponseLogin.getSuccess().equalsIgnoreCase("1")) {
                        mIntSuccessCode = TastyToast.SUCCESS;
                        if (mVoResponseLogin.getData() != null) {
                            mUtility.writeSharedPreferencesString(Constant.PREFS_USER_ID, mVoResponseLogin.getData().getUser_id());
                            mUtility.writeSharedPreferencesString(Constant.PREFS_USER_FIRSTNAME, mVoResponseLogin.getData().getFirst_name());
                            mUtility.writeSharedPreferencesString(Constant.PREFS_USER_LASTNAME, mVoResponseLogin.getData().getLast_name());
                            mUtility.writeSharedPreferencesString(Constant.PREFS_EMAIL, mVoResponseLogin.getData().getEmail());
                            mUtility.writeSharedPreferencesString(Constant.PREFS_DOB, mVoResponseLogin.getData().getDob());
                            mUtility.writeSharedPreferencesString(Constant.PREFS_ACCESS_TOKEN, mVoResponseLogin.getData().getAccess_token());
                            Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
                            // As in socialAPI, the login activities are finished first so Back
                            // from MainActivity leaves the app instead of returning here.
                            finishAffinity();
                            startActivity(mIntent);
                        }
                    }
                    if (mVoResponseLogin.getMessage() != null && !mVoResponseLogin.getMessage().equalsIgnoreCase("")) {
                        TastyToast.makeText(LoginActivity.this, mVoResponseLogin.getMessage(), TastyToast.LENGTH_LONG, mIntSuccessCode).show();
                    }
                }
            }

            // A transport failure only removes the progress view and shows no message.
            @Override
            public void onFailure(Call<VOResponseLogin> call, Throwable t) {
                mUtility.HideProgress();
            }
        });
    }
    // Request code for the permission request
    private static final int MULTIPLE_PERMISSIONS_RESPONSE_CODE = 1;
    // Permissions requested at startup
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.GET_ACCOUNTS,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_CALENDAR,
            android.Manifest.permission.WRITE_CALENDAR,
            android.Manifest.permission.ACCESS_NETWORK_STATE
    };

    /**
     * Returns true only when every listed permission is already granted. Otherwise it requests
     * only the missing ones in a single request and returns false at once, because the user's
     * answer arrives later and asynchronously.
     */
    public static boolean verifyPermissions(Activity activity) {
        // Collect the permissions that are not granted yet
        List<String> listPermissionsNeeded = new ArrayList<>();
        // INTERNET and ACCESS_NETWORK_STATE are normal permissions granted at install on
        // runtime-permission devices, so in practice only the dangerous ones end up in the
        // request.
        for (String permission : PERMISSIONS_STORAGE) {
            int result = ActivityCompat.checkSelfPermission(activity, permission);

            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);

            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // Request code 1 identifies this permission request when its result is delivered.
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS_RESPONSE_CODE);
            return false;
        } else {
            return true;
        }
    }
}
