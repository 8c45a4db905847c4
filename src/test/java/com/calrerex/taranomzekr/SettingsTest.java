package com.calrerex.taranomzekr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;

public class SettingsTest extends AppTestBase {

    static int color(ActivitySetting setting, int id) {
        return ((TextView) setting.findViewById(id)).getCurrentTextColor();
    }

    /** Choices are saved and highlighted; opened from a sound, back shows its poem in them. */
    @Test
    public void choicesAreSavedHighlightedAndStyleThePoem() throws Exception {
        ActivityDetailsSounds sound = details(1, 1);
        assertTrue(shown(sound, R.id.cv_poem));
        click(sound, R.id.go_setting);
        assertTrue(sound.isFinishing());
        ActivitySetting setting = (ActivitySetting) openNext(sound);
        int highlight = setting.getResources().getColor(R.color.color2);
        int plain = setting.getResources().getColor(R.color.text_color);
        assertEquals(highlight, color(setting, R.id.pen2));
        assertEquals(highlight, color(setting, R.id.size2));
        assertEquals(highlight, color(setting, R.id.color2));
        click(setting, R.id.pen1);
        click(setting, R.id.size3);
        click(setting, R.id.color1);
        assertEquals(highlight, color(setting, R.id.size3));
        assertEquals(plain, color(setting, R.id.size2));
        assertEquals(1, G.preferences.getInt("pen", 0));
        assertEquals(3, G.preferences.getInt("size", 0));
        assertEquals(1, G.preferences.getInt("color", 0));

        setting.onBackPressed();
        ActivityDetailsSounds details = (ActivityDetailsSounds) openNext(setting);
        waitUntil(() -> shown(details, R.id.cv_poem));
        assertEquals(text(sound, R.id.poem), text(details, R.id.poem));
        TextView poem = (TextView) details.findViewById(R.id.poem);
        assertEquals(17 * details.getResources().getDisplayMetrics().scaledDensity, poem.getTextSize(), 0.01);
        assertTrue((poem.getTypeface().getStyle() & Typeface.BOLD) != 0 || poem.getPaint().isFakeBoldText());
        assertEquals(details.getResources().getColor(R.color.background), poem.getCurrentTextColor());
        assertEquals(details.getResources().getColor(R.color.black),
                ((CardView) details.findViewById(R.id.cv_poem)).getCardBackgroundColor().getDefaultColor());

        setting = open(ActivitySetting.class);
        assertEquals(highlight, color(setting, R.id.pen1));
        assertEquals(plain, color(setting, R.id.pen2));
        assertEquals(highlight, color(setting, R.id.color1));
    }

    @Test
    public void clearCardDeletesOnlyCachedJson() throws Exception {
        File json = new File(G.cacheDirPath + "cached.json");
        File other = new File(G.cacheDirPath + "zekr9.wav");
        json.createNewFile();
        other.createNewFile();
        click(open(ActivitySetting.class), R.id.card_off);
        assertEquals("اطلاعات حذف شدند.", toast());
        assertFalse(json.exists());
        assertTrue(other.exists());
    }
}
