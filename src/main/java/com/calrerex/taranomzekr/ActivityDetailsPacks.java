/*
 * Shows a pack fetched by its ID extra and, unless the server reports it as already bought, opens
 * a payment URL. onCreate reads the stored mobile before startLoading, because both the request
 * URL and its code value include it. The worker thread fills the public fields from the first
 * element of the packs array, plus a top-level status, and then posts showPack. showPack fills the
 * views and only then installs the purchase click handler.
 */
package com.calrerex.taranomzekr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONObject;

public class ActivityDetailsPacks extends Master {
    RelativeLayout loadingLayout;
    int packId;
    public String image;
    public String title;
    public String description;
    public int price;
    public int serverId;
    public String mobile;
    JsonApiClient api;
    /**
     * A value of 1 marks the pack as already bought for this mobile; any other value lets the
     * purchase go ahead.
     */
    int status;

    private void startLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        final Handler handler = new Handler();

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    api = new JsonApiClient();
                    // The code value is G.md5 of packId, mobile, G.androidId and a fixed suffix,
                    // joined as strings. For example, packId 7 contributes the leading "7".
                    JSONObject jobj = api.fetchJson(G.baseUrl + "GetPacksDetails.php?&id=" + packId +
                            "&mobile=" + mobile +
                            "&code=" + G.
                            md5(packId + mobile + G.androidId + "YOUR_API_SALT") + "&device=" + G.androidId);
                    JSONObject packObject = jobj.getJSONArray("packs").getJSONObject(0);
                    serverId = packObject.getInt("id");
                    image = packObject.getString("image");
                    title = packObject.getString("title");
                    description = packObject.getString("description");
                    price = packObject.getInt("price");
                    // Read from the top-level object, not from the pack entry; if the key is
                    // missing, the catch toast is shown instead of the pack.
                    status = jobj.getInt("status");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showPack();
                        }
                    });
                } catch (Exception e) {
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

    final void showPack() {
        loadingLayout.setVisibility(View.GONE);
        TextView titleView = (TextView) findViewById(R.id.title_details);
        TextView purchaseButton = (TextView) findViewById(R.id.loginbtn);
        TextView priceView = (TextView) findViewById(R.id.price_details);
        TextView descriptionView = (TextView) findViewById(R.id.description_details);
        ImageView imageView = (ImageView) findViewById(R.id.imageView22);

        G.loadImage(G.largeImageUrl, image, imageView, false);

        titleView.setText(G
                .toPersianDigits(title));
        descriptionView.setText(G
                .toPersianDigits(description));
        // Price is grouped with US separators before the digits are converted, so 25000 becomes
        // 25,000 and then Persian digits.
        priceView.setText(G.toPersianDigits(NumberFormat
                .getNumberInstance(Locale.US).format(price)));

        if (status == 1) {
            purchaseButton.setText("بسته خریداری شده است.");
        }

        // The listener exists only after data has loaded, so clicks before then do nothing.
        purchaseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!G.isNetworkAvailable()) {
                    G.showToast("دستگاه به اینترنت متصل نیست.");
                } else {
                    if (status == 1) {
                        G
                                .showToast("بسته قبلا خریداری شده است.");
                    } else {
                        // Only spaces in the title are replaced with %20. The code value hashes
                        // packId, mobile, price, androidId and the suffix in that order, so it
                        // covers the price sent in the same URL.
                        String url = G.baseUrl + "payment/request.php?&id=" + packId + "&price=" +
                                price +
                                "&mobile=" + mobile + "&title=" +
                                title.replace(" ", "%20")
                                + "&code=" +
                                G.md5(packId + mobile + price + G.androidId + "YOUR_API_SALT") + "&device=" +
                                G.androidId;
                        // ACTION_VIEW hands the URL to whatever app handles it. finish then closes
                        // this screen, so coming back lands on the previous one.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    private void findLoadingView() {
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_packs);
        packId = getIntent().getExtras().getInt("ID");
        initBaseViews();
        initBaseListeners();
        refreshBaseViews();
        findLoadingView();
        // Empty when no mobile is stored; that empty value is still sent in the URL and included
        // in the code value.
        mobile = G.preferences.getString("mobile", "");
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
