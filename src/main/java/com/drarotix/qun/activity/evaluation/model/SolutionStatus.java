/*
 * Scopes the Value marker annotation that Solution puts on its status field.
 */
package com.drarotix.qun.activity.evaluation.model;

public final class SolutionStatus {

    public @interface Value {
    }
}
