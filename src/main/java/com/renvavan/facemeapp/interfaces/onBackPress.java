/*
 * One-method callback through which a back press reports a string id.
 */
package com.renvavan.facemeapp.interfaces;

public interface onBackPress {
    void onBack(String id);
}
