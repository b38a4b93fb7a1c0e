/*
 * Pairs an int success flag, 0 until set, with a nested VoCreateMeetingData that holds the new
 * meeting's id as text defaulting to "". data itself starts null, so check it before calling
 * getData().getId().
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;

/** Create-meeting reply; success is the number 1. */
public class VoCreateMeeting implements Serializable {
    int success = 0;
    VoCreateMeetingData data;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public VoCreateMeetingData getData() {
        return data;
    }

    public void setData(VoCreateMeetingData data) {
        this.data = data;
    }

    public static class VoCreateMeetingData implements Serializable {
        String id = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
