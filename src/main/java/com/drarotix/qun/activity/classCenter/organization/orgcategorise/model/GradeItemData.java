/*
 * Plain holder pairing a grade identifier with its display name.
 */
package com.drarotix.qun.activity.classCenter.organization.orgcategorise.model;

public final class GradeItemData {
    public String gradeId;
    public String gradeName;
}
