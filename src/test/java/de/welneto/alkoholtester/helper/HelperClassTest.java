/*
 * Calls calculatePromilleValue 200 times per band, since it adds a random spread. Each result must
 * stay within that spread of the band value and never go below zero.
 */
package de.welneto.alkoholtester.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelperClassTest {

    @Test
    public void promilleFollowsTheSlowdownBandsWithinTheRandomSpread() {
        HelperClass helperClass = new HelperClass();
        // {test average, calibration average, per-mille value of the band}
        double[][] cases = {{200, 300, 0}, {310, 300, 0.08}, {450, 300, 0.85}, {1200, 300, 3.0}};
        for (double[] c : cases) {
            for (int i = 0; i < 200; i++) {
                double promille = helperClass.calculatePromilleValue((int) c[0], (int) c[1]);
                // 0.0991 allows the 0.099 spread plus floating-point rounding.
                assertEquals(c[2], promille, 0.0991);
                assertTrue("never below 0", promille >= 0);
            }
        }
    }
}
