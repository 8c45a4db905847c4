/*
 * A TextView that applies G.typeface in every constructor, so it uses the app font whether built
 * in code or inflated from XML. G.typeface stays null until the application's onCreate has run.
 */
package com.calrerex.taranomzekr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {
    public MyTextView(Context context) {
        super(context);
        setType(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    private void setType(Context context) {
        setTypeface(G.typeface);
    }
}
