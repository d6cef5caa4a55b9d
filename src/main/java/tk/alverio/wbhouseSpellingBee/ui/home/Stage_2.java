/*
 * Runs the second stage: ten times, it shows a record's word, which can be played aloud, and the
 * player picks among four options. It loads records for the set and level, keeps the score from
 * stage one in scored, and collects answers as the first stage does. After the tenth answer it
 * sends the answers, the full list and the score to Review as stage 2.
 */
package tk.alverio.wbhouseSpellingBee.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tk.alverio.wbhouseSpellingBee.DatabaseAccess;
import tk.alverio.wbhouseSpellingBee.R;

public class Stage_2 extends AppCompatActivity {
    private int level;
    private int set;
    /**
     * Running total from earlier stages, passed to Review unchanged.
     */
    private int scored;
    private List<String> leveled;
    private int increment=0;
    TextView word, option1, option2, option3, option4;
    private TextView score;
    ImageView sound;
    private  List<String> selected=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage_2);

        Intent intent=getIntent();
        set=intent.getIntExtra("set",0);
        level=intent.getIntExtra("level",0);
        // 0 when the intent carries no score extra.
        scored=intent.getIntExtra("score",0);

        //DATABASE
        DatabaseAccess databaseAccess=DatabaseAccess.getInstance(this);
        databaseAccess.open();
        leveled=databaseAccess.getQuestion2(set,level);
        databaseAccess.close();

        word=findViewById(R.id.word);
        option1=findViewById(R.id.option1);
        option2=findViewById(R.id.option2);
        option3=findViewById(R.id.option3);
        option4=findViewById(R.id.option4);
        score=findViewById(R.id.score);
        sound=findViewById(R.id.warning);

        //MEDIA PLAYER
        sound.setOnClickListener(v -> {
            // Speaks the word currently shown, in lower case, reading it from the word view rather
            // than from the list.
            new HomeFragment().playSound(word.getText().toString().toLowerCase(),Stage_2.this);
        });

        score.setText("00/10");
        setValues();
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HomeFragment().MediaPlayerFunction(R.raw.answer,getApplicationContext());
                selected.add(String.valueOf(option1.getText()));
                // Moves on to the next six-entry record; all four option listeners do the same
                // with their own option.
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

    private void setValues() {
        // Shows entry 0 of the record as the word and entries 2 to 5 as options; entry 1 is not
        // displayed. Ten records need entries 0 to 59.
        if (selected.size() < 10) {
            score.setText("0".concat(String.valueOf(selected.size())).concat("/10"));
            word.setText(leveled.get(increment));
            option1.setText(leveled.get(increment + 2).toUpperCase());
            option2.setText(leveled.get(increment + 3).toUpperCase());
            option3.setText(leveled.get(increment + 4).toUpperCase());
            option4.setText(leveled.get(increment + 5).toUpperCase());
        } else {
            new HomeFragment().MediaPlayerFunction(R.raw.creviw,getApplicationContext());
            Intent intent3 = new Intent(getApplicationContext(), Review.class);
            intent3.putExtra("selected", (Serializable) selected);
            intent3.putExtra("question", (Serializable) leveled);
            intent3.putExtra("stage", 2);
            intent3.putExtra("set", set);
            intent3.putExtra("level", level);
            // Unlike stage one, the carried score goes to Review, which adds this stage's points
            // to it.
            intent3.putExtra("score",scored);
            startActivity(intent3);
            finish();
        }
    }
}
