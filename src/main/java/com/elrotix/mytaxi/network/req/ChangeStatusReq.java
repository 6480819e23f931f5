/*
 * Request body for changeStatus: a transport type, an id and the new statuscode, all set once in
 * the constructor.
 */
package com.elrotix.mytaxi.network.req;

public class ChangeStatusReq {
    private String typetrans;
    private int id, statuscode;

    public ChangeStatusReq(String typetrans, int id, int statuscode) {
        this.typetrans = typetrans;
        this.id = id;
        this.statuscode = statuscode;
    }
}
