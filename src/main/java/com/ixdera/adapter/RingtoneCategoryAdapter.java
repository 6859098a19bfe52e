/*
 * Lists categories as text-only cards, each showing the category title. Tapping a card starts the
 * category screen with the category's id and title as extras and swaps in the enter and exit
 * animations. Every row uses the item_category_ringtone layout, so there is a single view type.
 */
package com.ixdera.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdera.model.Category;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_CategoryActivity;

import java.util.List;

import vodaphonemusics.callertuness.setvodatunes.R;

public class RingtoneCategoryAdapter extends RecyclerView.Adapter<RingtoneCategoryAdapter.RingtoneViewHolder> {

    private List<Category> categories;
    private Activity activity;

    public RingtoneCategoryAdapter(List<Category> categories, Activity activity) {
        this.categories = categories;
        this.activity = activity;
    }

    @Override
    public RingtoneCategoryAdapter.RingtoneViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View listItemTile = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_category_ringtone, parent, false);
        return new RingtoneViewHolder(listItemTile);
    }

    @Override
    public void onBindViewHolder(RingtoneViewHolder holder, final int position) {

        // Only the title is bound; no image is loaded for these rows.
        holder.title.setText(this.categories.get(position).getTitle());

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built on the application context, while startActivity and the
                // transition are called on the activity itself.
                Intent intent = new Intent(activity.getApplicationContext(), vodaphone_CategoryActivity.class);
                intent.putExtra("id", categories.get(position).getId());
                intent.putExtra("title", categories.get(position).getTitle());
                activity.startActivity(intent);

                activity.overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    /**
     * Exposes the card, which receives the click, and the title view as public fields.
     */
    public class RingtoneViewHolder extends RecyclerView.ViewHolder{

        public CardView card;
        public TextView title;

        public RingtoneViewHolder(View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.card_view_category_item_global);
            title= itemView.findViewById(R.id.text_view_item_category_item);
        }
    }
}
