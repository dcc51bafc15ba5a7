/*
 * Declares an empty, non-final class with no fields or methods.
 */
package com.drarotix.qun.utils;

public class CheckHasDialogUtil {
}
