/*
 * Serves every content-provider call from one in-memory SQLite table named rows, whose columns
 * cover both contact and media fields so one class can back either store. The Uri is ignored
 * except by insert, which appends the new row id to it, and getType, which reads its last path
 * segment as a row id.
 */
package quatavel.hadia.rannathadia;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Test helper: the phone's contacts or media store, one in-memory SQLite table behind a content
 * provider that a test registers for the authority.
 */
public class PhoneProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // create(null) opens an in-memory database, so rows last only as long as this provider
        // instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE rows (_id INTEGER PRIMARY KEY, display_name TEXT, has_phone_number TEXT,"
                + " custom_ringtone TEXT, _data TEXT, title TEXT, _display_name TEXT, _size INTEGER,"
                + " mime_type TEXT, is_ringtone INTEGER, is_alarm INTEGER, is_notification INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("rows", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row cannot be added, which yields a Uri ending
        // in -1.
        return ContentUris.withAppendedId(uri, db.insert("rows", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("rows", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("rows", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // For example, a Uri whose last segment is 7 returns row 7's mime_type; if there is no
        // such row, the result is null.
        try (Cursor row = query(uri, new String[]{"mime_type"}, "_id = ?", new String[]{uri.getLastPathSegment()}, null)) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }
}
