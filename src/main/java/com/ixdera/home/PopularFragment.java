/*
 * Shows a paged list of ringtones fetched from ApiService.getAllRingtones with the "downloads"
 * ordering, and can mix in ad slots of view type 4. onCreateView builds the player parts, the
 * views and the adapter, then loads the first page if the fragment is already visible;
 * setUserVisibleHint covers the case where it becomes visible later. loadFirstPage shows exactly
 * one of the list, the empty image or the error layout. Scrolling to the end calls loadMore, which
 * appends further pages. Pull-to-refresh and the retry button reset the paging state and start
 * again from page 0.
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

import vodaphonemusics.callertuness.setvodatunes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of ringtones ordered by "downloads" with optional ad slots of type 4 mixed in. It
 * supports pull-to-refresh and a retry button.
 */
public class PopularFragment extends Fragment {
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView emptyImageView;
    private RecyclerView recyclerView;
    private RelativeLayout loadMoreLayout;
    private LinearLayout errorLayout;
    private Button retryButton;
    private GridLayoutManager layoutManager;
    /**
     * Scratch values, refreshed on each downward scroll and read only by the end-of-list check.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * The next page to request. It starts at 0 and goes up only after a successful, non-empty
     * page. Refresh and retry set it back to 0.
     */
    private Integer pageNumber = 0;
    /**
     * Set true after the first non-empty page. It stops onCreateView and setUserVisibleHint from
     * loading again, and nothing in this class sets it back to false.
     */
    private Boolean isLoaded = false;
    /**
     * Set false as soon as loadMore is triggered, so that one page request is in flight at a time.
     */
    private boolean canLoadMore = true;
    /**
     * This same list object is passed to DownloadAdapter when the adapter is built. It is filled
     * and cleared here, and each change is followed by notifyDataSetChanged.
     */
    private List<BackgroundItem> items = new ArrayList<>();
    private List<Slide> slides = new ArrayList<>();
    private DownloadAdapter adapter;
    /**
     * These player fields are built in onCreateView and then passed to the adapter constructor in
     * bindViews.
     */
    private f0 player;
    private r mediaSource;
    private c.e.b.a.q0.f_2.a_2 trackSelectionFactory;
    private k.a_2 dataSourceFactory;
    private j_2 extractorsFactory;
    private Handler handler;
    private d0 renderersFactory;
    private c.e.b.a.r0.f_2 bandwidthMeter;
    private c.e.b.a.q0.h_2 trackSelector;
    private p loadControl;
    private Integer currentPosition = -1;
    /**
     * Counts real items since the last ad slot and carries over between pages, so ads stay evenly
     * spaced. With an interval of 8 and pages of 10, the ad comes after item 8 and the counter
     * ends at 2, so the next page gets its ad after its 6th item.
     */
    private Integer adCounter = 0;
    /**
     * Used only when native ads are enabled, and then replaced by the resource value.
     * Integer.parseInt throws if that resource is not a whole number.
     */
    private Integer adInterval = 8;
    private Boolean adsEnabled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The player parts must exist before bindViews, because the adapter constructor receives
        // them.
        renderersFactory = new g_2(getActivity());
        bandwidthMeter = new o();
        trackSelectionFactory = new c.e.b.a.q0.a_2.a_3(bandwidthMeter);
        trackSelector = new c.e.b.a.q0.c_2(trackSelectionFactory);
        loadControl = new c.e.b.a.e_2();
        player = c.e.b.a.j_2.a(getContext(), renderersFactory, trackSelector, loadControl);
        dataSourceFactory = new q(getActivity(), "ExoplayerDemo");
        extractorsFactory = new c.e.b.a.l0.e_2();
        handler = new Handler();
        // bindViews looks up views inside rootView, so the layout must be inflated first.
        // setListeners uses the views and layoutManager that bindViews assigns, so it must run
        // after it.
        rootView = inflater.inflate(R.layout.fragment_popular, container, false);
        bindViews();
        setListeners();
        // A pager may have marked this tab visible before its view existed.
        if (getUserVisibleHint() && !isLoaded) {
            loadFirstPage();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is built with the view, so it is released with it.
        player.k();
    }

    private void setListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can start loading the next page.
                if (dy > 0) {
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.getChildCount();
                    // The check fires when the last item is visible. For example, if the first
                    // visible item is 15, 5 items are visible and there are 20 in total, then 15 +
                    // 5 >= 20.
                    if (canLoadMore && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                        canLoadMore = false;
                        loadMore();
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the lists without notifying the adapter. loadFirstPage hides the list
                // until the new data is in and notifyDataSetChanged has run.
                adCounter = 0;
                pageNumber = 0;
                canLoadMore = true;
                items.clear();
                slides.clear();
                loadFirstPage();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does the same reset as pull-to-refresh, so a retry starts from page 0 with no
                // ad-spacing carry-over.
                adCounter = 0;
                pageNumber = 0;
                canLoadMore = true;
                items.clear();
                slides.clear();
                loadFirstPage();
            }
        });
    }

    private void bindViews() {
        // The resource must be exactly "true"; any other text leaves ads off and keeps the default
        // interval.
        if (getResources().getString(R.string.FACEBOOK_ADS_ENABLED_NATIVE).equals("true")) {
            adsEnabled = true;
            adInterval = Integer.parseInt(getResources().getString(R.string.FACEBOOK_ADS_ITEM_BETWWEN_ADS));
        }
        Preferences preferences = new Preferences(getActivity().getApplicationContext());
        String userStatus = preferences.getString("SUBSCRIBED");
        // Runs after the resource check, so a subscribed user gets no ads even when they are
        // enabled in resources.
        if (userStatus.equals("TRUE")) {
            adsEnabled = false;
        }
        RelativeLayout relativeLayout = rootView.findViewById(R.id.relative_layout_popular_fragment);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refreshl_popular_fragment);
        emptyImageView = rootView.findViewById(R.id.image_view_empty);
        recyclerView = rootView.findViewById(R.id.recycle_view_popular_fragment);
        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        retryButton = rootView.findViewById(R.id.button_try_again);
        // Tablets get two columns and other devices one. The end-of-list check uses item
        // positions, so it works with either column count.
        if (getResources().getBoolean(R.bool.isTablet)) {
            layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        }
        adapter = new DownloadAdapter(items,
                slides, getActivity(),
                player, mediaSource,
                trackSelectionFactory, dataSourceFactory,
                extractorsFactory, handler,
                renderersFactory, bandwidthMeter,
                loadControl, trackSelector,
                currentPosition, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void loadMore() {
        // Shows the footer progress layout. It is hidden again in both callbacks.
        loadMoreLayout.setVisibility(View.VISIBLE);
        // Keeps the page number this request was made with, so the response can be compared with
        // pageNumber once it arrives.
        final int requestedPage = pageNumber;
        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
        Call<List<BackgroundItem>> call = apiService.getAllRingtones("downloads", pageNumber);
        call.enqueue(new Callback<List<BackgroundItem>>() {
            @Override
            public void onResponse(Call<List<BackgroundItem>> call, Response<List<BackgroundItem>> response) {
                // A page that a refresh or retry has since restarted from is not appended.
                if (response.isSuccessful() && requestedPage == pageNumber) {
                    // For an empty page, pageNumber and canLoadMore are left as they are, which
                    // stops further paging.
                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            items.add(response.body().get(i));
                            if (adsEnabled) {
                                // every adInterval items, insert an item of type 4 as an ad slot
                                adCounter++;
                                if (adCounter == adInterval) {
                                    adCounter = 0;
                                    BackgroundItem backgroundItem = new BackgroundItem();
                                    backgroundItem.setViewType(4);
                                    items.add(backgroundItem);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Once a page is appended, the next loadMore asks for the following page.
                        pageNumber++;
                        // Paging re-arms after a non-empty page or a network failure. An empty
                        // page or an error response leaves canLoadMore false, so scrolling
                        // requests nothing more until a refresh or retry sets it back.
                        canLoadMore = true;
                    }
                }
                // The footer is hidden for every response, whether or not it was appended.
                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<BackgroundItem>> call, Throwable t) {
                // The same page is asked for again on the next scroll.
                canLoadMore = true;
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    private void loadFirstPage() {
        // All three content states are hidden while the refresh spinner shows. Each callback path
        // then makes exactly one of them visible.
        recyclerView.setVisibility(View.GONE);
        emptyImageView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);
        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
        Call<List<BackgroundItem>> call = apiService.getAllRingtones("downloads", pageNumber);
        call.enqueue(new Callback<List<BackgroundItem>>() {
            @Override
            public void onResponse(Call<List<BackgroundItem>> call, Response<List<BackgroundItem>> response) {
                // Called with every response, before and whatever the success check decides.
                ApiClient.sendInstallRecord(getActivity(), response);
                if (response.isSuccessful()) {
                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            items.add(response.body().get(i));
                            if (adsEnabled) {
                                // every adInterval items, insert an item of type 4 as an ad slot
                                adCounter++;
                                if (adCounter == adInterval) {
                                    adCounter = 0;
                                    BackgroundItem backgroundItem = new BackgroundItem();
                                    backgroundItem.setViewType(4);
                                    items.add(backgroundItem);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // After the first page this becomes 1, so the first loadMore asks for page
                        // 1.
                        pageNumber++;
                        isLoaded = true;
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyImageView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyImageView.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyImageView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<BackgroundItem>> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                emptyImageView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the player and every row are returned to a stopped,
        // unselected state.
        resetAdapterState();
    }

    public void resetAdapterState() {
        player.b(false);
        player.j();
        // Clears the selected and playing flags on every entry, ad slots of type 4 included,
        // before the adapter redraws.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
            items.get(i).setPlaying(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first page loads lazily once the fragment's view exists and it becomes visible, and
        // only while nothing has loaded yet and no first page is pending.
        if (isVisibleToUser) {
            // swipeRefreshLayout is null until onCreateView has bound the views. While it is
            // refreshing, a first-page request is already running, and loadFirstPage turns
            // refreshing on itself.
            if (!isLoaded && swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                loadFirstPage();
            }
        }
    }
}
