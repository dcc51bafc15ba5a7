package com.drarotix.qun.activity.live.utils;

/**
 * It has no members and cannot be subclassed.
 */
public final class VideoCourseUtils {
}
