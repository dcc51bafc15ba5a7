/*
 * Abstract base type with no members, so it adds no behaviour of its own.
 */
package com.drarotix.qun.activity.weibolist.adapter;

public abstract class AbstractSendingItem {
}
