/*
 * Shows an allow button that asks for storage read, storage write and contacts read access in one
 * request. When the answer arrives, it checks all three again and moves on to the start screen
 * only if every one is granted.
 */
package com.ixdera.vodaphone_ui.vodaphone_activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ixdera.vodaphone_local_ad.vodaphone_TapToStartActivity;

import vodaphonemusics.callertuness.setvodatunes.R;

/**
 * Asks for the three permissions that the intro checks; once all are granted it goes on to the
 * tap-to-start screen.
 */
public class vodaphone_PermissionActivity extends AppCompatActivity {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        findViewById(R.id.button_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result handler below does not check request code 1; any result triggers the
                // re-check.
                ActivityCompat.requestPermissions(vodaphone_PermissionActivity.this, PERMISSIONS, 1);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the live permission state rather than grantResults, so a permission granted
        // earlier also counts. If any permission is missing, the screen stays and the button can
        // ask again.
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        startActivity(new Intent(this, vodaphone_TapToStartActivity.class));
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }
}
