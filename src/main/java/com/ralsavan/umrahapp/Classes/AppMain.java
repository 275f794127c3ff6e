package com.ralsavan.umrahapp.Classes;

import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;

/**
 * Application class: opens the Hawk store behind SharePManger, creates the UserAuth singleton and
 * applies the stored language before any screen starts.
 */
public class AppMain extends Application {

    private static AppMain instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Hawk must be built before the next two calls, because LocaleUtils reads and writes the
        // stored language through SharePManger.
        Hawk.init(this).build();
        UserAuth.initInstance(this);
        LocaleUtils.setLocale(this, LocaleUtils.getLanguage(this));
    }

    public static Context getContext() {
        return instance;
    }
}
