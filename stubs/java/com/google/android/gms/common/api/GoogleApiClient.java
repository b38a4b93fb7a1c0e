// Stand-in for Google Play services' GoogleApiClient: connects once an account was chosen on AccountPickerActivity; results come on the main thread.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.AccountPickerActivity;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context mContext;
        private ConnectionCallbacks mConnectionCallbacks;
        private OnConnectionFailedListener mOnConnectionFailedListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mConnectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mOnConnectionFailedListener = listener;
            return this;
        }

        /**
         * The Api and Scope are ignored, and build never requires an added Api, unlike Play
         * services, whose build throws when none was added.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Builder mBuilder;
    private boolean isConnected = false;
    private boolean isConnecting = false;

    private GoogleApiClient(Builder builder) {
        mBuilder = builder;
    }

    public void connect() {
        if (isConnected || isConnecting) {
            return;
        }
        isConnecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isConnecting) {
                    return;
                }
                isConnecting = false;
                // Unlike Play services, success depends only on whether an account was picked
                // earlier in this process; otherwise the failure's resolution opens
                // AccountPickerActivity.
                if (AccountPickerActivity.sPerson != null) {
                    isConnected = true;
                    mBuilder.mConnectionCallbacks.onConnected(null);
                } else {
                    Intent intent = new Intent(mBuilder.mContext, AccountPickerActivity.class);
                    mBuilder.mOnConnectionFailedListener.onConnectionFailed(new ConnectionResult(
                            PendingIntent.getActivity(mBuilder.mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)));
                }
            }
        });
    }

    public void disconnect() {
        isConnected = false;
        isConnecting = false;
    }

    public Context getContext() {
        return mBuilder.mContext;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public void clearDefaultAccountAndReconnect() {
        if (!isConnected) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        AccountPickerActivity.sPerson = null;
        AccountPickerActivity.sStringAccountName = null;
        disconnect();
        connect();
    }
}
