package com.calrerex.taranomzekr;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class ActivityNet$1 implements View.OnClickListener {
    final ActivityNet activity;

    ActivityNet$1(ActivityNet activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Animation rotation = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.rotate);
        this.activity.tryImage.startAnimation(rotation);
        if (G.isNetworkAvailable()) {
            new Handler().postDelayed(new ActivityNet$1$1(this), 500);
        }
    }
}
