/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.drarotix.qun.activity.qun.evaluation.material;

public abstract class MaterialEvaluationBase {
}
