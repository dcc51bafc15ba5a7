package com.drarotix.qun.activity.messageservice.servicefill;

/**
 * Declares no callbacks, so implementers handle nothing.
 */
public interface TimeSelectedListener {
}
