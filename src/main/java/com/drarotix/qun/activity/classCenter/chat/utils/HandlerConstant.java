package com.drarotix.qun.activity.classCenter.chat.utils;

/**
 * handler 事件编号
 */
public final class HandlerConstant {
}
