package com.drarotix.qun.activity.punch.model;

/**
 * title is shown by section headers, while name, remindText and highlighted are shown by rows.
 */
public class PunchItem extends PunchBaseItem {
    public String  date;
    public String  name;
    public String  title;
    public String  remindText;
    public String  subtitle;
    public long    timestamp;
    public boolean highlighted;
    public int     status;
    /** A row's punch count and scene id; section rows carry sceneId -1. */
    public int     count;
    public long    sceneId;

}
