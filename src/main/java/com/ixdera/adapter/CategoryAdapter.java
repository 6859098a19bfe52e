/*
 * Fills a RecyclerView with two kinds of rows taken from a Category list. Type 1 rows are cards
 * with a title in a custom font and a Picasso-loaded image, and type 2 rows hold a nested
 * horizontal list of tags. getItemViewType reads the type from each Category, onCreateViewHolder
 * builds the matching holder and onBindViewHolder casts to it, so a category's view type decides
 * both its layout and its binding. Tapping a card opens the category screen with the category's id
 * and title as extras.
 */
package com.ixdera.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.ixdera.model.Category;
import com.ixdera.model.Tag;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_CategoryActivity;

import java.util.ArrayList;
import java.util.List;

import vodaphonemusics.callertuness.setvodatunes.R;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<Category> categories;
    /**
     * Defaults to an empty list, so the two-argument constructor leaves type 2 rows with no tags
     * to show.
     */
    private List<Tag> tags=new ArrayList<>();
    /**
     * Both fields are replaced on each bind of a type 2 row, so they hold whichever tag row was
     * bound last.
     */
    private TagListAdapter tagsAdapter;
    private LinearLayoutManager layoutManager;

    public CategoryAdapter(List<Category> categories, Activity activity){
        this.categories=categories;
        this.activity=activity;
    }
    public CategoryAdapter(List<Category> categories,List<Tag> tags, Activity activity){
        this.tags=tags;
        this.categories=categories;
        this.activity=activity;
    }

    @Override
    public int getItemViewType(int position) {
        return categories.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType is neither 1 nor 2, and that null is what gets returned.
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // 1 = category card, 2 = horizontal tag list
        switch (viewType) {
            case 1:
                View v1 = inflater.inflate(R.layout.item_category, parent, false);
                viewHolder = new CategoryViewHolder(v1);
                break;
            case 2:
                View v2 = inflater.inflate(R.layout.item_tags, parent, false);
                viewHolder = new TagsViewHolder(v2);
                break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                CategoryViewHolder mainHolder= (CategoryViewHolder) holder;

                // The font is created from assets on every bind of a card row.
                Typeface custom_font = Typeface.createFromAsset(activity.getAssets(), "Pattaya-Regular.ttf");
                mainHolder.title.setTypeface(custom_font);
                mainHolder.getTitleView().setText(categories.get(position).getTitle());

                // The image comes from the category's image value; if the load fails, the
                // placeholder drawable is shown instead.
                RequestCreator builder = Picasso.with(activity.getApplicationContext()).load(categories.get(position).getImage());
                builder.error(R.drawable.placeholder);
                builder.into(mainHolder.image);

                mainHolder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is captured when the row is bound; if the list has become
                        // shorter by the time of the tap, get throws and the catch below makes the
                        // tap do nothing.
                        try {
                            Intent intent=new  Intent(activity.getApplicationContext(), vodaphone_CategoryActivity.class);
                            intent.putExtra("id",categories.get(position).getId());
                            intent.putExtra("title",categories.get(position).getTitle());
                            activity.startActivity(intent);
                            // Called after startActivity so the enter and exit animations replace
                            // the default transition.
                            activity.overridePendingTransition(R.anim.enter, R.anim.exit);

                        }catch (IndexOutOfBoundsException e){
                        }

                    }
                });
                break;

            case 2:
                TagsViewHolder tagHolder= (TagsViewHolder) holder;
                // A new horizontal layout manager and TagListAdapter are built each time the row
                // is bound, both over the shared tags list.
                layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                tagsAdapter=new TagListAdapter(tags,activity);
                tagHolder.tagsRecycler.setHasFixedSize(true);
                tagHolder.tagsRecycler.setAdapter(tagsAdapter);
                tagHolder.tagsRecycler.setLayoutManager(layoutManager);
                tagsAdapter.notifyDataSetChanged();


                break;
        }
    }


    /**
     * Holds the card, title and image views of an item_category row; the card is the click target.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private final ImageView image;
        private CardView card;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            card=itemView.findViewById(R.id.card_view_item_category);
            title=itemView.findViewById(R.id.text_view_item_category_title);
            image=itemView.findViewById(R.id.image_view_item_category_image);
        }

        public TextView getTitleView() {
            return title;
        }
    }


    /**
     * Holds the inner RecyclerView that lays the tags out horizontally.
     */
    public static class TagsViewHolder extends RecyclerView.ViewHolder{
        private final RecyclerView tagsRecycler;
        public TagsViewHolder(View itemView) {
            super(itemView);
            tagsRecycler=itemView.findViewById(R.id.recycle_view_tags_items);
        }
    }

}
