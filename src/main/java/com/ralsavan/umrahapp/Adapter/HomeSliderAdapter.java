/*
 * Feeds slider images to the Pluto slider. Each page inflates item_slider_home, and Picasso loads
 * that slider item's image into its ImageView, resized to fit the view.
 */
package com.ralsavan.umrahapp.Adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsavan.umrahapp.Network.Model.Home.Slider;
import com.ralsavan.umrahapp.R;
import com.opensooq.pluto.base.PlutoAdapter;
import com.opensooq.pluto.base.PlutoViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeSliderAdapter extends PlutoAdapter<Slider, HomeSliderAdapter.YourViewHolder> {

    public HomeSliderAdapter(List<Slider> data) {
        super(data);
    }

    @Override
    public YourViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new YourViewHolder(parent, R.layout.item_slider_home);
    }

    public static class YourViewHolder extends PlutoViewHolder<Slider> {

        /**
         * Field initializers run after the superclass constructor returns, so this lookup happens
         * after PlutoViewHolder has been built with the layout.
         */
        ImageView ivPoster = (ImageView) this.getView(R.id.img);


        public YourViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void set(Slider item, int position) {
            // fit() resizes the image to the ImageView's measured size, so Picasso waits until the
            // view has been laid out.
            Picasso.get().load(item.getImage()).fit().into(ivPoster);
        }
    }
}
