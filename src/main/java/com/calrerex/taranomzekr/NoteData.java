package com.calrerex.taranomzekr;

public class NoteData {
    int id;
    String title;
    String text;
    String detail;

    NoteData(int i, String t, String tx, String d) {
        id     = i;
        title  = t;
        text   = tx;
        detail = d;
    }
}
