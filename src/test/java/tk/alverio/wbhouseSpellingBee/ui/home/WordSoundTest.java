/*
 * Tests that tapping the warning control on a Stage_2 screen sounds out the shown word. Online, a
 * media player is started on the word's first stored sound address. Offline, a snackbar beginning
 * "OFFLINE" appears and text-to-speech speaks the word. Each test builds its screen through
 * stage2().
 */
package tk.alverio.wbhouseSpellingBee.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import tk.alverio.wbhouseSpellingBee.AppTest;
import tk.alverio.wbhouseSpellingBee.R;

/** HomeFragment.playSound, through Stage_2's sound control. */
public class WordSoundTest extends AppTest {
    private Stage_2 stage2() {
        // The set extra is parsed from the second entry of user(); a non-numeric entry would throw
        // NumberFormatException before the screen starts.
        int set = Integer.parseInt(user().get(1));
        return start(Stage_2.class, new Intent(app, Stage_2.class).putExtra("level", 1).putExtra("set", set));
    }

    @Test
    public void onlineTheWordsStoredAudioAddressPlays() {
        Stage_2 stage2 = stage2();
        String word = text(stage2, R.id.word);
        db.open();
        // The stored address is turned into the same DataSource form the player receives, so the
        // equals check below can match it.
        DataSource address = DataSource.toDataSource(stage2, Uri.parse(db.getSound(word).get(0)));
        db.close();
        // Registering media info lets the shadow player accept this source, so this must happen
        // before the click.
        ShadowMediaPlayer.addMediaInfo(address, new ShadowMediaPlayer.MediaInfo());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        click(stage2, R.id.warning);
        // The last created player is taken as the one the click made.
        assertEquals(address, players.get(players.size() - 1).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
    }

    @Test
    public void offlineASnackbarShowsAndTextToSpeechSpeaksTheWord() {
        offline();
        Stage_2 stage2 = stage2();
        click(stage2, R.id.warning);
        TextView snackbar = stage2.findViewById(com.google.android.material.R.id.snackbar_text);
        assertTrue(snackbar.getText().toString().startsWith("OFFLINE"));
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The init callback is fired with SUCCESS by hand, and the spoken text is only checked
        // after that.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(text(stage2, R.id.word), engine.getLastSpokenText());
    }
}
