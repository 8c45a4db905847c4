package com.calrerex.taranomzekr;

import android.content.Intent;
import android.view.View;

class ActivityMain$1 implements View.OnClickListener {
    final ActivityMain activity;

    ActivityMain$1(ActivityMain activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ActivityPacks.class);
        this.activity.startActivity(intent);
    }
}
