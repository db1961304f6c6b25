/*
 * Gathers the data the ringtone screens need: the contacts that have a phone number, and one Word
 * row per raw resource. It also copies a raw sound to a file, registers that file in the media
 * store and sets it as one contact's custom ringtone. The methods keep no state besides the
 * Context passed in, so an instance can be created wherever it is needed. Favorite flags are read
 * through RingtonesSharedPreferences, keyed by the generated ringtone name.
 */
package quatavel.hadia.rannathadia;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class Util {

    /**
     * Queries all contacts sorted by display name and keeps those whose HAS_PHONE_NUMBER column is
     * "1", copying their numeric id and name. No rows, or a null cursor, gives an empty list.
     */
    public ArrayList<Contact> getAllContact(Context context) {
        ArrayList<Contact> listContact = new ArrayList<Contact>();
        ContentResolver cr = context.getContentResolver();
        String ORDER_BY = ContactsContract.Contacts.DISPLAY_NAME;
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ORDER_BY);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.CUSTOM_RINGTONE));
                if (hasPhoneNumber != null && hasPhoneNumber.equals("1")) {
                    Contact contact = new Contact();
                    contact.setId(Integer.parseInt(id));
                    contact.setName(name);

                    listContact.add(contact); // add contact to list


                }
            }
        }
        // When the query returned null, close throws NullPointerException. It is caught here so
        // the empty list is still returned.
        try {
            cursor.close();
        } catch (NullPointerException e) {
        }

        return listContact;
    }

    /**
     * Reflects over the public fields of R.raw, one per bundled raw resource. Builds one Word per
     * field, in the order getFields returns them.
     */
    public ArrayList<Word> getAllSong(Context context) {
        ArrayList<Word> words = new ArrayList<>();

        RingtonesSharedPreferences ringtonePref = new RingtonesSharedPreferences(context);

        Field[] fields=R.raw.class.getFields();
        for(int count=0; count < fields.length; count++){
            Word word = new Word();
            try {
                String fileName = fields[count].getName();
                if (!fileName.equals("ringtones")){
                    // The name is a fixed prefix plus count+1, so the field at index 2 is numbered
                    // 3. Because this name is also the key of the favorite flag, adding or
                    // reordering raw resources can move saved favorites to different sounds.
                    word.setRingtoneName("رنة "+(count+1));
                    word.setFavorite(ringtonePref.getBoolean(word.getRingtoneName()));
                    // For a static field, getInt ignores its argument; the call yields the raw
                    // resource id.
                    word.setRingtoneResourceId(R.raw.class.getField(fileName).getInt(fileName));
                }
            }catch (Exception e){
            }
            words.add(word);
        }

        return words;
    }

    /**
     * The file is copied into a Ringtones folder on external storage, or into the cache directory
     * when external storage is not mounted. A file with this name that already exists there is
     * used as it is, so one sound can go to several contacts.
     */
    public void assignRingtoneToContact(Context context, int ringtoneResourceId, Contact contact, String fileName) {
        // Set once an existing media store row for this file is found already marked as a
        // ringtone.
        boolean found = false;

        ContentValues values = new ContentValues();

        File sdCardDir;

        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdCardDir = new File(Environment.getExternalStorageDirectory(), "Ringtones");
            //Attempting to create folder
        } else {
            sdCardDir = context.getCacheDir();
            //Attempting to write on internal storage
        }

        if (!sdCardDir.exists()) {
            sdCardDir.mkdirs();
        }

        File newFile = new File(sdCardDir, fileName);


            try {
                // createNewFile returns false when the file already exists, so the copy runs only
                // for a file that is new.
                if (newFile.createNewFile()) {
                    try (InputStream in = context.getResources().openRawResource(ringtoneResourceId);
                         OutputStream out = new FileOutputStream(newFile)) {
                        byte[] buf = new byte[1024];
                        int len;
                        // read returns -1 at end of stream, which ends the loop; each pass writes
                        // at most 1024 bytes.
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                        out.flush();
                    } catch (IOException e) {
                        // A failed copy is removed, so it cannot block the next attempt.
                        newFile.delete();
                        // Rethrown so the outer catch logs it and the contact is left unchanged.
                        throw e;
                    }
                }

                String[] projection = new String[]
                        {
                                MediaStore.Audio.Media.DATA,
                                MediaStore.Audio.Media._ID,
                                MediaStore.Audio.Media.TITLE,
                                MediaStore.Audio.Media.DISPLAY_NAME,
                                MediaStore.Audio.Media.IS_RINGTONE
                        };

                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

                // Matches media store rows whose DATA path equals the copied file's absolute path.
                String selection = MediaStore.Audio.Media.DATA + " = ?";

                Cursor cursor = context.getContentResolver().query(uri, projection, selection,
                        new String[]{newFile.getAbsolutePath()}, null);

                if (cursor != null) {
                    int id = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                    int fileUri = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    int isRingtone = cursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE);

                    while (cursor.moveToNext()) {
                        String fileLocation = cursor.getString(fileUri);

                        // Only rows with IS_RINGTONE "1" count. If several match, the last one
                        // wins, because each match overwrites the CUSTOM_RINGTONE value.
                        if (cursor.getString(isRingtone) != null && cursor.getString(isRingtone).equals("1")) {
                            // Appends the row id to the content URI for that path's volume, so a
                            // row id of 42 gives a URI ending in /42.
                            Uri uri1 = Uri.withAppendedPath(MediaStore.Audio.Media.getContentUriForPath(fileLocation), cursor.getString(id));
                            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri1.toString());
                            found = true;
                        }
                    }
                    cursor.close();

                    if (found == false) {
                        // Register the copied file as a ringtone in the media store
                        context.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
                        Uri ringtoneUri = MediaStore.Audio.Media.getContentUriForPath(newFile.getAbsolutePath());

                        ContentValues contentValues = new ContentValues();

                        // Deletes any earlier row for the same path first, so the insert below
                        // does not leave two rows for one file.
                        context.getContentResolver().delete(ringtoneUri,
                                MediaStore.MediaColumns.DATA + "=?",
                                new String[]{newFile.getAbsolutePath()});

                        contentValues
                                .put(MediaStore.MediaColumns.DATA, newFile.getAbsolutePath());
                        contentValues.put(MediaStore.MediaColumns.TITLE,
                                fileName);
                        contentValues.put(MediaStore.MediaColumns.SIZE,
                                newFile.length());

                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE,
                                getMIMEType(newFile.getAbsolutePath()));
                        // Marks the new row as a ringtone, so a later call for the same file finds
                        // it in the lookup above and reuses it.
                        contentValues.put(MediaStore.Audio.Media.IS_RINGTONE,
                                true);
                        ringtoneUri = MediaStore.Audio.Media
                                .getContentUriForPath(newFile.getAbsolutePath());
                        Uri newUri = context.getContentResolver()
                                .insert(ringtoneUri, contentValues);

                        String uriString = newUri.toString();
                        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uriString);
                        Log.i("LOG", "uriString: " + uriString);

                    }
                }
                // Writes CUSTOM_RINGTONE on the contact row whose _ID equals the contact's id.
                context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts._ID + " = " + contact.getId(), null);

            } catch (Exception e) {
                Log.e("assignRingtoneToContact", "" + e);
            }
    }


    /**
     * Maps a path's extension to a MIME type through the platform table; for example, "a/b.mp3"
     * gives "audio/mpeg". A missing or unknown extension gives null.
     */
    public static String getMIMEType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }


    /**
     * Returns the ContactsContract URI on API 5 (ECLAIR) and later, and the older Contacts.People
     * URI below that.
     */
    public Uri getContactContentUri() {
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.ECLAIR) {
            return ContactsContract.Contacts.CONTENT_URI;
        } else {
            return Contacts.People.CONTENT_URI;
        }
    }
}
