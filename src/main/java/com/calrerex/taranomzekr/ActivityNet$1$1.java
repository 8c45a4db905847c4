package com.calrerex.taranomzekr;

import android.content.Intent;

class ActivityNet$1$1 implements Runnable {
    final ActivityNet$1 listener;

    ActivityNet$1$1(ActivityNet$1 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.listener.activity.getApplicationContext(), ActivityMain.class);
        this.listener.activity.startActivity(intent);
        this.listener.activity.finish();
    }
}
