/*
 * Holds one selectable category card in a RecyclerView row. A click flips the category's selected
 * flag and the row's check mark together, then reports the category to a listener.
 */
package com.ixdera.adapter;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdera.model.Category;

import vodaphonemusics.callertuness.setvodatunes.R;

public class SelectableItemHolder extends RecyclerView.ViewHolder {
    CardView cardView;
    CheckedTextView checkedText;
    Category item;
    SelectionListener listener;
    TextView titleView;

    /**
     * Receives the clicked category after its selected flag has already been updated, so the
     * callback reads the new state rather than the old one.
     */
    public interface SelectionListener {
        void onItemSelected(Category category);
    }

    public SelectableItemHolder(View itemView, SelectionListener listener) {
        super(itemView);
        this.listener = listener;
        cardView = itemView.findViewById(R.id.card_view_category_item_select);
        checkedText = itemView.findViewById(R.id.checked_text_item);
        titleView = itemView.findViewById(R.id.text_view_item_category_item_select);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deselect only when the item is already selected and the view type is 2
                // (multi-select). Any other click selects it, even one on an already selected item.
                if(item.isSelected() && getItemViewType() == 2){
                    setChecked(false);
                }
                else {
                    setChecked(true);
                }
                // This runs after setChecked, so the listener always sees the selection as it is
                // after the click. The item field must already be assigned when the card is
                // clicked, or both the check above and this call fail.
                SelectableItemHolder.this.listener.onItemSelected(SelectableItemHolder.this.item);
            }
        });
    }

    /**
     * Keeps the model flag and the visible check mark in step, so neither can disagree with the
     * other. The item must be non-null before this is called.
     */
    public void setChecked(boolean state) {
        item.setSelected(state);
        checkedText.setChecked(state);
    }
}
