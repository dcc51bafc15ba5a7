/*
 * Declares an abstract class with no members for subclasses to extend.
 */
package com.drarotix.qun.activity.onlineactivities;

public abstract class OnlineActivityBase {
}
