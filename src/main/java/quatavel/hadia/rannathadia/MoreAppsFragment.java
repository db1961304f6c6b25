/*
 * Shows a fixed list of other apps, rebuilt from the literals below every time the view is
 * created. Each row pairs an icon drawable, a title string resource, a description string resource
 * and a store page address. The rows go to a WordAdapter together with the mlist_item row layout
 * and the host activity.
 */
package quatavel.hadia.rannathadia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class MoreAppsFragment extends Fragment {
    /**
     * Package-private and set only in onCreateView, so both fields stay null until the view
     * exists.
     */
    ListView listView;
    WordAdapter adapter;

    public MoreAppsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.word_list2, container, false);

        listView = rootView.findViewById(R.id.list2);

        // Rows appear in the order they are added here. Adding an app means one more add call with
        // its drawable, both string resources and its address.
        final ArrayList<Word> words = new ArrayList<Word>();

        // The four-argument Word constructor sets the image, title, description and address. It
        // leaves the ringtone fields at their defaults: a null name and resource id 0.
        words.add(new Word(R.drawable.rannatislamia, R.string.quatavelIslamia_app_title,
                R.string.quatavelIslamia_description, "https://play.google.com/store/apps/details?id=quatavel.islamia.rannatislamia"));
        words.add(new Word(R.drawable.rannathazina, R.string.hazina_app_title,
                R.string.hazina_description, "https://play.google.com/store/apps/details?id=quatavel.hazina.rannathazina"));
        words.add(new Word(R.drawable.annattorkia, R.string.torkia_app_title,
                R.string.torkia_description, "https://play.google.com/store/apps/details?id=quatavel.torkia.rannattorkia"));
        words.add(new Word(R.drawable.rannathindia, R.string.hindia_app_title,
                R.string.hindia_description, "https://play.google.com/store/apps/details?id=quatavel.hindia.rannathindia"));
        words.add(new Word(R.drawable.adkar, R.string.adkar_app_title,
                R.string.adkar_description, "https://play.google.com/store/apps/details?id=adkar.sabah.masa"));
        words.add(new Word(R.drawable.skasas, R.string.kasasAnbiya_app_title,
                R.string.kasasAnbiya_description, "https://play.google.com/store/apps/details?id=kasas.anbiya.kasasanbiya"));
        words.add(new Word(R.drawable.squran, R.string.kasasQuran_app_title,
                R.string.kasasQuran_description, "https://play.google.com/store/apps/details?id=kasas.quran.kasasquran"));
        words.add(new Word(R.drawable.srokia, R.string.rokiaCharia_app_title,
                R.string.rokiaCharia_description, "https://play.google.com/store/apps/details?id=rokia.charia.rokiacharia"));

        // onCreateView runs while the fragment is attached, so getContext and getActivity return
        // the host here.
        adapter = new WordAdapter(getContext(), R.layout.mlist_item, words, getActivity());
        listView.setAdapter(adapter);




        return rootView; // return view
    }

}
