/*
 * Checks the splash screen in a single test. The first launch creates the default user and toasts
 * it, a tap on the content toggles the control bar, and after four seconds MainActivity starts and
 * the splash finishes. A second launch on the same database then shows no toast, proving the user
 * is made only once, and the stored user row holds level, set and name.
 */
package tk.alverio.wbhouseSpellingBee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class FullscreenActivityTest extends AppTest {
    @Test
    public void firstLaunchCreatesTheUserOnceAndOpensTheMainScreenAfterFourSeconds() {
        FullscreenActivity splash = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        assertEquals("User created as SpellingBee", ShadowToast.getTextOfLatestToast());
        View controls = splash.findViewById(R.id.fullscreen_content_controls);
        // Within 200 ms the controls have hidden themselves; the tap below shows them again, and
        // nothing has started yet because the four-second delay is still pending.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, controls.getVisibility());
        splash.findViewById(R.id.fullscreen_content).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Four more seconds of main-looper time run the delayed start, so only now is there a
        // started intent to read.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ShadowToast.reset();
        // This splash finds the user already stored, so it must not create it or toast again.
        Robolectric.buildActivity(FullscreenActivity.class).setup();
        assertEquals(0, ShadowToast.shownToastCount());
        db.open();
        assertEquals(3, db.getLevel().size());
        assertEquals("SpellingBee", db.getLevel().get(2));
        // The first set is recorded, so a later new set is never the same one.
        assertEquals(Integer.valueOf(db.getLevel().get(1)), db.levels().get(0));
        db.close();
    }
}
