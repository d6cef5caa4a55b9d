/*
 * Tests the history tab. Each test first stores dictionary words in history through lookUp, then
 * opens MainActivity and selects the history tab so the fragment fills its recycler from the
 * database. The helpers keep the activity and the recycler in fields for the assertions. The tests
 * cover row texts and the definition toggle, a delete that shows only after a reload, a one-time
 * swipe reload, and row binding after scrolling a long list.
 */
package tk.alverio.wbhouseSpellingBee.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import tk.alverio.wbhouseSpellingBee.AppTest;
import tk.alverio.wbhouseSpellingBee.MainActivity;
import tk.alverio.wbhouseSpellingBee.R;

public class HistoryFragmentTest extends AppTest {
    private MainActivity main;
    private RecyclerView rows;

    /**
     * Stores the first count words, each lower-cased, and returns them as read so row texts can be
     * compared with them.
     */
    private List<String> lookUp(int count) {
        db.open();
        // subList throws if the word table has fewer than count entries.
        List<String> words = db.words().subList(0, count);
        for (String word : words) db.insertHistory(word.toLowerCase());
        db.close();
        return words;
    }

    private void openTheHistoryTab() {
        main = start(MainActivity.class, null);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.history);
        ShadowLooper.idleMainLooper();
        rows = main.findViewById(R.id.historyRecycle);
    }

    /**
     * getChildAt indexes attached views only, so it matches the adapter position only while the
     * list is unscrolled.
     */
    private View row(int i) {
        return rows.getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rowsShowTheWordsWithDatesAndATapShowsAndHidesTheDefinition() {
        List<String> words = lookUp(2);
        openTheHistoryTab();
        assertEquals(2, rows.getChildCount());
        assertEquals(words.get(1), text(row(1), R.id.word));
        db.open();
        // Index 3 of the flat history list is the value expected as the second row's date.
        assertEquals(db.getHistory().get(3), text(row(1), R.id.date));
        String definition = db.getWord(words.get(1).toLowerCase()).get(0);
        db.close();
        View shown = row(1).findViewById(R.id.definition);
        assertEquals(View.GONE, shown.getVisibility());
        click(row(1).findViewById(R.id.body));
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(definition, text(row(1), R.id.definition));
        click(shown);
        assertEquals(View.GONE, shown.getVisibility());
    }

    @Test
    public void closeDeletesTheWordAndEachRowClickReloads() {
        List<String> words = lookUp(3);
        openTheHistoryTab();
        // The delete only toasts; the adapter keeps its rows, so three remain until a reload.
        click(row(0).findViewById(R.id.close));
        assertEquals("ROW DELETED; REFRESH TO SEE CHANGE", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows.getChildCount());
        // A click on a row reloads from the database. The deleted first word is gone, so the old
        // second word is now at the top.
        click(row(1));
        assertEquals(2, rows.getChildCount());
        assertEquals(words.get(1), text(row(0), R.id.word));
        click(row(0).findViewById(R.id.close));
        click(row(0));
        assertEquals(1, rows.getChildCount());
        assertEquals(words.get(2), text(row(0), R.id.word));
    }

    @Test
    public void aSwipeReloadsOnce() throws Exception {
        lookUp(1);
        openTheHistoryTab();
        // Two more words are stored after the tab opened, so only a reload can raise the row count
        // from one to three.
        lookUp(2);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        // The refresh listener is read from the layout's private field and called directly, in
        // place of a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals(3, rows.getChildCount());
        // After one refresh the fragment disables the layout, so a further swipe cannot reload.
        assertFalse(swipe.isEnabled());
    }

    @Test
    public void rowsOfALongHistoryKeepTheirWordsAfterScrolling() {
        List<String> words = lookUp(30);
        openTheHistoryTab();
        rows.scrollToPosition(29);
        ShadowLooper.idleMainLooper();
        rows.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // Fewer than 30 attached rows proves views are recycled, so each row is checked against
        // its adapter position rather than its child index.
        assertTrue(rows.getChildCount() < 30);
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(words.get(rows.getChildAdapterPosition(row(i))), text(row(i), R.id.word));
        }
    }
}
