/*
 * Declares an empty final model class with no fields or methods.
 */
package com.drarotix.qun.activity.classCenter.organization.orgcategorise.model;

public final class GradeData {
}
