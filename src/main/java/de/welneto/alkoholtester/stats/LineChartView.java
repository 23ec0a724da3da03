/*
 * Holds one array of per-mille values and one line colour; both are set from outside through
 * setChartData and setColor, and each setter requests a redraw. onDraw draws the two axes inside a
 * 16 dp margin and finds the largest value, at least MIN_TOP_VALUE, to map onto the top. It then
 * walks the array once, placing points from left to right and joining each to the one before.
 */
package de.welneto.alkoholtester.stats;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import de.welneto.alkoholtester.R;

/**
 * Draws per-mille values as a line chart: the values from left to right, scaled to the size of the
 * view, with a point at each value.
 */
public class LineChartView extends View {

    // The top of the chart stands for at least this per-mille value, so small values stay low.
    private static final float MIN_TOP_VALUE = 0.5f;

    /**
     * A single zero until setChartData is called, drawn as one point at the bottom middle.
     */
    private float[] chartData = new float[]{0.000f};
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        padding = 16 * density;

        // Starts in the colour of the chooser's first item, the week.
        linePaint.setColor(context.getColor(R.color.chartWeek));
        linePaint.setStrokeWidth(3 * density);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(density);
    }

    /**
     * Kept by reference and read on every draw. It must not be null, since onDraw loops over it;
     * an empty array draws only the axes.
     */
    public void setChartData(float[] chartData) {
        this.chartData = chartData;
        invalidate();
    }

    public void setColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = padding;
        float bottom = getHeight() - padding;
        float width = getWidth() - 2 * padding;
        float height = getHeight() - 2 * padding;

        // Axes
        canvas.drawLine(left, padding, left, bottom, axisPaint);
        canvas.drawLine(left, bottom, left + width, bottom, axisPaint);

        float top = MIN_TOP_VALUE;
        for (float value : chartData) {
            // Example: 0.3, 0.8 and 1.2 give a top of 1.2, so 1.2 touches the top margin; values
            // that all lie under 0.5 are scaled against 0.5.
            top = Math.max(top, value);
        }

        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < chartData.length; i++) {
            // A single value stands in the middle; more are spread from the left to the right edge.
            float x = chartData.length == 1 ? left + width / 2 : left + width * i / (chartData.length - 1);
            // With a height of 200, a value of 0.8 against a top of 1.2 stands 133.3 pixels above
            // the bottom.
            float y = bottom - height * chartData[i] / top;
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            // The point's radius is 1.5 times the line width, that is 4.5 dp.
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 1.5f, linePaint);
            lastX = x;
            lastY = y;
        }
    }
}
