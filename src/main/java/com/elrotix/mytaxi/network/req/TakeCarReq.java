/*
 * Request body for takeCar with four ints. It has the same shape as TakeMotoReq, and only the
 * endpoint differs.
 */
package com.elrotix.mytaxi.network.req;

public class TakeCarReq {
    private int idorder, status, iddriver, minutes;

    public TakeCarReq(int idorder, int status, int iddriver, int minutes) {
        this.idorder = idorder;
        this.status = status;
        this.iddriver = iddriver;
        this.minutes = minutes;
    }
}
