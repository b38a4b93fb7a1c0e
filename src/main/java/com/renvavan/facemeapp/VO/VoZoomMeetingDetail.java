package com.renvavan.facemeapp.VO;

import java.io.Serializable;

/** External meeting-service meeting detail reply, only logged. */
public class VoZoomMeetingDetail implements Serializable {
}
