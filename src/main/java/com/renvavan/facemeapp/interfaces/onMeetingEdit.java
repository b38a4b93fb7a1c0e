/*
 * Callback that passes one VoScheduleMeetingData to its implementer.
 */
package com.renvavan.facemeapp.interfaces;

import com.renvavan.facemeapp.VO.VoScheduleMeetingData;

public interface onMeetingEdit {
    void onEdit(VoScheduleMeetingData mVoScheduleMeetingData);
}
