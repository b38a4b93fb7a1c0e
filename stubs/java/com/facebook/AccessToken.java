// Stand-in for the Facebook SDK's AccessToken: carries the account typed on FacebookActivity.
package com.facebook;

public class AccessToken {
    final String mStringName;
    final String mStringEmail;
    final String mStringUserId;

    public AccessToken(String name, String email) {
        mStringName = name;
        mStringEmail = email;
        String mStringKey = email.isEmpty() ? name : email.toLowerCase();
        mStringUserId = String.valueOf(mStringKey.hashCode() & 0xffffffffL);
    }
}
