/*
 * Lists downloaded items kept in DownloadStore, with playback through a player that onCreateView
 * builds and passes, along with its helper objects, into DownloadAdapter. loadDownloads reads the
 * stored items and keeps only those whose file still exists on disk. It writes that filtered list
 * back to the store and then shows either the list or an empty image. It runs from onCreateView,
 * visibility hints, the swipe gesture and the retry button. onPause calls stopPlayback, which
 * clears each item's playing and selected flags. The player lasts from onCreateView until
 * onDestroyView.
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
import com.ixdera.model.BackgroundItem;
import com.ixdera.model.Slide;
import com.ixdera.storage.DownloadStore;
import com.ixdera.util.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vodaphonemusics.callertuness.setvodatunes.R;

public class DownloadsFragment extends Fragment {
    private View rootView;

    private GridLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private DownloadAdapter adapter;
    private RecyclerView recyclerView;
    private boolean loading;
    private Integer pageIndex = 0;
    /**
     * Never set to true in this class, so every setUserVisibleHint(true) after the view exists
     * reloads from the store.
     */
    private Boolean dataLoaded = false;
    private Button retryButton;
    private ImageView emptyImage;
    /**
     * Shared by reference with the adapter; it is only cleared and refilled in place, so the
     * adapter keeps seeing the current items.
     */
    private List<BackgroundItem> downloadItems = new ArrayList<>();
    private List<Slide> slides = new ArrayList<>();
    private Integer offset = 0;
    /**
     * Handed to the adapter as -1 when it is built. Integer is immutable, so later reassigning
     * this field would not change what the adapter holds.
     */
    private Integer selectedIndex = -1;
    private Integer lastProgress = 0;
    /**
     * Never assigned in this class, so the adapter receives null for it.
     */
    private r mediaSource;
    private k.a_2 defaultDataSourceFactory;
    private c.e.b.a.q0.f_2.a_2 trackSelectionFactory;
    private j_2 extractorsFactory;
    private Handler handler;
    /**
     * Built in onCreateView before initViews runs, so the adapter receives the player instance
     * rather than null.
     */
    private f0 player;
    private d0 renderersFactory;
    private c.e.b.a.r0.f_2 bandwidthMeter;
    private p loadControl;
    private c.e.b.a.q0.h_2 trackSelector;
    private Boolean fbNative = false;
    private Integer fbItemsBWAds = 0;
    private Boolean isSubscribed = false;

    /**
     * Runs on every pause, so playback stops and the item flags are cleared each time the screen
     * leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();

        stopPlayback();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads while dataLoaded is false, once the view exists; both lists are emptied first.
        if (isVisibleToUser && dataLoaded == false && swipeRefresh != null) {
            slides.clear();
            downloadItems.clear();
            loadDownloads();
        }
    }

    /**
     * Both handlers set pageIndex and offset to 0 and loading to true before reloading;
     * loadDownloads reads none of these fields.
     */
    private void setListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                offset = pageIndex;
                loading = true;
                slides.clear();
                downloadItems.clear();
                loadDownloads();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 0;
                offset = pageIndex;
                loading = true;
                slides.clear();
                downloadItems.clear();
                loadDownloads();
            }
        });
    }

    /**
     * Runs entirely on the calling thread. The store read, file check, save and view updates all
     * happen between the two setRefreshing calls.
     */
    private void loadDownloads() {
        swipeRefresh.setRefreshing(true);

        DownloadStore downloadStore = new DownloadStore(getActivity().getApplicationContext());

        List<BackgroundItem> items = downloadStore.getAll();
        // A null from getAll is treated as no items, so saveAll then writes an empty list back.
        if (items == null)
            items = new ArrayList<>();

        // Cleared here as well as by the callers, so the direct call from onCreateView also starts
        // from an empty list.
        downloadItems.clear();

        for (int i = 0; i < items.size(); i++) {
            // Check if file exists or not
            File file = new File(items.get(i).getFilePath());

            // For example, if 4 items are stored and 1 file has been deleted, 3 items reach
            // downloadItems. Those 3 are what saveAll writes back, so the missing entry leaves the
            // store for good.
            if (file.exists()) {
                BackgroundItem item = items.get(i);

                downloadItems.add(item);
            }
        }

        // Store back only the entries whose file still exists
        ArrayList<BackgroundItem> backupArrayList = new ArrayList<>();
        // Copied into a separate ArrayList, so the store receives a list that the adapter does not
        // share.
        for (int i = 0; i < downloadItems.size(); i++) {
            backupArrayList.add(downloadItems.get(i));
        }

        downloadStore.saveAll(backupArrayList);

        if (downloadItems.size() != 0) {
            adapter.notifyDataSetChanged();
            emptyImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        swipeRefresh.setRefreshing(false);
    }

    /**
     * Must run after onCreateView has built the player and its helper objects, because the adapter
     * takes them when it is constructed. parseInt throws NumberFormatException if the
     * items-between-ads string is not a whole number.
     */
    public void initViews() {
        if (getResources().getString(R.string.FACEBOOK_ADS_ENABLED_NATIVE).equals("true")) {
            fbNative = true;
            fbItemsBWAds = Integer.parseInt(getResources().getString(R.string.FACEBOOK_ADS_ITEM_BETWWEN_ADS));
        }

        if (new Preferences(getActivity().getApplicationContext()).getString("SUBSCRIBED").equals("TRUE")) {
            isSubscribed = false;
        }

        RelativeLayout relativeLayout = rootView.findViewById(R.id.relative_layout_download_fragment);

        swipeRefresh = rootView.findViewById(R.id.swipe_refreshl_download_fragment);
        emptyImage = rootView.findViewById(R.id.image_view_empty);
        recyclerView = rootView.findViewById(R.id.recycle_view_download_fragment);
        RelativeLayout loading_page = rootView.findViewById(R.id.relative_layout_load_more);
        LinearLayout errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        retryButton = rootView.findViewById(R.id.button_try_again);

        // The isTablet resource chooses two columns on tablets and one on other devices.
        if (getResources().getBoolean(R.bool.isTablet)) {
            layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        }

        adapter = new DownloadAdapter(downloadItems, slides, getActivity(), player, mediaSource, trackSelectionFactory, defaultDataSourceFactory, extractorsFactory, handler, renderersFactory, bandwidthMeter, loadControl, trackSelector, selectedIndex, false, true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Public, but it needs player and adapter, which exist only after onCreateView. It resets the
     * flags on every item and then notifies the adapter once.
     */
    public void stopPlayback() {
        player.b(false);
        player.j();

        for (int i = 0; i < downloadItems.size(); i++) {
            downloadItems.get(i).setPlaying(false);
            downloadItems.get(i).setSelected(false);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: each helper is built before the object that takes it, and the player
        // before initViews hands everything to the adapter. Each new view gets its own player.
        renderersFactory = new g_2(getActivity());
        bandwidthMeter = new o();
        trackSelectionFactory = new c.e.b.a.q0.a_2.a_3(bandwidthMeter);
        trackSelector = new c.e.b.a.q0.c_2(trackSelectionFactory);
        loadControl = new c.e.b.a.e_2();
        player = c.e.b.a.j_2.a(getContext(), renderersFactory, trackSelector, loadControl);
        defaultDataSourceFactory = new q(getActivity(), "ExoplayerDemo");
        extractorsFactory = new c.e.b.a.l0.e_2();
        handler = new Handler();
        rootView = inflater.inflate(R.layout.fragment_download, container, false);

        initViews();

        setListeners();

        // A pager may have marked this tab visible before its view existed.
        if (getUserVisibleHint() && dataLoaded == false) {
            loadDownloads();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is built with the view, so it is released with it.
        player.k();
    }
}
