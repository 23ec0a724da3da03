/*
 * Reads the average reaction time that TestActivity passed as the "result" extra and compares it
 * with the calibration average through HelperClass.calculatePromilleValue. It stores the pair with
 * insertTestValues and shows both values. After onCreate, only two things run: the back button,
 * which vibrates if enabled and returns to MainActivity, and onDestroy, which closes the database
 * helper.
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Turns the average reaction time of a test into a per-mille value, stores it in the history and
 * shows it.
 */
public class ResultActivity extends Activity implements View.OnClickListener {

    private Button btnResultBack;
    private TextView txtResultPromille;
    private TextView txtResultReaction;

    private DatabaseHelper databaseHelper;

    // HELPER
    private HelperClass helperClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_activity);

        helperClass = new HelperClass();
        databaseHelper = new DatabaseHelper(this);

        // BINDING
        btnResultBack = (Button) findViewById(R.id.btnResultBack);
        btnResultBack.setOnClickListener(this);
        txtResultPromille = (TextView) findViewById(R.id.txtResultPromille);
        txtResultReaction = (TextView) findViewById(R.id.txtResultReaction);

        // Average reaction time of the ten clicks, passed on by TestActivity.
        int result = getIntent().getIntExtra("result", 0);
        // Returns 0 when no calibration is stored, as DatabaseHelperTest checks.
        int calibrationAvg = databaseHelper.getCalibrationAverage();

        double promille = helperClass.calculatePromilleValue(result, calibrationAvg);
        // The history keeps the uncut value; only the display below is cut.
        databaseHelper.insertTestValues(result, promille);

        // Cut, not rounded, to two decimals, so a sober 0.099 shows as 0,09 and not as 0,10.
        BigDecimal shown = new BigDecimal(String.valueOf(promille)).setScale(2, RoundingMode.DOWN);
        // Locale.GERMANY prints a decimal comma, so 1.639, cut to 1.63 above, shows as 1,63 ‰. The
        // cut starts from String.valueOf(promille) because the exact binary value of 0.29 lies
        // just below 0.29, and cutting that would give 0,28.
        txtResultPromille.setText(String.format(Locale.GERMANY, "%.2f ‰", shown));
        txtResultReaction.setText(getString(R.string.txtResultReaction) + " " + result + "ms.");
    }

    @Override
    public void onClick(View v) {
        // Vibrates on every click, before the source view is checked, whenever the stored setting
        // allows it.
        helperClass.vibrate(getSystemService(Context.VIBRATOR_SERVICE), helperClass.getVibrateSettings(this));
        if (v == btnResultBack) {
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
