/*
 * Feeds a list widget with user rows, each showing an avatar, a name and a trusted badge. A click
 * on a row opens the user activity with that row's details. getView builds each row and picks
 * either the user's remote image or the launcher icon as the avatar. getItemId turns the user's id
 * into a long row id.
 */
package com.ixdera.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.ixdera.model.User;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_UserActivity;

import java.util.List;

import vodaphonemusics.callertuness.setvodatunes.R;

public class UserListAdapter extends BaseAdapter {

    private Activity activity;

    private List<User> users;

    public UserListAdapter(List<User> users, Activity activity) {
        this.users = users;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public User getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return Long.valueOf(users.get(position).getId());
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = mInflater.inflate(R.layout.user_item, null);
        ImageView trustedView = rowView.findViewById(R.id.image_view_user_iten_trusted);
        ImageView imageView = rowView.findViewById(R.id.image_view_user_iten);
        TextView nameView = rowView.findViewById(R.id.text_view_name_item_user);
        // getImage must be non-null. An empty string means there is no avatar, and the else branch
        // loads the launcher icon instead.
        if(!users.get(position).getImage().isEmpty()){
            RequestCreator request = Picasso.with(activity).load(users.get(position).getImage());
            request.placeholder(R.mipmap.ic_launcher);
            // If the remote avatar fails to load, the profile drawable replaces the launcher-icon
            // placeholder.
            request.error(R.drawable.profile);
            request.into(imageView);
        }
        else {
            // The same placeholder and error images are set here, so both branches show identical
            // fallbacks.
            RequestCreator request = Picasso.with(activity).load(R.mipmap.ic_launcher);
            request.placeholder(R.mipmap.ic_launcher);
            request.error(R.drawable.profile);
            request.into(imageView);
        }
        // Visibility is set in both branches. GONE also removes the badge from the layout, so an
        // untrusted row leaves no empty space where the badge would be.
        if(users.get(position).isTrusted()){
             trustedView.setVisibility(View.VISIBLE);
        }
        else{
            trustedView.setVisibility(View.GONE);
        }
        nameView.setText(users.get(position).getName());
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built from the application context but started by the activity, so
                // the animation override below applies to this launch. The user activity must read
                // the id, image, name and trusted extras under these same keys.
                Intent usersIntent = new Intent(activity.getApplicationContext(), vodaphone_UserActivity.class);
                usersIntent.putExtra("id", users.get(position).getId());
                usersIntent.putExtra("image", users.get(position).getImage());
                usersIntent.putExtra("name", users.get(position).getName());
                usersIntent.putExtra("trusted", users.get(position).isTrusted());
                activity.startActivity(usersIntent);
                activity.overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        return  rowView;
    }
}
