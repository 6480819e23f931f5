/*
 * Reply of getStatus: a text status and a numeric statuscode, the name, phone, transport, color
 * and number strings, and minutes. Absent keys leave strings null and ints 0.
 */
package com.elrotix.mytaxi.network.res;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetStatusRes {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("statuscode")
    @Expose
    public int statuscode;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("transport")
    @Expose
    public String transport;
    @SerializedName("color")
    @Expose
    public String color;
    @SerializedName("number")
    @Expose
    public String number;
    @SerializedName("minutes")
    @Expose
    public int minutes;

}
