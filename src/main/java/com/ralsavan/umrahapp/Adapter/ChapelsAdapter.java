/*
 * Binds assembly points to rows that show each point's name and one shared icon. The details
 * screen to open is read from detailsActivity when a row is tapped, and the tapped point goes
 * along under the "pointObj" key.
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

import com.ralsavan.umrahapp.Activity.ChapelsDetailsActivity;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPoint;
import com.ralsavan.umrahapp.R;

import java.util.List;

/**
 * Lists assembly points with one shared icon; tapping opens ChapelsDetailsActivity, or the
 * details screen that a subclass sets, with the chosen point.
 */
public class ChapelsAdapter extends RecyclerView.Adapter<ChapelsAdapter.MyHolder> {
    /**
     * Held by reference, so changes the caller makes to this list appear once the adapter is
     * notified.
     */
    List<AssemblyPoint> assemblyPointList;
    private final Activity activity;
    View view;

    /**
     * Drawable resource id set on every row in onBindViewHolder.
     */
    int icon;
    /**
     * Neither private nor final, so code in this package can swap the target before rows are
     * tapped; its value is read at click time, not at bind time.
     */
    Class<? extends Activity> detailsActivity = ChapelsDetailsActivity.class;

    public ChapelsAdapter(Activity activity, List<AssemblyPoint> assemblyPointList, int icon) {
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
            // currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, detailsActivity);
                    // AssemblyPoint has to be Parcelable or Serializable for this putExtra call to
                    // compile.
                    intent.putExtra("pointObj", assemblyPointList.get(getAdapterPosition()));
                    activity.startActivity(intent);
                }
            });
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        AssemblyPoint assemblyPoint = assemblyPointList.get(position);
        holder.mTitleTv.setText(assemblyPoint.getName());
        holder.mImg.setImageResource(icon);
    }


    @Override
    public int getItemCount() {
        return assemblyPointList.size();
    }
}
