/*
 * Two text fields, success and message, each starting as ""; since success is a String, test it
 * with equals, not ==.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;

/** Sign-up reply; success is the text "1". */
public class VOResponseSignup implements Serializable {
    String success = "";
    String message = "";

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
