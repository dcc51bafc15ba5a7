/*
 * Adds UI type 200, outside every code defined in ItemBase.
 */
package com.drarotix.qun.activity.classCenter.model;

public final class OrganizationItemBase extends ItemBase {
    public static final int UI_TYPE_COURSE_NEW = 200;

    public OrganizationItemBase() {
    }
}
