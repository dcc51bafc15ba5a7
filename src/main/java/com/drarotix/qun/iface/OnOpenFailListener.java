/*
 * Two callbacks: a failure carrying a long value, or plain success.
 */
package com.drarotix.qun.iface;

public interface OnOpenFailListener {
    void openFail(long num);
    void openSuccess();
}
