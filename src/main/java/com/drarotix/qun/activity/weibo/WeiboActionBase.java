/*
 * Empty abstract class with no fields or methods; it only declares a type.
 */
package com.drarotix.qun.activity.weibo;

public abstract class WeiboActionBase {
}
