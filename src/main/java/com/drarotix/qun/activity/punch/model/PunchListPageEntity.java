/*
 * Groups the state of the punch list screen; PunchListAdapter keeps its items list and sets its
 * one click listener on both sections and items.
 */
package com.drarotix.qun.activity.punch.model;

import android.view.View;

import com.drarotix.qun.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PunchListPageEntity {
    public BaseActivity                    activity;
    public boolean                         editable;
    /** Only the first request of the screen takes the loading lock. */
    public boolean                         firstLoad;
    public PunchItem                       selectedItem;
    /**
     * Starts as an empty list that the adapter shares, so it can be counted before loading.
     */
    public List<PunchItem>                 items      = new ArrayList<>();
    public View.OnClickListener            itemClickListener;
}
