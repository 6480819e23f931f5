/*
 * Request body for feedback, holding a phone string and a txt string.
 */
package com.elrotix.mytaxi.network.req;

public class FeedbackReq {
    private String phone, txt;

    public FeedbackReq(String phone, String txt) {
        this.phone = phone;
        this.txt = txt;
    }
}
