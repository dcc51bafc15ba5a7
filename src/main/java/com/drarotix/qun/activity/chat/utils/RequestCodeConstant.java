/*
 * Declares an empty final class that holds no members.
 */
package com.drarotix.qun.activity.chat.utils;

public final class RequestCodeConstant {
}
