/*
 * Gson model of an API reply's error code and message; absent fields keep Integer.MIN_VALUE and an
 * empty message.
 */
package com.drarotix.productlibrary.net.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    @SerializedName("errcode")
    private int errcode = Integer.MIN_VALUE;

    @SerializedName(value = "msg", alternate = "errmsg")
    private String msg = "";

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }
}
