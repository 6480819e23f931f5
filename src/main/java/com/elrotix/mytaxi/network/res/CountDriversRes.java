/*
 * Reply of countDrivers. count stays 0 if the reply lacks that key.
 */
package com.elrotix.mytaxi.network.res;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountDriversRes {
    @SerializedName("count")
    @Expose
    public int count;
}
