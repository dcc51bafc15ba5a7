/*
 * Declares an empty class with no fields or methods.
 */
package com.drarotix.qun.activity.live.interact.util;

public class InteractStatusConstant {
}
