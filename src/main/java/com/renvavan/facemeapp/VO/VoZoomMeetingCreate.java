/*
 * Holds a single text id with no default, so getId() returns null until it is set.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;

/** External meeting-service create reply. */
public class VoZoomMeetingCreate implements Serializable {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
