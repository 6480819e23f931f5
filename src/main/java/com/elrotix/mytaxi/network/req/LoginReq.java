/*
 * Holds the login and password pair, set once in the constructor.
 */
package com.elrotix.mytaxi.network.req;

public class LoginReq {
    private String login, password;

    public LoginReq(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
