package com.ralsavan.umrahapp.Classes;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the chosen language code ("ar" or "en") under Constants.KEY_LANG, the key that
 * UserAuth.getLang reads too, and applies it to a context's resources.
 */
public class LocaleUtils {

    /**
     * Stores the language, mirrors it in Constants.LANGUAGE and makes it the locale of the
     * context's resources and the JVM default, so text and layout direction follow it.
     */
    public static void setLocale(Context context, String lang) {
        // The language is stored first, so the next launch applies the same one through
        // AppMain.onCreate.
        SharePManger.SetData(Constants.KEY_LANG, lang);
        Constants.LANGUAGE = lang;

        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // This works on a copy, so the resources change only through updateConfiguration.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * The stored language, or Arabic when none has been chosen yet.
     */
    public static String getLanguage(Context context) {
        String lang = SharePManger.getDataString(Constants.KEY_LANG);
        // Both null and "" count as not chosen.
        return lang != null && !lang.equals("") ? lang : "ar";
    }
}
