package com.calrerex.taranomzekr;

import android.content.Intent;
import android.view.View;

class ActivityNaghmat$3 implements View.OnClickListener {
    final ActivityNaghmat activity;

    ActivityNaghmat$3(ActivityNaghmat activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity.getApplicationContext(), ActivityNames.class);
        G.extraInt1 = 2;
        this.activity.startActivity(intent);
    }
}
