package com.drarotix.qun.activity.qun.signal;

/**
 * Empty abstract base type.
 */
public abstract class SignalBase {}
