/*
 * Fills TestActivity's three run hooks for calibration: clearValues empties the calibration table
 * before the run, storeValue writes each reaction time under its id, and finishRun opens
 * PreCalibrateActivity.
 */
package de.welneto.alkoholtester;

import android.content.Intent;

/**
 * Runs the sober calibration: the same reaction run as TestActivity, but the ten reaction times
 * replace the calibration table, and PreCalibrateActivity then shows their new average.
 */
public class CalibrateActivity extends TestActivity {

    @Override
    protected void clearValues() {
        this.databaseHelper.deleteCalibrationValues();
    }

    @Override
    protected void storeValue(int id, int reaction_time) {
        this.databaseHelper.insertCalibrationValues(id, reaction_time);
    }

    @Override
    protected void finishRun() {
        Intent startIntent = new Intent(this, PreCalibrateActivity.class);
        // If a PreCalibrateActivity is already in the task, the activities above it, this run
        // included, are closed.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startIntent);
    }
}
