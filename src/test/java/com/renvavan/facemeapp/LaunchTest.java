package com.renvavan.facemeapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.renvavan.facemeapp.db.DBHelper;
import com.renvavan.facemeapp.helper.Constant;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    @Test
    public void launchStoresLabelsAndRoutesToIntro() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity intro = next(splash);
        assertEquals(IntroActivity.class, intro.getClass());
        assertEquals("en", utility().getAppPrefString(Constant.PREFS_CURRENT_LANGUAGE));
        DBHelper db = new DBHelper(intro);
        int rows = db.read("select * from " + DBHelper.mTableLanguageLabel).get_Listholder().size();
        assertEquals(true, rows > 0);
    }
}
