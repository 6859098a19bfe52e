/*
 * Fills a user's header from the launching intent and hosts that user's ringtone list in a
 * fragment, which gets the user id and the type "user" as arguments.
 */
package com.ixdera.vodaphone_ui.vodaphone_activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.ixdera.home.UserFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import vodaphonemusics.callertuness.setvodatunes.R;

/**
 * A user's screen: name and avatar from the extras "id", "name", "image" and "trusted", and that
 * user's ringtones in a UserFragment.
 */
public class vodaphone_UserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // Assumes the intent carries extras; a missing id reads as 0 and a missing trusted flag as
        // false.
        Bundle extras = getIntent().getExtras();
        String name = extras.getString("name");
        String image = extras.getString("image");

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar shows the bare name; the check mark for trusted users appears only in the
        // text view below.
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.text_view_user_activity_name))
                .setText(extras.getBoolean("trusted") ? name + " \u2713" : name);

        // An empty image shows the profile placeholder, as the user lists do.
        RequestCreator request = image == null || image.isEmpty() ? Picasso.with(this).load(R.drawable.profile) : Picasso.with(this).load(image);
        // Placeholder and error use the same drawable, so a slow or failing image URL still shows
        // the default avatar.
        request.placeholder(R.drawable.profile);
        request.error(R.drawable.profile);
        request.into((CircleImageView) findViewById(R.id.image_view_user_activity));

        // Only on first creation: after a configuration change the fragment manager restores the
        // existing fragment, and adding it again would stack a second list.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putInt("user", extras.getInt("id"));
            arguments.putString("type", "user");
            UserFragment fragment = new UserFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout_user_activity, fragment).commit();
        }
    }
}
