/*
 * Static helpers that convert sizes to pixels and draw the loading title, horizontally centered
 * and placed above the vertical center, through a PaintContext.
 */
package com.cyrinix.book.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

public class DrawUtil {

    private DrawUtil() {
    }

    /**
     * Converts a size in a TypedValue unit to whole pixels using the system display metrics,
     * truncating toward zero. With TypedValue.COMPLEX_UNIT_SP the result follows the user's font
     * scale.
     */
    public static int getPixels(int unit, float size) {
        Resources r = Resources.getSystem();
        return (int) TypedValue.applyDimension(unit, size,
                r.getDisplayMetrics());
    }

    public static void drawLoadingText(PaintContext context, int width, int height) {
        int offsetY = 100;
        // When the subtitle is drawn, offsetY grows by its pixel height plus 20, so the 28 sp
        // title sits above it; for example, at 3 pixels per sp the subtitle is 78 px and the title
        // offset is 198.
        if (!"Versi\u00f3n Moderna".isEmpty()) {
            int pixels = getPixels(TypedValue.COMPLEX_UNIT_SP, 26);
            drawLoadingText(context, "Versi\u00f3n Moderna", pixels, "#80FFFFFF", offsetY, width, height);
            offsetY = offsetY + (pixels + 20);
        }
        drawLoadingText(context, "La Biblia", getPixels(TypedValue.COMPLEX_UNIT_SP, 28), "#80FFFFFF", offsetY, width, height);
    }

    public static void drawLoadingText(PaintContext paintContext, String text, int textSize, String color, int offsetY, int width, int height) {
        Paint paint = new Paint();
        paint.setLinearText(false);
        paint.setAntiAlias(true);
        paint.setSubpixelText(false);
        paint.setTypeface(Typeface.create(Typeface.SERIF, -1));
        paint.setTextSize(textSize);
        int textColor = Color.parseColor(color);
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        int textHeight = (int) (paint.getTextSize() + 0.5f);
        int textWidth = (int) (paint.measureText(text) + 0.5f);
        // Example: width 1080, text width 400 and height 1920, text height 78, offset 100 give x =
        // 340 and y = 921 - 100 = 821; a larger offset moves the text higher.
        paintContext.drawText((width - textWidth) / 2, (height - textHeight) / 2 - offsetY, text, textColor, textSize);
    }
}
