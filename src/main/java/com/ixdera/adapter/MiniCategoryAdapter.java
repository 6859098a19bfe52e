/*
 * Shows categories as compact cards in a RecyclerView, each with a title in a custom font and an
 * image loaded by Picasso. The view type comes from each Category; onCreateViewHolder builds a
 * holder only for type 1, using the item_category_mini layout, and onBindViewHolder binds only
 * type 1. Tapping a card opens the category screen with the category's id and title.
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
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.ixdera.model.Category;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_CategoryActivity;

import java.util.List;

import vodaphonemusics.callertuness.setvodatunes.R;

public class MiniCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Category> categories;
    private Activity activity;
    public MiniCategoryAdapter(List<Category> categories, Activity activity){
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
        // For any view type other than 1, this null is returned.
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // only view type 1 (category card) is supported here
        switch (viewType) {
            case 1:
                View v1 = inflater.inflate(R.layout.item_category_mini, parent, false);
                viewHolder = new MiniCategoryViewHolder(v1);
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
                MiniCategoryViewHolder mainHolder= (MiniCategoryViewHolder) holder;

                // The font is loaded from assets again on each bind.
                Typeface custom_font = Typeface.createFromAsset(activity.getAssets(), "Pattaya-Regular.ttf");
                mainHolder.title.setTypeface(custom_font);
                mainHolder.getTitleView().setText(categories.get(position).getTitle());

                // If loading fails, the placeholder drawable is shown; no placeholder is set while
                // the load is in progress.
                RequestCreator builder = Picasso.with(activity.getApplicationContext()).load(categories.get(position).getImage());
                builder.error(R.drawable.placeholder);
                builder.into(mainHolder.image);

                mainHolder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is fixed at bind time; if the list no longer has that index
                        // when the tap arrives, the IndexOutOfBoundsException is caught and
                        // nothing opens.
                        try {
                            Intent intent=new  Intent(activity.getApplicationContext(), vodaphone_CategoryActivity.class);
                            intent.putExtra("id",categories.get(position).getId());
                            intent.putExtra("title",categories.get(position).getTitle());
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.enter, R.anim.exit);

                        }catch (IndexOutOfBoundsException e){
                        }

                    }
                });
                break;

        }
    }


    /**
     * Looks up the same view ids as the full category row, but within the mini layout.
     */
    public static class MiniCategoryViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private final ImageView image;
        private CardView card;

        public MiniCategoryViewHolder(View itemView) {
            super(itemView);

            card=itemView.findViewById(R.id.card_view_item_category);
            title=itemView.findViewById(R.id.text_view_item_category_title);
            image=itemView.findViewById(R.id.image_view_item_category_image);
        }

        public TextView getTitleView() {
            return title;
        }
    }
}
