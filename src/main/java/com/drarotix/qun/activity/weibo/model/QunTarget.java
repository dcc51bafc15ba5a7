/*
 * Empty final class with no fields or methods.
 */
package com.drarotix.qun.activity.weibo.model;

public final class QunTarget {
}
