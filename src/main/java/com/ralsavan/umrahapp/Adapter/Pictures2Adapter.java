/*
 * Shows pictures loaded with Glide and opens a full-screen swipeable viewer when one is tapped.
 * onBindViewHolder loads each Picture's image string with a launcher-background placeholder. The
 * click listener in each holder gives ImageViewer the same list and the tapped position, so the
 * viewer pages through all pictures in list order. The adapter keeps the caller's list, so changes
 * to it need a notify call.
 */
package com.ralsavan.umrahapp.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralsavan.umrahapp.Network.Model.Pictures.Picture;
import com.ralsavan.umrahapp.R;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.List;

public class Pictures2Adapter extends RecyclerView.Adapter<Pictures2Adapter.MyHolder> {

    private final Activity context;
    View view;
    List<Picture> pictureList;

    //---------------------------

    public Pictures2Adapter(Activity context, List<Picture> pictureList) {
        this.pictureList = pictureList;
        this.context = context;
    }

    //----------

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false keeps the item's layout params from
        // its XML and leaves attaching the view to RecyclerView.
        view = LayoutInflater.from(context).inflate(R.layout.item_picture, parent, false);

        return new MyHolder(view);
    }

    //---------------------------

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        Picture picture = pictureList.get(position);

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_launcher_background);

        // Glide.with on the activity ties the request to that activity's lifecycle. Loading into
        // the holder's ImageView replaces any request a recycled row still has running.
        Glide.with(context)
                .load(picture.getImage())
                .apply(options)
                .into(holder.mImageviewWidget);
    }

    //----------

    @Override
    public int getItemCount() {
        return pictureList.size();
    }

    //----------

    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView mImageviewWidget;
        private TextView mNameWidget;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            mImageviewWidget = itemView.findViewById(R.id.imageview_widget);
            mNameWidget = itemView.findViewById(R.id.name_widget);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read at click time, so the viewer starts on the picture the
                    // row shows now.
                    new ImageViewer.Builder<>(context, pictureList)
                            .setStartPosition(getAdapterPosition())
                            .setFormatter(new ImageViewer.Formatter<Picture>() {
                                @Override
                                public String format(Picture picture) {
                                    return picture.getImage(); //may be url, uri or other string path
                                }
                            }).show();
                }
            });
        }
    }

    //----------

}
