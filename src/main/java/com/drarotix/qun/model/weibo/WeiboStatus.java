/*
 * Integer constants for post status: 1 means normal, 0 means fully deleted, and each negative
 * value names who deleted the post.
 */
package com.drarotix.qun.model.weibo;

public final class WeiboStatus {
    public static final int WEIBO_STATUS_NORMAL = 1;//正常
    public static final int DELETED_COMPLETELY = 0;//被完全删除
    public static final int DELETED_BY_SELF = -1;//被自己删除
    public static final int DELETED_BY_EDITOR = -2;//被编辑人删除
    public static final int DELETED_BY_QUN_MANAGER = -3;//被群管员工删除
    public static final int DELETED_BY_WEIBO_AUTHOR = -4;//被微博作者删除
}
