/*
 * Tests of the main screen's tab fragments: the home, popular and categories lists against the
 * test server, plus the start-up and error states of each tab. tab launches one main activity per
 * test on first use and finds a fragment's view by its type, so the calls to tab and select in a
 * test share that activity. The ListBase helpers then wait for each load and read the adapter
 * rows.
 */
package com.ixdera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ixdera.home.CategoriesFragment;
import com.ixdera.home.DownloadsFragment;
import com.ixdera.home.FavoritesFragment;
import com.ixdera.home.HomeFragment;
import com.ixdera.home.PopularFragment;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_CategoryActivity;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_MainActivity;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import vodaphonemusics.callertuness.setvodatunes.R;

public class TabsTest extends ListBase {

    /**
     * Expected home view types: a slides row (2), a categories row (5), eight ringtone rows (1),
     * an ad (4), then two more ringtone rows.
     */
    private static final List<Integer> HOME_ROWS = Arrays.asList(2, 5, 1, 1, 1, 1, 1, 1, 1, 1, 4, 1, 1);

    private vodaphone_MainActivity main;

    /**
     * Fails with the type if no attached fragment matches it.
     */
    private View tab(Class<? extends Fragment> type) {
        if (main == null) main = launch(vodaphone_MainActivity.class, null);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type);
    }

    /**
     * Needs main to have been launched by an earlier call to tab.
     */
    private void select(int i) {
        ((ViewPager) main.findViewById(R.id.view_pager_main)).setCurrentItem(i);
    }

    @Test
    public void homeShowsSlidesFeaturedThenNewestWithAnAdAfterEveryEight() {
        View home = tab(HomeFragment.class);
        assertEquals("list", loaded(home, R.id.swipe_refreshl_home_fragment));
        RecyclerView rv = find(home);
        assertEquals(HOME_ROWS, types(rv));
        settle();
        // Position 1 is laid out, so its holder is read for the category titles Jazz and Rock.
        assertEquals(Arrays.asList("Jazz", "Rock"), texts(rv.findViewHolderForAdapterPosition(1).itemView));
        // The newest ringtones start at position 2. Position 10 is the ad, so positions 9 and 11
        // hold Tone 7 and Tone 6, which are consecutive in the feed.
        assertEquals("Tone 14", title(rv, 2));
        assertEquals("Tone 7", title(rv, 9));
        assertEquals("Tone 6", title(rv, 11));
    }

    @Test
    public void homePullToRefreshReloadsWithoutDuplicatingRows() throws Exception {
        View home = tab(HomeFragment.class);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refreshl_home_fragment);
        loaded(home, R.id.swipe_refreshl_home_fragment);
        // The listener is private in SwipeRefreshLayout; reading it by reflection triggers a
        // refresh without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(swipe.isRefreshing());
        assertEquals("list", loaded(home, R.id.swipe_refreshl_home_fragment));
        // The rows are the same after the refresh, so the reload replaces the list rather than
        // appending to it.
        assertEquals(HOME_ROWS, types(find(home)));
        assertEquals("Tone 14", title(find(home), 2));
    }

    @Test
    public void homeRetryAfterAFailureFillsTheList() {
        // Port 1 on localhost refuses the connection, so the first load ends in the error layout.
        // Pointing back at the server and tapping retry then loads the full list.
        point("http://127.0.0.1:1/");
        View home = tab(HomeFragment.class);
        assertEquals("error", loaded(home, R.id.swipe_refreshl_home_fragment));
        point(server.baseUrl());
        home.findViewById(R.id.button_try_again).performClick();
        assertEquals("list", loaded(home, R.id.swipe_refreshl_home_fragment));
        assertEquals(HOME_ROWS, types(find(home)));
    }

    @Test
    public void popularLoadsWhenShownByDownloadsAndPagesOnScroll() {
        View popular = tab(PopularFragment.class);
        loaded(tab(HomeFragment.class), R.id.swipe_refreshl_home_fragment);
        settle();
        RecyclerView rv = find(popular);
        // Popular has loaded nothing while hidden.
        assertEquals(0, rv.getAdapter().getItemCount());
        // Selecting tab 1, leaving it and returning makes popular visible and starts its load.
        select(1);
        select(0);
        select(1);
        assertEquals("list", loaded(popular, R.id.swipe_refreshl_popular_fragment));
        settle();
        // Eight ringtone rows, the ad at position 8, then two more, eleven positions in all.
        assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1, 1, 1, 4, 1, 1), types(rv));
        assertEquals(Arrays.asList("Tone 8", "Tone 5", "Tone 13"), Arrays.asList(title(rv, 0), title(rv, 1), title(rv, 2)));
        settle();
        // Scrolling far past the end requests the next page; the count grows to 15, with Tone 6 at
        // position 11 and Tone 11 at position 14.
        rv.scrollBy(0, 100000);
        waitUntil(() -> rv.getAdapter().getItemCount() == 15);
        assertEquals("Tone 6", title(rv, 11));
        assertEquals("Tone 11", title(rv, 14));
    }

    @Test
    public void categoriesShowTagsThenCardsThatOpenTheirScreens() {
        View categories = tab(CategoriesFragment.class);
        select(2);
        select(0);
        select(2);
        assertEquals("list", loaded(categories, R.id.swipe_refreshl_categories_fragment));
        settle();
        RecyclerView rv = find(categories);
        assertEquals(Arrays.asList(2, 1, 1), types(rv));
        // The tag row's texts come first, lowercase rock and jazz, followed by the card titles
        // Rock and Jazz.
        assertEquals(Arrays.asList("rock", "jazz", "Rock", "Jazz"), texts(rv));

        // Position 2 is the Jazz card, and its click opens the category screen with id 2.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.card_view_item_category).performClick();
        Intent card = started(main, vodaphone_CategoryActivity.class);
        assertEquals(2, card.getIntExtra("id", 0));
        assertEquals("Jazz", card.getStringExtra("title"));

        RecyclerView tags = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycle_view_tags_items);
        // The second tag, jazz, opens search with that query.
        tags.getChildAt(1).findViewById(R.id.card_view_tag_item_global).performClick();
        assertEquals("jazz", started(main, vodaphone_SearchActivity.class).getStringExtra("query"));
    }

    @Test
    public void tabsMarkedVisibleBeforeTheirViewsExistLoadOnceCreated() {
        // A bare host is used rather than the main screen, so no pager sets visibility; each
        // fragment is marked visible before its view exists.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment[] tabs = {new PopularFragment(), new CategoriesFragment(), new FavoritesFragment(), new DownloadsFragment()};
        for (Fragment f : tabs) {
            f.setUserVisibleHint(true);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        }
        // Popular and categories load once their views are created; favorites and downloads, with
        // empty stores, show the empty image.
        assertEquals("list", loaded(tabs[0].getView(), R.id.swipe_refreshl_popular_fragment));
        assertEquals("list", loaded(tabs[1].getView(), R.id.swipe_refreshl_categories_fragment));
        for (int i = 2; i < 4; i++) {
            assertEquals(View.VISIBLE, tabs[i].getView().findViewById(R.id.image_view_empty).getVisibility());
        }
    }

    @Test
    public void tabsShowTheErrorLayoutOnHttpErrorsAndFailures() {
        // An unknown base path gives HTTP errors and the refused port gives a network failure;
        // both end on the error layout.
        point(server.baseUrl() + "missing/");
        View popular = tab(PopularFragment.class);
        select(1);
        assertEquals("error", loaded(popular, R.id.swipe_refreshl_popular_fragment));
        point("http://127.0.0.1:1/");
        select(2);
        assertEquals("error", loaded(tab(CategoriesFragment.class), R.id.swipe_refreshl_categories_fragment));
    }
}
