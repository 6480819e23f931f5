/*
 * Request body for uploadMoto. It shares the trip fields of UploadCarReq, replaces zoo and zooname
 * with turbo and turboname, and adds gender, weight, height and helmet, keys that
 * GetMotoListRes.Order and TakeMotoRes read back.
 */
package com.elrotix.mytaxi.network.req;

public class UploadMotoReq {
    private String city, phone, fromname, toname, whenride, backname, turboname, gender, helmet;
    private float fromx, fromy, tox, toy, km;
    private int daynight, back, turbo, weight, height, sum;

    /**
     * Twenty arguments of mixed types. weight and height are adjacent ints, and gender and helmet
     * are Strings, so swapping either pair at a call site compiles silently.
     */
    public UploadMotoReq(String city, String phone, String fromname, float fromx, float fromy, String toname, float tox, float toy, String whenride, int daynight, int back, String backname, int turbo, String turboname, String gender, int weight, int height, String helmet, float km, int sum) {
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
        this.turbo = turbo;
        this.turboname = turboname;
        this.gender = gender;
        this.weight = weight;
        this.height = height;
        this.helmet = helmet;
        this.km = km;
        this.sum = sum;
    }
}
