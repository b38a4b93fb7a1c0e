/*
 * Holds only a nested VoError whose message starts as "". A null getError() is the success case,
 * and getError().getMessage() is only valid after a null check.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;

/** External meeting-service user update reply; error is null unless it failed. */
public class VoUserUpdateByID implements Serializable {
    VoError error;

    public VoError getError() {
        return error;
    }

    public void setError(VoError error) {
        this.error = error;
    }

    public static class VoError implements Serializable {
        String message = "";

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
