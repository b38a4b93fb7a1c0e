// Stand-in for the Facebook SDK's GraphRequest: the me request answers from the signed-in account on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mBundleParameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        mBundleParameters = parameters;
    }

    public void executeAsync() {
        // Unlike the SDK, no network request is made; the JSON is built from the typed account,
        // and id is a hash of the e-mail or name rather than a Facebook user ID.
        final List<String> mListFields = Arrays.asList(mBundleParameters.getString("fields", "id,name").split(","));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject mJsonObject = new JSONObject();
                try {
                    if (mListFields.contains("id")) {
                        mJsonObject.put("id", mAccessToken.mStringUserId);
                    }
                    if (mListFields.contains("name")) {
                        mJsonObject.put("name", mAccessToken.mStringName);
                    }
                    if (mListFields.contains("email") && !mAccessToken.mStringEmail.isEmpty()) {
                        mJsonObject.put("email", mAccessToken.mStringEmail);
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                mCallback.onCompleted(mJsonObject, new GraphResponse());
            }
        });
    }
}
