/*
 * Caches one row's label TextView and its tappable GridLayout for CategoryAdapter to rebind; the
 * casts need option_tv and clickbtn to have those types in the row layout.
 */
package com.calrerex.taranomzekr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

public class CategoryViewHolder extends RecyclerView.ViewHolder{

    TextView label;
    GridLayout clickButton;

    CategoryViewHolder(View itemView) {
        super(itemView);
        label = (TextView) itemView.findViewById(R.id.option_tv);
        clickButton = (GridLayout) itemView.findViewById(R.id.clickbtn);
    }
}
