/*
 * Request body for signUp with eight String fields, covering login and contact data and the
 * transport's type, name, color and number. Since every argument is a String, two swapped at a
 * call site still compile.
 */
package com.elrotix.mytaxi.network.req;

public class SignUpReq {
    private String login, name, city, phone, typetrans, transport, color, number;

    public SignUpReq(String login, String name, String city, String phone, String typetrans, String transport, String color, String number) {
        this.login = login;
        this.name = name;
        this.city = city;
        this.phone = phone;
        this.typetrans = typetrans;
        this.transport = transport;
        this.color = color;
        this.number = number;
    }
}
