/*
 * Error code and message pair. errcode is an Integer, so it can be null.
 */
package com.drarotix.qun.pojo;

public final class CodeMsg {
    public Integer errcode;
    public String msg;
}
