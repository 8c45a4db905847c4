package com.calrerex.taranomzekr;

import android.content.Intent;
import android.view.View;

class ActivityMain$4 implements View.OnClickListener {
    final ActivityMain activity;

    ActivityMain$4(ActivityMain activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ActivityNews.class);
        this.activity.startActivity(intent);
    }
}
