package com.renvavan.facemeapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavan.facemeapp.fragments.FragmentAboutFaceMe;
import com.renvavan.facemeapp.fragments.FragmentChangePassword;
import com.renvavan.facemeapp.fragments.FragmentFeedBack;
import com.renvavan.facemeapp.fragments.FragmentMeetingSettings;
import com.renvavan.facemeapp.fragments.FragmentProfile;
import com.renvavan.facemeapp.fragments.FragmentSetting;
import com.renvavan.facemeapp.helper.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    private MainActivity mMainActivity;

    /** Opens Settings from the bottom bar of a signed-in MainActivity and waits for its profile call. */
    private View settings() {
        openMain();
        click(mMainActivity.mBottomBar, R.id.tab_setting);
        shadowOf(getMainLooper()).idle();
        assertTrue(current() instanceof FragmentSetting);
        waitForProgress();
        return current().getView();
    }

    private void openMain() {
        mMainActivity = main();
        waitForProgress();
    }

    private static void waitForProgress() {
        idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    private Fragment current() {
        return current(mMainActivity);
    }

    private View open(View root, int row, Class<?> type) {
        click(root, row);
        shadowOf(getMainLooper()).idle();
        assertEquals(type, current().getClass());
        return current().getView();
    }

    private android.support.v7.app.AlertDialog logoutDialog(View settings) {
        click(settings, R.id.activity_login_button_login);
        shadowOf(getMainLooper()).idle();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(mMainActivity.getString(R.string.text_confirmation_logout), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private String loginResult(String email, String password) throws Exception {
        return api.login(map("email", email, "password", password, "device_type", Constant.Device_Type, "device_token", "t")).execute().body().getSuccess();
    }

    /** Profile from the backend, placeholder picture; logout: No keeps the session, Yes ends it. */
    @Test
    public void settingsShowsProfileAndLogsOut() throws Exception {
        String email = signIn("set");
        View settings = settings();
        assertEquals(email.substring(0, email.indexOf('@')), text(settings, R.id.fragment_settings_textview_username));
        assertEquals(email, text(settings, R.id.fragment_settings_textview_email));
        ImageView picture = (ImageView) settings.findViewById(R.id.fragment_settings_imageview_profile);
        assertEquals(R.drawable.default_profile_image, shadowOf(picture.getDrawable()).getCreatedFromResId());
        String userId = utility().getAppPrefString(Constant.PREFS_USER_ID), token = utility().getAppPrefString(Constant.PREFS_ACCESS_TOKEN);

        logoutDialog(settings).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(mMainActivity).peekNextStartedActivity());
        assertEquals(token, utility().getAppPrefString(Constant.PREFS_ACCESS_TOKEN));

        logoutDialog(settings).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shadowOf(mMainActivity).peekNextStartedActivity() != null);
        assertEquals(IntroActivity.class.getName(), shadowOf(mMainActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mMainActivity.isFinishing());
        assertEquals("", utility().getAppPrefString(Constant.PREFS_USER_ID));
        assertEquals("Session expired. Please login again.", api.logOut(map("user_id", userId, "access_token", token)).execute().body().getMessage());
    }

    /** A stored token the backend no longer holds: no profile shown, logout toasts the refusal and keeps the session. */
    @Test
    public void refusedTokenShowsServerMessage() throws Exception {
        signIn("bad");
        utility().writeSharedPreferencesString(Constant.PREFS_ACCESS_TOKEN, "wrong");
        View settings = settings();
        assertEquals("", text(settings, R.id.fragment_settings_textview_username));
        logoutDialog(settings).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Session expired. Please login again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mMainActivity).peekNextStartedActivity());
        assertEquals("wrong", utility().getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
    }

    /** Profile shows the stored user; its row opens Change password, whose change makes the new password the login. */
    @Test
    public void profileChangesPassword() throws Exception {
        String email = signIn("pro"), old = mailedPassword(email);
        View settings = settings();
        utility().writeSharedPreferencesString(Constant.PREFS_USER_LASTNAME, "Lee");
        utility().writeSharedPreferencesString(Constant.PREFS_DOB, "1990-05-01");
        View profile = open(settings, R.id.fragment_setting_relativelayout_profile, FragmentProfile.class);
        assertEquals(email.substring(0, email.indexOf('@')) + " Lee", text(profile, R.id.fragment_profile_txt_name));
        assertEquals(email, text(profile, R.id.fragment_profile_txt_email));
        assertEquals("1990-05-01", text(profile, R.id.fragment_profile_txt_dob));
        View change = open(profile, R.id.fragment_profile_relative_change_password, FragmentChangePassword.class);
        submit(change, old, "newPass12", "newPass12");
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", loginResult(email, "newPass12"));
        assertEquals("0", loginResult(email, old));
    }

    private void submit(View change, String current, String fresh, String confirm) {
        ((EditText) change.findViewById(R.id.activity_login_edittext_current_pw)).setText(current);
        ((EditText) change.findViewById(R.id.activity_login_edittext_new_pw)).setText(fresh);
        ((EditText) change.findViewById(R.id.activity_login_edittext_confirm_pw)).setText(confirm);
        mMainActivity.mTextViewDone.performClick();
        waitForProgress();
    }

    /** Change password checks current, new, confirm, then the match; a wrong current password changes nothing. */
    @Test
    public void changePasswordChecksFieldsInOrder() throws Exception {
        String email = signIn("chk"), old = mailedPassword(email);
        openMain();
        mMainActivity.replacesFragment(new FragmentChangePassword(), true, null, 0);
        shadowOf(getMainLooper()).idle();
        View change = current().getView();
        String[][] cases = {{" ", "a1", "a1", "str_change_pw_enter_current_pw"}, {old, "", "a1", "str_change_pw_enter_new_pw"},
                {old, "a1", "", "str_change_pw_enter_confirm_pw"}, {old, "a1", "b2", "str_change_pw_not_match"}};
        for (String[] c : cases) {
            submit(change, c[0], c[1], c[2]);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            int id = mMainActivity.getResources().getIdentifier(c[3], "string", mMainActivity.getPackageName());
            assertEquals(mMainActivity.getString(id), shadowOf(dialog).getMessage().toString());
            dialog.dismiss();
        }
        submit(change, "notMine1", "a1", "a1");
        assertEquals("Current password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", loginResult(email, old));
        assertEquals("0", loginResult(email, "a1"));
    }

    /** Meeting settings opens with its four switches, which toggle. */
    @Test
    public void meetingSettingsSwitchesToggle() throws Exception {
        signIn("ms");
        View screen = open(settings(), R.id.fragment_setting_relativelayout_metting, FragmentMeetingSettings.class);
        for (int id : new int[]{R.id.fragment_meeting_settings_switch_auto_connect_audio, R.id.fragment_meeting_settings_switch_mute_microphone,
                R.id.fragment_meeting_settings_switch_turn_off_video, R.id.fragment_meeting_settings_switch_show_connected_time}) {
            SwitchCompat switchCompat = (SwitchCompat) screen.findViewById(id);
            boolean before = switchCompat.isChecked();
            switchCompat.performClick();
            assertEquals(!before, switchCompat.isChecked());
        }
    }

    /** About shares by e-mail and SMS from its dialog; Send feedback wants text, then opens the e-mail chooser. */
    @Test
    public void aboutSharesAndSendsFeedback() throws Exception {
        signIn("ab");
        View about = open(settings(), R.id.fragment_setting_relativelayout_about, FragmentAboutFaceMe.class);
        FragmentAboutFaceMe fragment = (FragmentAboutFaceMe) current();
        click(about, R.id.fragment_about_faceme_relative_tell_about_faceme);
        click(fragment.mDialogTellAboutFaceME.getWindow().getDecorView(), R.id.dialog_share_app_with_other_txt_email);
        assertFalse(fragment.mDialogTellAboutFaceME.isShowing());
        Intent mail = chosen(shadowOf(mMainActivity).getNextStartedActivity());
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("FaceMe"));
        click(about, R.id.fragment_about_faceme_relative_tell_about_faceme);
        click(fragment.mDialogTellAboutFaceME.getWindow().getDecorView(), R.id.dialog_share_app_with_other_txt_sms);
        Intent sms = shadowOf(mMainActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:", sms.getDataString());
        assertEquals(mail.getStringExtra(Intent.EXTRA_TEXT), sms.getStringExtra("sms_body"));

        View feedback = open(about, R.id.fragment_about_faceme_relative_send_feedback, FragmentFeedBack.class);
        mMainActivity.mTextViewDone.performClick();
        assertEquals(mMainActivity.getString(R.string.str_feedback_empty), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(mMainActivity).peekNextStartedActivity());
        ((EditText) feedback.findViewById(R.id.fragment_feedback_edittext_feedback)).setText("Great app ");
        mMainActivity.mTextViewDone.performClick();
        assertEquals("Great app", chosen(shadowOf(mMainActivity).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, inner.getAction());
        return inner;
    }
}
