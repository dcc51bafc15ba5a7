package com.drarotix.qun.activity.weibo.model;

/**
 * Event posted when a group game changes: type says what happened, weiboId names the game and
 * qunId its group.
 */
public final class GroupGameFlag {
    public int type;
    public long weiboId;
    public long qunId;

    public GroupGameFlag(int type, long weiboId, long qunId) {
        this.type = type;
        this.weiboId = weiboId;
        this.qunId = qunId;
    }
}
