/*
 * Shared state each chat message carries: a grouping seq, expanded and selected flags, and
 * collections of locally sent and server messages.
 */
package com.drarotix.qun.activity.live.model;

import android.util.LongSparseArray;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatBaseDataSet implements Serializable {

    private static final long serialVersionUID = -3382080720880879001L;
    public int rootSeq;// 如果是点数条，则是点数条的seq
    public boolean expand;//点数条是否展开
    public boolean isSelect;
    public ArrayList<ChatBaseData> localSendList = new ArrayList<>();
    /**
     * Transient, so it is not serialized and comes back null after deserialization.
     */
    public transient LongSparseArray<ChatBaseData> serverIdSparseArray;// 服务器过来的消息用这个判断
}
