package com.drarotix.qun.activity.qun.selectsubject.model;

import java.util.ArrayList;

/**
 * Event posted when a material is selected or unselected as an evaluation source.
 */
public final class EvaluationSelectSourceFlag {

    /** the material's id */
    public String id;

    public boolean selected;

    /** the whole selection after the change */
    public ArrayList<String> selectedIds;
}
