/*
 * Holds a reply's success and message text; both start as "", so an unset field reads as empty
 * rather than null.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;

/** Forgot-password reply. */
public class VOResponseForgotPassword implements Serializable {
    String success = "";
    String message = "";

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
