/*
 * Shows purchasable packs from the server in a two-column grid, with the same paging scheme as the
 * news screen. onCreate calls initViews first, which builds the adapter over the packs list and
 * starts loadPacks(true). The worker thread parses each pack's id, image, title and price and
 * posts the items back through a Handler. After page 1 arrives, an EndlessScrollListener raises
 * page and calls loadPacks(false) to append more.
 */
package com.calrerex.taranomzekr;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ActivityPacks extends Master {

	GridLayoutManager gridLayoutManager;

	RecyclerView recyclerView;
	PackAdapter adapter;
	List<PackItem> packs;

	RelativeLayout loadingLayout;

	/**
	 * Set to 1 by the worker when the response's "packs" is JSON null. The posted runnable reads
	 * it to show the empty-state text on page 1.
	 */
	int status;
	/**
	 * Page to request next, starting at 1. Only the scroll listener increments it.
	 */
	int page = 1;
	
	
	private void initViews() {

		this.recyclerView = (RecyclerView) findViewById(R.id.rv);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);

		this.recyclerView.setHasFixedSize(true);
		// Two packs per grid row. G.appContext must already be set when this screen
		// is created.
		this.gridLayoutManager = new GridLayoutManager(G.appContext.getApplicationContext(), 2);
		this.recyclerView.setLayoutManager(gridLayoutManager);
		this.packs = new ArrayList<PackItem>();

		this.adapter = new PackAdapter(packs);
		this.adapter.layoutId = R.layout.rv_item_package;
		this.recyclerView.setAdapter(this.adapter);


		loadPacks(true);
	}


	/**
	 * Uses the same paging as the news screen. Page `page` of packs is fetched on a worker thread,
	 * then appended to packs and shown through the handler.
	 */
	final void loadPacks(final boolean clearFirst) {
		
		// Only a fresh first-page load clears the list and shows the spinner. Later pages append.
		if(clearFirst && page == 1){
			packs.clear();
			loadingLayout.setVisibility(View.VISIBLE);
		}
		
		final Handler handler = new Handler();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					JsonApiClient json = new JsonApiClient();
					final List<PackItem> items = new ArrayList<PackItem>();

					// The code parameter is the md5 of the page number, the device id and the
					// salt, the same signature that the news request uses.
					JSONObject obj = json.fetchJson(G.baseUrl + "GetPacks.php?&page="+page+"&code="+G.md5(page  + G.androidId + "YOUR_API_SALT")+"&device="+G.androidId);

					// A JSON null "packs" leaves items empty, and the UI post still hides the
					// spinner.
					if(obj.get("packs").equals(JSONObject.NULL)) {
						status =  1;
					}
					else
					{

						JSONArray entries = obj.getJSONArray("packs");

						for (int i = 0; i < entries.length(); i++) {
							JSONObject curObj = entries.getJSONObject(i);

							// Pack entries use the lowercase key "id", and price is read as an
							// int.
							int id = curObj.getInt("id");
							String image = curObj.getString("image");
							String title = curObj.getString("title");
							int price = curObj.getInt("price");
							
							PackItem item = new PackItem(id,image,title,price);

							items.add(item);
						}
					}

					handler.post(new Runnable() {
						@Override
						public void run() {
							// The list is mutated only on the UI thread, right before notifying
							// the adapter.
							packs.addAll(items);
							adapter.notifyDataSetChanged();
							loadingLayout.setVisibility(View.GONE);
							
							if(status == 1 && page == 1){

								TextView nothingView = (TextView) findViewById(R.id.srch_nothing);

								nothingView.setVisibility(View.VISIBLE);
							}

							// The listener is attached once page 1 has loaded. For example,
							// scrolling near the end moves page from 1 to 2 and fetches it without
							// clearing.
							if(page == 1) {
								recyclerView.setOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
									@Override
									public void onLoadMore(int current_page) {
										page++;
										loadPacks(false);
									}
								});
							}

						}
					});
				} catch (Exception e) {
					// On any exception, the toast is shown, the spinner is hidden and the scroll
					// listener is removed, which stops further paging.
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
		setContentView(R.layout.activity_pack);
		
		// initViews runs before the base views are set up, so the page-1 fetch starts immediately.
		this.initViews();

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
