/*
 * Covers the screens outside the reaction run. The settings test watches vibration through
 * Robolectric's ShadowVibrator on the system vibrator service: it switches vibration on and then
 * off, and clicks FAQ on MainActivity after each change. The FAQ and About test opens each screen,
 * looks for its text and goes back.
 */
package de.welneto.alkoholtester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.Switch;

import de.welneto.alkoholtester.helper.HelperClass;
import de.welneto.alkoholtester.helper.IConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;

/**
 * Settings with the vibration it switches, and the FAQ and About screens.
 */
public class ScreensTest extends AppTest {

    @Test
    public void settingsSwitchTurnsVibrationOnEveryClickOnAndOff() {
        MainActivity main = start(MainActivity.class);
        // The same service object the activities get from getSystemService, so its shadow sees
        // their vibrate calls.
        ShadowVibrator vibrator = shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE));
        Activity settings = follow(main, R.id.btnSettings);
        assertFalse("vibration is off by default", vibrator.isVibrating());
        Switch vibration = settings.findViewById(R.id.switchVibration);
        assertFalse(vibration.isChecked());

        // performClick toggles the switch before its listener runs, so the listener sees it
        // checked.
        vibration.performClick();
        assertEquals("1", new HelperClass().getSetting(settings, IConstants.SETTINGS_VIBRATION));
        main = (MainActivity) follow(settings, R.id.btnSettingsBack);
        // The back click already vibrated with the setting on; 100 ms lets that vibration run out,
        // so the check below sees only the FAQ click.
        idle(100);
        main.findViewById(R.id.btnFaq).performClick();
        assertTrue(vibrator.isVibrating());
        // Every click vibrates for 50 ms.
        assertEquals(50, vibrator.getMilliseconds());

        settings = follow(main, R.id.btnSettings);
        vibration = settings.findViewById(R.id.switchVibration);
        assertTrue("reopened settings show the stored state", vibration.isChecked());
        vibration.performClick();
        assertEquals("0", new HelperClass().getSetting(settings, IConstants.SETTINGS_VIBRATION));
        main = (MainActivity) follow(settings, R.id.btnSettingsBack);
        // Lets the vibrations of the switch click and the back click run out.
        idle(100);
        main.findViewById(R.id.btnFaq).performClick();
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void faqAndAboutShowTheirTextAndLeadBackToMain() {
        MainActivity main = start(MainActivity.class);
        int[][] screens = {{R.id.btnFaq, R.string.txtFaq, R.id.btnFaqBack}, {R.id.btnAbout, R.string.txtAbout, R.id.btnAboutBack}};
        for (int[] screen : screens) {
            Activity shown = follow(main, screen[0]);
            ArrayList<View> texts = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case.
            shown.getWindow().getDecorView().findViewsWithText(texts, shown.getString(screen[1]), View.FIND_VIEWS_WITH_TEXT);
            // Exactly one view on the screen holds the text.
            assertEquals(1, texts.size());
            assertEquals(MainActivity.class, follow(shown, screen[2]).getClass());
        }
    }
}
