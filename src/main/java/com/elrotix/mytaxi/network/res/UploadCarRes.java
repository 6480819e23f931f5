/*
 * Gson fills these public fields from a JSON answer's code, message, idorder and statuscode keys,
 * as the @SerializedName names give them.
 */
package com.elrotix.mytaxi.network.res;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadCarRes {

    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("idorder")
    @Expose
    public int idorder;
    @SerializedName("statuscode")
    @Expose
    public int statuscode;

}
