/*
 * Detail page state that adds no fields; only its type sets it apart from the base.
 */
package com.drarotix.qun.activity.qun.classroom.model;

public final class DetailEvaluationEditPageEntity extends BaseDetailPageEntity {
}
