/*
 * Declares an empty abstract base type with no fields or methods of its own.
 */
package com.drarotix.qun.activity.qun.curriculum;

public abstract class CurriculumBase {
}
