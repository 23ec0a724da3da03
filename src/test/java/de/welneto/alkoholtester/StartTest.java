/*
 * Starts whatever activity the package manager's launch intent names, makes its window visible,
 * and walks the view tree depth-first, listing every shown text with its view type. The list is
 * printed and then checked against the expected labels in layout order; the same check proves that
 * MainActivity is the launcher.
 */
package de.welneto.alkoholtester;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its launcher does and prints what the first screen shows (the README's start
 * command runs this alone).
 */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensMainScreenWithSixButtons() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so the decor view holds the inflated layout.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().visible().get();

        List<String> shown = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), shown);
        System.out.println(screen.getClass().getSimpleName() + " shows:");
        for (String line : shown) {
            System.out.println("  " + line);
        }

        assertEquals(MainActivity.class, launcher);
        // The labels come from the app's German strings, in the order in which collect meets them.
        assertEquals(List.of("Button: Kalibrieren", "Button: Test", "Button: Statistik", "Button: FAQ",
                "Button: Über", "Button: Einstellungen", "TextView: Alkoholtester"), shown);
    }

    private static void collect(View view, List<String> shown) {
        // Skips GONE and INVISIBLE views together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.add(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
