package com.calrerex.taranomzekr;

import android.content.Intent;
import android.view.View;

class ActivityMain$5 implements View.OnClickListener {
    final ActivityMain activity;

    ActivityMain$5(ActivityMain activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ActivityAbout.class);
        intent.putExtra("id", 0);
        this.activity.startActivity(intent);
    }
}
