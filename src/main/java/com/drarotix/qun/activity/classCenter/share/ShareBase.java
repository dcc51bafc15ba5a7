/*
 * Abstract base type for share helpers; it declares no members.
 */
package com.drarotix.qun.activity.classCenter.share;

public abstract class ShareBase {
}
