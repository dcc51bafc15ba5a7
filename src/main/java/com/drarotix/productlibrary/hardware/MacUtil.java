/*
 * A final class with no members, so it offers nothing to call.
 */
package com.drarotix.productlibrary.hardware;

public final class MacUtil {
}
