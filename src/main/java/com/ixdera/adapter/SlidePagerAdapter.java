/*
 * Supplies ViewPager pages from a list of slide numbers, inflating one of six slide layouts per
 * page. instantiateItem adds the inflated view to the container and returns it as the page key,
 * destroyItem removes it, and identity comparison ties the two together. Returning POSITION_NONE
 * makes the pager rebuild all pages on notifyDataSetChanged.
 */
package com.ixdera.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import vodaphonemusics.callertuness.setvodatunes.R;

/**
 * Slide Pager Adapter
 */
public class SlidePagerAdapter extends PagerAdapter {

    private List<Integer> slideNumbers = new ArrayList<>();
    private Context context;

    public SlidePagerAdapter(Context context, List<Integer> slideNumbers) {
        this.slideNumbers = slideNumbers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return slideNumbers.size();
    }

    @Override
	public Object instantiateItem(ViewGroup collection, int position) {
        // The inflater is fetched from the context on every page creation.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The first slide layout is inflated up front, so a number outside 1 to 6 still yields a
        // page. For example, slide numbers [3, 9] give the slide 3 layout and then the slide 1
        // layout.
        View layout = inflater.inflate(R.layout.item_slide_1, collection,
                false);
        switch (slideNumbers.get(position)) {
            case 1:
                layout = inflater.inflate(R.layout.item_slide_1, collection,
                        false);
                break;
            case 2:
                layout = inflater.inflate(R.layout.item_slide_2, collection,
                        false);
                break;
            case 3:
                layout = inflater.inflate(R.layout.item_slide_3, collection,
                        false);
                break;
            case 4:
                layout = inflater.inflate(R.layout.item_slide_4, collection,
                        false);
                break;
            case 5:
                layout = inflater.inflate(R.layout.item_slide_5, collection,
                        false);
                break;
            case 6:
                layout = inflater.inflate(R.layout.item_slide_6, collection,
                        false);
                break;
            default:
                break;
        }
        // The chosen layout becomes both the pager's child and the returned key.
        collection.addView(layout);
        return layout;
    }

    @Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
	public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
	public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
	public float getPageWidth(int position) {
        // Each page fills the whole pager width.
        return 1f;
    }

    @Override
    public Parcelable saveState() {
        // Null means the adapter saves no state of its own.
        return null;
    }
}
