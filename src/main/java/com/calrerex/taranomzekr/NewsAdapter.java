/*
 * Fills news rows from a NewsItem list. Each bind sets the title, the description followed by an
 * ellipsis, and a thumbnail requested through G.loadImage with G.smallImageUrl. It then replaces
 * the row's click listener, so a reused holder never keeps the previous entry's handler.
 */
package com.calrerex.taranomzekr;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Binds NewsItem entries as news rows; a tap opens ActivityDetailsNews with the entry id and no
 * login check.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsViewHolder> {

    public int layoutId = 0;
    public int pendingCount = 0;
    public int viewType = 1;

    List<NewsItem> items;

    NewsAdapter(List<NewsItem> items){
        this.items = items;

    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // layoutId must be set to a real layout before the first row is created, because it starts
        // at 0.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, final int position) {
        holder.title.setText(items.get(position).title);
        // " ..." is always appended, even to short text; a null description would show as "null ...".
        holder.desc.setText(items.get(position).description +" ...");
        G.loadImage(G.smallImageUrl,items.get(position).imageUrl,holder.image,false);
        holder.clickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(G.appContext,ActivityDetailsNews.class);
                // items.get(position) runs at tap time, so if the list changes without a rebind,
                // the tap opens whichever entry then sits at that index.
                intent.putExtra("ID",items.get(position).id);
                // Starts from the tapped view's context; G.appContext only names the target class
                // in the intent.
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
