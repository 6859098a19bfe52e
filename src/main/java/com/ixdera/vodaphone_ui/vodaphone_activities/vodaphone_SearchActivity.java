/*
 * Searches ringtones for the query extra and shows the result in exactly one of three states:
 * list, empty image or error layout. onCreate wires the views, builds the adapter over the items
 * list and starts the first search. Pull-to-refresh and the retry button rerun the same request.
 * Each answer refills items in place, notifies the adapter and lets show() pick the visible view
 * and stop the spinner. The object in player is built once here, passed to the adapter, and called
 * again in onPause and onDestroy.
 */
package com.ixdera.vodaphone_ui.vodaphone_activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import c.e.b.a.f0;
import c.e.b.a.r0.q;

import com.ixdera.adapter.DownloadAdapter;
import com.ixdera.api.ApiClient;
import com.ixdera.api.ApiService;
import com.ixdera.model.BackgroundItem;
import com.ixdera.model.Slide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import vodaphonemusics.callertuness.setvodatunes.R;

/**
 * The ringtones that match the "query" extra (a tag's name): the first page of the search, or an
 * empty or error state.
 */
public class vodaphone_SearchActivity extends AppCompatActivity {

    /**
     * The adapter is built over this instance, and search() only ever clears and refills it in
     * place before notifying the adapter.
     */
    private final List<BackgroundItem> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private ImageView emptyImage;
    private LinearLayout errorLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DownloadAdapter adapter;
    private f0 player;
    private String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search screen has the category screen's shape: toolbar, list and its states.
        setContentView(R.layout.activity_category);
        // Null when the extra is missing; it is both the toolbar title and the search text sent
        // with every request.
        query = getIntent().getStringExtra("query");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(query);
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recycle_view_category_activity);
        emptyImage = findViewById(R.id.image_view_empty);
        errorLayout = findViewById(R.id.linear_layout_page_error);
        swipeRefreshLayout = findViewById(R.id.swipe_refreshl_category_activity);

        // Built once per screen and passed to the adapter; onPause and onDestroy call into this
        // same instance.
        player = c.e.b.a.j_2.a(this, new c.e.b.a.g_2(this), new c.e.b.a.q0.c_2(new c.e.b.a.q0.a_2.a_3(new c.e.b.a.r0.o())), new c.e.b.a.e_2());
        adapter = new DownloadAdapter(items, new ArrayList<Slide>(), this, player, null, null,
                new q(this, "ExoplayerDemo"), new c.e.b.a.l0.e_2(), new Handler(), null, null, null, null, -1, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Refresh and retry both rerun the whole first-page request, so repeated pulls replace the
        // rows rather than append to them.
        swipeRefreshLayout.setOnRefreshListener(this::search);
        findViewById(R.id.button_try_again).setOnClickListener(view -> search());
        search();
    }

    private void search() {
        // The spinner is shown on every run, retries included, and only show() turns it off; both
        // callback paths reach it.
        swipeRefreshLayout.setRefreshing(true);
        // Always asks for page 0, so only the first page of matches is ever shown.
        ApiClient.getRetrofit().create(ApiService.class).searchRingtones(0, query).enqueue(new Callback<List<BackgroundItem>>() {
            @Override
            public void onResponse(Call<List<BackgroundItem>> call, Response<List<BackgroundItem>> response) {
                // Cleared before the outcome is checked, so a successful empty body leaves no
                // stale rows behind.
                items.clear();
                if (response.isSuccessful()) {
                    items.addAll(response.body());
                    adapter.notifyDataSetChanged();
                    // Example: a query with no match returns an empty list, items stays empty, and
                    // the empty image replaces the list.
                    show(items.isEmpty() ? emptyImage : recyclerView);
                } else {
                    // An HTTP error status lands here, and a connection failure lands in
                    // onFailure; both show the same error layout.
                    show(errorLayout);
                }
            }

            @Override
            public void onFailure(Call<List<BackgroundItem>> call, Throwable t) {
                show(errorLayout);
            }
        });
    }

    /**
     * Shows one of the list, the empty image and the error layout, and stops the spinner.
     */
    private void show(View shown) {
        // Comparing by reference means exactly one of the three views is visible after any call,
        // whatever state came before.
        recyclerView.setVisibility(shown == recyclerView ? View.VISIBLE : View.GONE);
        emptyImage.setVisibility(shown == emptyImage ? View.VISIBLE : View.GONE);
        errorLayout.setVisibility(shown == errorLayout ? View.VISIBLE : View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs b(false) and then j() when the screen leaves the foreground, on the instance the
        // adapter also holds.
        player.b(false);
        player.j();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // k() is called only here, once the screen is being destroyed; this class does not use the
        // instance after that.
        player.k();
    }
}
