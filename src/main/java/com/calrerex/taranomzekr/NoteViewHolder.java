/*
 * Finds a note row's title text and delete icon by id once when the row is created, so binding can
 * reuse them.
 */
package com.calrerex.taranomzekr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class NoteViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    ImageView deleteButton;

    NoteViewHolder(View itemView) {
        super(itemView);

        titleView = (TextView)itemView.findViewById(R.id.title);
        deleteButton = (ImageView)itemView.findViewById(R.id.img_delete);
    }
}
