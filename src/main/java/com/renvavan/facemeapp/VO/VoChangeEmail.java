/*
 * An int success flag that starts at 0 and a message that starts as "", so an unset reply reads as
 * unsuccessful with empty text.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;

/** Change-email reply; success is the number 1. */
public class VoChangeEmail implements Serializable {
    int success = 0;
    String message = "";

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
