/*
 * Holds one news entry's id, image URL, title and description, all set once by the constructor.
 */
package com.calrerex.taranomzekr;

public class NewsItem {
    int id;
    String imageUrl;
    String title;
    String description;

    NewsItem(int i, String img, String t, String d) {
        id          = i;
        imageUrl    = img;
        title       = t;
        description = d;
    }
}
