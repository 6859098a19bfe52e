/*
 * Screen tests for the category activity against the AppTest data, using the list helpers of
 * ListBase. Each test launches the screen for a category id and checks its list, its play buttons,
 * its navigation, or its empty and error states. In that data, category 1 holds the odd-numbered
 * ringtones.
 */
package com.ixdera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_CategoryActivity;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_MainActivity;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_RingtoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vodaphonemusics.callertuness.setvodatunes.R;

public class CategoryScreenTest extends ListBase {

    private static Intent open(int id, String from) {
        // from is null for the ordinary case; the tests use "slide" for the other case, which
        // changes where up and back lead.
        return new Intent().putExtra("id", id).putExtra("title", "Rock").putExtra("from", from);
    }

    private static RecyclerView list(vodaphone_CategoryActivity a, String expected) {
        View root = a.findViewById(R.id.relative_layout_category_activity);
        // Fails unless the screen shows the expected one of the states list, empty and error.
        assertEquals(expected, loaded(root, R.id.swipe_refreshl_category_activity));
        return find(root);
    }

    private static String play(RecyclerView rv, int i) {
        return text(row(rv, i), R.id.button_item_ringtone_play);
    }

    private static void tapPlay(RecyclerView rv, int i) {
        row(rv, i).findViewById(R.id.button_item_ringtone_play).performClick();
    }

    @Test
    public void showsOnlyItsCategorysRingtones() {
        RecyclerView rv = list(launch(vodaphone_CategoryActivity.class, open(1, null)), "list");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) titles.add(title(rv, i));
        // Category 1 holds the seven odd ringtones, newest created first, so Tone 13 leads and
        // Tone 1 ends.
        assertEquals(Arrays.asList("Tone 13", "Tone 11", "Tone 9", "Tone 7", "Tone 5", "Tone 3", "Tone 1"), titles);
    }

    @Test
    public void playButtonLoadsPlaysMovesAndStops() {
        RecyclerView rv = list(launch(vodaphone_CategoryActivity.class, open(1, null)), "list");
        assertEquals("PLAY", play(rv, 0));
        tapPlay(rv, 0);
        // The tap first shows LOADING; one idle pass of the main looper is enough for STOP.
        assertEquals("LOADING", play(rv, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("STOP", play(rv, 0));
        // Starting a second row returns the first to PLAY, so only one row plays at a time;
        // tapping the playing row again stops it.
        tapPlay(rv, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("PLAY", "STOP"), Arrays.asList(play(rv, 0), play(rv, 1)));
        tapPlay(rv, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("PLAY", "PLAY"), Arrays.asList(play(rv, 0), play(rv, 1)));
    }

    @Test
    public void pauseStopsPlayback() {
        ActivityController<vodaphone_CategoryActivity> c =
                Robolectric.buildActivity(vodaphone_CategoryActivity.class, open(1, null)).setup();
        RecyclerView rv = list(c.get(), "list");
        tapPlay(rv, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("STOP", play(rv, 2));
        // Pausing the screen must reset the playing row, and settle() gives that change time to
        // reach the view.
        c.pause();
        settle();
        assertEquals("PLAY", play(rv, 2));
    }

    @Test
    public void cardTapOpensTheRingtoneScreen() {
        vodaphone_CategoryActivity a = launch(vodaphone_CategoryActivity.class, open(1, null));
        row(list(a, "list"), 1).findViewById(R.id.card_view_item_ringtone).performClick();
        Intent next = started(a, vodaphone_RingtoneActivity.class);
        // Row 1 is Tone 11, the second newest in category 1, and the ringtone extra is the
        // server's base URL plus files/tone.wav.
        assertEquals(11, next.getIntExtra("id", 0));
        assertEquals("Tone 11", next.getStringExtra("title"));
        assertEquals(server.baseUrl() + "files/tone.wav", next.getStringExtra("ringtone"));
    }

    @Test
    public void upAndBackFinishOrReturnToMainWhenOpenedFromOutside() {
        // Both the up button and back are checked, each for a launch without from and for one with
        // "slide".
        for (boolean up : new boolean[]{true, false}) {
            vodaphone_CategoryActivity a = launch(vodaphone_CategoryActivity.class, open(1, null));
            leave(a, up);
            // Without from, leaving only finishes and starts nothing.
            assertNull(nextStarted(a));
            assertTrue(a.isFinishing());
            a = launch(vodaphone_CategoryActivity.class, open(1, "slide"));
            leave(a, up);
            // With "slide", leaving opens the main screen before finishing.
            started(a, vodaphone_MainActivity.class);
            assertTrue(a.isFinishing());
        }
    }

    private static void leave(vodaphone_CategoryActivity a, boolean up) {
        if (up) {
            // The home item must be handled, so onOptionsItemSelected returns true.
            assertTrue(a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        } else {
            a.onBackPressed();
        }
    }

    @Test
    public void emptyPageFailureAndHttpErrorShowTheirStates() {
        // Category 99 has no ringtones, so the screen must show the empty state.
        list(launch(vodaphone_CategoryActivity.class, open(99, null)), "empty");
        // With an unreachable address the request fails to connect, and the screen must show the
        // error layout.
        point("http://127.0.0.1:1/");
        list(launch(vodaphone_CategoryActivity.class, open(1, null)), "error");
        // A base URL under a path the data does not cover must also end in the error layout.
        point(server.baseUrl() + "missing/");
        list(launch(vodaphone_CategoryActivity.class, open(1, null)), "error");
    }
}
