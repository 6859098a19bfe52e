/*
 * Supplies ViewPager pages for a list of slides, each a clickable card with a decoded title and a
 * remotely loaded image. instantiateItem builds a page view and attaches it to the container, and
 * destroyItem removes it again. The view itself is the page key that isViewFromObject compares. A
 * click dispatches on the slide's type string: "3" opens the ringtone activity with the ringtone's
 * fields as extras, "1" opens the category activity by id and title, and "2" hands the URL to
 * whatever app handles ACTION_VIEW.
 */
package com.ixdera.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.ixdera.model.Slide;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_CategoryActivity;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_RingtoneActivity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import vodaphonemusics.callertuness.setvodatunes.R;

public class SlidePagerAdapter2 extends PagerAdapter {

    private Activity activity;
    private List<Slide> slides = new ArrayList<>();

    public SlidePagerAdapter2(Activity activity, List<Slide> slides) {
        this.slides = slides;
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without attaching it to the container, because it is added to the
        // container explicitly just before it is returned.
        View view = inflater.inflate(R.layout.item_slide_one, container, false);
        TextView titleView = view.findViewById(R.id.text_view_item_slide_one_title);
        ImageView imageView = view.findViewById(R.id.image_view_item_slide_one);
        // The font is loaded from assets each time a page is created. The asset must exist, or
        // createFromAsset throws.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "Pattaya-Regular.ttf");
        titleView.setTypeface(typeface);
        // Titles are stored Base64-encoded and are read here as UTF-8 text. A title that is not
        // valid Base64 makes decode throw IllegalArgumentException.
        byte[] data = Base64.decode(slides.get(position).getTitle(), Base64.DEFAULT);
        titleView.setText(new String(data, Charset.forName("UTF-8")));
        CardView cardView = view.findViewById(R.id.card_view_item_slide_one);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch also needs its payload to be non-null, so a slide whose type and
                // payload disagree does nothing on click. getType must be non-null or equals
                // throws. The type values are distinct, so at most one branch runs.
                if(slides.get(position).getType().equals("3") && (slides.get(position).getRingtone() != null)){
                    Intent intent = new Intent(activity, vodaphone_RingtoneActivity.class);
                    // Every ringtone field travels as a separate extra under its own key, so the
                    // ringtone activity must read these same key names.
                    intent.putExtra("id", slides.get(position).getRingtone().getId());
                    intent.putExtra("title", slides.get(position).getRingtone().getTitle());
                    intent.putExtra("trusted", slides.get(position).getRingtone().getTrusted());
                    intent.putExtra("userid", slides.get(position).getRingtone().getUserid());
                    intent.putExtra("size", slides.get(position).getRingtone().getSize());
                    intent.putExtra("user", slides.get(position).getRingtone().getUser());
                    intent.putExtra("userimage", slides.get(position).getRingtone().getUserimage());
                    intent.putExtra("type", slides.get(position).getRingtone().getType());
                    intent.putExtra("duration", slides.get(position).getRingtone().getDuration());
                    intent.putExtra("ringtone", slides.get(position).getRingtone().getRingtone());
                    intent.putExtra("extension", slides.get(position).getRingtone().getExtension());
                    intent.putExtra("downloads", slides.get(position).getRingtone().getDownloads());
                    intent.putExtra("created", slides.get(position).getRingtone().getCreated());
                    intent.putExtra("tags", slides.get(position).getRingtone().getTags());
                    intent.putExtra("description", slides.get(position).getRingtone().getDescription());
                    activity.startActivity(intent);
                    // Swaps the default transition for the app's enter and exit animations. It
                    // must follow startActivity to apply to this launch.
                    activity.overridePendingTransition(R.anim.enter, R.anim.exit);
                }
                if(slides.get(position).getType().equals("1") && (slides.get(position).getCategory() != null)){
                    Intent intent = new Intent(activity.getApplicationContext(), vodaphone_CategoryActivity.class);
                    intent.putExtra("id", slides.get(position).getCategory().getId());
                    intent.putExtra("title", slides.get(position).getCategory().getTitle());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.enter, R.anim.exit);
                }
                if(slides.get(position).getType().equals("2") && (slides.get(position).getUrl() != null)){
                    // Uri.parse does not validate the string, and the system chooses which
                    // external app receives it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(slides.get(position).getUrl()));
                    activity.startActivity(intent);
                }
            }
        });
         // Picasso loads the image asynchronously. No placeholder is set while it loads, and if
         // the load fails the placeholder drawable is shown instead.
         RequestCreator request = Picasso.with(activity).load(slides.get(position).getImage());
         request.error(R.drawable.placeholder);
         request.into(imageView);
         container.addView(view);
         return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // Pages are keyed by their own view, so ViewPager matches a page to its key by identity.
        return v == obj;
    }

    @Override
    public int getCount() {
         return slides.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as gone after notifyDataSetChanged. All
        // pages are then rebuilt, so changes to the slide list always appear.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        return 1f;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter saves no page state of its own.
        return null;
    }
}
