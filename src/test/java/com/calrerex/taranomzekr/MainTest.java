/*
 * Exercises ActivityMain and the shared header: the update dialog and news badge, which depend on
 * the stub's latest version and the stored lastnews id; the six tiles; and the menu entries that
 * Master wires.
 */
package com.calrerex.taranomzekr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainTest extends AppTestBase {

    /** An older version gets the update dialog, whose row opens the link; unread news gets the badge. */
    @Test
    public void updateDialogAndNewsBadge() throws Exception {
        // A latest version above the app's makes main offer the update. The finally block puts it
        // back, because later tests share the stub.
        stub.latestVersion = "2.0";
        try {
            ActivityMain main = open(ActivityMain.class);
            waitUntil(() -> main.updateDialog != null && main.updateDialog.isShowing());
            assertTrue(shown(main, R.id.news_last));
            main.updateDialog.findViewById(R.id.lay_update).performClick();
            Intent browser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://downloads.example/files/update.apk", browser.getDataString());
            assertFalse(main.updateDialog.isShowing());

            // The screen is destroyed right after create, and the version answer that arrives
            // later must leave updateDialog null.
            ActivityMain left = Robolectric.buildActivity(ActivityMain.class).create().destroy().get();
            letWorkersFinish();
            assertNull(left.updateDialog);
        } finally {
            stub.latestVersion = "1.0";
        }

        // lastnews is set to 12, the newest id the news list stores (see NewsTest), so the badge
        // stays hidden.
        G.preferences.edit().putInt("lastnews", 12).commit();
        // Starting from -1 shows that the version check, with latestVersion back at 1.0, sets
        // updateStatus to 1.
        G.updateStatus = -1;
        ActivityMain main = open(ActivityMain.class);
        letWorkersFinish();
        assertEquals(1, G.updateStatus);
        assertNull(main.updateDialog);
        assertEquals(View.GONE, main.findViewById(R.id.news_last).getVisibility());
    }

    /** Each tile opens its screen; about and product show their texts. */
    @Test
    public void tilesOpenTheirScreens() throws Exception {
        ActivityMain main = open(ActivityMain.class);
        int[] tiles = {R.id.linear1, R.id.linear2, R.id.linear3, R.id.linear4};
        String[] screens = {"ActivityPacks", "ActivityNaghmat", "ActivitySetting", "ActivityNews"};
        for (int i = 0; i < tiles.length; i++) {
            click(main, tiles[i]);
            assertEquals(screens[i], nextScreen(main));
        }
        // Tiles 5 and 6 both open ActivityAbout and are told apart by the title and text it shows.
        click(main, R.id.linear5);
        ActivityAbout about = (ActivityAbout) openNext(main);
        assertEquals("درباره ما", text(about, R.id.title_about));
        assertTrue(text(about, R.id.text_about).contains("۰۹۱۲۰۰۰۰۰۰۱"));
        click(main, R.id.linear6);
        about = (ActivityAbout) openNext(main);
        assertEquals("معرفی محصول", text(about, R.id.title_about));
        assertTrue(text(about, R.id.text_about).startsWith("این نرم‌افزار"));
    }

    /** The header's menu opens search, notes, sign-in and sign-up. */
    @Test
    public void headerMenuOpensItsScreens() {
        // ActivityAbout with id 0 serves here as any screen that carries the Master header.
        ActivityAbout about = open(ActivityAbout.class,
                new Intent(G.appContext, ActivityAbout.class).putExtra("id", 0));
        assertFalse(shown(about, R.id.menu_lay));
        click(about, R.id.header_menu);
        assertTrue(shown(about, R.id.menu_lay));
        int[] items = {R.id.header_search, R.id.menu_note, R.id.menu_signin, R.id.menu_signup};
        String[] screens = {"ActivitySearch", "ActivityNote", "ActivitySignIn", "ActivitySignUp"};
        for (int i = 0; i < items.length; i++) {
            // The panel is opened before each entry, because every entry's click hides it again.
            click(about, R.id.header_menu);
            click(about, items[i]);
            assertEquals(screens[i], nextScreen(about));
        }
    }
}
