/*
 * Shows the FAQ screen with one back button; onCreate sets the layout, builds the helper and wires
 * the button to this activity, so onClick can compare the clicked view against the stored
 * reference.
 */
package de.welneto.alkoholtester;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import de.welneto.alkoholtester.helper.HelperClass;

public class FaqActivity extends Activity implements View.OnClickListener {

    private Button btnFaqBack;

    // HELPER
    private HelperClass helperClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_activity);
        helperClass = new HelperClass();

        // Button
        btnFaqBack = (Button) findViewById(R.id.btnFaqBack);
        btnFaqBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        helperClass.vibrate(getSystemService(Context.VIBRATOR_SERVICE), helperClass.getVibrateSettings(this));
        if (v == btnFaqBack) {
            // CLEAR_TOP brings an existing MainActivity in the task to the front and closes the
            // activities stacked above it, instead of stacking another copy.
            Intent startIntent = new Intent(this, MainActivity.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startIntent);
        }
    }
}
