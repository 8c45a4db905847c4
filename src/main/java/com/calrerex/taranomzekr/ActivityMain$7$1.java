package com.calrerex.taranomzekr;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

class ActivityMain$7$1 implements Runnable {
    final ActivityMain$7 task;

    ActivityMain$7$1(ActivityMain$7 task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (G.preferences.getInt("lastnews", 0) != G.latestNewsId) {
            this.task.activity.newsLastImage.setVisibility(0);
        } else {
            this.task.activity.newsLastImage.setVisibility(8);
        }
        if (G.updateStatus == 0 && !this.task.activity.isFinishing() && !this.task.activity.isDestroyed()) {
            this.task.activity.updateDialog = new Dialog(this.task.activity);
            this.task.activity.updateDialog.requestWindowFeature(1);
            this.task.activity.updateDialog.setContentView(R.layout.activity_update);
            TextView updateInfo = (TextView) this.task.activity.updateDialog.findViewById(R.id.text_up);
            LinearLayout downloadLayout = (LinearLayout) this.task.activity.updateDialog.findViewById(R.id.lay_update);
            this.task.activity.updateDialog.show();
            updateInfo.setText("لطفا نسخه به روز را دانلود نمایید.");
            downloadLayout.setOnClickListener(new ActivityMain$7$1$1(this));
        }
    }
}
