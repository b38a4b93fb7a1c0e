// Stand-in for Google+ Account API: the e-mail of the account chosen on AccountPickerActivity; needs GET_ACCOUNTS.
package com.google.android.gms.plus;

import android.Manifest;
import android.content.pm.PackageManager;

import com.google.android.gms.common.AccountPickerActivity;
import com.google.android.gms.common.api.GoogleApiClient;

public class Account {
    public String getAccountName(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        if (client.getContext().checkCallingOrSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Missing android.permission.GET_ACCOUNTS");
        }
        // This stub returns a static field of AccountPickerActivity instead of the account held by
        // the client.
        return AccountPickerActivity.sStringAccountName;
    }
}
