/*
 * Feeds a Spinner with Nationality entries in the Cairo SemiBold font, with only a down arrow on
 * the closed view and no nationality icon. Each getView and getDropDownView call creates a new
 * TextView holding the entry's name. That text is black at 14sp in the closed view and uses the
 * hint colour at 15sp in the open list. Constants.LANGUAGE decides the direction on each call:
 * "ar" aligns right and anything else aligns left.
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

public class NationalityTwoAdapter extends BaseAdapter implements SpinnerAdapter {

    /**
     * The list is held by reference, so the count and the rows follow whatever the caller's list
     * holds when the spinner asks.
     */
    private List<Nationality> items;
    private final Activity activity;

    public NationalityTwoAdapter(Activity context, List<Nationality> items) {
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
        // The id is just the position, so it changes for an entry if entries before it are added
        // or removed.
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView txt = new TextView(activity);
        txt.setPadding(16, 16, 16, 16);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        txt.setTextColor(activity.getResources().getColor(R.color.colorHintEt));
        // The path is relative to the app's assets folder, and createFromAsset throws if that file
        // is missing.
        txt.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Cairo-SemiBold.ttf"));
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
        txt.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Cairo-SemiBold.ttf"));
        if (Constants.LANGUAGE.equals("ar")) {
            // Arguments run left, top, right, bottom: the arrow goes on the left for Arabic's
            // right-aligned text, and on the right in the else branch for left-aligned text.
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
