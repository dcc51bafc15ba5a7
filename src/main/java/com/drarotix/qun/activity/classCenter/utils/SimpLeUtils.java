package com.drarotix.qun.activity.classCenter.utils;

/**
 * Holds no members.
 */
public final class SimpLeUtils {
}
