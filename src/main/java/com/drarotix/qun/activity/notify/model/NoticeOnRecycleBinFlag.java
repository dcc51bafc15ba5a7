/*
 * Plain holder pairing an integer type with a long timestamp.
 */
package com.drarotix.qun.activity.notify.model;

public final class NoticeOnRecycleBinFlag {
    public int type;
    public long timestamp;
}
