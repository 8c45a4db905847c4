/*
 * Binds SoundItem entries as rows with a title in G.typeface and a thumbnail loaded through
 * G.loadImage. A tap checks "isLogin" in G.preferences. If it is set, ActivityDetailsSounds opens
 * with the item's "ID" and "PACK_ID" extras; otherwise ActivitySignIn opens. Unlike PackAdapter,
 * both start from the tapped view's context rather than G.currentActivity.
 */
package com.calrerex.taranomzekr;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SoundAdapter2 extends RecyclerView.Adapter<SoundViewHolder2> {

    public int layoutId = 0;
    public int pendingCount = 0;
    public int viewType = 1;

    private int selectedPosition = RecyclerView.NO_POSITION;

    List<SoundItem> items;

    SoundAdapter2(List<SoundItem> items){
        this.items = items;

    }

    @Override
    public SoundViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // layoutId starts at 0 and must hold a row layout with the ids SoundViewHolder2 looks up
        // before rows are created.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new SoundViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(SoundViewHolder2 holder, final int position) {
        // The typeface is set on every bind because holders are reused, and this keeps each row
        // consistent.
        holder.title.setTypeface(G.typeface);
        holder.title.setText(G.toPersianDigits(items.get(position).title));
        G.loadImage(G.smallImageUrl,items.get(position).imageUrl,holder.image,false);
        holder.clickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The default of false treats a missing flag as logged out.
                if(G.preferences.getBoolean("isLogin",false)){
                    Intent intent = new Intent(G.appContext,ActivityDetailsSounds.class);
                    // The item is looked up by position at tap time, so both extras come from
                    // whatever entry sits at that index when the row is tapped.
                    intent.putExtra("ID",items.get(position).id);
                    intent.putExtra("PACK_ID",items.get(position).packId);
                    view.getContext().startActivity(intent);
                }else{
                    Intent intent1 = new Intent(G.appContext, ActivitySignIn.class);
                    view.getContext().startActivity(intent1);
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
