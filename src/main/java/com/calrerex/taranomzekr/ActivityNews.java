/*
 * Shows a paged list of news items fetched as JSON from the server. onCreate gets a preferences
 * editor and then calls initViews, which binds the RecyclerView to an adapter over the shared news
 * list and starts loadNews(true) for page 1. loadNews fetches on a worker thread and hands the
 * parsed items back to the UI thread through a Handler. Once page 1 has arrived, an
 * EndlessScrollListener increments page and calls loadNews(false) to append each further page.
 */
package com.calrerex.taranomzekr;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ActivityNews extends Master {

	RecyclerView recyclerView;
	RelativeLayout loadingLayout;
	LinearLayoutManager layoutManager;
	SharedPreferences.Editor editor;
	
	NewsAdapter adapter;
	List<NewsItem> news;

	/**
	 * Current page number, starting at 1 and raised only by the scroll listener. The worker reads
	 * it to build the URL, and the posted runnable reads it to decide page-1-only behaviour.
	 */
	int page = 1;
	/**
	 * Set by the worker to 1 when the response's "news" is JSON null and to 0 otherwise. The
	 * posted runnable reads it to show the empty-state text.
	 */
	int noResults;
	
	private void initViews() {

		recyclerView = (RecyclerView) findViewById(R.id.rv);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);

		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(getApplicationContext());
		recyclerView.setLayoutManager(layoutManager);
		news = new ArrayList<NewsItem>();

		// The adapter keeps this same list, so later addAll calls on news followed by
		// notifyDataSetChanged are what refresh the screen.
		adapter = new NewsAdapter(news);
		adapter.layoutId = R.layout.rv_item_news;
		adapter.viewType = 1;


		recyclerView.setAdapter(adapter);


		loadNews(true);
	}


	/**
	 * Fetches one page of news on a worker thread, then appends it to the list and updates the
	 * adapter on the UI thread. The list is cleared only for page 1 when clearFirst is set.
	 */
	final void loadNews(final boolean clearFirst) {

		// Only a fresh first-page load empties the list and shows the spinner. Later pages pass
		// false and append to what is already shown.
		if(clearFirst && page == 1){
			news.clear();
			loadingLayout.setVisibility(View.VISIBLE);
		}

		// The Handler is bound to the thread that calls loadNews, which is the UI thread from both
		// initViews and the scroll listener, so posted runnables can touch views.
		final Handler handler = new Handler();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					JsonApiClient json = new JsonApiClient();
					final List<NewsItem> items = new ArrayList<NewsItem>();

					// the code parameter signs the request with the page, the device id and a salt
					JSONObject obj = json.fetchJson(G.baseUrl + "GetNews.php?page="+page+"&code="+G.md5(page  + G.androidId + "YOUR_API_SALT")+"&device="+G.androidId);

					
					// A JSON null "news" means no results. items stays empty, but the UI post
					// still runs so the spinner is hidden.
					if(obj.get("news").equals(JSONObject.NULL)) {
						noResults = 1;
					}
					else
					{
						noResults = 0;

						JSONArray entries = obj.getJSONArray("news");
						
						// Page 1's first entry (the newest) is stored as "lastnews". An empty array makes
						// getJSONObject(0) throw, which ends in the catch block.
						JSONObject last = entries.getJSONObject(0);
						int id = last.getInt("ID");
						if (page == 1) {
							editor.putInt("lastnews", id);
							editor.commit();
						}
						

						for (int i = 0; i < entries.length(); i++) {

							JSONObject curObj = entries.getJSONObject(i);

							int _id = curObj.getInt("ID");
							String _image = curObj.getString("image");
							String _title = curObj.getString("title");
							String _desc = curObj.getString("description");
							
							NewsItem item = new NewsItem(_id, _image, _title, _desc); 
									

							items.add(item);
						}
					}

					handler.post(new Runnable() {
						@Override
						public void run() {
							// The list and adapter are changed only here on the UI thread, because
							// the RecyclerView reads news while laying out.
							news.addAll(items);
							adapter.notifyDataSetChanged();
							loadingLayout.setVisibility(View.GONE);
							
							// The empty-state text is shown only when the first page is empty. An
							// empty later page simply adds nothing.
							if(noResults == 1 && page == 1){

								TextView nothingView = (TextView) findViewById(R.id.srch_nothing);

								nothingView.setVisibility(View.VISIBLE);
							}
							
							// The scroll listener is installed only after page 1 succeeds. From
							// then on, each onLoadMore moves to the next page, for example 1 to 2,
							// and fetches it without clearing.
							if(page == 1) {
								recyclerView.setOnScrollListener(new EndlessScrollListener(layoutManager) {
									@Override
									public void onLoadMore(int current_page) {
										page++;
										loadNews(false);
									}
								});
							}

						}
					});
				} catch (Exception e) {
					// Any failure (network, missing key, or an empty array at getJSONObject(0))
					// shows a toast, hides the spinner and removes the scroll listener, so no
					// further pages are requested.
					handler.post(new Runnable() {
						@Override
						public void run() {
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
		setContentView(R.layout.activity_news);

		
		initBaseViews();
		initBaseListeners();
		refreshBaseViews();
		
		// The editor must exist before initViews, because the page-1 fetch started there writes
		// "lastnews" through it.
		editor = G.preferences.edit();

		initViews();


	}




	@Override
	protected void onResume() {
		super.onResume();

		refreshBaseViews();

		G.currentActivity = this;
		G.appContext = this;
	}

	
	
}
