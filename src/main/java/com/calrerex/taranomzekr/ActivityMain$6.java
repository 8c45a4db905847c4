package com.calrerex.taranomzekr;

import android.content.Intent;
import android.view.View;

class ActivityMain$6 implements View.OnClickListener {
    final ActivityMain activity;

    ActivityMain$6(ActivityMain activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ActivityAbout.class);
        intent.putExtra("id", 1);
        this.activity.startActivity(intent);
    }
}
