/*
 * Single-method callback; the verify screens finish themselves from onEntered.
 */
package com.drarotix.qun.activity.qun.aplyforjoinqun;

/**
 * 进入班群后的回调
 */
public interface IEnterQunListener {
    void onEntered();
}
