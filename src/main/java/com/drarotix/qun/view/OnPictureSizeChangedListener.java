package com.drarotix.qun.view;

/**
 * Declares no members, so an implementing class gains no behavior.
 */
public interface OnPictureSizeChangedListener {
}
