/*
 * Shows one category's items as a list that pages from a Retrofit service, and inserts ad rows at
 * a fixed spacing when ads are enabled and the user is not subscribed. onCreate builds the player
 * objects, reads the intent extras, then calls initViews, setupListeners and loadFirstPage, in
 * that order. loadFirstPage fetches the first page and picks which of the list, the empty image or
 * the error layout is shown. Scrolling to the end calls loadNextPage, and a refresh or a retry
 * resets the paging state and reloads. The items and slides lists are passed to the adapter, and
 * every change to them is followed by notifyDataSetChanged.
 */
package com.ixdera.vodaphone_ui.vodaphone_activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import c.e.b.a.d0;
import c.e.b.a.e_2;
import c.e.b.a.f0;
import c.e.b.a.g_2;
import c.e.b.a.l0.j_2;
import c.e.b.a.o0.r;
import c.e.b.a.p;
import c.e.b.a.q0.f_2;
import c.e.b.a.r0.k;
import c.e.b.a.r0.o;
import c.e.b.a.r0.q;

import com.ixdera.adapter.DownloadAdapter;
import com.ixdera.api.ApiClient;
import com.ixdera.api.ApiService;
import com.ixdera.model.BackgroundItem;
import com.ixdera.model.Slide;
import com.ixdera.util.Preferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import vodaphonemusics.callertuness.setvodatunes.R;

public class vodaphone_CategoryActivity extends AppCompatActivity {

    private LinearLayout errorLayout;
    private RecyclerView recyclerView;
    private Button retryButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView emptyImage;

    /**
     * The fields from here to renderersFactory are assigned in onCreate and passed to the adapter
     * in initViews; the activity itself only calls player, in stopPlayback and onDestroy.
     */
    private j_2 extractorsFactory;

    private p loadControl;
    private f_2.a_2 trackSelectionFactory;
    private c.e.b.a.q0.h_2 trackSelector;

    private c.e.b.a.r0.f_2 bandwidthMeter;
    private k.a_2 dataSourceFactory;
    private r mediaSource;
    private f0 player;
    private d0 renderersFactory;

    private Handler handler;
    /**
     * True while another page may be requested; the scroll listener clears it before each
     * next-page request, and the load callbacks set it again.
     */
    private boolean hasMore;

    private GridLayoutManager layoutManager;
    private DownloadAdapter adapter;
    private List<BackgroundItem> items;
    private List<Slide> slides;
    private Integer lastPosition;
    private Boolean loaded;
    /**
     * Zero-based page number sent with each request; it goes up by one only after a non-empty
     * successful page.
     */
    private Integer page;
    private int categoryId;
    private String title;
    private String source;
    private int totalCount;
    private int firstVisible;
    private int visibleCount;
    /**
     * Counts real items since the last ad row and carries over between pages; it returns to 0 only
     * when an ad row is added or the list is reloaded.
     */
    private Integer adCounter;
    private Integer adInterval;
    private Boolean adsEnabled;
    private RelativeLayout loadMoreLayout;


    public vodaphone_CategoryActivity() {

        page = 0;
        hasMore = true;
        items = new ArrayList<>();
        slides = new ArrayList<>();
        lastPosition = -1;

        adCounter = 0;
        adInterval = 8;
        adsEnabled = false;
    }


    private void setupListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) // check for scroll down
                {
                    // The listener fires once the last item is on screen. For example,
                    // firstVisible 10 and visibleCount 5 with totalCount 15 gives 15 >= 15, so the
                    // next page is requested.
                    firstVisible = layoutManager.findFirstVisibleItemPosition();
                    totalCount = layoutManager.getItemCount();
                    visibleCount = layoutManager.getChildCount();

                    if (hasMore) {
                        if ((firstVisible + visibleCount) >= totalCount) {
                            // Cleared before the request so that further scroll events can't start
                            // a second request for the same page. Only a non-empty successful page
                            // or a network failure sets it back to true.
                            hasMore = false;
                            loadNextPage();
                        }
                    }

                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts again from page 0 with empty lists, so ad spacing restarts as well;
                // loadFirstPage hides the list while the request runs.
                adCounter = 0;
                page = 0;
                hasMore = true;
                slides.clear();
                items.clear();
                loadFirstPage();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does the same reset as pull-to-refresh, starting from the error layout.
                adCounter = 0;
                page = 0;
                hasMore = true;
                slides.clear();
                items.clear();
                loadFirstPage();
            }
        });
    }

    private void initViews() {

        // The interval comes from a resource string, and Integer.parseInt throws if that string is
        // not numeric. An interval of 0 or less never equals the counter, which is incremented
        // before it is compared, so no ad rows are added.
        if (getResources().getString(R.string.FACEBOOK_ADS_ENABLED_NATIVE).equals("true")){
            adsEnabled = true;
            adInterval = Integer.parseInt(getResources().getString(R.string.FACEBOOK_ADS_ITEM_BETWWEN_ADS));
        }


        //check of the user is subscribed
        Preferences preferences = new Preferences(getApplicationContext());

        //if the user is subscribed
        if (preferences.getString("SUBSCRIBED").equals("TRUE")){
            // This check comes after the resource check, so a subscribed user gets no ads whatever
            // the resource says.
            adsEnabled = false;
        }

        RelativeLayout categoryLayout = findViewById(R.id.relative_layout_category_activity);
        swipeRefreshLayout = findViewById(R.id.swipe_refreshl_category_activity);
        emptyImage = findViewById(R.id.image_view_empty);
        recyclerView = findViewById(R.id.recycle_view_category_activity);
        loadMoreLayout = findViewById(R.id.relative_layout_load_more);
        errorLayout = findViewById(R.id.linear_layout_page_error);
        retryButton = findViewById(R.id.button_try_again);

        // Uses two columns on tablets and one column otherwise.
        if (getResources().getBoolean(R.bool.isTablet)) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        }
        // This must run after onCreate has built the player objects; otherwise the adapter
        // receives null for them.
        adapter = new DownloadAdapter(items, slides, vodaphone_CategoryActivity.this, player, mediaSource, trackSelectionFactory, dataSourceFactory, extractorsFactory, handler, renderersFactory, bandwidthMeter, loadControl, trackSelector, lastPosition, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

    }


    private void loadNextPage() {

        // The footer spinner is hidden again in both callbacks, whether or not a page was added.
        loadMoreLayout.setVisibility(View.VISIBLE);

        // Uses the current page and moves it forward only on success. An empty page or an error
        // response leaves hasMore false, so paging stops until refresh or retry; after a network
        // failure the next scroll asks for the same page again.
        final int requestedPage = page;
        ApiClient.getRetrofit().create(ApiService.class).getRingtonesByCategory(page, categoryId).enqueue(new Callback<List<BackgroundItem>>() {
            @Override
            public void onResponse(Call<List<BackgroundItem>> call, Response<List<BackgroundItem>> response) {

                // A page that a refresh or retry has since restarted from is not appended.
                if (response.isSuccessful() && response.body().size() != 0 && requestedPage == page) {

                    for (int i = 0; i < response.body().size(); i++) {

                        items.add(response.body().get(i));

                        // With adInterval 8, a 20-item page adds an ad row after items 8 and 16
                        // and leaves adCounter at 4. The next page then gets its first ad row
                        // after its own 4th item.
                        if (adsEnabled) {
                            adCounter++;
                            if (adCounter == adInterval) {
                                adCounter = 0;
                                // native ad row
                                BackgroundItem adItem = new BackgroundItem();
                                adItem.setViewType(4);
                                items.add(adItem);
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();
                    page = page + 1;
                    hasMore = true;
                }
                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<BackgroundItem>> call, Throwable t) {
                hasMore = true;
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    private void loadFirstPage() {

        recyclerView.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);

        ApiClient.getRetrofit().create(ApiService.class).getRingtonesByCategory(page, categoryId).enqueue(new Callback<List<BackgroundItem>>() {
            @Override
            public void onResponse(Call<List<BackgroundItem>> call, Response<List<BackgroundItem>> response) {

                // This is called for every response, before the status check, so it runs for both
                // error and success replies.
                ApiClient.sendInstallRecord(vodaphone_CategoryActivity.this, response);
                if (response.isSuccessful()) {
                    // A successful but empty first page shows the empty image instead of the list,
                    // and page stays at 0.
                    if (response.body().size() != 0) {

                        for (int i = 0; i < response.body().size(); i++) {

                            items.add(response.body().get(i));

                            if (adsEnabled) {
                                adCounter++;
                                if (adCounter == adInterval) {
                                    adCounter = 0;
                                    // native ad row
                                    BackgroundItem adItem = new BackgroundItem();
                                    adItem.setViewType(4);
                                    items.add(adItem);
                                }
                            }
                        }

                        adapter.notifyDataSetChanged();
                        // Moving past the first page means the first scroll-triggered request asks
                        // for page 1.
                        page = page + 1;

                        loaded = true;

                        recyclerView.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A non-2xx reply and a network failure both show the error layout, whose
                    // retry button reloads from page 0.
                    recyclerView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<BackgroundItem>> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The "from" extra decides the route. Without it, the normal back stack is used; with it,
        // the main activity is started and this one finished.
        if (source == null) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        } else {
            startActivity(new Intent(vodaphone_CategoryActivity.this, vodaphone_MainActivity.class));
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);

        renderersFactory = new g_2(this);
        bandwidthMeter = new o();

        trackSelectionFactory = new c.e.b.a.q0.a_2.a_3(bandwidthMeter);
        trackSelector = new c.e.b.a.q0.c_2(trackSelectionFactory);

        loadControl = new e_2();

        player = c.e.b.a.j_2.a(getApplicationContext(), renderersFactory, trackSelector, loadControl);

        dataSourceFactory = new q(this, "ExoplayerDemo");
        extractorsFactory = new c.e.b.a.l0.e_2();
        handler = new Handler();

        // The launching intent must carry extras, because getExtras returns null when there are
        // none. A missing "id" is read as 0.
        Bundle extras = getIntent().getExtras();
        categoryId = extras.getInt("id");
        title = extras.getString("title");
        source = extras.getString("from");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setupListeners needs the views that initViews looks up, and loadFirstPage needs the
        // adapter that initViews creates.
        initViews();
        setupListeners();
        loadFirstPage();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button follows the same two routes as onBackPressed and returns
            // true to consume the event.
            case android.R.id.home:
                if (source != null) {
                    startActivity(new Intent(vodaphone_CategoryActivity.this, vodaphone_MainActivity.class));
                    overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                    finish();
                } else {
                    super.onBackPressed();
                    overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback state is reset whenever the screen leaves the foreground, so no row still shows
        // as playing when the user comes back.
        stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player was built in onCreate and is released with the screen.
        player.k();
    }

    public void stopPlayback() {
        player.b(false);
        player.j();

        // Clears the playing and loading flags on every row, ad rows included, then redraws the
        // whole list so each row's display matches its flags.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setPlaying(false);
            items.get(i).setLoading(false);
        }

        adapter.notifyDataSetChanged();
    }


}
