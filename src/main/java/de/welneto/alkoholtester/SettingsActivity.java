/*
 * Keeps the vibration switch and the stored setting in step. onCreate sets the switch from
 * getVibrateSettings, and each switch click saves "1" or "0" under IConstants.SETTINGS_VIBRATION;
 * ScreensTest shows that value taking effect on later screens. The back button returns to
 * MainActivity.
 */
package de.welneto.alkoholtester;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import de.welneto.alkoholtester.helper.HelperClass;
import de.welneto.alkoholtester.helper.IConstants;

/**
 * Turns the vibration on clicks on or off.
 */
public class SettingsActivity extends Activity implements View.OnClickListener {

    private Switch switchVibration;
    private Button btnSettingsBack;

    // HELPER
    private HelperClass helperClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        helperClass = new HelperClass();

        // BINDING
        switchVibration = (Switch) findViewById(R.id.switchVibration);
        btnSettingsBack = (Button) findViewById(R.id.btnSettingsBack);

        // setChecked does not call an OnClickListener, and the listeners are attached only
        // afterwards, so opening the screen saves nothing.
        switchVibration.setChecked(helperClass.getVibrateSettings(this));

        switchVibration.setOnClickListener(this);
        btnSettingsBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reads the stored setting, so the click that turns vibration on does not vibrate yet.
        helperClass.vibrate(getSystemService(Context.VIBRATOR_SERVICE), helperClass.getVibrateSettings(this));
        if (v == switchVibration) {
            // The switch has already toggled when its click arrives.
            helperClass.saveSetting(this, IConstants.SETTINGS_VIBRATION, switchVibration.isChecked() ? "1" : "0");
        } else if (v == btnSettingsBack) {
            // CLEAR_TOP closes this screen and any others above the MainActivity already in the
            // task.
            Intent startIntent = new Intent(this, MainActivity.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startIntent);
        }
    }
}
