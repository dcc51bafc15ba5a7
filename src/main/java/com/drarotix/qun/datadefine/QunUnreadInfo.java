package com.drarotix.qun.datadefine;

/**
 * Holds no fields or methods.
 */
public final class QunUnreadInfo {
}
