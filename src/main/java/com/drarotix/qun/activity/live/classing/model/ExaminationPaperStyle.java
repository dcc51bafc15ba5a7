/*
 * Mutable list-row state for an exam paper: view type and selection.
 */
package com.drarotix.qun.activity.live.classing.model;

public final class ExaminationPaperStyle {

    public int viewType = 1;

    public boolean selected;

}
