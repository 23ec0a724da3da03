/*
 * Checks DatabaseHelper against a fresh database file for each test. The first test creates and
 * reopens ganymed.db and works the calibration and temp tables. The second reads the period
 * queries over history rows stored with StatsTest.storeHistory.
 */
package de.welneto.alkoholtester.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import de.welneto.alkoholtester.StatsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartCopiesTheAssetAndLaterStartsOpenIt() {
        File file = context.getDatabasePath("ganymed.db");
        // Robolectric gives each test an empty app data folder, so the file is absent until the
        // helper opens it.
        assertFalse(file.exists());
        DatabaseHelper first = new DatabaseHelper(context);
        assertTrue(file.exists());
        first.insertCalibrationValues(1, 270);
        first.insertCalibrationValues(2, 291);
        first.close();

        DatabaseHelper later = new DatabaseHelper(context);
        // The list keeps insertion order, so index 1 is the row with id 2.
        assertEquals(2, later.getCalibrationValues().get(1).getId());
        // Written by the first helper and still present after close, so the rows live in the file.
        assertEquals(291, later.getCalibrationValues().get(1).getReaction_time());
        // The average drops its fraction: 280.5 gives 280.
        assertEquals(280, later.getCalibrationAverage());
        // One temp row of 400 ms gives an average of 400.
        later.insertTempValues(2, 400);
        assertEquals(400, later.getCurrentTestAverage());
        later.deleteTempValues();
        later.deleteCalibrationValues();
        // Empty tables give 0, not an error.
        assertEquals(0, later.getCurrentTestAverage());
        assertEquals(0, later.getCalibrationAverage());
        later.close();
    }

    @Test
    public void periodQueriesReadEveryRowOfTheirPeriod() {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        databaseHelper.insertTestValues(300, 0.5);
        // A single test reaches the chart.
        assertArrayEquals(new float[]{0.5f}, databaseHelper.getWeeklyPromilleValues(), 0);

        // storeHistory moves every row already in history to 20 days ago, so the table is emptied
        // first.
        databaseHelper.deleteHistory();
        StatsTest.storeHistory(databaseHelper);
        assertArrayEquals(new float[]{0.3f, 0.8f, 1.2f}, databaseHelper.getWeeklyPromilleValues(), 0);
        // The 20-day-old test comes first, oldest first.
        assertArrayEquals(new float[]{2.0f, 0.3f, 0.8f, 1.2f}, databaseHelper.getMonthlyPromilleValues(), 0);
        assertArrayEquals(new float[]{2.0f, 0.3f, 0.8f, 1.2f}, databaseHelper.getYearlyPromilleValues(), 0);
    }
}
