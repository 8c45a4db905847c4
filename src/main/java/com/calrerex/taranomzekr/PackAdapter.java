/*
 * Binds PackItem entries as rows with a title, a digit-grouped price and a thumbnail loaded
 * through G.loadImage. A tap checks the "isLogin" flag in G.preferences. If it is set,
 * ActivityDetailsPacks opens with the pack id as the "ID" extra; otherwise ActivitySignIn opens.
 * Both start from G.currentActivity.
 */
package com.calrerex.taranomzekr;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class PackAdapter extends RecyclerView.Adapter<PackViewHolder> {

    /**
     * Row layout resource; it must be set before the RecyclerView creates rows because it starts
     * at 0.
     */
    public int layoutId = 0;
    public int pendingCount = 0;

    private int selectedPosition = RecyclerView.NO_POSITION;

    List<PackItem> items;

    PackAdapter(List<PackItem> items){
        this.items = items;

    }

    @Override
    public PackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new PackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PackViewHolder holder, final int position) {
        // The id is captured at bind time, so the tap opens the pack shown by this bind even if
        // the list shifts later.
        final int id = items.get(position).id;
        holder.title.setText(G.toPersianDigits(items.get(position).title));

        // Locale.US gives comma grouping and ASCII digits on any device locale before
        // G.toPersianDigits runs, e.g. a price of 1500000 formats as "1,500,000".
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        String displayPrice = formatter.format(items.get(position).price);
        holder.price.setText(G.toPersianDigits(displayPrice));
        G.loadImage(G.smallImageUrl,items.get(position).imageUrl,holder.image,false);

        holder.clickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The default of false means a missing flag counts as logged out.
                if(G.preferences.getBoolean("isLogin",false)){
                    // Starts from G.currentActivity rather than the tapped view's
                    // context, so that field must point to a running activity when a row is
                    // tapped.
                    Intent intent = new Intent(G.currentActivity, ActivityDetailsPacks.class);
                    intent.putExtra("ID",id);
                    G.currentActivity.startActivity(intent);
                }else{
                    // The sign-in intent carries no extras, so the pack id is not passed on and
                    // the user must tap the row again after signing in.
                    Intent intent1 = new Intent(G.appContext, ActivitySignIn.class);
                    G.currentActivity.startActivity(intent1);
                }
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
