package com.drarotix.qun.datadefine;

/**
 * One row of the group lists on the groups tab: the stored group JSON, its ids, the team it
 * belongs to, and the flags that decide where and how it is shown.
 */
public class QunShowInfo {
    public long id;
    public long qunId;
    public String json;
    /** Name of the user-defined team that holds the group. */
    public String belong;
    public boolean school;
    /** Name of the team the group is in, handed to the team editor. */
    public String inGroup;

    public boolean isTop;
    public boolean isSelected;
    public boolean isClass;
    public boolean isCourse;
    public boolean isSystem;
    public boolean isFamily;
    public boolean isArchived;
    public boolean isArchiveHint;
    public boolean isGraduated;
    public boolean isLocal;
    public boolean isMyClass;
    public boolean isMyCourse;
    public boolean isMyQun;
    public boolean isClassEnd;

    /** The Archived heading's entry (isArchived), which opens the archived groups. */
    public boolean isDocumented() {
        return isArchived;
    }
    public boolean disabled;
}
