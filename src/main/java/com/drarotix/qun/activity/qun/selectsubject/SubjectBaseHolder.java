/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.drarotix.qun.activity.qun.selectsubject;

public abstract class SubjectBaseHolder {
}
