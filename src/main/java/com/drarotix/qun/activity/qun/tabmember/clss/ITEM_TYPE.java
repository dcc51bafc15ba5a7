/*
 * Declares an empty final class with no fields or methods.
 */
package com.drarotix.qun.activity.qun.tabmember.clss;

public final class ITEM_TYPE {
}
