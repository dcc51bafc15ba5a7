/*
 * Declares an empty final class with no fields or methods.
 */
package com.drarotix.qun.activity.chat.utils;

public final class HandlerConstant {
}
