/*
 * Declares an empty abstract base type; subclasses inherit no members from it.
 */
package com.drarotix.qun.activity.qun.curriculum;

public abstract class CurriculumItemBase {
}
