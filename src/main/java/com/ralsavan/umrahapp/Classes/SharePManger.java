/*
 * Static wrappers over Hawk storage: the SetData overloads store a value under a key, and the
 * typed getters return that value, or a default when the key is absent. The getters cast the
 * stored object, so a key must be read with the type it was written with.
 */
package com.ralsavan.umrahapp.Classes;

import com.orhanobut.hawk.Hawk;

public class SharePManger {
    public static void  SetData(String key,String value){
        Hawk.put(key,value);
    }
    public static void  SetData(String key,int value){
        Hawk.put(key,value);
    }
    public static void  SetData(String key,float value){
        Hawk.put(key,value);
    }
    public static void  SetData(String key,boolean value){
        Hawk.put(key,value);
    }



    public static String getDataString(String key) {
        String value=null;
        if(Hawk.contains(key)){
            // toString turns any stored type into text; for example, a stored int 5 comes back as
            // "5".
            value =Hawk.get(key).toString();
        }
        return value;
    }
    public static int getDataInt(String key) {
        int value=0;
        if(Hawk.contains(key)){
            // An absent key gives 0; a value stored under another type, such as a float, makes
            // this cast throw ClassCastException.
            value =(int) Hawk.get(key);
        }
        return value;
    }

    public static float getDataFloat(String key) {
        float value=0;
        if(Hawk.contains(key)){
            value =(float) Hawk.get(key);
        }
        return value;
    }
    public static boolean getDataBool(String key) {
        boolean value=false;
        if(Hawk.contains(key)){
            value =(boolean) Hawk.get(key);
        }
        return value;
    }

    /**
     * defValue applies only while the key is absent; for example, getDataBool("k", true) returns
     * true until "k" is stored.
     */
    public static boolean getDataBool(String key,boolean defValue) {
        boolean value=defValue;
        if(Hawk.contains(key)){
            value =(boolean) Hawk.get(key);
        }
        return value;
    }





}
