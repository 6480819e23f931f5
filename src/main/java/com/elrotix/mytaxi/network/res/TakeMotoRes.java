/*
 * Reply of takeMoto. It holds code and message, the order's city, phone and id under cityorder,
 * phoneorder and idorder, iddriver, the moto trip fields also found in GetMotoListRes.Order, and
 * minutes.
 */
package com.elrotix.mytaxi.network.res;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TakeMotoRes {

    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("message")
    @Expose
    public String message;

    /**
     * City and phone come under cityorder and phoneorder, not city and phone as in
     * GetMotoListRes.Order, so copying between the two types must map them by hand.
     */
    @SerializedName("cityorder")
    @Expose
    public String cityorder;

    @SerializedName("phoneorder")
    @Expose
    public String phoneorder;

    @SerializedName("idorder")
    @Expose
    public int idorder;

    @SerializedName("iddriver")
    @Expose
    public int iddriver;

    @SerializedName("fromname")
    @Expose
    public String fromname;
    @SerializedName("fromx")
    @Expose
    public float fromx;
    @SerializedName("fromy")
    @Expose
    public float fromy;
    @SerializedName("toname")
    @Expose
    public String toname;
    @SerializedName("tox")
    @Expose
    public float tox;
    @SerializedName("toy")
    @Expose
    public float toy;
    @SerializedName("whenride")
    @Expose
    public String whenride;
    @SerializedName("sum")
    @Expose
    public int sum;
    @SerializedName("km")
    @Expose
    public float km;
    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("daynight")
    @Expose
    public int daynight;
    @SerializedName("back")
    @Expose
    public int back;
    @SerializedName("backname")
    @Expose
    public String backname;
    @SerializedName("turbo")
    @Expose
    public int turbo;
    @SerializedName("turboname")
    @Expose
    public String turboname;
    @SerializedName("gender")
    @Expose
    public String gender;
    /**
     * weight and height are ints, so a fractional value in the reply makes Gson fail the parse
     * rather than round.
     */
    @SerializedName("weight")
    @Expose
    public int weight;
    @SerializedName("height")
    @Expose
    public int height;
    @SerializedName("helmet")
    @Expose
    public String helmet;
    /**
     * minutes is also a field of TakeMotoReq and CancelOrderReq. It is 0 if the reply omits it.
     */
    @SerializedName("minutes")
    @Expose
    public int minutes;
}
