/*
 * Argument-less callback that implementers answer when endMeeting is called.
 */
package com.renvavan.facemeapp.interfaces;

public interface onMeetingEnd {
    void endMeeting();
}
