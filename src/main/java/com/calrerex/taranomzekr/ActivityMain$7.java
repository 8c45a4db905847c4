package com.calrerex.taranomzekr;

import android.os.Handler;

import org.json.JSONObject;

class ActivityMain$7 implements Runnable {
    final ActivityMain activity;
    final Handler handler;

    ActivityMain$7(ActivityMain activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // Sends version and device info to the server, which answers with the update status and latest news id
            JSONObject dataJsonObj = new JsonApiClient().fetchJson(G.baseUrl + "Update.php?&version=" + this.activity.appVersion + "&model=" + this.activity.deviceModel.replace(" ", "%20") + "&code=" + G.md5(G.androidId + "YOUR_SALT_HERE") + "&device=" + G.androidId);
            G.updateStatus = dataJsonObj.getInt("status");
            G.latestNewsId = dataJsonObj.getInt("id");
            this.handler.post(new ActivityMain$7$1(this));
        } catch (Exception e) {
            this.handler.post(new ActivityMain$7$2(this));
            e.printStackTrace();
        }
    }
}
