/*
 * Reads and writes user settings in the SharedPreferences file named by IConstants.SETTINGS, turns
 * a reaction-time average into a randomly jittered promille estimate, and wraps the vibrator and
 * connectivity services. getVibrateSettings stores a default before it answers, so it always reads
 * back a stored value, and its boolean is what vibrate expects as its second argument.
 * calculatePromilleValue has no state: it takes a test average and a calibration average, both
 * supplied by the caller.
 */
package de.welneto.alkoholtester.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;

import java.util.Random;

/**
 * Class for some helpful methods
 */
public class HelperClass {

    /**
     * Vibrates the device.
     *
     * @param object     Vibrator service object (from getSystemService)
     * @param getSetting Boolean which represents the vibration setting of the user
     */
    public void vibrate(Object object, boolean getSetting) {
        // The cast runs before the setting is checked, so an object that is not a Vibrator throws
        // ClassCastException even when vibration is switched off.
        Vibrator v = ((Vibrator) object);
        if (getSetting) {
            v.vibrate(50);    // duration 50ms
        }
    }

    /**
     * Save a setting
     *
     * @param act      Context of activity
     * @param strType  Setting name
     * @param strValue Setting value
     */
    public void saveSetting(Activity act, String strType, String strValue) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = act.getSharedPreferences(IConstants.SETTINGS, Context.MODE_PRIVATE);
        editor = settings.edit();

        editor.putString(strType, strValue);
        // commit writes to storage synchronously before it returns, so a getSetting call straight
        // afterwards sees the new value.
        editor.commit();
    }

    /**
     * Get a setting
     *
     * @param act     Context of activity
     * @param strType Setting name
     * @return Setting value
     */
    public String getSetting(Activity act, String strType) {
        SharedPreferences settings;
        settings = act.getSharedPreferences(IConstants.SETTINGS,
                Context.MODE_PRIVATE);

        // A key that was never saved comes back as the empty string, which getVibrateSettings
        // treats as unset.
        return settings.getString(strType, "");
    }

    /**
     * Get the vibration setting of the user
     *
     * @param act Context of the activity
     * @return boolean true/false whether vibration is on or off
     */
    public boolean getVibrateSettings(Activity act) {
        String strVibration = getSetting(act, IConstants.SETTINGS_VIBRATION);

        // Set default value if nothing is set
        if (strVibration == null || "".equals(strVibration)) {
            // "0" means off; only the exact string "1" counts as on when the setting is read back.
            strVibration = "0";

            saveSetting(act, IConstants.SETTINGS_VIBRATION, strVibration);
        }

        // The setting is read a second time so the result comes from the stored value; any stored
        // text other than "1", such as "true", gives false.
        return getSetting(act, IConstants.SETTINGS_VIBRATION).equals("1");

    }

    /**
     * Calculate the promille value
     *
     * @param avg                     average reaction time
     * @param averageReactionCalibrated average calibration values
     * @return promille value
     */
    public double calculatePromilleValue(int avg, int averageReactionCalibrated) {
        double promilleValue = 0.0;
        // The quotient is the test average as a percentage of the calibration average. Because the
        // division is done on doubles, a calibration average of 0 does not throw: it yields
        // Infinity, or NaN when avg is also 0, and both fall through every branch to 3.00.
        double quotient = 0.0;

        // Calculate quotient
        quotient = (double) avg / (double) averageReactionCalibrated * 100;


        // Promille-Werte nach Quotient:
        if (quotient < 100) {
            // Bands are 5 points wide up to 300 and 10 points wide up to 400. For example, avg 330
            // with calibration 300 gives a quotient of 110.0, which fails the < 110 test and
            // passes < 115, so the value is 0.16. Quotients from 270 to under 285 all map to 2.30.
            promilleValue = 0;
        } else if (quotient < 105) {
            promilleValue = 0.08;
        } else if (quotient < 110) {
            promilleValue = 0.12;
        } else if (quotient < 115) {
            promilleValue = 0.16;
        } else if (quotient < 120) {
            promilleValue = 0.20;
        } else if (quotient < 125) {
            promilleValue = 0.25;
        } else if (quotient < 130) {
            promilleValue = 0.30;
        } else if (quotient < 135) {
            promilleValue = 0.40;
        } else if (quotient < 140) {
            promilleValue = 0.50;
        } else if (quotient < 145) {
            promilleValue = 0.60;
        } else if (quotient < 150) {
            promilleValue = 0.80;
        } else if (quotient < 155) {
            promilleValue = 0.85;
        } else if (quotient < 160) {
            promilleValue = 0.90;
        } else if (quotient < 165) {
            promilleValue = 0.95;
        } else if (quotient < 170) {
            promilleValue = 1.00;
        } else if (quotient < 175) {
            promilleValue = 1.10;
        } else if (quotient < 180) {
            promilleValue = 1.20;
        } else if (quotient < 185) {
            promilleValue = 1.30;
        } else if (quotient < 190) {
            promilleValue = 1.40;
        } else if (quotient < 195) {
            promilleValue = 1.50;
        } else if (quotient < 200) {
            promilleValue = 1.55;
        } else if (quotient < 205) {
            promilleValue = 1.60;
        } else if (quotient < 210) {
            promilleValue = 1.65;
        } else if (quotient < 215) {
            promilleValue = 1.70;
        } else if (quotient < 220) {
            promilleValue = 1.75;
        } else if (quotient < 225) {
            promilleValue = 1.80;
        } else if (quotient < 230) {
            promilleValue = 1.85;
        } else if (quotient < 235) {
            promilleValue = 1.90;
        } else if (quotient < 240) {
            promilleValue = 1.95;
        } else if (quotient < 245) {
            promilleValue = 2.00;
        } else if (quotient < 250) {
            promilleValue = 2.05;
        } else if (quotient < 255) {
            promilleValue = 2.10;
        } else if (quotient < 260) {
            promilleValue = 2.15;
        } else if (quotient < 265) {
            promilleValue = 2.20;
        } else if (quotient < 270) {
            promilleValue = 2.25;
        } else if (quotient < 275) {
            promilleValue = 2.30;
        } else if (quotient < 280) {
            promilleValue = 2.30;
        } else if (quotient < 285) {
            promilleValue = 2.30;
        } else if (quotient < 290) {
            promilleValue = 2.35;
        } else if (quotient < 295) {
            promilleValue = 2.40;
        } else if (quotient < 300) {
            promilleValue = 2.45;
        } else if (quotient < 310) {
            promilleValue = 2.50;
        } else if (quotient < 320) {
            promilleValue = 2.55;
        } else if (quotient < 330) {
            promilleValue = 2.60;
        } else if (quotient < 340) {
            promilleValue = 2.65;
        } else if (quotient < 350) {
            promilleValue = 2.70;
        } else if (quotient < 360) {
            promilleValue = 2.75;
        } else if (quotient < 370) {
            promilleValue = 2.80;
        } else if (quotient < 380) {
            promilleValue = 2.85;
        } else if (quotient < 390) {
            promilleValue = 2.90;
        } else if (quotient < 400) {
            promilleValue = 2.95;
        } else {
            promilleValue = 3.00;
        }

        // Small random modification
        Random r = new Random();
        int low = 1;
        int high = 100;
        // nextInt(99) returns 0 to 98, so ran runs from 1 to 99, and random_factor from 0.001 to
        // 0.099.
        int ran = r.nextInt(high - low) + low;
        double random_factor = (double) ran / 1000;

        // Vorzeichen wechseln?
        Random r2 = new Random();
        int low2 = 0;
        int high2 = 2;
        // nextInt(2) returns 0 or 1, so the jitter is made negative about half the time.
        int ran2 = r2.nextInt(high2 - low2) + low2;
        if (ran2 == 1) {
            random_factor = random_factor * (-1);
        }

        // Add modification to the value
        promilleValue += random_factor;

        // The clamp matters in the lowest band: a base of 0 with negative jitter would otherwise
        // go below zero. Results there range from 0 to 0.099.
        if (promilleValue < 0) {
            promilleValue = 0;
        }

        return promilleValue;
    }

    /**
     * Check whether network is available
     * @param act   Activity context
     * @return true if available, else false
     */
    public boolean isNetworkAvailable(Activity act) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, and the short-circuit
        // check stops isConnected from being called on null.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
