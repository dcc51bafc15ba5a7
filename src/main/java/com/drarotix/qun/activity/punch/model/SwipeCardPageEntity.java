package com.drarotix.qun.activity.punch.model;

import android.view.View;

import com.drarotix.qun.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state for the swipe-card list; the adapter reads the items, the listener and the
 * selectable flag.
 */
public class SwipeCardPageEntity {

    public BaseActivity                    activity;
    public long                            qunId;
    public long                            startTime;
    public String                          title;
    public String                          qunName;
    public String                          subject;
    public String                          schoolName;
    public String                          startDate;
    public String                          endDate;
    public int                             pageIndex;
    public int                             total;
    public String                          remark;
    public boolean                         selectable;
    /**
     * Starts visible, unlike the other flags, which start false.
     */
    public boolean                         visible    = true;
    /**
     * Starts empty, never null; the adapter holds this same list.
     */
    public List<SwipeCardItem>             items      = new ArrayList<>();
    public View.OnClickListener            itemClickListener;
    /**
     * The day and scene whose records are listed (the keys PunchListActivity hands over), the scene
     * the records are moved to, the number of selected rows, and the labels of the two batch buttons
     * (the "target" ones are formats for the selected count).
     */
    public boolean                         firstLoad;
    public String                          date;
    public String                          dateText;
    public long                            sceneId;
    public String                          sceneName;
    public long                            targetSceneId;
    public int                             selectedCount;
    public String                          removeAllLabel;
    public String                          removeTargetLabel;
    public String                          modifyAllLabel;
    public String                          modifyTargetLabel;

    /**
     * The adapter reads this on every bind, so a change takes effect after the next notify.
     */
    public boolean isSelectable() {
        return selectable;
    }
}
