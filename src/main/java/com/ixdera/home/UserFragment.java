/*
 * Shows one user's items as a paged grid, fetched with Retrofit and displayed by a DownloadAdapter
 * that shares this fragment's items and slides lists. onCreateView builds the player objects the
 * adapter needs, reads the shown user's id from the arguments and the logged-in id from
 * Preferences, then binds views, wires listeners and requests page 0. When the shown user is the
 * logged-in one, getUserRingtones is called; otherwise getRingtonesByUser. Scrolling to the end
 * requests the next page, refresh and retry reset the paging state and reload the first page, and
 * onPause and onDestroyView reset and release the player. While showAds is true, placeholder
 * entries of view type 4 are mixed in between the fetched items.
 */
package com.ixdera.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import c.e.b.a.d0;
import c.e.b.a.f0;
import c.e.b.a.g_2;
import c.e.b.a.l0.j_2;
import c.e.b.a.o0.r;
import c.e.b.a.p;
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

public class UserFragment extends Fragment {

    /**
     * Read from the "user" argument, where Bundle.getInt gives 0 if the key is absent; compared
     * with loggedInUserId to choose which endpoint every load uses.
     */
    private Integer userId;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private DownloadAdapter adapter;
    private f0 player;
    private Handler handler;
    private r mediaSource;
    private d0 renderersFactory;
    private c.e.b.a.r0.f_2 bandwidthMeter;
    private c.e.b.a.q0.f_2.a_2 trackSelectionFactory;
    private c.e.b.a.q0.h_2 trackSelector;
    private p loadControl;
    private k.a_2 dataSourceFactory;
    private j_2 extractorsFactory;
    private ImageView emptyImage;
    private LinearLayout errorLayout;
    private List<BackgroundItem> items = new ArrayList<>();
    private List<Slide> slides = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout loadMoreLayout;
    /**
     * A snapshot of the layout manager, written only on downward scrolls and read straight away by
     * the end-of-list check.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;

    public UserFragment() {
    }

    /**
     * Handed to the adapter once at construction; -1 is its starting value here.
     */
    private Integer selectedPosition = -1;
    /**
     * Counts real items since the last placeholder and is kept across pages, so spacing carries on
     * across page borders; only refresh and retry set it back to 0.
     */
    private Integer itemsSinceAd = 0;
    private Integer adInterval = 8;
    /**
     * The number of the next page to request; starts at 0 and moves on only after a successful,
     * non-empty reply.
     */
    private Integer page = 0;
    /**
     * Stays -1 unless Preferences says a user is logged in, so by default the other-user endpoint
     * is used.
     */
    private int loggedInUserId = -1;
    private Boolean showAds = false;
    private Button tryAgainButton;
    private Boolean loaded;
    private View rootView;
    /**
     * Also serves as an in-flight lock: cleared when a load-more starts so further scroll events
     * send no second request, then set again on failure or on a non-empty page. An empty page
     * leaves it false, which ends paging until refresh or retry.
     */
    private boolean hasMorePages = true;

    private void setupListeners(){
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging state is reset before reloading so the first page replaces the list; a
                // load-more reply for a later page then no longer matches page and is dropped.
                page = 0;
                itemsSinceAd = 0;
                hasMorePages = true;
                slides.clear();
                items.clear();
                loadFirstPage();
            }
        });

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as pull-to-refresh, run from the error layout's button.
                page = 0;
                itemsSinceAd = 0;
                hasMorePages = true;
                slides.clear();
                items.clear();
                loadFirstPage();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked, so scrolling up never triggers a load.
                if (dy > 0) {
                    // Example: first visible position 10, 5 children and 15 items gives 15 >= 15,
                    // so the next page is requested.
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.getChildCount();

                    // Load the next page once the end of the list comes into view
                    if (hasMorePages && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
                        hasMorePages = false;
                        // userId is unboxed for the comparison; the same choice is made in
                        // loadFirstPage.
                        if(userId == loggedInUserId){
                            loadMoreOwnItems();
                        }else{
                            loadMoreItems();
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests the current page of the logged-in user's items and appends it to the list, showing
     * loadMoreLayout until either callback runs.
     */
    private void loadMoreOwnItems() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        // Captures the page at send time so the callback can tell whether paging was restarted
        // while the request was out.
        final int requestedPage = page;
        ApiService service = ApiClient.getRetrofit().create(ApiService.class);
        Call<List<BackgroundItem>> call = service.getUserRingtones(page, userId);
        call.enqueue(new Callback<List<BackgroundItem>>() {
            @Override
            public void onResponse(Call<List<BackgroundItem>> call, Response<List<BackgroundItem>> response) {
                // A page that a refresh or retry has since restarted from is not appended.
                if (response.isSuccessful() && requestedPage == page) {
                    // An empty page changes neither page nor hasMorePages, so hasMorePages stays
                    // false and no more pages are requested.
                    if(response.body().size() != 0){
                        for (int i = 0; i < response.body().size(); i++) {
                            items.add(response.body().get(i));
                            if (showAds){
                                itemsSinceAd++;
                                // Insert a placeholder item after every adInterval items
                                if(itemsSinceAd == adInterval){
                                    itemsSinceAd = 0;
                                    // The adItem is an empty item marked with view type 4
                                    // rather than data from the server.
                                    BackgroundItem adItem = new BackgroundItem();
                                    adItem.setViewType(4);
                                    items.add(adItem);
                                }
                            }
                        }
                        // A single full refresh after the whole page is appended, rather than one
                        // per item.
                        adapter.notifyDataSetChanged();
                        page++;
                        hasMorePages = true;
                    }
                }
                // Hidden in every branch; an unsuccessful or stale reply leaves hasMorePages
                // false, so paging stays stopped until refresh or retry.
                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<BackgroundItem>> call, Throwable t) {
                // On failure the same page is asked for again on the next scroll.
                hasMorePages = true;
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads page 0 of the logged-in user's items, hiding all content and showing the refresh
     * spinner until exactly one of list, empty image or error layout is shown.
     */
    private void loadOwnItems() {
        recyclerView.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);

        ApiService service = ApiClient.getRetrofit().create(ApiService.class);
        Call<List<BackgroundItem>> call = service.getUserRingtones(page, userId);
        call.enqueue(new Callback<List<BackgroundItem>>() {
            @Override
            public void onResponse(Call<List<BackgroundItem>> call, Response<List<BackgroundItem>> response) {
                // Given every response, successful or not, before its status is checked.
                ApiClient.sendInstallRecord(getActivity(), response);
                if (response.isSuccessful()) {
                    // Cleared here rather than only by the caller, so the reply replaces whatever
                    // the list holds when it arrives.
                    items.clear();
                    if(response.body().size() != 0){
                        for (int i = 0; i < response.body().size(); i++) {
                            items.add(response.body().get(i));
                            if (showAds){
                                itemsSinceAd++;
                                if(itemsSinceAd == adInterval){
                                    itemsSinceAd = 0;
                                    BackgroundItem adItem = new BackgroundItem();
                                    adItem.setViewType(4);
                                    items.add(adItem);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        page++;
                        // Set only when the first page has items.
                        loaded = true;
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    }else{
                        // An empty first page shows the empty image and leaves page at 0.
                        recyclerView.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    }
                }else{
                    // An unsuccessful status shows the error layout, whose try-again button
                    // restarts from page 0.
                    recyclerView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<BackgroundItem>> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Same flow as loadMoreOwnItems, but pages through getRingtonesByUser for a user other than
     * the logged-in one.
     */
    private void loadMoreItems() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        final int requestedPage = page;
        ApiService service = ApiClient.getRetrofit().create(ApiService.class);
        Call<List<BackgroundItem>> call = service.getRingtonesByUser(page, userId);
        call.enqueue(new Callback<List<BackgroundItem>>() {
            @Override
            public void onResponse(Call<List<BackgroundItem>> call, Response<List<BackgroundItem>> response) {
                // A page that a refresh or retry has since restarted from is not appended.
                if (response.isSuccessful() && requestedPage == page) {
                    if(response.body().size() != 0){
                        for (int i = 0; i < response.body().size(); i++) {
                            items.add(response.body().get(i));
                            if (showAds){
                                itemsSinceAd++;
                                if(itemsSinceAd == adInterval){
                                    itemsSinceAd = 0;
                                    BackgroundItem adItem = new BackgroundItem();
                                    adItem.setViewType(4);
                                    items.add(adItem);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        page++;
                        hasMorePages = true;
                    }
                }
                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<BackgroundItem>> call, Throwable t) {
                hasMorePages = true;
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * First-page counterpart of loadOwnItems for another user's items, with the same three
     * outcomes and spinner handling.
     */
    private void loadItems() {
        recyclerView.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);

        ApiService service = ApiClient.getRetrofit().create(ApiService.class);
        Call<List<BackgroundItem>> call = service.getRingtonesByUser(page, userId);
        call.enqueue(new Callback<List<BackgroundItem>>() {
            @Override
            public void onResponse(Call<List<BackgroundItem>> call, Response<List<BackgroundItem>> response) {
                ApiClient.sendInstallRecord(getActivity(), response);
                if (response.isSuccessful()) {
                    items.clear();
                    if(response.body().size() != 0){
                        for (int i = 0; i < response.body().size(); i++) {
                            items.add(response.body().get(i));
                            if (showAds){
                                itemsSinceAd++;
                                if(itemsSinceAd == adInterval){
                                    itemsSinceAd = 0;
                                    BackgroundItem adItem = new BackgroundItem();
                                    adItem.setViewType(4);
                                    items.add(adItem);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        page++;
                        loaded = true;
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    }else{
                        recyclerView.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    }
                }else{
                    recyclerView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<BackgroundItem>> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Run at view creation, on refresh and on retry; the id comparison picks the endpoint for the
     * whole paging session.
     */
    private void loadFirstPage(){
        if(userId == loggedInUserId){
            loadOwnItems();
        }else{
            loadItems();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so leaving the screen stops what the adapter was playing.
        resetItems();
    }

    // Stops playback and clears the per-item state flags
    public void resetItems() {
        player.b(false);
        player.j();
        // Flags are cleared on every entry, placeholders included, followed by one adapter
        // refresh.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setPlaying(false);
            items.get(i).setLoading(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void bindViews(View v){
        tryAgainButton = v.findViewById(R.id.button_try_again);
        errorLayout = v.findViewById(R.id.linear_layout_page_error);
        swipeRefresh = v.findViewById(R.id.swipe_refreshl_user_fragment);
        emptyImage = v.findViewById(R.id.image_view_empty);
        loadMoreLayout = v.findViewById(R.id.relative_layout_load_more);
        recyclerView = v.findViewById(R.id.recycler_view_user_fragment);
        // Two columns when the isTablet resource is true, one otherwise.
        if (getResources().getBoolean(R.bool.isTablet)) {
            layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        }

        // The adapter shares this fragment's items and slides lists, so the loaders change its
        // data by editing those lists in place.
        adapter = new DownloadAdapter(items, slides,getActivity(), player, mediaSource, trackSelectionFactory, dataSourceFactory, extractorsFactory, handler, renderersFactory, bandwidthMeter, loadControl, trackSelector, selectedPosition, false);
        // Tells the RecyclerView its size does not depend on the adapter's contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These objects are built before bindViews because the adapter takes them in its
        // constructor; bandwidthMeter comes before the factory that takes it, which comes before
        // trackSelector, and all of them come before the player.
        renderersFactory = new g_2(getActivity());
        bandwidthMeter = new o();
        trackSelectionFactory = new c.e.b.a.q0.a_2.a_3(bandwidthMeter);
        trackSelector = new c.e.b.a.q0.c_2(trackSelectionFactory);
        loadControl = new c.e.b.a.e_2();
        player = c.e.b.a.j_2.a(getContext(), renderersFactory, trackSelector, loadControl);
        dataSourceFactory = new q(getActivity(), "ExoplayerDemo");
        extractorsFactory = new c.e.b.a.l0.e_2();
        handler = new Handler();

        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle.
        userId = getArguments().getInt("user");

        Preferences preferences = new Preferences(getActivity().getApplicationContext());
        // ID_USER is parsed only when LOGGED is "TRUE"; Integer.parseInt throws
        // NumberFormatException on text that is not a number.
        if (preferences.getString("LOGGED").equals("TRUE")) {
            loggedInUserId = Integer.parseInt(preferences.getString("ID_USER"));
        }

        // The view is inflated without being attached, since the fragment manager adds it to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_user, container, false);
        bindViews(rootView);
        setupListeners();
        // The first load comes last because its callbacks touch the views and adapter set up just
        // before.
        loadFirstPage();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is built with the view, so it is released with it.
        player.k();
    }
}
