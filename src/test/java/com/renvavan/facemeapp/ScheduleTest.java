/*
 * Robolectric tests for scheduling. They cover the schedule and webinar forms, the order in which
 * those forms validate, time-zone conversion and calendar events. They also cover the upcoming
 * list and its detail screen's edit, share, delete and start actions. Tests change the JVM default
 * zone to play the device zone, and restoreZone puts the original back after each test. Meetings
 * are usually created straight through the api with schedule() and read back with schedules(). The
 * UI is driven through a MainActivity that signs in lazily, with its current fragment awaited by
 * awaitScreen. Calendar writes are observed as insert statements recorded by Robolectric's content
 * resolver shadow.
 */
package com.renvavan.facemeapp;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.renvavan.facemeapp.VO.VoScheduleMeetingData;
import com.renvavan.facemeapp.fragments.FragmentDashboard;
import com.renvavan.facemeapp.fragments.FragmentScheduleMeeting;
import com.renvavan.facemeapp.fragments.FragmentScheduleMeetingDetail;
import com.renvavan.facemeapp.fragments.FragmentScheduleMeetingList;
import com.renvavan.facemeapp.fragments.FragmentScheduleWebinar;
import com.renvavan.facemeapp.fragments.FragmentSelectTimeZone;
import com.renvavan.facemeapp.helper.Constant;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScheduleTest extends AppTestBase {
    /**
     * Captured when the test instance is built, before any test body changes the default zone.
     */
    final TimeZone mTimeZoneDevice = TimeZone.getDefault();
    /**
     * Set once by signedInMain and reused by every helper. JUnit builds a new instance per test,
     * so each test signs in afresh.
     */
    MainActivity mMainActivity;

    /**
     * TimeZone.setDefault is JVM-wide, so without this a test's zone would leak into later tests.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(mTimeZoneDevice);
    }

    @Test
    public void scheduleFormChecksPickersInOrderThenCreatesWithCalendarEvent() throws Exception {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The offset in minutes is normalised to -720..719 and congruent to 720 minus the UTC
        // minute of day; adding 2160 keeps Java's % from going negative. For example, UTC 15:20 is
        // 920: (720 - 920) % 1440 = -200, then (-200 + 2160) % 1440 = 520, and 520 - 720 = -200.
        int offset = ((720 - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE)) % 1440 + 2160) % 1440 - 720;
        // Built as a custom GMT±hh:mm id, so -200 gives GMT-03:20 and the local clock reads 12:00.
        // That makes 11:00 today always past and 13:05 always ahead, whenever the test runs.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        View form = openForm();
        // Each done() checks the next missing field, so validation runs in the order date, start
        // time, duration.
        done("Please select start date.");
        Calendar today = Calendar.getInstance();
        pickDate(form, today);
        done("Please select from time.");
        click(form, R.id.fragment_schedulr_meeting_relative_from_time);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 11:00 is already past in the noon zone, and the title is expected to show a 12 o'clock
        // time instead. 13:05 is accepted as it is.
        picker.updateTime(11, 0);
        assertTrue(shadowOf(picker).getTitle().toString().startsWith("12:"));
        picker.updateTime(13, 5);
        assertEquals("13:05", shadowOf(picker).getTitle().toString());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("13:05", text(form, R.id.fragment_schedulr_meeting_txt_from));
        done("Please select duration time.");
        // Sets 1 h 30 min, which the detail screen later shows as 1 hour 30 min.
        pickDuration(form);
        ((SwitchCompat) form.findViewById(R.id.fragment_schedulr_meeting_switch_add_calender)).setChecked(true);
        ((EditText) form.findViewById(R.id.fragment_schedule_meeting_edit_meeting_subject)).setText("Budget review");
        mMainActivity.mTextViewDone.performClick();
        View detail = awaitScreen(FragmentScheduleMeetingDetail.class);
        assertEquals("Budget review", text(detail, R.id.fragment_schedule_meeting_info_txt_topic));
        // 13:05 appears on the detail screen in 12-hour form.
        assertTrue(text(detail, R.id.fragment_schedule_meeting_info_txt_time).contains("01:05:00 PM"));
        assertEquals("1 hour 30 min", text(detail, R.id.fragment_schedule_meeting_info_txt_duration));
        ContentValues event = calendarEvent();
        // "%tF %<tR" formats dtstart as yyyy-MM-dd HH:mm in the default zone, so the event starts
        // at the picked local time. Its length is 90 × 60000 = 5,400,000 ms.
        assertEquals(day(today) + " 13:05", String.format("%tF %<tR", event.getAsLong("dtstart")));
        assertEquals(90 * 60000L, event.getAsLong("dtend") - event.getAsLong("dtstart"));
    }

    // A meeting at 09:10 Tokyo scheduled on a Berlin device is added to the calendar at 09:10 Tokyo.
    @Test
    public void calendarEventStartsAtTheMeetingZonesTime() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        // The meeting zone differs from the device zone. The list entry is matched by its text
        // prefix.
        View form = chooseZone(openForm(), "Asia/Tokyo@@");
        Calendar day = tomorrow();
        pickDate(form, day);
        click(form, R.id.fragment_schedulr_meeting_relative_from_time);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pickDuration(form);
        ((SwitchCompat) form.findViewById(R.id.fragment_schedulr_meeting_switch_add_calender)).setChecked(true);
        ((EditText) form.findViewById(R.id.fragment_schedule_meeting_edit_meeting_subject)).setText("Tokyo sync");
        mMainActivity.mTextViewDone.performClick();
        awaitScreen(FragmentScheduleMeetingDetail.class);
        SimpleDateFormat tokyo = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tokyo.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        // The expected instant is 09:10 parsed in Tokyo, not Berlin. Tokyo is 8 hours ahead of
        // Berlin in winter and 7 in summer, so using the device zone would be off by that many
        // hours.
        assertEquals(tokyo.parse(day(day) + " 09:10").getTime(), (long) calendarEvent().getAsLong("dtstart"));
    }

    // A calendar that takes no event still lets the scheduled meeting open its detail screen.
    @Test
    public void missingCalendarStillOpensTheDetail() throws Exception {
        // Registered under the calendar authority so that inserts reach a provider that stores
        // nothing and returns a null uri.
        Robolectric.setupContentProvider(NoCalendar.class, "com.android.calendar");
        View form = openForm();
        pickDate(form, tomorrow());
        // The start time is confirmed with whatever the picker opens with.
        click(form, R.id.fragment_schedulr_meeting_relative_from_time);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pickDuration(form);
        ((SwitchCompat) form.findViewById(R.id.fragment_schedulr_meeting_switch_add_calender)).setChecked(true);
        mMainActivity.mTextViewDone.performClick();
        // The only check is that the detail screen appears despite the null insert result.
        awaitScreen(FragmentScheduleMeetingDetail.class);
    }

    /** A calendar provider whose inserts store nothing. */
    public static class NoCalendar extends ContentProvider {
        /**
         * onCreate returns true so the provider counts as loaded. Every other operation returns
         * null or 0, so inserts yield no uri and nothing can be queried back.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // The webinar form: a noon Tokyo meeting loads at 12:30 on a Berlin device, its audio row picks an option,
    // and a new start time is saved as picked and put in the calendar at that Tokyo time.
    @Test
    public void webinarFormEditsANoonMeeting() throws Exception {
        // Created while the device zone is Tokyo, so schedule() sends Asia/Tokyo as the time_zone
        // with a 12:30 start.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        String day = day(tomorrow());
        schedule("Noon webinar", day + " 12:30", "1");
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        FragmentScheduleWebinar webinar = new FragmentScheduleWebinar();
        Bundle arguments = new Bundle();
        // The form opens directly on the stored meeting, passed under the VoScheduleMeetingData
        // argument key rather than reached through the list.
        arguments.putSerializable("VoScheduleMeetingData", schedules().get(0));
        mMainActivity.replacesFragment(webinar, true, arguments, 0);
        View form = awaitScreen(FragmentScheduleWebinar.class);
        // The start is shown as stored, with seconds, and is not moved into Berlin time.
        assertEquals("12:30:00", text(form, R.id.fragment_schedulr_meeting_txt_from));
        click(form, R.id.fragment_schedulr_meeting_relative_audio_option);
        // Choosing telephone only in the audio dialog, held in mDialogAudioOption, updates the
        // form's audio label.
        click(webinar.mDialogAudioOption.getWindow().getDecorView(), R.id.dailog_audio_option_txt_tele_only);
        assertEquals(mMainActivity.getString(R.string.telephone), text(form, R.id.fragment_schedulr_meeting_txt_audio_option));
        click(form, R.id.fragment_schedulr_meeting_relative_from_time);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(12, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((SwitchCompat) form.findViewById(R.id.fragment_schedulr_meeting_switch_add_calender)).setChecked(true);
        mMainActivity.mTextViewDone.performClick();
        // The calendar insert is awaited before the server copy is read.
        idleUntil(() -> calendarEvent() != null);
        // The server keeps the picked wall-clock time, with seconds added.
        assertEquals(day + " 12:45:00", schedules().get(0).getStarting_time());
        SimpleDateFormat tokyo = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tokyo.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals(tokyo.parse(day + " 12:45").getTime(), (long) calendarEvent().getAsLong("dtstart"));
    }

    // Creating on the webinar form while offline hides the progress and toasts the failure.
    @Test
    public void webinarCreateOfflineToastsTheFailure() throws Exception {
        // Opened with null arguments, so the webinar form starts empty and Done creates a meeting.
        signedInMain().replacesFragment(new FragmentScheduleWebinar(), true, null, 0);
        View form = awaitScreen(FragmentScheduleWebinar.class);
        pickDate(form, tomorrow());
        click(form, R.id.fragment_schedulr_meeting_relative_from_time);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // On the webinar form the duration comes from a TimePickerDialog, unlike the schedule
        // form's wheel popup; 1:00 means one hour.
        click(form, R.id.fragment_schedulr_meeting_relative_to_time);
        TimePickerDialog duration = (TimePickerDialog) ShadowDialog.getLatestDialog();
        duration.updateTime(1, 0);
        duration.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Switched to offline only after the form is filled, so Done passes validation and reaches
        // the network call.
        mMainActivity.mApiService = new Offline().api;
        mMainActivity.mTextViewDone.performClick();
        // Read right after the click, this is the dialog the request shows. It must be hidden once
        // the failure toast appears.
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> "Network connection issues.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
    }

    @Test
    public void choosingAnotherZoneReexpressesTheStartTime() throws Exception {
        // Kolkata is UTC+05:30, so 14:30 there is 09:00 UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        View form = openForm();
        pickDate(form, tomorrow());
        click(form, R.id.fragment_schedulr_meeting_relative_from_time);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(14, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form = chooseZone(form, "UTC@@");
        assertEquals("(GMT+00:00) Coordinated Universal Time", text(form, R.id.fragment_schedulr_meeting_txt_time_zone));
        // Changing the meeting zone re-expresses the picked instant in the new zone instead of
        // keeping 14:30.
        assertEquals("09:00", text(form, R.id.fragment_schedulr_meeting_txt_from));
    }

    @Test
    public void editKeepsANoonStartAndSavesParticipantVideo() throws Exception {
        String day = day(tomorrow());
        String id = schedule("Noon sync", day + " 12:30", "0");
        View detail = openDetail(0);
        // The detail screen shows the noon hour in 12-hour form, 12:30:00 PM, and the edit form
        // shows it as 12:30.
        assertTrue(text(detail, R.id.fragment_schedule_meeting_info_txt_time).contains("12:30:00 PM"));
        // On the detail screen the Done control opens the edit form.
        mMainActivity.mTextViewDone.performClick();
        View form = awaitScreen(FragmentScheduleMeeting.class);
        assertEquals("12:30", text(form, R.id.fragment_schedulr_meeting_txt_from));
        assertTrue(((SwitchCompat) form.findViewById(R.id.fragment_schedulr_meeting_switch_participent_video_on)).isChecked());
        // Saving without changes returns to the detail screen, and the server copy must still
        // start at 12:30:00.
        mMainActivity.mTextViewDone.performClick();
        awaitScreen(FragmentScheduleMeetingDetail.class);
        assertEquals(day + " 12:30:00", schedules().get(0).getStarting_time());
        // retriveID reads the one meeting by id to check its stored video_participant flag.
        assertEquals("1", api.retriveID(map("id", id)).execute().body().getMeeting_data().getVideo_participant());
    }

    @Test
    public void upcomingListOpensDetailThatSharesAndDeletes() throws Exception {
        String day = day(tomorrow());
        schedule("Late review", day + " 18:00", "1");
        // The later meeting was created first, and position 1 is then expected to hold the second
        // one created, Early standup.
        String id = schedule("Early standup", day + " 09:15", "1");
        View detail = openDetail(1);
        assertEquals("Early standup", text(detail, R.id.fragment_schedule_meeting_info_txt_topic));
        // Add invitees shares through a chooser whose text carries the topic and a link ending in
        // the meeting id.
        click(detail, R.id.fragment_schedule_meeting_info_txt_add_invitees);
        Intent chooser = shadowOf(mMainActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String message = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message.contains("Topic: Early standup") && message.contains("http://meetings.example/j/" + id));
        // Deleting asks for confirmation. Accepting returns to the list, after which the server
        // and the list adapter each hold only the other meeting.
        click(detail, R.id.fragment_schedule_meeting_info_txt_delete_meeting);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View list = awaitScreen(FragmentScheduleMeetingList.class);
        assertEquals(1, schedules().size());
        assertEquals("Late review", schedules().get(0).getTopic());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.fragment_meeting_hosted_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void startFromListAndFromDetailOpensTheMeeting() throws Exception {
        schedule("Kickoff", day(tomorrow()) + " 12:00", "1");
        View row = row(openList(), 0);
        // The row prefixes the topic with "Topic : " and shows the time in 12-hour form.
        assertEquals("Topic : Kickoff", text(row, R.id.row_schedule_meeting_txt_meeting_topic));
        assertTrue(text(row, R.id.row_schedule_meeting_txt_meeting_time).contains("12:00:00 PM"));
        // Start on the row and Start on the detail screen each show the meeting-type dialog, which
        // startOneToOne completes.
        click(row, R.id.row_schedule_meeting_txt_meeting_start);
        startOneToOne();
        // Clicking the row itself opens the detail screen.
        row.performClick();
        click(awaitScreen(FragmentScheduleMeetingDetail.class), R.id.fragment_schedule_meeting_info_txt_start_meeting);
        startOneToOne();
    }

    private void startOneToOne() {
        // Queued starts are cleared first so one left from an earlier step can't satisfy the wait.
        // The 1-to-1 choice is then tapped on the latest dialog, and the queued start must target
        // MyMeetingActivity.
        shadowOf(mMainActivity).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_meeting_type_txt_1_to_1_meeting).performClick();
        idleUntil(() -> shadowOf(mMainActivity).peekNextStartedActivity() != null);
        assertEquals(MyMeetingActivity.class.getName(), shadowOf(mMainActivity).getNextStartedActivity().getComponent().getClassName());
    }

    private MainActivity signedInMain() throws Exception {
        // Signs in only on first use, so helpers can call this freely and schedule() can create
        // meetings before any screen is opened.
        if (mMainActivity == null) {
            signIn("sched");
            mMainActivity = main();
        }
        return mMainActivity;
    }

    private View openForm() throws Exception {
        // Waits until the dashboard is the current screen before clicking, as openList does too.
        click(awaitScreen(signedInMain(), FragmentDashboard.class), R.id.fragment_dashboard_button_schedule_now);
        return awaitScreen(FragmentScheduleMeeting.class);
    }

    private View openList() throws Exception {
        click(awaitScreen(signedInMain(), FragmentDashboard.class), R.id.fragment_dashboard_linear_upcoming_meeting);
        return awaitScreen(FragmentScheduleMeetingList.class);
    }

    private View openDetail(int position) throws Exception {
        // position counts rows in list order.
        row(openList(), position).performClick();
        return awaitScreen(FragmentScheduleMeetingDetail.class);
    }

    private View row(View list, int position) {
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.fragment_meeting_hosted_recycler_view);
        // Adapter items arrive asynchronously, so this waits until the list holds more than
        // position items.
        idleUntil(() -> recycler.getAdapter().getItemCount() > position);
        // A fixed 1080 × 1920 measure and layout makes the RecyclerView create row views, which
        // getChildAt would not return before a layout pass. Only rows that fit in that height
        // exist as children.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.getChildAt(position);
    }

    private View awaitScreen(Class<? extends Fragment> type) {
        return awaitScreen(mMainActivity, type);
    }

    private static View awaitScreen(MainActivity activity, Class<? extends Fragment> type) {
        // The fragment must also have a view, since it can be current before its view is created.
        idleUntil(() -> type.isInstance(current(activity)) && current(activity).getView() != null);
        return current(activity).getView();
    }

    /** Picks the zone whose entry starts with the given text and returns the form shown again. */
    private View chooseZone(View form, String entry) {
        click(form, R.id.fragment_schedule_meeting_linear_time_zone);
        ListView zones = (ListView) awaitScreen(FragmentSelectTimeZone.class).findViewById(R.id.fragment_select_time_zone_listview);
        for (int i = 0; i < zones.getCount(); i++) {
            // Every entry with the prefix is clicked, not just the first, and the position is
            // passed as the item id too.
            if (zones.getItemAtPosition(i).toString().startsWith(entry)) zones.performItemClick(null, i, i);
        }
        // Picking a zone returns to the schedule form, which is awaited again and returned.
        return awaitScreen(FragmentScheduleMeeting.class);
    }

    private ContentValues calendarEvent() {
        ContentValues event = null;
        // Scans every recorded insert and keeps the last one to the calendar events uri. Returns
        // null when there was none, which the webinar test's wait relies on.
        for (ShadowContentResolver.InsertStatement statement : shadowOf(mMainActivity.getContentResolver()).getInsertStatements()) {
            if (statement.getUri().toString().equals("content://com.android.calendar/events")) event = statement.getContentValues();
        }
        return event;
    }

    private void done(String toast) {
        // Presses Done on an incomplete form and requires the given validation message as the
        // latest toast.
        mMainActivity.mTextViewDone.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void pickDate(View form, Calendar day) {
        click(form, R.id.fragment_schedulr_meeting_relative_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are 0-based, as updateDate expects, so the fields pass straight through.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the confirmed date reaches the form before the caller continues.
        shadowOf(getMainLooper()).idle();
    }

    private static void pickDuration(View form) {
        click(form, R.id.fragment_schedulr_meeting_relative_to_time);
        // The duration picker is a popup window, not a dialog. Child 1 of its content holds the
        // hour and minute NumberPickers, and child 1 of child 0 is clicked to apply them.
        ViewGroup content = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup wheels = (ViewGroup) content.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(1);
        ((NumberPicker) wheels.getChildAt(1)).setValue(30);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        // 1 hour and 30 minutes appear on the form as 01:30.
        assertEquals("01:30", text(form, R.id.fragment_schedulr_meeting_txt_to));
    }

    private static String day(Calendar day) {
        // Formats in the default zone at call time, so it must be called after the test sets the
        // zone it means.
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    private static Calendar tomorrow() {
        Calendar day = Calendar.getInstance();
        // add rolls over month and year ends, so 31 December becomes 1 January.
        day.add(Calendar.DAY_OF_MONTH, 1);
        return day;
    }

    private String schedule(String topic, String start, String participantVideo) throws Exception {
        signedInMain();
        // Every meeting gets a one-hour duration with host video and audio on; only topic, start
        // text and participant video vary. The zone sent is the default at call time, so it
        // follows whatever the test set beforehand. Returns the id of the first entry in the
        // response.
        return api.createSchedulMeeting(map("user_id", utility().getAppPrefString(Constant.PREFS_USER_ID),
                "access_token", utility().getAppPrefString(Constant.PREFS_ACCESS_TOKEN), "topic", topic, "start_time", start,
                "time_zone", TimeZone.getDefault().getID(), "duration_hour", "1", "duration_minute", "0", "video_host", "1",
                "audio_host", "1", "video_participant", participantVideo)).execute().body().getMeeting_data_list().get(0).getId();
    }

    private List<VoScheduleMeetingData> schedules() throws Exception {
        // Lists the signed-in user's scheduled meetings from the server, copied into a new list.
        return new ArrayList<>(api.listSchedulMeeting(map("user_id", utility().getAppPrefString(Constant.PREFS_USER_ID),
                "access_token", utility().getAppPrefString(Constant.PREFS_ACCESS_TOKEN))).execute().body().getData());
    }
}
