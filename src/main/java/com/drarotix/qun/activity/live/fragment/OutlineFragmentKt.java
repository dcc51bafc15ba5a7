package com.drarotix.qun.activity.live.fragment;

/**
 * Empty final holder class.
 */
public final class OutlineFragmentKt {
}
