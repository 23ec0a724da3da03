/*
 * Acts as the app's menu: onCreate inflates the layout, opens a DatabaseHelper, then binds the six
 * buttons and registers this activity on each, in that order because addListeners dereferences the
 * fields that bindComponents fills. Every click goes through onClick, which dispatches by
 * comparing the view to each stored button. Calibrate and test both read the stored calibration
 * average first, so whether a calibration exists changes where the user lands.
 */
package de.welneto.alkoholtester;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import de.welneto.alkoholtester.db.DatabaseHelper;
import de.welneto.alkoholtester.helper.HelperClass;

public class MainActivity extends Activity implements View.OnClickListener {

    private Button btnCalibrate;
    private Button btnTest;
    private Button btnStats;
    private Button btnFaq;
    private Button btnAbout;
    private Button btnSettings;

    /**
     * Used only to read the calibration average that gates the calibrate and test paths.
     */
    private DatabaseHelper databaseHelper;

    // HELPER
    private HelperClass helperClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Helper
        databaseHelper = new DatabaseHelper(this);
        helperClass = new HelperClass();

        // Binding
        bindComponents();
        addListeners();
    }

    private void addListeners() {
        btnCalibrate.setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        btnTest.setOnClickListener(this);
        btnStats.setOnClickListener(this);
        btnFaq.setOnClickListener(this);
        btnAbout.setOnClickListener(this);
    }

    private void bindComponents() {
        btnCalibrate = (Button) findViewById(R.id.btnCalibrate);
        btnSettings = (Button) findViewById(R.id.btnSettings);
        btnTest = (Button) findViewById(R.id.btnTest);
        btnStats = (Button) findViewById(R.id.btnStats);
        btnFaq = (Button) findViewById(R.id.btnFaq);
        btnAbout = (Button) findViewById(R.id.btnAbout);
    }

    @Override
    public void onClick(View v) {
        // Called before the button check, so any click on a registered button first calls vibrate
        // with the vibrator service and the setting for this context.
        helperClass.vibrate(getSystemService(Context.VIBRATOR_SERVICE), helperClass.getVibrateSettings(this));
        if (v == btnCalibrate) {
            // 0 = no calibration done
            int calibrationAvg = databaseHelper.getCalibrationAverage();
            // With no calibration the user goes straight to calibrating; otherwise
            // PreCalibrateActivity shows the current average first, e.g. an average of 250 routes
            // there while 0 routes to CalibrateActivity.
            if (calibrationAvg == 0) {
                Intent startIntent = new Intent(this, CalibrateActivity.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startIntent);
            } else {
                Intent startIntent = new Intent(this, PreCalibrateActivity.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startIntent);
            }
        } else if (v == btnSettings) {
            Intent startIntent = new Intent(this, SettingsActivity.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startIntent);
        } else if (v == btnTest) {
            // Read again on each click rather than cached, so a calibration finished since
            // onCreate is seen; with 0 the test screen is not opened and only a long toast
            // explains why.
            int calibrationAvg = databaseHelper.getCalibrationAverage();
            if (calibrationAvg == 0) {
                Toast.makeText(this, getResources().getString(R.string.txtNoCalibrationDesc), Toast.LENGTH_LONG).show();
            } else {
                Intent startIntent = new Intent(this, TestActivity.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startIntent);
            }
        } else if (v == btnStats) {
            Intent startIntent = new Intent(this, StatsActivity.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startIntent);
        } else if (v == btnFaq) {
            Intent startIntent = new Intent(this, FaqActivity.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startIntent);
        } else if (v == btnAbout) {
            Intent startIntent = new Intent(this, AboutActivity.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startIntent);
        }
    }
}
