/*
 * Lists the app's bundled ringtones and keeps that list current. Rows come from Util.getAllSong,
 * and the whole list is rebuilt when the view is created and again whenever the host activity
 * delivers a REMOVE_SONG broadcast. The receiver is registered in onCreateView and released in
 * onDestroyView. onStop and onDestroy are forwarded to whichever adapter the latest refresh
 * created.
 */
package quatavel.hadia.rannathadia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class RingtonesFragment extends Fragment {


    private ListView listView;
    private WordAdapter adapter;
    /**
     * Replaced, not mutated, by each refresh.
     */
    private ArrayList<Word> words = new ArrayList<>();
    private Util util = new Util();
    private IntentFilter intentFilter;
    /**
     * Any matching broadcast reloads the full list from scratch; it does not remove a single row.
     */
    private BroadcastReceiver intentReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            refreshList();

        }
    };

    public RingtonesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.word_list, container, false);

        words = util.getAllSong(getContext());



        // Find a reference to the {@link ListView} in the layout
        listView = rootView.findViewById(R.id.list);

        // Must follow the findViewById call, because refreshList sets the adapter on listView.
        refreshList();

        intentFilter = new IntentFilter();
        intentFilter.addAction("REMOVE_SONG");
        // The three-argument overload with RECEIVER_NOT_EXPORTED exists from API 33 (TIRAMISU) on.
        // It limits delivery to broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(intentReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }else
            getActivity().registerReceiver(intentReceiver, intentFilter);

        return rootView; // return view
    }

    /**
     * Builds a new list and a new adapter on every call, so favorite flags are re-read from
     * preferences each time. The previous adapter is dropped.
     */
    private void refreshList() {

        words = util.getAllSong(getContext());
        adapter = new WordAdapter(getContext(), R.layout.list_item, words, getActivity());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Acts on the adapter from the most recent refresh only.
        adapter.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a remade view registers only once.
        getActivity().unregisterReceiver(intentReceiver);
    }



    @Override
    public void onStop() {
        super.onStop();
        adapter.onStop();
    }





}
