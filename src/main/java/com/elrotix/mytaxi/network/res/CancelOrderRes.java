/*
 * Reply of cancelOrder. Gson fills code and message from the keys of the same names, and an absent
 * key leaves 0 or null.
 */
package com.elrotix.mytaxi.network.res;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelOrderRes {

    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("message")
    @Expose
    public String message;

}
