package com.calrerex.taranomzekr;

import android.content.Intent;
import android.view.View;

class ActivityMain$2 implements View.OnClickListener {
    final ActivityMain activity;

    ActivityMain$2(ActivityMain activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.intent = new Intent(this.activity, ActivityNaghmat.class);
        this.activity.startActivity(this.activity.intent);
    }
}
