/*
 * Status text and message both start as "", while the VoLanguageValue list starts null. Only the
 * two status fields have defaults, so check data for null before looping, and compare success with
 * equals.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;
import java.util.ArrayList;

/** Label rows of one language (also the logout reply); success is the text "1". */
public class VoLanguageValueList implements Serializable {
    String success = "";
    String message = "";
    ArrayList<VoLanguageValue> data;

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

    public ArrayList<VoLanguageValue> getData() {
        return data;
    }

    public void setData(ArrayList<VoLanguageValue> data) {
        this.data = data;
    }
}
