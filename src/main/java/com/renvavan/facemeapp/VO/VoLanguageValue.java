/*
 * Holds one label entry as five string properties: its own id, two foreign ids, a label code and
 * the label value. Each starts as "" and has a plain getter and setter; the class implements
 * java.io.Serializable.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;

public class VoLanguageValue implements Serializable {
    /**
     * The fk_ ids are text, so matching them against numeric ids needs a conversion on one side;
     * an unset id reads as "".
     */
    String id="", fk_language_id="", fk_label_id="", label_code="", label_value="";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFk_language_id() {
        return fk_language_id;
    }

    public void setFk_language_id(String fk_language_id) {
        this.fk_language_id = fk_language_id;
    }

    public String getFk_label_id() {
        return fk_label_id;
    }

    public void setFk_label_id(String fk_label_id) {
        this.fk_label_id = fk_label_id;
    }

    public String getLabel_code() {
        return label_code;
    }

    public void setLabel_code(String label_code) {
        this.label_code = label_code;
    }

    /**
     * Returns the stored label text unchanged; there is no fallback to label_code when it is "".
     */
    public String getLabel_value() {
        return label_value;
    }

    public void setLabel_value(String label_value) {
        this.label_value = label_value;
    }
}
