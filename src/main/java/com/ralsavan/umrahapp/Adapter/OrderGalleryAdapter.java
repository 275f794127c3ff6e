/*
 * Lists gallery visit requests, one row per GalleryRequests entry, showing its id, person name,
 * visit date and time, and a status text. onBindViewHolder works out the status from three string
 * flags, checked in a fixed order. Fields are read directly from each model. The adapter keeps the
 * caller's list, so changes to that list must be followed by a notify call.
 */
package com.ralsavan.umrahapp.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Network.Model.GalleryRequests;
import com.ralsavan.umrahapp.R;

import java.util.List;

public class OrderGalleryAdapter extends RecyclerView.Adapter<OrderGalleryAdapter.MyHolder> {

    private final Activity activity;
    View view;
    List<GalleryRequests> galleryRequestsList;

    //---------------------------

    public OrderGalleryAdapter(Activity activity, List<GalleryRequests> galleryRequestsList) {
        this.galleryRequestsList = galleryRequestsList;
        this.activity = activity;
    }

    //----------

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, null, false);
        return new MyHolder(view);

    }

    //----------

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        GalleryRequests galleryRequests = galleryRequestsList.get(position);

        // The id is prefixed with "#", so an iD of 42 shows as "#42".
        holder.mIdTv.setText("#"+galleryRequests.iD);

        holder.mPersonNameTv.setText(galleryRequests.personName);

        // Date and time are shown as one text, joined by a spaced hyphen.
        holder.mDateTimeTv.setText(galleryRequests.visitDate+" - "+galleryRequests.visitTime);

        // Order matters: canceled wins over accepted, and accepted wins over done. A request with
        // both canceled and accepted set to "True" therefore shows as rejected. The match is exact
        // and case-sensitive, so "true" counts as unset. Each flag must be non-null, because
        // equals is called on it. With no flag set, the row shows the working-on-it text.
        if (galleryRequests.canceled.equals("True")) {
            holder.mStatusTv.setText(activity.getString(R.string.rejected));
        } else if (galleryRequests.accepted.equals("True")) {
            holder.mStatusTv.setText(activity.getString(R.string.accepted));
        } else if (galleryRequests.done.equals("True")) {
            holder.mStatusTv.setText(activity.getString(R.string.attended));
        } else {
            holder.mStatusTv.setText(activity.getString(R.string.working_on_it));
        }

    }

    //----------

    @Override
    public int getItemCount() {
        return galleryRequestsList.size();
    }

    //----------

    class MyHolder extends RecyclerView.ViewHolder {

        private TextView mDateTimeTv;
        private TextView mPersonNameTv;
        private LinearLayout mStatusLy;
        private TextView mStatusTv;
        private TextView mIdTv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            mDateTimeTv = itemView.findViewById(R.id.dateTimeTv);
            mPersonNameTv = itemView.findViewById(R.id.personNameTv);
            mStatusLy = itemView.findViewById(R.id.statusLy);
            mStatusTv = itemView.findViewById(R.id.statusTv);
            mIdTv = itemView.findViewById(R.id.idTv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    //----------

}
