/*
 * Empty final class with no members beyond its implicit public no-argument constructor.
 */
package com.drarotix.qun.activity.weibo.model;

public final class FromActivity {
}
