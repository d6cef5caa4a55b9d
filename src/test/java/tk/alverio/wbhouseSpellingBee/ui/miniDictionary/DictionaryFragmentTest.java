/*
 * Tests the dictionary tab of MainActivity: the word list, filtering by a search query, the detail
 * shown for a tapped word and its entry in history, and playing the shown word's sound. Before
 * each test the activity starts, the bottom navigation selects the dictionary item, and the main
 * looper is idled. Each helper below idles the looper too, so the assertions see the updated
 * views.
 */
package tk.alverio.wbhouseSpellingBee.ui.miniDictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tk.alverio.wbhouseSpellingBee.AppTest;
import tk.alverio.wbhouseSpellingBee.MainActivity;
import tk.alverio.wbhouseSpellingBee.R;

public class DictionaryFragmentTest extends AppTest {
    private MainActivity main;
    private ListView list;

    @Before
    public void openTheDictionaryTab() {
        main = start(MainActivity.class, null);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.dictionary);
        // Without running the pending navigation work, the lookup of list_item below could return
        // null.
        ShadowLooper.idleMainLooper();
        list = main.findViewById(R.id.list_item);
    }

    private List<String> shown() {
        List<String> words = new ArrayList<>();
        // Items are read straight from the adapter, so the result reflects filtering. Each item is
        // cast to String.
        for (int i = 0; i < list.getAdapter().getCount(); i++) words.add((String) list.getAdapter().getItem(i));
        return words;
    }

    private void search(String text) {
        ((SearchView) main.findViewById(R.id.search)).setQuery(text, false);
        ShadowLooper.idleMainLooper();
    }

    private void tap(String word) {
        // A word that is not shown gives -1 here, and the getView call would then fail.
        int position = shown().indexOf(word);
        // The position is passed as both the position and the id to the list's item-click
        // listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsEveryWordInUpperCaseSorted() {
        db.open();
        List<String> words = db.words();
        db.close();
        // The database order is not relied on; sorting gives the expected list order.
        Collections.sort(words);
        assertEquals(500, words.size());
        assertEquals(words, shown());
        assertEquals(words.get(0).toUpperCase(), words.get(0));
    }

    @Test
    public void aSearchListsTheWordsContainingTheTextAndTheTextItself() {
        search("tion");
        List<String> shown = shown();
        assertTrue(shown.contains("TION"));
        assertTrue(shown.contains("INFORMATION"));
        // The query is lower-case "tion" but rows are checked for "TION", so matching ignores case
        // and the rows are upper case.
        for (String word : shown) assertTrue(word, word.contains("TION"));
        db.open();
        // The extra row is the query itself. For example, 30 database matches give 31 rows.
        assertEquals(db.selectedWords("tion").size() + 1, shown.size());
        db.close();
    }

    @Test
    public void aKnownWordShowsItsDetailAndGoesToHistoryAndAnUnknownOneShowsOops() {
        tap("INFORMATION");
        db.open();
        List<String> detail = db.definition("information");
        List<String> history = db.getHistory();
        db.close();
        // After a tap the list is hidden and the detail views carry the word.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("INFORMATION", text(main, R.id.heading));
        assertEquals(detail.get(0), text(main, R.id.headText));
        assertEquals(detail.get(1), text(main, R.id.example));
        // The latest tap is at index 0 of the history, in lower case.
        assertEquals("information", history.get(0));

        search("zzqx");
        // A query with no database matches lists only itself, in upper case.
        assertEquals(List.of("ZZQX"), shown());
        tap("ZZQX");
        assertEquals("OOPS :) NOT AVAILABLE", text(main, R.id.headText));
        db.open();
        // The unknown word is recorded too, making two history entries.
        assertEquals(2, db.getHistory().size());
        db.close();
    }

    @Test
    public void theSoundControlPlaysTheShownWord() throws Exception {
        tap("INFORMATION");
        db.open();
        DataSource address = DataSource.toDataSource(main, Uri.parse(db.getSound("information").get(0)));
        db.close();
        ShadowMediaPlayer.addMediaInfo(address, new ShadowMediaPlayer.MediaInfo());
        // The list is synchronized because the create listener may run on another thread;
        // started() locks it while iterating.
        List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        main.findViewById(R.id.sound).performClick();
        // Polls up to 100 times at 50 ms, about five seconds, since the player may start off the
        // test thread.
        for (int wait = 0; wait < 100 && !started(players, address); wait++) Thread.sleep(50);
        assertTrue(started(players, address));
    }

    /**
     * Returns true once any created player has this data source and is in the STARTED state.
     */
    static boolean started(List<ShadowMediaPlayer> players, DataSource address) {
        synchronized (players) {
            for (ShadowMediaPlayer player : players) {
                if (address.equals(player.getDataSource()) && player.getState() == ShadowMediaPlayer.State.STARTED) return true;
            }
        }
        return false;
    }
}
