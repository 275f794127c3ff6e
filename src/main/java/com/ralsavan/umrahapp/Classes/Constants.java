/*
 * Holds app-wide values as static fields: backend base URLs, default language, currency and
 * country code, and a set of string keys, timeouts and a version number. Fields not marked final,
 * such as LANGUAGE, Currency and COUNTRY_CODE, can be reassigned while the app runs, and any code
 * that reads them afterwards gets the new value.
 */
package com.ralsavan.umrahapp.Classes;

public class Constants {
    public static final String BASE_URL_ONE = "https://main-api.example/";

    /**
     * These two share a host and differ only in the version path segment; like BASE_URL_ONE, both
     * end with a slash.
     */
    public static final String BASE_URL_TWO = "https://content-api.example/api/v1/";
    public static final String BASE_URL_TWO_2 = "https://content-api.example/api/v2/";
    /**
     * The spinner adapters compare this with "ar" each time they build a view, so it must be
     * non-null then. "ar" right-aligns their text and places the arrow on the left, while any
     * other value does the reverse.
     */
    public static String LANGUAGE = "ar";
    public static String Currency = "SAR";
    public static String COUNTRY_CODE = "+966";

    public static String KEY_DATA = "Data";

    public static String DEVICE_TYPE = "android";
    public static String KEY_IS_INTRO = "is_intro";
    public static String KEY_IS_SKIP = "is_skip";
    public static String KEY_IS_lang = "is_lang";
    public static String KEY_IS_lang_First = "is_lang_first";
    public static String KEY_IS_NOTIFICATION = "is_notification";
    public static String KEY_LANG = "lang";
    public static String KEY_ABOUT = "about";
    public static String KEY_USER = "user";
    public static String KEY_USER_AUTH = "user_auth";
    public static String KEY_COUNTRY = "country";
    public static String KEY_SERVICE_MSG = "services_msg";
    public static final String KEY_TERMS = "terms";
    public static final String KEY_SETTING = "setting";
    public static final String KEY_PRIVACY_POLICY = "privacy";
    public static String KEY_COURSE_DATA = "CourseData";
    public static String KEY_USER_IDENTITY = "user_Identity";
    public static int SHORT_TIME_OUT = 300;
    public static int LONG_TIME_OUT = 300;
    public static double versionNameDouble = 1.04;
    public static final String FAIL = "fail";
    public static String KEY_PLACE = "place";

    public static String KEY_services = "services";
    public static String KEY_tracks = "tracks";
    public static String KEY_azkar_al_umrah = "azkar_al_umrah";
    public static String KEY_supplications = "supplications";
    public static String KEY_contact_with_sheikh = "contact_with_sheikh";
    public static String KEY_assembly_points = "assembly_points";
    public static String KEY_chapels = "chapels";
    public static String KEY_entrances = "entrances";
    public static String KEY_visit = "visit";

}
