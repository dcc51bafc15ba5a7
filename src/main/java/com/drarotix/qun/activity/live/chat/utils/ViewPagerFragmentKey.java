/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.drarotix.qun.activity.live.chat.utils;

public final class ViewPagerFragmentKey {}
