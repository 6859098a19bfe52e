/*
 * Shows a single start button that opens the main tab screen with the app's enter and exit
 * animations.
 */
package com.ixdera.vodaphone_local_ad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_MainActivity;

import vodaphonemusics.callertuness.setvodatunes.R;

/**
 * A tap anywhere opens the main screen.
 */
public class vodaphone_TapToStartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_to_start);
        findViewById(R.id.button_tap_to_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(vodaphone_TapToStartActivity.this, vodaphone_MainActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                // Finishing removes this screen from the back stack, so Back from the main screen
                // does not return here.
                finish();
            }
        });
    }
}
