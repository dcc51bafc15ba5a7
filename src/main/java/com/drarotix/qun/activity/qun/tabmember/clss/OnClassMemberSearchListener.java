package com.drarotix.qun.activity.qun.tabmember.clss;

/**
 * Empty listener interface with no methods declared.
 */
public interface OnClassMemberSearchListener {
}
