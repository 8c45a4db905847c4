/*
 * Shows the home menu of six tiles, each wired to a small listener that starts another activity,
 * and at creation starts a background update check. UpdateCheck runs on a new thread and fetches
 * JSON built from the app version, device model and an md5-based code. It stores the status and
 * news id in G, then posts UpdateResult through a Handler created on the main thread, so views are
 * only touched there. UpdateResult shows the news badge when the "lastnews" preference differs
 * from the fetched id, and opens a download dialog when the status is 0.
 */
package com.calrerex.taranomzekr;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class ActivityMain extends Master {


    LinearLayout packsLayout;
    LinearLayout naghmatLayout;
    LinearLayout settingsLayout;
    LinearLayout newsLayout;
    LinearLayout contactLayout;
    LinearLayout productLayout;
    ImageView newsLastImage;
    /**
     * Written only by OpenNaghmat, which keeps its intent here instead of in a local.
     */
    Intent intent;
    /**
     * Created by UpdateResult and later dismissed by OpenUpdateLink, so the click handler can
     * reach the dialog that holds its button.
     */
    Dialog updateDialog;
    /**
     * Set in onCreate and read on the background thread by UpdateCheck; it stays null if the
     * package lookup throws.
     */
    public String appVersion;
    public String deviceModel;

    public String[] menuTitles = {"فروشگاه", "نغمات", "تنظیمات", "اخبار", "ارتباط با ما", "معرفی محصول"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both values are assigned inside the try, after getPackageInfo. A NameNotFoundException
        // therefore leaves appVersion and deviceModel null, and UpdateCheck's deviceModel.replace
        // then throws, which ends in UpdateFailed.
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            this.appVersion = info.versionName;

            this.deviceModel = Build.MODEL;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        initViews();
        initBaseViews();
        initBaseListeners();
        refreshBaseViews();

        // Runs last so appVersion, deviceModel and newsLastImage are all set before the background
        // thread reads them.
        startUpdateCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the refresh and points G.currentActivity and G.appContext back here each time
        // this screen returns from a child activity.
        refreshBaseViews();
        G.currentActivity = this;
        G.appContext = this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        G.currentActivity = this;
        G.appContext = this;
    }

    private void initViews() {

        packsLayout = (LinearLayout) findViewById(R.id.linear1);
        naghmatLayout = (LinearLayout) findViewById(R.id.linear2);
        settingsLayout = (LinearLayout) findViewById(R.id.linear3);
        newsLayout = (LinearLayout) findViewById(R.id.linear4);
        contactLayout = (LinearLayout) findViewById(R.id.linear5);
        productLayout = (LinearLayout) findViewById(R.id.linear6);
        newsLastImage = (ImageView) findViewById(R.id.news_last);

        // Each listener keeps its own reference to this activity and starts the target screen from
        // it.
        packsLayout.setOnClickListener(new OpenPacks(this));
        naghmatLayout.setOnClickListener(new OpenNaghmat(this));
        settingsLayout.setOnClickListener(new OpenSettings(this));
        newsLayout.setOnClickListener(new OpenNews(this));
        contactLayout.setOnClickListener(new OpenContact(this));
        productLayout.setOnClickListener(new OpenProduct(this));
    }

    private void startUpdateCheck() {
        // A Handler built with no Looper argument binds to the calling thread's looper, here the
        // main thread, because this runs from onCreate; that is what lets UpdateResult change
        // views.
        Handler handler = new Handler();
        new Thread(new UpdateCheck(this, handler)).start();
    }

    static class OpenPacks implements View.OnClickListener {
        final ActivityMain activity;

        OpenPacks(ActivityMain activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            Intent intent = new Intent(this.activity, ActivityPacks.class);
            this.activity.startActivity(intent);
        }
    }

    static class OpenNaghmat implements View.OnClickListener {
        final ActivityMain activity;

        OpenNaghmat(ActivityMain activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            this.activity.intent = new Intent(this.activity, ActivityNaghmat.class);
            this.activity.startActivity(this.activity.intent);
        }
    }

    static class OpenSettings implements View.OnClickListener {
        final ActivityMain activity;

        OpenSettings(ActivityMain activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            Intent intent = new Intent(this.activity, ActivitySetting.class);
            this.activity.startActivity(intent);
        }
    }

    static class OpenNews implements View.OnClickListener {
        final ActivityMain activity;

        OpenNews(ActivityMain activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            Intent intent = new Intent(this.activity, ActivityNews.class);
            this.activity.startActivity(intent);
        }
    }

    static class OpenContact implements View.OnClickListener {
        final ActivityMain activity;

        OpenContact(ActivityMain activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            Intent intent = new Intent(this.activity, ActivityAbout.class);
            // The two ActivityAbout tiles differ only in the "id" extra: 0 here and 1 in
            // OpenProduct.
            intent.putExtra("id", 0);
            this.activity.startActivity(intent);
        }
    }

    static class OpenProduct implements View.OnClickListener {
        final ActivityMain activity;

        OpenProduct(ActivityMain activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            Intent intent = new Intent(this.activity, ActivityAbout.class);
            intent.putExtra("id", 1);
            this.activity.startActivity(intent);
        }
    }

    static class UpdateCheck implements Runnable {
        final ActivityMain activity;
        final Handler handler;

        UpdateCheck(ActivityMain activity, Handler handler) {
            this.activity = activity;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                // Sends version and device info to the server, which answers with the update status and latest news id
                JSONObject dataJsonObj = new JsonApiClient().fetchJson(G.baseUrl + "Update.php?&version=" + this.activity.appVersion + "&model=" + this.activity.deviceModel.replace(" ", "%20") + "&code=" + G.md5(G.androidId + "YOUR_SALT_HERE") + "&device=" + G.androidId);
                // Missing keys or non-integer values throw here. If "status" parses and "id"
                // fails, updateStatus is already updated while latestNewsId keeps its old value.
                G.updateStatus = dataJsonObj.getInt("status");
                G.latestNewsId = dataJsonObj.getInt("id");
                // Hands control back to the main thread; nothing after this line touches views.
                this.handler.post(new UpdateResult(this));
            } catch (Exception e) {
                // Any failure, including network errors, bad JSON or a null deviceModel, ends up
                // here.
                this.handler.post(new UpdateFailed(this));
                e.printStackTrace();
            }
        }
    }

    static class UpdateResult implements Runnable {
        final UpdateCheck task;

        UpdateResult(UpdateCheck task) {
            this.task = task;
        }

        @Override
        public void run() {
            // The preference defaults to 0 when absent. A fetched id of 5 with no stored value
            // shows the badge, while a fetched id of 0 hides it.
            if (G.preferences.getInt("lastnews", 0) != G.latestNewsId) {
                this.task.activity.newsLastImage.setVisibility(View.VISIBLE);
            } else {
                this.task.activity.newsLastImage.setVisibility(View.GONE);
            }
            // The result arrives asynchronously, so the activity may already be closing; a dialog
            // needs a live window to attach to, hence the two checks.
            if (G.updateStatus == 0 && !this.task.activity.isFinishing() && !this.task.activity.isDestroyed()) {
                this.task.activity.updateDialog = new Dialog(this.task.activity);
                this.task.activity.updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.task.activity.updateDialog.setContentView(R.layout.activity_update);
                TextView updateInfo = (TextView) this.task.activity.updateDialog.findViewById(R.id.text_up);
                LinearLayout downloadLayout = (LinearLayout) this.task.activity.updateDialog.findViewById(R.id.lay_update);
                this.task.activity.updateDialog.show();
                updateInfo.setText("لطفا نسخه به روز را دانلود نمایید.");
                downloadLayout.setOnClickListener(new OpenUpdateLink(this));
            }
        }
    }

    static class OpenUpdateLink implements View.OnClickListener {
        final UpdateResult uiTask;

        OpenUpdateLink(UpdateResult uiTask) {
            this.uiTask = uiTask;
        }

        public void onClick(View view) {
            // ACTION_VIEW with a URI lets whichever installed app handles that link open it.
            this.uiTask.task.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.example/files/update.apk")));
            this.uiTask.task.activity.updateDialog.dismiss();
        }
    }

    static class UpdateFailed implements Runnable {
        final UpdateCheck task;

        UpdateFailed(UpdateCheck task) {
            this.task = task;
        }

        /**
         * The body is empty, so after a failed check the badge and dialog stay as they were.
         */
        @Override
        public void run() {
        }
    }
}
