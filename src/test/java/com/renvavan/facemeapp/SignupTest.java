package com.renvavan.facemeapp;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renvavan.facemeapp.helper.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignupTest extends AppTestBase {

    private static SignupActivity signUp(String email, boolean terms) {
        SignupActivity signup = start(SignupActivity.class, new Intent());
        ((EditText) signup.findViewById(R.id.activity_signup_edittext_email)).setText(email);
        ((CheckBox) signup.findViewById(R.id.activity_signup_checkbox_terms_condition)).setChecked(terms);
        click(signup.getWindow().getDecorView(), R.id.activity_login_button_login);
        return signup;
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** A ticked sign-up returns to login, toasts the server's message, and the mailed password logs in. */
    @Test
    public void signUpReturnsToLoginAndMailsPassword() throws Exception {
        String email = " ann" + System.nanoTime() + "@example.com ";
        SignupActivity signup = signUp(email, true);
        idleUntil(() -> shadowOf(signup).peekNextStartedActivity() != null);
        Activity login = next(signup);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(signup.isFinishing());
        assertEquals("Your account has been created. Your password has been sent to your e-mail.", ShadowToast.getTextOfLatestToast());
        String password = mailedPassword(email.trim());
        assertEquals("1", api.login(map("email", email.trim(), "password", password)).execute().body().getSuccess());
    }

    /** An address that is already registered stays on sign-up and toasts the server's refusal. */
    @Test
    public void takenEmailStaysOnSignUpWithServerMessage() throws Exception {
        String email = newAccount("taken");
        SignupActivity signup = signUp(email, true);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This e-mail is already registered. Please login.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signup).peekNextStartedActivity());
        assertFalse(signup.isFinishing());
    }

    /** Field checks run in order: empty e-mail, invalid e-mail, unticked terms; each shows its dialog and nothing is sent. */
    @Test
    public void fieldChecksShowTheirDialogsInOrder() {
        SignupActivity signup = signUp("   ", false);
        assertEquals(signup.getString(R.string.text_signup_empty_email), dialogMessage());
        signUp("ann@example", false);
        assertEquals(signup.getString(R.string.text_signup_invalid_email), dialogMessage());
        signUp("ann@example.com", false);
        assertEquals(signup.getString(R.string.text_signup_empty_terms_condition), dialogMessage());
        assertEquals(3, ShadowAlertDialog.getShownDialogs().size());
    }

    /** The terms link opens the terms page, which loads the backend's terms URL. */
    @Test
    public void termsLinkOpensTermsPage() throws Exception {
        SignupActivity signup = start(SignupActivity.class, new Intent());
        click(signup.getWindow().getDecorView(), R.id.activity_signup_textview_terms_condition);
        Activity terms = next(signup);
        assertEquals(WebviewTermsConditionActivity.class, terms.getClass());
        WebView webView = terms.findViewById(R.id.activity_terms_n_condition_webview);
        assertEquals(Constant.TERMS_AND_CONDIITION, shadowOf(webView).getLastLoadedUrl());
        try (Scanner page = new Scanner(new URL(Constant.TERMS_AND_CONDIITION).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("Terms and Conditions"));
        }
    }
}
