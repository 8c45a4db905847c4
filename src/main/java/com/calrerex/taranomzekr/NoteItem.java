/*
 * Holds one note's id, title and text, all set by the constructor.
 */
package com.calrerex.taranomzekr;

public class NoteItem {
    int id;
    String title;
    String note;

    NoteItem(int i, String t, String n) {
        id    = i;
        title = t;
        note  = n;
    }
}
