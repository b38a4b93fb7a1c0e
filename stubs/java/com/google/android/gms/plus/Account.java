// Stand-in for Google+ Account API: the e-mail of the account chosen on AccountPickerActivity.
package com.google.android.gms.plus;

import com.google.android.gms.common.AccountPickerActivity;
import com.google.android.gms.common.api.GoogleApiClient;

public class Account {
    public String getAccountName(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return AccountPickerActivity.sStringAccountName;
    }
}
