/*
 * Drives the main flows through real screens. Each test starts at MainActivity and follows button
 * clicks with AppTest's helpers, while a second DatabaseHelper on the same database checks what
 * the screens stored. Calibration is checked both for a first run and for a replacing run. The
 * test flow is checked for its calibration guard and its handoff to the result, and the result
 * screen for the value it stores and shows. Where a screen is not under test, calibrate writes the
 * calibration rows directly.
 */
package de.welneto.alkoholtester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import de.welneto.alkoholtester.db.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Calibration, test and result, each started from the main screen as a user does.
 */
public class ReactionRunTest extends AppTest {

    @Test
    public void firstCalibrationStoresTenTimesAndRecalibrationReplacesThem() throws Exception {
        MainActivity main = start(MainActivity.class);
        DatabaseHelper databaseHelper = new DatabaseHelper(main);
        Activity calibrate = follow(main, R.id.btnCalibrate);
        assertEquals(CalibrateActivity.class, calibrate.getClass());
        // 2 ms between clicks keeps the run short; only the row count and the shown average are
        // checked.
        react((CalibrateActivity) calibrate, 2);

        // Opens the screen that finishRun started.
        Activity preCalibrate = open(calibrate);
        assertEquals(PreCalibrateActivity.class, preCalibrate.getClass());
        assertEquals(10, databaseHelper.getCalibrationValues().size());
        int firstAverage = databaseHelper.getCalibrationAverage();
        TextView average = preCalibrate.findViewById(R.id.txtPreCalibrationAvg);
        // The shown text is the label, a space, the stored average and "ms.".
        assertEquals(main.getString(R.string.txtPreCalibrationAvg) + " " + firstAverage + "ms.", average.getText().toString());

        // With a calibration stored, Calibrate shows it first; its Calibrate button runs anew.
        preCalibrate = follow(main, R.id.btnCalibrate);
        assertEquals(PreCalibrateActivity.class, preCalibrate.getClass());
        calibrate = follow(preCalibrate, R.id.btnCalibrate);
        // Each click now waits at least firstAverage + 40 ms. If the old ten rows were kept beside
        // the new ones, the average would sit near firstAverage + 20 and the check below would
        // fail.
        react((CalibrateActivity) calibrate, firstAverage + 40);
        assertEquals(10, databaseHelper.getCalibrationValues().size());
        assertTrue(databaseHelper.getCalibrationAverage() >= firstAverage + 40);
        assertEquals(MainActivity.class, follow(preCalibrate, R.id.btnReturnToMain).getClass());
    }

    @Test
    public void testNeedsCalibrationThenStoresTenClicksAndHandsOnTheirAverage() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btnTest).performClick();
        // Without a calibration, the Test button only shows a toast and starts nothing.
        assertEquals(main.getString(R.string.txtNoCalibrationDesc), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        DatabaseHelper databaseHelper = new DatabaseHelper(main);
        // Ten rows of 250 ms let the Test button pass its calibration check.
        calibrate(databaseHelper, 250);
        Activity test = follow(main, R.id.btnTest);
        assertEquals(TestActivity.class, test.getClass());
        react((TestActivity) test, 5);

        // Ten rows, one per click, in the table the run writes to.
        assertEquals(10, count(databaseHelper, "temp_values"));
        // peek leaves the intent in place, so open(test) below still finds it.
        Intent result = shadowOf(test).peekNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(databaseHelper.getCurrentTestAverage(), result.getIntExtra("result", -1));
        // Each click came at least 5 ms after the previous one, so the average cannot be lower.
        assertTrue(result.getIntExtra("result", -1) >= 5);
        assertEquals(ResultActivity.class, open(test).getClass());
    }

    @Test
    public void testScreenOpensWithItsAd() {
        TestActivity test = start(TestActivity.class);
        // The layout inflates the AdView class from com.google.android.gms.ads.
        assertTrue(test.findViewById(R.id.adViewTest) instanceof AdView);
    }

    @Test
    public void resultStoresAndShowsThePromilleValueAndLeadsBackToMain() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        // Built on the application context rather than through MainActivity, because
        // ResultActivity is opened directly here.
        calibrate(databaseHelper, 300);

        // Twice the calibrated time falls in the band of 1.60 per mille, give or take 0.099.
        ResultActivity result = showResult(context, 600);
        // Today's row is the only one in the week.
        float[] stored = databaseHelper.getWeeklyPromilleValues();
        assertEquals(1, stored.length);
        assertEquals(1.6, stored[0], 0.1);
        // The display is cut to two decimals, so it lies within 0.01 below the stored value.
        assertEquals(stored[0], shownPromille(result), 0.01);
        Cursor today = databaseHelper.getReadableDatabase().rawQuery(
                "select avg_reaction_time from history where date(test_date) = date('now')", null);
        assertTrue(today.moveToFirst());
        assertEquals(600, today.getInt(0));
        today.close();

        // Faster than sober: below 0.1, also as shown.
        assertTrue(shownPromille(showResult(context, 200)) < 0.1);
        // Goes back from the first result screen; the second one stays open.
        assertEquals(MainActivity.class, follow(result, R.id.btnResultBack).getClass());
    }

    private static ResultActivity showResult(Context context, int average) {
        Intent intent = new Intent(context, ResultActivity.class).putExtra("result", average);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static double shownPromille(ResultActivity result) {
        String shown = ((TextView) result.findViewById(R.id.txtResultPromille)).getText().toString();
        // "1,60 ‰" becomes "1.60" and then 1.6.
        return Double.parseDouble(shown.replace(" ‰", "").replace(',', '.'));
    }

    /**
     * Ten rows with ids 1 to 10, all with the same time, so the calibration average equals
     * reactionTime.
     */
    private static void calibrate(DatabaseHelper databaseHelper, int reactionTime) {
        for (int id = 1; id <= 10; id++) {
            databaseHelper.insertCalibrationValues(id, reactionTime);
        }
    }

    private static int count(DatabaseHelper databaseHelper, String table) {
        // count(*) always yields exactly one row, so the result of moveToFirst is not checked.
        Cursor cursor = databaseHelper.getReadableDatabase().rawQuery("select count(*) from " + table, null);
        cursor.moveToFirst();
        int rows = cursor.getInt(0);
        cursor.close();
        return rows;
    }
}
