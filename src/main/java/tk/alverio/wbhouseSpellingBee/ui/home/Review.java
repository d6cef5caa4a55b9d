/*
 * Scores a finished stage, lists each answer against its word, and moves the player on. Answers
 * and the flat question list arrive as intent extras, and onCreate hands both to
 * RecycleViewAdapter. It adds 10 points per matching answer to the score carried in, plays a sound
 * and colours the score against the stage's pass mark, then folds the points into score. The Home
 * and Next buttons read that updated score. Home saves progress and returns to the main screen,
 * and Next saves progress and opens the following stage, or after stage three the level screen,
 * raising the level when the total reaches 200.
 */
package tk.alverio.wbhouseSpellingBee.ui.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import tk.alverio.wbhouseSpellingBee.DatabaseAccess;
import tk.alverio.wbhouseSpellingBee.MainActivity;
import tk.alverio.wbhouseSpellingBee.R;

public class Review extends AppCompatActivity {
    private DatabaseAccess databaseAccess;
    TextView View_score;
    /**
     * Ten for each answer that matches its record's word, summed once in onCreate.
     */
    private int points =0;
    /**
     * Score carried in from earlier stages; after onCreate it holds the running total that the
     * buttons save and pass on.
     */
    private int score;
    private int stage;
    private int set;
    private int level;
    /**
     * Start of the current record in the question list, advanced by rate once per answer.
     */
    private int increment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        View_score=findViewById(R.id.score);
        TextView next = findViewById(R.id.nextLevel);

        Intent intent = getIntent();
        ArrayList<CharSequence> selected = intent.getCharSequenceArrayListExtra("selected");
        ArrayList<CharSequence> question = intent.getCharSequenceArrayListExtra("question");
        level=intent.getIntExtra("level",0);
        stage=intent.getIntExtra("stage",0);
        set=intent.getIntExtra("set",0);
        score=intent.getIntExtra("score",0);
        // Entries per record in the question list; Stage_1 and Stage_2 do not send this extra, so
        // 6 applies for them.
        int rate=intent.getIntExtra("rate",6);
        // Times help was used; only stage three deducts 3 points for each.
        int help=intent.getIntExtra("hint", 0);

        RecyclerView recyclerView = findViewById(R.id.reviews);
        RecycleViewAdapter recycleViewAdapter = new RecycleViewAdapter(
                selected, question, this, rate);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recycleViewAdapter);

        // Answer i is compared, ignoring case, with entry i * rate, the record's word. With rate
        // 6, answer 3 is checked against entry 18, and seven matches out of ten give 70 points.
        for (int i=0;i<selected.size();i++) {
            try {
                if (question.get(increment).toString().toLowerCase().equals(selected.get(i).toString().toLowerCase())) {
                    points = points + 10;
                }
            }catch (IndexOutOfBoundsException e){
                e.addSuppressed(new Throwable(e));
            }
            increment=increment+rate;

        }
        // Only the block of the current stage plays a sound. Each compares the total that its score
        // line below shows with half (50, 100, 150) and all (100, 200, 300) of that stage's maximum.
        if (points+score < 50 && stage==1){
            View_score.setTextColor(getColor((R.color.wrong)));
            new HomeFragment().MediaPlayerFunction(R.raw.woo,getApplicationContext());
        }else if (stage==1){
            new HomeFragment().MediaPlayerFunction(R.raw.win,getApplicationContext());
            // A perfect stage one, 100 of 100, shows a snackbar on top of the win sound.
            if (points+score==100 && stage==1){
                Snackbar.make(findViewById(android.R.id.content),
                        "Don't get too comfortable, stage one is always interesting 😅.",
                        Snackbar.LENGTH_LONG).show();
            }
        }
        if (points+score < 100 && stage==2){
            View_score.setTextColor(getColor((R.color.wrong)));
            new HomeFragment().MediaPlayerFunction(R.raw.woo,getApplicationContext());
        }else if (stage==2){
            new HomeFragment().MediaPlayerFunction(R.raw.win,getApplicationContext());
            if (points+score==200 && stage==2){
                new HomeFragment().MediaPlayerFunction(R.raw.stage2,getApplicationContext());
                Snackbar.make(findViewById(android.R.id.content),
                        "congratulations, keep it up 😉️.",
                        Snackbar.LENGTH_LONG).show();
            }
        }
        // Help deductions count toward the pass mark here, so 160 points with 5 hints gives 145
        // and falls below 150.
        if (points+score-(3*help) < 150 && stage==3){
            View_score.setTextColor(getColor((R.color.wrong)));
            new HomeFragment().MediaPlayerFunction(R.raw.woo,getApplicationContext());
        }else if (stage==3){
            new HomeFragment().MediaPlayerFunction(R.raw.win,getApplicationContext());
            if (points+score-(3*help)==300 && stage==3){
                new HomeFragment().MediaPlayerFunction(R.raw.stage3,getApplicationContext());
                Snackbar.make(findViewById(android.R.id.content),
                        "FLAWLESS VICTORY ♥️. ",
                        Snackbar.LENGTH_LONG).show();
            }
        }

        // Shows the total over the stage maximum, then stores it in score so Home and Next save
        // the figure shown; the threshold checks above ran before this update and used points +
        // score.
        if (stage==1){
            View_score.setText(String.valueOf(points+score).concat("/").concat(String.valueOf(100)));
            score=score+points;
        }else if (stage==2){
            View_score.setText(String.valueOf(points+score).concat("/").concat((String.valueOf(200))));
            score=score+points;
        }else{
            // Any stage other than 1 or 2 lands here, including 0 when no stage extra arrived, and
            // gets the help deduction and the 300 maximum.
            View_score.setText(String.valueOf(points+score-(3*help)).concat("/").concat(String.valueOf(300)));
            Toast.makeText(getApplicationContext(),"You used the help "+help+" times, "+(help*3)+" points deducted.",Toast.LENGTH_LONG).show();
            score=score+points-(3*help);
        }

        //HOME
        TextView home=findViewById(R.id.home);
        // Stage three cannot go home. Earlier stages record stage + 1 as the stage to resume
        // before opening the main screen, which lets Stage_1 jump straight to it next time this
        // level starts.
        home.setOnClickListener(v -> {
            if(stage ==3){
                Toast.makeText(this,"You can not go home form final STAGE REVIEW",Toast.LENGTH_SHORT).show();
            }else {
                //DATABASE
                databaseAccess = DatabaseAccess.getInstance(this);
                databaseAccess.open();
                databaseAccess.status(level, set, score, stage + 1);
                databaseAccess.close();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });

        //NEXT
        next.setOnClickListener(v -> {
            // Each case then passes level, set and the running score on; stages one and two also
            // record the next stage in the status table before starting it, so a restart resumes
            // there.
            new HomeFragment().MediaPlayerFunction(R.raw.clevel,getApplicationContext());
            switch (stage){
                case 1:
                    Intent intent2=new Intent(getApplicationContext(), Stage_2.class);
                    intent2.putExtra("stage",2);
                    intent2.putExtra("set",set);
                    intent2.putExtra("level",level);
                    intent2.putExtra("score",score);
                    //DATABASE
                    databaseAccess = DatabaseAccess.getInstance(this);
                    databaseAccess.open();
                    databaseAccess.status(level,set,score,2);
                    databaseAccess.close();
                    startActivity(intent2);
                    finish();
                    break;
                case 2:
                    Intent intent3=new Intent(getApplicationContext(), Stage_3.class);
                    intent3.putExtra("stage",3);
                    intent3.putExtra("set",set);
                    intent3.putExtra("level",level);
                    intent3.putExtra("score",score);

                    //DATABASE
                    databaseAccess = DatabaseAccess.getInstance(this);
                    databaseAccess.open();
                    databaseAccess.status(level,set,score,3);
                    databaseAccess.close();
                    startActivity(intent3);
                    finish();
                    break;
                case 3:
                    // Stage three saves no status, and LevelActivity receives only the score.
                    Intent intent4=new Intent(getApplicationContext(), LevelActivity.class);
                    intent4.putExtra("score",score);
                    startActivity(intent4);
                    // With totals of 80, 70 and 60 and 2 hints, score is 210 - 6 = 204, which
                    // reaches 200 and raises the level. This happens after LevelActivity is
                    // started but before this screen finishes.
                    if (score>=(2*100)){
                        levelUp();
                    }
                    finish();
                    break;
            }
        });
    }

    /**
     * Raises the stored level, then clears the saved status so Stage_1 for the new level starts
     * fresh instead of resuming. The database is opened and closed around each call.
     */
    private void levelUp(){
        //DATABASE
        databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        databaseAccess.update(level+1);
        databaseAccess.close();
        //STATUS REMOVER
        databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        databaseAccess.deleteStatus();
        databaseAccess.close();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("BACK PRESSED").setMessage("YOU CAN NOT GO BACK FROM THIS SIDE 😥️\n PLAYED STAGES IS NOT SAVED YET. \n ___________________________ \n CLICK ON NEXT TO SAVE.").setIcon(R.drawable.ic_baseline_warning_24)
                .setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
                });
        alert.create().show();
    }
}
