package com.drarotix.qun.activity.qun.attendance.punch.model;

import android.view.View;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.punch.model.SceneItem;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the group's punch detail list: the chosen day and scene, the scenes, and the cards.
 */
public final class QunPunchDetailPageEntity {

    public BaseActivity activity;
    public View.OnClickListener clickListener;
    public View.OnClickListener dialListener;

    public boolean firstLoad;
    public String qid;

    /** 全部 */
    public String allLabel;

    public String date;
    public String dateText;
    public long startTime;
    public long endTime;

    public String sceneName;
    public final List<SceneItem> sceneList = new ArrayList<>();

    public final List<QunSwipeCardItem> cardList = new ArrayList<>();
}
