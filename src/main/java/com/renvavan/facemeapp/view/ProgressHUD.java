/*
 * Shows a title-less spinner dialog in one call: showDialog builds, configures and shows it, then
 * returns it so the caller can dismiss it later.
 */
package com.renvavan.facemeapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
    }

    public static ProgressHUD showDialog(Context context, boolean indeterminate, boolean cancelable,
                                         DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD mProgressHUD = new ProgressHUD(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        mProgressHUD.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(indeterminate);
        mProgressHUD.setContentView(mProgressBar);
        // Clears the dialog frame so only the spinner shows.
        mProgressHUD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressHUD.setCancelable(cancelable);
        mProgressHUD.setOnCancelListener(cancelListener);
        mProgressHUD.show();
        return mProgressHUD;
    }
}
