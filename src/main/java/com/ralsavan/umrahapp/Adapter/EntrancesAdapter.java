/*
 * Binds assembly points to rows showing each point's name with one icon given at construction,
 * reusing the item_point row layout. Tapping a row always opens EntrancesDetailsActivity with the
 * tapped point under the "pointObj" key.
 */
package com.ralsavan.umrahapp.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Activity.EntrancesDetailsActivity;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPoint;
import com.ralsavan.umrahapp.R;

import java.util.List;

public class EntrancesAdapter extends RecyclerView.Adapter<EntrancesAdapter.MyHolder> {
    /**
     * Held by reference, so changes the caller makes to this list appear once the adapter is
     * notified.
     */
    List<AssemblyPoint> assemblyPointList;
    private final Activity activity;
    View view;

    /**
     * Drawable resource id set on every row, whatever the point.
     */
    int icon;

    public EntrancesAdapter(Activity activity, List<AssemblyPoint> assemblyPointList, int icon) {
        this.assemblyPointList = assemblyPointList;
        this.activity = activity;
        this.icon = icon;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView mImg;
        private TextView mTitleTv;

        public MyHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.img);
            mTitleTv = view.findViewById(R.id.titleTv);

            // The position is looked up on each tap, so a recycled row passes the point it
            // currently shows rather than the one it was created for.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, EntrancesDetailsActivity.class);
                    intent.putExtra("pointObj", assemblyPointList.get(getAdapterPosition()));
                    activity.startActivity(intent);
                }
            });
        }
    }

    @NonNull
    @Override
    public EntrancesAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point, null, false);
        return new EntrancesAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EntrancesAdapter.MyHolder holder, int position) {

        AssemblyPoint assemblyPoint = assemblyPointList.get(position);
        holder.mTitleTv.setText(assemblyPoint.getName());
        holder.mImg.setImageResource(icon);
    }


    @Override
    public int getItemCount() {
        return assemblyPointList.size();
    }
}
