/*
 * Creates a new note or edits an existing one in the Note table of G.database. The presence of
 * intent extras decides the mode: with extras the fields are prefilled and saving runs an UPDATE
 * on that id, and without them saving inserts a row with a null id. After either write it opens
 * ActivityNote and finishes, so this editor leaves the back stack.
 */
package com.calrerex.taranomzekr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

public class ActivityWriteNote extends Master {
    ImageView saveImage;
    public int noteId;
    EditText titleInput, noteInput;
    ScrollView scrollView;
    String title, note;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_note);
        initBaseViews(); initBaseListeners(); refreshBaseViews();
        scrollView = (ScrollView) findViewById(R.id.scroll);
        saveImage = (ImageView) findViewById(R.id.save_img);
        titleInput = (EditText) findViewById(R.id.title_note);
        noteInput = (EditText) findViewById(R.id.edite_text);
        titleInput.setTypeface(G.typeface);
        noteInput.setTypeface(G.typeface);
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the "id" extra is missing, so an edit started with a bundle
            // but no id updates the row whose id is 0.
            noteId = bundle.getInt("id");
            title = bundle.getString("title");
            note = bundle.getString("note");
            titleInput.setText(title);
            noteInput.setText(note);
        }
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title = titleInput.getText().toString();
                note = noteInput.getText().toString();
                // Only an empty title blocks saving; the note body may be empty.
                if (title.equals("")) {
                    G.showToast("لطفا عنوان را وارد نمایید.");
                } else {
                    if (bundle != null) {
                        // Values are passed as bind arguments rather than joined into the SQL, so
                        // quotes in a title or note are kept as entered.
                        G.database.execSQL("UPDATE `Note` SET `title`=? , `note`=? WHERE `id`=?", new Object[]{title, note, noteId});
                        G.showToast("یادداشت شما ویرایش شد.");
                    } else {
                        G.database.execSQL("INSERT INTO `Note` (`id`,`title`, `note`) VALUES (null, ?, ?)", new Object[]{title, note});
                        G.showToast("یادداشت جدیداضافه گردید.");
                    }
                    Intent intent = new Intent(ActivityWriteNote.this, ActivityNote.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshBaseViews();
        G.currentActivity = this;
        G.appContext = this;
    }
}
