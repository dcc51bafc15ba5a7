/*
 * Declares an empty abstract base type with no state and no methods.
 */
package com.drarotix.qun.activity.qun.curriculum;

public abstract class CurriculumSlotBase {
}
