package com.renvavan.facemeapp.VO;

import java.io.Serializable;

/** Release reply; success is the number 1. */
public class VoReleaseAPI implements Serializable {
    int success = 0;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
