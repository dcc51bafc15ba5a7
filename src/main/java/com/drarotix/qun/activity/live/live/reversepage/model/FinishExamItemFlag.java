/*
 * Declares an empty final class with no fields or methods.
 */
package com.drarotix.qun.activity.live.live.reversepage.model;

public final class FinishExamItemFlag {
}
