package tk.alverio.wbhouseSpellingBee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Base of the app's tests: each test gets a fresh copy of the bundled database, since
 * DatabaseAccess keeps the first context it was given in a static field.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Context app = RuntimeEnvironment.getApplication();
    protected DatabaseAccess db;

    @Before
    public void freshDatabase() throws Exception {
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = DatabaseAccess.getInstance(app);
    }

    /** Creates the default user as the splash does; returns its level, set and name. */
    protected List<String> user() {
        db.open();
        db.createAccount(app);
        List<String> user = db.getLevel();
        db.close();
        return user;
    }

    /** The stored user's level (0), set (1) or name (2). */
    protected String saved(int index) {
        db.open();
        String value = db.getLevel().get(index);
        db.close();
        return value;
    }

    protected void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return started;
    }

    /** Clicks the view and returns the activity it started, or null. */
    protected static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
