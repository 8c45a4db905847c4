package com.calrerex.taranomzekr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppTestBase {

    @Test
    public void splashOpensMainOnlineAndNetOfflineWhoseRetryWaitsForTheNetwork() throws Exception {
        ActivitySplash splash = open(ActivitySplash.class);
        idleFor(2500);
        assertEquals("ActivityMain", nextScreen(splash));

        setOnline(false);
        splash = open(ActivitySplash.class);
        idleFor(2500);
        ActivityNet net = (ActivityNet) openNext(splash);
        click(net, R.id.lay_try);
        idleFor(500);
        assertNull(nextScreen(net));

        setOnline(true);
        click(net, R.id.lay_try);
        idleFor(500);
        assertEquals("ActivityMain", nextScreen(net));

        ActivityController<ActivitySplash> left = Robolectric.buildActivity(ActivitySplash.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        idleFor(2500);
        assertNull(nextScreen(left.get()));
    }
}
