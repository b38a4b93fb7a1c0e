/*
 * Shows the terms-and-conditions page in a WebView, with a toolbar title and offline message taken
 * from locally stored labels. onCreate first sets fixed or resource defaults, then overrides them
 * with any label rows whose language code matches the stored current language. The title must be
 * read before initToolbar sets it. When online it loads the fixed terms URL with JavaScript
 * enabled and shows a progress dialog while loading; when offline it only shows an error dialog.
 */
package com.renvavan.facemeapp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavan.facemeapp.db.DBHelper;
import com.renvavan.facemeapp.db.DataHolder;
import com.renvavan.facemeapp.helper.Constant;
import com.renvavan.facemeapp.helper.Utility;
import com.renvavan.facemeapp.view.ProgressHUD;

import java.util.LinkedHashMap;

public class WebviewTermsConditionActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private ImageView mImageViewBack;
    private TextView mTextViewTitle, mTextViewDone;
    private WebView mWebView;

    /**
     * Defaults used when no stored label matches; they are replaced in onCreate before the toolbar
     * is built.
     */
    private String mStringTitle = "";
    private String mStringNoInternetConnection = "";
    private String mStringOk = "";

    /**
     * Shared by the chrome client and MyBrowser, and either of them may dismiss it.
     */
    ProgressHUD progressDialog;
    Utility mUtility;

    DBHelper mDbHelper;
    DataHolder mDataHolder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition);

        mUtility = new Utility(this);

        mWebView = (WebView) findViewById(R.id.activity_terms_n_condition_webview);

        mDbHelper = new DBHelper(this);

        mStringTitle = "Terms And Condition";
        mStringNoInternetConnection = getResources().getString(R.string.no_internet_msg);
        mStringOk = getResources().getString(R.string.text_alert_ok);

        // Any exception during the lookup is caught below, and the defaults set above then stay in
        // place.
        try {
            // The code comes from the preference written by the splash screen, so these rows are
            // the ones fetched there for the device language.
            String selectQuery = "select * from " + mDbHelper.mTableLanguageLabel + " where " + mDbHelper.mFieldLanguageCode + " = " + "'" + mUtility.getAppPrefString(Constant.PREFS_CURRENT_LANGUAGE) + "'";
            mDataHolder = mDbHelper.read(selectQuery);

            System.out.println("Local Language List " + selectQuery + " : " + mDataHolder.get_Listholder().size());
            if (mDataHolder != null) {
                // Each row is tested against all three keys; if a key appears more than once, the
                // last matching row wins.
                for (int i = 0; i < mDataHolder.get_Listholder().size(); i++) {
                    LinkedHashMap<String, String> value;
                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_terms_n_condition_screen_txt_header")) {
                        value = mDataHolder.get_Listholder().get(i);
                        mStringTitle = value.get(mDbHelper.mFieldLabelValue);
                    }

                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_global_msg_no_network_connection")) {
                        value = mDataHolder.get_Listholder().get(i);
                        mStringNoInternetConnection = value.get(mDbHelper.mFieldLabelValue);
                    }
                    if (mDataHolder.get_Listholder().get(i).get(mDbHelper.mFieldLabelKey).equals("app_global_msg_ok")) {
                        value = mDataHolder.get_Listholder().get(i);
                        mStringOk = value.get(mDbHelper.mFieldLabelValue);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Create Toolbar programmatically
        initToolbar();


        // Connectivity is checked only once, when the screen opens.
        if (mUtility.haveInternet()) {
            mWebView.setWebViewClient(new MyBrowser());
            startWebView(Constant.TERMS_AND_CONDIITION);
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // A dialog is created only if none is showing, so repeated updates below 100
                    // do not stack dialogs.
                    if (newProgress < 100) {
                        if (progressDialog == null || !progressDialog.isShowing()) {
                            progressDialog = ProgressHUD.showDialog(
                                    WebviewTermsConditionActivity.this, true, false, new DialogInterface.OnCancelListener() {

                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            progressDialog.dismiss();
                                        }
                                    });
                        }
                    }

                    if (newProgress == 100) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        } else {
            mUtility.errorDialogWithTitle(getResources().getString(R.string.app_name),
                    mStringNoInternetConnection, mStringOk);
        }


    }


    /**
     * Keeps every link inside this WebView by loading it here and returning true.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Only a finished page hides the dialog; a resource loaded before that keeps it shown.
            if (progressDialog != null && view.getProgress() == 100) {
                progressDialog.dismiss();
            }
            super.onLoadResource(view, url);

        }


    }

    /**
     * Inflates a custom header into the toolbar. The title text is set only once here, so this
     * must run after the label lookup.
     */
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.activity_terms_n_condition_toolbar);
        setSupportActionBar(mToolbar);
        View view = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
        mImageViewBack = (ImageView) view.findViewById(R.id.custom_actionbar_imageview_back);
        mTextViewTitle = (TextView) view.findViewById(R.id.custom_actionbar_textview_header);
        mTextViewDone = (TextView) view.findViewById(R.id.custom_actionbar_textview_done);

        mTextViewTitle.setText(mStringTitle);
        mImageViewBack.setVisibility(View.VISIBLE);
        mTextViewTitle.setVisibility(View.VISIBLE);
        mTextViewDone.setVisibility(View.GONE);

        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mToolbar.addView(view);
    }


    /**
     * Settings are applied before loadUrl so that they take effect for the first page load.
     */
    private void startWebView(String url) {

        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl(url);
    }


}
