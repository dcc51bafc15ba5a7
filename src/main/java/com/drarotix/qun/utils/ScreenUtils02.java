/*
 * Declares a final class with no members and no behaviour.
 */
package com.drarotix.qun.utils;

public final class ScreenUtils02 {
}
