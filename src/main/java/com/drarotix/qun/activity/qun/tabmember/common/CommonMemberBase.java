/*
 * Empty abstract base type with no members or behavior of its own.
 */
package com.drarotix.qun.activity.qun.tabmember.common;

public abstract class CommonMemberBase {
}
