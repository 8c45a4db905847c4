/*
 * Searches sounds on the server and shows the results in a paged list. The search button hides the
 * keyboard, checks the network and rejects empty input. For each new search it creates a fresh
 * results list and adapter, resets page to 1, and calls doSearch(true). doSearch fetches one page
 * on a worker thread, posts the parsed items back through a Handler, and drops responses whose
 * list has since been replaced. After page 1, an EndlessScrollListener raises page and calls
 * doSearch(false).
 */
package com.calrerex.taranomzekr;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ActivitySearch extends Master {

	LinearLayout searchLayout;
	LinearLayout resultsLayout;
	TextView searchButton;
	EditText searchInput;
	
	
	RecyclerView recyclerView;
	RelativeLayout loadingLayout;
	LinearLayoutManager layoutManager;
	TextView searchTextView;

	SoundAdapter adapter;
	List<SoundItem> results;

	/**
	 * Holds the response's "status". 0 means no results, and any other value means a "results"
	 * array is present.
	 */
	int status;
	int page = 1;


	/**
	 * Read by the worker thread when it builds the request URL, so a page request uses the text
	 * current at that moment.
	 */
	public String searchText;
	
	private void initViews() {

		recyclerView = (RecyclerView) findViewById(R.id.rv);
		searchTextView = (TextView) findViewById(R.id.serach_txt);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);

		searchInput = (EditText) findViewById(R.id.search_et);
		searchButton = (TextView) findViewById(R.id.search_btn);
		searchLayout = (LinearLayout) findViewById(R.id.search_lay);
		resultsLayout = (LinearLayout) findViewById(R.id.rv_search);
		
		searchInput.setTypeface(G.typeface);
		
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				G.hideKeyboard(ActivitySearch.this);

				if(!G.isNetworkAvailable()) {
					G.showToast("دستگاه به اینترنت متصل نیست");
				}
				else
				{

					searchText = searchInput.getText().toString();


					// Only the exact strings "" and " " are rejected. For example, two spaces
					// would still start a search.
					if(!searchText.equals(" ") && !searchText.equals("")) {


						searchLayout.setVisibility(View.GONE);
						resultsLayout.setVisibility(View.VISIBLE);

						recyclerView.setHasFixedSize(true);

						// A new layout manager is created for each search, and the scroll listener
						// installed after page 1 is bound to it.
						layoutManager = new LinearLayoutManager(G.appContext.getApplicationContext());

						recyclerView.setLayoutManager(layoutManager);

						// Each search gets its own list instance. doSearch compares this reference
						// to tell stale responses apart.
						results = new ArrayList<SoundItem>();

						adapter = new SoundAdapter(results);
						adapter.itemLayout = R.layout.rv_item_sounds;
						adapter.viewType = 1;


						recyclerView.setAdapter(adapter);

						searchTextView.setText(searchText);

						// The page is reset so that a new search starts from its first page and
						// reinstalls the scroll listener.
						page = 1;

						doSearch(true);
					}else
					{
						G.showToast("کلمه نا معتبر");
					}

				}
				

			}
		});
		
		
	}

	/**
	 * Fetches one page of results for searchText on a worker thread and, on the UI thread, appends
	 * them to results, unless a newer search has replaced that list.
	 */
	final void doSearch(final boolean clearFirst) {

		if(clearFirst && page == 1){
			results.clear();
			loadingLayout.setVisibility(View.VISIBLE);
		}
		
		final Handler handler = new Handler();
		// Captures the list that belongs to this request, so it can be checked for identity when
		// the response arrives.
		final List<SoundItem> target = results;

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {


					JsonApiClient json = new JsonApiClient();
					final List<SoundItem> items = new ArrayList<SoundItem>();

					// The search text is URL-encoded as UTF-8, so spaces and non-ASCII letters
					// travel safely in the query string.
					JSONObject obj = json.fetchJson(G.baseUrl + "DoSearch.php?&page="+page+"&search="+URLEncoder.encode(searchText, "UTF-8")+"&code="+G.md5(page  + G.androidId + "YOUR_API_SALT")+"&device="+G.androidId);

					// getInt throws if "status" is missing, which sends the request to the catch
					// block.
					status = obj.getInt("status");

					
					if(status != 0)
					{

						JSONArray entries = obj.getJSONArray("results");

						for (int i = 0; i < entries.length(); i++) {

							JSONObject curObj = entries.getJSONObject(i);

							int _id = curObj.getInt("id");
							int _packid = curObj.getInt("pack_id");
							String _image = curObj.getString("image");
							String _title = curObj.getString("title");

							SoundItem item = new SoundItem(_id,_packid, _image, _title); 
									

							items.add(item);
						}
						
					}
					
					handler.post(new Runnable() {
						@Override
						public void run() {
							// If a newer search has replaced results since this request started,
							// the response is discarded rather than mixed into the new list.
							if (target != results) return;
							results.addAll(items);
							adapter.notifyDataSetChanged();
							loadingLayout.setVisibility(View.GONE);

							// The empty-state text appears only when the first page reports status
							// 0.
							if(status == 0 && page == 1){

								TextView nothingView = (TextView) findViewById(R.id.srch_nothing);

								nothingView.setVisibility(View.VISIBLE);
							}

							if(page == 1) {
								recyclerView.setOnScrollListener(new EndlessScrollListener(layoutManager) {
									@Override
									public void onLoadMore(int current_page) {
										page++;
										doSearch(false);
									}
								});
							}

						}
					});
				} catch (Exception e) {
					// Failures are also ignored for superseded searches. Otherwise they show a
					// toast, hide the spinner and stop paging.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (target != results) return;
							G.showToast("دستگاه به اینترنت متصل نیست.");
							loadingLayout.setVisibility(View.GONE);
							recyclerView.setOnScrollListener(null);
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
		

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search);
		
		
		
		
		// No request is made here. Fetching starts only when the search button is pressed.
		initViews();
		
		
		initBaseViews();
		initBaseListeners();
		refreshBaseViews();
		
		
	}



	@Override
	protected void onResume() {
		super.onResume();


		refreshBaseViews();


		G.currentActivity = this;
		G.appContext = this;
	}

	
}
