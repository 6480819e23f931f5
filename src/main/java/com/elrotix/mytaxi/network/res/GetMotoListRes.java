/*
 * Reply of getMotoList. The orders array is bound into Order objects with the trip fields of
 * GetCarListRes.Order, but with turbo, turboname, gender, weight, height and helmet in place of
 * zoo and zooname. A missing orders key leaves the list null, and an empty array gives an empty
 * list.
 */
package com.elrotix.mytaxi.network.res;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMotoListRes {

    @SerializedName("orders")
    @Expose
    public List<Order> orders;

    /**
     * id is declared last here. Gson matches by key name, so declaration order does not affect
     * parsing.
     */
    public class Order {

        @SerializedName("city")
        @Expose
        public String city;
        @SerializedName("phone")
        @Expose
        public String phone;
        @SerializedName("fromname")
        @Expose
        public String fromname;
        /**
         * Coordinates are floats with about seven significant digits, so a value with two integer
         * digits keeps only about five decimals.
         */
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
         * weight and height are ints, so a reply value with a fraction such as 72.5 makes Gson
         * fail the parse rather than round.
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
        @SerializedName("id")
        @Expose
        public int id;
    }
}
