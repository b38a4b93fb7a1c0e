/*
 * Carries status text, an upload path and a list of VoProfileData rows, each holding one user's
 * identity and contact fields. success and uploadpath start as "", while profile_data starts null.
 * A caller must therefore check the list and its size before reading element 0. In VoProfileData
 * every field except picture_url starts as "".
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;
import java.util.ArrayList;

/** Profile reply; success is the text "1". picture_url stays null when the user has no picture. */
public class VoUserProfileData implements Serializable {
    String success = "";
    /**
     * Kept separate from picture_url; nothing here joins the two, so building a full image address
     * is left to the caller.
     */
    String uploadpath = "";
    ArrayList<VoProfileData> profile_data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getUploadpath() {
        return uploadpath;
    }

    public void setUploadpath(String uploadpath) {
        this.uploadpath = uploadpath;
    }

    public ArrayList<VoProfileData> getProfile_data() {
        return profile_data;
    }

    public void setProfile_data(ArrayList<VoProfileData> profile_data) {
        this.profile_data = profile_data;
    }

    public static class VoProfileData implements Serializable {
        String user_id = "";
        String first_name = "";
        String last_name = "";
        String email = "";
        String dob = "";
        /**
         * Has no default, unlike its neighbours, so test for null before building an image request
         * or calling String methods on it.
         */
        String picture_url;
        /**
         * Held as text, so leading zeros and a leading plus sign are kept exactly as given.
         */
        String phone_no = "";
        String note = "";

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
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

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getDob() {
            return dob;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public void setPicture_url(String picture_url) {
            this.picture_url = picture_url;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public void setPhone_no(String phone_no) {
            this.phone_no = phone_no;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
