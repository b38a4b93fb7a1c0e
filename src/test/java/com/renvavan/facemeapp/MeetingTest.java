/*
 * Robolectric tests for live meetings: joining by id, hosting an instant 1-to-1 meeting, retrying
 * while offline, dropping listeners when screens are destroyed, and sharing an invite link. The
 * helpers walk the dashboard's start flow, wait for a queued activity start and open it with
 * next(). Results are then read back through the backend api with auth(). Requests that leave
 * nothing visible, such as leave and list calls, are detected by counting lines in the backend's
 * log file with logged(). Elapsed meeting time is simulated by moving
 * MainActivity.longStartMeetingTime into the past before the meeting screen closes.
 */
package com.renvavan.facemeapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvavan.facemeapp.VO.VOResponseLogin;
import com.renvavan.facemeapp.VO.VoHostedMeetingData;
import com.renvavan.facemeapp.VO.VoJoinedMeetingData;
import com.renvavan.facemeapp.fragments.FragmentDashboard;
import com.renvavan.facemeapp.helper.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeetingTest extends AppTestBase {

    /**
     * Returns the user id and access token that sign-in stored in preferences, the body the api's
     * per-user queries take.
     */
    static Map<String, String> auth() {
        return map("user_id", utility().getAppPrefString(Constant.PREFS_USER_ID),
                "access_token", utility().getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
    }

    /** How many requests the backend got on this path so far. */
    static long logged(String path) {
        try {
            // Matching " /path " with a space on each side stops one path from counting lines of a
            // longer path that begins with it. Read failures are rethrown unchecked so this can
            // run inside idleUntil lambdas.
            return Files.readAllLines(LOG.toPath()).stream().filter(line -> line.contains(" /" + path + " ")).count();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Starts an instant 1-to-1 meeting from the dashboard, up to the start of the meeting screen. */
    static void startOneToOne(MainActivity main) {
        // The start control opens a meeting-type dialog held in the fragment's
        // mDialogSelectMeetingType field. The 1-to-1 choice then starts the meeting screen, which
        // is only queued here, not yet opened.
        click(current(main).getView(), R.id.fragment_dashboard_linear_start_meeting);
        FragmentDashboard dashboard = (FragmentDashboard) current(main);
        click(root(dashboard.mDialogSelectMeetingType), R.id.dialog_meeting_type_txt_1_to_1_meeting);
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
    }

    /** Starts an instant 1-to-1 meeting from the dashboard and opens the meeting screen once the start is recorded. */
    static Activity hostOneToOne(MainActivity main) {
        startOneToOne(main);
        Activity meeting = next(main);
        // A non-empty join token shows the start answer has been handled, so later reads of the
        // meeting id and status see the recorded start.
        idleUntil(() -> !main.mStringJoinMeetingToken.isEmpty());
        return meeting;
    }

    /** Taps the meeting screen's Invite button and opens the invite screen. */
    static Activity invite(Activity meeting) {
        ArrayList<View> found = new ArrayList<>();
        // The button is found by its text, and the first match must be a Button.
        root(meeting).findViewsWithText(found, "Invite", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0) instanceof Button);
        found.get(0).performClick();
        return next(meeting);
    }

    // An empty id is refused; another account's meeting is joined, the join and the leave reach the backend.
    @Test
    public void joinByIdReportsJoinAndLeave() throws Exception {
        // The meeting belongs to a separate host account, so the guest signed in below joins a
        // meeting it does not own.
        String host = newAccount("host");
        VOResponseLogin.VoLoginData data = api.login(map("email", host, "password", mailedPassword(host),
                "device_type", Constant.Device_Type, "device_token", "t")).execute().body().getData();
        String id = String.valueOf(api.startZoomMeeting(map("user_id", data.getUser_id(), "access_token", data.getAccess_token(),
                "meeting_type", "group")).execute().body().getData().getId());
        signIn("guest");
        MainActivity main = main();
        click(current(main).getView(), R.id.fragment_dashboard_linear_join_meeting);
        View form = current(main).getView();
        // Joining with the id field still empty must show this alert and start nothing.
        click(form, R.id.fragment_join_meeting_txt_join_meeting);
        assertEquals("Please enter meeting id", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ((EditText) form.findViewById(R.id.fragment_join_meeting_edit_meeting_id)).setText(id);
        click(form, R.id.fragment_join_meeting_txt_join_meeting);
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity meeting = next(main);
        assertEquals(MyMeetingActivity.class, meeting.getClass());
        idleUntil(() -> !main.mStringJoinMeetingToken.isEmpty());
        VoJoinedMeetingData joined = api.joinedMeeting(auth()).execute().body().getData().get(0);
        assertEquals(id, joined.getMeeting_id());
        // Right after joining, the recorded total time is zero minutes.
        assertEquals("0", joined.getTotal_time());
        // Moves the start 65 × 60 × 1000 = 3,900,000 ms back, so leaving reports 65 minutes.
        main.longStartMeetingTime -= 65 * 60 * 1000;
        // The count is taken before leaving, so the wait below needs a new leaveMeeting request
        // rather than an old one.
        long leaves = logged("leaveMeeting");
        meeting.onBackPressed();
        idleUntil(() -> logged("leaveMeeting") > leaves);
        assertEquals("65", api.joinedMeeting(auth()).execute().body().getData().get(0).getTotal_time());
    }

    // Instant 1-to-1 meeting: id shown, start and release (all elapsed minutes) recorded, list refreshed.
    @Test
    public void instantMeetingIsStartedReleasedAndListed() throws Exception {
        signIn("host");
        MainActivity main = main();
        Activity meeting = hostOneToOne(main);
        String id = utility().getAppPrefString("mStringFaceMeID");
        // The instant meeting's id has nine digits and is shown on the meeting screen grouped
        // 3-3-3.
        assertTrue(id.matches("\\d{9}"));
        assertEquals(id.replaceAll("(\\d{3})(\\d{3})(\\d+)", "$1-$2-$3"), text(root(meeting), R.id.txtMeetingNumbers));
        assertEquals("started", api.hostMeeting(auth()).execute().body().getData().getData().get(0).getStatus());
        // Shifts the start back by 3600 + 120 + 5 = 3725 s. The expected total is 62, so the extra
        // 5 seconds are dropped and only whole minutes count.
        main.longStartMeetingTime -= (3600 + 2 * 60 + 5) * 1000;
        long lists = logged("listSchedulMeeting");
        meeting.onBackPressed();
        // An emptied mStringMeetingId marks the release answer as handled.
        idleUntil(() -> main.mStringMeetingId.isEmpty());
        assertEquals("62", main.mStringTotalMeetingMinute);
        // Advances the looper clock 300 ms so delayed posted work can run. The schedule-list
        // request that follows is then awaited by its log count.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        idleUntil(() -> logged("listSchedulMeeting") > lists);
        VoHostedMeetingData hosted = api.hostMeeting(auth()).execute().body().getData().getData().get(0);
        assertEquals(id, hosted.getId());
        assertEquals("ended", hosted.getStatus());
        assertEquals("62", hosted.getTotal_minutes());
    }

    // Offline once the meeting screen opens: the start, then the release, are each sent again after growing pauses, three times.
    @Test
    public void offlineStartAndReleaseAreRetriedThreeTimes() throws Exception {
        signIn("offline");
        MainActivity main = main();
        startOneToOne(main);
        Offline offline = new Offline();
        // The service is swapped after the start is queued but before the meeting screen opens, so
        // the meeting screen's calls all go to the offline service.
        main.mApiService = offline.api;
        Activity meeting = next(main);
        offline.assertRetriedThreeTimes("startMeeting");
        meeting.onBackPressed();
        offline.assertRetriedThreeTimes("releaseAPI");
    }

    // A closed main or join screen no longer listens to the meeting service.
    @Test
    public void closedScreensStopListeningToMeetings() throws Exception {
        // Each activity type goes through a full lifecycle. Its listener registration must exist
        // after setup and be gone after destroy.
        for (Class<? extends Activity> type : Arrays.asList(MainActivity.class, ActivityJoinMeetingIntro.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, new Intent()).setup();
            // Idling first lets any registration posted during setup finish.
            shadowOf(getMainLooper()).idle();
            assertTrue(meetingListeners().contains(controller.get()));
            controller.pause().stop().destroy();
            assertFalse(meetingListeners().contains(controller.get()));
        }
    }

    // The meeting screen's Invite shows the app's link and shares it through a chooser.
    @Test
    public void inviteShowsLinkAndSharesIt() throws Exception {
        signIn("invite");
        Activity meeting = hostOneToOne(main());
        // The expected link joins a fixed base with the meeting id held in preferences.
        String id = utility().getAppPrefString("mStringFaceMeID"), link = "http://meetlink.example/j/" + id;
        Activity invite = invite(meeting);
        assertEquals(MyInviteActivity.class, invite.getClass());
        assertEquals("URL:" + link, text(root(invite), R.id.txtUrl));
        assertEquals("Meeting ID: " + id, text(root(invite), R.id.txtMeetingId));
        click(root(invite), R.id.invite_activity_txt_invite);
        // Invite must start a chooser wrapping a share intent whose text contains the link.
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(link));
    }
}
