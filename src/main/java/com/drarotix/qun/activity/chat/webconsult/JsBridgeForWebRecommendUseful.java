/*
 * Callback contract through which a bridge hands one int value to native code.
 */
package com.drarotix.qun.activity.chat.webconsult;

/**
 * 定义Web端js调用的方法接口
 */

public interface JsBridgeForWebRecommendUseful {
    void onUsefulValue(int val);
}
