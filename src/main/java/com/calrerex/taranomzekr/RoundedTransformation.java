/*
 * Picasso Transformation that redraws a bitmap as a rounded rectangle inset by margin, leaving the
 * corners and the margin band transparent. key() names the settings so Picasso's cache keeps
 * results from different radius and margin values apart.
 */
package com.calrerex.taranomzekr;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedTransformation implements Transformation {

    private final int radius;
    private final int margin;

    // radius is the corner radius
    // margin is the inset of the rounded rectangle from the bitmap edges
    public RoundedTransformation(final int radius, final int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public String key() {
        // Both parameters are encoded because equal keys would let Picasso reuse a result made
        // with other settings, e.g. "rounded(radius=8, margin=0)".
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }

    @Override public Bitmap transform(Bitmap source) {

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The CLAMP shader paints source pixels at their own coordinates, so the image is cropped
        // to the shape rather than scaled.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        // The new ARGB_8888 bitmap starts transparent, so only the round rect gets pixels; a
        // 200x100 source with margin 10 fills (10,10) to (190,90).
        Canvas canvas = new Canvas(output);
        canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);
        // Picasso expects the input bitmap to be recycled when a different bitmap is returned.
        if (source != output) {
            source.recycle();
        }

        return output;
    }
}
