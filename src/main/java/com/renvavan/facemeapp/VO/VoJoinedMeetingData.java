/*
 * Holds one joined-meeting entry as six string properties, each defaulting to "" and stored by its
 * setter without checks; it implements java.io.Serializable and has no logic beyond its accessors.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;

public class VoJoinedMeetingData implements Serializable {
    /**
     * The participant total and total time are text, so string order puts "10" before "9"; parse
     * them before sorting or summing, and handle "" for entries never filled in.
     */
    String totalparticippant = "", meeting_id = "", total_time = "", meeting_type = "", host_id = "", starting_time = "";

    /**
     * The accessor names follow the field name totalparticippant exactly, letter for letter.
     */
    public String getTotalparticippant() {
        return totalparticippant;
    }

    public void setTotalparticippant(String totalparticippant) {
        this.totalparticippant = totalparticippant;
    }

    public String getMeeting_id() {
        return meeting_id;
    }

    public void setMeeting_id(String meeting_id) {
        this.meeting_id = meeting_id;
    }

    public String getTotal_time() {
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public String getMeeting_type() {
        return meeting_type;
    }

    public void setMeeting_type(String meeting_type) {
        this.meeting_type = meeting_type;
    }

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getStarting_time() {
        return starting_time;
    }

    public void setStarting_time(String starting_time) {
        this.starting_time = starting_time;
    }
}
