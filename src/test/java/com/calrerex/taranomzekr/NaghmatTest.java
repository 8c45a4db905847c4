/*
 * Walks the chant browser from group to names to style to the paged sound list. It also pins which
 * style rows ActivitySortNaghmat shows for given G.mainCategory and G.category values.
 * ActivitySounds and ActivitySortNaghmat are opened here with only G's category fields set
 * beforehand.
 */
package com.calrerex.taranomzekr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

public class NaghmatTest extends AppTestBase {

    /** Group -> names -> style -> the paged list of that style's chants. */
    @Test
    public void browseToAPagedListOfChants() throws Exception {
        ActivityNaghmat naghmat = open(ActivityNaghmat.class);
        click(naghmat, R.id.linear1);
        ActivityNames names = (ActivityNames) openNext(naghmat);
        RecyclerView rv = list(names);
        assertEquals(14, rv.getAdapter().getItemCount());
        RecyclerView.ViewHolder imamHossein = rv.findViewHolderForAdapterPosition(4);
        assertEquals("امام حسین (ع)", ((CategoryViewHolder) imamHossein).label.getText().toString());
        imamHossein.itemView.findViewById(R.id.clickbtn).performClick();
        ActivitySortNaghmat sort = (ActivitySortNaghmat) openNext(names);
        click(sort, R.id.linear2);
        ActivitySounds sounds = (ActivitySounds) openNext(sort);
        waitForRows(sounds, 10);
        // Scrolling past the first page asks for the next one. waitForWorkers lets the request
        // finish but runs nothing it posted, so the count is still 10. The two remaining rows
        // arrive only once waitUntil idles the looper.
        list(sounds).scrollBy(0, 2000);
        waitForWorkers();
        assertEquals(10, list(sounds).getAdapter().getItemCount());
        waitUntil(() -> list(sounds).getAdapter().getItemCount() == 12);
        assertEquals("نوحه امام حسین ۱۲", sounds.sounds.get(11).title);
    }

    @Test
    public void emptyStyleSaysNothing() throws Exception {
        // These three fields select a style that the stub answers with no sounds.
        G.mainCategory = 2;
        G.category = 13;
        G.subCategory = 4;
        ActivitySounds sounds = open(ActivitySounds.class);
        waitUntil(() -> shown(sounds, R.id.srch_nothing));
        assertEquals(0, list(sounds).getAdapter().getItemCount());
    }

    /**
     * Returns the indexes of the visible style rows as one string; for example, rows 0 and 3
     * visible give "03".
     */
    static String rows(int group, int name) {
        G.mainCategory = group;
        G.category = name;
        ActivitySortNaghmat sort = open(ActivitySortNaghmat.class);
        int[] ids = {R.id.linear0, R.id.linear1, R.id.linear2, R.id.linear3, R.id.linear4, R.id.linear5};
        String shown = "";
        for (int i = 0; i < ids.length; i++) {
            if (sort.findViewById(ids[i]).getVisibility() == View.VISIBLE) shown += i;
        }
        return shown;
    }

    @Test
    public void styleRowsFollowTheirRules() {
        // Each group and name pair maps to its visible rows; for example, rows(2, 6) giving "3"
        // means only linear3 is shown.
        assertEquals("03", rows(0, 13));
        assertEquals("012345", rows(0, 4));
        assertEquals("012345", rows(1, 13));
        assertEquals("12345", rows(1, 0));
        assertEquals("012345", rows(2, 0));
        assertEquals("3", rows(2, 6));
        assertEquals("12345", rows(2, 1));
    }
}
