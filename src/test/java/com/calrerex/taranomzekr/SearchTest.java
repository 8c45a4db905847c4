package com.calrerex.taranomzekr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

public class SearchTest extends AppTestBase {

    static ActivitySearch search(String text) {
        ActivitySearch search = open(ActivitySearch.class);
        type(search, R.id.search_et, text);
        click(search, R.id.search_btn);
        return search;
    }

    /** Matches of a title or poem, opening the sound for a signed-in user, sign-in otherwise. */
    @Test
    public void searchFindsSoundsAndOpensThem() throws Exception {
        ActivitySearch search = search("کربلا");
        RecyclerView rv = waitForRows(search, 10);
        assertEquals("کربلا", text(search, R.id.serach_txt));
        SoundViewHolder first = (SoundViewHolder) rv.findViewHolderForAdapterPosition(0);
        assertEquals("نوحه امام حسین ۱", first.titleView.getText().toString());
        first.clickArea.performClick();
        assertEquals("ActivitySignIn", nextScreen(search));

        signedIn("09120000401", "کاظم");
        first.clickArea.performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("ID", 0));
        assertEquals(1, intent.getIntExtra("PACK_ID", 0));
    }

    @Test
    public void emptyWordsAreRefusedAndNoMatchSaysNothing() throws Exception {
        for (String word : new String[] {"", " "}) {
            ActivitySearch search = search(word);
            assertEquals("کلمه نا معتبر", toast());
            assertTrue(shown(search, R.id.search_lay));
            assertFalse(shown(search, R.id.rv_search));
        }
        ActivitySearch search = search("ناپیدا");
        waitUntil(() -> shown(search, R.id.srch_nothing));
    }

    /** A second search starts at its first page, and no answer of the first one reaches its list. */
    @Test
    public void aSecondSearchStartsAtItsFirstPage() throws Exception {
        ActivitySearch search = search("کربلا");
        RecyclerView rv = waitForRows(search, 10);
        rv.scrollBy(0, 3000);
        waitForWorkers();
        assertEquals(10, rv.getAdapter().getItemCount());

        type(search, R.id.search_et, "کربلا");
        click(search, R.id.search_btn);
        waitForRows(search, 10);
        letWorkersFinish();
        assertEquals(10, rv.getAdapter().getItemCount());
        SoundViewHolder first = (SoundViewHolder) rv.findViewHolderForAdapterPosition(0);
        assertEquals("نوحه امام حسین ۱", first.titleView.getText().toString());
    }
}
