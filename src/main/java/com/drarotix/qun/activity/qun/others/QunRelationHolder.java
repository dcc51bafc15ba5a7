/*
 * Declares an empty abstract class with no members.
 */
package com.drarotix.qun.activity.qun.others;

public abstract class QunRelationHolder {
}
