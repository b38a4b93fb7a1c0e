/*
 * Shared harness for the Robolectric screen tests. Unless faceme.api.url is already set, its
 * static block starts the backend program, reads its port from the log and publishes the URL in
 * that property, so this happens once per JVM. The same log later yields mailed passwords. Before
 * each test the meeting SDK's private state is reset by reflection. Tests create accounts and
 * sessions through a Gson Retrofit client, then start activities and drive their views with the
 * helpers, idling the main looper so posted work and network answers are delivered. Offline swaps
 * in a client whose requests all fail and counts them.
 */
package com.renvavan.facemeapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.renvavan.facemeapp.VO.VOResponseLogin;
import com.renvavan.facemeapp.helper.Constant;
import com.renvavan.facemeapp.helper.Utility;
import com.renvavan.facemeapp.interfaces.API;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend replacement once on a free port and drives screens against it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final File LOG = new File("target/backend-test.log");

    static {
        if (System.getProperty("faceme.api.url") == null) {
            try {
                // The backend's stdout and stderr both go to LOG, which the redirect truncates
                // first, so the port and mail lines read later come only from this run.
                Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/backend/Backend.java", "0")
                        .redirectErrorStream(true).redirectOutput(LOG).start();
                // Destroys the backend when the test JVM exits.
                Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
                String port = null;
                // Rereads the log every 100 ms, up to 300 times (about 30 s). substring(21) strips
                // the 21-character prefix, so "Backend listening on 41234" gives "41234".
                for (int i = 0; i < 300 && port == null; i++) {
                    Thread.sleep(100);
                    for (String line : Files.readAllLines(LOG.toPath())) {
                        if (line.startsWith("Backend listening on ")) port = line.substring(21).trim();
                    }
                }
                // Static initialisers run before instance fields, so the URL is set before any api
                // below is built.
                System.setProperty("faceme.api.url", "http://localhost:" + port + "/");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected API api = new Retrofit.Builder().baseUrl(Constant.API_URL)
            .addConverterFactory(GsonConverterFactory.create()).build().create(API.class);

    @Before
    public void resetMeetingSdk() throws Exception {
        ZoomSDK sdk = ZoomSDK.getInstance();
        Field initialized = ZoomSDK.class.getDeclaredField("isInitialized");
        initialized.setAccessible(true);
        initialized.set(sdk, false);
        meetingListeners().clear();
    }

    /** The listeners that the meeting service holds now. */
    static List<?> meetingListeners() throws Exception {
        // Field.get returns the service's own list rather than a copy, so clearing or inspecting
        // it acts on the live listeners.
        Field listeners = MeetingService.class.getDeclaredField("mListListeners");
        listeners.setAccessible(true);
        return (List<?>) listeners.get(ZoomSDK.getInstance().getMeetingService());
    }

    /** An API through which every request fails as if the device were offline; it counts the requests by path. */
    static class Offline {
        final Map<String, Integer> sent = new ConcurrentHashMap<>();
        final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // encodedPath looks like "/login", so substring(1) gives "login". merge starts each
            // path at 1 and adds 1 per request, and the IOException reaches the caller as a
            // network failure.
            sent.merge(chain.request().url().encodedPath().substring(1), 1, Integer::sum);
            throw new IOException("offline");
        }).build();
        final API api = new Retrofit.Builder().baseUrl(Constant.API_URL).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(API.class);

        private boolean settled() {
            return client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0;
        }

        /** Lets the main looper's clock run until path was sent four times (three retries), then a minute more: nothing more is sent. */
        void assertRetriedThreeTimes(String path) {
            idleUntil(() -> {
                // idle() alone runs only tasks that are already due, so the clock is pushed 1 s
                // per check to bring the app's delayed retries due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return sent.getOrDefault(path, 0) == 4 && settled();
            });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            idleUntil(this::settled);
            assertEquals(4, (int) sent.get(path));
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    static void idleUntil(BooleanSupplier condition) {
        // Real-time deadline of 15 s; the 20 ms sleep gives network threads time to post their
        // answers.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static Map<String, String> map(String... pairs) {
        Map<String, String> map = new HashMap<>();
        // Arguments alternate key and value, so map("a", "1", "b", "2") gives {a=1, b=2}. A
        // repeated key keeps its last value, and an odd count throws on the last key.
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    /** The newest password the backend mailed to this address. */
    static String mailedPassword(String email) throws Exception {
        String password = null;
        boolean inMail = false;
        for (String line : Files.readAllLines(LOG.toPath())) {
            // Each mail header turns inMail on only for this exact address, so Password lines in
            // other mails are skipped. The last match wins, which gives the newest password; null
            // means no mail was found.
            if (line.startsWith("=== MAIL to ")) inMail = line.equals("=== MAIL to " + email + " ===");
            if (inMail && line.startsWith("Password: ")) password = line.substring(10);
        }
        return password;
    }

    static int counter = 0;

    /** Signs a new account up through the API and returns its e-mail; the password is in the mail. */
    String newAccount(String name) throws Exception {
        // nanoTime plus the counter keeps addresses distinct even if two calls read the same time.
        String email = name + System.nanoTime() + "x" + (counter++) + "@example.com";
        // The signup answer reports success as the string "1". execute() blocks, so the mail is in
        // the log before signIn reads it.
        assertEquals("1", api.signupUser(map("email", email)).execute().body().getSuccess());
        return email;
    }

    /** Stores a session as LoginActivity does after a successful login. */
    String signIn(String name) throws Exception {
        String email = newAccount(name);
        VOResponseLogin.VoLoginData data = api.login(map("email", email, "password", mailedPassword(email),
                "device_type", Constant.Device_Type, "device_token", "t")).execute().body().getData();
        Utility utility = utility();
        utility.writeSharedPreferencesString(Constant.PREFS_USER_ID, data.getUser_id());
        utility.writeSharedPreferencesString(Constant.PREFS_USER_FIRSTNAME, data.getFirst_name());
        utility.writeSharedPreferencesString(Constant.PREFS_EMAIL, data.getEmail());
        utility.writeSharedPreferencesString(Constant.PREFS_ACCESS_TOKEN, data.getAccess_token());
        return email;
    }

    static Utility utility() {
        return new Utility(RuntimeEnvironment.getApplication());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Opens the activity that the given one started last. */
    static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second call yields the one
        // after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }


    static MainActivity main() {
        MainActivity main = start(MainActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The screen (fragment) that MainActivity shows now. */
    static Fragment current(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main_main_content_container);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }
}
