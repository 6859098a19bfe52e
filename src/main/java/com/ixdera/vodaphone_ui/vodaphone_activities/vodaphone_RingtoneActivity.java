/*
 * Rebuilds a BackgroundItem from the launching intent's extras, fills the toolbar, uploader row
 * and details text from it, and wires three actions. The uploader row opens that user's screen.
 * The favorite button toggles the item in FavoriteStore by rewriting the stored list. The download
 * button copies the ringtone URL to a file on a background thread, then, on the UI thread, records
 * the item with its file path in DownloadStore and reports the download to the API. Both stores
 * are read again on each action, so the screen keeps no list of its own.
 */
package com.ixdera.vodaphone_ui.vodaphone_activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.gson.Gson;
import com.ixdera.api.ApiClient;
import com.ixdera.api.ApiService;
import com.ixdera.model.BackgroundItem;
import com.ixdera.storage.DownloadStore;
import com.ixdera.storage.FavoriteStore;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vodaphonemusics.callertuness.setvodatunes.R;

/**
 * One ringtone, from the extras the lists send. Favorite adds it to or removes it from the
 * favorites; Download saves its file under the app's files folder, records it in the downloads
 * and counts the download on the server.
 */
public class vodaphone_RingtoneActivity extends AppCompatActivity {

    private BackgroundItem ringtone;
    private Button favoriteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);
        final Bundle extras = getIntent().getExtras();
        // The extras carry the ringtone's fields under their JSON names, so they make the item.
        Map<String, Object> fields = new HashMap<>();
        // Example: an Integer extra under "id" becomes a JSON number and lands in the id field.
        // Keys with no matching field are ignored by Gson, and filePath stays null because no
        // extra carries it.
        for (String key : extras.keySet()) {
            fields.put(key, extras.get(key));
        }
        Gson gson = new Gson();
        ringtone = gson.fromJson(gson.toJson(fields), BackgroundItem.class);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(ringtone.getTitle());
        setSupportActionBar(toolbar);

        ((TextView) findViewById(R.id.text_view_ringtone_user)).setText(ringtone.getUser());
        ((TextView) findViewById(R.id.text_view_ringtone_details)).setText(
                "Duration: " + ringtone.getDuration() + "\nSize: " + ringtone.getSize()
                        + "\nDownloads: " + ringtone.getDownloads() + "\nAdded: " + ringtone.getCreated()
                        + "\nTags: " + ringtone.getTags() + "\n" + ringtone.getDescription());
        String userImage = ringtone.getUserimage();
        // A missing or empty image URL loads the bundled profile drawable, and a URL that fails to
        // load falls back to the same drawable.
        RequestCreator request = userImage == null || userImage.isEmpty() ? Picasso.with(this).load(R.drawable.profile) : Picasso.with(this).load(userImage);
        request.error(R.drawable.profile);
        request.into((CircleImageView) findViewById(R.id.image_view_ringtone_user));

        findViewById(R.id.linear_layout_ringtone_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(vodaphone_RingtoneActivity.this, vodaphone_UserActivity.class);
                intent.putExtra("id", ringtone.getUserid());
                intent.putExtra("name", ringtone.getUser());
                intent.putExtra("image", ringtone.getUserimage());
                // The stored trusted value may be null; only an explicit true is passed on.
                intent.putExtra("trusted", Boolean.TRUE.equals(ringtone.getTrusted()));
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        favoriteButton = findViewById(R.id.button_ringtone_favorite);
        showFavorite();
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoriteStore favoriteStore = new FavoriteStore(getApplicationContext());
                // The list is first rebuilt without this ringtone, and then isFavorite, which
                // still reads the unchanged store, decides whether to add it back. Example: with
                // stored ids [7, 9], id 9 saves [7] and id 5 saves [7, 9, 5].
                List<BackgroundItem> favorites = withoutRingtone(favoriteStore.getAll());
                if (!isFavorite()) {
                    favorites.add(ringtone);
                }
                // The whole list is written back before showFavorite reads the store again, so the
                // label shows the saved state.
                favoriteStore.saveAll(favorites);
                showFavorite();
            }
        });
        findViewById(R.id.button_ringtone_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                download();
            }
        });
    }

    /**
     * A copy of the stored list without this ringtone (an empty list when nothing is stored).
     */
    private List<BackgroundItem> withoutRingtone(List<BackgroundItem> stored) {
        // Matches by id, so every stored entry with this id is dropped, not only the first.
        List<BackgroundItem> items = new ArrayList<>();
        if (stored != null) {
            for (BackgroundItem item : stored) {
                if (!item.getId().equals(ringtone.getId())) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    private boolean isFavorite() {
        List<BackgroundItem> favorites = new FavoriteStore(getApplicationContext()).getAll();
        // True when filtering removed at least one entry: stored ids [7, 9] with this id 9 give 1
        // < 2.
        return favorites != null && withoutRingtone(favorites).size() < favorites.size();
    }

    private void showFavorite() {
        favoriteButton.setText(isFavorite() ? "REMOVE FAVORITE" : "FAVORITE");
    }

    private void download() {
        // Example: id 42 with extension mp3 gives ringtones/42.mp3 under the app's private files
        // folder. A repeat download of the same id writes to the same file.
        final File file = new File(new File(getFilesDir(), "ringtones"), ringtone.getId() + "." + ringtone.getExtension());
        // Android refuses network access on the main thread, so the copy runs on a new thread and
        // only its result is passed back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved;
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(ringtone.getRingtone()).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8192-byte chunks until read returns -1 at the end of the
                        // stream; both streams close when the block ends, even if the copy throws.
                        for (int read; (read = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, read);
                        }
                    }
                    saved = true;
                } catch (Exception e) {
                    saved = false;
                }
                final boolean done = saved;
                // downloaded runs on the UI thread once the copy has finished or failed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloaded(done, file);
                    }
                });
            }
        }).start();
    }

    private void downloaded(boolean saved, File file) {
        if (!saved) {
            d.a.a.e_2.a(this, "Download failed", Toast.LENGTH_LONG).show();
            return;
        }
        // The item keeps its file path so that the downloads list can play it from the file.
        ringtone.setFilePath(file.getPath());
        DownloadStore downloadStore = new DownloadStore(getApplicationContext());
        // Any earlier entry with this id is removed before the append, so a repeat download
        // replaces it and moves it to the end instead of adding a duplicate.
        List<BackgroundItem> downloads = withoutRingtone(downloadStore.getAll());
        downloads.add(ringtone);
        downloadStore.saveAll(downloads);
        d.a.a.e_2.a(this, "Downloaded", Toast.LENGTH_LONG).show();
        // The server count is sent after the local save. Its reply and any failure are both
        // ignored, so the download stays recorded either way.
        ApiClient.getRetrofit().create(ApiService.class).addDownload(ringtone.getId()).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
            }
        });
    }
}
