/*
 * Reaches the host token through two nested levels: getData().getJoin_data().getToken(). data and
 * join_data both start null and only token defaults to "", so each link must be checked. Otherwise
 * a reply missing either level throws NullPointerException. success is an int starting at 0.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;

/** Start-meeting reply carrying the host's join token; success is the number 1. */
public class VoStartMeeting implements Serializable {
    int success = 0;
    VoStartMeetingData data;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public VoStartMeetingData getData() {
        return data;
    }

    public void setData(VoStartMeetingData data) {
        this.data = data;
    }

    public static class VoStartMeetingData implements Serializable {
        VoJoinData join_data;

        public VoJoinData getJoin_data() {
            return join_data;
        }

        public void setJoin_data(VoJoinData join_data) {
            this.join_data = join_data;
        }
    }

    public static class VoJoinData implements Serializable {
        String token = "";

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
