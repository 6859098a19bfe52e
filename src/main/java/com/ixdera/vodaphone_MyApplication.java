/*
 * Keeps the running Application object in a static field so that code with no Context of its own
 * can reach it, and checks the network through it.
 */
package com.ixdera;

import android.app.Application;

import com.ixdera.vodaphone_ui.view.ConnectionCheck;

public class vodaphone_MyApplication extends Application {

    /**
     * Set in onCreate, which runs before any activity starts.
     */
    private static vodaphone_MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static vodaphone_MyApplication getInstance() {
        return instance;
    }

    public static boolean isNetworkAvailable() {
        return ConnectionCheck.isConnected(instance);
    }
}
