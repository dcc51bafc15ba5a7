/*
 * Row data for SelectPortAdapter: viewType picks the layout and behavior, and selectable 1 makes
 * taps ignored.
 */
package com.drarotix.qun.create.schoolnode.data;

public final class ItemData {
    public int viewType;
    public int selectable;
    public String code;
    public String name;
    public String type;
    public String snId;
    public String countyCode;
}
