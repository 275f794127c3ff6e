/*
 * Feeds a Spinner with Nationality entries and shows each entry's name in a TextView created on
 * every call. The closed spinner carries two drawables, a nationality icon and a down arrow, on
 * opposite sides of the text. The open list shows plain 15sp text in the hint colour. Both views
 * use the Gulf Bold font asset and check Constants.LANGUAGE each time, so changing that value to
 * or from "ar" flips the side of the text and icons on the next redraw.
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
import com.ralsavan.umrahapp.Network.Model.User.Nationality;
import com.ralsavan.umrahapp.R;

import java.util.List;

public class NationalityAdapter extends BaseAdapter implements SpinnerAdapter {

    /**
     * The adapter keeps the caller's list by reference and reads it live, so its size at the
     * moment of each call bounds the valid positions.
     */
    private List<Nationality> items;
    private final Activity activity;

    public NationalityAdapter(Activity context, List<Nationality> items) {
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
        // The position is returned as the id, so ids are not stable across insertions or removals.
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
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
            // The drawable arguments run left, top, right, bottom. In Arabic the arrow is on the
            // left and the nationality icon on the right, beside right-aligned text, and the else
            // branch swaps the two. The 20 given to setCompoundDrawablePadding is in pixels and
            // sets the gap between each icon and the text.
            txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_down_sp, 0, R.drawable.ic_natinality, 0);
            txt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            txt.setCompoundDrawablePadding(20);
        } else {
            txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_natinality, 0, R.drawable.ic_arrow_down_sp, 0);
            txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txt.setCompoundDrawablePadding(20);
        }
        txt.setText(items.get(i).name);
        return txt;
    }

}
