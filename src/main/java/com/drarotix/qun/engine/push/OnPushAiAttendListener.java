package com.drarotix.qun.engine.push;

/**
 * Declares no methods, so implementing it adds no behaviour.
 */
public interface OnPushAiAttendListener {
}
