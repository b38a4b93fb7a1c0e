// Stand-in for Google Play services' ConnectionResult: its resolution opens AccountPickerActivity.
package com.google.android.gms.common;

import android.app.PendingIntent;

public class ConnectionResult {
    private final PendingIntent mPendingIntentResolution;

    public ConnectionResult(PendingIntent resolution) {
        mPendingIntentResolution = resolution;
    }

    public PendingIntent getResolution() {
        return mPendingIntentResolution;
    }
}
