/*
 * Binds a list of BackgroundItem rows to four row kinds, chosen by each item's view type, and
 * drives one shared player from the ringtone rows. A tap on a ringtone's button goes to
 * playOrStop. playOrStop resets every row's selection, marks the tapped row selected and loading,
 * and passes the player a source built from the row's file or URL. The callback object given to
 * the player in the constructor later turns loading into playing or clears the flags. Both paths
 * change the loading, playing and selected flags of the same items and then rebind every row, so
 * those flags are the only play state. A tap on a ringtone's card opens the detail screen instead.
 */
package com.ixdera.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import c.e.b.a.d0;
import c.e.b.a.f0;
import c.e.b.a.l0.j_2;
import c.e.b.a.o0.r;
import c.e.b.a.p;
import c.e.b.a.r0.k;

import com.ixdera.model.BackgroundItem;
import com.ixdera.model.Category;
import com.ixdera.model.Slide;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_RingtoneActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vodaphonemusics.callertuness.setvodatunes.R;

/**
 * The adapter of every ringtone list. Each row's kind comes from its item's view type: 1 a
 * ringtone with play/stop through the shared player, 2 the slides, 4 an ad slot and 5 the
 * featured categories.
 */
public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference. The row count, view types and play flags all come from this list, so a
     * change the caller makes shows after the next notify.
     */
    private final List<BackgroundItem> items;
    private final List<Slide> slides;
    private final List<Category> featuredItems;
    private final Activity activity;
    private final f0 player;
    /**
     * Used with extractorsFactory to build each new source in playOrStop.
     */
    private final k.a_2 dataSourceFactory;
    private final j_2 extractorsFactory;
    /**
     * When true, a row plays from its stored file path instead of its ringtone URL.
     */
    private final boolean downloads;

    /**
     * Chains to the fuller constructors with downloads mode off and an empty featured list.
     */
    public DownloadAdapter(List<BackgroundItem> items, List<Slide> slides, Activity activity, f0 player,
                           r mediaSource, c.e.b.a.q0.f_2.a_2 trackSelectionFactory, k.a_2 dataSourceFactory,
                           j_2 extractorsFactory, Handler handler, d0 renderersFactory,
                           c.e.b.a.r0.f_2 bandwidthMeter, p loadControl, c.e.b.a.q0.h_2 trackSelector,
                           Integer selectedPosition, Boolean favorites) {
        this(items, slides, activity, player, mediaSource, trackSelectionFactory, dataSourceFactory,
                extractorsFactory, handler, renderersFactory, bandwidthMeter, loadControl, trackSelector,
                selectedPosition, favorites, false);
    }

    /**
     * Gives the featured row an empty category list, so a view type 5 row shows no categories.
     */
    public DownloadAdapter(List<BackgroundItem> items, List<Slide> slides, Activity activity, f0 player,
                           r mediaSource, c.e.b.a.q0.f_2.a_2 trackSelectionFactory, k.a_2 dataSourceFactory,
                           j_2 extractorsFactory, Handler handler, d0 renderersFactory,
                           c.e.b.a.r0.f_2 bandwidthMeter, p loadControl, c.e.b.a.q0.h_2 trackSelector,
                           Integer selectedPosition, Boolean favorites, Boolean downloads) {
        this(items, slides, activity, player, mediaSource, trackSelectionFactory, dataSourceFactory,
                extractorsFactory, handler, renderersFactory, bandwidthMeter, loadControl, trackSelector,
                selectedPosition, favorites, downloads, new ArrayList<Category>());
    }

    public DownloadAdapter(List<BackgroundItem> items, List<Slide> slides, Activity activity, f0 player,
                           r mediaSource, c.e.b.a.q0.f_2.a_2 trackSelectionFactory, k.a_2 dataSourceFactory,
                           j_2 extractorsFactory, Handler handler, d0 renderersFactory,
                           c.e.b.a.r0.f_2 bandwidthMeter, p loadControl, c.e.b.a.q0.h_2 trackSelector,
                           Integer selectedPosition, Boolean favorites, Boolean downloads,
                           List<Category> featuredItems) {
        this.items = items;
        this.slides = slides;
        this.activity = activity;
        this.player = player;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
        // Home passes null here: only an explicit true plays downloaded files.
        this.downloads = Boolean.TRUE.equals(downloads);
        this.featuredItems = featuredItems;
        // The callback below rewrites the row flags from playWhenReady and playbackState and then
        // rebinds every row; states other than 1 and 3 leave the flags as they are.
        player.a(new f0.b_2() {
            @Override
            public void a(boolean playWhenReady, int playbackState) {
                // 3 = ready: the selected row turns from loading to playing; 1 = stopped.
                for (BackgroundItem item : DownloadAdapter.this.items) {
                    // Example: state 3 with playWhenReady true on the selected row sets loading
                    // false and playing true, so its button reads STOP. State 1 clears loading and
                    // playing on every row, selected or not.
                    if (playbackState == 1 || (playbackState == 3 && item.isSelected())) {
                        item.setLoading(false);
                        item.setPlaying(playbackState == 3 && playWhenReady);
                    }
                }
                // Rebinds all rows even when no flag changed.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Items default to 1, which the default case of onCreateViewHolder turns into a ringtone
        // row.
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than 2, 4 and 5, including 1, gets a ringtone row.
        switch (viewType) {
            case 2:
                return new SlidesViewHolder(inflater.inflate(R.layout.item_slides, parent, false));
            case 4:
                // The ad row has no holder class of its own, and onBindViewHolder binds nothing to
                // it.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_ad, parent, false)) {
                };
            case 5:
                return new FeaturedViewHolder(inflater.inflate(R.layout.item_featured, parent, false));
            default:
                return new RingtoneViewHolder(inflater.inflate(R.layout.item_ringtone, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatch is by holder class, so an ad holder falls through every branch.
        if (holder instanceof SlidesViewHolder) {
            ((SlidesViewHolder) holder).pager.setAdapter(new SlidePagerAdapter2(activity, slides));
        } else if (holder instanceof FeaturedViewHolder) {
            RecyclerView featured = ((FeaturedViewHolder) holder).recyclerView;
            // The layout manager and adapter are set again on every bind, so the horizontal strip
            // always shows featuredItems as they are at bind time.
            featured.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            featured.setAdapter(new MiniCategoryAdapter(featuredItems, activity));
        } else if (holder instanceof RingtoneViewHolder) {
            RingtoneViewHolder ringtoneHolder = (RingtoneViewHolder) holder;
            // This is the position given at bind time, and the click listeners below capture it.
            final BackgroundItem item = items.get(position);
            ringtoneHolder.title.setText(item.getTitle());
            ringtoneHolder.user.setText(item.getUser());
            // Loading wins over playing: a row flagged as both shows LOADING.
            ringtoneHolder.play.setText(item.isLoading() ? "LOADING" : item.isPlaying() ? "STOP" : "PLAY");
            // Only the selected row gets the tinted card and every other row is reset to white,
            // which matters because holders are reused.
            ringtoneHolder.card.setCardBackgroundColor(item.isSelected() ? Color.parseColor("#FFCDD2") : Color.WHITE);
            ringtoneHolder.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playOrStop(position);
                }
            });
            ringtoneHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extra keys match BackgroundItem's field names, and the detail screen
                    // relies on this when it rebuilds the item through Gson. The view type, play
                    // flags and file path are not sent.
                    Intent intent = new Intent(activity, vodaphone_RingtoneActivity.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("trusted", item.getTrusted());
                    intent.putExtra("userid", item.getUserid());
                    intent.putExtra("size", item.getSize());
                    intent.putExtra("user", item.getUser());
                    intent.putExtra("userimage", item.getUserimage());
                    intent.putExtra("type", item.getType());
                    intent.putExtra("duration", item.getDuration());
                    intent.putExtra("ringtone", item.getRingtone());
                    intent.putExtra("extension", item.getExtension());
                    intent.putExtra("downloads", item.getDownloads());
                    intent.putExtra("created", item.getCreated());
                    intent.putExtra("tags", item.getTags());
                    intent.putExtra("description", item.getDescription());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            });
        }
    }

    /**
     * A tap on the playing (or loading) row stops it; a tap on any other row stops the player and
     * plays that row: its downloaded file in downloads mode, else its URL.
     */
    private void playOrStop(int position) {
        BackgroundItem item = items.get(position);
        // Read before anything is reset, because the decision below depends on the row's state
        // from before this tap.
        boolean wasActive = item.isPlaying() || item.isLoading();
        // These two calls run on every tap, whether the tap stops a row or starts one.
        player.b(false);
        player.j();
        // Clears the selection everywhere, so at most one row stays selected. The tapped row's
        // loading and playing flags are not touched here and are left to the player callback.
        for (BackgroundItem other : items) {
            other.setSelected(false);
        }
        if (!wasActive) {
            // The tapped row shows LOADING until the player callback sees state 3 or 1.
            item.setSelected(true);
            item.setLoading(true);
            // Example: in downloads mode, a filePath of ringtones/42.mp3 under the app's files
            // folder becomes a file URI. Otherwise the ringtone string is parsed as the URL to
            // stream.
            Uri uri = downloads ? Uri.fromFile(new File(item.getFilePath())) : Uri.parse(item.getRingtone());
            player.a(new c.e.b.a.o0.n(uri, dataSourceFactory, extractorsFactory));
            player.b(true);
        }
        // Rebinds so that the new selection and button label show at once.
        notifyDataSetChanged();
    }

    /**
     * Holds one ringtone row's card, title, user label and play button, looked up once per
     * inflated view.
     */
    public static class RingtoneViewHolder extends RecyclerView.ViewHolder {
        private final CardView card;
        private final TextView title;
        private final TextView user;
        private final Button play;

        public RingtoneViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card_view_item_ringtone);
            title = itemView.findViewById(R.id.text_view_item_ringtone_title);
            user = itemView.findViewById(R.id.text_view_item_ringtone_user);
            play = itemView.findViewById(R.id.button_item_ringtone_play);
        }
    }

    /**
     * Holds the pager of the slides row; onBindViewHolder gives it a new slide adapter on every
     * bind.
     */
    public static class SlidesViewHolder extends RecyclerView.ViewHolder {
        private final ViewPager pager;

        public SlidesViewHolder(View itemView) {
            super(itemView);
            pager = itemView.findViewById(R.id.view_pager_item_slides);
        }
    }

    /**
     * Holds the inner list of the featured row, which onBindViewHolder lays out horizontally.
     */
    public static class FeaturedViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerView;

        public FeaturedViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycle_view_item_featured);
        }
    }
}
