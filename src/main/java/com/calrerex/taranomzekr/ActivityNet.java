/*
 * Offers a retry button for when there is no network. A tap spins the icon, and if
 * G.isNetworkAvailable() reports a connection, ActivityMain opens 500 ms later and this screen
 * finishes, so Back does not return to it.
 */
package com.calrerex.taranomzekr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ActivityNet extends Master {

    LinearLayout tryLayout;
    ImageView tryImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net);

        initViews();
    }

    private void initViews() {

        tryLayout = (LinearLayout) findViewById(R.id.lay_try);
        tryImage = (ImageView) findViewById(R.id.img_try);

        // The retry tile is the only interactive control on this screen.
        tryLayout.setOnClickListener(new RetryClick(this));
    }

    static class RetryClick implements View.OnClickListener {
        final ActivityNet activity;

        RetryClick(ActivityNet activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            Animation rotation = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.rotate);
            this.activity.tryImage.startAnimation(rotation);
            // Without a connection only the animation plays, and the user must tap again to
            // recheck.
            if (G.isNetworkAvailable()) {
                // The 500 ms delay lets the spin be seen before the screen changes; the Handler
                // posts to the main thread because this click runs there.
                new Handler().postDelayed(new OpenMain(this), 500);
            }
        }
    }

    static class OpenMain implements Runnable {
        final RetryClick listener;

        OpenMain(RetryClick listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            Intent intent = new Intent(this.listener.activity.getApplicationContext(), ActivityMain.class);
            this.listener.activity.startActivity(intent);
            // Finishing removes this screen from the back stack once ActivityMain has been
            // started.
            this.listener.activity.finish();
        }
    }
}
