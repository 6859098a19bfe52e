/*
 * Helpers that let list-screen tests wait for a load, see which of the list, empty and error views
 * are showing, and inspect adapter rows without scrolling them into view. A test usually calls
 * loaded with a screen root and its swipe layout id, then calls find to reach the RecyclerView and
 * types or title to check what it holds. started checks which activity a screen launched next.
 */
package com.ixdera;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import vodaphonemusics.callertuness.setvodatunes.R;

public abstract class ListBase extends AppTest {

    /** Waits until the list under root has stopped loading; returns its shown state. */
    static String loaded(View root, int swipeId) {
        SwipeRefreshLayout swipe = root.findViewById(swipeId);
        // The spinner's refreshing flag is the only load signal used here; if it is already false
        // when this is called, the state is read at once.
        waitUntil(() -> !swipe.isRefreshing());
        return state(root);
    }

    /**
     * Joins the visible states in a fixed order, for example "list" alone or "list,empty" when
     * both show; an empty string means none of the three is visible.
     */
    static String state(View root) {
        List<String> s = new ArrayList<>();
        if (find(root).getVisibility() == View.VISIBLE) s.add("list");
        if (root.findViewById(R.id.image_view_empty).getVisibility() == View.VISIBLE) s.add("empty");
        if (root.findViewById(R.id.linear_layout_page_error).getVisibility() == View.VISIBLE) s.add("error");
        return String.join(",", s);
    }

    static RecyclerView find(View root) {
        // Tries each known list id in turn and returns the first one present under root, so the
        // first match wins if a root holds several.
        for (int id : new int[]{R.id.recycle_view_home_fragment, R.id.recycle_view_popular_fragment,
                R.id.recycle_view_categories_fragment, R.id.recycle_view_category_activity}) {
            View v = root.findViewById(id);
            if (v != null) return (RecyclerView) v;
        }
        // None of the known list ids exists under root.
        throw new AssertionError("no list");
    }

    /**
     * Reads the view type of every adapter position, including rows not yet laid out, for example
     * [2, 1, 1].
     */
    static List<Integer> types(RecyclerView rv) {
        List<Integer> t = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) t.add(rv.getAdapter().getItemViewType(i));
        return t;
    }

    /** A freshly bound row i of the list. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView rv, int i) {
        // Creates and binds a new holder outside the RecyclerView, so the row at i can be read
        // even when it is off screen; the returned view is not attached to the list.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String title(RecyclerView rv, int i) {
        return text(row(rv, i), R.id.text_view_item_ringtone_title);
    }

    /**
     * Fails unless the next intent started from the activity targets the given class, and returns
     * that intent so its extras can be checked.
     */
    static Intent started(Activity from, Class<?> to) {
        Intent next = nextStarted(from);
        assertEquals(to.getName(), next.getComponent().getClassName());
        return next;
    }
}
