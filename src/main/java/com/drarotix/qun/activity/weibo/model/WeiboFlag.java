package com.drarotix.qun.activity.weibo.model;

/**
 * Event posted when a post changes: type says what happened (1 sent, 4 changed, 5 deleted,
 * 6/7 top/untop, 9/10 liked/unliked, 11/12 fav/unfav, 15/16 public, 17 read count),
 * weiboId names the post, qunId the group id(s) as text and value an extra count.
 */
public final class WeiboFlag {
    public int type;
    public long weiboId;
    public String qunId;
    public long value;

    public WeiboFlag(int type, long weiboId, String qunId) {
        this.type = type;
        this.weiboId = weiboId;
        this.qunId = qunId;
    }
}
