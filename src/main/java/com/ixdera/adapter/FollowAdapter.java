/*
 * Lists users in a RecyclerView, drawing each user's picture twice, into a circular avatar and a
 * plain thumbnail, and showing the user's label. When a user has an image value, Picasso loads it
 * into both views with the profile drawable as placeholder and error image; otherwise both views
 * get the profile drawable directly. Tapping the avatar opens the user screen, passing id, image
 * and name as extras.
 */
package com.ixdera.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.ixdera.model.User;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_UserActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import vodaphonemusics.callertuness.setvodatunes.R;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.FollowViewHolder> {
    private Activity activity;
    private List<User> users;

    public FollowAdapter(List<User> users, Activity activity){
        this.users=users;
        this.activity=activity;
    }

    @Override
    public void onBindViewHolder(FollowViewHolder holder, final int position){
        // An empty image string takes the else branch, so no remote load is attempted.
        if(!this.users.get(position).getImage().isEmpty()){
            // Two separate Picasso requests are built, one per target view, with identical
            // settings.
            RequestCreator builder = Picasso.with(activity).load(this.users.get(position).getImage());
            builder.placeholder(R.drawable.profile);
            builder.error(R.drawable.profile);
            builder.into(holder.avatar);
            RequestCreator builderIcon = Picasso.with(activity).load(this.users.get(position).getImage());
            builderIcon.placeholder(R.drawable.profile);
            builderIcon.error(R.drawable.profile);
            builderIcon.into(holder.thumbnail);
        }else{
            RequestCreator builder =  Picasso.with(activity).load(R.drawable.profile);
            builder.placeholder(R.drawable.profile);
            builder.error(R.drawable.profile);
            builder.into(holder.avatar);
            RequestCreator builderIcon =  Picasso.with(activity).load(R.drawable.profile);
            builderIcon.placeholder(R.drawable.profile);
            builderIcon.error(R.drawable.profile);
            builderIcon.into(holder.thumbnail);
        }
        holder.label.setText(this.users.get(position).getLabel());


        // Only the avatar gets a listener; the thumbnail and label are not clickable here.
        holder.avatar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // position is the final parameter captured at bind time, so the tap reads
                // whichever user sits at that index in the list when it fires.
                Intent intent = new Intent(activity.getApplicationContext(), vodaphone_UserActivity.class);
                intent.putExtra("id", users.get(position).getId());
                intent.putExtra("image", users.get(position).getImage());
                intent.putExtra("name", users.get(position).getName());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }

    @Override
    public FollowAdapter.FollowViewHolder onCreateViewHolder(ViewGroup viewGroup, int type){
        View view_in_viewgroup = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_following, viewGroup, false);
        return new FollowViewHolder(view_in_viewgroup);
    }

    @Override
    public int getItemCount(){
        return users.size();
    }


    /**
     * Inner class holding the thumbnail, circular avatar and label of an item_following row.
     */
    public class FollowViewHolder extends RecyclerView.ViewHolder  {
        private final ImageView thumbnail;
        private final CircleImageView avatar;
        private final TextView label;

        public FollowViewHolder(View root){
            super(root);

            thumbnail=root.findViewById(R.id.image_view_item_subscribe_thum);
            avatar=root.findViewById(R.id.image_view_follow_iten);
            label=root.findViewById(R.id.text_view_follow_itme_label);
        }
    }
}
