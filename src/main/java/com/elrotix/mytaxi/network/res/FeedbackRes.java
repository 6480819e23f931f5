/*
 * Reply of feedback, binding code and message. A missing key leaves 0 or null.
 */
package com.elrotix.mytaxi.network.res;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackRes {
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("message")
    @Expose
    public String message;
}
