package com.ralsavan.umrahapp.Network.Model.Home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home screen payload: the slider, the screen items (tiles, see ScreenItem) and the latest news.
 */
public class Home {
    /**
     * Each list is null, not empty, when its key is missing, so check for null before looping.
     */
    @SerializedName("slider")
    @Expose
    private List<Slider> slider;
    @SerializedName("screen_items")
    @Expose
    private List<ScreenItem> screenItems;
    @SerializedName("news")
    @Expose
    private List<News> news;

    public List<Slider> getSlider() {
        return slider;
    }

    public List<ScreenItem> getScreenItems() {
        return screenItems;
    }

    public List<News> getNews() {
        return news;
    }
}
