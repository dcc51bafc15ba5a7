package com.drarotix.qun.datadefine;

/**
 * Holds only a public, mutable name.
 */
public final class TimeDataItemData {
    public String name;
}
