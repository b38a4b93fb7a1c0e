/*
 * Carries a reply's status text, a message, an int need_email_id flag and a nested VoLoginData
 * with the user's account fields and access token. Every String starts as "" and need_email_id as
 * 0, but data stays null until set, so callers must null-check getData() before reading the user.
 * The outer and nested types are both Serializable, so the whole object can be written out
 * together.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;

/** Login, social login and profile-update reply; success is the text "1". */
public class VOResponseLogin implements Serializable {
    String success = "";
    String message = "";
    int need_email_id = 0;
    VoLoginData data;

    /**
     * success is text, so compare it with equals("1"); == tests object identity and can fail for
     * equal strings.
     */
    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getNeed_email_id() {
        return need_email_id;
    }

    public void setNeed_email_id(int need_email_id) {
        this.need_email_id = need_email_id;
    }

    public VoLoginData getData() {
        return data;
    }

    public void setData(VoLoginData data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer instance; its fields start as "" and no
     * getter returns null unless a setter was given null.
     */
    public static class VoLoginData implements Serializable {
        String user_id = "";
        String first_name = "";
        String last_name = "";
        String email = "";
        String dob = "";
        String access_token = "";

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

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }
    }
}
