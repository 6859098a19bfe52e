/*
 * Binds a list of tags to colored cards in a RecyclerView. Each card's color cycles by position
 * through the first five entries of a color resource array. A click opens the search activity with
 * the tag name as the query.
 */
package com.ixdera.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdera.model.Tag;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_SearchActivity;

import java.util.List;

import vodaphonemusics.callertuness.setvodatunes.R;

public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.TagViewHolder> {

    /**
     * This flag is only read here. While it is false, binding sets both the card color and the
     * click listener; the name is set in either case.
     */
    private Boolean colorized = false;
    private Activity activity;
    private List<Tag> tags;

    public TagListAdapter(List<Tag> tags, Activity activity) {
        this.tags = tags;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, final int position) {
        holder.nameView.setText(tags.get(position).getName());
        if(!colorized) {
            String[] colors = activity.getResources().getStringArray(R.array.colors);
            // cycle through the first five colors by position
            int colorNumber = 1;
            // Positions 0 to 4 give colorNumber 1 to 5, which maps to colors[0] through colors[4].
            // Position 5 wraps to 1, and position 7 gives 3. This equals position % 5 + 1, so the
            // colors array needs at least five entries.
            for (int i = 1; i < position + 1; i++) {
                colorNumber++;
                if (colorNumber > 5) {
                    colorNumber = 1;
                }
            }
            // Color.parseColor throws IllegalArgumentException if the chosen array entry is not a
            // parsable color string.
            holder.cardView.setCardBackgroundColor(Color.parseColor(colors[colorNumber - 1]));
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured when the card is bound. If the list has shrunk
                    // since then, get throws and the catch turns the click into a no-op.
                    try {
                        Intent startIntent = new Intent(activity, vodaphone_SearchActivity.class);
                        startIntent.putExtra("query", tags.get(position).getName());
                        activity.startActivity(startIntent);
                        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
                    } catch (IndexOutOfBoundsException ex) {
                    }
                }
            });
        }
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent applies its layout params, but the row is not attached,
        // because RecyclerView attaches it itself.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false);
        return new TagListAdapter.TagViewHolder(rowView);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder{
        public CardView cardView;
        public TextView nameView;

        public TagViewHolder(View rowView) {
            super(rowView);
            cardView = rowView.findViewById(R.id.card_view_tag_item_global);
            nameView = rowView.findViewById(R.id.text_view_item_tag_item);
        }
    }
}
