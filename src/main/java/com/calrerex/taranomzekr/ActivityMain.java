package com.calrerex.taranomzekr;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ActivityMain extends Master {


    LinearLayout packsLayout;
    LinearLayout naghmatLayout;
    LinearLayout settingsLayout;
    LinearLayout newsLayout;
    LinearLayout contactLayout;
    LinearLayout productLayout;
    ImageView newsLastImage;
    Intent intent;
    Dialog updateDialog;
    public String appVersion;
    public String deviceModel;

    public String[] menuTitles = {"فروشگاه", "نغمات", "تنظیمات", "اخبار", "ارتباط با ما", "معرفی محصول"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            this.appVersion = info.versionName;

            String manufacturer = Build.MANUFACTURER;
            this.deviceModel = Build.MODEL;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        initViews();
        initBaseViews();
        initBaseListeners();
        refreshBaseViews();

        startUpdateCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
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

        packsLayout.setOnClickListener(new ActivityMain$1(this));
        naghmatLayout.setOnClickListener(new ActivityMain$2(this));
        settingsLayout.setOnClickListener(new ActivityMain$3(this));
        newsLayout.setOnClickListener(new ActivityMain$4(this));
        contactLayout.setOnClickListener(new ActivityMain$5(this));
        productLayout.setOnClickListener(new ActivityMain$6(this));
    }

    private void startUpdateCheck() {
        Handler handler = new Handler();
        new Thread(new ActivityMain$7(this, handler)).start();
    }
}
