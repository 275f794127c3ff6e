/*
 * Holds one entry as public fields: a key, an int icon, a name, an optional description and a show
 * flag.
 */
package com.ralsavan.umrahapp.Classes;

public class MainModel {
    public String key;
    public boolean isShow;
    public int icon ;
    public String des ;
    public String name;

    /**
     * This form leaves des null, so readers of des must handle a missing description.
     */
    public MainModel(boolean isShow,String key, int icon, String name) {
        this.key = key;
        this.icon = icon;
        this.name = name;
        this.isShow = isShow;
    }

    public MainModel(boolean isShow,String key, int icon, String name,String des) {
        this.key = key;
        this.icon = icon;
        this.name = name;
        this.des = des;
        this.isShow = isShow;

    }
}
