/*
 * Holds one sound's id, its pack's id, its image URL and its title.
 */
package com.calrerex.taranomzekr;

public class SoundItem {
    int id;
    int packId;
    String imageUrl;
    String title;

    SoundItem(int i, int p, String img, String t) {
        id       = i;
        packId   = p;
        imageUrl = img;
        title    = t;
    }
}
