package com.renvavan.facemeapp.VO;

import java.io.Serializable;

/** Leave reply; success is the number 1. */
public class VoLeaveMeeting implements Serializable {
    int success = 0;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
