/*
 * Draws the letters A to Z evenly spaced down the full height of the view, centred horizontally.
 * The text size is recalculated on every draw from the current size, so the bar scales to whatever
 * height it is given.
 */
package draravo.hefei.ah.com.draravo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 城市列表旁的字母栏
 */
public class MyLetterListView extends View {

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slice of the height; at 520 px tall, each of the 26 letters
        // gets a step of 20 px.
        float step = getHeight() / (float) LETTERS.length();
        // Limited by the width as well, so a narrow bar still fits; at a 20 px step and a width of
        // 20 px or more, the text size is 16.
        paint.setTextSize(Math.min(step, getWidth()) * 0.8f);
        for (int i = 0; i < LETTERS.length(); i++) {
            // The baseline sits 20% of a step above each slice's bottom; with a step of 20, letter
            // i is drawn at y = 20(i+1) − 4.
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, step * (i + 1) - step * 0.2f, paint);
        }
    }
}
