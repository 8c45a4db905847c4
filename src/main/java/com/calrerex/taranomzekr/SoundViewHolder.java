/*
 * Finds a sound row's cover image, clickable area, title and description by layout id once when
 * the row is created. SoundAdapter fills the title and cover and listens for clicks on the click
 * area.
 */
package com.calrerex.taranomzekr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SoundViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView descView;
    ImageView coverImage;
    LinearLayout clickArea;

    SoundViewHolder(View itemView) {
        super(itemView);
        coverImage = (ImageView)itemView.findViewById(R.id.imageView12);
        clickArea = (LinearLayout)itemView.findViewById(R.id.clickbtn);
        titleView = (TextView)itemView.findViewById(R.id.title);
        descView = (TextView)itemView.findViewById(R.id.desc);
    }
}
