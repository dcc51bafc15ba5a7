/*
 * Detail page state that adds only a page title to the inherited base fields.
 */
package com.drarotix.qun.activity.qun.classroom.model;

public final class DetailCreatePageEntity extends BaseDetailPageEntity {
   public String pageTitle;
}
