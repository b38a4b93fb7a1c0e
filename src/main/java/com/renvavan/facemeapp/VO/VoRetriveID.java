/*
 * Wraps an int response time, defaulting to 0, and a nested meeting-data object that stays null
 * until set. The nested class is a non-static inner class, so it needs an outer object to be
 * created and is serialized together with it. Its zoom_id field is reachable through two getter
 * and setter pairs.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;

public class VoRetriveID implements Serializable{
    int response_time = 0;

    /**
     * The field is null until setMeeting_data is called, so check it before reading the nested
     * values.
     */
    VoMeetingData meeting_data;

    public int getResponse_time() {
        return response_time;
    }

    public void setResponse_time(int response_time) {
        this.response_time = response_time;
    }

    public VoMeetingData getMeeting_data() {
        return meeting_data;
    }

    public void setMeeting_data(VoMeetingData meeting_data) {
        this.meeting_data = meeting_data;
    }

    /**
     * An inner, non-static class: create it as outer.new VoMeetingData().
     */
    public class VoMeetingData implements Serializable{
        /**
         * An unset success value reads as 0, the same as an explicit 0, so the two cases cannot be
         * told apart.
         */
        int success=0;
        String message="" , zoom_id="", faceme_id="", video_participant="";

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

        /**
         * getZoomid and getZoom_id read the same zoom_id field, and setZoomid and setZoom_id both
         * write it, so a value set through either pair is visible through both.
         */
        public String getZoomid() {
            return zoom_id;
        }

        public void setZoomid(String zoomid) {
            this.zoom_id = zoomid;
        }

        public String getFaceme_id() {
            return faceme_id;
        }

        public void setFaceme_id(String faceme_id) {
            this.faceme_id = faceme_id;
        }

        public String getZoom_id() {
            return zoom_id;
        }

        public void setZoom_id(String zoom_id) {
            this.zoom_id = zoom_id;
        }

        public String getVideo_participant() {
            return video_participant;
        }

        public void setVideo_participant(String video_participant) {
            this.video_participant = video_participant;
        }
    }
}
