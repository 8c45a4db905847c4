/*
 * Goes through a note's life on the notes screen: the empty state, a save refused for an empty
 * title, adding, editing chosen by tapping the title, and deleting after a confirm dialog. After
 * each save or delete a new notes screen is started, and openNext follows it, so every check reads
 * the list as it is reloaded.
 */
package com.calrerex.taranomzekr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NoteTest extends AppTestBase {

    static NoteViewHolder firstNote(ActivityNote notes) {
        return (NoteViewHolder) list(notes).findViewHolderForAdapterPosition(0);
    }

    /** Add a note (its title is required), edit it by its title, delete it after confirming. */
    @Test
    public void addEditAndDeleteANote() throws Exception {
        ActivityNote notes = open(ActivityNote.class);
        assertTrue(shown(notes, R.id.nothing));
        click(notes, R.id.create_img);
        ActivityWriteNote write = (ActivityWriteNote) openNext(notes);
        type(write, R.id.edite_text, "متن");
        click(write, R.id.save_img);
        assertEquals("لطفا عنوان را وارد نمایید.", toast());
        assertFalse(write.isFinishing());
        type(write, R.id.title_note, "روضه");
        click(write, R.id.save_img);
        assertEquals("یادداشت جدیداضافه گردید.", toast());

        notes = (ActivityNote) openNext(write);
        assertFalse(shown(notes, R.id.nothing));
        assertEquals("روضه", firstNote(notes).titleView.getText().toString());
        firstNote(notes).titleView.performClick();
        write = (ActivityWriteNote) openNext(notes);
        assertEquals("متن", text(write, R.id.edite_text));
        type(write, R.id.title_note, "روضه شب جمعه");
        click(write, R.id.save_img);
        assertEquals("یادداشت شما ویرایش شد.", toast());

        notes = (ActivityNote) openNext(write);
        // Exactly one note after the edit shows that the edit replaced the note rather than adding
        // a second.
        assertEquals(1, notes.notes.size());
        assertEquals("روضه شب جمعه", firstNote(notes).titleView.getText().toString());
        firstNote(notes).deleteButton.performClick();
        // The latest dialog's yes button confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        notes = (ActivityNote) openNext(notes);
        assertTrue(shown(notes, R.id.nothing));
    }
}
