/*
 * Lists the songs marked as favorite, rebuilding the list from Util.getAllSong when the view is
 * created, on every resume and whenever an ADD_SONG or REMOVE_SONG broadcast arrives. A hint text
 * is shown when no song is a favorite. The receiver is registered in onCreateView and removed in
 * onDestroy, so it stays active for the fragment's lifetime.
 */
package quatavel.hadia.rannathadia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment {

    private WordAdapter adapter;
    private ListView listView;
    private ProgressBar progressBarParent;
    private LinearLayout linearLayout_contentProgress;
    private TextView favoriteInitText;

    private static final int PREFERENCES = Menu.FIRST;
    private static final int QUIT = Menu.FIRST + 1;

    private RingtonesSharedPreferences pref;

    private ArrayList<Word> favoriteWords = new ArrayList<Word>();
    private ArrayList<Word> words = new ArrayList<Word>();

    private IntentFilter intentFilter;
    private Util util = new Util();

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.word_list1, container, false);
        listView = v.findViewById(R.id.list1);
        favoriteInitText = v.findViewById(R.id.favoriteInitText);

        refreshList();

        // The same receiver is registered twice, once per action; unregisterReceiver in onDestroy
        // removes all of its filters at once.
        intentFilter = new IntentFilter();
        intentFilter.addAction("REMOVE_SONG");
        // From API 33 the not-exported flag stops these app-internal actions from being received
        // from other apps; older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            getActivity().registerReceiver(intentReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }else {
            getActivity().registerReceiver(intentReceiver, intentFilter);
        }
        intentFilter = new IntentFilter();
        intentFilter.addAction("ADD_SONG");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            getActivity().registerReceiver(intentReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }else {
            getActivity().registerReceiver(intentReceiver, intentFilter);
        }

        return v;
    }

    public void onResume() {
        super.onResume();
        refreshList();
    }

    public void onDestroy() {
        getActivity().unregisterReceiver(intentReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case QUIT:
                getActivity().finish();
                // Ends the whole process after finishing the activity; PREFERENCES has no case
                // here, so other items just return true.
                System.exit(0);
                break;
        }
        return true;
    }

    private BroadcastReceiver intentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshList();
        }
    };

    private void refreshList() {
        favoriteWords = util.getAllSong(getContext());

        // Filters in place; i-- re-checks an index after a removal shifts the next song into it.
        // For [A fav, B no, C no, D fav]: B goes at i=1, C then sits at 1 and goes too, leaving
        // [A, D].
        for (int i = 0; i < favoriteWords.size(); i++) {
            if (!favoriteWords.get(i).isFavorite()) {
                favoriteWords.remove(i);
                i--;
            }
        }
        if (favoriteWords.size() == 0) {
            favoriteInitText.setVisibility(View.VISIBLE);
        } else {
            favoriteInitText.setVisibility(View.GONE);
        }
        // A new adapter is built on each refresh, so the list shows the latest stored favorites.
        this.adapter = new WordAdapter(getContext(), R.layout.list_item, favoriteWords, getActivity());
        listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();


    }

}
