/*
 * On first attach a background thread reads the book asset, stores the text and posts a redraw. It
 * then tells EndLoadingObservable and the ad listener that loading has ended. onDraw wraps each
 * paragraph word by word within the margins, using the night setting for colour. setUpdateByAd
 * records the ad state and lays the view out again.
 */
package com.cyrinix.book.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.book.R;
import com.cyrinix.book.SettingsManager;
import com.cyrinix.book.ad.BookWidgetAdListener;
import com.cyrinix.book.listener.EndLoadingObservable;
import com.cyrinix.book.log.LogService;
import com.cyrinix.book.util.DrawUtil;
import com.cyrinix.book.util.PaintContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows the book: the loading text until the book's asset is read off the main thread, then its
 * text wrapped to the widget's width.
 */
public class BookWidget extends View {

    private static final String BOOK_ASSET = "book.txt";
    private static final int MARGIN = 24;
    /**
     * Shared by the measuring Paint and by PaintContext, so the wrap widths match the drawn text.
     */
    private final int textSize = DrawUtil.getPixels(TypedValue.COMPLEX_UNIT_SP, 18);
    private final Paint paint = new Paint();
    /**
     * Called on the loader thread, not the main thread.
     */
    private BookWidgetAdListener adListener;
    /**
     * Written on the loader thread and read in onDraw on the main thread; volatile makes the new
     * text visible there.
     */
    private volatile String text;

    public BookWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTypeface(Typeface.SERIF);
        paint.setTextSize(textSize);
    }

    public void setBookWidgetAdListener(BookWidgetAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Lays the page out again for the room that the ad leaves.
     */
    public void setUpdateByAd(boolean updateByAd) {
        SettingsManager.getInstance().setLastShowAd(updateByAd);
        // requestLayout is needed because the view's size may change, and invalidate redraws it
        // even if it does not.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The text is loaded once per widget; reattaching keeps it and starts no thread.
        if (text != null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadBook();
            }
        }).start();
    }

    private void loadBook() {
        StringBuilder book = new StringBuilder();
        // try-with-resources closes the asset stream whether reading succeeds or fails.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(getContext().getAssets().open(BOOK_ASSET), "UTF-8"))) {
            // A newline is appended after every line, so three lines give "a\nb\nc\n".
            for (String line; (line = reader.readLine()) != null; ) {
                book.append(line).append('\n');
            }
        } catch (IOException e) {
            // On failure the text read so far, possibly empty, still becomes the text, so loading
            // still ends.
            LogService.log("BookWidget: " + e);
        }
        // Set before postInvalidate so the redraw sees it. postInvalidate is used because this is
        // not the main thread.
        text = book.toString();
        postInvalidate();
        // Observers and the ad listener run on this loader thread.
        EndLoadingObservable.getInstance().notifyEndLoading();
        if (adListener != null) {
            adListener.onRefresh();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        PaintContext paintContext = new PaintContext(canvas);
        // Before the loader sets the text, only the loading text is drawn.
        if (text == null) {
            DrawUtil.drawLoadingText(paintContext, getWidth(), getHeight());
            return;
        }
        int color = getResources().getColor(SettingsManager.getInstance().isNight()
                ? R.color.book_text_night : R.color.book_text_day);
        // Rounds the font spacing to whole pixels: 23.6 gives 24.
        int lineHeight = (int) (paint.getFontSpacing() + 0.5f);
        // The first baseline sits one line below the top margin.
        int y = MARGIN + lineHeight;
        // split drops trailing empty strings, so the final newline adds no line. A blank line
        // inside the text still draws an empty line and moves y down.
        for (String paragraph : text.split("\n")) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                // With width 400 the limit is 400 - 48 = 352 px; a word that would push the line
                // past it first flushes the line. An empty line never flushes, so a single word
                // wider than the limit is drawn alone.
                if (line.length() > 0 && paint.measureText(line + " " + word) > getWidth() - 2 * MARGIN) {
                    paintContext.drawText(MARGIN, y, line.toString(), color, textSize);
                    y += lineHeight;
                    line.setLength(0);
                }
                // A space is added only between words, so no line starts with one.
                line.append(line.length() > 0 ? " " : "").append(word);
            }
            // Draws the last, partly filled line of the paragraph.
            paintContext.drawText(MARGIN, y, line.toString(), color, textSize);
            y += lineHeight;
        }
    }
}
