/*
 * Declares an empty final utility class with no fields or methods.
 */
package com.drarotix.qun.utils;

public final class CalendarUtil {
}
