/*
 * Caches the image, tappable LinearLayout, title and description views of one sound row for
 * SoundAdapter2. The casts need imageView12, clickbtn, title and desc to have those types in the
 * row layout.
 */
package com.calrerex.taranomzekr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SoundViewHolder2 extends RecyclerView.ViewHolder{

    ImageView image;
    LinearLayout clickButton;
    TextView title;
    TextView desc;

    SoundViewHolder2(View itemView) {
        super(itemView);
        image = (ImageView)itemView.findViewById(R.id.imageView12);
        clickButton =(LinearLayout) itemView.findViewById(R.id.clickbtn);
        title = (TextView)itemView.findViewById(R.id.title);
        desc = (TextView)itemView.findViewById(R.id.desc);
    }
}
