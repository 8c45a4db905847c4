/*
 * Shows saved notes in a RecyclerView, one title per row, inflating rows from itemLayout. Tapping
 * a title opens ActivityWriteNote with the note's id, title and text. Tapping delete asks for
 * confirmation in a dialog. On yes, it removes the row from the Note table and restarts
 * ActivityNote on G.currentActivity, so the list is rebuilt from the database. The list is kept by
 * reference, so changes the caller makes to it show up here.
 */
package com.calrerex.taranomzekr;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter {
    /**
     * Layout resource for every row; the caller must set it to a layout with the title and
     * img_delete views before rows are created.
     */
    public int itemLayout = 0;
    public int headerCount = 0;
    public int viewType = 1;

    List<NoteItem> notes;
    private int selectedIndex = -1;

    NoteAdapter(List<NoteItem> notes){
        this.notes = notes;
    }

    public NoteViewHolder inflateViewHolder (ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new NoteViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    /**
     * The listeners capture position as final and read the note at that index when clicked, not
     * when bound.
     */
    public void bindViewHolder(NoteViewHolder noteViewHolder, final int position) {
        noteViewHolder.titleView.setText(notes.get(position).title);

        noteViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(G.appContext, ActivityWriteNote.class);
                intent.putExtra("id", notes.get(position).id);
                intent.putExtra("title", notes.get(position).title);
                intent.putExtra("note", notes.get(position).note);
                v.getContext().startActivity(intent);
            }
        });

        noteViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is attached to G.currentActivity rather than to the row's own
                // context.
                final Dialog dialog = new Dialog(G.currentActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_delete);
                dialog.show();

                TextView no = (TextView)dialog.findViewById(R.id.no);
                TextView yes = (TextView)dialog.findViewById(R.id.yes);

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The id is passed as a bound argument rather than being joined into the
                        // SQL text.
                        G.database.execSQL("DELETE FROM `Note` WHERE `id`=?", new Object[]{notes.get(position).id});
                        Intent intent = new Intent(G.appContext, ActivityNote.class);
                        G.currentActivity.startActivity(intent);
                        G.currentActivity.finish();
                    }
                });
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((NoteViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }
}
