/*
 * Draws a horizontal strip split evenly among the strings of R.array.chooserItems. The chosen item
 * is filled with its colour and has white text; the others are in the idle colour with black text.
 * A touch ends in onTouchEvent, which maps the lifted finger's x position to an item and passes it
 * to chooseItem. chooseItem stores the choice, redraws, and reports the item and its colour to the
 * one listener, if any. The listener hears only of taps, not of the initial week choice.
 */
package de.welneto.alkoholtester.stats;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import de.welneto.alkoholtester.R;

/**
 * A row of three items, week, month and year (0, 1, 2), each in its own colour. A tap on an item
 * chooses it and tells the listener the item and its colour.
 */
public class Chooser extends View {

    /**
     * Receives the chosen item and the colour that belongs to it.
     */
    public interface ChooserListener {
        /**
         * Called first, with the item index 0 to 2.
         */
        void onItemChosen(int item);

        /**
         * Called right after onItemChosen, with colors[item].
         */
        void onColorChanged(int color);
    }

    private final String[] items;
    /**
     * Indexed by item, so the resource array must hold no more than these three entries.
     */
    private final int[] colors;
    private final int idleColor;
    private final Paint fillPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // The week is shown first.
    private int chosenItem = 0;
    private ChooserListener chooserListener;

    public Chooser(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = getResources().getStringArray(R.array.chooserItems);
        colors = new int[]{context.getColor(R.color.chartWeek), context.getColor(R.color.chartMonth),
                context.getColor(R.color.chartYear)};
        idleColor = context.getColor(R.color.chooserIdle);

        textPaint.setTextAlign(Paint.Align.CENTER);
        // 16 scaled pixels, so the text follows the user's font size setting.
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setChooserListener(ChooserListener chooserListener) {
        this.chooserListener = chooserListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event, ACTION_DOWN included, makes the view receive the rest of
        // the gesture, so the ACTION_UP arrives.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Each item takes an equal share of the width, from left to right.
            int item = (int) (event.getX() * items.length / getWidth());
            // With a width of 300 and x = 250, 250 * 3 / 300 gives 2, the year. A finger lifted at
            // or past the right edge gives 3, and one left of the view gives 0 or less, so the
            // index is clamped to 0..2.
            chooseItem(Math.max(0, Math.min(items.length - 1, item)));
        }
        return true;
    }

    private void chooseItem(int item) {
        chosenItem = item;
        invalidate();
        if (chooserListener != null) {
            chooserListener.onItemChosen(item);
            chooserListener.onColorChanged(colors[item]);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float division keeps the strips flush: a width of 1000 gives 333.33 each, so the last
        // strip ends at 1000.
        float itemWidth = (float) getWidth() / items.length;
        // Centres the text vertically.
        float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;

        for (int i = 0; i < items.length; i++) {
            boolean chosen = i == chosenItem;
            fillPaint.setColor(chosen ? colors[i] : idleColor);
            canvas.drawRect(i * itemWidth, 0, (i + 1) * itemWidth, getHeight(), fillPaint);
            textPaint.setColor(chosen ? Color.WHITE : Color.BLACK);
            canvas.drawText(items[i], (i + 0.5f) * itemWidth, textY, textPaint);
        }
    }
}
