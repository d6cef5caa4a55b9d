/*
 * Shows the saved level, set and user name, and lets the user rename themselves, share the app,
 * open two web pages or return to the level list. onCreate reads one list from
 * DatabaseAccess.getLevel and fills the two labels and the name field from its first three
 * entries. Every database use is wrapped in its own open and close pair around a single call. The
 * click handlers are independent of each other: share and the two page buttons hand an Intent to
 * the system, while update writes the edited name back through the same databaseAccess field
 * fetched in onCreate.
 */
package tk.alverio.wbhouseSpellingBee.ui.Settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.Locale;

import tk.alverio.wbhouseSpellingBee.DatabaseAccess;
import tk.alverio.wbhouseSpellingBee.R;
import tk.alverio.wbhouseSpellingBee.ui.home.LevelActivity;

public class Settings extends AppCompatActivity {
    TextView level,set;
    DatabaseAccess databaseAccess;
    EditText userName;
    Button update, connect, share, visit;
    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        level = findViewById(R.id.level);
        set = findViewById(R.id.set);
        userName = findViewById(R.id.userName);
        update = findViewById(R.id.updateUser);
        connect = findViewById(R.id.databaseUpdate);
        share = findViewById(R.id.share);
        visit = findViewById(R.id.visit);
        imageView = findViewById(R.id.imageView);

        // Kept in a field so the update handler can reuse it later; it is opened only for the
        // duration of each call and closed straight after.
        databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        List<String> words = databaseAccess.getLevel();
        databaseAccess.close();
        // The list is read by position: index 0 is the level, 1 the set and 2 the user name. With
        // fewer than three entries the views keep their layout text instead of reading past the
        // end.
        if(words.size()>2) {
            level.setText("LEVEL " + words.get(0));
            set.setText("SET " + words.get(1));
            userName.setText(words.get(2));
        }
        share.setOnClickListener(view -> {
            //WHEN USER CLICKS ON SHARE VIA
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String subject = "WBHouseSpellingBee";
            String body = "Secure your A1 in English Language with WBHOUSE SPELLING BEE, " +
                    "wonderfully curated to serve a particular purpose. Get it at play store https://play.google.com/store/apps/details?id=com.example.spellingbee";
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            // createChooser shows the app picker on each share, so the text goes to whichever app
            // the user picks this time.
            startActivity(Intent.createChooser(intent, "Share via"));
        });
        //to visit the website
        visit.setOnClickListener(view -> {
            // The format string has no placeholders, so String.format returns it unchanged and the
            // locale has no effect.
            String url = String.format(Locale.ENGLISH, "https://learnhub.example/home");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        });
        //to open the spelling bee page of the website
        connect.setOnClickListener(view -> {
            String url = String.format(Locale.ENGLISH, "https://learnhub.example/Games/puzzle/Spelling_Bee?side=Basic");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        });
        //to update user name
        update.setOnClickListener(view -> {
            // The name saved is whatever the field holds at the moment of the click, so an empty
            // field is stored as an empty name; the toast is shown without checking what update
            // did.
            databaseAccess.open();
            databaseAccess.update(userName.getText().toString());
            databaseAccess.close();
            Toast.makeText(getApplicationContext(),"USER NAME UPDATED",Toast.LENGTH_LONG).show();
        });
        //to go back to the level page
        imageView.setOnClickListener(view -> {
            // This activity is not finished, so it stays on the back stack under the new
            // LevelActivity.
            startActivity(new Intent(getApplicationContext(), LevelActivity.class));
        });
    }
}
