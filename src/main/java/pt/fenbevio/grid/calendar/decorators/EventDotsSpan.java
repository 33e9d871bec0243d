/*
 * Draws up to five coloured dots in a row under a line of text, one dot centred in each
 * equal-width column.
 */
package pt.fenbevio.grid.calendar.decorators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class EventDotsSpan implements LineBackgroundSpan {

    private final float radius;
    private int[] colors = new int[0];

    public EventDotsSpan(float radius, int[] colors) {
        this.radius = radius;
        this.colors = colors;
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence charSequence, int start, int end, int lnum) {
        // Colours beyond the fifth are ignored, and with no colours nothing is drawn.
        final int colCount = Math.min(colors.length, 5);
        if (colCount == 0) {
            return;
        }

        // Divide space up by count
        final int colWidth = (right - left) / colCount;
        // Dots should be ~2 pixels smaller than width of each column
        float dotRadius = Math.min(radius, colWidth / 2.0f - 2f);
        // Example: a 100-pixel line with four colours gives columns of 25, a radius of min(15,
        // 10.5) = 10.5 and centres at 12, 37, 62 and 87.
        int cx = colWidth / 2;
        // 1 radius below the bottom of the text
        float cy = bottom + dotRadius * 2f;

        for (int i = 0; i < colCount; i++) {
            final int oldColor = p.getColor();
            // A colour of 0 keeps the paint's current colour, and restoring the old colour after
            // each dot leaves the shared Paint as it was.
            if (colors[i] != 0) {
                p.setColor(colors[i]);
            }
            c.drawCircle(cx, cy, dotRadius, p);
            cx += colWidth;
            p.setColor(oldColor);
        }
    }
}
