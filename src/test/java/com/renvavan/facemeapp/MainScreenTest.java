/*
 * Robolectric tests for the signed-in main screen: switching the header and bottom-bar tabs,
 * handling the back button with its exit prompt, and the dashboard's meeting summary and
 * navigation buttons. Each test signs in, drives MainActivity by clicking views or calling
 * onBackPressed, and checks which fragment is current. Meetings are created directly through the
 * backend api, not through the UI. The dashboard must therefore be reopened and waited on with
 * dashboard() before its list shows them.
 */
package com.renvavan.facemeapp;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvavan.facemeapp.fragments.FragmentDashboard;
import com.renvavan.facemeapp.fragments.FragmentJoinMeeting;
import com.renvavan.facemeapp.fragments.FragmentScheduleMeeting;
import com.renvavan.facemeapp.fragments.FragmentScheduleMeetingList;
import com.renvavan.facemeapp.fragments.FragmentSetting;
import com.renvavan.facemeapp.helper.Constant;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    /** Waits until the dashboard's list answer is fully handled. */
    static View dashboard(MainActivity main) {
        final View view = current(main).getView();
        // The callFactory cast assumes Retrofit was built on an OkHttpClient. Zero running calls
        // on its dispatcher means the dashboard's list request has returned, not just been sent,
        // and the adapter check means the answer was applied.
        idleUntil(() -> ((RecyclerView) view.findViewById(R.id.fragment_dashboard_hosted_recycler_view)).getAdapter() != null
                && ((OkHttpClient) main.mRetrofit.callFactory()).dispatcher().runningCallsCount() == 0);
        return view;
    }

    /**
     * This is a round trip from the dashboard. Clicking id must make type the current fragment,
     * and one back press must bring FragmentDashboard back, so each call ends where it started and
     * calls can be chained.
     */
    static void opens(MainActivity main, int id, Class<?> type) {
        click(dashboard(main), id);
        assertEquals(type, current(main).getClass());
        main.onBackPressed();
        assertEquals(FragmentDashboard.class, current(main).getClass());
    }

    /**
     * Creates a meeting `days` ahead at the given HH:mm, sent as a "yyyy-MM-dd HH:mm" string with
     * the default zone's id. For example, 1 and "12:30" give tomorrow's date plus " 12:30".
     * Returns the id of the first entry in the creation response.
     */
    String schedule(int days, String time) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, days);
        String start = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " " + time;
        return api.createSchedulMeeting(map("user_id", utility().getAppPrefString(Constant.PREFS_USER_ID),
                "access_token", utility().getAppPrefString(Constant.PREFS_ACCESS_TOKEN), "start_time", start,
                "time_zone", TimeZone.getDefault().getID(), "topic", "T" + days)).execute().body().getMeeting_data_list().get(0).getId();
    }

    // Toolbar header and the bottom bar's Home/Settings tabs.
    @Test
    public void bottomBarSwitchesBetweenHomeAndSettings() throws Exception {
        signIn("tabs");
        MainActivity main = main();
        View bar = main.mBottomBar;
        // Home is the starting tab, shown both in the header text and in the bottom bar's selected
        // state.
        assertEquals("Home", main.mTextViewHeader.getText().toString());
        assertTrue(bar.findViewById(R.id.tab_home).isSelected());
        click(bar, R.id.tab_setting);
        assertEquals(FragmentSetting.class, current(main).getClass());
        assertEquals("Settings", main.mTextViewHeader.getText().toString());
        assertTrue(bar.findViewById(R.id.tab_setting).isSelected());
        assertFalse(bar.findViewById(R.id.tab_home).isSelected());
        click(bar, R.id.tab_home);
        assertEquals(FragmentDashboard.class, current(main).getClass());
        assertTrue(bar.findViewById(R.id.tab_home).isSelected());
        assertFalse(bar.findViewById(R.id.tab_setting).isSelected());
    }

    // Back pops pushed screens, returns from other root screens, and asks before leaving the dashboard.
    @Test
    public void backReturnsToDashboardThenAsksBeforeExit() throws Exception {
        signIn("back");
        MainActivity main = main();
        // A screen pushed from the dashboard and a root tab reached from the bottom bar must both
        // return to the dashboard with a single back press.
        click(current(main).getView(), R.id.fragment_dashboard_linear_join_meeting);
        assertEquals(FragmentJoinMeeting.class, current(main).getClass());
        main.onBackPressed();
        assertEquals(FragmentDashboard.class, current(main).getClass());
        click(main.mBottomBar, R.id.tab_setting);
        assertEquals(FragmentSetting.class, current(main).getClass());
        main.onBackPressed();
        assertEquals(FragmentDashboard.class, current(main).getClass());
        // Negative runs first, then positive. The second pass's isFinishing check proves that
        // declining left the activity running, and the check after the loop proves that confirming
        // finished it.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            main.onBackPressed();
            // Idling the main looper lets the dialog show before it is read as the latest dialog.
            shadowOf(getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Exit", text(dialog.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
            assertEquals("Do you want to exit FaceMe?", text(dialog.getWindow().getDecorView(), android.R.id.message));
            assertFalse(main.isFinishing());
            dialog.getButton(button).performClick();
            shadowOf(getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        assertTrue(main.isFinishing());
    }

    // Empty block, then the next two schedules soonest first with View more, and the dashboard's screens.
    @Test
    public void dashboardListsNextTwoSchedulesAndOpensItsScreens() throws Exception {
        signIn("dash");
        MainActivity main = main();
        View view = dashboard(main);
        // Before any meeting exists, the empty block shows and the list block is gone.
        assertEquals(View.VISIBLE, view.findViewById(R.id.fragment_dashboard_relative_empty_meeting).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.fragment_dashboard_relative_with_meeting).getVisibility());
        // Checked while the list is still empty, when the Schedule now button is on screen.
        opens(main, R.id.fragment_dashboard_button_schedule_now, FragmentScheduleMeeting.class);
        // The three-day meeting is created first. The two rows expected below are tomorrow 12:30
        // and then the day after at 09:00, so the rows follow start time rather than creation
        // order.
        schedule(3, "10:00");
        String first = schedule(1, "12:30"), second = schedule(2, "09:00");
        // Tapping Home reloads the dashboard so it fetches the new meetings.
        click(main.mBottomBar, R.id.tab_home);
        view = dashboard(main);
        RecyclerView list = view.findViewById(R.id.fragment_dashboard_hosted_recycler_view);
        // getChildAt below needs laid-out rows, not just adapter items.
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, view.findViewById(R.id.fragment_dashboard_relative_empty_meeting).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.fragment_dashboard_button_view_more).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        String[] ids = {first, second};
        for (int i = 0; i < 2; i++) {
            // Ids are shown grouped 3-3-rest, so 123456789 becomes 123-456-789.
            assertEquals("Meeting ID : " + ids[i].replaceAll("(\\d{3})(\\d{3})(\\d+)", "$1-$2-$3"),
                    text(list.getChildAt(i), R.id.row_schedule_meeting_txt_meeting_id));
        }
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // The first row is tomorrow's meeting, shown as "dd MMM yyyy" plus a 12-hour time with
        // seconds, so 12:30 becomes 12:30:00 PM.
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(tomorrow.getTime()) + " 12:30:00 PM",
                text(list.getChildAt(0), R.id.row_schedule_meeting_txt_meeting_time));
        // Both View more and the upcoming-meeting link lead to the full schedule list.
        opens(main, R.id.fragment_dashboard_button_view_more, FragmentScheduleMeetingList.class);
        opens(main, R.id.fragment_dashboard_linear_upcoming_meeting, FragmentScheduleMeetingList.class);
        opens(main, R.id.fragment_dashboard_linear_join_meeting, FragmentJoinMeeting.class);
    }
}
