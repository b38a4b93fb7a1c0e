// Stand-in for Google Play services' Status.
package com.google.android.gms.common.api;

public class Status {
    private final int mIntStatusCode;

    public Status(int statusCode) {
        mIntStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mIntStatusCode;
    }
}
