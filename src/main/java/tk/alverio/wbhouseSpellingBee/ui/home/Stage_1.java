/*
 * Runs the first stage of a level, ten multiple-choice questions read from the database as a flat
 * list of six-entry records. On start it checks the saved status; if that status belongs to this
 * level, it relaunches at the saved stage with the saved set and score. It then loads the records,
 * and setValues shows the one at increment. Each option tap stores the chosen text, steps
 * increment by one record and calls setValues again, and after the tenth answer everything goes to
 * Review.
 */
package tk.alverio.wbhouseSpellingBee.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tk.alverio.wbhouseSpellingBee.DatabaseAccess;
import tk.alverio.wbhouseSpellingBee.R;

public class Stage_1 extends AppCompatActivity {
    /**
     * Index of the current record's first entry, which is 6 times the number of answers given.
     */
    private int increment=0;
    private int level;
    private int set;
    private List<String> leveled;
    private TextView score,question,option1,option2,option3,option4;
    /**
     * Chosen option texts, upper-cased as displayed, one per answered question, in order.
     */
    private  List<String> selected=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage_1);

        score=findViewById(R.id.score);
        question=findViewById(R.id.question);
        option1=findViewById(R.id.option1);
        option2=findViewById(R.id.option2);
        option3=findViewById(R.id.option3);
        option4=findViewById(R.id.option4);

        Intent intent=getIntent();
        set=intent.getIntExtra("set",0);
        level=intent.getIntExtra("level",0);

        //STATUS CHECKER
        DatabaseAccess databaseAccess=DatabaseAccess.getInstance(this);
        databaseAccess.open();
        // Status entries as used here: 0 level, 1 set, 2 score, 3 stage.
        List<Integer> statusChecker =databaseAccess.getStatus();
        databaseAccess.close();
        if (statusChecker.size() > 0){
            // Only a status saved for this same level resumes. Stage 2 or 3 opens that stage, and
            // any other stage relaunches this activity through its own intent with the saved
            // extras.
            if(statusChecker.get(0) == level) {
                Intent stage;
                switch (statusChecker.get(3)){
                    case 2:
                        stage = new Intent(getApplicationContext(), Stage_2.class);
                        break;
                    case 3:
                        stage = new Intent(getApplicationContext(), Stage_3.class);
                        break;
                    default:
                        stage = intent;
                }
                stage.putExtra("stage", statusChecker.get(3));
                stage.putExtra("set", statusChecker.get(1));
                stage.putExtra("level", statusChecker.get(0));
                stage.putExtra("score", statusChecker.get(2));
                startActivity(stage);
                finish();
            }
        }
        //DATABASE
        databaseAccess=DatabaseAccess.getInstance(this);
        databaseAccess.open();
        // Records for this set and level; setValues reads entries up to index 59, so at least ten
        // six-entry records are needed.
        leveled=databaseAccess.getQuestion1(set,level);
        databaseAccess.close();

        setValues();
        // setValues has just written the same text, since no answer exists yet.
        score.setText("00/10");
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HomeFragment().MediaPlayerFunction(R.raw.answer,getApplicationContext());
                // Stores the option's text as shown, in upper case; Review compares ignoring case.
                selected.add(String.valueOf(option1.getText()));
                // Moves on to the next six-entry record; the four listeners differ only in which
                // option they read.
                increment +=6;
                setValues();
            }
        });
        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HomeFragment().MediaPlayerFunction(R.raw.answer,getApplicationContext());
                selected.add(String.valueOf(option2.getText()));
                increment +=6;
                setValues();
            }
        });
        option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HomeFragment().MediaPlayerFunction(R.raw.answer,getApplicationContext());
                selected.add(String.valueOf(option3.getText()));
                increment +=6;
                setValues();
            }
        });
        option4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HomeFragment().MediaPlayerFunction(R.raw.answer,getApplicationContext());
                selected.add(String.valueOf(option4.getText()));
                increment +=6;
                setValues();
            }
        });

    }


    private void setValues(){
        // Entry 0 of each record, the answer word, is not shown; entry 1 is the prompt and entries
        // 2 to 5 the options. After 3 answers increment is 18, so the prompt is entry 19.
        if (selected.size() < 10) {
            // Size is below 10 here, so the leading zero gives 00 to 09.
            score.setText("0".concat(String.valueOf(selected.size())).concat("/10"));
            question.setText(leveled.get(increment + 1));
            option1.setText(leveled.get(increment + 2).toUpperCase());
            option2.setText(leveled.get(increment + 3).toUpperCase());
            option3.setText(leveled.get(increment + 4).toUpperCase());
            option4.setText(leveled.get(increment + 5).toUpperCase());
        }else {
            new HomeFragment().MediaPlayerFunction(R.raw.creviw,getApplicationContext());
            // No score extra is sent, so Review scores stage one from 0. The whole list goes along
            // so Review can find each record's word.
            Intent intent2=new Intent(getApplicationContext(), Review.class);
            intent2.putExtra("selected",(Serializable) selected);
            intent2.putExtra("question",(Serializable) leveled);
            intent2.putExtra("stage",1);
            intent2.putExtra("set",set);
            intent2.putExtra("level",level);
            startActivity(intent2);
            finish();
        }

    }
}
