/*
 * Fills the history with storeHistory, opens the statistics screen from MainActivity, and reads
 * the chart through Robolectric's ShadowCanvas, which records the circles LineChartView.onDraw
 * draws, one per value. tap drives the Chooser with a down-and-up pair at the centre of an item.
 * answerReset clicks a button of the reset dialog and lets that click run. storeHistory is public
 * because DatabaseHelperTest uses it too.
 */
package de.welneto.alkoholtester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.view.MotionEvent;

import de.welneto.alkoholtester.db.DatabaseHelper;
import de.welneto.alkoholtester.stats.Chooser;
import de.welneto.alkoholtester.stats.LineChartView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

/**
 * The statistics screen: its chart per period, its chooser and its reset.
 */
public class StatsTest extends AppTest {

    @Test
    public void chartShowsTheChosenPeriodInItsColourAndResetAsksFirst() {
        DatabaseHelper databaseHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Stored before the screen opens, so the first chart already holds the week's three
        // values.
        storeHistory(databaseHelper);
        Activity stats = follow(start(MainActivity.class), R.id.btnStats);
        LineChartView chart = stats.findViewById(R.id.linechart);
        Chooser chooser = stats.findViewById(R.id.chooser);

        // Each draw uses a new canvas, so circle counts do not add up across draws.
        ShadowCanvas week = draw(chart);
        assertEquals(3, week.getCirclePaintHistoryCount());
        assertEquals(stats.getColor(R.color.chartWeek), week.getDrawnCircle(0).paint.getColor());
        for (int i = 1; i < 3; i++) {
            // Higher values stand higher, from left to right, inside the view.
            assertTrue(week.getDrawnCircle(i).centerX > week.getDrawnCircle(i - 1).centerX);
            // 0.3, 0.8 and 1.2 rise, so each point sits higher, that is, at a smaller y.
            assertTrue(week.getDrawnCircle(i).centerY < week.getDrawnCircle(i - 1).centerY);
            assertTrue(week.getDrawnCircle(i).centerY >= 0);
        }

        // Each entry is {item, expected points, colour}. Month and year also hold the 20-day-old
        // test, and ending on the week checks the way back.
        int[][] choices = {{1, 4, R.color.chartMonth}, {2, 4, R.color.chartYear}, {0, 3, R.color.chartWeek}};
        for (int[] choice : choices) {
            tap(chooser, choice[0]);
            ShadowCanvas chosen = draw(chart);
            assertEquals(choice[1], chosen.getCirclePaintHistoryCount());
            assertEquals(stats.getColor(choice[2]), chosen.getDrawnCircle(0).paint.getColor());
        }

        answerReset(stats, DialogInterface.BUTTON_NEGATIVE);
        // No keeps all four rows.
        assertEquals(4, databaseHelper.getYearlyPromilleValues().length);
        answerReset(stats, DialogInterface.BUTTON_POSITIVE);
        // After Yes, the yearly query yields null, not an empty array.
        assertNull(databaseHelper.getYearlyPromilleValues());
        assertEquals(MainActivity.class, follow(stats, R.id.btnStatsBack).getClass());
    }

    /** Three tests this week and one 20 days ago. */
    public static void storeHistory(DatabaseHelper databaseHelper) {
        databaseHelper.insertTestValues(400, 2.0);
        databaseHelper.getWritableDatabase().execSQL(
                "update history set test_date = datetime('now', ?)", new Object[]{"-20 day"});
        databaseHelper.insertTestValues(250, 0.3);
        databaseHelper.insertTestValues(300, 0.8);
        databaseHelper.insertTestValues(350, 1.2);
    }

    private static ShadowCanvas draw(LineChartView chart) {
        Canvas canvas = new Canvas();
        // draw calls onDraw with the view's laid-out size.
        chart.draw(canvas);
        return shadowOf(canvas);
    }

    private static void tap(Chooser chooser, int item) {
        // A width of 300 and item 1 give x = 150, which Chooser maps back to 150 * 3 / 300 = 1.
        float x = (item + 0.5f) * chooser.getWidth() / 3;
        // Chooser acts only on ACTION_UP; the down comes first, as in a real tap.
        chooser.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        chooser.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private static void answerReset(Activity stats, int button) {
        stats.findViewById(R.id.btnStatsReset).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(stats.getString(R.string.txtStatsQuestion), shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // An AlertDialog button delivers its click through a handler message, so the looper must
        // run before the result is checked.
        idle(100);
    }
}
