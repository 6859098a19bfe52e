/*
 * Unit tests of standalone app parts run under Robolectric: the ringtone save dialog, the upload
 * request body, the API client against the test server, and the preferences and two item stores.
 * The dialog reports its result through a Message sent to a Handler on the main looper. That
 * Handler records obj and arg1 into sent, so each dialog step is followed by idling the main
 * looper before anything is checked.
 */
package com.ixdera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ixdera.api.ApiClient;
import com.ixdera.api.ApiService;
import com.ixdera.api.FileRequestBody;
import com.ixdera.model.BackgroundItem;
import com.ixdera.model.Category;
import com.ixdera.storage.DownloadStore;
import com.ixdera.storage.FavoriteStore;
import com.ixdera.ui.dialog.RingtoneSaveDialog;
import com.ixdera.util.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import okio.Buffer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vodaphonemusics.callertuness.setvodatunes.R;

public class PartsTest extends AppTest {
    /**
     * Results delivered to target as "name|type"; JUnit builds a new instance for each test
     * method, so each test starts with this list empty.
     */
    private final List<String> sent = new ArrayList<>();
    /**
     * The callback returns the result of add, which is true, so the message counts as handled.
     */
    private final Handler target = new Handler(Looper.getMainLooper(), m -> sent.add(m.obj + "|" + m.arg1));

    /**
     * Hosts the dialog in a bare AppCompatActivity, with "Song" as the base name and a message
     * aimed at target; idling runs any work that show posted.
     */
    private RingtoneSaveDialog dialog() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RingtoneSaveDialog dialog = new RingtoneSaveDialog(activity, activity.getResources(), "Song", Message.obtain(target));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * A spinner selection reaches its listeners through posted work, hence the idle.
     */
    private static void select(RingtoneSaveDialog dialog, int type) {
        ((Spinner) dialog.findViewById(R.id.ringtone_type)).setSelection(type);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saveDialogNameFollowsTypeUntilEditedAndSaveSendsNameAndType() {
        RingtoneSaveDialog dialog = dialog();
        EditText name = dialog.findViewById(R.id.filename);
        assertEquals("Song Ringtone", name.getText().toString());
        select(dialog, 1);
        assertEquals("Song Alarm", name.getText().toString());
        name.setText("My tone");
        select(dialog, 0);
        assertEquals("My tone", name.getText().toString());
        dialog.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("My tone|0"), sent);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saveDialogCancelSendsNothing() {
        RingtoneSaveDialog dialog = dialog();
        dialog.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent.isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fileRequestBodyWritesTheFileAndReportsRisingProgress() throws Exception {
        byte[] bytes = new byte[5000];
        // The fixed seed keeps the file content identical across runs.
        new Random(1).nextBytes(bytes);
        File file = folder.newFile("up.bin");
        Files.write(file.toPath(), bytes);
        List<Integer> progress = new ArrayList<>();
        FileRequestBody body = new FileRequestBody(file, progress::add);
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        // Idling runs any progress callbacks posted to the main looper before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(bytes, buffer.readByteArray());
        assertEquals(Arrays.asList(40, 81, 100), progress);
        assertEquals(5000, body.contentLength());
        assertEquals("image/*", body.contentType().toString());
    }

    @Test
    public void getClientAnswersCategoriesFromTheServer() throws Exception {
        // Clears the cached static retrofit field by reflection, so getClient builds it again
        // instead of reusing one cached by an earlier test.
        Field field = ApiClient.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        field.set(null, null);
        AtomicReference<List<Category>> got = new AtomicReference<>();
        // The callback runs asynchronously and got stays null until a response arrives; a failure
        // throws inside the callback.
        ApiClient.getClient().create(ApiService.class).getAllCategories().enqueue(new Callback<List<Category>>() {
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                got.set(response.body());
            }

            public void onFailure(Call<List<Category>> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        waitUntil(() -> got.get() != null);
        // The test server answers with two categories, in the order Rock then Jazz.
        assertEquals(2, got.get().size());
        assertEquals("Rock", got.get().get(0).getTitle());
        assertEquals("Jazz", got.get().get(1).getTitle());
    }

    @Test
    public void preferencesReadMissingKeyAsEmptyAndRoundTrip() {
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        assertEquals("", preferences.getString("missing"));
        preferences.putString("formatted", "true");
        assertEquals("true", new Preferences(RuntimeEnvironment.getApplication()).getString("formatted"));
    }

    @Test
    public void storesStartEmptyRoundTripAndStayApart() {
        Context context = RuntimeEnvironment.getApplication();
        DownloadStore downloads = new DownloadStore(context);
        FavoriteStore favorites = new FavoriteStore(context);
        assertNull(downloads.getAll());
        assertNull(favorites.getAll());
        // The item is built from JSON and then given a file path, to check that the path survives
        // storage.
        BackgroundItem item = new Gson().fromJson("{\"id\":5,\"title\":\"Tone 5\"}", BackgroundItem.class);
        item.setFilePath("/sdcard/tone5.wav");
        downloads.saveAll(Collections.singletonList(item));
        assertNull(favorites.getAll());
        favorites.saveAll(Collections.singletonList(new Gson().fromJson("{\"id\":7}", BackgroundItem.class)));
        List<BackgroundItem> stored = new DownloadStore(context).getAll();
        assertEquals(1, stored.size());
        assertEquals(Integer.valueOf(5), stored.get(0).getId());
        assertEquals("/sdcard/tone5.wav", stored.get(0).getFilePath());
        assertEquals(Integer.valueOf(7), new FavoriteStore(context).getAll().get(0).getId());
    }
}
