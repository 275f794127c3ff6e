package com.ralsavan.umrahapp.Classes;

/**
 * One row of the drawer menu: a drawable resource id and the text shown beside it.
 */
public class MenuModel {
    public int icon;
    public String name;

    /**
     * Both values are kept as given; a null name is not checked.
     */
    public MenuModel(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
