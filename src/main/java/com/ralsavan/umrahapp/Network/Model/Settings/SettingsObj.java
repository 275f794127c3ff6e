package com.ralsavan.umrahapp.Network.Model.Settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * App settings, kept in UserAuth between launches: the links the home tiles of the two companion
 * apps open.
 */
public class SettingsObj {
    /**
     * Either link is null when its key is absent from the settings answer.
     */
    @SerializedName("tanaqol_android_url")
    @Expose
    private String tanaqolAndroidUrl;
    @SerializedName("quran_android_url")
    @Expose
    private String quranAndroidUrl;

    public String getTanaqolAndroidUrl() {
        return tanaqolAndroidUrl;
    }

    public String getQuranAndroidUrl() {
        return quranAndroidUrl;
    }
}
