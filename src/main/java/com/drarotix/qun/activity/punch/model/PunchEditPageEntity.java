/*
 * Groups the state of the scene edit screen; PunchEditListAdapter reads its items list and its
 * three listeners (top-bar click, row click and row long-click) when it builds rows.
 */
package com.drarotix.qun.activity.punch.model;

import android.view.View;

import com.drarotix.qun.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PunchEditPageEntity {
    public BaseActivity                    activity;
    public long                            updateTime;
    public View.OnClickListener            topBarClickListener;
    public boolean                         showTopBar = true;
    public boolean                         editable;
    public SceneItem                       sceneItem;
    /**
     * Starts empty, so the adapter's size and lookup calls work before any data arrives.
     */
    public List<SceneItem>                 items      = new ArrayList<>();
    public View.OnClickListener            itemClickListener;
    public View.OnLongClickListener        itemLongClickListener;
}
