/*
 * Shows a list of point images as thumbnails and opens a full-screen swipeable viewer when one is
 * tapped. onBindViewHolder loads each PointImage's image string into its row with Picasso, using a
 * gray color while loading and on failure. The click listener set up in each holder gives
 * ImageViewer the same list and the tapped position, so the viewer pages through every image in
 * list order. The adapter keeps a reference to the caller's list, not a copy, so any change to
 * that list must be followed by a notify call.
 */
package com.ralsavan.umrahapp.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Network.Model.PointImage;
import com.ralsavan.umrahapp.R;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.List;

public class MoreImagesPointsAdapter extends RecyclerView.Adapter<MoreImagesPointsAdapter.MyHolder> {

    private final Activity activity;
    View view;
    List<PointImage> pointImageList;

    //---------------------------

    public MoreImagesPointsAdapter(Activity activity, List<PointImage> pointImageList) {
        this.pointImageList = pointImageList;
        this.activity = activity;
    }

    //----------

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_image_point, null, false);
        return new MyHolder(view);
    }

    //----------


    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        PointImage pointImage = pointImageList.get(position);

        // A null or empty image string is replaced with the literal "none" before it reaches
        // Picasso, which refuses an empty path, so a blank entry still goes through a normal
        // request with its gray placeholder and error color.
        Picasso.get().load(pointImage.getImage() == null || pointImage.getImage().equals("") ? "none" : pointImage.getImage())
                .placeholder(R.color.colorGray)
                .error(R.color.colorGray).into(holder.mImg);

    }

    //----------

    @Override
    public int getItemCount() {
        return pointImageList.size();
    }

    //----------

    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView mImg;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            mImg = itemView.findViewById(R.id.img);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read when the row is clicked, not when it is bound, so
                    // the viewer opens on the image that row shows now, even after items have
                    // moved.
                    new ImageViewer.Builder<>(activity, pointImageList)
                            .setStartPosition(getAdapterPosition())
                            .setFormatter(new ImageViewer.Formatter<PointImage>() {
                                @Override
                                public String format(PointImage pointImage) {
                                    return pointImage.getImage(); //may be url, uri or other string path
                                }
                            })
                            .show();
                }
            });
        }
    }

    //----------

}
