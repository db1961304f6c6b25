/*
 * Shows a list of Word items in one of two row layouts, chosen once by the layout id given to the
 * constructor. Rows built from list_item are playable sounds, with a play/pause toggle, a favorite
 * toggle saved to preferences and a popup menu that sets the sound as ringtone, alarm or
 * notification, or passes it to a contact picker. Rows built from mlist_item are link cards that
 * open the word's URL. Playback uses one shared MediaPlayer guarded by audio focus, while a
 * background thread mirrors its position into a progress bar found in the activity. Setting a
 * default sound copies the raw resource to a file, looks the file up in MediaStore, inserts a row
 * when no flagged match exists and hands the resulting URI to RingtoneManager.
 */
package quatavel.hadia.rannathadia;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import quatavel.hadia.rannathadia.AdNetworks.AdmobObj;

public class WordAdapter extends ArrayAdapter<Word> {
    static final String TAG = "LOG";
    /**
     * Same list object handed to the ArrayAdapter superclass, so getItem(position) and
     * items.get(position) return the same Word instances, and playing flags set on one are seen
     * through the other.
     */
    private ArrayList<Word> items;
    /**
     * Holders of every list_item row bound so far, used to reset every visible play icon at once;
     * a recycled row's holder is appended again on each bind, so one holder can appear several
     * times.
     */
    private ArrayList<WordAdapter.ViewHolder> listHolder;
    private Context context;
    private Button button;
    private RelativeLayout rl;
    private RelativeLayout linearLayout_contentProgress;
    private ListView listView;
    private ProgressBar progressBarParent;
    /**
     * Listener stored through setOnRingtonePlay.
     */
    OnRingtonePlay onRingtonePlay;
    /**
     * Row layout id fixed for the adapter's lifetime; each branch in getView compares against it,
     * so all rows of one adapter share one layout.
     */
    private int mItemLayout;
    private Activity activity;
    /**
     * Private and never reassigned in this class, so the favorite broadcasts below are sent on
     * every toggle.
     */
    private boolean inRingtones = false;
    /**
     * Favorite state store keyed by ringtone name.
     */
    private RingtonesSharedPreferences pref;
    /**
     * Used for both ends of the mlist_item gradient, giving those cards a solid background.
     */
    private int startcolor = 0xff770B1F;
    private int endColor = 0xff434343;
    /**
     * Play/pause clicks since the last interstitial; reset to zero when it reaches six.
     */
    private int count = 0;
    int color;
    /**
     * Index into the row color table, advanced once per list_item bind, starting from -1 so the
     * first bind picks entry 0. Because it is shared across calls, a row's color depends on the
     * order of getView calls, not on its position, and changes as rows are scrolled and rebound.
     */
    int colorIndex = -1;

    public WordAdapter(Context context, int mItemLayout, ArrayList<Word> items, Activity activity) {
        super(context, 0, items);
        this.activity = activity;
        this.context = context;
        this.items = items;
        pref = new RingtonesSharedPreferences(context);
        this.mItemLayout = mItemLayout;
        listHolder = new ArrayList<ViewHolder>();
        // AdmobObj built once here; both interstitial helpers reuse it.
        admobObj = new AdmobObj(context, this.activity);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;

        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(mItemLayout, parent, false);
            if (mItemLayout == R.layout.list_item) {
                ViewHolder holder = new ViewHolder();
                holder.txtName = listItemView.findViewById(R.id.miwok_text_view);
                holder.btnFavorite = listItemView.findViewById(R.id.favorite);
                holder.btnPlayPause = listItemView.findViewById(R.id.btnPlayPause);
                listItemView.setTag(holder);
            }

        }
        // Taken after inflation so recycled and new views bind the same way.
        final Word currentWord = getItem(position);

        // The download button is only wired in the mlist_item branch.
        button = listItemView.findViewById(R.id.download);
        if (mItemLayout == R.layout.mlist_item) {
            int colors2[] = {startcolor, startcolor};
            GradientDrawable gd2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors2);
            gd2.setCornerRadius(40f);
            rl = listItemView.findViewById(R.id.rel);
            rl.setBackground(gd2);

            // Tapping either the card or its download button opens the word's URL with ACTION_VIEW
            // through the adapter's context.
            listItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final String murl = currentWord.getMurl();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(murl));
                    context.startActivity(intent);
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final String murl = currentWord.getMurl();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(murl));
                    context.startActivity(intent);
                }
            });
        }
        if (mItemLayout == R.layout.list_item) {

            // Kept in a field because playAudio and releaseMediaPlayer request and abandon focus
            // through it.
            this.mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            int colors[] = new int[]{0xffFF2121, 0xffFF0084, 0xff5FCC00, 0xffF44D00, 0xff00A56B, 0xffED8F03, 0xff00467F, 0xff574aba
                    , 0xffae4aba, 0xffc90090, 0xffff267c, 0xffff073d, 0xff5E97F6, 0xffDA4453, 0xff9E9E9E, 0xff89216B,
                    0xffff5e62, 0xffAED581, 0xff2980b9, 0xffFFA726,
                    0xff1866cc, 0xffBA68C8, 0xffA1887F, 0xffFF8A65};
            // Cycles through the 24 entries: binds 1 to 24 use indexes 0 to 23. On bind 25 the
            // index becomes 24, is reset to -1 and color keeps entry 23, so bind 26 starts again
            // at entry 0.
            colorIndex += 1;
            if (colorIndex<=23) {
                color = colors[colorIndex];
            }else{
                colorIndex = -1;
            }

            // Gradient runs from the chosen color to the same color lightened 40% toward white;
            // for 0xff770B1F lighter gives red 173, green 124, blue 120.
            int colors2[] = {color, lighter(color, 0.4f)};
            GradientDrawable gd2 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors2);
            gd2.setCornerRadius(40f);
            rl = listItemView.findViewById(R.id.rel);
            rl.setBackground(gd2);
            if (currentWord != null) {
                // The tag set at inflation time; rows reused from convertView keep the holder
                // created when they were first inflated.
                final ViewHolder holder = (ViewHolder) listItemView.getTag();
                holder.txtName.setText(currentWord.getRingtoneName());

                if (currentWord.isFavorite()) holder.btnFavorite.setBackgroundResource(R.drawable.favorite);
                else holder.btnFavorite.setBackgroundResource(R.drawable.favorite_off);

                // Icons follow the Word's playing flag, so a recycled row shows the state of the
                // word it now holds rather than its previous one.
                if (currentWord.isPlaying() == false) holder.btnPlayPause.setBackgroundResource(R.drawable.play);
                else holder.btnPlayPause.setBackgroundResource(R.drawable.pause);
                holder.btnPlayPause.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Every sixth click on any row's play button shows an interstitial with no
                        // follow-up message, then the counter starts over.
                        count++;
                        if (count == 6) {
                            whichInterstitialAdNetworkToShow();
                            count = 0;
                        }
                        // Any current sound stops first, so at most one player exists; then every
                        // other word is marked not playing and every known play icon is reset.
                        releaseMediaPlayer();
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) != currentWord) {
                                items.get(i).setPlaying(false);
                            }
                        }
                        for (int i = 0; i < listHolder.size(); i++) {
                            listHolder.get(i).btnPlayPause.setBackgroundResource(R.drawable.play);
                        }

                        // Toggle: a word that was playing stays stopped after the release above.
                        // Otherwise its position is recorded, playback starts and only this row
                        // shows the pause icon.
                        if (currentWord.isPlaying() == true) {
                            holder.btnPlayPause.setBackgroundResource(R.drawable.play);
                            currentWord.setPlaying(false);
                            // currentWord came from getItem(position) on the same list, so this
                            // normally sets the same object a second time.
                            items.get(position).setPlaying(false);
                        } else {
                            curPosition = position;
                            playAudio(context, currentWord.getRingtoneResourceId());
                            holder.btnPlayPause.setBackgroundResource(R.drawable.pause);
                            currentWord.setPlaying(true);
                            items.get(position).setPlaying(true);
                        }
                        for (ViewHolder viewHolder : listHolder) {
                            if (viewHolder != holder)
                                viewHolder.btnPlayPause.setBackgroundResource(R.drawable.play);
                        }
                    }
                });
                // Flips the favorite flag, updates the icon and writes the new value under the
                // ringtone name. Removal toasts at once, while addition shows its message only
                // after the interstitial finishes; both send an ADD_SONG or REMOVE_SONG broadcast.
                holder.btnFavorite.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (currentWord.isFavorite()) {
                            holder.btnFavorite.setBackgroundResource(R.drawable.favorite_off);
                            currentWord.setFavorite(false);
                            pref.setBoolean(currentWord.getRingtoneName(), false);
                            Toast.makeText(activity, "تم ازالة الرنة من قائمتك المفضلة", Toast.LENGTH_LONG).show();
                            if (inRingtones == false) {
                                Intent localIntent = new Intent();
                                localIntent.setAction("REMOVE_SONG");
                                context.sendBroadcast(localIntent);
                            }
                        } else {
                            holder.btnFavorite.setBackgroundResource(R.drawable.favorite);
                            currentWord.setFavorite(true);
                            pref.setBoolean(currentWord.getRingtoneName(), true);
                            whichInterstitialAdNetworkToShow("تم اضافة الرنة لقائمتك المفضلة");
                            if (inRingtones == false) {
                                Intent localIntent = new Intent();
                                localIntent.setAction("ADD_SONG");
                                context.sendBroadcast(localIntent);
                            }
                        }
                        return;
                    }
                });

                // Registered after binding so later play clicks can reset this row's icon.
                listHolder.add(holder);
            }
            final Button more = listItemView.findViewById(R.id.more);

            more.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Reflection finds the PopupMenu's private mPopup helper and calls
                    // setForceShowIcon(true) so menu icons appear. Any failure in the lookup is
                    // printed and the menu still shows, only without forced icons.
                    PopupMenu popup = new PopupMenu(getContext(), more);
                    try {
                        Field[] fields = popup.getClass().getDeclaredFields();
                        for (Field field : fields) {
                            if ("mPopup".equals(field.getName())) {
                                field.setAccessible(true);
                                Object menuPopupHelper = field.get(popup);
                                Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                                Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                                setForceIcons.invoke(menuPopupHelper, true);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Each item follows one gate: on Android M and later it opens the
                            // write-settings screen when that right is missing and requests the
                            // runtime permissions when any is missing. The action then runs only
                            // if every permission is already held, and on M and later
                            // write-settings is also granted. A request started by this tap does
                            // not resume the action; the user taps again after granting.
                            switch (item.getItemId()) {
                                case R.id.ringtone:
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (!android.provider.Settings.System.canWrite(activity)) {
                                            requestSettingPermission();
                                        }
                                    }
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (!WordAdapter.hasPermissions(activity, PERMISSIONS)) {
                                            ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_ALL);
                                        }
                                    }
                                    if (hasPermissions(activity, PERMISSIONS)) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            if (android.provider.Settings.System.canWrite(activity)) {
                                                whichInterstitialAdNetworkToShow("تم تعيين الرنة بنجاح");
                                                int resid = currentWord.getRingtoneResourceId();
                                                String name = currentWord.getRingtoneName();
                                                setDefaultRingtone(resid, name);
                                            }
                                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                            whichInterstitialAdNetworkToShow("تم تعيين الرنة بنجاح");
                                            int resid = currentWord.getRingtoneResourceId();
                                            String name = currentWord.getRingtoneName();
                                            setDefaultRingtone(resid, name);
                                        }

                                    }
                                    break;
                                case R.id.contact:
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (!android.provider.Settings.System.canWrite(activity)) {
                                            requestSettingPermission();
                                        }
                                    }
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (!WordAdapter.hasPermissions(activity, PERMISSIONS)) {
                                            ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_ALL);
                                        }
                                    }
                                    if (hasPermissions(activity, PERMISSIONS)) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            if (android.provider.Settings.System.canWrite(activity)) {
                                                // The raw resource id travels under the "position"
                                                // key and the display name under "name"; both are
                                                // read by SelectContactActivity.
                                                Intent intent = new Intent(activity, SelectContactActivity.class);
                                                intent.putExtra("position", currentWord.getRingtoneResourceId());
                                                intent.putExtra("name", currentWord.getRingtoneName());
                                                activity.startActivity(intent);
                                            }
                                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                            // Below Android M only the runtime permissions are
                                            // checked, since write-settings is not tested there.
                                            Intent intent = new Intent(activity, SelectContactActivity.class);
                                            intent.putExtra("position", currentWord.getRingtoneResourceId());
                                            intent.putExtra("name", currentWord.getRingtoneName());
                                            activity.startActivity(intent);
                                        }
                                    }
                                    break;
                                case R.id.alarm:
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (!android.provider.Settings.System.canWrite(activity)) {
                                            requestSettingPermission();
                                        }
                                    }
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (!WordAdapter.hasPermissions(activity, PERMISSIONS)) {
                                            ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_ALL);
                                        }
                                    }
                                    if (hasPermissions(activity, PERMISSIONS)) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            if (android.provider.Settings.System.canWrite(activity)) {
                                                whichInterstitialAdNetworkToShow("تم تعيين رنة المنبه بنجاح");
                                                int resid = currentWord.getRingtoneResourceId();
                                                String name = currentWord.getRingtoneName();
                                                setDefaultAlarm(resid, name);
                                            }
                                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                            whichInterstitialAdNetworkToShow("تم تعيين رنة المنبه بنجاح");
                                            int resid = currentWord.getRingtoneResourceId();
                                            String name = currentWord.getRingtoneName();
                                            setDefaultAlarm(resid, name);
                                        }
                                    }
                                    break;
                                case R.id.notification:
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (!android.provider.Settings.System.canWrite(activity)) {
                                            requestSettingPermission();
                                        }
                                    }
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (!WordAdapter.hasPermissions(activity, PERMISSIONS)) {
                                            ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_ALL);
                                        }
                                    }
                                    if (hasPermissions(activity, PERMISSIONS)) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            if (android.provider.Settings.System.canWrite(activity)) {
                                                whichInterstitialAdNetworkToShow("تم تعيين رنة الاشعارات بنجاح");
                                                int resid = currentWord.getRingtoneResourceId();
                                                String name = currentWord.getRingtoneName();
                                                setDefaultNotice(resid, name);
                                            }
                                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                            whichInterstitialAdNetworkToShow("تم تعيين رنة الاشعارات بنجاح");
                                            int resid = currentWord.getRingtoneResourceId();
                                            String name = currentWord.getRingtoneName();
                                            setDefaultNotice(resid, name);
                                        }
                                    }
                                    break;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });

            // Sets the same name view the holder already filled, so this also covers a null word
            // being bound for list_item only up to here.
            TextView nameTextView = listItemView.findViewById(R.id.miwok_text_view);
            nameTextView.setText(currentWord.getRingtoneName());
        }
        // Link cards show the word's description, use its image for both icon and header, and show
        // its header title.
        if (mItemLayout == R.layout.mlist_item) {
            TextView detailView = listItemView.findViewById(R.id.description);
            detailView.setText(currentWord.getmDescription());
            ImageView icon = listItemView.findViewById(R.id.appicon);
            icon.setImageResource(currentWord.getmImageResource());
            ImageView header_image = listItemView.findViewById(R.id.header_image);
            header_image.setImageResource(currentWord.getmImageResource());
            TextView headerTitle = listItemView.findViewById(R.id.header_title);
            headerTitle.setText(currentWord.getmHeaderTitle());
        }

        return listItemView;
    }
    /**
     * True only when an active network exists and reports connected; no active network yields
     * false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    /**
     * One request code, 1, is used for every runtime permission request made from the menu.
     */
    int PERMISSION_ALL = 1;
    /**
     * All four must be granted before any menu action runs; hasPermissions stops at the first one
     * missing.
     */
    String[] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_CONTACTS,
            android.Manifest.permission.WRITE_CONTACTS,
    };

    /**
     * On Android M and later, when the app cannot write system settings, opens the system screen
     * for this package with request code 200; earlier versions do nothing here.
     */
    public void settingPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!android.provider.Settings.System.canWrite(activity)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 200);
                if (android.provider.Settings.System.canWrite(activity)) {
                    Intent i = new Intent(activity.getApplicationContext(), MainActivity.class);
                    activity.startActivity(i);
                }
            }
        }
    }

    /**
     * Called by each menu action when write-settings is missing.
     */
    private void requestSettingPermission() {
        settingPermission();
    }

    /**
     * Makes the raw sound the default phone ringtone. The file goes into a Ringtones folder on
     * external storage when it is mounted, otherwise into the app cache, and is named after the
     * ringtone name. MediaStore is then queried by exact path, and the row is reused only when it
     * is flagged as a ringtone.
     */
    private void setDefaultRingtone(int soundResource, String name) {
        ContentValues values;
        Uri ringUri = null;
        //================== Retrieve sound file =======================
        values = new ContentValues();
        File mydir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mydir = new File(Environment.getExternalStorageDirectory(), "Ringtones");
        } else {
            mydir = activity.getCacheDir();
        }
        // mkdirs creates any missing parent folders; its result is not checked, so a folder that
        // cannot be made shows up later as a failed copy.
        if (!mydir.exists()) {
            mydir.mkdirs();
        }
        File soundFile = new File(mydir, name);
        // An existing file with this name is reused as it is; a copy cut short is deleted below,
        // so it is never reused.
        if (!soundFile.exists()) {
            try {
                // A failure here is only printed; opening the FileOutputStream below creates the
                // file anyway or throws, which triggers the delete and return.
                soundFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Both streams close automatically when the block ends, including on error.
            try (InputStream ins = activity.getResources().openRawResource(soundResource);
                 OutputStream os = new FileOutputStream(soundFile)) {
                byte[] buffer = new byte[1024];
                int length = 0;
                // Copies in 1024-byte chunks until read reports end of stream with -1, or 0 bytes.
                while ((length = ins.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                os.flush();
            } catch (Exception e) {
                // A failed copy is removed, not registered, so the next attempt copies again.
                soundFile.delete();
                return;
            }
        }
        // Asks the media scanner to index the file; the query below runs at once and does not wait
        // for the scan.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(soundFile)));
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID, MediaStore.Audio.Media.IS_RINGTONE};
        // Matches rows whose DATA column equals the file's absolute path, with the path bound as a
        // parameter.
        Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.MediaColumns.DATA + " = ?", new String[]{soundFile.getAbsolutePath()}, null);
        boolean inMediaDb = false;
        if (c != null) {
            int columnIndexID = c.getColumnIndex(MediaStore.MediaColumns._ID);
            int columnIndex = c.getColumnIndex(MediaStore.MediaColumns.DATA);
            int columnIsRingtone = c.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE);
            // If several matching rows are flagged with IS_RINGTONE equal to "1", the last one
            // read supplies the URI; rows not flagged are ignored.
            while (c.moveToNext()) {
                String path = c.getString(columnIndex);
                if (c.getString(columnIsRingtone) != null) {
                    if (c.getString(columnIsRingtone).equals("1")) {
                        ringUri = Uri.withAppendedPath(MediaStore.Audio.Media.getContentUriForPath(path), c.getString(columnIndexID));
                        inMediaDb = true;
                    }
                }
            }
            c.close();
        }
        //======================================================
        //========= if ringtones exist in data bases get its uri
        if (inMediaDb) {
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, ringUri);
        } else {
            values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, name);
            values.put(MediaStore.MediaColumns.SIZE, soundFile.length());
            values.put(MediaStore.MediaColumns.MIME_TYPE, getMIMEType(soundFile.getAbsolutePath()));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

            Uri newUri = activity.getContentResolver()
                    .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, newUri);
        }
    }//======================================= END SET RINGTONE ====================================

    /**
     * Same steps as setDefaultRingtone, but uses an alarms folder, the IS_ALARM flag and the alarm
     * slot of RingtoneManager.
     */
    private void setDefaultAlarm(int soundResource, String alarmName) {
        ContentValues values;
        Uri alarmUri = null;
        values = new ContentValues();
        File mydir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mydir = new File(Environment.getExternalStorageDirectory(), "alarms");
        } else {
            mydir = activity.getCacheDir();
        }
        if (!mydir.exists()) {
            mydir.mkdirs();
        }
        File soundFile = new File(mydir, alarmName);
        // An existing file with this name is reused without copying again; a failed copy is
        // deleted below so it is never reused.
        if (!soundFile.exists()) {
            try {
                soundFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try (InputStream ins = activity.getResources().openRawResource(soundResource);
                 OutputStream os = new FileOutputStream(soundFile)) {
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = ins.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                os.flush();
            } catch (Exception e) {
                // A failed copy is removed, not registered, so the next attempt copies again.
                soundFile.delete();
                return;
            }
        }
        // Scan request and lookup by path, as in the ringtone case.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(soundFile)));
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID, MediaStore.Audio.Media.IS_ALARM};
        Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.MediaColumns.DATA + " = ?", new String[]{soundFile.getAbsolutePath()}, null);
        boolean inMediaDb = false;
        if (c != null) {
            int columnIndexID = c.getColumnIndex(MediaStore.MediaColumns._ID);
            int columnIndex = c.getColumnIndex(MediaStore.MediaColumns.DATA);
            int columnIsAlarm = c.getColumnIndex(MediaStore.Audio.Media.IS_ALARM);
            while (c.moveToNext()) {
                String path = c.getString(columnIndex);
                if (c.getString(columnIsAlarm) != null) {
                    // Only rows whose alarm flag reads "1" count as already registered; the last
                    // such row wins.
                    if (c.getString(columnIsAlarm).equals("1")) {
                        alarmUri = Uri.withAppendedPath(MediaStore.Audio.Media.getContentUriForPath(path), c.getString(columnIndexID));
                        inMediaDb = true;
                    }
                }
            }
            c.close();
        }
        // Reuses the flagged row's URI, or inserts a new alarm-flagged row and uses the URI it
        // returns.
        if (inMediaDb) {
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM, alarmUri);
        } else {
            values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, alarmName);
            values.put(MediaStore.MediaColumns.SIZE, soundFile.length());
            values.put(MediaStore.MediaColumns.MIME_TYPE, getMIMEType(soundFile.getAbsolutePath()));
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            Uri newUri = activity.getContentResolver()
                    .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM, newUri);
        }

    }//======================================= END SET ALARM ====================================

    /**
     * Same steps as setDefaultRingtone, but uses a notifications folder, the IS_NOTIFICATION flag
     * and the notification slot of RingtoneManager.
     */
    private void setDefaultNotice(int soundResource, String noticeName) {
        ContentValues values;
        Uri noticeUri = null;
        //================== Retrieve sound file =======================
        values = new ContentValues();
        File mydir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mydir = new File(Environment.getExternalStorageDirectory(), "notifications");
        } else {
            mydir = activity.getCacheDir();
        }
        if (!mydir.exists()) {
            mydir.mkdirs();
        }
        File soundFile = new File(mydir, noticeName);
        // The copy runs only for a new file; a cut-short copy is removed below.
        if (!soundFile.exists()) {
            try {
                soundFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try (InputStream ins = activity.getResources().openRawResource(soundResource);
                 OutputStream os = new FileOutputStream(soundFile)) {
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = ins.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                os.flush();
            } catch (Exception e) {
                // A failed copy is removed, not registered, so the next attempt copies again.
                soundFile.delete();
                return;
            }
        }
        // Scan request and lookup by path, as in the ringtone case.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(soundFile)));
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID, MediaStore.Audio.Media.IS_NOTIFICATION};
        Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.MediaColumns.DATA + " = ?", new String[]{soundFile.getAbsolutePath()}, null);
        boolean inMediaDb = false;
        if (c != null) {
            int columnIndexID = c.getColumnIndex(MediaStore.MediaColumns._ID);
            int columnIndex = c.getColumnIndex(MediaStore.MediaColumns.DATA);
            int columnIsNotice = c.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION);
            while (c.moveToNext()) {
                String path = c.getString(columnIndex);
                if (c.getString(columnIsNotice) != null) {
                    // Only rows whose notification flag reads "1" count; the last such row wins.
                    if (c.getString(columnIsNotice).equals("1")) {
                        noticeUri = Uri.withAppendedPath(MediaStore.Audio.Media.getContentUriForPath(path), c.getString(columnIndexID));
                        inMediaDb = true;
                    }
                }
            }
            c.close();
        }
        // Reuses the flagged row's URI, or inserts a new notification-flagged row and uses the URI
        // it returns.
        if (inMediaDb) {
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION, noticeUri);
        } else {
            values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, noticeName);
            values.put(MediaStore.MediaColumns.SIZE, soundFile.length());
            values.put(MediaStore.MediaColumns.MIME_TYPE, getMIMEType(soundFile.getAbsolutePath()));
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            Uri newUri = activity.getContentResolver()
                    .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION, newUri);
        }

    }//======================================= END SET Notification ====================================

    /**
     * True only if every listed permission is granted, stopping at the first missing one. A null
     * context, a null array or an empty array all return true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Blends each channel toward white by factor and keeps alpha: channel*(1-factor) + 255*factor,
     * truncated. With factor 0.4, red 119 gives 119*0.6 + 102 = 173.4, so 173; 255 stays 255 and 0
     * becomes 102.
     */
    public static int lighter(int color, float factor) {
        int red = (int) ((Color.red(color) * (1 - factor) / 255 + factor) * 255);
        int green = (int) ((Color.green(color) * (1 - factor) / 255 + factor) * 255);
        int blue = (int) ((Color.blue(color) * (1 - factor) / 255 + factor) * 255);

        return Color.argb(Color.alpha(color), red, green, blue);
    }
    /**
     * The single player shared by every row; null whenever nothing is playing, after
     * releaseMediaPlayer.
     */
    private MediaPlayer mMediaPlayer;

    private AudioManager mAudioManager;

    /**
     * Transient focus loss, ducking included, pauses and rewinds to the start; regaining focus
     * restarts from there; permanent loss releases the player.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                mMediaPlayer.pause();
                mMediaPlayer.seekTo(0);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                mMediaPlayer.start();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                releaseMediaPlayer();
            }
        }
    };
    /**
     * Releases the player only, leaving word flags and icons untouched.
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            releaseMediaPlayer();
        }
    };
    /**
     * Attached by playAudio. When a sound ends it releases the player, marks every word not
     * playing and resets every known play icon.
     */
    private MediaPlayer.OnCompletionListener playCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            releaseMediaPlayer();

            for (int i = 0; i < items.size(); i++) {
                items.get(i).setPlaying(false);
            }
            for (int i = 0; i < listHolder.size(); i++) {
                listHolder.get(i).btnPlayPause.setBackgroundResource(R.drawable.play);
            }
        }
    };

    /**
     * The null check makes repeated calls harmless; focus is abandoned only when a player existed,
     * and the field is cleared so later calls and the focus listener see that nothing is playing.
     */
    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);

        }
    }

    /** progress bar parent thread to display time change **/

    Runnable progressUpdater;
    /**
     * Position of the row last started from its play button.
     */
    int curPosition = 0;
    boolean isplaying = false;

    /**
     * Starts a background thread that polls the playback position every 100 ms and mirrors it into
     * progressBarParent. The loop ends once the reported position reaches the duration read at
     * start, or once the player is released and can no longer be read.
     */
    private void createProgressParentThread() {
        try {
            progressUpdater = new Runnable() {
                public void run() {
                    // Duration is read once at start; the loop compares the live position against
                    // it.
                    int total = mMediaPlayer.getDuration();
                    int i = 0;
                    progressBarParent.setMax(total);

                    Log.d("ThangTB", "total:" + total);
                    progressBarParent.setIndeterminate(false);
                    while (i < total) {
                        isplaying = true;
                        while (i < total) {
                            try {
                                isplaying = true;
                                Thread.sleep(100);
                                // Once the player is released and can no longer be read, the
                                // exception sets i to total, which ends both loops.
                                i = mMediaPlayer.getCurrentPosition();
                                progressBarParent.setProgress(i);
                            }catch (Exception e) {
                                i = total;
                            }
                        }
                    }

                    // Reached when the position equals the duration or the catch forced it; a
                    // final position past the duration leaves i above total and skips this reset.
                    if (i == total) {   // end time
                        try {
                            Log.d("ThangTB", "callllllllllllllllll");
                            resetProgressAtEnd();
                        } catch(Exception e) {
                            e.printStackTrace();
                            progressBarParent.setProgress(0);
                        }
                    }

                }
            };
            new Thread(progressUpdater).start();
        }catch (Exception e){

        }
    }
    /**
     * Posted to the UI thread because the polling thread calls it.
     */
    public void resetProgressAtEnd() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                progressBarParent.setProgress(0);
            }
        });
    }
    /**
     * Same reset as at the end, posted to the UI thread, and called before polling begins.
     */
    public void resetProgressAtStart() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                progressBarParent.setProgress(0);
            }
        });
    }

    /**
     * Releases any current player, then finds the activity's progress bar and styles it. It then
     * asks for transient music focus, and only when that is granted creates and starts the player,
     * resets the bar, starts the polling thread and attaches the completion listener. Without
     * focus nothing plays, though the caller still shows the pause icon.
     */
    private void playAudio(Context context, int ringtoneResourceId) {
        releaseMediaPlayer();

        progressBarParent = activity.findViewById(R.id.progressBarParent);
        progressBarParent.setProgressDrawable(activity.getDrawable(R.drawable.progressbarstyle));

        int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // If our app gains audio focus, we create a new {@link MediaPlayer} object,
        // configure it with the appropriate audio file, and start playback.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mMediaPlayer = MediaPlayer.create(context, ringtoneResourceId);
            mMediaPlayer.start();

            resetProgressAtStart();
            createProgressParentThread();
            mMediaPlayer.setOnCompletionListener(playCompletionListener);
        }
    }
    /**
     * Bound to the thread that built the adapter; onDestroy removes pending callbacks for runnable
     * from it.
     */
    private Handler mHandler = new Handler();

    public void setOnRingtonePlay(OnRingtonePlay onRingtonePlay) {
        this.onRingtonePlay = onRingtonePlay;
    }
    /**
     * Caches the three list_item views so a bind skips repeated lookups and play clicks can reset
     * icons through listHolder.
     */
    final class ViewHolder {
        private ImageView btnPlayPause;
        private TextView txtName;
        private ImageView btnFavorite;
    }
    interface OnRingtonePlay{
        public void onPlay();
    }
    AdmobObj admobObj;

    /**
     * Releases any player directly, leaving the field set and focus held, and clears pending
     * Handler callbacks for runnable.
     */
    protected void onDestroy() {
        if(mMediaPlayer != null)
            mMediaPlayer.release();
        mHandler.removeCallbacks(runnable);
    }

    Runnable runnable;
    /**
     * Stops playback through the normal path, which also gives up audio focus.
     */
    public void onStop() {
        releaseMediaPlayer();
    }
    /**
     * Shows an interstitial through AdmobObj and toasts the message only once the ad reports
     * finished; "" + message turns a null message into the text "null".
     */
    private void whichInterstitialAdNetworkToShow(final String message) {
        admobObj.showInters(new AdmobObj.AdFinished() {
            @Override
            public void OnAdFinished() {
                Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Interstitial shown on every sixth play click; nothing happens after it finishes.
     */
    private void whichInterstitialAdNetworkToShow() {
        admobObj.showInters(new AdmobObj.AdFinished() {
            @Override
            public void OnAdFinished() {

            }
        });
    }
    /**
     * Derives the type from the extension in the path, for example "tone.mp3" gives audio/mpeg; a
     * path with no known extension gives null, which is then stored as the MIME type of an
     * inserted row.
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
     * Returns the same list the adapter displays, not a copy; changes made through it change the
     * rows on the next notifyDataSetChanged.
     */
    public ArrayList<Word> getItems() {
        return items;
    }
}
