/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.drarotix.qun.activity.notify;

public abstract class NoticeTypeMarker {}
