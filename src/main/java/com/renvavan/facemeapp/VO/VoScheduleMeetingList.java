/*
 * An int success flag starting at 0 and a list of VoScheduleMeetingData rows under data. The list
 * is null until set, so callers test it before iterating or sorting.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;
import java.util.ArrayList;

/** Scheduled meetings of the user; success is the number 1. */
public class VoScheduleMeetingList implements Serializable {
    int success = 0;
    ArrayList<VoScheduleMeetingData> data;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public ArrayList<VoScheduleMeetingData> getData() {
        return data;
    }

    public void setData(ArrayList<VoScheduleMeetingData> data) {
        this.data = data;
    }
}
