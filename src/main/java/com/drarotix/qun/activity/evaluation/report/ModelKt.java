/*
 * An empty final class with no fields or methods in this package.
 */
package com.drarotix.qun.activity.evaluation.report;

public final class ModelKt {
}
