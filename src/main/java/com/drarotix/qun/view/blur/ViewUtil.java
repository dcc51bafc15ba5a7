/*
 * Final class with no members.
 */
package com.drarotix.qun.view.blur;

public final class ViewUtil {
}
