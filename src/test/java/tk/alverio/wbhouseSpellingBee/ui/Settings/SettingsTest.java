/*
 * Tests the settings screen against a fresh database. It shows level, set and name read from the
 * stored user, and its update button writes the name field back exactly as typed, empty text
 * included. The second test clicks each link button and checks the intent it starts: a share
 * chooser wrapping a send intent, two view intents with web addresses, and the back image opening
 * the level picker.
 */
package tk.alverio.wbhouseSpellingBee.ui.Settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import tk.alverio.wbhouseSpellingBee.AppTest;
import tk.alverio.wbhouseSpellingBee.R;
import tk.alverio.wbhouseSpellingBee.ui.home.LevelActivity;

public class SettingsTest extends AppTest {
    @Test
    public void showsLevelSetAndNameAndSavesTheNameAsTyped() {
        String set = user().get(1);
        db.open();
        // The level is changed after the user is made, so the screen must read it from the
        // database rather than show the default.
        db.update(4);
        db.close();
        Settings settings = start(Settings.class, null);
        assertEquals("LEVEL 4", text(settings, R.id.level));
        assertEquals("SET " + set, text(settings, R.id.set));
        assertEquals("SpellingBee", text(settings, R.id.userName));
        ((EditText) settings.findViewById(R.id.userName)).setText("Ada");
        click(settings, R.id.updateUser);
        assertEquals("USER NAME UPDATED", ShadowToast.getTextOfLatestToast());
        assertEquals("Ada", saved(2));
        ((EditText) settings.findViewById(R.id.userName)).setText("");
        click(settings, R.id.updateUser);
        // Empty text is saved as the name too; the old name is not kept.
        assertEquals("", saved(2));
    }

    @Test
    public void shareVisitOnlineAndBackStartTheirIntents() {
        user();
        Settings settings = start(Settings.class, null);
        Intent chooser = click(settings, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("WBHouseSpellingBee", share.getStringExtra(Intent.EXTRA_SUBJECT));
        Intent visit = click(settings, R.id.visit);
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals("https://learnhub.example/home", visit.getDataString());
        assertEquals("https://learnhub.example/Games/puzzle/Spelling_Bee?side=Basic",
                click(settings, R.id.databaseUpdate).getDataString());
        // The image view at the top returns to the level picker.
        assertEquals(LevelActivity.class.getName(), click(settings, R.id.imageView).getComponent().getClassName());
    }
}
