package com.calrerex.taranomzekr;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ActivityMain$7$1$1 implements View.OnClickListener {
    final ActivityMain$7$1 uiTask;

    ActivityMain$7$1$1(ActivityMain$7$1 uiTask) {
        this.uiTask = uiTask;
    }

    public void onClick(View view) {
        this.uiTask.task.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://downloads.example/files/update.apk")));
        this.uiTask.task.activity.updateDialog.dismiss();
    }
}
