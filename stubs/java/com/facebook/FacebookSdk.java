// Stand-in for the Facebook SDK's FacebookSdk: nothing to set up for the local sign-in screen.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
