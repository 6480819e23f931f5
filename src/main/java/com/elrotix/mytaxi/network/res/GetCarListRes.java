/*
 * Reply of getCarList. Gson binds the orders array into a list of Order, each one trip with its
 * id, city, phone, start and end names and coordinates, ride time, sum, distance, status, and
 * daynight, back and zoo values. orders is null when the key is absent and empty for an empty
 * array.
 */
package com.elrotix.mytaxi.network.res;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCarListRes {

    @SerializedName("orders")
    @Expose
    public List<Order> orders;

    /**
     * The keys match those sent in UploadCarReq, plus id and status, which the request does not
     * carry.
     */
    public class Order {

        @SerializedName("id")
        @Expose
        public int id;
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
        /**
         * sum is an int, so a reply value like 150.5 makes Gson throw instead of rounding, and the
         * whole reply fails to parse.
         */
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
        @SerializedName("zoo")
        @Expose
        public int zoo;
        @SerializedName("zooname")
        @Expose
        public String zooname;
    }
}
