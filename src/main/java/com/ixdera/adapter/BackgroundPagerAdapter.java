/*
 * Supplies ViewPager pages that each show one of seven background drawables, chosen by page
 * position alone. The item list only sets the page count. instantiateItem inflates
 * item_background, picks the drawable from the position and adds the view to the container, and
 * destroyItem removes that same view. Because the page view itself is returned as the key,
 * isViewFromObject can compare by identity, and POSITION_NONE makes the pager rebuild all pages
 * after notifyDataSetChanged.
 */
package com.ixdera.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import com.ixdera.model.BackgroundItem;

import vodaphonemusics.callertuness.setvodatunes.R;

/**
 * Background Adapter
 */
public class BackgroundPagerAdapter extends PagerAdapter {
    /**
     * Only its size is read, through getCount; the entries never affect what a page shows.
     */
    private final List<BackgroundItem> items;
    private final Context context;
    private LayoutInflater inflater;

    public BackgroundPagerAdapter(List<BackgroundItem> items,
                                  Context context) {
        this.items = items;
        this.context = context;

        // The inflater is fetched once here and reused by every instantiateItem call.
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
	public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
	public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false so the view can be added explicitly below and returned
        // as the page key.
        View view = inflater.inflate(R.layout.item_background,
                container, false);

        ImageView imgBackground = view
                .findViewById(R.id.imgBackground);

        // The loop leaves backgroundNumber equal to (position % 7) + 1. For example, position 0 gives 1,
        // position 6 gives 7, position 7 gives 1 and position 9 gives 3.
        int backgroundNumber = 1;

        // cycles through the seven backgrounds by page position
        for (int i = 1; i < position + 1; i++) {
            backgroundNumber++;
            if (backgroundNumber > 7) {
                backgroundNumber = 1;
            }
        }

        // backgroundNumber is always between 1 and 7 here, so exactly one case matches and every page gets a
        // background drawable.
        switch (backgroundNumber) {
            case 1:
                imgBackground.setBackgroundDrawable(this.context.getResources()
                        .getDrawable(R.drawable.bg_progress_item_1));
                break;
            case 2:
                imgBackground.setBackgroundDrawable(this.context.getResources()
                        .getDrawable(R.drawable.bg_progress_item_2));
                break;
            case 3:
                imgBackground.setBackgroundDrawable(this.context.getResources()
                        .getDrawable(R.drawable.bg_progress_item_3));
                break;
            case 4:
                imgBackground.setBackgroundDrawable(this.context.getResources()
                        .getDrawable(R.drawable.bg_progress_item_4));
                break;
            case 5:
                imgBackground.setBackgroundDrawable(this.context.getResources()
                        .getDrawable(R.drawable.bg_progress_item_5));
                break;
            case 6:
                imgBackground.setBackgroundDrawable(this.context.getResources()
                        .getDrawable(R.drawable.bg_progress_item_6));
                break;
            case 7:
                imgBackground.setBackgroundDrawable(this.context.getResources()
                        .getDrawable(R.drawable.bg_progress_item_7));
                break;
        }

        // The view is both added to the container and returned, so destroyItem can cast the key
        // back to a View and remove it.
        container.addView(view);
        return view;
    }

    @Override
	public float getPageWidth(int position) {
        // Each page takes the full width of the pager.
        return 1f;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter keeps no state of its own across configuration changes.
        return null;
    }

    @Override
	public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
	public int getItemPosition(Object object) {
        // Reporting every page as gone forces the pager to destroy and reinstantiate all pages on
        // notifyDataSetChanged, for example after the list size changes.
        return POSITION_NONE;
    }

}
