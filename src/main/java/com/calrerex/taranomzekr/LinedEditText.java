/*
 * An EditText that rules a half-transparent black line one pixel below each text line's baseline,
 * across the line's bounds. The lines are drawn before super.onDraw, so the text paints over them.
 */
package com.calrerex.taranomzekr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinedEditText extends EditText {
    private Rect textBounds;
    private Paint linePaint;

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        textBounds = new Rect();
        linePaint = new Paint();

        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setColor(0x80000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineCount = getLineCount();
        Rect bounds = textBounds;
        Paint paint = linePaint;

        for (int i = 0; i < lineCount; i++) {
            int baseline = getLineBounds(i, bounds);
            canvas.drawLine(bounds.left, baseline + 1, bounds.right, baseline + 1, paint);
        }
        super.onDraw(canvas);
    }
}
