package tk.alverio.wbhouseSpellingBee.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tk.alverio.wbhouseSpellingBee.DatabaseAccess;
import tk.alverio.wbhouseSpellingBee.R;

/**
 * Third stage. The word is only heard, through its sound; the player types its spelling, and a
 * hint shows its definition. Ten answers per round.
 */
public class Stage_3 extends AppCompatActivity {
    private int level;
    private int set;
    private int scored;
    private int hint=0;
    /**
     * Flat list of records, two entries each: the expected word at 0 and its definition at 1.
     */
    private List<String> leveled;
    private int increment=0;
    TextView definition, submit, help;
    EditText answer;
    private TextView score;
    ImageView sound;
    private  List<String> selected=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage_3);

        Intent intent=getIntent();
        set=intent.getIntExtra("set",0);
        level=intent.getIntExtra("level",0);
        // Score carried over from the stage 2 Review and handed on unchanged to the next Review.
        scored=intent.getIntExtra("score",0);

        //DATABASE
        DatabaseAccess databaseAccess=DatabaseAccess.getInstance(this);
        databaseAccess.open();
        leveled=databaseAccess.getQuestion3(set,level);
        databaseAccess.close();

        answer=findViewById(R.id.answer);
        submit=findViewById(R.id.submit);
        help=findViewById(R.id.hint);
        definition=findViewById(R.id.definition);
        score=findViewById(R.id.score);
        sound=findViewById(R.id.warning);

        //MEDIA PLAYER
        sound.setOnClickListener(v -> {
            new HomeFragment().playSound(leveled.get(increment),Stage_3.this);
        });
        //HINT: shows the definition of the current word; each use costs 3 points in Review
        help.setOnClickListener(v -> {
            hint++;
            definition.setText(leveled.get(increment + 1));
            definition.setVisibility(View.VISIBLE);
        });
        submit.setOnClickListener(v -> {
            new HomeFragment().MediaPlayerFunction(R.raw.answer,getApplicationContext());
            selected.add(answer.getText().toString());
            answer.setText("");
            // Records are two entries wide, matching rate 2 sent to Review.
            increment +=2;
            setValues();
        });
        setValues();
    }

    private void setValues() {
        if (selected.size() < 10) {
            score.setText("0".concat(String.valueOf(selected.size())).concat("/10"));
            definition.setVisibility(View.GONE);
        } else {
            new HomeFragment().MediaPlayerFunction(R.raw.creviw,getApplicationContext());
            Intent intent4 = new Intent(getApplicationContext(), Review.class);
            intent4.putExtra("selected", (Serializable) selected);
            intent4.putExtra("question", (Serializable) leveled);
            intent4.putExtra("stage", 3);
            intent4.putExtra("set", set);
            intent4.putExtra("level", level);
            intent4.putExtra("score",scored);
            intent4.putExtra("rate",2);
            intent4.putExtra("hint",hint);
            startActivity(intent4);
            finish();
        }
    }
}
