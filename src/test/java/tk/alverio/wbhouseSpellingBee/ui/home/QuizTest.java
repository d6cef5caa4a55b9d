/*
 * Drives the quiz activities for a fresh user per test, whose set is read in newUser and put into
 * every stage intent. The answer helper plays a whole stage from the same database records the
 * stage reads, choosing right or wrong answers, and returns the intent the stage starts. Feeding
 * that intent to the next activity chains stages and reviews the way the app does. Saved progress
 * is a four-value status of level, set, score and stage, written by Review or saveStatus and read
 * through status().
 */
package tk.alverio.wbhouseSpellingBee.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import tk.alverio.wbhouseSpellingBee.AppTest;
import tk.alverio.wbhouseSpellingBee.MainActivity;
import tk.alverio.wbhouseSpellingBee.R;

/** The quiz as the app joins it: level picker, the three stages and the review after each. */
public class QuizTest extends AppTest {
    /**
     * The four answer views of stages 1 and 2; answer scans them for the one to click.
     */
    private static final int[] OPTIONS = {R.id.option1, R.id.option2, R.id.option3, R.id.option4};
    private int set;

    @Before
    public void newUser() {
        set = Integer.parseInt(user().get(1));
    }

    /**
     * Stage intents carry the level, the user's set and the score carried from earlier stages.
     */
    private Intent stage(Class<? extends Activity> stage, int level, int score) {
        return new Intent(app, stage).putExtra("level", level).putExtra("set", set).putExtra("score", score);
    }

    /** Answers the ten questions of a stage, the first {@code right} of them right. */
    private Intent answer(Activity stage, int right) {
        List<String> records = records(stage.getClass());
        // Stage 3 records are two entries wide and the others six, so record i starts at i * width
        // with its word first.
        int width = stage instanceof Stage_3 ? 2 : 6;
        for (int i = 0; i < 10; i++) {
            // Upper-cased to equal the option texts, so a right pick can be found by plain equals.
            String word = records.get(i * width).toUpperCase();
            // Stage 3 gets the word for a right answer and empty text for a wrong one, and each
            // submit records whatever was typed.
            if (stage instanceof Stage_3) {
                ((EditText) stage.findViewById(R.id.answer)).setText(i < right ? word : "");
                stage.findViewById(R.id.submit).performClick();
                continue;
            }
            for (int id : OPTIONS) {
                // Since < binds tighter than ==, this clicks the matching option while i < right
                // and otherwise the first option that differs. For example, right = 7 gives seven
                // correct picks, then three wrong ones.
                if (text(stage, id).equals(word) == i < right) {
                    stage.findViewById(id).performClick();
                    break;
                }
            }
        }
        // Runs posted work before reading the started intent, which after ten answers is the
        // Review intent.
        ShadowLooper.idleMainLooper();
        return shadowOf(stage).getNextStartedActivity();
    }

    /** The level-1 records of the current set that the stage reads. */
    private List<String> records(Class<?> stage) {
        db.open();
        // Level 1 only, the level these tests start their stages at.
        List<String> records = stage == Stage_3.class ? db.getQuestion3(set, 1)
                : stage == Stage_2.class ? db.getQuestion2(set, 1) : db.getQuestion1(set, 1);
        db.close();
        return records;
    }

    private void saveStatus(int level, int score, int stage) {
        db.open();
        db.status(level, set, score, stage);
        db.close();
    }

    private List<Integer> status() {
        db.open();
        List<Integer> status = db.getStatus();
        db.close();
        return status;
    }

    @Test
    public void thePickerUnlocksCardsUpToTheStoredLevelAndOpensStageOne() {
        db.open();
        // Stored level 3 should unlock cards 1 to 3 and keep card 4 locked.
        db.update(3);
        db.close();
        LevelActivity picker = start(LevelActivity.class, null);
        assertEquals("YOU ARE WORKING SET " + set, text(picker, R.id.set));
        ImageView lock3 = picker.findViewById(R.id.lock3);
        ImageView lock4 = picker.findViewById(R.id.lock4);
        assertEquals(R.drawable.unlock, shadowOf(lock3.getDrawable()).getCreatedFromResId());
        assertNotEquals(R.drawable.unlock, shadowOf(lock4.getDrawable()).getCreatedFromResId());
        // Card 4 is above the stored level, so its click starts nothing.
        assertNull(click(picker, R.id.cardview4));
        Intent stage1 = click(picker, R.id.cardview3);
        assertEquals(Stage_1.class.getName(), stage1.getComponent().getClassName());
        assertEquals(3, stage1.getIntExtra("level", 0));
        assertEquals(set, stage1.getIntExtra("set", 0));
    }

    @Test
    public void aScoreBelow200TriesAgainAndDeletesTheSavedStatus() {
        saveStatus(1, 90, 2);
        // A score of 250 passes, so no dialog appears and the saved status stays; 150 is below
        // 200, shows the retry dialog and deletes it.
        start(LevelActivity.class, new Intent(app, LevelActivity.class).putExtra("score", 250));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(4, status().size());
        start(LevelActivity.class, new Intent(app, LevelActivity.class).putExtra("score", 150));
        assertEquals("TRY AGAIN.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(status().isEmpty());
    }

    @Test
    public void pastLevelTenANewSetNotPlayedBeforeBeginsAtLevelOne() throws Exception {
        db.open();
        db.updateset(5);
        // Level 11 puts the user past level ten, which makes the picker begin a new set; sets 2 to
        // 5 are then recorded as played.
        db.update(11);
        for (int played = 2; played <= 5; played++) db.newSet(played);
        db.close();
        // The new user's first set may have been 1: only sets 2 to 5 stay recorded, so 1 is left.
        SQLiteDatabase file = app.openOrCreateDatabase("spellingBee.db", 0, null);
        file.delete("level", "sets = ?", new String[] {"1"});
        file.close();
        db.open();
        List<Integer> played = db.levels();
        db.close();
        // The picker's own pick runs first on a thread, so a pick that misses set 1 fails, not hangs.
        Method random = LevelActivity.class.getDeclaredMethod("random", List.class);
        random.setAccessible(true);
        LevelActivity probe = new LevelActivity();
        // random is private, so it is called by reflection with the played list.
        FutureTask<Object> pick = new FutureTask<>(() -> random.invoke(probe, played));
        Thread thread = new Thread(pick);
        thread.setDaemon(true);
        thread.start();
        // get throws after five seconds if the pick never returns, and the daemon thread cannot
        // keep the run alive.
        assertEquals(1, pick.get(5, TimeUnit.SECONDS));

        LevelActivity picker = start(LevelActivity.class, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("BEGIN NEW SET", shadowOf(dialog).getTitle().toString());
        // Starting the picker stored set 1 as the user's set.
        assertEquals("1", saved(1));
        db.open();
        // The new set is appended after the sets already played.
        assertEquals(1, (int) db.levels().get(played.size()));
        db.close();
        // The new set starts again at level 1.
        assertEquals("1", saved(0));
        // The positive button reopens the picker and finishes this one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LevelActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void stageOneShowsDefinitionsAndTenPicksStartTheReview() {
        Stage_1 stage1 = start(Stage_1.class, stage(Stage_1.class, 1, 0));
        List<String> records = records(Stage_1.class);
        // Stage 1 asks with the definition at offset 1 of the first record.
        assertEquals(records.get(1), text(stage1, R.id.question));
        assertEquals("00/10", text(stage1, R.id.score));
        Intent review = answer(stage1, 10);
        assertEquals(Review.class.getName(), review.getComponent().getClassName());
        assertEquals(1, review.getIntExtra("stage", 0));
        assertEquals(records, review.getCharSequenceArrayListExtra("question"));
        // The tenth pick is the word of record 9, at 9 * 6 = 54.
        assertEquals(records.get(54).toUpperCase(), review.getCharSequenceArrayListExtra("selected").get(9));
    }

    @Test
    public void stageOneResumesASavedStatusOfTheSameLevel() {
        saveStatus(2, 90, 2);
        // A saved status of the same level sends stage 1 straight on to the saved stage, carrying
        // the saved score.
        Intent resumed = shadowOf(start(Stage_1.class, stage(Stage_1.class, 2, 0))).getNextStartedActivity();
        assertEquals(Stage_2.class.getName(), resumed.getComponent().getClassName());
        assertEquals(90, resumed.getIntExtra("score", 0));
        saveStatus(2, 150, 3);
        resumed = shadowOf(start(Stage_1.class, stage(Stage_1.class, 2, 0))).getNextStartedActivity();
        assertEquals(Stage_3.class.getName(), resumed.getComponent().getClassName());
        assertEquals(150, resumed.getIntExtra("score", 0));
        // Level 1 does not match the saved level 2, so stage 1 starts nothing and stays open.
        assertNull(shadowOf(start(Stage_1.class, stage(Stage_1.class, 1, 0))).getNextStartedActivity());
    }

    @Test
    public void stagesTwoAndThreeCarryTheScoreIntoTheReview() {
        Stage_2 stage2 = start(Stage_2.class, stage(Stage_2.class, 1, 80));
        List<String> records = records(Stage_3.class);
        // Stage 2 shows the word at the head of the stage 3 records, so one list serves both
        // stages' checks.
        assertEquals(records.get(0), text(stage2, R.id.word));
        Intent review = answer(stage2, 10);
        assertEquals(2, review.getIntExtra("stage", 0));
        assertEquals(80, review.getIntExtra("score", 0));

        Stage_3 stage3 = start(Stage_3.class, stage(Stage_3.class, 1, 150));
        TextView definition = stage3.findViewById(R.id.definition);
        assertEquals(View.GONE, definition.getVisibility());
        // Two hint clicks count two hints and show the first word's definition, at offset 1.
        click(stage3, R.id.hint);
        click(stage3, R.id.hint);
        assertEquals(View.VISIBLE, definition.getVisibility());
        assertEquals(records.get(1), definition.getText().toString());
        review = answer(stage3, 10);
        assertEquals(Review.class.getName(), review.getComponent().getClassName());
        assertEquals(3, review.getIntExtra("stage", 0));
        assertEquals(150, review.getIntExtra("score", 0));
        assertEquals(2, review.getIntExtra("rate", 0));
        assertEquals(2, review.getIntExtra("hint", 0));
        // The tenth typed word is record 9 of the two-wide list, at 9 * 2 = 18.
        assertEquals(records.get(18).toUpperCase(), review.getCharSequenceArrayListExtra("selected").get(9));
    }

    @Test
    public void theReviewScoresTenPointsARightPickAndPlaysOnlyItsStageSound() {
        // Every source is given media info so players can be created, and each created player is
        // collected for sounds().
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Review passed = start(Review.class, answer(start(Stage_1.class, stage(Stage_1.class, 1, 0)), 7));
        // Seven right picks of ten give 7 * 10 = 70 of 100 and play only win; three right give 30,
        // play woo and show the wrong colour.
        assertEquals("70/100", text(passed, R.id.score));
        assertEquals(Arrays.asList(R.raw.win), sounds(players, R.raw.win, R.raw.woo));

        players.clear();
        Review failed = start(Review.class, answer(start(Stage_1.class, stage(Stage_1.class, 1, 0)), 3));
        assertEquals("30/100", text(failed, R.id.score));
        assertEquals(Arrays.asList(R.raw.woo), sounds(players, R.raw.win, R.raw.woo));
        assertEquals(failed.getColor(R.color.wrong), ((TextView) failed.findViewById(R.id.score)).getCurrentTextColor());

        Intent stage3 = answer(start(Stage_3.class, stage(Stage_3.class, 1, 150)), 8);
        // Replaces the stage's hint count of 0 with 2.
        stage3.putExtra("hint", 2);
        players.clear();
        Review third = start(Review.class, stage3);
        // 150 carried + 8 * 10 = 230, less 3 points per hint * 2 = 224, out of 300.
        assertEquals("224/300", text(third, R.id.score));
        assertEquals(Arrays.asList(R.raw.win), sounds(players, R.raw.win, R.raw.woo));
        assertNotEquals(third.getColor(R.color.wrong), ((TextView) third.findViewById(R.id.score)).getCurrentTextColor());
        assertEquals("You used the help 2 times, 6 points deducted.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Keeps only the players created from the given raw sounds, in creation order, so other sounds
     * are ignored.
     */
    private static List<Integer> sounds(List<ShadowMediaPlayer> players, Integer... of) {
        List<Integer> played = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            if (Arrays.asList(of).contains(player.getSourceResId())) played.add(player.getSourceResId());
        }
        return played;
    }

    @Test
    public void homeSavesTheNextStageExceptAfterStageThree() {
        Review review = start(Review.class, answer(start(Stage_1.class, stage(Stage_1.class, 1, 0)), 7));
        assertEquals(MainActivity.class.getName(), click(review, R.id.home).getComponent().getClassName());
        // Home after the stage 1 review saves level 1, the set, score 70 and next stage 2.
        assertEquals(Arrays.asList(1, set, 70, 2), status());

        Review last = start(Review.class, answer(start(Stage_3.class, stage(Stage_3.class, 1, 150)), 7));
        // After a stage 3 review, home starts nothing and the status still holds the row saved
        // above.
        assertNull(click(last, R.id.home));
        assertEquals("You can not go home form final STAGE REVIEW", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(1, set, 70, 2), status());
    }

    @Test
    public void nextSavesTheStatusAndOpensTheNextStage() {
        Review review1 = start(Review.class, answer(start(Stage_1.class, stage(Stage_1.class, 1, 0)), 7));
        // Next saves the same status home would and opens stage 2 carrying score 70.
        Intent stage2 = click(review1, R.id.nextLevel);
        assertEquals(Arrays.asList(1, set, 70, 2), status());
        Review review2 = start(Review.class, answer(start(Stage_2.class, stage2), 10));
        // 70 carried + 10 * 10 = 170 of 200.
        assertEquals("170/200", text(review2, R.id.score));
        Intent stage3 = click(review2, R.id.nextLevel);
        assertEquals(Stage_3.class.getName(), stage3.getComponent().getClassName());
        assertEquals(Arrays.asList(1, set, 170, 3), status());
    }

    @Test
    public void afterStageThreeATotalOf200RaisesTheLevelAndClearsTheStatus() {
        saveStatus(1, 100, 3);
        // 100 carried + 5 * 10 = 150 is under 200: the picker gets 150, the level stays 1 and the
        // status stays.
        Review low = start(Review.class, answer(start(Stage_3.class, stage(Stage_3.class, 1, 100)), 5));
        Intent picker = click(low, R.id.nextLevel);
        assertEquals(LevelActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(150, picker.getIntExtra("score", 0));
        assertEquals("1", saved(0));
        assertEquals(4, status().size());

        Review high = start(Review.class, answer(start(Stage_3.class, stage(Stage_3.class, 1, 170)), 5));
        // 170 + 5 * 10 = 220 reaches 200, raises the level to 2 and clears the status.
        assertEquals(220, click(high, R.id.nextLevel).getIntExtra("score", 0));
        assertEquals("2", saved(0));
        assertTrue(status().isEmpty());
    }

    @Test
    public void reviewRowsKeepTheirOwnRecordsAfterScrolling() {
        Intent intent = answer(start(Stage_1.class, stage(Stage_1.class, 1, 0)), 5);
        List<CharSequence> records = intent.getCharSequenceArrayListExtra("question");
        RecyclerView rows = start(Review.class, intent).findViewById(R.id.reviews);
        // Scrolling far down and back up forces rows to be recycled in both directions.
        for (int by : new int[] {5000, -5000}) {
            rows.scrollBy(0, by);
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                int position = rows.getChildAdapterPosition(row);
                // Stage 1 records are six wide, so the row at position p shows record p * 6.
                assertEquals(records.get(position * 6).toString().toUpperCase(),
                        ((TextView) row.findViewById(R.id.word)).getText().toString());
                // The first five picks are right: only their rows show the correct colour.
                assertEquals(app.getColor(position < 5 ? R.color.correct : R.color.wrong),
                        ((TextView) row.findViewById(R.id.selected)).getCurrentTextColor());
            }
        }
    }
}
