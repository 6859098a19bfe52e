/*
 * Keeps a list of ringtones across restarts. The whole list is written as one JSON string under a
 * key in the private "store" preferences file and read back the same way. Each save replaces the
 * stored list, so callers read it, change it and save it again themselves.
 */
package com.ixdera.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdera.model.BackgroundItem;

import java.util.List;

/**
 * The downloaded ringtones, each with the path of its file, kept across restarts as one JSON list
 * in SharedPreferences.
 */
public class DownloadStore {
    private final SharedPreferences sharedPreferences;
    private final String key;
    private final Gson gson = new Gson();

    public DownloadStore(Context context) {
        this(context, "downloads");
    }

    /**
     * Protected so that a subclass can keep its own list under another key in the same "store"
     * file.
     */
    protected DownloadStore(Context context, String key) {
        this.sharedPreferences = context.getSharedPreferences("store", Context.MODE_PRIVATE);
        this.key = key;
    }

    /**
     * The stored list, or null when nothing was stored yet.
     */
    public List<BackgroundItem> getAll() {
        return gson.fromJson(sharedPreferences.getString(key, null), new TypeToken<List<BackgroundItem>>() {}.getType());
    }

    public void saveAll(List<BackgroundItem> items) {
        // apply writes to disk in the background, but a read made straight after it already sees
        // the new list.
        sharedPreferences.edit().putString(key, gson.toJson(items)).apply();
    }
}
