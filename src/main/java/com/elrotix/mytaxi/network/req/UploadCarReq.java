/*
 * Request body for uploadCar describing one trip: city, phone, start and end names with x/y
 * coordinates, ride time, daynight, back and backname, zoo and zooname, distance and sum. The same
 * keys come back in GetCarListRes.Order and TakeCarRes.
 */
package com.elrotix.mytaxi.network.req;

public class UploadCarReq {
    private String city, phone, fromname, toname, whenride, backname, zooname;
    private float fromx, fromy, tox, toy, km;
    private int daynight, back, zoo, sum;

    /**
     * Names and coordinates are interleaved here, unlike the field declarations. Adjacent floats
     * and ints mean that passing fromy for fromx or back for zoo compiles without error.
     */
    public UploadCarReq(String city, String phone, String fromname, float fromx, float fromy, String toname, float tox, float toy, String whenride, int daynight, int back, String backname, int zoo, String zooname, float km, int sum) {
        this.city = city;
        this.phone = phone;
        this.fromname = fromname;
        this.fromx = fromx;
        this.fromy = fromy;
        this.toname = toname;
        this.tox = tox;
        this.toy = toy;
        this.whenride = whenride;
        this.daynight = daynight;
        this.back = back;
        this.backname = backname;
        this.zoo = zoo;
        this.zooname = zooname;
        this.km = km;
        this.sum = sum;
    }
}
