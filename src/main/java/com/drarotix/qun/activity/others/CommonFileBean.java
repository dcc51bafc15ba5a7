/*
 * Holds one list row: display name, path and icon resource.
 */
package com.drarotix.qun.activity.others;

final class CommonFileBean {
    public int iconRes;
    public String name = "";
    public String path;
}
