package com.drarotix.qun.utils;

/**
 * Has no members.
 */
public final class ValueUtil {
}
