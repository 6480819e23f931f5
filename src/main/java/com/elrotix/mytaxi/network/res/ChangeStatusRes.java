/*
 * Reply of changeStatus with a numeric code and a message. Absent keys leave code at 0 and message
 * null.
 */
package com.elrotix.mytaxi.network.res;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeStatusRes {

    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("message")
    @Expose
    public String message;

}
