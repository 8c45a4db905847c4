package com.calrerex.taranomzekr;

import android.content.Intent;
import android.view.View;

class ActivityMain$3 implements View.OnClickListener {
    final ActivityMain activity;

    ActivityMain$3(ActivityMain activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ActivitySetting.class);
        this.activity.startActivity(intent);
    }
}
