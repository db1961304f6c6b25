/*
 * Adapts a list of Contact objects to plain text rows showing each contact's name, building every
 * row in code instead of from a layout.
 */
package quatavel.hadia.rannathadia;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListContactsAdapter extends ArrayAdapter<Contact> {

    //variables
    private Context context;
    private ArrayList<Contact> contacts;

    // constructor
    public ListContactsAdapter(Context context, int resource, ArrayList<Contact> contacts) {
        super(context, resource, contacts);
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view != null){
            view.setBackgroundResource(R.drawable.list_selector);
        }

        // Each call returns a new TextView from getGenericView rather than convertView, so a row
        // view is created on every call.
        TextView textView = getGenericView();
        textView.setBackgroundResource(R.drawable.list_selector);
        textView.setText(contacts.get(position).getName());

        return textView;
    }

    public TextView getGenericView() {
        // Layout parameters for the list row
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 70);

        TextView textView = new TextView(this.context);
        textView.setLayoutParams(lp);

        // text part
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setPadding(16, 0, 0, 0);
        textView.setTextSize(18.0F);// settextsize
        textView.setShadowLayer(1, 1, 1, Color.BLACK);
        // The ARGB value 0xffeeeeee is a fully opaque light gray, drawn over a one-pixel black
        // shadow.
        textView.setTextColor(0xffeeeeee);

        return textView;
    }
}
