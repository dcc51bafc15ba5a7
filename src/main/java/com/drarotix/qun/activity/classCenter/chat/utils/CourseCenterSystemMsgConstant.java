package com.drarotix.qun.activity.classCenter.chat.utils;

/**
 * 课程中心系统消息常量
 */

public final class CourseCenterSystemMsgConstant {
}
