package com.drarotix.qun.activity.weibo.model;

/**
 * Event posted when a material post changes: type says what happened, weiboId names the post and
 * qunId its group.
 */
public final class MaterialFlag {
    public int type;
    public long weiboId;
    public long qunId;

    public MaterialFlag(int type, long weiboId, long qunId) {
        this.type = type;
        this.weiboId = weiboId;
        this.qunId = qunId;
    }
}
