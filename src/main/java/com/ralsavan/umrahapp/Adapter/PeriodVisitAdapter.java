/*
 * Shows visit periods as cards and lets the user pick one, keeping the choice as a position in
 * lastPos. A tap stores the holder's position and rebinds every row. onBindViewHolder then draws a
 * colored stroke only on the card at that position. getPeriodSelected turns the stored position
 * back into a Period, or returns null before any pick.
 */
package com.ralsavan.umrahapp.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.ralsavan.umrahapp.Network.Model.Period;
import com.ralsavan.umrahapp.R;

import java.util.List;

public class PeriodVisitAdapter extends RecyclerView.Adapter<PeriodVisitAdapter.MyHolder> {

    private final Activity activity;
    View view;
    List<Period> periodList;
    /**
     * -1 means nothing is selected. It is also what getAdapterPosition returns for a holder that
     * has no position, so a tap at such a moment clears the selection.
     */
    int lastPos = -1;

    //---------------------------

    public PeriodVisitAdapter(Activity activity, List<Period> periodList) {
        this.periodList = periodList;
        this.activity = activity;
    }

    //----------

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_period_visit, null, false);
        return new MyHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        Period period = periodList.get(position);

        holder.mNameTxt.setText(period.periodNameAr);

        if (lastPos == position) {
            holder.mCardView.setStrokeWidth(4);
            holder.mCardView.setStrokeColor(Color.parseColor("#F1AF19"));
        } else {
            // The width is reset on every other row because holders are recycled; otherwise a card
            // that was once selected would keep its stroke.
            holder.mCardView.setStrokeWidth(0);
        }

    }

    public Period getPeriodSelected() {
        if (lastPos != -1) {
            return periodList.get(lastPos);
        } else {
            return null;
        }
    }

    //----------

    @Override
    public int getItemCount() {
        return periodList.size();
    }

    //----------

    class MyHolder extends RecyclerView.ViewHolder {

        private MaterialCardView mCardView;
        private TextView mNameTxt;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            mCardView = itemView.findViewById(R.id.cardView);
            mNameTxt = itemView.findViewById(R.id.nameTxt);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    lastPos = getAdapterPosition();
                    // Rebinding all rows is what removes the stroke from the previously selected
                    // card.
                    notifyDataSetChanged();

                }
            });
        }
    }

    //----------

}
