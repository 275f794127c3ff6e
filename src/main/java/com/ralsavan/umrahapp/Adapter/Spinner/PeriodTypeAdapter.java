/*
 * Feeds a Spinner with PeriodType entries and shows each entry's periodTypeName in a TextView
 * created on every call. The closed view is black 14sp text with a down-arrow drawable. The open
 * list is 15sp text in the hint colour. Both use the Cairo SemiBold font asset. Constants.LANGUAGE
 * is compared with "ar" each time, so it picks right alignment for Arabic and left alignment
 * otherwise.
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
import com.ralsavan.umrahapp.Network.Model.PeriodType;
import com.ralsavan.umrahapp.R;

import java.util.List;

public class PeriodTypeAdapter extends BaseAdapter implements SpinnerAdapter {

    /**
     * The adapter stores the caller's list itself, so later edits to it are seen on the next
     * getCount or getView call.
     */
    private List<PeriodType> items;
    private final Activity activity;

    public PeriodTypeAdapter(Activity context, List<PeriodType> items) {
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
        // The id equals the position, so it is not a stable key for an entry.
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView txt = new TextView(activity);
        txt.setPadding(16, 16, 16, 16);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        txt.setTextColor(activity.getResources().getColor(R.color.colorHintEt));
        txt.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Cairo-SemiBold.ttf"));
        if (Constants.LANGUAGE.equals("ar"))
            txt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        else txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // This is periodTypeName, not a name field, so the text shown depends on that field being
        // filled in each entry.
        txt.setText(items.get(position).periodTypeName);
        return txt;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView txt = new TextView(activity);
        txt.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        txt.setPadding(7, 6, 7, 6);
        txt.setTextColor(activity.getResources().getColor(R.color.black));
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txt.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Cairo-SemiBold.ttf"));
        if (Constants.LANGUAGE.equals("ar")) {
            // The drawable order is left, top, right, bottom: in Arabic the arrow is placed left
            // of right-aligned text, and otherwise it goes right of left-aligned text.
            txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_down_sp, 0, 0, 0);
            txt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_sp, 0);
            txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        txt.setText(items.get(i).periodTypeName);
        return txt;
    }


}
