/*
 * Tests the home fragment inside MainActivity. The offline dialog appears only after
 * AppTest.offline clears the active network. The policy panel goes from GONE to VISIBLE and back
 * through the trophy and close views, and the next-level and home views start the level picker and
 * settings.
 */
package tk.alverio.wbhouseSpellingBee.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import tk.alverio.wbhouseSpellingBee.AppTest;
import tk.alverio.wbhouseSpellingBee.MainActivity;
import tk.alverio.wbhouseSpellingBee.R;
import tk.alverio.wbhouseSpellingBee.ui.Settings.Settings;

public class HomeFragmentTest extends AppTest {
    @Test
    public void offlineShowsTheOfflineDialogAndOnlineDoesNot() {
        start(MainActivity.class, null);
        // With the default connected network, no dialog is created at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        offline();
        start(MainActivity.class, null);
        // The latest dialog belongs to the second start, made after the network was cleared.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("OFFLINE", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void thePolicyPanelOpensAndCloses() {
        MainActivity main = start(MainActivity.class, null);
        View policy = main.findViewById(R.id.displayPolicy);
        assertEquals(View.GONE, policy.getVisibility());
        click(main, R.id.trophy);
        assertEquals(View.VISIBLE, policy.getVisibility());
        click(main, R.id.closePolicy);
        assertEquals(View.GONE, policy.getVisibility());
    }

    @Test
    public void nextLevelOpensThePickerAndHomeOpensSettings() {
        MainActivity main = start(MainActivity.class, null);
        assertEquals(LevelActivity.class.getName(), click(main, R.id.nextLevel).getComponent().getClassName());
        assertEquals(Settings.class.getName(), click(main, R.id.home).getComponent().getClassName());
    }
}
