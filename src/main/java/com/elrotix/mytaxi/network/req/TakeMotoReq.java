/*
 * Request body for takeMoto with four ints. It has the same shape as TakeCarReq, and only the
 * endpoint differs.
 */
package com.elrotix.mytaxi.network.req;

public class TakeMotoReq {
    private int idorder, status, iddriver, minutes;

    public TakeMotoReq(int idorder, int status, int iddriver, int minutes) {
        this.idorder = idorder;
        this.status = status;
        this.iddriver = iddriver;
        this.minutes = minutes;
    }
}
