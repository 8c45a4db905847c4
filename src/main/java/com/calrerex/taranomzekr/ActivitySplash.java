/*
 * Shows the logo with a fade animation, then after 2500 ms opens ActivityMain when the network is
 * available or ActivityNet when it is not, and finishes itself. The network is checked when the
 * delay ends, not at start. onDestroy clears the handler's pending callbacks, so a splash
 * destroyed early never starts the next screen.
 */
package com.calrerex.taranomzekr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class ActivitySplash extends Activity {

    private final int delayMillis = 2500;
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        ImageView imageView = (ImageView) findViewById(R.id.imageView5);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade);
        imageView.startAnimation(animation);
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
              Intent intent = new Intent(getApplicationContext(), G.isNetworkAvailable() ? ActivityMain.class : ActivityNet.class);
              startActivity(intent);
                finish();
                }
        }, delayMillis);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
