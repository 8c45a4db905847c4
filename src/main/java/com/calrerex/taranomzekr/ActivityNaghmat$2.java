package com.calrerex.taranomzekr;

import android.content.Intent;
import android.view.View;

class ActivityNaghmat$2 implements View.OnClickListener {
    final ActivityNaghmat activity;

    ActivityNaghmat$2(ActivityNaghmat activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity.getApplicationContext(), ActivityNames.class);
        G.extraInt1 = 1;
        this.activity.startActivity(intent);
    }
}
