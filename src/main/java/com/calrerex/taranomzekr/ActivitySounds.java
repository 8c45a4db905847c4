/*
 * Lists the sounds for the current G.mainCategory, G.category and G.subCategory in a RecyclerView,
 * fetching them page by page on a background thread. initList builds an empty list and adapter,
 * then loads page 1. loadSounds builds the request URL, turns the "sounds" JSON array into
 * SoundItem objects, and posts them to the UI thread, where they are appended and the adapter is
 * notified. After the first page an EndlessScrollListener is attached; its onLoadMore raises page
 * and calls loadSounds(false). Any failure shows a toast and removes the scroll listener, which
 * stops further paging.
 */
package com.calrerex.taranomzekr;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitySounds extends Master {
    List<SoundItem> sounds;
    SoundAdapter2 adapter;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    RelativeLayout loadingView;
    /**
     * page is 1-based and shared by the request and the scroll listener; noResults is set to 1 by
     * the worker when the server's "sounds" value is null.
     */
    int noResults, page = 1;

    /**
     * inits the recycler view
     */
    private void initList() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.removeAllViews();
        loadingView = (RelativeLayout) findViewById(R.id.loading);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(G.appContext.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        sounds = new ArrayList<>();
        adapter = new SoundAdapter2(sounds);
        adapter.layoutId = R.layout.rv_item_sounds;
        adapter.viewType = 1;
        recyclerView.setAdapter(adapter);
        loadSounds(true);
    }


    /**
     * loads sound items as RecyclerView items
     *
     * @param isFirst set to true to clear the existing list when loading the first page
     */
    final void loadSounds(final boolean isFirst) {
        // Only the first page clears the list and shows the overlay; later pages are appended
        // without it.
        if (isFirst && page == 1) {
            sounds.clear();
            loadingView.setVisibility(View.VISIBLE);
        }
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonApiClient jsonApiClient = new JsonApiClient();
                    final List<SoundItem> items = new ArrayList<>();
                    // The code parameter hashes the page number, the device id and a fixed suffix,
                    // so it differs for each page: page 2 hashes "2" followed by the device id and
                    // the suffix.
                    JSONObject jObj = jsonApiClient.fetchJson(G.baseUrl +
                            "GetSounds.php?" +
                            "&page=" + page +
                            "&main_cat=" + G.mainCategory +
                            "&cat=" + G.category +
                            "&sub_cat=" + G.subCategory +
                            "&code=" + G.md5(page + G.androidId + "<REQUEST_SALT>") +
                            "&device=" + G.androidId);
                    // org.json represents a JSON null as JSONObject.NULL, which equals null, so
                    // this catches a null "sounds" value; a missing key makes get throw and falls
                    // to the catch below.
                    if(jObj.get("sounds").equals(null)) {
                        noResults = 1;
                    } else {
                        noResults = 0;
                        JSONArray jArray = jObj.getJSONArray("sounds");
                        JSONObject jObj2;
                        for (int i = 0; i < jArray.length(); i++) {
                            jObj2 = jArray.getJSONObject(i);
                            int id = jObj2.getInt("id");
                            int packId = jObj2.getInt("pack_id");
                            String image = jObj2.getString("image");
                            String name = jObj2.getString("title");
                            items.add(new SoundItem(id,packId,image,name));
                        }
                    }
                    // Items are gathered in a local list and added to sounds only on the UI
                    // thread, so the adapter's list is never changed from the worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sounds.addAll(items);
                            adapter.notifyDataSetChanged();
                            loadingView.setVisibility(View.GONE);
                            if (noResults == 1) {
                                // The empty-list message is shown only when page 1 has no results;
                                // an empty later page just adds nothing.
                                if (page == 1){
                                    TextView textView = (TextView) findViewById(R.id.srch_nothing);
                                    textView.setVisibility(View.VISIBLE);
                                }
                            }
                            // The listener is attached once, after page 1, and stays in place for
                            // later pages; scrolling near the end then moves page from 1 to 2 and
                            // loads the next page.
                            if (page == 1) recyclerView.setOnScrollListener(new EndlessScrollListener(layoutManager) {
                                @Override
                                public void onLoadMore(int current_page) {
                                    page++;
                                    loadSounds(false);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            G.showToast("دستگاه به اینترنت متصل نیست.");
                            loadingView.setVisibility(View.GONE);
                            // Removing the listener stops all further paging until the activity is
                            // created again.
                            recyclerView.setOnScrollListener(null);
                        }});
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sounds);
        initList();
        initBaseViews(); initBaseListeners(); refreshBaseViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshBaseViews();
        G.currentActivity = this;
        G.appContext = this;

    }
}
