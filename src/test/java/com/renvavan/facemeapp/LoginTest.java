/*
 * Robolectric tests of LoginActivity. They cover e-mail and password login, the order of field
 * checks, the forgot-password dialog, and Facebook and Google sign-in. Most tests check the
 * outcome through the live API, the stored preferences, toasts and dialogs. Provider sign-in goes
 * through signInOn: it clicks the provider button, fills in or backs out of the screen that opens,
 * and passes that screen's result back to login with receiveResult, as the system would. Some
 * tests redirect System.out to read what a request printed and restore it in a finally block.
 * AccountPickerActivity's static fields are reset after every test because they outlive a single
 * test.
 */
package com.renvavan.facemeapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.common.AccountPickerActivity;
import com.google.android.gms.plus.model.people.Person;
import com.google.firebase.iid.FirebaseInstanceId;
import com.renvavan.facemeapp.helper.Constant;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /** The account chosen on the Google account screen is kept for the process; each test starts without one. */
    @After
    public void forgetGoogleAccount() {
        // These static fields outlive a test, so a profile preset by one test would reach the next
        // test's Google sign-in.
        AccountPickerActivity.sPerson = null;
        AccountPickerActivity.sStringAccountName = null;
    }

    /** Opens login and drops its start-up permission request. */
    private static LoginActivity open() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // open() drops the permission request started while login opens, so landedOn and peek see
        // only starts made after it.
        shadowOf(login).clearNextStartedActivities();
        return login;
    }

    private static LoginActivity login(String email, String password) {
        LoginActivity login = open();
        ((EditText) login.findViewById(R.id.activity_login_edittext_email)).setText(email);
        ((EditText) login.findViewById(R.id.activity_login_edittext_password)).setText(password);
        // Clicking login runs the field checks and, when they pass, sends the request.
        click(login.getWindow().getDecorView(), R.id.activity_login_button_login);
        return login;
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static Activity landedOn(Activity from) {
        // Waits until the activity starts something, then follows that start.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Opens the sign-in screen that the login started, types into its fields (null: leaves with Back) and returns its result. */
    private static void signInOn(LoginActivity login, int button, String... typed) {
        click(login.getWindow().getDecorView(), button);
        // Idles so the provider screen start caused by the click has been recorded before it is
        // read.
        shadowOf(getMainLooper()).idle();
        // The request intent is kept because receiveResult must match it to deliver the result.
        Intent request = shadowOf(login).peekNextStartedActivity();
        Activity screen = next(login);
        // The form is the first child of the screen's content view. Its children are expected to
        // be edit fields in typing order, with the submit view last.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // A null array means leave with Back; the screen's result is still passed back.
        if (typed == null) {
            screen.onBackPressed();
        } else {
            // typed[i] goes into the form's i-th child; for example, "Ann Lee" goes into the name
            // field and the e-mail into the next one.
            for (int i = 0; i < typed.length; i++) ((EditText) form.getChildAt(i)).setText(typed[i]);
            form.getChildAt(form.getChildCount() - 1).performClick();
        }
        // Passes the screen's result code and intent back to login as its activity result.
        shadowOf(login).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The session the app stored answers a session call with the given e-mail. */
    private void assertSession(String email) throws Exception {
        // Uses the stored user id and access token, so the check passes only if login stored a
        // working session; the first profile entry must carry the e-mail.
        assertEquals(email, api.getUserProfileData(map("user_id", utility().getAppPrefString(Constant.PREFS_USER_ID),
                "access_token", utility().getAppPrefString(Constant.PREFS_ACCESS_TOKEN))).execute().body().getProfile_data().get(0).getEmail());
    }

    /** The mailed password logs in, opens MainActivity and stores the session and the device token sent. */
    @Test
    public void loginStoresSessionAndOpensMain() throws Exception {
        String email = newAccount("login");
        LoginActivity login = login(email, mailedPassword(email));
        assertEquals(MainActivity.class, landedOn(login).getClass());
        assertSession(email);
        // The device token stored is expected to be the current Firebase token.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), utility().getAppPrefString(Constant.PREFS_DEVICE_TOKEN));
    }

    /** Field checks run in order: empty e-mail, invalid e-mail, empty password; nothing is sent. */
    @Test
    public void fieldChecksShowTheirDialogsInOrder() {
        // A single space is expected to count as an empty e-mail.
        LoginActivity login = login(" ", "");
        assertEquals(login.getString(R.string.text_signup_empty_email), dialogMessage());
        // Each login() call opens a new LoginActivity. The dialogs add up across these calls,
        // which is why three are counted at the end: one per check, each stopping at its own
        // error.
        login("ann@", "");
        assertEquals(login.getString(R.string.text_signup_invalid_email), dialogMessage());
        // An e-mail that passes both e-mail checks, with a password of only spaces, must reach the
        // empty-password check.
        login("ann@example.com", "  ");
        assertEquals(login.getString(R.string.text_signup_empty_password), dialogMessage());
        assertEquals(3, ShadowAlertDialog.getShownDialogs().size());
    }

    /** A wrong password toasts the server's message and keeps the user on login without a session. */
    @Test
    public void wrongPasswordToastsServerMessage() throws Exception {
        LoginActivity login = login(newAccount("wrong"), "not-the-password");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
        // An empty access token preference means no session was stored.
        assertEquals("", utility().getAppPrefString(Constant.PREFS_ACCESS_TOKEN));
    }

    /** Forgot password checks the e-mail, then the backend mails a new password that logs in. */
    @Test
    public void forgotPasswordMailsNewPasswordThatLogsIn() throws Exception {
        String email = newAccount("forgot");
        String old = mailedPassword(email);
        LoginActivity login = open();
        click(login.getWindow().getDecorView(), R.id.activity_login_textview_forgot_password);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.raw_forget_password_popup_edittext_enter_email);
        View ok = dialog.findViewById(R.id.raw_forget_password_popup_button_ok);
        // OK with an empty field shows the empty e-mail error and leaves the popup open.
        ok.performClick();
        assertEquals(login.getString(R.string.text_signup_empty_email), dialogMessage());
        field.setText("forgot@example");
        ok.performClick();
        assertEquals(login.getString(R.string.text_signup_invalid_email), dialogMessage());
        field.setText(email);
        ok.performClick();
        // A valid e-mail closes the popup before the reply arrives.
        assertFalse(dialog.isShowing());
        idleUntil(() -> login.getString(R.string.text_login_change_password_success).equals(dialogMessage()));
        // The newly mailed password must log in with success "1", and the old one must now fail
        // with "0".
        assertEquals("1", api.login(map("email", email, "password", mailedPassword(email))).execute().body().getSuccess());
        assertEquals("0", api.login(map("email", email, "password", old)).execute().body().getSuccess());
        click(login.getWindow().getDecorView(), R.id.activity_login_textview_forgot_password);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.raw_forget_password_popup_edittext_enter_email)).setText("nobody" + System.nanoTime() + "@example.com");
        dialog.findViewById(R.id.raw_forget_password_popup_button_ok).performClick();
        idleUntil(() -> "No account found with this e-mail.".equals(dialogMessage()));
    }

    /** Facebook sign-in as "Ann Lee" opens MainActivity with Ann stored and sends the stored device token. */
    @Test
    public void facebookSignInOpensMainWithFirstName() throws Exception {
        // nanoTime makes the e-mail unique, so this sign-in creates a new account.
        String email = "ann" + System.nanoTime() + "@example.com";
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token is stored before sign-in, because the request is expected to carry this stored
        // value.
        utility().writeSharedPreferencesString(Constant.PREFS_DEVICE_TOKEN, token);
        LoginActivity login = open();
        PrintStream out = System.out;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Output is captured so the request text printed during sign-in can be searched for the
        // token.
        System.setOut(new PrintStream(sent, true));
        try {
            signInOn(login, R.id.activity_login_img_fb, "Ann Lee", email);
            assertEquals(MainActivity.class, landedOn(login).getClass());
        } finally {
            System.setOut(out);
        }
        // Only the first word of "Ann Lee" is expected as the first name.
        assertEquals("Ann", utility().getAppPrefString(Constant.PREFS_USER_FIRSTNAME));
        assertSession(email);
        assertTrue(sent.toString().contains("device_token=" + token));
    }

    /** Facebook without an e-mail asks for one (requiredEmail), rejects a bad one, and updateEmail then opens MainActivity. */
    @Test
    public void facebookWithoutEmailAsksForIt() throws Exception {
        LoginActivity login = open();
        // An empty second value means the provider returns no e-mail.
        signInOn(login, R.id.activity_login_img_fb, "Bo " + System.nanoTime(), "");
        // Waits for the e-mail popup, which uses the same layout ids as the forgot-password popup.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.raw_forget_password_popup_edittext_enter_email) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.text_email_required, Constant.LoginType_FaceBook),
                text(dialog.getWindow().getDecorView(), R.id.raw_forget_password_popup_textview_enter_email));
        EditText field = dialog.findViewById(R.id.raw_forget_password_popup_edittext_enter_email);
        // "bo@" fails the e-mail check, so the popup stays and an error dialog appears.
        field.setText("bo@");
        click(dialog.getWindow().getDecorView(), R.id.raw_forget_password_popup_button_ok);
        assertEquals(login.getString(R.string.text_signup_invalid_email), dialogMessage());
        String email = "bo" + System.nanoTime() + "@example.com";
        field.setText(email);
        click(dialog.getWindow().getDecorView(), R.id.raw_forget_password_popup_button_ok);
        assertEquals(MainActivity.class, landedOn(login).getClass());
        assertSession(email);
    }

    /** Leaving the Facebook screen with Back toasts the cancel message and stays on login. */
    @Test
    public void facebookBackShowsCancelToast() {
        LoginActivity login = open();
        // The cast makes null the varargs array itself rather than an array that holds a null, so
        // signInOn takes the Back path.
        signInOn(login, R.id.activity_login_img_fb, (String[]) null);
        assertEquals("Facebook Request Cancel", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    /** Google sign-in with an account chosen on the account screen opens MainActivity with its session. */
    @Test
    public void googleSignInOpensMain() throws Exception {
        // Granting GET_ACCOUNTS and clearing sPerson makes the profile come from the account
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        AccountPickerActivity.sPerson = null;
        String email = "cy" + System.nanoTime() + "@example.com";
        LoginActivity login = open();
        signInOn(login, R.id.activity_login_img_google, "Cy Doe", email);
        assertEquals(MainActivity.class, landedOn(login).getClass());
        assertEquals("Cy", utility().getAppPrefString(Constant.PREFS_USER_FIRSTNAME));
        assertSession(email);
    }

    /** A Google account without a display name, on a device that denied the accounts permission, is sent and asked for its e-mail. */
    @Test
    public void googleWithoutNameOrAccountsPermissionAsksForEmail() {
        // GET_ACCOUNTS is not granted here and the display name is empty, so the account is sent
        // and then asked for its e-mail.
        LoginActivity login = open();
        signInOn(login, R.id.activity_login_img_google, "", "dee" + System.nanoTime() + "@example.com");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.raw_forget_password_popup_textview_enter_email) != null);
        assertEquals(login.getString(R.string.text_email_required, Constant.LoginType_Google),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.raw_forget_password_popup_textview_enter_email));
    }

    /** A Google tap while the client reconnects, with the profile already loaded, sends that profile once. */
    @Test
    public void googleTapWhileReconnectingSendsOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // Presetting the person and account name means the profile is already loaded when the
        // button is tapped.
        AccountPickerActivity.sPerson = new Person("77", "Di Roe", Person.Gender.FEMALE);
        AccountPickerActivity.sStringAccountName = "di" + System.nanoTime() + "@example.com";
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
        shadowOf(getMainLooper()).idle();
        // The pause, stop, restart and resume cycle makes the client reconnect, so the tap arrives
        // during that reconnect.
        controller.pause().stop().restart().resume();
        PrintStream out = System.out;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sent, true));
        try {
            click(controller.get().getWindow().getDecorView(), R.id.activity_login_img_google);
            shadowOf(getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        // split with limit -1 keeps trailing empty parts, so length minus one counts every
        // occurrence; for example, "aXb" split on "X" gives two parts, meaning one occurrence.
        // Exactly one print means one request.
        assertEquals(1, sent.toString().split("Alex socialAPI", -1).length - 1);
    }
}
