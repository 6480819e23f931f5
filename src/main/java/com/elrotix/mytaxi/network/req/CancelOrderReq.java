/*
 * Request body for cancelOrder: a transport type plus order, status, driver and minutes ints,
 * fixed at construction with no getters.
 */
package com.elrotix.mytaxi.network.req;

public class CancelOrderReq {
    private String typetrans;
    private int idorder, status, iddriver, minutes;

    public CancelOrderReq(String typetrans, int idorder, int status, int iddriver, int minutes) {
        this.typetrans = typetrans;
        this.idorder = idorder;
        this.status = status;
        this.iddriver = iddriver;
        this.minutes = minutes;
    }
}
