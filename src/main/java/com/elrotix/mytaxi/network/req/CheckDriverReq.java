/*
 * Request body for checkDriver with four string fields. With no getters, they are read only when
 * the body is serialized.
 */
package com.elrotix.mytaxi.network.req;

public class CheckDriverReq {
    private String login, name, city, phone;

    public CheckDriverReq(String login, String name, String city, String phone) {
        this.login = login;
        this.name = name;
        this.city = city;
        this.phone = phone;
    }
}
