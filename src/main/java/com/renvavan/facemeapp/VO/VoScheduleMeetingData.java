/*
 * One row of ten text fields, each starting as "": id, topic, starting_time, schedule_hour,
 * schedule_min, schedule_time_zone, audio, video_host, first_name and last_name. Because every
 * field is a String, numeric parts such as schedule_hour must be parsed by the caller. An empty
 * value there makes Integer.parseInt throw NumberFormatException.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;

/** One scheduled meeting; starting_time is "yyyy-MM-dd HH:mm:ss" in schedule_time_zone. */
public class VoScheduleMeetingData implements Serializable {
    String id = "";
    String topic = "";
    /**
     * Parse this in the zone named by schedule_time_zone, not the device default. A parse in the
     * device zone shifts the shown time by the difference between the two zones' UTC offsets, for
     * example by 5 hours 30 minutes between UTC and UTC+5:30.
     */
    String starting_time = "";
    String schedule_hour = "";
    String schedule_min = "";
    String schedule_time_zone = "";
    String audio = "";
    String video_host = "";
    String first_name = "";
    String last_name = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getStarting_time() {
        return starting_time;
    }

    public void setStarting_time(String starting_time) {
        this.starting_time = starting_time;
    }

    public String getSchedule_hour() {
        return schedule_hour;
    }

    public void setSchedule_hour(String schedule_hour) {
        this.schedule_hour = schedule_hour;
    }

    public String getSchedule_min() {
        return schedule_min;
    }

    public void setSchedule_min(String schedule_min) {
        this.schedule_min = schedule_min;
    }

    public String getSchedule_time_zone() {
        return schedule_time_zone;
    }

    public void setSchedule_time_zone(String schedule_time_zone) {
        this.schedule_time_zone = schedule_time_zone;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getVideo_host() {
        return video_host;
    }

    public void setVideo_host(String video_host) {
        this.video_host = video_host;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }
}
