/*
 * Empty abstract class with no members; it only declares a type.
 */
package com.drarotix.qun.activity.weibolist;

public abstract class WeiboListMarkerB {
}
