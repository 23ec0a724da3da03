/*
 * Shows the stored calibration average before letting the user recalibrate or go back to the main
 * screen. onCreate binds views and listeners, then reads the average from the database and writes
 * it into the text view, so the label is set once per creation and is not refreshed later. The
 * database helper opened here is closed in onDestroy.
 */
package de.welneto.alkoholtester;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.welneto.alkoholtester.db.DatabaseHelper;
import de.welneto.alkoholtester.helper.HelperClass;

public class PreCalibrateActivity extends Activity implements View.OnClickListener {

    private Button btnCalibrate;
    private Button btnReturnToMain;
    private TextView txtPreCalibrationAvg;

    private DatabaseHelper databaseHelper;

    // HELPER
    private HelperClass helperClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.precalibration_activity);

        helperClass = new HelperClass();
        databaseHelper = new DatabaseHelper(this);

        // BINDING
        bindComponents();
        addListeners();

        // Relies on bindComponents having run above; called earlier, txtPreCalibrationAvg would
        // still be null when the text is set.
        int calibrationAvg = databaseHelper.getCalibrationAverage();
        String strAvg = getString(R.string.txtPreCalibrationAvg);

        // Builds the label as the localized prefix, a space, the integer average and a ms suffix,
        // so an average of 250 appears as the prefix followed by 250ms.
        txtPreCalibrationAvg.setText(strAvg + " " + calibrationAvg + "ms.");
    }

    private void addListeners() {
        btnCalibrate.setOnClickListener(this);
        btnReturnToMain.setOnClickListener(this);
    }

    private void bindComponents() {
        btnCalibrate = (Button) findViewById(R.id.btnCalibrate);
        btnReturnToMain = (Button) findViewById(R.id.btnReturnToMain);

        txtPreCalibrationAvg = (TextView) findViewById(R.id.txtPreCalibrationAvg);
    }

    @Override
    public void onClick(View v) {
        helperClass.vibrate(getSystemService(Context.VIBRATOR_SERVICE), helperClass.getVibrateSettings(this));
        if (v == btnCalibrate) {
            Intent startIntent = new Intent(this, CalibrateActivity.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startIntent);
        } else if (v == btnReturnToMain) {
            Intent startIntent = new Intent(this, MainActivity.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (databaseHelper != null) {
            databaseHelper.close();
        }
    }
}
