/*
 * An int success flag starting at 0 and a list of VoJoinedMeetingData rows that stays null until
 * set, so test for null before iterating.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;
import java.util.ArrayList;

/** Joined history; success is the number 1. */
public class VoJoinedMeetingList implements Serializable {
    int success = 0;
    ArrayList<VoJoinedMeetingData> data;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public ArrayList<VoJoinedMeetingData> getData() {
        return data;
    }

    public void setData(ArrayList<VoJoinedMeetingData> data) {
        this.data = data;
    }
}
