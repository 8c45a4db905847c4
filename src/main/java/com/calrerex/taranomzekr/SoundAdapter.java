/*
 * Shows sound items in a RecyclerView with a title in Persian digits and a small cover image per
 * row, inflating rows from itemLayout set by the caller. Tapping a row opens ActivityDetailsSounds
 * with the sound and pack ids when the isLogin preference is true, and ActivitySignIn otherwise.
 */
package com.calrerex.taranomzekr;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SoundAdapter extends RecyclerView.Adapter {
    public int itemLayout = 0;
    public int headerCount = 0;
    public int viewType = 1;

    List<SoundItem> sounds;
    private int selectedIndex = -1;

    SoundAdapter(List<SoundItem> sounds) {
        this.sounds = sounds;
    }

    public SoundViewHolder inflateViewHolder (ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new SoundViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return sounds.size();
    }

    public void bindViewHolder(SoundViewHolder soundViewHolder, final int position) {
        soundViewHolder.titleView.setTypeface(G.typeface);

        soundViewHolder.titleView.setText(G.toPersianDigits(sounds.get(position).title));

        // Covers come from the small image URL and are cached by G.loadImage; an image name
        // shorter than five characters hides the cover view.
        G.loadImage(G.smallImageUrl, sounds.get(position).imageUrl, soundViewHolder.coverImage, false);

        soundViewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is read at click time, so signing in takes effect on the next tap
                // without rebinding.
                if (G.preferences.getBoolean("isLogin", false) == true) {

                    Intent intent = new Intent(G.appContext, ActivityDetailsSounds.class);
                    intent.putExtra("ID", sounds.get(position).id);
                    intent.putExtra("PACK_ID", sounds.get(position).packId);
                    v.getContext().startActivity(intent);

                } else {
                    Intent intent = new Intent(G.appContext, ActivitySignIn.class);
                    v.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SoundViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }
}
