// Stand-in for the Facebook SDK's GraphResponse: the local me request cannot fail.
package com.facebook;

public class GraphResponse {
    public Object getError() {
        return null;
    }
}
