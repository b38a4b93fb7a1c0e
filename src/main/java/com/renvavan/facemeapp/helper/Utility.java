/*
 * Gives screens one Context-bound helper for stored preferences, connectivity, a single reusable
 * progress dialog, alerts, input checks, HTTP clients and delayed retries. Preferences live in one
 * private store, faceme_prefs, and missing keys read as "" or false. Dialog methods do nothing
 * once an Activity context is finishing. Every instance shares one OkHttpClient. Retry counts are
 * kept per instance and per call name.
 */
package com.renvavan.facemeapp.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class Utility {
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Context mContext;
    private final SharedPreferences mSharedPreferences;
    private ProgressDialog mProgressDialog;
    // A failed backend report is sent again after 2 s, then 4 s, then 8 s, and then given up.
    private static final long RETRY_DELAY_MS = 2000;
    private static final int RETRY_LIMIT = 3;
    /**
     * Maps a call name to its retries since the last success or give-up; a missing entry counts as
     * 0.
     */
    private final Map<String, Integer> mMapRetries = new HashMap<>();

    public Utility(Context mContext) {
        this.mContext = mContext;
        mSharedPreferences = mContext.getSharedPreferences("faceme_prefs", Context.MODE_PRIVATE);
    }

    public String getAppPrefString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    public boolean getAppPrefBool(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public void writeSharedPreferencesString(String key, String value) {
        // apply() writes to disk in the background but updates the in-memory values at once, so a
        // following getAppPrefString already sees the new value.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public void writeSharedPreferencesBool(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void clearAllPrefData() {
        // Removes every key in faceme_prefs, including the access token and the first-time flag.
        mSharedPreferences.edit().clear().apply();
    }

    public boolean haveInternet() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, so a null manager and a missing active network both
        // count as offline.
        NetworkInfo mNetworkInfo = mConnectivityManager == null ? null : mConnectivityManager.getActiveNetworkInfo();
        return mNetworkInfo != null && mNetworkInfo.isConnected();
    }

    private boolean isFinished() {
        // Only an Activity can be finishing; with any other context this returns false, so the
        // dialog methods never skip.
        return mContext instanceof Activity && ((Activity) mContext).isFinishing();
    }

    public void ShowProgress() {
        if (isFinished()) {
            return;
        }
        // Built once and reused, so repeated ShowProgress calls show one dialog instead of
        // stacking several. The dialog cannot be cancelled with back, so HideProgress must run on
        // every path.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.setCancelable(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void HideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void errorDialog(String message) {
        // Uses the app's label as the title and the platform's OK text as the button.
        errorDialogWithTitle(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString(), message, mContext.getString(android.R.string.ok));
    }

    public void errorDialogWithTitle(String title, String message, String okText) {
        if (isFinished()) {
            return;
        }
        new AlertDialog.Builder(mContext).setTitle(title).setMessage(message)
                .setPositiveButton(okText, null).show();
    }

    public boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public void hideKeyboard() {
        if (!(mContext instanceof Activity)) {
            return;
        }
        View mView = ((Activity) mContext).getCurrentFocus();
        if (mView == null) {
            mView = ((Activity) mContext).getWindow().getDecorView();
        }
        InputMethodManager mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    public OkHttpClient getSimpleClient() {
        return mOkHttpClient;
    }

    public OkHttpClient getClient() {
        // Each call builds a new client from the shared one, keeping its connection pool but with
        // 60-second connect, read and write timeouts.
        return mOkHttpClient.newBuilder().connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
    }

    /**
     * Runs mRunnable after a pause, unless the call named mStringCall has already been retried
     * RETRY_LIMIT times in a row; it is then given up and its count starts over.
     */
    public void retryLater(String mStringCall, Runnable mRunnable) {
        Integer tries = mMapRetries.get(mStringCall);
        int count = tries == null ? 0 : tries;
        if (count < RETRY_LIMIT) {
            mMapRetries.put(mStringCall, count + 1);
            // The count is stored before posting, and the runnable always runs on the main looper,
            // whichever thread calls this.
            new Handler(Looper.getMainLooper()).postDelayed(mRunnable, RETRY_DELAY_MS << count);
        } else {
            mMapRetries.remove(mStringCall);
        }
    }

    /** The call named mStringCall got the answer it waits for, so a later failure counts from 0. */
    public void retryDone(String mStringCall) {
        mMapRetries.remove(mStringCall);
    }
}
