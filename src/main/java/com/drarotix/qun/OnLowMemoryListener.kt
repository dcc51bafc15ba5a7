package com.drarotix.qun

/**
 * A marker with no methods.
 */
interface OnLowMemoryListener
