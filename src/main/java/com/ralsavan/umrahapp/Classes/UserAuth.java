/*
 * Stores and reads the user session, app settings and a set of boolean feature flags through
 * SharePManger, using one static instance. The user, token, services message and settings objects
 * are turned into JSON by a shared Gson and saved as strings under fixed keys. Reading parses the
 * stored string back, so each getter builds a new object rather than returning a cached one. The
 * flags and the language code are stored as they are. initInstance must run before getInstance or
 * any accessor, because both the instance and the Gson are created only there.
 */
package com.ralsavan.umrahapp.Classes;

import android.content.Context;

import com.google.gson.Gson;
import com.ralsavan.umrahapp.Network.Model.Settings.SettingsObj;
import com.ralsavan.umrahapp.Network.Model.User.User;
import com.ralsavan.umrahapp.Network.Model.User.UserToken;

public class UserAuth {

    /**
     * Set only by initInstance; getInstance returns null until that has run.
     */
    private static UserAuth instance;
    /**
     * Shared by every JSON getter and setter; it is created in initInstance together with the
     * instance.
     */
    private static Gson gson;

    /**
     * Creates each object only when it is absent, so repeated calls keep the same instance and
     * Gson. The context argument is not used.
     */
    static void initInstance(Context context) {
        if (instance == null) {
            //providing the UserAuth as singleton
            instance = new UserAuth();
        }
        if (gson == null) {
            //providing an instance for gson
            gson = new Gson();
        }
    }

    public static UserAuth getInstance() {
        return instance;
    }

    /**
     * Parses the JSON stored under KEY_USER; Gson returns null when the stored string is null.
     */
    public User getUser() {
        return gson.fromJson(SharePManger.getDataString(Constants.KEY_USER), User.class);
    }
    public ServicesMsg getServicesMsg() {
        return gson.fromJson(SharePManger.getDataString(Constants.KEY_SERVICE_MSG), ServicesMsg.class);
    }

    public UserToken getUserToken() {
        return gson.fromJson(SharePManger.getDataString(Constants.KEY_USER_AUTH), UserToken.class);
    }
    public void setServicesMsg(ServicesMsg obj) {
        SharePManger.SetData(Constants.KEY_SERVICE_MSG, gson.toJson(obj));
    }
    public void setUser(User obj) {
        SharePManger.SetData(Constants.KEY_USER, gson.toJson(obj));
    }

    public void setUserToken(UserToken obj) {
        SharePManger.SetData(Constants.KEY_USER_AUTH, gson.toJson(obj));
    }

    /**
     * Writes null to the user, token and identity keys. The language, settings and feature flags
     * are left as they are.
     */
    public void signOutUser() {
        SharePManger.SetData(Constants.KEY_USER, null);
        SharePManger.SetData(Constants.KEY_USER_AUTH, null);
        SharePManger.SetData(Constants.KEY_USER_IDENTITY,null);
    }

    /**
     * Uses the literal key "setting" rather than a Constants key, so getSettings must read that
     * same string.
     */
    public void setSettings(SettingsObj obj) {
        SharePManger.SetData("setting", gson.toJson(obj));
    }

    public SettingsObj getSettings() {
        return gson.fromJson(SharePManger.getDataString("setting"), SettingsObj.class);
    }

    public String getLang() {
        return SharePManger.getDataString(Constants.KEY_LANG);
    }

    public void setLang(String var) {
        SharePManger.SetData(Constants.KEY_LANG, var);
    }

    public String getUserIdentity() {
        return SharePManger.getDataString(Constants.KEY_USER_IDENTITY);
    }
    /**
     * Each feature getter below defaults to false when its key has never been written.
     */
    public boolean getassembly_points() {
        return SharePManger.getDataBool(Constants.KEY_assembly_points, false);
    }
    public boolean getSupplication() {
        return SharePManger.getDataBool(Constants.KEY_supplications, false);
    }
    public boolean getentrances() {
        return SharePManger.getDataBool(Constants.KEY_entrances, false);
    }
    public boolean gettracks() {
        return SharePManger.getDataBool(Constants.KEY_tracks, false);
    }
    public boolean getcontact_with_sheikh() {
        return SharePManger.getDataBool(Constants.KEY_contact_with_sheikh, false);
    }
    public boolean getchapels() {
        return SharePManger.getDataBool(Constants.KEY_chapels, false);
    }
    public boolean getservices() {
        return SharePManger.getDataBool(Constants.KEY_services, false);
    }
    public boolean getvisit() {
        return SharePManger.getDataBool(Constants.KEY_visit, false);
    }
    public boolean getazkar_al_umrah() {
        return SharePManger.getDataBool(Constants.KEY_azkar_al_umrah, false);
    }

    public void setassembly_points(boolean on) {
        SharePManger.SetData(Constants.KEY_assembly_points, on);
    }
    public void setSupplication(boolean on) {
        SharePManger.SetData(Constants.KEY_supplications, on);
    }
    public void setentrances(boolean on) {
        SharePManger.SetData(Constants.KEY_entrances, on);
    }
    public void settracks(boolean on) {
        SharePManger.SetData(Constants.KEY_tracks, on);
    }
    public void setcontact_with_sheikh(boolean on) {
        SharePManger.SetData(Constants.KEY_contact_with_sheikh, on);
    }
    public void setchapels(boolean on) {
        SharePManger.SetData(Constants.KEY_chapels, on);
    }
    public void setservices(boolean on) {
        SharePManger.SetData(Constants.KEY_services, on);
    }
    public void setvisit(boolean on) {
        SharePManger.SetData(Constants.KEY_visit, on);
    }
    public void setazkar_al_umrah(boolean on) {
        SharePManger.SetData(Constants.KEY_azkar_al_umrah, on);
    }
    
    public void setUserIdentity(String var) {
        SharePManger.SetData(Constants.KEY_USER_IDENTITY, var);
    }
    /**
     * Reads the flag written by setLang(boolean), not the language code written by
     * setLang(String).
     */
    public boolean isSelLang() {
        return SharePManger.getDataBool(Constants.KEY_IS_lang,false);
    }
    public boolean isSelLangFirst() {
        return SharePManger.getDataBool(Constants.KEY_IS_lang_First,false);
    }

    public boolean isIntro() {
        return SharePManger.getDataBool(Constants.KEY_IS_INTRO,false);
    }
    public void setIntro(boolean var) {
        SharePManger.SetData(Constants.KEY_IS_INTRO, var);
    }
    public boolean isSkip() {
        return SharePManger.getDataBool(Constants.KEY_IS_SKIP,false);
    }
    public void setSkip(boolean var) {
        SharePManger.SetData(Constants.KEY_IS_SKIP, var);
    }
    /**
     * This boolean overload writes the KEY_IS_lang flag, while the String overload writes the
     * language code; ChangeLanguageDialog calls both.
     */
    public void setLang(boolean var) {
        SharePManger.SetData(Constants.KEY_IS_lang, var);
    }
    public void setLangFirst(boolean var) {
        SharePManger.SetData(Constants.KEY_IS_lang_First, var);
    }
    public void setNotificationOn(boolean var) {
        SharePManger.SetData(Constants.KEY_IS_NOTIFICATION, var);
    }
    /**
     * Unlike the other flags, this defaults to true, so notifications count as on until
     * setNotificationOn(false) is stored.
     */
    public boolean isNotificationOn() {
        return SharePManger.getDataBool(Constants.KEY_IS_NOTIFICATION,true);
    }
}
