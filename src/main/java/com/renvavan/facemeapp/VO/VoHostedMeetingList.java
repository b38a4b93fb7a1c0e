/*
 * Wraps a single VoHostedMeetingListData that holds the int success, the message and the list of
 * VoHostedMeetingData rows. The status is therefore read as getData().getSuccess(), not at the top
 * level. The outer data and the inner list both start null, so each must be checked before use.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;
import java.util.ArrayList;

/** Hosted history; success, message and rows sit inside data. */
public class VoHostedMeetingList implements Serializable {
    VoHostedMeetingListData data;

    public VoHostedMeetingListData getData() {
        return data;
    }

    public void setData(VoHostedMeetingListData data) {
        this.data = data;
    }

    public static class VoHostedMeetingListData implements Serializable {
        int success = 0;
        String message = "";
        /**
         * Null until set; a null list and an empty list are different states, and only the empty
         * one can be iterated.
         */
        ArrayList<VoHostedMeetingData> data;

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

        public ArrayList<VoHostedMeetingData> getData() {
            return data;
        }

        public void setData(ArrayList<VoHostedMeetingData> data) {
            this.data = data;
        }
    }
}
