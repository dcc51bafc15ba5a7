package com.drarotix.qun.activity.classCenter.chat.utils;

/**
 * 请求码编号
 */
public final class RequestCodeConstant {
}
