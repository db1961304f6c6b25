/*
 * Drives the sound-assigning paths under Robolectric: a ringtone row's menu sets the phone's
 * ringtone, alarm or notification sound, or opens the contact picker; the picker lists contacts,
 * filters them and sets a contact's ringtone. Each check reads back the media row the app wrote,
 * the copied file and the system setting or contact column that points at it. Activities are built
 * with the media and contacts authorities served by PhoneProvider, and the main looper is advanced
 * by hand, so posted work such as toasts and the search runs at a known time.
 */
package quatavel.hadia.rannathadia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quatavel.hadia.rannathadia.MainScreen.chooseFromRowMenu;
import static quatavel.hadia.rannathadia.MainScreen.PERMISSIONS;
import static quatavel.hadia.rannathadia.MainScreen.idle;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AssignTest {

    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // Reports external storage as mounted, so the app sees storage where it can write the
        // sound copies that assertMediaRow reads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void restoreDefaultNetwork() {
        // The interstitial test changes the network; this puts back the value the other tests run
        // under, with which the picker stays open after a tap.
        App.NetworkAdsInterstitial = "admobb";
    }

    private Activity mainScreenWithPermissions() {
        // The provider must be registered before the activity is built, so the sounds the activity
        // writes land where the assertions query.
        Robolectric.setupContentProvider(PhoneProvider.class, MediaStore.AUTHORITY);
        // With every permission granted, the menu actions act at once instead of asking for
        // permissions.
        shadowOf(app).grantPermissions(PERMISSIONS);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * Checks the media row at uri: the sound copied under its folder, with its title and flag.
     */
    private void assertMediaRow(String uri, String folder, String flag, String name, int sound) throws Exception {
        assertTrue(uri, uri.startsWith("content://media/"));
        ContentValues values = new ContentValues();
        // The row is looked up by the id taken from the last path segment of the uri, so a uri
        // that does not end in a row id finds nothing, and moveToFirst fails the check.
        try (Cursor row = resolver.query(Uri.parse(uri), null, "_id = ?", new String[]{Uri.parse(uri).getLastPathSegment()}, null)) {
            assertTrue(row.moveToFirst());
            DatabaseUtils.cursorRowToContentValues(row, values);
        }
        // The DATA column holds the copy's file path; its name must equal the title and its parent
        // folder the expected one.
        File copy = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(name, copy.getName());
        assertEquals(folder, copy.getParentFile().getName());
        try (InputStream raw = app.getResources().openRawResource(sound)) {
            // The copy must match the raw resource byte for byte.
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        assertEquals(name, values.getAsString(MediaStore.MediaColumns.TITLE));
        // The flag column, such as IS_RINGTONE, is read back as the string "1".
        assertEquals("1", values.getAsString(flag));
    }

    private void assertDefaultSound(String setting, String folder, String flag, String name, int sound) throws Exception {
        // The system setting holds the media uri, so a setting that was never written gives null,
        // and assertMediaRow fails on it.
        assertMediaRow(Settings.System.getString(resolver, setting), folder, flag, name, sound);
    }

    @Test
    public void ringtoneMenuMakesTheSoundThePhoneRingtone() throws Exception {
        // Row 0 holds ring1, the first sound.
        chooseFromRowMenu(mainScreenWithPermissions(), 0, R.id.ringtone);
        assertDefaultSound(Settings.System.RINGTONE, "Ringtones", MediaStore.Audio.Media.IS_RINGTONE, "رنة 1", R.raw.ring1);
        // The toast appears only after the looper runs, so the app posts it rather than showing it
        // during the menu click.
        idle();
        assertEquals("تم تعيين الرنة بنجاح", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmAndNotificationMenusSetTheirOwnDefaultSounds() throws Exception {
        Activity main = mainScreenWithPermissions();
        chooseFromRowMenu(main, 1, R.id.alarm);
        assertDefaultSound(Settings.System.ALARM_ALERT, "alarms", MediaStore.Audio.Media.IS_ALARM, "رنة 2", R.raw.ring2);
        chooseFromRowMenu(main, 2, R.id.notification);
        assertDefaultSound(Settings.System.NOTIFICATION_SOUND, "notifications", MediaStore.Audio.Media.IS_NOTIFICATION, "رنة 3", R.raw.ring3);
        // Setting the alarm and notification sounds leaves the ringtone setting unwritten.
        assertNull(Settings.System.getString(resolver, Settings.System.RINGTONE));
    }

    @Test
    public void withoutThePermissionsTheMenuAsksForThemAndChangesNothing() {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // Denies the write-settings app op; the runtime permissions are never granted in this test
        // either.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        chooseFromRowMenu(main, 0, R.id.ringtone);

        assertArrayEquals(PERMISSIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // The first started activity is skipped; the write-settings screen is the second one
        // started.
        shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(Settings.System.getString(resolver, Settings.System.RINGTONE));
    }

    @Test
    public void contactMenuOpensThePickerWithTheSound() {
        Activity main = mainScreenWithPermissions();
        chooseFromRowMenu(main, 2, R.id.contact);

        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectContactActivity.class.getName(), picker.getComponent().getClassName());
        // The "position" extra carries the raw resource id of the sound, not the row index.
        assertEquals(R.raw.ring3, picker.getIntExtra("position", 0));
        assertEquals("رنة 3", picker.getStringExtra("name"));
    }

    private Activity pickerWithContacts() {
        Robolectric.setupContentProvider(PhoneProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        // Bilal has no phone number, so the picker should leave him out; the others are listed
        // sorted by name.
        String[][] contacts = {{"Zaid", "1"}, {"Bilal", "0"}, {"Karim", "1"}, {"Amal", "1"}};
        for (String[] contact : contacts) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.DISPLAY_NAME, contact[0]);
            values.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, contact[1]);
            resolver.insert(ContactsContract.Contacts.CONTENT_URI, values);
        }
        Intent intent = new Intent(app, SelectContactActivity.class)
                .putExtra("position", R.raw.ring2).putExtra("name", "رنة 2");
        return Robolectric.buildActivity(SelectContactActivity.class, intent).setup().get();
    }

    /**
     * The adapter's current items, joined with spaces, so one string comparison checks both the
     * filtering and the order.
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((Contact) list.getAdapter().getItem(i)).getName()).append(' ');
        }
        return names.toString().trim();
    }

    private String ringtoneOf(String name) {
        try (Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null,
                ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[]{name}, null)) {
            cursor.moveToFirst();
            // CUSTOM_RINGTONE is null for a contact whose ringtone was never set.
            return cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.CUSTOM_RINGTONE));
        }
    }

    private static void search(Activity picker, String text, long waitMillis) {
        ((EditText) picker.findViewById(R.id.txt_search)).setText(text);
        // Advances the looper's clock rather than real time, so a delayed search runs exactly when
        // its wait has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMillis));
    }

    @Test
    public void pickerListsContactsWithPhonesSearchesAndSetsTheTappedContactsRingtone() throws Exception {
        Activity picker = pickerWithContacts();
        ListView list = picker.findViewById(R.id.listContact);
        assertEquals("Amal Karim Zaid", names(list));

        // "AR" matches only Karim, and only without regard to case; after 499 ms the list is
        // unchanged, and the filter lands once 500 ms have passed.
        search(picker, "AR", 499);
        assertEquals("Amal Karim Zaid", names(list));
        search(picker, "AR", 500);
        assertEquals("Karim", names(list));

        // Row 0 of the filtered list is Karim.
        shadowOf(list).performItemClick(0);
        String uri = ringtoneOf("Karim");
        assertMediaRow(uri, "Ringtones", MediaStore.Audio.Media.IS_RINGTONE, "رنة 2", R.raw.ring2);
        assertNull(ringtoneOf("Amal"));
        assertEquals("تم تعيين الرنة للرقم الذي اخترته بنجاح", ShadowToast.getTextOfLatestToast());
        idle();
        // Under the restored network value, the picker stays open after a successful tap.
        assertFalse(picker.isFinishing());

        // Text of only spaces counts as empty and restores the full list.
        search(picker, "   ", 500);
        assertEquals("Amal Karim Zaid", names(list));
        shadowOf(list).performItemClick(0);
        // Amal gets the same uri as Karim, so assigning the same sound again reuses its media row.
        assertEquals(uri, ringtoneOf("Amal"));
    }

    @Test
    public void theInterstitialOfTheNamedNetworkFinishesThePicker() {
        // The network names are matched as written, in this exact case.
        for (String network : new String[]{"admob", "IronSource", "Unity"}) {
            App.NetworkAdsInterstitial = network;
            Activity picker = pickerWithContacts();
            shadowOf((ListView) picker.findViewById(R.id.listContact)).performItemClick(0);
            // The picker finishes only after the looper runs, which is when the ad's finish
            // callback ends it.
            assertFalse(network, picker.isFinishing());
            idle();
            assertTrue(network, picker.isFinishing());
        }
    }
}
