package com.drarotix.qun.activity.qun.classroom;

/**
 * Holds no members.
 */
public final class PerformanceConstant {
}
