/*
 * Wraps one Canvas and a single anti-aliased serif Paint. Each drawText call sets that Paint's
 * colour and size before drawing.
 */
package com.cyrinix.book.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Draws the book's text on a Canvas.
 */
public class PaintContext {

    private final Canvas canvas;
    /**
     * Reused across calls, so every call must set its own colour and size.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PaintContext(Canvas canvas) {
        this.canvas = canvas;
        paint.setTypeface(Typeface.SERIF);
    }

    public void drawText(int x, int y, String text, int color, int textSize) {
        // The colour and size from the last call stay on the Paint until the next call changes
        // them.
        paint.setColor(color);
        paint.setTextSize(textSize);
        canvas.drawText(text, x, y, paint);
    }
}
