/*
 * Level picker for the current set: it unlocks and wires the cards for every level up to the
 * stored level, and each card starts Stage_1 with its level number and the set. onCreate first
 * handles a score passed in the launching intent, clearing the stored status and warning the user
 * when the score is below 200. It then reads level and set from DatabaseAccess.getLevel. When the
 * stored level is above 10, it picks a set number not yet listed by DatabaseAccess.levels, stores
 * it through updateset and newSet, shows a dialog, and treats the screen as level 1 of that set.
 * The cards are wired only after that, so they see the final set.
 */
package tk.alverio.wbhouseSpellingBee.ui.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import java.util.List;

import tk.alverio.wbhouseSpellingBee.DatabaseAccess;
import tk.alverio.wbhouseSpellingBee.R;

public class LevelActivity extends AppCompatActivity {
    /**
     * A field rather than a local so the card lambdas can read it; a local reassigned in the
     * new-set branch could not be captured by them.
     */
    private int set;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        //if user might have gotten low point
        int point = this.getIntent().getIntExtra("score",-10);
        if (point < 200 && point != -10) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LevelActivity.this);
            builder.setTitle("TRY AGAIN.")
                    .setMessage("YOU GOT " + point + " POINT, BELOW POLICY POINT TRY AGAIN.")
                    .setIcon(R.drawable.ic_baseline_replay_24)
                    // 확인 버튼 리스너
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // 확인 버튼 클릭시 .
                    });
            // 다이얼로그 생성
            AlertDialog alertDialog = builder.create();
            // 다이얼로그 보여주기
            alertDialog.show();
            // show does not block, so deleteStatus runs straight away, whether or not the user has
            // pressed OK yet.
            DatabaseAccess databaseAccess = DatabaseAccess.getInstance(LevelActivity.this);
            databaseAccess.open();
            databaseAccess.deleteStatus();
            databaseAccess.close();
        }
        //getting level and set
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        // Entry 0 must parse as the level and entry 1 as the set; a non-numeric entry makes
        // parseInt throw, and a list shorter than two entries makes get throw.
        List<String> words = databaseAccess.getLevel();
        databaseAccess.close();
        int level = Integer.parseInt(words.get(0));
        set = Integer.parseInt(words.get(1));
        //all levels done: move on to a new set
        if (level > 10) {
            databaseAccess.open();
            // levels() supplies the set numbers to avoid; random keeps rolling until it finds a
            // number from 1 to 5 that is not in this list.
            List<Integer> playedSets = databaseAccess.levels();
            databaseAccess.close();
            int newSet = random(playedSets);

            databaseAccess.open();
            // updateset and newSet each get their own open and close pair, and both run before the
            // dialog, so the new set is stored whether the user presses OK or dismisses the
            // dialog.
            databaseAccess.updateset(newSet);
            databaseAccess.close();

            databaseAccess.open();
            databaseAccess.newSet(newSet);
            databaseAccess.close();

            // The fields follow what was stored, so even if the dialog is dismissed with Back the
            // label and cards below show level 1 of the new set; OK restarts the activity to read it
            // again.
            set = newSet;
            // With level reset to 1, the loop below unlocks only the first card of the new set.
            level = 1;
            AlertDialog.Builder builder = new AlertDialog.Builder(LevelActivity.this);
            builder.setTitle("BEGIN NEW SET")
                    .setMessage("CONGRATULATIONS, YOU HAVE SUCCESSFULLY COMPLETED THIS SET," +
                            " YOU WILL BEGIN WITH DIFFERENT SET OF QUESTIONS.")
                    .setIcon(R.drawable.trophy)
                    // 확인 버튼 리스너
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // 확인 버튼 클릭시 .
                        Intent i = new Intent(getApplicationContext(), LevelActivity.class);
                        // The fresh LevelActivity reads the stored level and set again, and finish
                        // removes this copy from the back stack so Back does not return to it.
                        startActivity(i);
                        finish();
                    });
            // 다이얼로그 생성
            AlertDialog alertDialog = builder.create();
            // 다이얼로그 보여주기
            alertDialog.show();
        }
        TextView text = findViewById(R.id.set);
        text.setText("YOU ARE WORKING SET " + set);
        // Each pass wires one card: card 1 only gets a listener, while cards 2 to 10 also swap
        // their lock image for the unlock image. Cards above the current level keep the layout's
        // lock and no listener, so tapping them does nothing. For example, a stored level of 3
        // wires cards 1, 2 and 3. A level of 0 or less wires none, and a level above 10 never
        // reaches this loop because the branch above resets it to 1.
        for (int i = 1; i <= level; i++) {
            switch (i) {
                case 1:
                    CardView cardView = findViewById(R.id.cardview1);
                    // The start sound goes through a HomeFragment that is created here and never
                    // attached; MediaPlayerFunction uses only the context it is given, so the
                    // application context is passed.
                    cardView.setOnClickListener(view -> {
                        //begin quiz
                        new HomeFragment().MediaPlayerFunction(R.raw.startting, getApplicationContext());
                        Intent intent = new Intent(getApplicationContext(), Stage_1.class);
                        // Stage_1 gets the card's fixed level number and the set field as it is at
                        // click time.
                        intent.putExtra("level", 1);
                        intent.putExtra("set",set);
                        startActivity(intent);
                        // The picker is finished, so a new LevelActivity is built, with fresh
                        // database reads, the next time it is started.
                        finish();
                    });
                    break;
                case 2:
                    CardView cardView2 = findViewById(R.id.cardview2);
                    ImageView imageView2 = findViewById(R.id.lock2);

                    // The image swap is only visual; what makes the card usable is the listener
                    // attached just below.
                    imageView2.setImageResource(R.drawable.unlock);

                    cardView2.setOnClickListener(view -> {
                        //begin quiz
                        new HomeFragment().MediaPlayerFunction(R.raw.startting, getApplicationContext());
                        Intent intent = new Intent(getApplicationContext(), Stage_1.class);
                        intent.putExtra("level", 2);
                        intent.putExtra("set",set);
                        startActivity(intent);
                        finish();
                    });
                    break;
                case 3:
                    CardView cardView3 = findViewById(R.id.cardview3);
                    ImageView imageView3 = findViewById(R.id.lock3);

                    imageView3.setImageResource(R.drawable.unlock);

                    cardView3.setOnClickListener(view -> {
                        //begin quiz
                        new HomeFragment().MediaPlayerFunction(R.raw.startting, getApplicationContext());
                        Intent intent = new Intent(getApplicationContext(), Stage_1.class);
                        intent.putExtra("level", 3);
                        intent.putExtra("set",set);
                        startActivity(intent);
                        finish();
                    });
                    break;
                case 4:
                    CardView cardView4 = findViewById(R.id.cardview4);
                    ImageView imageView4 = findViewById(R.id.lock4);

                    imageView4.setImageResource(R.drawable.unlock);

                    cardView4.setOnClickListener(view -> {
                        //begin quiz
                        new HomeFragment().MediaPlayerFunction(R.raw.startting, getApplicationContext());
                        Intent intent = new Intent(getApplicationContext(), Stage_1.class);
                        intent.putExtra("level", 4);
                        intent.putExtra("set",set);
                        startActivity(intent);
                        finish();
                    });
                    break;
                case 5:
                    CardView cardView5 = findViewById(R.id.cardview5);
                    ImageView imageView5 = findViewById(R.id.lock5);

                    imageView5.setImageResource(R.drawable.unlock);

                    cardView5.setOnClickListener(view -> {
                        //begin quiz
                        new HomeFragment().MediaPlayerFunction(R.raw.startting, getApplicationContext());
                        Intent intent = new Intent(getApplicationContext(), Stage_1.class);
                        intent.putExtra("level", 5);
                        intent.putExtra("set",set);
                        startActivity(intent);
                        finish();
                    });
                    break;
                case 6:
                    CardView cardView6 = findViewById(R.id.cardview6);
                    ImageView imageView6 = findViewById(R.id.lock6);

                    imageView6.setImageResource(R.drawable.unlock);

                    cardView6.setOnClickListener(view -> {
                        //begin quiz
                        new HomeFragment().MediaPlayerFunction(R.raw.startting, getApplicationContext());
                        Intent intent = new Intent(getApplicationContext(), Stage_1.class);
                        intent.putExtra("level", 6);
                        intent.putExtra("set",set);
                        startActivity(intent);
                        finish();
                    });
                    break;
                case 7:
                    CardView cardView7 = findViewById(R.id.cardview7);
                    ImageView imageView7 = findViewById(R.id.lock7);

                    imageView7.setImageResource(R.drawable.unlock);

                    cardView7.setOnClickListener(view -> {
                        //begin quiz
                        new HomeFragment().MediaPlayerFunction(R.raw.startting, getApplicationContext());
                        Intent intent = new Intent(getApplicationContext(), Stage_1.class);
                        intent.putExtra("level", 7);
                        intent.putExtra("set",set);
                        startActivity(intent);
                        finish();
                    });
                    break;
                case 8:
                    CardView cardView8 = findViewById(R.id.cardview8);
                    ImageView imageView8 = findViewById(R.id.lock8);

                    imageView8.setImageResource(R.drawable.unlock);

                    cardView8.setOnClickListener(view -> {
                        //begin quiz
                        new HomeFragment().MediaPlayerFunction(R.raw.startting, getApplicationContext());
                        Intent intent = new Intent(getApplicationContext(), Stage_1.class);
                        intent.putExtra("level", 8);
                        intent.putExtra("set",set);
                        startActivity(intent);
                        finish();
                    });
                    break;
                case 9:
                    CardView cardView9 = findViewById(R.id.cardview9);
                    ImageView imageView9 = findViewById(R.id.lock9);

                    imageView9.setImageResource(R.drawable.unlock);

                    cardView9.setOnClickListener(view -> {
                        //begin quiz
                        new HomeFragment().MediaPlayerFunction(R.raw.startting, getApplicationContext());
                        Intent intent = new Intent(getApplicationContext(), Stage_1.class);
                        intent.putExtra("level", 9);
                        intent.putExtra("set",set);
                        startActivity(intent);
                        finish();
                    });
                    break;
                case 10:
                    CardView cardView10 = findViewById(R.id.cardview10);
                    ImageView imageView10 = findViewById(R.id.lock10);

                    imageView10.setImageResource(R.drawable.unlock);

                    cardView10.setOnClickListener(view -> {
                        //begin quiz
                        new HomeFragment().MediaPlayerFunction(R.raw.startting, getApplicationContext());
                        Intent intent = new Intent(getApplicationContext(), Stage_1.class);
                        intent.putExtra("level", 10);
                        intent.putExtra("set",set);
                        startActivity(intent);
                        finish();
                    });
                    break;
            }
        }
    }
    /**
     * Returns a set number from 1 to 5 that is not in overlap, testing one candidate per roll and
     * rerolling whenever the candidate is taken. For example, with overlap [1, 5] a roll of 4
     * tries 5, which is taken; a reroll of 2 sets i to 2, the loop's i++ moves it to 3, and 3 is
     * returned.
     */
    private int random(List<Integer> overlap) {
        // Math.random is in [0, 1), so this is 0 to 4; the first candidate tried is one above it,
        // so the candidates run from 1 to 5.
        int newSet = (int) Math.floor(Math.random() * 5);
        for (int i = newSet + 1; true; i++) {
            // contains boxes i to an Integer and compares with equals, so overlap must hold the
            // set numbers as Integer values.
            if (!overlap.contains(i)) {
                newSet = i;
                break;
            } else {
                newSet = (int) Math.floor(Math.random() * 5);
                // The next candidate is the new roll plus one, after i++. For example, with
                // overlap [2, 3] a roll of 1 tries 2, which is taken; a reroll of 0 then tries 1,
                // which is returned.
                i = newSet;
            }
        }
        // Reached only through the break, with newSet holding the candidate that passed the test
        // rather than the last roll.
        return newSet;
    }
}
