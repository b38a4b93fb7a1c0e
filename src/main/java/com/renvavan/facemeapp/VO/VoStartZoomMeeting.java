/*
 * Holds a reply made of a text id type, an int success value, a message and a nested data object
 * that stays null until set. The nested data class is a non-static inner class holding a long
 * record id, several string fields and two long meeting ids. Numeric fields default to 0 and
 * strings to "". Both classes implement java.io.Serializable, and an inner instance is serialized
 * together with its enclosing object.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;

public class VoStartZoomMeeting implements Serializable{
    String id_type="";
    /**
     * Defaults to 0, so an unset value looks the same as an explicit 0.
     */
    int success=0;
    /**
     * null until setData is called; callers must check it before reading any nested field.
     */
    VoStartZoomMeetingData data;
    String message="";

    public String getId_type() {
        return id_type;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public VoStartZoomMeetingData getData() {
        return data;
    }

    public void setData(VoStartZoomMeetingData data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A non-static inner class, so each instance holds a reference to the outer reply that created
     * it.
     */
    public class VoStartZoomMeetingData implements Serializable{
        /**
         * A long, so ids above the int limit of 2147483647 are held without overflow.
         */
        long id=0;
        /**
         * zoom_token is an ordinary non-transient string and is serialized along with the other
         * fields.
         */
        String topic="", host_id="", meeting_type="", status="", zoom_id="", zoom_email="", zoom_token="";
        /**
         * Both meeting ids are longs defaulting to 0, so 0 means either unset or a real 0. Text
         * converted into them loses any leading zeros; for example, "0123" becomes 123.
         */
        long zoom_personal_meeting_id=0;
        long zoom_meeting_id=0;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getHost_id() {
            return host_id;
        }

        public void setHost_id(String host_id) {
            this.host_id = host_id;
        }

        public String getMeeting_type() {
            return meeting_type;
        }

        public void setMeeting_type(String meeting_type) {
            this.meeting_type = meeting_type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getZoom_id() {
            return zoom_id;
        }

        public void setZoom_id(String zoom_id) {
            this.zoom_id = zoom_id;
        }

        public String getZoom_email() {
            return zoom_email;
        }

        public void setZoom_email(String zoom_email) {
            this.zoom_email = zoom_email;
        }

        public String getZoom_token() {
            return zoom_token;
        }

        public void setZoom_token(String zoom_token) {
            this.zoom_token = zoom_token;
        }

        public long getZoom_personal_meeting_id() {
            return zoom_personal_meeting_id;
        }

        public void setZoom_personal_meeting_id(long zoom_personal_meeting_id) {
            this.zoom_personal_meeting_id = zoom_personal_meeting_id;
        }

        public long getZoom_meeting_id() {
            return zoom_meeting_id;
        }

        public void setZoom_meeting_id(long zoom_meeting_id) {
            this.zoom_meeting_id = zoom_meeting_id;
        }
    }
}
