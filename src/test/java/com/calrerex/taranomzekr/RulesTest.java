package com.calrerex.taranomzekr;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void fileSizesReadAsUnits() {
        assertEquals("0", ActivityDetailsSounds.formatFileSize(0));
        assertEquals("1,023 B", ActivityDetailsSounds.formatFileSize(1023));
        assertEquals("1.5 kB", ActivityDetailsSounds.formatFileSize(1536));
        assertEquals("5 MB", ActivityDetailsSounds.formatFileSize(5 * 1024 * 1024));
    }

    @Test
    public void digitsBecomePersian() {
        assertEquals("۰۹۱۲۳۴۵۶۷۸ - ab", G.toPersianDigits("0912345678 - ab"));
    }

    static int items, first;

    /** More is asked for once the last rows near the end, and not again until the list grows. */
    @Test
    public void endlessScrollAsksForTheNextPageOnce() {
        LinearLayoutManager layout = new LinearLayoutManager(RuntimeEnvironment.getApplication()) {
            @Override
            public int getItemCount() {
                return items;
            }

            @Override
            public int findFirstVisibleItemPosition() {
                return first;
            }
        };
        final List<Integer> pages = new ArrayList<>();
        EndlessScrollListener listener = new EndlessScrollListener(layout) {
            @Override
            public void onLoadMore(int page) {
                pages.add(page);
            }
        };
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        int[][] scrolls = {{10, 0}, {10, 5}, {10, 8}, {20, 8}, {20, 15}};
        for (int[] scroll : scrolls) {
            items = scroll[0];
            first = scroll[1];
            listener.onScrolled(list, 0, 10);
        }
        assertEquals(List.of(2, 3), pages);
    }
}
