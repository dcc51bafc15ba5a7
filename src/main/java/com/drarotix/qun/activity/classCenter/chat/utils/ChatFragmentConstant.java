package com.drarotix.qun.activity.classCenter.chat.utils;

/**
 * 消息界面用常量
 */
public final class ChatFragmentConstant {
}
