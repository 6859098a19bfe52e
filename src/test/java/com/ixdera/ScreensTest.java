/*
 * End-to-end tests of the app's screens against the test server; each launches an activity, waits
 * for asynchronous loads and follows the intents it starts. Several tests chain screens: a tap on
 * the category list yields the intent for the ringtone screen, whose favorite and download actions
 * then appear in the main screen's tabs. Others point the API at a local HttpServer to record
 * which paths a screen requests, or count toasts across repeated launches. State written to stores
 * and preferences carries over between launches within a test.
 */
package com.ixdera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdera.storage.DownloadStore;
import com.ixdera.storage.FavoriteStore;
import com.ixdera.util.Preferences;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_CategoryActivity;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_MainActivity;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_RingtoneActivity;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_SearchActivity;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_UserActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vodaphonemusics.callertuness.setvodatunes.R;

public class ScreensTest extends AppTest {

    /**
     * Opens the category screen for the given id, titled Rock, and returns once its list has at
     * least one laid-out child.
     */
    private static vodaphone_CategoryActivity category(int id) {
        vodaphone_CategoryActivity screen = launch(vodaphone_CategoryActivity.class,
                new Intent().putExtra("id", id).putExtra("title", "Rock"));
        RecyclerView list = screen.findViewById(R.id.recycle_view_category_activity);
        waitUntil(() -> list.getChildCount() > 0);
        return screen;
    }

    /**
     * The ringtone screen as a tap on a row of the category screen opens it.
     */
    private static Intent ringtoneIntent() {
        vodaphone_CategoryActivity screen = category(1);
        RecyclerView list = screen.findViewById(R.id.recycle_view_category_activity);
        // Taps the card of the first visible row; the intent it starts is returned without being
        // launched.
        list.getChildAt(0).findViewById(R.id.card_view_item_ringtone).performClick();
        return nextStarted(screen);
    }

    @Test
    public void favoriteAndDownloadFillTheirTabsAndAGoneFileIsPurged() {
        Intent intent = ringtoneIntent();
        // The intent carries the ringtone's download count, which is 77 before this test downloads
        // it.
        assertEquals(Integer.valueOf(77), intent.getSerializableExtra("downloads"));
        vodaphone_RingtoneActivity ringtone = launch(vodaphone_RingtoneActivity.class, intent);
        assertTrue(texts(ringtone.getWindow().getDecorView()).contains("Tone 13"));
        TextView favorite = ringtone.findViewById(R.id.button_ringtone_favorite);
        // Favoriting flips the button label to REMOVE FAVORITE.
        favorite.performClick();
        assertEquals("REMOVE FAVORITE", favorite.getText().toString());
        ringtone.findViewById(R.id.button_ringtone_download).performClick();
        DownloadStore downloads = new DownloadStore(ringtone);
        // The download runs in the background, and the store stays null until the first item is
        // saved.
        waitUntil(() -> downloads.getAll() != null);
        File file = new File(downloads.getAll().get(0).getFilePath());
        // The file must land under the app's private files directory and hold the bytes the server
        // serves.
        assertTrue(file.getPath().startsWith(ringtone.getFilesDir().getPath()));
        assertEquals("RIFF-tone", new String(readAll(file)));
        // Re-fetches the category list until the server reports the count raised to 78 by the
        // download.
        waitUntil(() -> Integer.valueOf(78).equals(ringtoneIntent().getSerializableExtra("downloads")));

        vodaphone_MainActivity main = launch(vodaphone_MainActivity.class, null);
        ViewPager tabs = main.findViewById(R.id.view_pager_main);
        // Index 3 is the favorites tab and index 4 the downloads tab; each list is polled until
        // Tone 13 appears.
        tabs.setCurrentItem(3);
        waitUntil(() -> texts(main.findViewById(R.id.recycle_view_favorites_fragment)).contains("Tone 13"));
        tabs.setCurrentItem(4);
        waitUntil(() -> texts(main.findViewById(R.id.recycle_view_download_fragment)).contains("Tone 13"));

        // Deleting the file and switching tabs away and back makes the downloads tab reload, drop
        // the entry whose file is gone and show the empty image; the store is then empty as well.
        assertTrue(file.delete());
        tabs.setCurrentItem(3);
        tabs.setCurrentItem(4);
        waitUntil(() -> main.findViewById(R.id.relative_layout_download_fragment).findViewById(R.id.image_view_empty).isShown());
        assertTrue(downloads.getAll().isEmpty());
        // A second tap removes the favorite, restoring the label and emptying the favorites store.
        favorite.performClick();
        assertEquals("FAVORITE", favorite.getText().toString());
        assertTrue(new FavoriteStore(ringtone).getAll().isEmpty());
    }

    /**
     * Turns an IOException into a test failure.
     */
    private static byte[] readAll(File file) {
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void searchShowsTheMatchesOrTheEmptyState() {
        vodaphone_SearchActivity search = launch(vodaphone_SearchActivity.class, new Intent().putExtra("query", "tag1"));
        RecyclerView list = search.findViewById(R.id.recycle_view_category_activity);
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        assertTrue(texts(list).contains("Tone 14"));
        vodaphone_SearchActivity none = launch(vodaphone_SearchActivity.class, new Intent().putExtra("query", "nothing"));
        waitUntil(() -> none.findViewById(R.id.image_view_empty).isShown());
    }

    @Test
    public void userScreenListsTheUsersRingtonesFromItsOwnEndpointWhenLoggedIn() throws Exception {
        // Opens the screen for user 2. The name comes from the extras, and the list holds that
        // user's seven ringtones, including Tone 14 but not Tone 13.
        Intent intent = new Intent().putExtra("id", 2).putExtra("name", "Bob").putExtra("image", "").putExtra("trusted", false);
        vodaphone_UserActivity user = launch(vodaphone_UserActivity.class, intent);
        assertEquals("Bob", ((TextView) user.findViewById(R.id.text_view_user_activity_name)).getText().toString());
        RecyclerView list = user.findViewById(R.id.recycler_view_user_fragment);
        waitUntil(() -> list.getAdapter().getItemCount() == 7);
        assertTrue(texts(list).contains("Tone 14"));
        assertFalse(texts(list).contains("Tone 13"));

        List<String> paths = new CopyOnWriteArrayList<>();
        // Port 0 picks a free port; every request path is recorded and answered with an empty JSON
        // array of two bytes.
        HttpServer spy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        spy.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes());
            exchange.close();
        });
        spy.start();
        // Redirects the API base URL to the spy, so later launches send their requests to it.
        point("http://127.0.0.1:" + spy.getAddress().getPort() + "/");
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        launch(vodaphone_UserActivity.class, intent);
        // When no one is logged in, the screen requests the public user path for user 2.
        waitUntil(() -> paths.contains("/ringtone/user/0/2/YOUR_API_KEY/YOUR_APP_ID/"));
        // Marking the logged-in user as 2, the same id as the screen's, switches the request to
        // the me path.
        preferences.putString("LOGGED", "TRUE");
        preferences.putString("ID_USER", "2");
        launch(vodaphone_UserActivity.class, intent);
        waitUntil(() -> paths.contains("/ringtone/me/0/2/YOUR_API_KEY/YOUR_APP_ID/"));
        // The server thread writes paths while the test thread reads it, hence the
        // CopyOnWriteArrayList.
        spy.stop(0);
    }

    @Test
    public void slideTapsOpenTheCategoryTheUrlOrTheRingtone() {
        vodaphone_MainActivity main = launch(vodaphone_MainActivity.class, null);
        RecyclerView home = main.findViewById(R.id.recycle_view_home_fragment);
        // Waits until the home list's first row is the slides row, view type 2.
        waitUntil(() -> home.getChildCount() > 0 && home.getAdapter().getItemViewType(0) == 2);
        ViewPager slides = home.getChildAt(0).findViewById(R.id.view_pager_item_slides);
        // Slide 0 opens a category, slide 1 opens a URL through an intent with no component, and
        // slide 2 opens a ringtone.
        String[] expected = {vodaphone_CategoryActivity.class.getName(), null, vodaphone_RingtoneActivity.class.getName()};
        for (int i = 0; i < 3; i++) {
            // instantiateItem builds each page directly, so all three can be tapped without
            // swiping the pager.
            View page = (View) slides.getAdapter().instantiateItem(slides, i);
            page.findViewById(R.id.card_view_item_slide_one).performClick();
            Intent intent = nextStarted(main);
            assertEquals(expected[i], intent.getComponent() == null ? null : intent.getComponent().getClassName());
            if (i == 0) {
                assertEquals("Go Rock", ((TextView) page.findViewById(R.id.text_view_item_slide_one_title)).getText().toString());
                assertEquals("Rock", intent.getStringExtra("title"));
            } else if (i == 1) {
                assertEquals("https://example.org/", intent.getDataString());
            } else {
                assertEquals("Tone 1", intent.getStringExtra("title"));
            }
        }
    }

    @Test
    public void theLicenceServerRefusesEachInstallRecordWhichStaysUndone() {
        // The first and second launches each show the unlicensed toast. Once formatted is set to
        // true, a third launch shows no further toast.
        category(1);
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("This installation is not licensed.", ShadowToast.getTextOfLatestToast());
        category(1);
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        // The refusals leave formatted empty.
        assertEquals("", preferences.getString("formatted"));
        preferences.putString("formatted", "true");
        category(1);
        // Settling gives pending work a chance to show a toast before the count is checked.
        settle();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
