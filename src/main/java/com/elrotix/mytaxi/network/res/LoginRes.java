/*
 * Reply of login. Beside code and message, it returns iddriver and the profile fields login, name,
 * city and phone, the same keys sent in SignUpReq, plus typetrans, transport, color and number.
 */
package com.elrotix.mytaxi.network.res;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRes {

    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * An int, matching the type of the iddriver field in the take and cancel requests. It is 0
     * when the key is absent.
     */
    @SerializedName("iddriver")
    @Expose
    public int iddriver;
    @SerializedName("login")
    @Expose
    public String login;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("city")
    @Expose
    public String city;
    @SerializedName("typetrans")
    @Expose
    public String typetrans;
    @SerializedName("transport")
    @Expose
    public String transport;
    @SerializedName("color")
    @Expose
    public String color;
    @SerializedName("number")
    @Expose
    public String number;

}
