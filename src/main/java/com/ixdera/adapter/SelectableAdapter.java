/*
 * Shows categories with check marks and tracks which are selected, in a single- or multi-select
 * mode fixed at construction. Each holder is given this adapter as its selection listener, so
 * selections it reports arrive at onItemSelected here. In single mode that method clears the other
 * selections and refreshes the list, and in both modes it then forwards the category to the
 * listener passed in. Selection state lives on the Category objects, and getSelectedItems reads it
 * back.
 */
package com.ixdera.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.ixdera.model.Category;

import vodaphonemusics.callertuness.setvodatunes.R;

public class SelectableAdapter extends RecyclerView.Adapter
        implements SelectableItemHolder.SelectionListener
{
    private boolean multiSelect = false;
    private final List<Category> items;
    SelectableItemHolder.SelectionListener listener;

    public SelectableAdapter(SelectableItemHolder.SelectionListener listener,
                             List<Category> items,
                             boolean isMultiSelect,
                             Activity activity)
    {
        this.listener = listener;
        multiSelect = isMultiSelect;
        // The list is copied, so later additions to or removals from the caller's list have no
        // effect here, though the Category objects themselves are shared.
        this.items =  new ArrayList<Category>();
        for (final Category model : items)
            this.items.add(model);
    }

    @Override
    public int getItemCount()
    {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 2 = multi select, 1 = single select
        if (multiSelect) {
            return 2;
        } else {
            return 1;

        }
    }

    public List<Category> getSelectedItems()
    {
        // Walks items in order and returns a new list, which is empty when nothing is selected.
        List<Category> selectedItems = new ArrayList<Category>();
        for (final Category categoryModel : this.items)
        {
            if (categoryModel.isSelected())
            {
                selectedItems.add(categoryModel);
            }
        }
        return selectedItems;
    }


    @Override
    public void onItemSelected(Category category)
    {
        // In single-select mode every other selected category is cleared, and the tapped one is
        // marked only if it already reports itself selected. For example, with A selected and B
        // tapped and selected, A becomes unselected and B stays selected.
        if(!multiSelect) {
            for (final Category model : this.items) {
                if (model.equals(category) == false && model.isSelected()) {
                    model.setSelected(false);
                } else if (model.equals(category) == true && category.isSelected()) {
                    model.setSelected(true);
                }
            }
            // Rebinding all rows makes each check mark match the updated flags.
            notifyDataSetChanged();
        }

        // Multi-select skips the loop above and only forwards the selection.
        this.listener.onItemSelected(category);
    }

    @Override
    public SelectableItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is ignored; both modes inflate the same layout.
        final View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_select, parent, false);
        return new SelectableItemHolder(inflatedView, this);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        final SelectableItemHolder holder = (SelectableItemHolder) viewHolder;
        final Category item = this.items.get(position);
        final String title = item.getTitle();

        holder.titleView.setText(title);


        // The check mark drawable is resolved from the current theme: the multiple-choice
        // indicator for multi-select, the single-choice one otherwise.
        if (multiSelect) {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = holder.checkedText.getContext().getTheme();
            theme.resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, typedValue, true);
            @DrawableRes
            int checkMarkDrawableResId = typedValue.resourceId;
            holder.checkedText.setCheckMarkDrawable(checkMarkDrawableResId);
        }else{
                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = holder.checkedText.getContext().getTheme();
                theme.resolveAttribute(android.R.attr.listChoiceIndicatorSingle, typedValue, true);
                @DrawableRes int checkMarkDrawableResId = typedValue.resourceId;
                holder.checkedText.setCheckMarkDrawable(checkMarkDrawableResId);
        }

        holder.item = item;
        // The check state comes from the item's own selected flag, so a recycled holder shows the
        // state of its new item.
        holder.setChecked(holder.item.isSelected());
    }
}
