/*
 * Supplies a Spinner with MainLocation entries and shows each entry's name field in a TextView
 * built in code. The closed spinner shows black 14sp text with a down-arrow drawable. The open
 * list shows 15sp text in the hint colour. Both use the Gulf Bold font asset and read
 * Constants.LANGUAGE on every call, so "ar" lays the text out to the right and any other value
 * lays it out to the left.
 */
package com.ralsavan.umrahapp.Adapter.Spinner;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.ralsavan.umrahapp.Classes.Constants;
import com.ralsavan.umrahapp.Network.Model.MainLocation;
import com.ralsavan.umrahapp.R;

import java.util.List;

public class MainLocationAdapter extends BaseAdapter implements SpinnerAdapter {

    /**
     * The adapter keeps the caller's list, not a copy, so getCount and getView see edits to that
     * list on their next call, and a position past its current size makes List.get throw
     * IndexOutOfBoundsException.
     */
    private List<MainLocation> items;
    private final Activity activity;

    public MainLocationAdapter(Activity context, List<MainLocation> items) {
        this.items = items;
        this.activity = context;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        // The position doubles as the id, so an entry's id shifts whenever entries before it are
        // inserted or removed.
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new TextView and ignores convertView; the padding values are pixels,
        // while the text size is in sp.
        TextView txt = new TextView(activity);
        txt.setPadding(16, 16, 16, 16);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        txt.setTextColor(activity.getResources().getColor(R.color.colorHintEt));
        txt.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Gulf Bold.ttf"));
        if (Constants.LANGUAGE.equals("ar"))
            txt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        else txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txt.setText(items.get(position).name);
        return txt;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        TextView txt = new TextView(activity);
        txt.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        txt.setPadding(7, 6, 7, 6);
        txt.setTextColor(activity.getResources().getColor(R.color.black));
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txt.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Gulf Bold.ttf"));
        if (Constants.LANGUAGE.equals("ar")) {
            // The drawable arguments run left, top, right, bottom, so in Arabic the arrow sits on
            // the left with right-aligned text, and in the else branch it moves to the right with
            // left-aligned text.
            txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_down_sp, 0, 0, 0);
            txt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_sp, 0);
            txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        txt.setText(items.get(i).name);
        return txt;
    }

}
