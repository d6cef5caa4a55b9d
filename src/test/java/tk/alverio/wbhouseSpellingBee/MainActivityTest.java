/*
 * Tests the main screen's back handling. The activity opens on the home fragment, the first two
 * back presses only toast warnings, and the third finishes it. The press count is state that a
 * bottom-navigation tab change resets, so after switching tabs the next press shows the first
 * warning again.
 */
package tk.alverio.wbhouseSpellingBee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import tk.alverio.wbhouseSpellingBee.ui.home.HomeFragment;
import tk.alverio.wbhouseSpellingBee.ui.miniDictionary.DictionaryFragment;

public class MainActivityTest extends AppTest {
    @Test
    public void opensOnHomeAndTheThirdBackCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof HomeFragment);
        // First press: first warning, and the activity stays open.
        main.onBackPressed();
        assertEquals("Are you sure you want close this application", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertEquals("Click again to close", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Third press in a row closes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aTabChangeRestartsTheBackCount() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        main.onBackPressed();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.dictionary);
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof DictionaryFragment);
        // Two presses were counted before the switch to the dictionary tab; had the switch not
        // cleared them, this press would close the app.
        main.onBackPressed();
        assertEquals("Are you sure you want close this application", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
