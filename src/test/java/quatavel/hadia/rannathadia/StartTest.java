/*
 * Checks a cold start end to end: the launch path through Phone, the static flag App.isJsonDone,
 * and the main screen's tabs and rows, then the splash's waiting on that flag. Because the flag is
 * static, resetConfig sets it to 0 before each test so one test's value does not carry into the
 * next.
 */
package quatavel.hadia.rannathadia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void resetConfig() {
        App.isJsonDone = 0;
    }

    @Test
    public void launchShowsMainScreenWithThreeTabsAndOneRowPerSound() throws Exception {
        Activity main = Phone.launch();

        assertEquals(MainActivity.class, main.getClass());
        // After a full launch the flag reads 2, the same value the second test waits for.
        assertEquals(2, App.isJsonDone);
        Context context = RuntimeEnvironment.getApplication();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(context.getString(R.string.category_ringtone), tabs.getTabAt(0).getText());
        assertEquals(context.getString(R.string.category_favorite), tabs.getTabAt(1).getText());
        assertEquals(context.getString(R.string.category_mapps), tabs.getTabAt(2).getText());
        ListView list = main.findViewById(R.id.list);
        // Every raw sound must have a row view at once, so all rows have to fit on Robolectric's
        // screen.
        assertEquals(R.raw.class.getFields().length, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.miwok_text_view);
            assertEquals("رنة " + (i + 1), name.getText().toString());
        }
    }

    @Test
    public void splashWaitsWhileTheConfigIsPendingAndOnceLoadedOpensMainAfterTheAppOpenAd() throws Exception {
        // Waits until the config loading sets the flag on its own before forcing it back to 0, so
        // a late load cannot change the values set below.
        MainScreen.waitFor(() -> App.isJsonDone != 0);
        assertEquals(2, App.isJsonDone);
        App.isJsonDone = 0;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the flag at 0, five seconds of looper time start nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // At 1, the splash opens MainActivity within 500 ms of looper time and finishes itself.
        App.isJsonDone = 1;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
