/*
 * Wraps a private preferences file named ringtones_pref that stores boolean flags by key. A key
 * that was never set reads as false.
 */
package quatavel.hadia.rannathadia;

import android.content.Context;
import android.content.SharedPreferences;

public class RingtonesSharedPreferences {

    private final static String NAME = "ringtones_pref";
    private SharedPreferences prefs;

    public RingtonesSharedPreferences(Context context){
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String prefKey) {
        return prefs.getBoolean(prefKey, false);
    }

    public void setBoolean(String prefKey, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(prefKey, value);
        // commit writes synchronously, so the value is on disk before setBoolean returns.
        editor.commit();
    }

}
