/*
 * Shared Robolectric helpers for the app's screen tests: the permission set the screens ask for,
 * stepping the main looper, finding list rows and their backgrounds, choosing an item from a row's
 * popup menu, and waiting on work done on other threads. Everything goes through the main looper's
 * shadow, so the helpers assume the paused looper mode in which posted work runs only when a test
 * advances it.
 */
package quatavel.hadia.rannathadia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the rows of a screen's list, their menu, and the main looper.
 */
final class MainScreen {

    /**
     * The runtime permissions that the app's screens ask for.
     */
    static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    private MainScreen() {
    }

    /**
     * Runs the main looper for 100 ms of its clock, so that posted work and a layout pass run.
     */
    static void idle() {
        // 100 ms covers work posted with a short delay; longer delays need their own idleFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // This is the child view at that index, so it matches the adapter position only while the
        // list is scrolled to the top.
        return list.getChildAt(position);
    }

    static int backgroundOf(View view) {
        // Gives the resource id the background drawable was inflated from, so the tests can
        // compare it with an R.drawable id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Opens the menu of a ringtone row and chooses one of its items.
     */
    static void chooseFromRowMenu(Activity activity, int position, int itemId) {
        // The row's more button opens the popup, and the latest popup is taken to be that one.
        row(activity, R.id.list, position).findViewById(R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item listener is called directly, as a tap on the item would call it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /**
     * Runs the main looper while waiting, in real time, for work of other threads, for at most 30
     * seconds, then checks the condition.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is in wall-clock time because the waited-on work runs on real threads that
        // the looper clock does not drive.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Runs what those threads have posted back to the main thread, which is where such a
            // result usually lands.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks the condition once more, so a timeout fails the test here instead of passing
        // silently.
        assertTrue(condition.getAsBoolean());
    }
}
