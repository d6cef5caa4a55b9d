package tk.alverio.wbhouseSpellingBee;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Base of the app's tests: each test gets a fresh copy of the bundled database, since
 * DatabaseAccess keeps the first context it was given in a static field.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected DatabaseAccess db;

    @Before
    public void freshDatabase() throws Exception {
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = DatabaseAccess.getInstance(RuntimeEnvironment.getApplication());
    }
}
