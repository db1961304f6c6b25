/*
 * Drives a full app start in two hops: launch() builds the launcher activity with start(),
 * nextStartedActivity() advances the main looper until that screen queues its next intent, and
 * start() builds that one too. The test prints what the second screen shows instead of asserting
 * it, and StartTest reuses launch().
 */
package quatavel.hadia.rannathadia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The phone's part of a start, with Robolectric standing for the phone: it launches the manifest's
 * launcher activity (the manifest's Application first), runs the main looper until that screen
 * starts the next one, starts it, and prints what the main screen shows. The README's start
 * command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    /**
     * Launches the app as the phone's launcher does and returns the screen the splash hands on to.
     */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // If the package has no launcher entry this is null, and start() then fails on
        // getComponent().
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launcher);
        // Only one hop is followed: the first intent the splash starts is taken as the main
        // screen.
        return start(nextStartedActivity(splash));
    }

    static Activity start(Intent intent) throws Exception {
        // The intent must name an explicit component. asSubclass throws ClassCastException if the
        // named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Runs the main looper, in steps of half a second of its clock, until the activity starts
     * another one, for at most 30 seconds of real time.
     */
    static Intent nextStartedActivity(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            // The deadline is wall time, but each pass moves the looper's own clock 500 ms, so a
            // splash delay of 3 s of looper time needs about 6 passes. The 20 ms sleep lets work
            // on other threads go on meanwhile.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        // On timeout this is null, and launch() then fails in start().
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void start() throws Exception {
        Activity main = launch();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        ListView list = main.findViewById(R.id.list);
        // getChildCount counts only rows the ListView has made views for, so a long list prints
        // just the rows that fit.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.miwok_text_view);
            System.out.println("Row: " + name.getText());
        }
    }
}
