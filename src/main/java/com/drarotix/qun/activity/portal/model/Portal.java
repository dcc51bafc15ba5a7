/*
 * Holds one portal entry: its func key, a local title resource or title text, an icon URL or
 * drawable id, a selection flag, a sort position, a jump callback and the version, download and
 * package data used when an app must be installed. Equality is based on func alone, and sorting is
 * by position.
 */
package com.drarotix.qun.activity.portal.model;

import androidx.annotation.NonNull;

import com.drarotix.qun.activity.model.QunItem;
import com.drarotix.qun.activity.portal.PortalManager;

public class Portal implements Comparable<Portal> {
    public String func;// 模块标识:用来唯一区分模块类型
    public int titleId;//本地id
    public String title;//用于云APP的标题
    public boolean isfixed;
    public String icon;
    public int iconResId;
    public boolean isSelect;
    public QunItem qunItem;
    public String open_url;

    public int position;

    public PortalManager.JumpActivity jump;

    public boolean isDownloading;

    public String version;
    public String download;

    public String package_name;

    /**
     * Two portals are equal when their func strings match; a non-Portal argument, or a null func
     * on the other portal (the exception is caught), gives false.
     */
    @Override
    public boolean equals(Object o) {
        try {
            if (o instanceof Portal) {
                return ((Portal)o).func.equals(this.func);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sorts ascending by position, so an entry at 3 comes before one at 10.
     */
    @Override
    public int compareTo(@NonNull Portal another) {
        return this.position - another.position;
    }
}
