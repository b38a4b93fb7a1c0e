package com.renvavan.facemeapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JoinWithoutAccountTest extends AppTestBase {

    // Join by id: the meeting screen shows 123-456-789, event 2 reports a guest join, Invite shares its link, Back reports the whole time and the screen closes.
    @Test
    public void joinByIdReportsJoinAndLeave() throws Exception {
        String id = LaunchTest.hostedMeetingId(this);
        ActivityJoinMeetingIntro join = joinById(id);
        Activity meeting = next(join);
        String formatted = id.substring(0, 3) + "-" + id.substring(3, 6) + "-" + id.substring(6);
        assertEquals(formatted, text(meeting.getWindow().getDecorView(), R.id.txtMeetingNumbers));
        idleUntil(() -> !join.mStringJoinMeetingToken.isEmpty());
        List<String> log = Files.readAllLines(LOG.toPath());
        String request = log.stream().filter(line -> line.contains("/joinMeeting ")).reduce((a, b) -> b).get();
        assertTrue(request, request.contains("participant_id"));
        assertEquals("URL:http://meetlink.example/j/" + id, text(MeetingTest.invite(meeting).getWindow().getDecorView(), R.id.txtUrl));
        assertFalse(join.isFinishing());
        join.longStartMeetingTime -= 75 * 60 * 1000;
        meeting.onBackPressed();
        idleUntil(join::isFinishing);
        assertEquals("75", join.mStringTotalMeetingMinute);
    }

    // Offline once the meeting screen opens: the join, then the leave, are each sent again after growing pauses, three times.
    @Test
    public void offlineJoinAndLeaveAreRetriedThreeTimes() throws Exception {
        ActivityJoinMeetingIntro join = joinById(LaunchTest.hostedMeetingId(this));
        Offline offline = new Offline();
        join.mApiService = offline.api;
        Activity meeting = next(join);
        offline.assertRetriedThreeTimes("joinMeeting");
        meeting.onBackPressed();
        offline.assertRetriedThreeTimes("leaveMeeting");
    }

    // Empty id -> "Please enter meeting id"; an unknown id -> the backend's message, no meeting opened.
    @Test
    public void emptyOrUnknownIdShowsError() {
        ActivityJoinMeetingIntro join = openJoin();
        View root = join.getWindow().getDecorView();
        click(root, R.id.fragment_join_meeting_txt_join_meeting);
        assertEquals("Please enter meeting id", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(join, "999000111");
        click(root, R.id.fragment_join_meeting_txt_join_meeting);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid meeting ID. Please check and try again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(join).peekNextStartedActivity());
    }

    // The id field groups digits while typing: 1234 -> 123-4, 123456789 -> 123-456-789.
    @Test
    public void meetingIdFormatsWhileTyping() {
        ActivityJoinMeetingIntro join = openJoin();
        type(join, "1234");
        assertEquals("123-4", text(join.getWindow().getDecorView(), R.id.fragment_join_meeting_edit_meeting_id));
        type(join, "56789");
        assertEquals("123-456-789", text(join.getWindow().getDecorView(), R.id.fragment_join_meeting_edit_meeting_id));
    }

    /** Joins the meeting by its id without an account, up to the start of the meeting screen. */
    private static ActivityJoinMeetingIntro joinById(String id) {
        utility().clearAllPrefData();
        ActivityJoinMeetingIntro join = openJoin();
        type(join, id);
        click(join.getWindow().getDecorView(), R.id.fragment_join_meeting_txt_join_meeting);
        idleUntil(() -> shadowOf(join).peekNextStartedActivity() != null);
        return join;
    }

    private static ActivityJoinMeetingIntro openJoin() {
        ActivityJoinMeetingIntro join = start(ActivityJoinMeetingIntro.class, new Intent());
        shadowOf(join.getMainLooper()).idle();
        return join;
    }

    /** Types the characters one at a time at the cursor. */
    private static void type(Activity activity, String keys) {
        EditText field = (EditText) activity.findViewById(R.id.fragment_join_meeting_edit_meeting_id);
        for (char key : keys.toCharArray()) {
            field.getText().insert(field.getSelectionStart(), String.valueOf(key));
        }
    }
}
