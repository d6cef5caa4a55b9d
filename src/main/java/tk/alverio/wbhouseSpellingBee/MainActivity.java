/*
 * Main screen. A bottom navigation bar swaps the dictionary, history and home fragments into one
 * container, and the activity asks for two confirmations before Back closes it. `currentpage`
 * records the selected item so selecting it again does nothing. Every page change resets the
 * back-press count.
 */
package tk.alverio.wbhouseSpellingBee;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import tk.alverio.wbhouseSpellingBee.ui.history.HistoryFragment;
import tk.alverio.wbhouseSpellingBee.ui.home.HomeFragment;
import tk.alverio.wbhouseSpellingBee.ui.miniDictionary.DictionaryFragment;

public class MainActivity extends AppCompatActivity {
    private BottomNavigationView bottomNavigationView;
    /**
     * Item id of the page now shown, compared against each new selection.
     */
    private int currentpage;
    /**
     * Counts warning presses since the last page change; `onBackPressed` closes the activity once
     * this reaches 2.
     */
    private int backPresses = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        this.bottomNavigationView = findViewById(R.id.nav_view);
        this.bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Returning false for the page already shown leaves its fragment in place instead
                // of replacing it with a new copy.
                if (menuItem.getItemId() == MainActivity.this.currentpage) {
                    return false;
                }
                Fragment fragment = null;
                switch (menuItem.getItemId()) {
                    case R.id.dictionary:
                        MainActivity.this.currentpage = R.id.dictionary;
                        fragment = new DictionaryFragment();
                        break;
                    case R.id.history:
                        MainActivity.this.currentpage = R.id.history;
                        fragment = new HistoryFragment();
                        break;
                    case R.id.nav_home:
                        MainActivity.this.currentpage = R.id.nav_home;
                        fragment = new HomeFragment();
                        break;
                }
                // Switching page restarts the back-press warnings.
                MainActivity.this.backPresses = 0;
                MainActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
                return true;
            }
        });
    }

    // The first two back presses only warn; the third closes the activity
    @Override
    public void onBackPressed() {
        // Trace: from 0 the count goes to 1 with the first warning, then to 2 with the second, and
        // a press at 2 falls through to `super`. The count resets only when the page changes, so
        // after two warnings the next Back closes the activity however long afterwards it comes.
        if (this.backPresses < 2) {
            this.backPresses++;
            if (this.backPresses == 1) {
                Toast.makeText(this, "Are you sure you want close this application", Toast.LENGTH_SHORT).show();
                return;
            } else {
                Toast.makeText(this, "Click again to close", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        super.onBackPressed();
    }
}
