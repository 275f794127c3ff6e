/*
 * Lists assembly points by name, each with the same icon resource passed to the constructor, and
 * opens the details screen on tap. Tapping a row puts the whole AssemblyPoint at the current
 * position into the intent under "pointObj" and starts AssemblyPointDetailsActivity. The adapter
 * keeps the caller's list, so changes to it need a notify call.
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

import com.ralsavan.umrahapp.Activity.AssemblyPointDetailsActivity;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPoint;
import com.ralsavan.umrahapp.R;

import java.util.List;

public class PointsAdapter extends RecyclerView.Adapter<PointsAdapter.MyHolder> {

    private final Activity activity;
    View view;
    List<AssemblyPoint> assemblyPointList;
    /**
     * A drawable resource id shared by every row, not set per item.
     */
    int icon;

    //---------------------------

    public PointsAdapter(Activity activity, List<AssemblyPoint> assemblyPointList, int icon) {
        this.assemblyPointList = assemblyPointList;
        this.activity = activity;
        this.icon = icon;
    }

    //----------

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point, null, false);
        return new MyHolder(view);
    }

    //----------


    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        AssemblyPoint assemblyPoint = assemblyPointList.get(position);

        holder.mTitleTv.setText(assemblyPoint.getName());

        // The icon is set on every bind, so recycled rows always show the constructor's icon.
        holder.mImg.setImageResource(icon);
    }

    //----------


    @Override
    public int getItemCount() {
        return assemblyPointList.size();
    }

    //----------

    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView mImg;
        private TextView mTitleTv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            mImg = itemView.findViewById(R.id.img);
            mTitleTv = itemView.findViewById(R.id.titleTv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent goDetails = new Intent(activity, AssemblyPointDetailsActivity.class);
                    // putExtra takes an object only as a Serializable or Parcelable, so
                    // AssemblyPoint must stay one of these. The position is read at click time, so
                    // the extra matches the row shown now.
                    goDetails.putExtra("pointObj", assemblyPointList.get(getAdapterPosition()));
                    activity.startActivity(goDetails);
                }
            });
        }
    }

    //----------

}
