/*
 * Robolectric tests for the intro screen. They check that it has four slides with one indicator
 * dot each, and that its texts come from language-label rows only when a row's language matches
 * the stored current language; keys without a matching row keep their string resources. They also
 * check where each button leads and whether Intro closes. The label helper writes rows straight
 * into the database before an activity starts. The click helper starts a new IntroActivity,
 * presses one button and returns the activity that was started.
 */
package com.renvavan.facemeapp;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.renvavan.facemeapp.db.DBHelper;
import com.renvavan.facemeapp.helper.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IntroTest extends AppTestBase {

    // Four slides with a dot each; button and slide texts come from the rows of the current language only.
    @Test
    public void introShowsFourSlidesWithDatabaseLabels() {
        // The language is stored before any activity starts, so only rows with the code "en" can
        // be chosen for the screens opened below.
        utility().writeSharedPreferencesString(Constant.PREFS_CURRENT_LANGUAGE, "en");
        label("en", "app_intro_screen_btn_join_meeting", "Join now");
        label("en", "app_intro_screen_one_lbl_title", "Meet anywhere");
        // This German row has a key that Intro shows. The sign-up assertion below expects the
        // layout string, so rows for another language must be skipped.
        label("de", "app_intro_screen_btn_signup", "Registrieren");
        IntroActivity intro = start(IntroActivity.class, new Intent());
        // Runs the tasks queued on the main looper so that the views hold their final texts before
        // they are read.
        shadowOf(intro.getMainLooper()).idle();
        View root = intro.getWindow().getDecorView();
        assertEquals(4, ((ViewPager) root.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(4, ((ViewGroup) root.findViewById(R.id.activity_info_indicator)).getChildCount());
        assertEquals("Join now", text(root, R.id.activity_info_btn_join_meting));
        assertEquals("Meet anywhere", text(root, R.id.fragment_info_tab1_textview_title));
        // No subtitle row is inserted, so the string resource is expected here and the lookup
        // falls back one key at a time.
        assertEquals(intro.getString(R.string.intro_subtitle), text(root, R.id.fragment_info_tab1_textview_subtitle));
        assertEquals(intro.getString(R.string.sign_up), text(root, R.id.activity_info_btn_signup));
    }

    // Join opens ActivityJoinMeetingIntro and keeps Intro; Sign in and Sign up open their screens and close Intro.
    @Test
    public void introButtonsOpenJoinLoginAndSignup() {
        // The false flag states that the join button leaves Intro running.
        assertEquals(ActivityJoinMeetingIntro.class, clickOn(R.id.activity_info_btn_join_meting, false).getClass());
        assertEquals(LoginActivity.class, clickOn(R.id.activity_info_btn_signin, true).getClass());
        assertEquals(SignupActivity.class, clickOn(R.id.activity_info_btn_signup, true).getClass());
    }

    // The label rows of the current language also replace the texts of login, its forgot-password dialog, sign-up and the terms page.
    @Test
    public void storedLabelsShowOnLoginSignupForgotPasswordAndTerms() {
        utility().writeSharedPreferencesString(Constant.PREFS_CURRENT_LANGUAGE, "en");
        label("en", "app_login_screen_lbl_signin_using", "Log in with");
        label("en", "app_forgotpassword_dialog_btn_confirm", "Send it");
        label("en", "app_signup_screen_lbl_alerady_account", "Got an account?");
        label("en", "app_terms_n_condition_screen_txt_header", "The rules");
        LoginActivity login = start(LoginActivity.class, new Intent());
        assertEquals("Log in with", text(login.getWindow().getDecorView(), R.id.activity_login_textview_lable_sign_in));
        click(login.getWindow().getDecorView(), R.id.activity_login_textview_forgot_password);
        assertEquals("Send it", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.raw_forget_password_popup_button_ok));
        SignupActivity signup = start(SignupActivity.class, new Intent());
        assertEquals("Got an account?", text(signup.getWindow().getDecorView(), R.id.activity_signup_textview_not_account));
        WebviewTermsConditionActivity terms = start(WebviewTermsConditionActivity.class, new Intent());
        assertEquals("The rules", text(terms.getWindow().getDecorView(), R.id.custom_actionbar_textview_header));
    }

    /**
     * Each call starts its own IntroActivity, so the finish state left by one button cannot affect
     * the check for the next.
     */
    private static Activity clickOn(int button, boolean closesIntro) {
        IntroActivity intro = start(IntroActivity.class, new Intent());
        click(intro.getWindow().getDecorView(), button);
        // Passes only when the button's handler did or did not call finish, as the flag says.
        assertEquals(closesIntro, intro.isFinishing());
        return next(intro);
    }

    /**
     * Opens a DBHelper on the application context and calls createDataBase before each insert. The
     * assertion needs a positive result, so a failed insert stops the test here rather than later
     * at a text check.
     */
    private static void label(String language, String key, String value) {
        ContentValues values = new ContentValues();
        values.put(DBHelper.mFieldLanguageCode, language);
        values.put(DBHelper.mFieldLabelKey, key);
        values.put(DBHelper.mFieldLabelValue, value);
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.createDataBase();
        assertTrue(db.insertRecord(DBHelper.mTableLanguageLabel, values) > 0);
    }
}
