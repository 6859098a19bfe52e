/*
 * Shows a home list that a chain of three network calls fills and that scrolling then pages
 * further. A load starts with getSlides; its success leads to getPopularCategories, and that call
 * leads to the first getAllRingtones page whether it succeeds or fails. Each step appends data or
 * marker rows to the shared items list that the adapter draws. The adapter also gets the player
 * and its factories built in onCreateView, plus the slides and featured lists, which are filled
 * and cleared in place and never reassigned. Refresh and retry clear the lists and counters and
 * run the chain again from slides.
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
import c.e.b.a.l0.j_2;
import c.e.b.a.o0.r;
import c.e.b.a.p;
import c.e.b.a.q0.h_2;
import c.e.b.a.r0.k;
import c.e.b.a.r0.o;
import c.e.b.a.r0.q;

import com.ixdera.adapter.DownloadAdapter;
import com.ixdera.api.ApiClient;
import com.ixdera.api.ApiService;
import com.ixdera.model.BackgroundItem;
import com.ixdera.model.Category;
import com.ixdera.model.Slide;
import com.ixdera.util.Preferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import vodaphonemusics.callertuness.setvodatunes.R;

public class HomeFragment extends Fragment {

    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView emptyImageView;
    private RecyclerView recyclerView;
    private RelativeLayout loadMoreLayout;
    private LinearLayout errorLayout;
    private Button retryButton;
    private GridLayoutManager gridLayoutManager;
    private DownloadAdapter adapter;
    /**
     * Next page to ask getAllRingtones for. It starts at 0 and goes up by one after each non-empty
     * page, so the first scroll load asks for page 1.
     */
    private Integer pageNumber = 0;
    private int totalItemCount;
    /**
     * Set true only after a non-empty first page. The fragment's lists outlive its view, so when
     * onCreateView runs again it skips the load chain and the new adapter draws the kept rows.
     */
    private Boolean hasLoaded = false;
    private int visibleItemCount;
    private int firstVisibleItem;
    /**
     * Gate for scroll paging. It is cleared when a page request starts, so more scroll events send
     * no duplicate request. It is set again only on a non-empty success or a network failure.
     */
    private boolean canLoadMore = true;
    /**
     * Rows for the adapter. Fetched items are mixed with marker rows that carry only a view type:
     * 2 for slides, 5 for featured categories and 4 for an ad slot.
     */
    private List<BackgroundItem> items = new ArrayList<>();
    private List<Slide> slides = new ArrayList<>();
    private List<Category> featuredItems = new ArrayList<>();
    private Integer selectedPosition = -1;
    /**
     * Counts fetched items since the last ad slot and carries over between pages. With an interval
     * of 8, a page of 5 and then another page of 5 put the ad after the third item of the second
     * page.
     */
    private Integer adCounter = 0;

    // player and its parts
    private f0 player;
    private r mediaSource;
    private c.e.b.a.q0.f_2.a_2 trackSelectionFactory;
    private k.a_2 dataSourceFactory;
    private j_2 extractorsFactory;
    private Handler handler;
    private d0 renderersFactory;
    private c.e.b.a.r0.f_2 bandwidthMeter;
    private p loadControl;
    private c.e.b.a.q0.h_2 trackSelector;

    /**
     * The default of 8 is replaced from a string resource when native ads are turned on in
     * initViews.
     */
    private Integer adInterval = 8;
    private Boolean adsEnabled = false;

    @Override
    public void onPause() {
        super.onPause();
        // Resets playback state each time onPause is called on this fragment.
        refreshAdapter();
    }

    /**
     * Calls into the player, then clears the selected and playing flags on every item and redraws,
     * so no row is left marked as active. It needs the player and adapter that onCreateView
     * builds.
     */
    public void refreshAdapter()
    {
        player.b(false);
        player.j();
        for (int i=0;  i<items.size(); i++)
        {
            items.get(i).setSelected(false);
            items.get(i).setPlaying(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (hasLoaded) {

            }
        }
    }

    /**
     * The player and its factories are built first because initViews hands all of them to the
     * adapter. The views are then bound, the listeners attached, and the load chain started unless
     * a first page is already held.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // player
        renderersFactory = new c.e.b.a.g_2(getActivity());
        bandwidthMeter = new o();
        trackSelectionFactory = new c.e.b.a.q0.a_2.a_3(bandwidthMeter);
        trackSelector = new c.e.b.a.q0.c_2(trackSelectionFactory);
        loadControl = new c.e.b.a.e_2();
        player = c.e.b.a.j_2.a(getContext(), renderersFactory, trackSelector, loadControl);
        dataSourceFactory = new q(getActivity(), "ExoplayerDemo");
        extractorsFactory = new c.e.b.a.l0.e_2();
        handler = new Handler();

        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews();
        setListeners();
        if (!hasLoaded) {
            loadSlides();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is built with the view, so it is released with it.
        player.k();
    }


    /**
     * Copies the id, title and image of each category into a new Category with view type 1. A
     * single type 5 marker row for the whole group is added only when the list is non-empty.
     * loadInitialItems runs after a success, an error response or a failure, so a missing featured
     * section never blocks the main list.
     */
    private void loadFeaturedItems()
    {
        ApiClient.getRetrofit().create(ApiService.class).getPopularCategories().enqueue(new Callback<List<Category>>() {
           @Override
           public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {

               if (response.isSuccessful()) {
                   if (response.body().size() != 0) {
                       for (int i=0; i<response.body().size(); i++){
                           Category category = new Category();
                           category.setId(response.body().get(i).getId());
                           category.setTitle(response.body().get(i).getTitle());
                           category.setImage(response.body().get(i).getImage());
                           category.setViewType(1);
                           featuredItems.add(category);
                       }
                       BackgroundItem backgroundItem = new BackgroundItem();
                       backgroundItem.setViewType(5);
                       items.add(backgroundItem);
                   }
               }
               loadInitialItems();
           }

           @Override
           public void onFailure(Call<List<Category>> call, Throwable t) {
               loadInitialItems();
           }
       });
    }


    private void setListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked, so an upward scroll never starts a page load.
                if (dy > 0) {
                    firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                    totalItemCount = gridLayoutManager.getItemCount();
                    visibleItemCount = gridLayoutManager.getChildCount();
                    if (canLoadMore) {
                        // Example: first visible 10, 6 children on screen and 16 items in total
                        // give 16 >= 16. The last row is in view, so the next page is fetched.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                            canLoadMore = false;
                            loadMoreItems();
                        }
                    }
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging and ad counting are reset and every list is emptied before loadSlides.
                // Each step of the chain appends, so skipping this would duplicate rows.
                adCounter = 0;
                pageNumber = 0;
                canLoadMore = true;
                slides.clear();
                items.clear();
                featuredItems.clear();
                loadSlides();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reset as pull to refresh, started from the button in the error layout.
                adCounter = 0;
                pageNumber = 0;
                canLoadMore = true;
                slides.clear();
                items.clear();
                featuredItems.clear();
                loadSlides();
            }
        });

    }


    private void initViews() {
        // Native ads turn on when this string resource equals "true". The interval resource must
        // then parse as an integer, or parseInt throws.
        if (getResources().getString(R.string.FACEBOOK_ADS_ENABLED_NATIVE).equals("true")) {
            adsEnabled = true;
            adInterval = Integer.parseInt(getResources().getString(R.string.FACEBOOK_ADS_ITEM_BETWWEN_ADS));
        }

        // Checked after the resource, so a stored subscription value of "TRUE" turns ads off
        // whatever the resource says.
        if (new Preferences(getActivity().getApplicationContext()).getString("SUBSCRIBED").equals("TRUE")) {
            adsEnabled = false;
        }

        RelativeLayout relativeLayout = rootView.findViewById(R.id.relative_layout_home_fragment);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refreshl_home_fragment);
        emptyImageView = rootView.findViewById(R.id.image_view_empty);
        recyclerView = rootView.findViewById(R.id.recycle_view_home_fragment);
        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        retryButton = rootView.findViewById(R.id.button_try_again);

        // Tablets get two columns, and position 0 spans both. When slides came back, position 0 is
        // the slide marker row. Otherwise the first featured or fetched row takes the full width.
        if (getResources().getBoolean(R.bool.isTablet)) {
            gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return 2; // slides span over 2 columns
                    } else {
                        return 1;
                    }
                }
            });
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        }


        // Every later change to these lists is followed by notifyDataSetChanged on this one
        // adapter rather than by building a new one.
        adapter = new DownloadAdapter(items, slides, getActivity(), player, mediaSource,
                trackSelectionFactory, dataSourceFactory, extractorsFactory, handler,
                renderersFactory, bandwidthMeter, loadControl, trackSelector, selectedPosition,
                false, null, featuredItems
                );
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Shows the footer spinner, asks for the current page, and hides the footer again on every
     * outcome.
     */
    private void loadMoreItems() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        // Captured so the response can be matched against the page number that was current when
        // the request was sent.
        final int requestedPage = pageNumber;
        ApiClient.getRetrofit().create(ApiService.class).getAllRingtones("created", pageNumber).enqueue(new Callback<List<BackgroundItem>>() {
            @Override
            public void onResponse(Call<List<BackgroundItem>> call, Response<List<BackgroundItem>> response) {
                // A page that a refresh or retry has since restarted from is not appended.
                if (response.isSuccessful() && requestedPage == pageNumber) {
                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            items.add(response.body().get(i));
                            if (adsEnabled) {
                                adCounter++;
                                if (adCounter == adInterval) {
                                    adCounter = 0;
                                    // native ad slot after every adInterval items
                                    BackgroundItem backgroundItem = new BackgroundItem();
                                    backgroundItem.setViewType(4);
                                    items.add(backgroundItem);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Advanced only on a non-empty success, so a failed page is asked for
                        // again with the same number on the next scroll; an empty page or an
                        // error response leaves paging stopped until refresh or retry.
                        pageNumber = pageNumber + 1;
                        canLoadMore = true;
                    }
                }
                loadMoreLayout.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<List<BackgroundItem>> call, Throwable t) {
                // A network failure reopens paging without changing pageNumber, so the next scroll
                // to the end asks for the same page again.
                canLoadMore = true;
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the first page and picks which view to show: the list on a non-empty page, the empty
     * image on an empty page, or the error layout on an error response or failure. The refresh
     * spinner stops in every case. Marker rows added by the earlier steps stay in items even when
     * the empty image is shown.
     */
    private void loadInitialItems() {
        ApiClient.getRetrofit().create(ApiService.class).getAllRingtones("created", pageNumber).enqueue(new Callback<List<BackgroundItem>>() {
            @Override
            public void onResponse(Call<List<BackgroundItem>> call, Response<List<BackgroundItem>> response) {
                if (response.isSuccessful()) {
                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            items.add(response.body().get(i));
                            if (adsEnabled) {
                                adCounter++;
                                if (adCounter == adInterval) {
                                    adCounter = 0;
                                    // native ad slot after every adInterval items
                                    BackgroundItem backgroundItem = new BackgroundItem();
                                    backgroundItem.setViewType(4);
                                    items.add(backgroundItem);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        pageNumber = pageNumber + 1;
                        // Only a non-empty first page marks the fragment as loaded. After an empty
                        // or failed page, hasLoaded stays false, so a rebuilt view loads again.
                        hasLoaded = true;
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

    /**
     * Starts the chain. It hides all three content views and turns on the refresh spinner, which
     * stays on until loadInitialItems or one of the error paths here stops it.
     */
    private void loadSlides() {
        recyclerView.setVisibility(View.GONE);
        emptyImageView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);
        ApiClient.getRetrofit().create(ApiService.class).getSlides().enqueue(new Callback<List<Slide>>() {
            @Override
            public void onResponse(Call<List<Slide>> call, Response<List<Slide>> response) {
                // Runs before the success check, so it also receives error responses.
                ApiClient.sendInstallRecord(getActivity(), response);
                if (response.isSuccessful()) {
                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            slides.add(response.body().get(i));
                        }

                        // One type 2 marker stands for all the slides. It is the first row because
                        // items was empty when the chain began.
                        BackgroundItem backgroundItem = new BackgroundItem();
                        backgroundItem.setViewType(2);
                        items.add(backgroundItem);
                    }
                    loadFeaturedItems();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyImageView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(Call<List<Slide>> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                emptyImageView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
