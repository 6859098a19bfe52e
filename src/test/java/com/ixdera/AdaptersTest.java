/*
 * Unit tests for the list and pager adapters, run against a bare AppCompatActivity under
 * Robolectric. Models are built from JSON with Gson, holders are created and bound through
 * bound(), and clicks are checked through the next intent the host activity started. The tests
 * cover the follow and user lists opening a user, single and multi selection in SelectableAdapter,
 * category cards opening a category, and the cycle of background drawables in the pager.
 */
package com.ixdera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixdera.adapter.BackgroundPagerAdapter;
import com.ixdera.adapter.FollowAdapter;
import com.ixdera.adapter.RingtoneCategoryAdapter;
import com.ixdera.adapter.SelectableAdapter;
import com.ixdera.adapter.UserListAdapter;
import com.ixdera.model.BackgroundItem;
import com.ixdera.model.Category;
import com.ixdera.model.User;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_CategoryActivity;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_UserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import vodaphonemusics.callertuness.setvodatunes.R;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private Activity activity;
    private final Gson gson = new Gson();

    @Before
    public void setUp() {
        // A plain AppCompatActivity is the context and the activity whose started intents are
        // inspected; no screen of the app is launched.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private List<User> users() {
        // The first user is trusted and has an image; the second has an empty image and no trusted
        // field.
        return Arrays.asList(
                gson.fromJson("{\"id\":1,\"name\":\"Ann\",\"image\":\"a.png\",\"label\":\"L1\",\"trusted\":true}", User.class),
                gson.fromJson("{\"id\":2,\"name\":\"Bob\",\"image\":\"\",\"label\":\"L2\"}", User.class));
    }

    private List<Category> categories() {
        return Arrays.asList(gson.fromJson("{\"id\":1,\"title\":\"Rock\"}", Category.class),
                gson.fromJson("{\"id\":2,\"title\":\"Jazz\"}", Category.class));
    }

    private Intent started(Class<?> type) {
        // Consumes the next started intent, so each click must be checked before the next one; a
        // click that started nothing fails the test here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private <H extends RecyclerView.ViewHolder> H bound(RecyclerView.Adapter<H> adapter, int position) {
        // A new FrameLayout is the parent passed for inflation; it is not attached to any window.
        H holder = adapter.createViewHolder(new FrameLayout(activity), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void followAdapterShowsLabelsAndAvatarOpensUserEvenWithEmptyImage() {
        FollowAdapter adapter = new FollowAdapter(users(), activity);
        for (int p = 0; p < 2; p++) {
            View row = bound(adapter, p).itemView;
            // Labels run L1, L2 with position, and the avatar click must carry the user's id, name
            // and image, including the second user's empty image.
            assertEquals("L" + (p + 1), text(row, R.id.text_view_follow_itme_label));
            row.findViewById(R.id.image_view_follow_iten).performClick();
            Intent intent = started(vodaphone_UserActivity.class);
            assertEquals(p + 1, intent.getIntExtra("id", -1));
            assertEquals(p == 0 ? "a.png" : "", intent.getStringExtra("image"));
            assertEquals(p == 0 ? "Ann" : "Bob", intent.getStringExtra("name"));
        }
    }

    @Test
    public void userListAdapterRowsShowIdNameBadgeAndOpenUser() {
        UserListAdapter adapter = new UserListAdapter(users(), activity);
        // The item id is the user's id, 2 at position 1.
        assertEquals(2L, adapter.getItemId(1));
        View ann = adapter.getView(0, null, new FrameLayout(activity));
        View bob = adapter.getView(1, null, new FrameLayout(activity));
        assertEquals("Ann", text(ann, R.id.text_view_name_item_user));
        assertEquals("Bob", text(bob, R.id.text_view_name_item_user));
        // The trusted badge is visible only for the first user, whose JSON sets trusted.
        assertEquals(View.VISIBLE, ann.findViewById(R.id.image_view_user_iten_trusted).getVisibility());
        assertEquals(View.GONE, bob.findViewById(R.id.image_view_user_iten_trusted).getVisibility());
        ann.performClick();
        Intent intent = started(vodaphone_UserActivity.class);
        assertEquals(1, intent.getIntExtra("id", -1));
        assertEquals("a.png", intent.getStringExtra("image"));
        assertEquals("Ann", intent.getStringExtra("name"));
        assertTrue(intent.getBooleanExtra("trusted", false));
    }

    private List<Category> tap(boolean multi, int... positions) {
        // Records, in order, every item the adapter reports.
        List<Category> heard = new ArrayList<>();
        List<Category> items = categories();
        // categories() builds new objects on each call, so selection state from one call never
        // carries into the next.
        SelectableAdapter adapter = new SelectableAdapter(heard::add, items, multi, activity);
        RecyclerView.ViewHolder[] holders = {bound(adapter, 0), bound(adapter, 1)};
        assertEquals("Jazz", text(holders[1].itemView, R.id.text_view_item_category_item_select));
        for (int p : positions) {
            // After each tap the listener must have heard that item, and its check mark must match
            // the model's selected flag.
            holders[p].itemView.findViewById(R.id.card_view_category_item_select).performClick();
            assertEquals(items.get(p), heard.get(heard.size() - 1));
            assertEquals(items.get(p).isSelected(),
                    ((CheckedTextView) holders[p].itemView.findViewById(R.id.checked_text_item)).isChecked());
        }
        // One report per tap, taps that deselect included.
        assertEquals(positions.length, heard.size());
        return adapter.getSelectedItems();
    }

    @Test
    public void selectableAdapterSingleSelectKeepsOnlyTheLastTap() {
        // Taps Rock, Jazz, Jazz; in single mode only Jazz may remain selected at the end.
        List<Category> selected = tap(false, 0, 1, 1);
        assertEquals(1, selected.size());
        assertEquals("Jazz", selected.get(0).getTitle());
    }

    @Test
    public void selectableAdapterMultiSelectTogglesEachItem() {
        assertEquals(2, tap(true, 0, 1).size());
        // Rock, Jazz, Rock turns Rock on and off again, leaving only Jazz.
        List<Category> selected = tap(true, 0, 1, 0);
        assertEquals(1, selected.size());
        assertEquals("Jazz", selected.get(0).getTitle());
    }

    @Test
    public void ringtoneCategoryAdapterShowsTitleAndOpensCategory() {
        RingtoneCategoryAdapter.RingtoneViewHolder holder = bound(new RingtoneCategoryAdapter(categories(), activity), 1);
        assertEquals("Jazz", holder.title.getText().toString());
        holder.card.performClick();
        Intent intent = started(vodaphone_CategoryActivity.class);
        assertEquals(2, intent.getIntExtra("id", -1));
        assertEquals("Jazz", intent.getStringExtra("title"));
    }

    @Test
    public void backgroundPagerAdapterCyclesSevenBackgrounds() {
        BackgroundPagerAdapter adapter = new BackgroundPagerAdapter(
                Collections.nCopies(9, new BackgroundItem()), activity);
        assertEquals(9, adapter.getCount());
        FrameLayout container = new FrameLayout(activity);
        int[] expected = {R.drawable.bg_progress_item_1, R.drawable.bg_progress_item_7,
                R.drawable.bg_progress_item_1, R.drawable.bg_progress_item_2};
        // The expected drawable number is position mod 7 plus 1: positions 0 and 7 give 1, 6 gives
        // 7 and 8 gives 2.
        int[] positions = {0, 6, 7, 8};
        for (int i = 0; i < positions.length; i++) {
            View page = (View) adapter.instantiateItem(container, positions[i]);
            assertEquals(expected[i], shadowOf(page.findViewById(R.id.imgBackground).getBackground()).getCreatedFromResId());
        }
        // Each instantiateItem call adds its page to the container, so four calls leave four
        // children.
        assertEquals(4, container.getChildCount());
    }
}
