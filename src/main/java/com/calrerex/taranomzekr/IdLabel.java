/*
 * Pairs an integer number with a text label.
 */
package com.calrerex.taranomzekr;

public class IdLabel {
    int number;
    String label;

    IdLabel(int id, String l) {
        number = id;
        label = l;
    }
}
