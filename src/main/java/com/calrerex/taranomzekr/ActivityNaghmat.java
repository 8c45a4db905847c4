/*
 * Shows three category tiles that all open ActivityNames. Each listener first writes 0, 1 or 2
 * into G.mainCategory, and ActivityNames reads that value to choose its list. Because the choice
 * travels through G rather than an Intent extra, it must be written before startActivity, and
 * whatever last wrote it decides what the next screen shows.
 */
package com.calrerex.taranomzekr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
        // Runs after the base setup, so tile listeners are attached once the layout and base views
        // are ready.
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

        prophetsLayout.setOnClickListener(new OpenProphets(this));
        eventsLayout.setOnClickListener(new OpenEvents(this));
        mourningLayout.setOnClickListener(new OpenMourning(this));

    }

    static class OpenProphets implements View.OnClickListener {
        final ActivityNaghmat activity;

        OpenProphets(ActivityNaghmat activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            // The application context is enough to name the target class; the launch itself goes
            // through the activity.
            Intent intent = new Intent(this.activity.getApplicationContext(), ActivityNames.class);
            // 0 makes ActivityNames fill its grid from prophetNames.
            G.mainCategory = 0;
            this.activity.startActivity(intent);
        }
    }

    static class OpenEvents implements View.OnClickListener {
        final ActivityNaghmat activity;

        OpenEvents(ActivityNaghmat activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            Intent intent = new Intent(this.activity.getApplicationContext(), ActivityNames.class);
            // 1 selects eventNames in ActivityNames.
            G.mainCategory = 1;
            this.activity.startActivity(intent);
        }
    }

    static class OpenMourning implements View.OnClickListener {
        final ActivityNaghmat activity;

        OpenMourning(ActivityNaghmat activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            Intent intent = new Intent(this.activity.getApplicationContext(), ActivityNames.class);
            // 2 selects mourningNames in ActivityNames.
            G.mainCategory = 2;
            this.activity.startActivity(intent);
        }
    }
}
