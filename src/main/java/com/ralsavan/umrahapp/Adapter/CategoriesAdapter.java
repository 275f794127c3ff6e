/*
 * Shows categories as rows of name plus a count and opens a list screen for the tapped category.
 * The isTracks flag, fixed at construction, picks both the count shown in onBindViewHolder and the
 * screen the click listener opens, so one adapter serves track and service categories alike.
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

import com.ralsavan.umrahapp.Activity.ServicesListActivity;
import com.ralsavan.umrahapp.Activity.TracksListActivity;
import com.ralsavan.umrahapp.Network.Model.Categories.Category;
import com.ralsavan.umrahapp.R;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.MyHolder> {
    /**
     * Held by reference, so changes the caller makes to this list appear once the adapter is
     * notified.
     */
    List<Category> categoryList;
    private final Activity activity;
    View view;

    boolean isTracks;

    public CategoriesAdapter(Activity activity, List<Category> categoryList, boolean isTracks) {
        this.categoryList = categoryList;
        this.activity = activity;
        this.isTracks = isTracks;
    }

    /**
     * The click listener is attached once per holder and reads the row's current position on each
     * tap, so a recycled row still opens the category it now shows.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView mImg;
        private TextView mTitleTv;
        private TextView mPointsCountTv;

        public MyHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.img);
            mTitleTv = view.findViewById(R.id.titleTv);
            mPointsCountTv = view.findViewById(R.id.pointsCountTv);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent ;
                    if (isTracks)
                     intent = new Intent(activity, TracksListActivity.class);
                    else
                        intent = new Intent(activity, ServicesListActivity.class);
                    // Category has to be Parcelable or Serializable for this putExtra call to
                    // compile.
                    intent.putExtra("category", categoryList.get(getAdapterPosition()));
                    activity.startActivity(intent);
                }
            });
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        Category category = categoryList.get(position);

        holder.mTitleTv.setText(category.getName());


        // For example, with isTracks true and a category reporting 12 tracks, the text is "12 "
        // followed by the point string; otherwise the services count is shown.
        if (isTracks)
        holder.mPointsCountTv.setText(category.getTracksCount() + " " + activity.getString(R.string.point));
        else
            holder.mPointsCountTv.setText(category.getServicesCount() + " " + activity.getString(R.string.point));
    }


    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}
