/*
 * Lets the user pick a contact to receive a ringtone. It lists the contacts that have a phone
 * number and filters them by name as the user types. On a tap, it hands the sound's resource id,
 * its file name and the chosen contact to Util.assignRingtoneToContact. It then shows the
 * interstitial from whichever ad network App.NetworkAdsInterstitial names, and closes itself when
 * that ad reports it is finished. Typing does not filter at once: each keystroke re-posts a single
 * update task on a Handler, so the search runs only after input pauses.
 */
package quatavel.hadia.rannathadia;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import quatavel.hadia.rannathadia.AdNetworks.AdmobObj;
import quatavel.hadia.rannathadia.AdNetworks.IronSourceObj;
import quatavel.hadia.rannathadia.AdNetworks.UnityObj;

public class SelectContactActivity extends AppCompatActivity {
    private ListView list;
    /**
     * Full contact list, loaded once in onCreate. Searches read it but never change it.
     */
    private ArrayList<Contact> listContacts = new ArrayList<Contact>();
    private EditText txt_search;
    /**
     * Latest search result, replaced by each getDataByKeywords call.
     */
    private ArrayList<Contact> listSearch;
    private ListContactsAdapter adapter;
    /**
     * Created in onCreate on the main thread, so updateTask runs on the UI thread and may touch
     * views.
     */
    private Handler guiThread;
    private Runnable updateTask;
    private Util util = new Util();

    AdmobObj admobObj;
    IronSourceObj ironSourceObj;
    UnityObj unityObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycontacts);

        // All three ad helpers are created up front, whichever network is chosen later.
        admobObj = new AdmobObj(this, this);
        ironSourceObj = new IronSourceObj(this, this);
        unityObj = new UnityObj(this, this);


        // Long toast prompting the user to choose a phone number.
        Toast.makeText(this, "قم باختيار رقم الهاتف", Toast.LENGTH_LONG).show();
        list = findViewById(R.id.listContact);
        txt_search = findViewById(R.id.txt_search);
        // The "position" extra carries a raw resource id to copy from, not a row index. A
        // missing extra gives 0.
        final int ringtoneResourceId = getIntent().getIntExtra("position", 0);
        // Used as the file name of the copied sound.
        final String ringtoneName = getIntent().getStringExtra("name");
        listContacts = util.getAllContact(this);
        adapter = new ListContactsAdapter(SelectContactActivity.this, R.layout.contact_list_item, listContacts);
        list.setAdapter(adapter);

        list.setTextFilterEnabled(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int clickedPosition, long id) {
                // getItemAtPosition reads from the adapter that is set at that moment. After
                // filtering, the tapped row therefore maps to the filtered contact, not to the
                // contact at the same index in listContacts.
                util.assignRingtoneToContact(SelectContactActivity.this, ringtoneResourceId, (Contact) parent.getItemAtPosition(clickedPosition), ringtoneName);
                // assignRingtoneToContact catches and logs its own exceptions, so this
                // confirmation appears whether or not the contact was updated.
                Toast.makeText(SelectContactActivity.this, "تم تعيين الرنة للرقم الذي اخترته بنجاح", Toast.LENGTH_LONG).show();
                // When the setting names none of the three networks, the activity stays open after
                // assigning. Otherwise finish runs only from the ad's completion callback.
                if (App.NetworkAdsInterstitial.equalsIgnoreCase("admob")){
                    admobObj.showInters(new AdmobObj.AdFinished(){
                        @Override
                        public void OnAdFinished() {
                            finish();
                        }
                    });
                }else if (App.NetworkAdsInterstitial.equalsIgnoreCase("IronSource")){
                    ironSourceObj.showInters(new IronSourceObj.AdFinishedIron() {
                        @Override
                        public void OnAdFinishedIron() {
                            finish();
                        }
                    });
                }else if (App.NetworkAdsInterstitial.equalsIgnoreCase("Unity")) {
                    // Called on the UnityObj class itself, not on the unityObj field.
                    UnityObj.showInters(new UnityObj.AdFinishedUnity() {
                        @Override
                        public void OnAdFinishedUnity() {
                            finish();
                        }
                    });
                }
            }
        });



        // Must run before the watcher is added, because queueUpdate uses guiThread and updateTask.
        initThread();
        txt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: three letters typed 100 ms apart cancel the first two posts, so one
                // search runs 500 ms after the last letter.
                queueUpdate(500);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Delete pending updates, and queue another update.
     *
     * @param delay delay in milliseconds before the update runs
     */
    private void queueUpdate(long delay) {
        guiThread.removeCallbacks(updateTask);
        guiThread.postDelayed(updateTask, delay);
    }

    private void initThread() {
        guiThread = new Handler();
        updateTask = new Runnable() {
            @Override
            public void run() {

                // Reads the field when the task runs rather than when it was posted, so it sees
                // the latest text.
                String keyword = txt_search.getText().toString().trim();

                // Blank or whitespace-only text restores the full list.
                if (keyword.equalsIgnoreCase("")) {

                    ListContactsAdapter adapter = new ListContactsAdapter(SelectContactActivity.this,
                            android.R.layout.simple_list_item_1, listContacts);
                    list.setAdapter(adapter);

                } else {
                    listSearch = getDataByKeywords(keyword);

                    ListContactsAdapter adapter = new ListContactsAdapter(SelectContactActivity.this,
                            android.R.layout.simple_list_item_1, listSearch);
                    list.setAdapter(adapter);
                    SelectContactActivity.this.adapter.notifyDataSetChanged();
                }
            }
        };

    }


    /**
     * Case-insensitive substring match on contact names that keeps the order of listContacts. For
     * example, "ali" becomes "ALI" and matches a contact named Salim through "SALIM". The result
     * is also stored in listSearch.
     */
    public ArrayList<Contact> getDataByKeywords(String keyword) {
        listSearch = new ArrayList<Contact>();

        keyword = keyword.toUpperCase();
        for (int i = 0; i < listContacts.size(); i++) {
            if (listContacts.get(i).getName().toUpperCase().contains(keyword)) {
                listSearch.add(listContacts.get(i));
            }
        }
        return listSearch;
    }
}
