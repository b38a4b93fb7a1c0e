/*
 * An int success flag, a message and meeting_data_list, a list of VoScheduleMeetingData. The rows
 * sit under meeting_data_list, not under data as in VoScheduleMeetingList. The list starts null,
 * so check it before reading the created or edited meeting.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;
import java.util.ArrayList;

/** Create/edit schedule reply; success is the number 1. */
public class VoScheduleMeeting implements Serializable {
    int success = 0;
    String message = "";
    ArrayList<VoScheduleMeetingData> meeting_data_list;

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

    public ArrayList<VoScheduleMeetingData> getMeeting_data_list() {
        return meeting_data_list;
    }

    public void setMeeting_data_list(ArrayList<VoScheduleMeetingData> meeting_data_list) {
        this.meeting_data_list = meeting_data_list;
    }
}
