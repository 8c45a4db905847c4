/*
 * Lists the notes stored in the local Note table in a three-column grid, with a button that opens
 * ActivityWriteNote. loadNotes runs once from onCreate. A first query's row count chooses between
 * the empty text and the grid, and in the grid case a second query reads each row into the notes
 * list that the adapter holds.
 */
package com.calrerex.taranomzekr;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActivityNote extends Master {
	
	ImageView createButton;
	TextView emptyText;

	RecyclerView recyclerView;
	GridLayoutManager gridLayoutManager;
	
	NoteAdapter adapter;
	/**
	 * Backing list shared with NoteAdapter. loadNotes appends rows to it in the order the query
	 * returns them.
	 */
	List<NoteItem> notes = new ArrayList<NoteItem>();

	private void loadNotes() {

		this.createButton = (ImageView) findViewById(R.id.create_img);
		this.emptyText = (TextView) findViewById(R.id.nothing);

		this.recyclerView =  (RecyclerView) findViewById(R.id.rv);


		this.createButton.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) {
				Intent intent=new Intent(ActivityNote.this, ActivityWriteNote.class);
				startActivity(intent);
				// Finishing here removes this list screen rather than leaving it behind the note
				// editor.
				finish();

			}
		});

		// This cursor is used only for its row count and is closed at the end of loadNotes in both
		// branches.
		Cursor myCount = G.database.rawQuery("SELECT * FROM `Note` ", null);


		if(myCount.getCount() == 0) //IF IS EMPTY
		{
			this.recyclerView.setVisibility(View.GONE);
			this.emptyText.setVisibility(View.VISIBLE);
			
		}
		else
		{
			this.recyclerView.setVisibility(View.VISIBLE);
			this.emptyText.setVisibility(View.GONE);

			this.recyclerView.setHasFixedSize(true);
			// Three notes per grid row.
			this.gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
			this.recyclerView.setLayoutManager(this.gridLayoutManager);
			this.adapter = new NoteAdapter(notes);

			this.adapter.itemLayout = R.layout.rv_item_note;

			this.recyclerView.setAdapter(this.adapter);
			this.adapter.notifyDataSetChanged();


			// A second query over the same table supplies the rows that fill the list.
			Cursor cursor = G.database.rawQuery("SELECT * FROM `Note` ", null);


			try {
				// moveToFirst returns false on an empty cursor, so the do/while body runs only
				// when there is at least one row.
				if (cursor.moveToFirst()) {
					do
					{
						// Columns are looked up by name, so the order of columns in the table does
						// not matter here.
						int id = cursor.getInt(cursor.getColumnIndex("id"));
						String title = cursor.getString(cursor.getColumnIndex("title"));
						String note = cursor.getString(cursor.getColumnIndex("note"));


						NoteItem item = new NoteItem(id,title,note);
						notes.add(item);

					} while (cursor.moveToNext());
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		myCount.close();
	}
	
	
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// After the default back handling, the global current-activity and context references are
		// pointed back at this screen.
		G.currentActivity = this;
		G.appContext = this;
	}
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note);


		initBaseViews();
		initBaseListeners();
		refreshBaseViews();

		loadNotes();

	}

	
	

	@Override
	protected void onResume() {
		super.onResume();


		refreshBaseViews();


		G.currentActivity = this;
		G.appContext = this;
	}
	
	

}
