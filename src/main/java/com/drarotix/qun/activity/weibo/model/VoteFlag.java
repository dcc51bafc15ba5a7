package com.drarotix.qun.activity.weibo.model;

/**
 * Event posted when a vote changes: type says what happened, weiboId names the vote and
 * qunId its group.
 */
public final class VoteFlag {
    public int type;
    public long weiboId;
    public long qunId;

    public VoteFlag(int type, long weiboId, long qunId) {
        this.type = type;
        this.weiboId = weiboId;
        this.qunId = qunId;
    }
}
