/*
 * Reuses the downloads store's JSON list handling under the key "favorites" in the same
 * preferences file.
 */
package com.ixdera.storage;

import android.content.Context;

/**
 * The ringtones marked as favorite, kept like the downloads under a key of their own.
 */
public class FavoriteStore extends DownloadStore {

    public FavoriteStore(Context context) {
        super(context, "favorites");
    }
}
