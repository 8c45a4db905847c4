/*
 * Loads one news item by the ID extra and shows its title, description and large image. onCreate
 * runs the Master setup calls, finds the loading overlay and then calls startLoading. A worker
 * thread fetches JSON, stores the three strings in fields and posts showNews back to the UI
 * thread, which hides the overlay and fills the views.
 */
package com.calrerex.taranomzekr;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class ActivityDetailsNews extends Master {
    int newsId;
    RelativeLayout loadingLayout;
    String image;
    String title;
    String description;
    JsonApiClient api;

    private void startLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        final Handler handler = new Handler();

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    api = new JsonApiClient();
                    // The code value is G.md5 of G.androidId plus a fixed suffix; unlike the pack
                    // request, it does not include the item id.
                    JSONObject jobj = api.fetchJson(G.baseUrl + "GetNewsDetails.php?id=" + newsId +
                            "&code=" + G.md5(G.androidId + "YOUR_API_SALT") + "&device=" +
                            G.androidId);
                    // Only the first element of the news array is used; an empty array or a
                    // missing key throws and goes to the catch branch.
                    JSONObject newsObject = jobj.getJSONArray("news").getJSONObject(0);
                    image = newsObject.getString("image");
                    title = newsObject.getString("title");
                    description = newsObject.getString("description");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showNews();
                        }
                    });
                } catch (Exception e) {
                    // Every failure here shows the no-connection toast, whatever the actual cause.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            G.showToast("دستگاه به اینترنت متصل نیست.");
                        }
                    });
                    e.printStackTrace();
                }
            }

        }).start();
    }

    final void showNews() {
        TextView titleView = (TextView) findViewById(R.id.title_details);
        TextView descView = (TextView) findViewById(R.id.news_details);
        ImageView imageView = (ImageView) findViewById(R.id.imageView22);

        loadingLayout.setVisibility(View.GONE);

        // title and description were set on the worker thread before showNews was posted, so they
        // hold this request's values.
        titleView.setText(G.toPersianDigits(title));
        descView.setText(G.toPersianDigits(description));

        G.loadImage(G.largeImageUrl, image, imageView, false);
    }

    private void findLoadingView() {
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_news);
        newsId = getIntent().getExtras().getInt("ID");
        initBaseViews();
        initBaseListeners();
        refreshBaseViews();
        // This must run before startLoading, which makes the overlay visible as its first step.
        findLoadingView();
        startLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshBaseViews();
        G.currentActivity = this;
        G.appContext = this;
    }
}
