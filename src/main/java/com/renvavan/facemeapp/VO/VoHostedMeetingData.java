/*
 * Holds one meeting record as nineteen string properties, each with a plain getter and setter, and
 * implements java.io.Serializable. Every property starts as "", so unset values read back as empty
 * text instead of null, while setters store their argument unchecked, null included. No method
 * uses another, so the calls may come in any order.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;

public class VoHostedMeetingData implements Serializable {
    /**
     * Durations, minute totals, participant counts and times are all text. A caller summing
     * total_minutes across several meetings must parse each value and skip or default the "" of
     * unset ones, because Integer.parseInt("") throws NumberFormatException.
     */
    String id = "", host_id = "", zoom_id = "", topic = "", description = "", starting_time = "", duration = "", time_zone = "", video_host = "", video_participant = "", audio = "", require_password = "", password_for_meeting = "", date_created = "", actual_time_taken = "", status = "", total_minutes = "", total_participant = "", meeting_type = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getZoom_id() {
        return zoom_id;
    }

    public void setZoom_id(String zoom_id) {
        this.zoom_id = zoom_id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The start time is raw text; no parsing happens here, and the separate time_zone string is
     * never applied to it.
     */
    public String getStarting_time() {
        return starting_time;
    }

    public void setStarting_time(String starting_time) {
        this.starting_time = starting_time;
    }

    /**
     * Raw text with no unit attached; nothing compares it with actual_time_taken.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getVideo_host() {
        return video_host;
    }

    public void setVideo_host(String video_host) {
        this.video_host = video_host;
    }

    public String getVideo_participant() {
        return video_participant;
    }

    public void setVideo_participant(String video_participant) {
        this.video_participant = video_participant;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    /**
     * The require_password flag and password_for_meeting are independent strings; the class does
     * not require one when the other is set.
     */
    public String getRequire_password() {
        return require_password;
    }

    public void setRequire_password(String require_password) {
        this.require_password = require_password;
    }

    /**
     * The meeting password is a plain non-transient field, so it is written out whenever this
     * object is serialized.
     */
    public String getPassword_for_meeting() {
        return password_for_meeting;
    }

    public void setPassword_for_meeting(String password_for_meeting) {
        this.password_for_meeting = password_for_meeting;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public String getActual_time_taken() {
        return actual_time_taken;
    }

    public void setActual_time_taken(String actual_time_taken) {
        this.actual_time_taken = actual_time_taken;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotal_minutes() {
        return total_minutes;
    }

    public void setTotal_minutes(String total_minutes) {
        this.total_minutes = total_minutes;
    }

    /**
     * The participant count is text, so "10" sorts before "9" as a string; parse it before sorting
     * or adding.
     */
    public String getTotal_participant() {
        return total_participant;
    }

    public void setTotal_participant(String total_participant) {
        this.total_participant = total_participant;
    }

    public String getMeeting_type() {
        return meeting_type;
    }

    public void setMeeting_type(String meeting_type) {
        this.meeting_type = meeting_type;
    }
}
