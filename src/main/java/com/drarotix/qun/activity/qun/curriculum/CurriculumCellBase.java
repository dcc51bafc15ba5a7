/*
 * Declares an empty abstract base type that adds no members or behavior.
 */
package com.drarotix.qun.activity.qun.curriculum;

public abstract class CurriculumCellBase {
}
