/*
 * Base class for screen tests that need the app's network answers. Before each test it writes a
 * ringtone file and a JSON data set into a temporary folder, starts the content server on them and
 * points ApiClient at it. After each test it stops the server. Subclasses launch activities, run
 * the main looper with waitUntil() or settle() while network threads deliver, and read results
 * through nextStarted() and texts().
 */
package com.ixdera;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdera.api.ApiClient;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against the content stand-in on loopback, with this data: users 1 Ann (trusted)
 * and 2 Bob; categories 1 Rock and 2 Jazz; tags rock and jazz; slides of type 1 (category Rock),
 * 2 (a URL) and 3 (ringtone 1); ringtones 1 to 14, "Tone n", created on day n (14 is the newest),
 * with (37 n) mod 101 downloads, in category and of user 1 when n is odd, else 2.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        // A new temporary folder for each test, so every test starts from the same data.
        File dir = folder.newFolder("data");
        // Every ringtone entry below names this one small file.
        Files.write(new File(dir, "tone.wav").toPath(), "RIFF-tone".getBytes(StandardCharsets.UTF_8));
        StringBuilder ringtones = new StringBuilder();
        for (int n = 1; n <= 14; n++) {
            // For each n from 1 to 14, downloads are 37 n mod 101, so n = 1, 2, 3 give 37, 74, 10.
            // Category and user are 2 - n % 2, which is 1 for odd n and 2 for even n. The tag is
            // tag n and the created day is n.
            ringtones.append(n > 1 ? "," : "").append(String.format("{\"id\":%d,\"title\":\"Tone %d\",\"downloads\":%d,"
                    + "\"created\":\"2026-01-%02d\",\"tags\":\"tag%d\",\"extension\":\"wav\",\"file\":\"tone.wav\","
                    + "\"category\":%d,\"user\":%d}", n, n, 37 * n % 101, n, n, 2 - n % 2, 2 - n % 2));
        }
        File data = new File(dir, "content.json");
        Files.write(data.toPath(), ("{\"users\":[{\"id\":1,\"name\":\"Ann\",\"image\":\"a.png\",\"trusted\":true},"
                + "{\"id\":2,\"name\":\"Bob\",\"image\":\"b.png\"}],"
                + "\"categories\":[{\"id\":1,\"title\":\"Rock\",\"image\":\"r.png\"},{\"id\":2,\"title\":\"Jazz\",\"image\":\"j.png\"}],"
                + "\"tags\":[{\"id\":1,\"name\":\"rock\"},{\"id\":2,\"name\":\"jazz\"}],"
                + "\"slides\":[{\"id\":1,\"title\":\"Go Rock\",\"type\":\"1\",\"image\":\"s.png\",\"category\":1},"
                + "{\"id\":2,\"title\":\"Web\",\"type\":\"2\",\"image\":\"s.png\",\"url\":\"https://example.org/\"},"
                + "{\"id\":3,\"title\":\"Top tone\",\"type\":\"3\",\"image\":\"s.png\",\"ringtone\":1}],"
                + "\"ringtones\":[" + ringtones + "]}").getBytes(StandardCharsets.UTF_8));
        // The server reads the file just written, and its base URL is then handed to the app.
        server = ContentServer.start(data, 0);
        point(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Points the app's content calls (and getClient()) at a base URL.
     */
    protected static void point(String baseUrl) {
        ApiClient.encodedBaseUrl = Base64.encodeToString(baseUrl.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        ApiClient.clientBaseUrl = baseUrl;
    }

    /**
     * Runs the main thread, letting network answers arrive, until the condition holds.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // Up to 300 rounds with 20 ms of real sleep, about six seconds, before the test fails; the
        // condition is checked after each idle, so an early answer returns at once.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        fail("condition not reached");
    }

    /**
     * Runs the main thread for a while, for answers that must not change anything.
     */
    protected static void settle() {
        // A fixed 15 rounds, about 300 ms, with no condition, so a late answer has time to arrive
        // before the test checks that nothing changed.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Builds the activity and takes it through create, start and resume before returning it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Intent nextStarted(Activity activity) {
        // Consumes the intent, so a second call returns the next one, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The texts of the shown text views under a view, in layout order.
     */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only isShown is checked, so a text outside the window's visible area still counts, and
        // empty texts are included too.
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
