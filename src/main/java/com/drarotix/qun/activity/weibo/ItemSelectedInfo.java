package com.drarotix.qun.activity.weibo;

/**
 * Has no members.
 */
public final class ItemSelectedInfo {
}
