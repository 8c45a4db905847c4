/*
 * Shows a list of IdLabel entries as category rows that are inflated from layoutId and bound
 * through CategoryViewHolder. A tap stores that row's number in G.category and opens
 * ActivitySortNaghmat from G.currentActivity. The adapter reads the caller's list directly, so
 * changes to it appear only after the usual RecyclerView notify calls.
 */
package com.calrerex.taranomzekr;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

    /**
     * Layout resource inflated for every row. It starts at 0, so the creator must set it before
     * the RecyclerView asks for its first view holder.
     */
    public int layoutId = 0;
    public int pendingCount = 0;
    private int selectedPosition = RecyclerView.NO_POSITION;

    List<IdLabel> categories;

    /**
     * Keeps the caller's list itself, so getItemCount and each bind read it live.
     */
    CategoryAdapter(List<IdLabel> items){
        categories = items;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        // The number is read once per bind and captured by the listener, so a tap uses this bind's
        // value rather than looking up the position later.
        final int number = categories.get(position).number;
        holder.label.setText(G.toPersianDigits(categories.get(position).label));

        holder.clickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(G.currentActivity, ActivitySortNaghmat.class);
                // The category goes through the static G.category rather than an
                // intent extra, so it has to be written before startActivity.
                G.category = number;
                G.currentActivity.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
