/*
 * Mutable per-question row state: layout type, live-used marker and selection flag.
 */
package com.drarotix.qun.activity.live.classing.model;

public final class ExaminationItemStyle {

    public int viewType = 1;

    public boolean liveUsed;

    public boolean selected;

}
