/*
 * Loads the news list from the stub, whose newest item has id 12. It checks that this id is stored
 * as lastnews and that tapping the first row opens that item's details.
 */
package com.calrerex.taranomzekr;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

public class NewsTest extends AppTestBase {

    /** The paged news list stores the latest id, page 2 too; a tap opens the news item. */
    @Test
    public void newsPageStoreTheLatestIdAndOpen() throws Exception {
        ActivityNews news = open(ActivityNews.class);
        RecyclerView rv = waitForRows(news, 10);
        assertEquals(12, G.preferences.getInt("lastnews", 0));
        NewsViewHolder first = (NewsViewHolder) rv.findViewHolderForAdapterPosition(0);
        assertEquals("خبر شماره ۱۲", first.title.getText().toString());
        first.clickButton.performClick();
        ActivityDetailsNews details = (ActivityDetailsNews) openNext(news);
        waitUntil(() -> text(details, R.id.title_details).equals("خبر شماره ۱۲"));
        assertEquals("برنامه هفتگی هیئت در شب ۱۲ برگزار می شود.", text(details, R.id.news_details));

        // Page two adds the last two items and must leave lastnews at 12.
        rv.scrollBy(0, 3000);
        waitForWorkers();
        assertEquals(10, rv.getAdapter().getItemCount());
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals(12, G.preferences.getInt("lastnews", 0));
    }
}
