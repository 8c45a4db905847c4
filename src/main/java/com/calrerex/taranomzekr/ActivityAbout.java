/*
 * Shows one of two fixed text pages, chosen by the integer id extra: 0 gives contact details and
 * any other value gives the product description. Both title and body text pass through
 * G.toPersianDigits before display.
 */
package com.calrerex.taranomzekr;

import android.os.Bundle;
import android.widget.TextView;

public class ActivityAbout extends Master {
    TextView contentView;
    TextView titleView;
    public int pageId;

    private void setupViews() {
        contentView = (TextView) findViewById(R.id.text_about);
        titleView = (TextView) findViewById(R.id.title_about);

        // Any nonzero id, not only 1, selects the product page.
        if (pageId == 0) {
            titleView.setText("درباره ما");
            contentView.setText(G.toPersianDigits(
                    "جهت هرگونه ارتباط با ما میتوانید با مدیر نرم افزار اقای رضا نمونه با شماره " +
                            "  09120000000  " + "و برادر علی مثالی با شماره " +
                            " 09120000001  " +
                            "تماس برقرار نمایید.\n" +
                            "اینستاگرام:\ninstagram.com/sample_manager\n" +
                            "تلگرام :\ntelegram.me/samplemanager"));
        } else {
            titleView.setText(G.toPersianDigits("معرفی محصول"));
            contentView
                    .setText(G
                            .toPersianDigits("این نرم‌افزارکه شامل سرود زمزمه نوحه واحد زمینه وشور برای همه مناسبتها جهت سهولت  "
                                    + "وپیشرفت درامر ذاکری اهل بیت است کاری از جوانان انجمن نمونه می باشد که با بهره گیری از جوانان جویای نام  درعرصه سبک وشعر ان شالله بتواند نیاز سبکهای ایینی ذاکرین رابرآورده سازد."));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Bundle.getInt returns 0 when the id key is absent, which selects the contact page. The
        // extras bundle itself has to be present.
        pageId = getIntent().getExtras().getInt("id");
        setupViews();
        initBaseViews();
        initBaseListeners();
        refreshBaseViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshBaseViews();
        // Reassigned on every resume, so these G fields point at this activity again after the
        // user returns from another screen.
        G.currentActivity = this;
        G.appContext = this;
    }

}
