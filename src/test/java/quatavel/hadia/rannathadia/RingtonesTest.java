/*
 * Tests the main screen's ringtone and favorites lists under Robolectric. Each test starts from a
 * newly set-up MainActivity in which every media player reports a 1000 ms track. A create listener
 * records every player the app makes, in order, so tests can check its source and state. Taps go
 * through the row views. Results are read from player shadows, audio focus requests, button
 * backgrounds, preferences, broadcasts, toasts and registered receivers.
 */
package quatavel.hadia.rannathadia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quatavel.hadia.rannathadia.MainScreen.backgroundOf;
import static quatavel.hadia.rannathadia.MainScreen.idle;
import static quatavel.hadia.rannathadia.MainScreen.row;
import static quatavel.hadia.rannathadia.MainScreen.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import quatavel.hadia.rannathadia.AdNetworks.AdmobObj;

@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {

    /**
     * Filled by the create listener in creation order, so players.get(0) is the first player any
     * tap made in this test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Application app;
    private ActivityController<MainActivity> screen;
    private Activity main;

    @Before
    public void openMainScreen() {
        // MediaInfo(1000, 0) gives every source a 1000 ms duration with no preparation delay; the
        // progress test waits for exactly that max. These listeners are static, so they are set
        // before setup can create a player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        idle();
    }

    private void tapPlay(int position) {
        row(main, R.id.list, position).findViewById(R.id.btnPlayPause).performClick();
    }

    private int playIcon(int position) {
        return backgroundOf(row(main, R.id.list, position).findViewById(R.id.btnPlayPause));
    }

    @Test
    public void ringtonesTabListsOneRowPerRawSoundInOrderWithItsOwnId() throws Exception {
        Field[] sounds = R.raw.class.getFields();
        ListView list = main.findViewById(R.id.list);

        assertEquals(sounds.length, list.getAdapter().getCount());
        // Row i must carry the i-th R.raw field as its sound and a name ending in i + 1; for
        // example, row 0 ends in 1 and plays the first field.
        for (int i = 0; i < sounds.length; i++) {
            Word word = (Word) list.getAdapter().getItem(i);
            assertEquals("رنة " + (i + 1), word.getRingtoneName());
            // getInt(null) reads the static field, which is the resource id.
            assertEquals(sounds[i].getInt(null), word.getRingtoneResourceId());
            assertEquals(word.getRingtoneName(), ((TextView) row(main, R.id.list, i).findViewById(R.id.miwok_text_view)).getText().toString());
        }
    }

    @Test
    public void playTapPlaysThatRowAnotherRowStopsItAndASecondTapStops() {
        // The first tap makes one player for ring1, starts it after a transient focus request, and
        // shows pause on that row.
        tapPlay(0);
        assertEquals(1, players.size());
        assertEquals(R.raw.ring1, players.get(0).getSourceResId());
        assertEquals(State.STARTED, players.get(0).getState());
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
                shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().durationHint);
        assertEquals(R.drawable.pause, playIcon(0));

        // Tapping another row moves the first player to END, the state after release, and starts a
        // second player for ring2. The two icons swap.
        tapPlay(1);
        assertEquals(State.END, players.get(0).getState());
        assertEquals(R.raw.ring2, players.get(1).getSourceResId());
        assertEquals(State.STARTED, players.get(1).getState());
        assertEquals(R.drawable.play, playIcon(0));
        assertEquals(R.drawable.pause, playIcon(1));

        // A second tap on the playing row releases its player without making a third, so the size
        // stays 2.
        tapPlay(1);
        assertEquals(State.END, players.get(1).getState());
        assertEquals(2, players.size());
        assertEquals(R.drawable.play, playIcon(1));
    }

    @Test
    public void progressFollowsPlaybackAndTheEndReleasesAndResetsEverything() throws Exception {
        ProgressBar progress = main.findViewById(R.id.progressBarParent);
        tapPlay(2);
        waitFor(() -> progress.getMax() == 1000);

        // After 400 ms of looper time the position has moved. Another 700 ms brings the total to
        // 1100 ms, past the 1000 ms track, so completion runs. Completion must release the player,
        // reset the icon, clear the Word's playing flag and bring the bar back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor(() -> progress.getProgress() > 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(State.END, players.get(0).getState());
        assertEquals(R.drawable.play, playIcon(2));
        ListView list = main.findViewById(R.id.list);
        assertFalse(((Word) list.getAdapter().getItem(2)).isPlaying());
        waitFor(() -> progress.getProgress() == 0);
    }

    @Test
    public void playWaitsForAudioFocusAndEverySixthPlayTapAsksForAnInterstitial() {
        ListView list = main.findViewById(R.id.list);
        WordAdapter adapter = (WordAdapter) list.getAdapter();
        // A one-element array lets the anonymous subclass count calls, because locals it captures
        // must be effectively final.
        int[] interstitials = {0};
        // The adapter's AdmobObj is swapped for a subclass whose showInters only counts, so no
        // request reaches AdmobObj's own showInters.
        adapter.admobObj = new AdmobObj(main, main) {
            @Override
            public void showInters(AdFinished adFinished) {
                interstitials[0]++;
            }
        };
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        tapPlay(0);
        assertEquals(0, players.size());

        // Taps 2 to 5 leave the count at 0 and the sixth makes it 1. Every play tap is counted,
        // including the first one that was refused focus.
        for (int tap = 2; tap <= 5; tap++) {
            tapPlay(0);
        }
        assertEquals(0, interstitials[0]);
        tapPlay(0);
        assertEquals(1, interstitials[0]);
    }

    @Test
    public void heartTogglesFavoriteKeepsItAcrossStartsAndTheFavoritesTabFollows() {
        View favoriteHint = main.findViewById(R.id.favoriteInitText);
        ListView favorites = main.findViewById(R.id.list1);
        assertEquals(View.VISIBLE, favoriteHint.getVisibility());

        // The heart on row 1, the name ending in 2, stores true under that name, broadcasts
        // ADD_SONG and, after idling, shows the add toast. The favorites tab then lists that one
        // item and hides its empty hint.
        row(main, R.id.list, 1).findViewById(R.id.favorite).performClick();
        assertEquals(R.drawable.favorite, backgroundOf(row(main, R.id.list, 1).findViewById(R.id.favorite)));
        assertTrue(new RingtonesSharedPreferences(app).getBoolean("رنة 2"));
        assertEquals("ADD_SONG", lastBroadcast());
        idle();
        assertEquals("تم اضافة الرنة لقائمتك المفضلة", ShadowToast.getTextOfLatestToast());
        assertEquals(1, favorites.getAdapter().getCount());
        assertEquals("رنة 2", ((Word) favorites.getAdapter().getItem(0)).getRingtoneName());
        assertEquals(View.GONE, favoriteHint.getVisibility());

        // A second MainActivity reads the same preferences, so its heart on row 1 already shows as
        // favorite.
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(R.drawable.favorite, backgroundOf(row(again, R.id.list, 1).findViewById(R.id.favorite)));

        // Untapping in the new screen undoes everything: the preference becomes false, REMOVE_SONG
        // is broadcast, the removal toast shows, the favorites list empties and the hint returns.
        row(again, R.id.list, 1).findViewById(R.id.favorite).performClick();
        assertFalse(new RingtonesSharedPreferences(app).getBoolean("رنة 2"));
        assertEquals("REMOVE_SONG", lastBroadcast());
        assertEquals("تم ازالة الرنة من قائمتك المفضلة", ShadowToast.getTextOfLatestToast());
        idle();
        ListView favoritesAgain = again.findViewById(R.id.list1);
        assertEquals(0, favoritesAgain.getAdapter().getCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.favoriteInitText).getVisibility());
    }

    @Test
    public void theRingtonesTabListensOnceWhenItsViewIsRemadeAndNoLongerOnceTheScreenCloses() {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // With ViewPager's default of one page kept on each side, jumping to page 2 lets page 0's
        // view go and coming back remakes it. A count of 1 means the old receiver was unregistered
        // before the new one was registered.
        pager.setCurrentItem(2, false);
        idle();
        pager.setCurrentItem(0, false);
        idle();
        assertEquals(1, ringtonesReceivers());

        // destroy() runs pause, stop and destroy, after which no receiver from RingtonesFragment
        // may remain.
        screen.destroy();
        assertEquals(0, ringtonesReceivers());
    }

    private long ringtonesReceivers() {
        // A receiver counts when its class is declared inside RingtonesFragment, for example as an
        // anonymous or inner BroadcastReceiver there.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(registered -> registered.broadcastReceiver.getClass().getEnclosingClass() == RingtonesFragment.class)
                .count();
    }

    private String lastBroadcast() {
        // The newest broadcast is last in the list; with none sent, this throws
        // IndexOutOfBoundsException.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }
}
