/*
 * An int success flag plus a nested VoJoinMeetingData whose token is text starting as "". data is
 * null until set, so on a reply without it getData().getToken() throws NullPointerException; check
 * success and data first.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;

/** Join reply carrying the participant token; success is the number 1. */
public class VoJoinMeeting implements Serializable {
    int success = 0;
    VoJoinMeetingData data;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public VoJoinMeetingData getData() {
        return data;
    }

    public void setData(VoJoinMeetingData data) {
        this.data = data;
    }

    public static class VoJoinMeetingData implements Serializable {
        String token = "";

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
