/*
 * Caches the title, price, image and tappable GridLayout of one pack row for PackAdapter. The
 * casts need pd_title, pd_price, pd_image and clickbtn to have those types in the row layout.
 */
package com.calrerex.taranomzekr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class PackViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    TextView price;
    ImageView image;
    GridLayout clickButton;

    PackViewHolder(View itemView) {
        super(itemView);
        title = (TextView)itemView.findViewById(R.id.pd_title);
        price = (TextView)itemView.findViewById(R.id.pd_price);
        image = (ImageView)itemView.findViewById(R.id.pd_image);
        clickButton = (GridLayout) itemView.findViewById(R.id.clickbtn);
    }
}
