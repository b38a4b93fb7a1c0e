// Stand-in for Google+ Plus: the API and its People and Account parts.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

public class Plus {
    public static final Api API = new Api();
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();
}
