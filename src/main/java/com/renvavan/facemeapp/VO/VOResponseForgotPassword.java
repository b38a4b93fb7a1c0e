package com.renvavan.facemeapp.VO;

import java.io.Serializable;

/** Forgot-password reply. */
public class VOResponseForgotPassword implements Serializable {
    String message = "";

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
