package com.calrerex.taranomzekr;

import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityNaghmat extends Master {

    List<IdLabel> items = new ArrayList<>();
    LinearLayout prophetsLayout;
    LinearLayout eventsLayout;
    LinearLayout mourningLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naghme);

        initBaseViews();
        initBaseListeners();
        refreshBaseViews();
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshBaseViews();
        G.currentActivity = this;
        G.appContext = this;
    }

    private void initViews() {

        prophetsLayout = (LinearLayout) findViewById(R.id.linear1);
        eventsLayout = (LinearLayout) findViewById(R.id.linear2);
        mourningLayout = (LinearLayout) findViewById(R.id.linear3);

        prophetsLayout.setOnClickListener(new ActivityNaghmat$1(this));
        eventsLayout.setOnClickListener(new ActivityNaghmat$2(this));
        mourningLayout.setOnClickListener(new ActivityNaghmat$3(this));

    }
}
