/*
 * Single-method callback that receives a request's result object, type and success flag.
 */
package com.ralsavan.umrahapp.Network.Api;

public interface DCallBack {
    void Result(Object mObject, String mType, boolean IsSucceed);
}
