/*
 * Shows a one-column list built from two chained network requests. The tag request adds one header
 * item of view type 2 when it returns tags. It is followed by the category request, which appends
 * one view-type-1 item per category. The swipe gesture, the retry button, visibility hints and
 * onCreateView all go through refresh into loadTags, and loadCategories runs only after a
 * successful tag response. listItems and tags are shared with the adapter, so each change to them
 * is followed by notifyDataSetChanged. A showing swipe spinner marks a pending load, and the
 * visibility hint will not start another while it shows.
 */
package com.ixdera.home;

import android.os.Bundle;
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

import com.ixdera.adapter.CategoryAdapter;
import com.ixdera.api.ApiClient;
import com.ixdera.api.ApiService;
import com.ixdera.model.Category;
import com.ixdera.model.Tag;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import vodaphonemusics.callertuness.setvodatunes.R;

public class CategoriesFragment extends Fragment {
    private View rootView;

    private GridLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private CategoryAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView emptyImage;
    private Button retryButton;
    private LinearLayout errorLayout;

    /**
     * Becomes true only after a successful category response, whether empty or not. Nothing in
     * this class sets it back to false, so automatic loads from visibility hints stop after that,
     * while swipe and retry still reload.
     */
    private boolean dataLoaded;

    /**
     * The same list object is handed to the adapter in initViews and is only cleared and refilled
     * in place, never replaced, so the adapter always sees the current contents.
     */
    private List<Category> listItems = new ArrayList<>();
    /**
     * Also handed to the adapter; it holds the tags from the last successful tag response and is
     * filled before the header item is added.
     */
    private List<Tag> tags = new ArrayList<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // dataLoaded turns true only in loadCategories, so after a failed load the next
        // setUserVisibleHint(true) call tries again, once the view exists and no load is pending.
        if (isVisibleToUser && dataLoaded == false && swipeRefresh != null && !swipeRefresh.isRefreshing()) {
            refresh();
        }
    }

    /**
     * Must run after initViews, since swipeRefresh and retryButton stay null until the views are
     * looked up.
     */
    private void setListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    /**
     * Looks up every view from rootView, so onCreateView must inflate the layout first. A grid
     * with one vertical column lays its items out like a plain list.
     */
    private void initViews() {
        RelativeLayout relativeLayout = rootView.findViewById(R.id.relative_layout_categories_fragment);

        swipeRefresh = rootView.findViewById(R.id.swipe_refreshl_categories_fragment);
        emptyImage = rootView.findViewById(R.id.image_view_empty);
        recyclerView = rootView.findViewById(R.id.recycle_view_categories_fragment);
        RelativeLayout loading_page = rootView.findViewById(R.id.relative_layout_load_more);

        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        retryButton = rootView.findViewById(R.id.button_try_again);

        layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);

        // The adapter gets the very lists the request callbacks fill, so a notifyDataSetChanged
        // after each change is all it needs.
        adapter = new CategoryAdapter(listItems, tags, getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Empties both lists and notifies the adapter before the request, so old rows vanish at once.
     * enqueue returns straight away and the callbacks run later; only a successful response leads
     * on to loadCategories.
     */
    private void loadTags() {
        tags.clear();
        listItems.clear();
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        swipeRefresh.setRefreshing(true);

        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
        Call<List<Tag>> call = apiService.getAllTags();
        call.enqueue(new Callback<List<Tag>>() {
            @Override
            public void onResponse(Call<List<Tag>> call, Response<List<Tag>> response) {
                // Called before isSuccessful is checked, so it receives error responses as well as
                // successful ones.
                ApiClient.sendInstallRecord(getActivity(), response);
                if (response.isSuccessful()) {
                    // An empty tag list adds no header, yet categories are still requested. For
                    // example, 0 tags and 5 categories gives 5 rows, while 3 tags and 5 categories
                    // gives 6: the header plus 5.
                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            tags.add(response.body().get(i));
                        }

                        // Header row holding the tags
                        Category category = new Category();
                        category.setViewType(2);
                        listItems.add(category);
                    }
                    adapter.notifyDataSetChanged();
                    loadCategories();
                } else {
                    // A failed tag response ends the chain here. Categories are not requested and
                    // dataLoaded stays false. The spinner is stopped, so a later visibility hint
                    // can start a new load.
                    recyclerView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<Tag>> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Called only from the success path in loadTags. It appends after any header item already in
     * listItems and does not clear the list itself.
     */
    private void loadCategories() {
        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
        Call<List<Category>> call = apiService.getAllCategories();
        call.enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                if (response.isSuccessful()) {
                    // On a successful but empty result, the empty image replaces the list, even if
                    // a tag header item is already in listItems.
                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            // Only id, title and image are copied into a fresh item marked view
                            // type 1.
                            Category category = new Category();
                            category.setId(response.body().get(i).getId());
                            category.setTitle(response.body().get(i).getTitle());
                            category.setImage(response.body().get(i).getImage());
                            category.setViewType(1);
                            listItems.add(category);
                        }
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    }

                    // Set for both empty and non-empty results, so an empty list is not refetched
                    // on the next setUserVisibleHint(true) call.
                    dataLoaded = true;

                } else {
                    // An error response leaves dataLoaded false, so the next visibility hint tries
                    // the whole chain again.
                    recyclerView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }

                // The spinner is stopped after both successful and error responses, which closes
                // the load that loadTags started.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);

                swipeRefresh.setRefreshing(false);
            }
        });
    }

    private void refresh() {
        // Also resets visibility so the list shows while loading; loadTags clears the lists
        // again.
        listItems.clear();
        recyclerView.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        swipeRefresh.setRefreshing(true);

        // The spinner is already showing here, so a visibility hint that arrives during the
        // request will not start a second load.
        loadTags();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container adds it.
        rootView = inflater.inflate(R.layout.fragment_categories, container, false);

        // initViews must come before setListeners and refresh, because both use the views and the
        // adapter it sets up.
        initViews();

        setListeners();

        // A pager may have marked this tab visible before its view existed.
        if (getUserVisibleHint() && dataLoaded == false) {
            refresh();
        }

        return rootView;
    }
}
