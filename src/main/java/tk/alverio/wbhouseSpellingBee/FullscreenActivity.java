/*
 * Splash screen. It makes sure the user account exists, plays a sound and an animation, and after
 * four seconds hands over to `MainActivity` and finishes itself. System UI hiding runs in two
 * steps on `mHideHandler`. `hide` removes the action bar and controls at once, then applies the
 * fullscreen flags 300 ms later. `show` does the reverse, and each step cancels the other's
 * pending half. `delayedHide` always cancels any queued hide before scheduling a new one, so only
 * the latest request fires.
 */
package tk.alverio.wbhouseSpellingBee;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class FullscreenActivity extends AppCompatActivity {
    private static final boolean AUTO_HIDE = true;
    private static final int AUTO_HIDE_DELAY_MILLIS = 4000;
    private static final int UI_ANIMATION_DELAY = 300;
    private Animation animation;
    private View mContentView;
    private View mControlsView;
    private MediaPlayer mediaPlayer;
    private ImageView splashbee;
    private boolean mVisible;
    private final Handler mHideHandler = new Handler();
    /**
     * Second half of hiding: after the 300 ms delay, it sets immersive fullscreen flags that hide
     * the status and navigation bars.
     */
    private final Runnable mHidePart2Runnable = new Runnable() {
        @Override
        public void run() {
            FullscreenActivity.this.mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };
    /**
     * Second half of showing: it brings back the action bar, if there is one, and the controls.
     */
    private final Runnable mShowPart2Runnable = new Runnable() {
        @Override
        public void run() {
            ActionBar supportActionBar = FullscreenActivity.this.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.show();
            }
            FullscreenActivity.this.mControlsView.setVisibility(View.VISIBLE);
        }
    };
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            FullscreenActivity.this.hide();
        }
    };
    /**
     * A touch down pushes the auto-hide back by 4000 ms, and a touch up counts as a click.
     * Returning false leaves the event to the view's own handling.
     */
    private final View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    view.performClick();
                }
            } else {
                FullscreenActivity.this.delayedHide(AUTO_HIDE_DELAY_MILLIS);
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Opens the database, creates the account if needed, then closes it, so the connection is
        // not held during the splash.
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        databaseAccess.createAccount(this);
        databaseAccess.close();
        try {
            // `MediaPlayer.create` returns null when it fails, and the resulting exception is
            // caught below so the splash still shows without sound.
            this.mediaPlayer = MediaPlayer.create(this, R.raw.splash);
            this.mediaPlayer.start();
            // The player releases itself when done, so it outlives the splash only while playing.
            this.mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        } catch (Exception e) {
            e.getStackTrace();
        }
        setContentView(R.layout.activity_fullscreen);
        this.splashbee = findViewById(R.id.splashbee);
        this.animation = AnimationUtils.loadAnimation(this, R.anim.splash);
        this.splashbee.setAnimation(this.animation);
        this.mVisible = true;
        this.mControlsView = findViewById(R.id.fullscreen_content_controls);
        this.mContentView = findViewById(R.id.fullscreen_content);
        // Tapping the content toggles between the hidden and shown states.
        this.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FullscreenActivity.this.toggle();
            }
        });
        findViewById(R.id.dummy_button).setOnTouchListener(this.mDelayHideTouchListener);
        // Move on to the main screen once the splash has been shown
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Finishing after starting `MainActivity` takes the splash off the back stack, so
                // Back from the main screen never returns here.
                Intent intent = new Intent(FullscreenActivity.this, MainActivity.class);
                FullscreenActivity.this.startActivity(intent);
                FullscreenActivity.this.finish();
            }
        }, 4000L);
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // Hides the system UI 100 ms after creation, through the same cancellable path as
        // touch-triggered hides.
        delayedHide(100);
    }

    private void toggle() {
        // `mVisible` is set by `hide` and `show`, so a tap flips whichever state was applied last.
        if (this.mVisible) {
            hide();
        } else {
            show();
        }
    }

    private void hide() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        this.mControlsView.setVisibility(View.GONE);
        this.mVisible = false;
        // Cancels a pending show so a quick toggle back cannot undo this hide.
        this.mHideHandler.removeCallbacks(this.mShowPart2Runnable);
        this.mHideHandler.postDelayed(this.mHidePart2Runnable, UI_ANIMATION_DELAY);
    }

    private void show() {
        // Keeps the layout flags but drops the hide flags, so the bars come back without the
        // content jumping.
        this.mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        this.mVisible = true;
        this.mHideHandler.removeCallbacks(this.mHidePart2Runnable);
        this.mHideHandler.postDelayed(this.mShowPart2Runnable, UI_ANIMATION_DELAY);
    }

    private void delayedHide(int delayMillis) {
        this.mHideHandler.removeCallbacks(this.mHideRunnable);
        this.mHideHandler.postDelayed(this.mHideRunnable, delayMillis);
    }
}
