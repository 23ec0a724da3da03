/*
 * Shared helpers for the Robolectric tests. start builds a screen through its full start-up,
 * follow clicks a view and opens what the click started, and open turns the latest started intent
 * into a live activity. react drives a reaction run in real time, with visibleTarget finding the
 * one cocktail to click. idle advances the main looper's clock so that posted work runs.
 */
package de.welneto.alkoholtester;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Opens screens as Android does: each click's started intent becomes the next activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static <T extends Activity> T start(Class<T> activityClass) {
        // setup runs create, start, post-create and resume, so the layout and the click handlers
        // are ready.
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    /** Clicks the view with the given id and opens the screen that the click started. */
    static Activity follow(Activity from, int id) {
        from.findViewById(id).performClick();
        return open(from);
    }

    @SuppressWarnings("unchecked")
    static Activity open(Activity from) {
        // Takes the intent off the started list, so a second call for the same click fails;
        // ReactionRunTest uses peekNextStartedActivity where it must look first.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        try {
            Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // Built from the intent itself, so its extras, such as "result", reach the new
            // activity.
            return Robolectric.buildActivity(activityClass, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits out the countdown, then clicks each of the ten cocktails after at least the given time. */
    static void react(TestActivity run, long millis) throws InterruptedException {
        // Advances the looper clock by 5100 ms so that the countdown's posted steps run before the
        // first click.
        idle(5100);
        for (int i = 0; i < 10; i++) {
            // The run measures real time.
            Thread.sleep(millis);
            visibleTarget(run).performClick();
        }
    }

    static View visibleTarget(TestActivity run) {
        View visible = null;
        for (int i = 1; i <= 30; i++) {
            // Looks up imageButtonTest1 to imageButtonTest30 by name, so the ids need not be
            // listed here.
            View target = run.findViewById(run.getResources().getIdentifier("imageButtonTest" + i, "id", run.getPackageName()));
            if (target.getVisibility() == View.VISIBLE) {
                if (visible != null) {
                    throw new AssertionError("more than one cocktail shown");
                }
                visible = target;
            }
        }
        assertNotNull("no cocktail shown", visible);
        return visible;
    }
}
