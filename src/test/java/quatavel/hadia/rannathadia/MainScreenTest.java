/*
 * Exercises MainActivity and the screens it opens under Robolectric: drawer and toolbar links, the
 * store fallback when no app handles market: links, the permission dialog, the back-press rating
 * dialog and double-press exit, banner placement for each ad network, the more-apps tab and the
 * About page. Each test builds a fresh activity through open, and started intents are read back
 * and turned into one string through nextStarted. Tests that change App's banner network rely on
 * the @After method to put it back.
 */
package quatavel.hadia.rannathadia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quatavel.hadia.rannathadia.MainScreen.PERMISSIONS;
import static quatavel.hadia.rannathadia.MainScreen.idle;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.unity3d.services.banners.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The web store page of this package, expected as the share text and as the fallback when no
     * store app can open a market: link.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=quatavel.hadia.rannathadia";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void restoreDefaultNetwork() {
        // The value under which bannerGoesWhereTheConfiguredNetworkPutsIt finds no banner in
        // either container.
        App.NetworkAdsBanner = "admobb";
    }

    private MainActivity open() {
        // setup runs the activity through create, start and resume; the idle afterwards runs work
        // posted during them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private MainActivity openWithPermissions() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        return open();
    }

    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An explicit intent reduces to its class name, and any other to its action and data, so
        // each assertion compares a single string.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getDataString();
    }

    private static String drawer(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        return nextStarted(main);
    }

    private static String toolbarMenu(MainActivity main, int itemId) {
        main.findViewById(R.id.more_toolbar).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        return nextStarted(main);
    }

    /**
     * Leaves a browser as the only app that views links, so a market: link finds no app.
     */
    private void onlyABrowser() throws Exception {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        // The browser is made known to the package manager first, so its filter has an activity to
        // attach to.
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
        // With activity checks on, starting an intent that no registered activity resolves fails
        // as on a device, so a market: link fails and the app's fallback intent is the one
        // recorded.
        shadowOf(app).checkActivities(true);
    }

    @Test
    public void drawerAndToolbarItemsOpenTheirPages() {
        MainActivity main = openWithPermissions();

        // The rate, privacy and more-apps items each start an ACTION_VIEW for their link.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=quatavel.hadia.rannathadia", drawer(main, R.id.rate_drawer));
        assertEquals(Intent.ACTION_VIEW + " https://policy.example/privacy-policy", drawer(main, R.id.privacy_drawer));
        assertEquals(Intent.ACTION_VIEW + " market://developer?id=example+dev", drawer(main, R.id.apps_drawer));
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.share_drawer, 0);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
        // The info item opens About by class.
        assertEquals(About.class.getName(), drawer(main, R.id.info_drawer));

        assertEquals(Intent.ACTION_VIEW + " market://details?id=quatavel.hadia.rannathadia", toolbarMenu(main, R.id.rate_app_toolbar));
        assertEquals(Intent.ACTION_VIEW + " https://policy.example/privacy-policy", toolbarMenu(main, R.id.privacy_policy_toolbar));
    }

    @Test
    public void withoutAStoreAppStoreLinksOpenTheirWebPages() throws Exception {
        MainActivity main = openWithPermissions();
        onlyABrowser();

        // Rate and more-apps fall back from market: to their https store pages.
        assertEquals(Intent.ACTION_VIEW + " " + STORE_PAGE, drawer(main, R.id.rate_drawer));
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/developer?id=example+dev", drawer(main, R.id.apps_drawer));
        assertEquals(Intent.ACTION_VIEW + " " + STORE_PAGE, toolbarMenu(main, R.id.rate_app_toolbar));
    }

    @Test
    public void permissionDialogShowsWithoutPermissionsYesAsksForThemNoClosesIt() {
        // With every permission granted no dialog appears, which the next line checks before the
        // denial case.
        openWithPermissions();
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(app).denyPermissions(PERMISSIONS);
        // The write-settings app op is denied as well, so the dialog's path to the write-settings
        // screen is exercised.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity main = open();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Yes asks for every permission in one request.
        assertEquals(PERMISSIONS.length, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);
        // The first started activity is skipped; the write-settings screen for this package
        // follows it.
        shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS + " package:quatavel.hadia.rannathadia", nextStarted(main));

        MainActivity again = open();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // No dismisses the dialog without asking for anything.
        assertFalse(second.isShowing());
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    private static android.app.AlertDialog backPressShowsRating(MainActivity main) {
        main.onBackPressed();
        // The rating dialog is a platform AlertDialog, not the appcompat one used for permissions.
        android.app.AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rating.isShowing());
        return rating;
    }

    private static void rate(android.app.AlertDialog rating, int stars) {
        LinearLayout content = (LinearLayout) shadowOf(rating).getView();
        ((RatingBar) content.getChildAt(1)).setRating(stars);
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The choice is acted on only after the looper runs.
        idle();
    }

    @Test
    public void backShowsTheRatingDialogLaterLetsTwoPressesLeaveAndTheNextStartClearsLater() {
        MainActivity main = openWithPermissions();
        android.app.AlertDialog rating = backPressShowsRating(main);
        // Later records its choice in the laterclicked preferences.
        rating.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        SharedPreferences later = app.getSharedPreferences("laterclicked", 0);
        assertTrue(later.getBoolean("laterclickedok", false));

        main.onBackPressed();
        // Once Later was chosen, a back press shows a toast instead of the dialog and does not
        // leave.
        assertEquals("المرجو الضغط مرى اخرى للخروج", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 2100 ms a press no longer counts as the second one; it starts a new window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // 1900 ms after that press, the next one falls inside the window and finishes the
        // activity, so the window is longer than 1900 ms and no longer than 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // A new start clears the Later flag and resets the counter in the Count preferences to 0.
        open();
        assertFalse(later.getBoolean("laterclickedok", true));
        assertEquals(0, app.getSharedPreferences("Count", 0).getInt("counter", -1));
    }

    @Test
    public void ratingAboveThreeOpensTheStoreAndThreeOrFewerMailsSupport() {
        MainActivity main = openWithPermissions();
        // Four stars, above three, sends the user to the store page.
        rate(backPressShowsRating(main), 4);
        assertEquals(Intent.ACTION_VIEW + " market://details?id=quatavel.hadia.rannathadia", nextStarted(main));
        // The dis flag in hasRunBefore_appIntro is set once a rating has been given.
        assertTrue(app.getSharedPreferences("hasRunBefore_appIntro", 0).getBoolean("dis", false));

        MainActivity other = openWithPermissions();
        // The flag the first rating set is cleared, so the second back press shows the dialog
        // again.
        app.getSharedPreferences("hasRunBefore_appIntro", 0).edit().putBoolean("dis", false).commit();
        rate(backPressShowsRating(other), 3);
        // Three stars or fewer opens a mail to the support address instead of the store.
        assertEquals(Intent.ACTION_SENDTO + " mailto:developer@mail.example", nextStarted(other));
    }

    @Test
    public void bannerGoesWhereTheConfiguredNetworkPutsIt() {
        // Under the restored value, neither container gets a banner.
        MainActivity none = openWithPermissions();
        assertEquals(0, ((ViewGroup) none.findViewById(R.id.BannerContainer)).getChildCount());
        assertEquals(0, ((ViewGroup) none.findViewById(R.id.unityRelativeLayout)).getChildCount());

        App.NetworkAdsBanner = "admob";
        // Each network string picks its own banner view type; the value must match in case.
        assertTrue(((ViewGroup) open().findViewById(R.id.BannerContainer)).getChildAt(0) instanceof AdView);
        App.NetworkAdsBanner = "IronSource";
        assertTrue(((ViewGroup) open().findViewById(R.id.BannerContainer)).getChildAt(0) instanceof IronSourceBannerLayout);
        App.NetworkAdsBanner = "Unity";
        MainActivity unity = open();
        assertTrue(((ViewGroup) unity.findViewById(R.id.unityRelativeLayout)).getChildAt(0) instanceof BannerView);
        RelativeLayout.LayoutParams bar = (RelativeLayout.LayoutParams) ((ProgressBar) unity.findViewById(R.id.progressBarParent)).getLayoutParams();
        // For Unity, the progress bar is laid out above the Unity banner's container.
        assertEquals(R.id.unityRelativeLayout, bar.getRules()[RelativeLayout.ABOVE]);
    }

    @Test
    public void moreAppsTabShowsEightCardsThatOpenTheirStorePages() {
        MainActivity main = openWithPermissions();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle();
        ListView list = main.findViewById(R.id.list2);
        int[] images = {R.drawable.rannatislamia, R.drawable.rannathazina, R.drawable.annattorkia, R.drawable.rannathindia,
                R.drawable.adkar, R.drawable.skasas, R.drawable.squran, R.drawable.srokia};
        int[] titles = {R.string.quatavelIslamia_app_title, R.string.hazina_app_title, R.string.torkia_app_title,
                R.string.hindia_app_title, R.string.adkar_app_title, R.string.kasasAnbiya_app_title,
                R.string.kasasQuran_app_title, R.string.rokiaCharia_app_title};
        assertEquals(8, list.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            Word app = (Word) list.getAdapter().getItem(i);
            // Each card is built directly from the adapter, so the check does not depend on which
            // cards are on screen.
            View card = list.getAdapter().getView(i, null, list);
            // The icon and the header image both show the same drawable.
            assertEquals(images[i], shadowOf(((ImageView) card.findViewById(R.id.appicon)).getDrawable()).getCreatedFromResId());
            assertEquals(images[i], shadowOf(((ImageView) card.findViewById(R.id.header_image)).getDrawable()).getCreatedFromResId());
            assertEquals(main.getString(titles[i]), ((TextView) card.findViewById(R.id.header_title)).getText().toString());
            assertEquals(main.getString(app.getmDescription()), ((TextView) card.findViewById(R.id.description)).getText().toString());
            // Every app link must be a store details page.
            assertTrue(app.getMurl().startsWith("https://play.google.com/store/apps/details?id="));
            // Clicking the card and clicking its download button both open the app's link.
            card.performClick();
            assertEquals(Intent.ACTION_VIEW + " " + app.getMurl(), nextStarted(main));
            card.findViewById(R.id.download).performClick();
            assertEquals(Intent.ACTION_VIEW + " " + app.getMurl(), nextStarted(main));
        }
    }

    /**
     * Collects every TextView in the tree depth first, in layout order; buttons count too, since
     * Button is a TextView.
     */
    private static void collectTexts(View view, List<TextView> texts) {
        if (view instanceof TextView) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void aboutShowsVersionContactFollowRowsAndDescription() {
        MainActivity main = openWithPermissions();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.info_drawer, 0);
        // About is built from the intent that the info item started, so it gets the same extras
        // the app passes.
        Activity about = Robolectric.buildActivity(About.class, shadowOf(main).getNextStartedActivity()).setup().get();
        List<TextView> views = new ArrayList<>();
        // All text is gathered from the content root, so the check does not depend on the layout's
        // ids.
        collectTexts(about.findViewById(android.R.id.content), views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }

        assertTrue(texts.toString(), texts.contains("اصدار " + BuildConfig.VERSION_NAME));
        assertTrue(texts.contains("Like us on Facebook"));
        assertTrue(texts.contains("Follow us on Twitter"));
        assertTrue(texts.contains("Follow us on Instagram"));
        // The description joins the app name, the version line and the rights line with line
        // breaks.
        assertTrue(texts.contains(app.getString(R.string.app_name) + "\nاصدار " + BuildConfig.VERSION_NAME + "\nجميع الحقوق محفوظة © 2024"));
        View contact = views.get(texts.indexOf("Contact us"));
        // The click listener may sit on a parent row rather than on the label, so the loop climbs
        // until it finds a view that has one.
        while (!contact.hasOnClickListeners()) {
            contact = (View) contact.getParent();
        }
        contact.performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The first EXTRA_EMAIL address is the support address.
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void mainMenuStopsOnPurposeUnderThisPackageAfterItsLayout() {
        // Building MainMenu ends in a NullPointerException, and the test pins that result.
        assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(MainMenu.class).setup());
        // The native ad layout inflates to a NativeAdView that holds the headline TextView that
        // showNative looks up.
        NativeAdView ad = (NativeAdView) LayoutInflater.from(app).inflate(R.layout.native_ad_layout, null);
        assertTrue(ad.findViewById(R.id.ad_headline) instanceof TextView);
    }
}
