/*
 * Checks the meeting history screen end to end. Sessions are created, and meetings hosted and
 * joined, through the API. MainActivity is then opened as one user and navigated from the Settings
 * tab to the history list. rows() waits for each pager page's answer, lays the window out and
 * turns each visible row into a sortable "type|time|count" string, which the tests compare with
 * expected rows, tab colours, empty texts and a toast.
 */
package com.renvavan.facemeapp;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvavan.facemeapp.fragments.FragmentHostedMeetingList;
import com.renvavan.facemeapp.fragments.FragmentJoinedMeetingList;
import com.renvavan.facemeapp.fragments.FragmentMeetingList;
import com.renvavan.facemeapp.helper.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTest extends AppTestBase {

    /**
     * Set by history() and used by layout() to reach the window under test.
     */
    private MainActivity mMainActivity;

    private String[] session(String name) throws Exception {
        // signIn overwrites the stored session, so the returned pair of user_id and access_token
        // is the only record of an earlier user's session.
        signIn(name);
        return new String[]{utility().getAppPrefString(Constant.PREFS_USER_ID), utility().getAppPrefString(Constant.PREFS_ACCESS_TOKEN)};
    }

    /** Hosts a meeting through the api as MainActivity would: start, then release with its minutes. */
    private String host(String[] host, String type, String minutes, String[]... guests) throws Exception {
        // The id from startZoomMeeting is the handle for every later call: it is sent as
        // meeting_id to startMeeting, as id to joinMeeting and as faceme_id to releaseAPI.
        String id = String.valueOf(api.startZoomMeeting(map("user_id", host[0], "access_token", host[1], "topic", "T", "meeting_type", type))
                .execute().body().getData().getId());
        assertEquals(1, api.startMeeting(map("user_id", host[0], "access_token", host[1], "meeting_id", id)).execute().body().getSuccess());
        // Each guest joins and leaves once per occurrence, so passing the same guest twice counts
        // twice: hosting with bob, bob shows "3 members".
        for (String[] guest : guests) join(id, guest, minutes);
        assertEquals(1, api.releaseAPI(map("user_id", host[0], "access_token", host[1], "faceme_id", id, "minutes", minutes, "participant", "1"))
                .execute().body().getSuccess());
        return id;
    }

    private void join(String id, String[] guest, String minutes) throws Exception {
        String token = api.joinMeeting(map("id", id, "participant_id", guest[0])).execute().body().getData().getToken();
        assertEquals(1, api.leaveMeeting(map("token", token, "time", minutes)).execute().body().getSuccess());
    }

    /** Opens Meeting history from Settings as the given user. */
    private FragmentMeetingList history(String[] user) {
        // Written before main() so MainActivity starts with this user's session.
        utility().writeSharedPreferencesString(Constant.PREFS_USER_ID, user[0]);
        utility().writeSharedPreferencesString(Constant.PREFS_ACCESS_TOKEN, user[1]);
        mMainActivity = main();
        click(mMainActivity.mBottomBar, R.id.tab_setting);
        click(current(mMainActivity).getView(), R.id.fragment_setting_relativelayout_meeting_history);
        shadowOf(getMainLooper()).idle();
        layout();
        return (FragmentMeetingList) current(mMainActivity);
    }

    private void layout() {
        View decor = mMainActivity.getWindow().getDecorView();
        // RecyclerView creates row views only during layout, so this fixed 1080 by 1920 pass is
        // what gives rows() children to read.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(getMainLooper()).idle();
    }

    private View page(FragmentMeetingList list, Class<? extends Fragment> type) {
        // The pager's pages are child fragments of the list, so they are searched there; a page
        // that is not attached fails the test.
        for (Fragment fragment : list.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Waits for the page's answer and reads its rows as "type|time|count text", sorted. */
    private List<String> rows(View page, int expected) {
        RecyclerView recycler = (RecyclerView) page.findViewById(R.id.fragment_meeting_hosted_recycler_view);
        // A count of zero also holds before the answer arrives, so the empty case also waits for
        // the empty text to become visible.
        idleUntil(() -> recycler.getAdapter().getItemCount() == expected
                && (expected > 0 || page.findViewById(R.id.fragment_meeting_hosted_txt_empty).getVisibility() == View.VISIBLE));
        layout();
        assertEquals(expected > 0 ? View.VISIBLE : View.GONE, recycler.getVisibility());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            // One row reads like "Group Meeting|5 mins|2 members".
            rows.add(text(row, R.id.raw_meeting_hosted_txt_meeting_type) + "|" + text(row, R.id.raw_meeting_hosted_txt_meeting_time) + "|"
                    + text(row, R.id.raw_meeting_hosted_txt_meeting_participent) + " " + text(row, R.id.raw_meeting_hosted_txt_meeting_participent_text));
            assertEquals(true, text(row, R.id.raw_meeting_hosted_txt_meeting_date).startsWith("20"));
        }
        // Sorted so the server's order of rows does not matter.
        Collections.sort(rows);
        return rows;
    }

    /** A hosted and a joined meeting appear on their pages; the tabs switch the pager. */
    @Test
    public void historyShowsHostedAndJoinedPages() throws Exception {
        String[] ann = session("ann"), bob = session("bob");
        // ann hosts a 5-minute group meeting that bob joins, and bob hosts a 3-minute one that ann
        // joins. Each page then holds one row with one guest, shown as "2 members".
        host(ann, "group", "5", bob);
        host(bob, "group", "3", ann);
        FragmentMeetingList list = history(ann);
        ViewPager pager = (ViewPager) list.getView().findViewById(R.id.fragment_meeting_list_viewpager);
        TextView hosted = (TextView) list.getView().findViewById(R.id.fragment_meeting_list_txt_hosted);
        TextView joined = (TextView) list.getView().findViewById(R.id.fragment_meeting_list_txt_joined);
        assertEquals(Arrays.asList("Group Meeting|5 mins|2 members"), rows(page(list, FragmentHostedMeetingList.class), 1));
        // Tapping Joined moves the pager to page 1 and turns that tab's text white; tapping Hosted
        // moves it back to page 0.
        joined.performClick();
        layout();
        assertEquals(1, pager.getCurrentItem());
        int white = mMainActivity.getResources().getColor(R.color.color_white);
        assertEquals(white, joined.getCurrentTextColor());
        assertEquals(Arrays.asList("Group Meeting|3 mins|2 members"), rows(page(list, FragmentJoinedMeetingList.class), 1));
        hosted.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(white, hosted.getCurrentTextColor());
    }

    /** Row texts: one-to-one vs group, "1 min" vs "n mins", "1 member" vs "n members", on both pages. */
    @Test
    public void historyRowsUseSingularAndPlural() throws Exception {
        String[] ann = session("ann"), bob = session("bob");
        host(ann, "one", "1");
        // A one-to-one meeting with no guest shows "1 member", and a group meeting with bob
        // joining twice shows "3 members". One minute reads "1 min", while more minutes read
        // "mins".
        host(ann, "group", "4", bob, bob);
        host(bob, "one", "1", ann);
        host(bob, "group", "7", ann);
        FragmentMeetingList list = history(ann);
        assertEquals(Arrays.asList("Group Meeting|4 mins|3 members", "One - One Meeting|1 min|1 member"),
                rows(page(list, FragmentHostedMeetingList.class), 2));
        assertEquals(Arrays.asList("Group Meeting|7 mins|2 members", "One - One Meeting|1 min|2 members"),
                rows(page(list, FragmentJoinedMeetingList.class), 2));
    }

    /** No history shows each page's empty text; a refused session also toasts the server's message. */
    @Test
    public void emptyHistoryShowsEmptyText() throws Exception {
        String[] ann = session("ann");
        FragmentMeetingList list = history(ann);
        rows(page(list, FragmentHostedMeetingList.class), 0);
        rows(page(list, FragmentJoinedMeetingList.class), 0);
        assertEquals("No hosted meeting found!", text(page(list, FragmentHostedMeetingList.class), R.id.fragment_meeting_hosted_txt_empty));
        assertEquals(mMainActivity.getString(R.string.no_meetings), text(page(list, FragmentJoinedMeetingList.class), R.id.fragment_meeting_hosted_txt_empty));
        // A wrong access token makes the backend refuse the session: the hosted page stays empty
        // and the latest toast carries the server's message.
        list = history(new String[]{ann[0], "wrong"});
        rows(page(list, FragmentHostedMeetingList.class), 0);
        assertEquals("Session expired. Please login again.", ShadowToast.getTextOfLatestToast());
    }
}
