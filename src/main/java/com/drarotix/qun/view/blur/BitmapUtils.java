/*
 * Declares an empty final class with no members.
 */
package com.drarotix.qun.view.blur;

public final class BitmapUtils {
}
