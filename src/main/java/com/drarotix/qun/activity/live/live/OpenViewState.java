/*
 * Lists three view states, OPEN, DISABLE and HIDE, with no extra behaviour.
 */
package com.drarotix.qun.activity.live.live;

public enum OpenViewState {
    OPEN, DISABLE, HIDE;
}
