// Stand-in for the FrescoImageViewer library (com.stfalcon.frescoimageviewer), which no registry
// here serves: a full-screen dialog that pages through the given images, loaded with Glide.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * show builds a full-screen black Dialog holding a horizontal paging RecyclerView with one image
 * per item, and shows it at once. A start position outside 1 to size minus 1 is ignored, so the
 * viewer opens on the first image. Without a formatter, an item's String.valueOf is loaded as the
 * address.
 */
public class ImageViewer<T> {

    /** Turns an item of the list into the image address to load. */
    public interface Formatter<T> {
        String format(T t);
    }

    private final Dialog dialog;

    private ImageViewer(Builder<T> builder) {
        Context context = builder.context;
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        RecyclerView pager = new RecyclerView(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new PagesAdapter<>(builder.items, builder.formatter));
        if (builder.startPosition > 0 && builder.startPosition < builder.items.size()) {
            pager.scrollToPosition(builder.startPosition);
        }
        dialog.setContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static class Builder<T> {

        private final Context context;
        private final List<T> items;
        private Formatter<T> formatter;
        private int startPosition;

        public Builder(Context context, List<T> items) {
            this.context = context;
            this.items = items;
        }

        public Builder<T> setFormatter(Formatter<T> formatter) {
            this.formatter = formatter;
            return this;
        }

        public Builder<T> setStartPosition(int position) {
            this.startPosition = position;
            return this;
        }

        public ImageViewer<T> show() {
            ImageViewer<T> viewer = new ImageViewer<>(this);
            viewer.dialog.show();
            return viewer;
        }
    }

    private static class PagesAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<T> items;
        private final Formatter<T> formatter;

        PagesAdapter(List<T> items, Formatter<T> formatter) {
            this.items = items;
            this.formatter = formatter;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            T item = items.get(position);
            String source = formatter != null ? formatter.format(item) : String.valueOf(item);
            Glide.with(holder.itemView.getContext()).load(source).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }
}
