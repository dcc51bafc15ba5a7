/*
 * A listener interface with no methods, so implementing it adds no behaviour.
 */
package com.drarotix.qun.activity.live.chat.autoscroll;

public interface OnPlayListener {}
