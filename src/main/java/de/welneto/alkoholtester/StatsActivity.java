/*
 * Plots stored promille values on a line chart and lets the user switch between weekly, monthly
 * and yearly series or wipe the history. onCreate opens the database, wires the back and reset
 * buttons, loads the weekly series into the chart, and attaches a Chooser listener that reloads
 * the chart data or changes its color. All three data getters fall back to a single zero point
 * when the database returns null.
 */
package de.welneto.alkoholtester;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import de.welneto.alkoholtester.db.DatabaseHelper;
import de.welneto.alkoholtester.helper.HelperClass;
import de.welneto.alkoholtester.stats.Chooser;
import de.welneto.alkoholtester.stats.LineChartView;

public class StatsActivity extends Activity implements View.OnClickListener {

    private Button btnStatsBack;
    private Button btnStatsReset;

    // Helper
    private DatabaseHelper databaseHelper;
    private HelperClass helperClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_activity);

        // HELPER
        helperClass = new HelperClass();
        databaseHelper = new DatabaseHelper(this);

        // Buttons
        btnStatsBack = (Button) findViewById(R.id.btnStatsBack);
        btnStatsBack.setOnClickListener(this);

        btnStatsReset = (Button) findViewById(R.id.btnStatsReset);
        btnStatsReset.setOnClickListener(this);

        // Declared final so the anonymous Chooser listener below can capture it; the chart starts
        // on the weekly series, the same one chooser item 0 selects.
        final LineChartView lineChart = (LineChartView) findViewById(R.id.linechart);
        lineChart.setChartData(getWeeklyData());

        Chooser chooser = (Chooser) findViewById(R.id.chooser);
        chooser.setChooserListener(new Chooser.ChooserListener() {

            @Override
            public void onItemChosen(int item) {
                // Each choice queries the database anew; item 1 loads monthly and item 2 yearly
                // values, while any other index leaves the chart unchanged.
                switch (item) {
                    case 0:
                        lineChart.setChartData(getWeeklyData());
                        break;
                    case 1:
                        lineChart.setChartData(getMonthlyData());
                        break;
                    case 2:
                        lineChart.setChartData(getYearlyData());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onColorChanged(int color) {
                lineChart.setColor(color);
            }
        });
    }

    @Override
    public void onClick(View v) {
        helperClass.vibrate(getSystemService(Context.VIBRATOR_SERVICE), helperClass.getVibrateSettings(this));
        if (v == btnStatsBack) {
            Intent startIntent = new Intent(this, MainActivity.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startIntent);
        } else if (v == btnStatsReset) {
            // One listener serves both dialog buttons; only the positive button deletes the
            // history, and the negative one does nothing beyond letting the dialog close.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            databaseHelper.deleteHistory();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };

            // Deletion happens only after confirmation, inside the dialog callback, and not
            // directly on the reset click.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.txtStatsQuestion))
                    .setPositiveButton(getString(R.string.txtStatsQuestionYes), dialogClickListener)
                    .setNegativeButton(getString(R.string.txtStatsQuestionNo), dialogClickListener).show();
        }
    }

    private float[] getWeeklyData() {
        // When the database returns null, a one-element array holding 0 is substituted, so
        // setChartData always receives at least one point; e.g. a null result becomes {0.000f}.
        float[] tmp = databaseHelper.getWeeklyPromilleValues();
        if (tmp == null)
            tmp = new float[]{0.000f};
        return tmp;
    }

    private float[] getMonthlyData() {
        float[] tmp = databaseHelper.getMonthlyPromilleValues();
        if (tmp == null)
            tmp = new float[]{0.000f};
        return tmp;
    }

    private float[] getYearlyData() {
        float[] tmp = databaseHelper.getYearlyPromilleValues();
        if (tmp == null)
            tmp = new float[]{0.000f};
        return tmp;
    }

}
