package com.calrerex.taranomzekr;

import android.os.Bundle;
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

        tryLayout.setOnClickListener(new ActivityNet$1(this));
    }
}
