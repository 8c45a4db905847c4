/*
 * Holds one pack's id, image URL, title and integer price, all set by the constructor.
 */
package com.calrerex.taranomzekr;

public class PackItem {
    int id;
    String imageUrl;
    String title;
    int price;

    PackItem(int i, String img, String t, int p) {
        id       = i;
        imageUrl = img;
        title    = t;
        price    = p;
    }
}
