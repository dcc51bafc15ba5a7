/*
 * Screen state that the presenter fills from the launch Bundle and the server reply, and that the
 * row view holder reads and edits.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr.mvp.model;

import com.drarotix.qun.activity.chat.emotion.emoji.data.PageEntity;

import com.drarotix.qun.datadefine.QunLabelData;

import java.util.ArrayList;
import java.util.List;

public final class QunLabelMgrListActivityEntity extends PageEntity {
    public int mode;// 1 管理模式，2 选择模式
    public String qun;
    /**
     * A raw list whose elements the callers cast to QunLabelData.
     */
    public List selectedList; // 被选中的标签列表
    public boolean isMaster;
    public long weiboId;
    public ArrayList<QunLabelData> labelList = new ArrayList<>();
    public String qid;
    public int limit = 5; // 最大可选标签个数
}
