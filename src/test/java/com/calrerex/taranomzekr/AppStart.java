/*
 * Launches the splash and advances the main looper past its delay. It then opens the screen the
 * splash started and walks that screen's view tree, printing every shown, non-empty text. The
 * result is a readable dump of what the first screen displays, and nothing is asserted.
 */
package com.calrerex.taranomzekr;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The app's start on its host, Robolectric, against the API stand-in (not one of the tests):
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * ActivitySplash is launched, ActivityMain opens after 2.5 s, and what it shows is printed.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        ActivitySplash splash = open(ActivitySplash.class);
        // 2500 ms of looper time lets the splash's delayed start fire.
        idleFor(2500);
        Activity main = openNext(splash);
        // The real sleep gives worker threads time to answer, and idle then runs what they posted,
        // so the dump includes loaded content.
        Thread.sleep(1000);
        idle();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        print(main.getWindow().getDecorView());
    }

    /**
     * Walks depth first. A view that is not shown ends its whole branch, because none of its
     * children can be shown either.
     */
    static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
