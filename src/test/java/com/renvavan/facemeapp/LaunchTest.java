/*
 * Robolectric tests of SplashActivity's start-up. They check that an online launch stores language
 * labels and routes to Intro, Login or Main according to the saved state. An offline launch routes
 * during its own onCreate. A meeting link is passed to Main when a user is signed in, or leads
 * through Intro to the join screen when no one is. launch() clears the starts recorded on the
 * application and waits for the new splash to start something, so launchTarget and next read only
 * that launch's route. hostedMeetingId is also used by the join tests to get a live meeting id.
 */
package com.renvavan.facemeapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.renvavan.facemeapp.db.DBHelper;
import com.renvavan.facemeapp.helper.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;


import us.zoom.sdk.ZoomSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    /**
     * On a launch with no stored user, the app routes to Intro, saves "en" as the current language
     * and fills the label table.
     */
    @Test
    public void launchStoresLabelsAndRoutesToIntro() {
        // launch() waits for the route, and next follows it to the started activity.
        Activity intro = next(launch());
        assertEquals(IntroActivity.class, intro.getClass());
        assertEquals("en", utility().getAppPrefString(Constant.PREFS_CURRENT_LANGUAGE));
        DBHelper db = new DBHelper(intro);
        // Counts every stored label row; a count of zero would mean the served labels were never
        // written.
        int rows = db.read("select * from " + DBHelper.mTableLanguageLabel).get_Listholder().size();
        assertEquals(true, rows > 0);
        // The served terms label replaces only the link after the checkbox's "I accept the".
        SignupActivity signup = start(SignupActivity.class, new Intent());
        assertEquals(signup.getString(R.string.terms), text(signup.getWindow().getDecorView(), R.id.activity_signup_textview_terms_condition));
        // The intro has been shown, so the next signed-out launch opens login.
        assertEquals(LoginActivity.class.getName(), launchTarget(launch()));
    }

    // A second launch updates the stored rows in place (same count and ids); CheckLableExistInDB finds them by server id.
    @Test
    public void secondLaunchUpdatesSameLabelRows() {
        SplashActivity first = launch();
        DBHelper db = new DBHelper(first);
        List<Map<String, String>> before = labelRows(db);
        // Every stored value is overwritten, so the equality check below passes only if the second
        // launch writes the served values back into the same rows.
        db.getWritableDatabase().execSQL("update " + DBHelper.mTableLanguageLabel + " set " + DBHelper.mFieldLabelValue + "='stale'");
        SplashActivity second = launch();
        List<Map<String, String>> after = labelRows(db);
        assertTrue(before.size() > 0);
        // Each map holds local id, server id and value. Equal lists mean no row was added or
        // removed and every value was restored.
        assertEquals(before, after);
        String localId = after.get(0).get(DBHelper.mFieldLabelID);
        assertEquals(localId, second.CheckLableExistInDB(after.get(0).get(DBHelper.mFieldServerLabelID)));
        assertEquals("-1", second.CheckLableExistInDB("999999"));
        // The test expects -1 for input containing quotes and an or-clause, so text like this must
        // not match any row.
        assertEquals("-1", second.CheckLableExistInDB("1' or '1'='1"));
    }

    // A stored user is routed to MainActivity after the labels arrive.
    @Test
    public void launchWithStoredUserRoutesToMain() throws Exception {
        signIn("launch");
        assertEquals(MainActivity.class.getName(), launchTarget(launch()));
    }

    // Offline: routes during onCreate without a request (no labels stored), Intro keeps its layout texts; then Login (intro shown), user -> Main.
    @Test
    public void offlineLaunchRoutesAtOnceAndKeepsOwnTexts() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network info to null makes the connectivity manager report no
        // network.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = start(SplashActivity.class, new Intent());
        // The route is read straight after start, with no idling, because offline routing happens
        // inside onCreate.
        assertEquals(IntroActivity.class.getName(), launchTarget(splash));
        Activity intro = next(splash);
        shadowOf(intro.getMainLooper()).idle();
        // Zero rows confirms that no label request was made.
        assertEquals(0, labelRows(new DBHelper(intro)).size());
        assertEquals(intro.getString(R.string.intro_title), text(intro.getWindow().getDecorView(), R.id.fragment_info_tab1_textview_title));
        assertEquals(intro.getString(R.string.sign_up), text(intro.getWindow().getDecorView(), R.id.activity_info_btn_signup));
        // The intro was shown by the launch above, so this signed-out launch is expected to route
        // to Login.
        assertEquals(LoginActivity.class.getName(), launchTarget(start(SplashActivity.class, new Intent())));
        signIn("offline");
        assertEquals(MainActivity.class.getName(), launchTarget(start(SplashActivity.class, new Intent())));
    }

    // Signed in: the link goes to Main with the extra, Main joins via retriveID; a second link with the SDK already up joins too.
    @Test
    public void meetingLinkSignedInJoinsThroughMain() throws Exception {
        String id = hostedMeetingId(this);
        signIn("linked");
        SplashActivity splash = start(SplashActivity.class, link(id));
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals("http://meetlink.example/j/" + id + "/pw", toMain.getStringExtra("mStringMeetingInvitationLink"));
        String zoomId = api.retriveID(map("id", id)).execute().body().getMeeting_data().getZoomid();
        for (int i = 0; i < 2; i++) {
            // On pass 0 the SDK is not yet initialised. Pass 1 expects it to be ready from pass 0,
            // so it covers the second link arriving while the SDK is already up.
            assertEquals(i > 0, ZoomSDK.getInstance().isInitialized());
            shadowOf(splash).clearNextStartedActivities();
            MainActivity main = start(MainActivity.class, toMain);
            idleUntil(() -> isMeeting(shadowOf(main).peekNextStartedActivity()));
            assertEquals(Long.parseLong(zoomId), ZoomSDK.getInstance().getMeetingService().getCurrentMeetingID());
            // The meeting id that was joined is expected under the "mStringFaceMeID" preference.
            assertEquals(id, utility().getAppPrefString("mStringFaceMeID"));
        }
    }

    // Signed out: the link goes to Intro, then ActivityJoinMeetingIntro, which asks the name and joins.
    @Test
    public void meetingLinkSignedOutAsksNameAndJoins() throws Exception {
        String id = hostedMeetingId(this);
        // Clearing the preferences removes the stored user, so the link follows the signed-out
        // route.
        utility().clearAllPrefData();
        SplashActivity splash = start(SplashActivity.class, link(id));
        Activity intro = next(splash);
        assertEquals(IntroActivity.class, intro.getClass());
        Activity join = next(intro);
        assertEquals(ActivityJoinMeetingIntro.class, join.getClass());
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // No meeting may start before a name is given in the dialog.
        assertFalse(isMeeting(shadowOf(join).peekNextStartedActivity()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.user_dialog_layout_editText)).setText("Ann");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> isMeeting(shadowOf(join).peekNextStartedActivity()));
        // The id field shows the id with dashes between digit groups; removing them gives back the
        // raw id.
        assertEquals(id, text(join.getWindow().getDecorView(), R.id.fragment_join_meeting_edit_meeting_id).replace("-", ""));
    }

    /** Launches and waits for this launch's own routing (routes of earlier launches are dropped first). */
    private SplashActivity launch() {
        // Earlier routes are cleared on the application's shadow, which holds the starts made by
        // every activity.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SplashActivity splash = start(SplashActivity.class, new Intent());
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /**
     * Uses peek so the recorded start stays available for next().
     */
    private static String launchTarget(Activity splash) {
        return shadowOf(splash).peekNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Selects only id, server id and value, ordered by id, so two reads can be compared with
     * equals. The raw cast turns the read result into a list of maps.
     */
    private static List<Map<String, String>> labelRows(DBHelper db) {
        return (List) db.read("select " + DBHelper.mFieldLabelID + ", " + DBHelper.mFieldServerLabelID + ", " + DBHelper.mFieldLabelValue
                + " from " + DBHelper.mTableLanguageLabel + " order by " + DBHelper.mFieldLabelID).get_Listholder();
    }

    /**
     * Builds a VIEW intent for a meeting link of the form host/j/<id>/pw.
     */
    private static Intent link(String id) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("http://meetlink.example/j/" + id + "/pw"));
    }

    /**
     * Returns false for null, so waits can poll before anything has started.
     */
    private static boolean isMeeting(Intent intent) {
        return intent != null && MyMeetingActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    /** Starts an instant meeting as a new signed-in host through the API and returns its id. */
    static String hostedMeetingId(AppTestBase test) throws Exception {
        // Signs in a new host, which replaces any stored session. Callers that need their own user
        // sign in again or clear the preferences afterwards.
        test.signIn("host");
        return String.valueOf(test.api.startZoomMeeting(map("user_id", utility().getAppPrefString(Constant.PREFS_USER_ID),
                "access_token", utility().getAppPrefString(Constant.PREFS_ACCESS_TOKEN), "topic", "Link", "meeting_type", "group"))
                .execute().body().getData().getId());
    }
}
