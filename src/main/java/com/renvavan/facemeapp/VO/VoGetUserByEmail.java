/*
 * Holds one user record as a flat set of string properties plus an optional nested error object,
 * with a plain getter and setter for each. Every string property starts as the empty string, so a
 * fresh instance reads back "" rather than null for any property until its setter is called. The
 * setters store whatever they receive, null included, with no trimming or validation. The error
 * holder is a non-static inner class, so creating one needs an existing outer object; its code and
 * message also default to "". Both classes implement java.io.Serializable, and no method calls
 * another, so getters and setters may be used in any order.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;

public class VoGetUserByEmail implements Serializable {
    /**
     * Flags, capacities, ids and timestamps are all kept as text, never as booleans or numbers, so
     * each caller must convert them. The default "" needs care: Integer.parseInt("") throws
     * NumberFormatException, and Boolean.parseBoolean("") returns false, so an unset flag reads as
     * false.
     */
    String id="", email="", first_name="", last_name="", pic_url="", type="", disable_chat="", disable_private_chat="",
            enable_e2e_encryption="", enable_silent_mode="", disable_group_hd="", disable_recording="", enable_large="",
            large_capacity="", enable_webinar="", webinar_capacity="", disable_feedback="", disable_jbh_reminder="",
            disable_cancel_meeting_notification="",enable_cmr="",enable_record_speaker_view="", enable_record_gallery_view="",
            enable_record_audio_file="", enable_auto_recording="", enable_cloud_auto_recording="", enable_breakout_room="",
            enable_polling="", enable_annotation="", enable_auto_saving_chats="", enable_co_host="", enable_enter_exit_chime="",
            enable_remote_support="", enable_file_transfer="", enable_virtual_background="", enable_attention_tracking="",
            enable_waiting_room="", enable_closed_caption="", enable_far_end_camera_control="", enable_share_dual_camera="",
            enable_phone_participants_password="", enable_use_pmi="", enable_auto_delete_cmr="", verified="", pmi="",
            vanity_url="", meeting_capacity="", dept="", timezone="", created_at="", lastClientVersion="", lastLoginTime="",
            token="",zpk="",status="";

    /**
     * Unlike the strings, error has no initializer and stays null until setError is called, so
     * callers must null-check getError before reading a code or message. Inside this class the
     * simple name Error means the inner class declared below, not java.lang.Error.
     */
    Error error;

    /**
     * Returns the stored id unchanged; the result is "" if setId was never called.
     */
    public String getId() {
        return id;
    }

    /**
     * Stores the argument as given; passing null makes getId return null afterwards, which
     * replaces the "" default that callers may rely on.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the first name exactly as stored; no trimming or casing is applied here or in the
     * setter.
     */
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

    /**
     * The picture location is plain text; nothing in this class checks that it is a well-formed
     * address.
     */
    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    /**
     * The type value is free text; the class enforces no fixed set of allowed values.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Each disable_ and enable_ property is an uninterpreted string. A caller testing it must
     * decide which spellings count as on, since "1", "true" and "" all differ here.
     */
    public String getDisable_chat() {
        return disable_chat;
    }

    public void setDisable_chat(String disable_chat) {
        this.disable_chat = disable_chat;
    }

    public String getDisable_private_chat() {
        return disable_private_chat;
    }

    public void setDisable_private_chat(String disable_private_chat) {
        this.disable_private_chat = disable_private_chat;
    }

    /**
     * Returns the flag text as stored; this class attaches no behaviour to any flag value.
     */
    public String getEnable_e2e_encryption() {
        return enable_e2e_encryption;
    }

    public void setEnable_e2e_encryption(String enable_e2e_encryption) {
        this.enable_e2e_encryption = enable_e2e_encryption;
    }

    public String getEnable_silent_mode() {
        return enable_silent_mode;
    }

    public void setEnable_silent_mode(String enable_silent_mode) {
        this.enable_silent_mode = enable_silent_mode;
    }

    public String getDisable_group_hd() {
        return disable_group_hd;
    }

    public void setDisable_group_hd(String disable_group_hd) {
        this.disable_group_hd = disable_group_hd;
    }

    public String getDisable_recording() {
        return disable_recording;
    }

    public void setDisable_recording(String disable_recording) {
        this.disable_recording = disable_recording;
    }

    public String getEnable_large() {
        return enable_large;
    }

    public void setEnable_large(String enable_large) {
        this.enable_large = enable_large;
    }

    /**
     * The capacity is text, so comparing two capacities as strings gives the wrong order. For
     * example, "1000".compareTo("500") is negative, so "1000" sorts before "500"; parse the values
     * before comparing.
     */
    public String getLarge_capacity() {
        return large_capacity;
    }

    public void setLarge_capacity(String large_capacity) {
        this.large_capacity = large_capacity;
    }

    public String getEnable_webinar() {
        return enable_webinar;
    }

    public void setEnable_webinar(String enable_webinar) {
        this.enable_webinar = enable_webinar;
    }

    /**
     * Same text form as large_capacity; parse before doing arithmetic or comparisons, and handle
     * the "" default.
     */
    public String getWebinar_capacity() {
        return webinar_capacity;
    }

    public void setWebinar_capacity(String webinar_capacity) {
        this.webinar_capacity = webinar_capacity;
    }

    public String getDisable_feedback() {
        return disable_feedback;
    }

    public void setDisable_feedback(String disable_feedback) {
        this.disable_feedback = disable_feedback;
    }

    public String getDisable_jbh_reminder() {
        return disable_jbh_reminder;
    }

    public void setDisable_jbh_reminder(String disable_jbh_reminder) {
        this.disable_jbh_reminder = disable_jbh_reminder;
    }

    public String getDisable_cancel_meeting_notification() {
        return disable_cancel_meeting_notification;
    }

    public void setDisable_cancel_meeting_notification(String disable_cancel_meeting_notification) {
        this.disable_cancel_meeting_notification = disable_cancel_meeting_notification;
    }

    public String getEnable_cmr() {
        return enable_cmr;
    }

    public void setEnable_cmr(String enable_cmr) {
        this.enable_cmr = enable_cmr;
    }

    public String getEnable_record_speaker_view() {
        return enable_record_speaker_view;
    }

    public void setEnable_record_speaker_view(String enable_record_speaker_view) {
        this.enable_record_speaker_view = enable_record_speaker_view;
    }

    public String getEnable_record_gallery_view() {
        return enable_record_gallery_view;
    }

    public void setEnable_record_gallery_view(String enable_record_gallery_view) {
        this.enable_record_gallery_view = enable_record_gallery_view;
    }

    public String getEnable_record_audio_file() {
        return enable_record_audio_file;
    }

    public void setEnable_record_audio_file(String enable_record_audio_file) {
        this.enable_record_audio_file = enable_record_audio_file;
    }

    public String getEnable_auto_recording() {
        return enable_auto_recording;
    }

    public void setEnable_auto_recording(String enable_auto_recording) {
        this.enable_auto_recording = enable_auto_recording;
    }

    public String getEnable_cloud_auto_recording() {
        return enable_cloud_auto_recording;
    }

    public void setEnable_cloud_auto_recording(String enable_cloud_auto_recording) {
        this.enable_cloud_auto_recording = enable_cloud_auto_recording;
    }

    public String getEnable_breakout_room() {
        return enable_breakout_room;
    }

    public void setEnable_breakout_room(String enable_breakout_room) {
        this.enable_breakout_room = enable_breakout_room;
    }

    public String getEnable_polling() {
        return enable_polling;
    }

    public void setEnable_polling(String enable_polling) {
        this.enable_polling = enable_polling;
    }

    public String getEnable_annotation() {
        return enable_annotation;
    }

    public void setEnable_annotation(String enable_annotation) {
        this.enable_annotation = enable_annotation;
    }

    public String getEnable_auto_saving_chats() {
        return enable_auto_saving_chats;
    }

    public void setEnable_auto_saving_chats(String enable_auto_saving_chats) {
        this.enable_auto_saving_chats = enable_auto_saving_chats;
    }

    public String getEnable_co_host() {
        return enable_co_host;
    }

    public void setEnable_co_host(String enable_co_host) {
        this.enable_co_host = enable_co_host;
    }

    public String getEnable_enter_exit_chime() {
        return enable_enter_exit_chime;
    }

    public void setEnable_enter_exit_chime(String enable_enter_exit_chime) {
        this.enable_enter_exit_chime = enable_enter_exit_chime;
    }

    public String getEnable_remote_support() {
        return enable_remote_support;
    }

    public void setEnable_remote_support(String enable_remote_support) {
        this.enable_remote_support = enable_remote_support;
    }

    public String getEnable_file_transfer() {
        return enable_file_transfer;
    }

    public void setEnable_file_transfer(String enable_file_transfer) {
        this.enable_file_transfer = enable_file_transfer;
    }

    public String getEnable_virtual_background() {
        return enable_virtual_background;
    }

    public void setEnable_virtual_background(String enable_virtual_background) {
        this.enable_virtual_background = enable_virtual_background;
    }

    public String getEnable_attention_tracking() {
        return enable_attention_tracking;
    }

    public void setEnable_attention_tracking(String enable_attention_tracking) {
        this.enable_attention_tracking = enable_attention_tracking;
    }

    public String getEnable_waiting_room() {
        return enable_waiting_room;
    }

    public void setEnable_waiting_room(String enable_waiting_room) {
        this.enable_waiting_room = enable_waiting_room;
    }

    public String getEnable_closed_caption() {
        return enable_closed_caption;
    }

    public void setEnable_closed_caption(String enable_closed_caption) {
        this.enable_closed_caption = enable_closed_caption;
    }

    public String getEnable_far_end_camera_control() {
        return enable_far_end_camera_control;
    }

    public void setEnable_far_end_camera_control(String enable_far_end_camera_control) {
        this.enable_far_end_camera_control = enable_far_end_camera_control;
    }

    public String getEnable_share_dual_camera() {
        return enable_share_dual_camera;
    }

    public void setEnable_share_dual_camera(String enable_share_dual_camera) {
        this.enable_share_dual_camera = enable_share_dual_camera;
    }

    public String getEnable_phone_participants_password() {
        return enable_phone_participants_password;
    }

    public void setEnable_phone_participants_password(String enable_phone_participants_password) {
        this.enable_phone_participants_password = enable_phone_participants_password;
    }

    public String getEnable_use_pmi() {
        return enable_use_pmi;
    }

    public void setEnable_use_pmi(String enable_use_pmi) {
        this.enable_use_pmi = enable_use_pmi;
    }

    public String getEnable_auto_delete_cmr() {
        return enable_auto_delete_cmr;
    }

    public void setEnable_auto_delete_cmr(String enable_auto_delete_cmr) {
        this.enable_auto_delete_cmr = enable_auto_delete_cmr;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    /**
     * Kept as a string, so leading zeros and long digit runs survive unchanged and cannot overflow
     * an int or long.
     */
    public String getPmi() {
        return pmi;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }

    /**
     * Plain text with no format check; "" means it was never set.
     */
    public String getVanity_url() {
        return vanity_url;
    }

    public void setVanity_url(String vanity_url) {
        this.vanity_url = vanity_url;
    }

    /**
     * A third capacity in text form; nothing here checks it against large_capacity or
     * webinar_capacity.
     */
    public String getMeeting_capacity() {
        return meeting_capacity;
    }

    public void setMeeting_capacity(String meeting_capacity) {
        this.meeting_capacity = meeting_capacity;
    }

    /**
     * Returns the department text as stored.
     */
    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * The creation time is raw text in whatever format was stored. The class does no parsing or
     * time-zone conversion, and the separate timezone field is never applied to it.
     */
    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getLastClientVersion() {
        return lastClientVersion;
    }

    public void setLastClientVersion(String lastClientVersion) {
        this.lastClientVersion = lastClientVersion;
    }

    /**
     * Also raw text, like created_at; nothing in the class relates the two values or orders them.
     */
    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    /**
     * The token is an ordinary non-transient field, so Java serialization of this object writes it
     * out together with every other property.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns zpk exactly as stored; like token it is not transient and is included whenever the
     * object is serialized.
     */
    public String getZpk() {
        return zpk;
    }

    public void setZpk(String zpk) {
        this.zpk = zpk;
    }

    /**
     * Status is free text with a "" default; the class defines no allowed values.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * May return null, because the field has no default. A non-null result only means that
     * setError received a non-null object.
     */
    public Error getError() {
        return error;
    }

    /**
     * Accepts any instance of the inner Error class, including one created through a different
     * outer object; that instance keeps its own enclosing reference.
     */
    public void setError(Error error) {
        this.error = error;
    }

    /**
     * A non-static inner class: creating one requires an enclosing object, as in user.new Error().
     * Serializing it also writes that enclosing object, which works because the outer class is
     * Serializable too.
     */
    public class Error implements Serializable{
        /**
         * The code is text, so a numeric code must be parsed before comparison; both fields
         * default to "".
         */
        String code="";
        String message="";

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Returns the message text unchanged; "" when it was never set.
         */
        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
