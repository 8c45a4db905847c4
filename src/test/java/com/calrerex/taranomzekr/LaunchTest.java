/*
 * Checks three things. After its 2.5 s delay, the splash opens the main screen when online and the
 * network screen when offline. The network screen's retry then starts nothing until a network is
 * active again.
 */
package com.calrerex.taranomzekr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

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
    }
}
