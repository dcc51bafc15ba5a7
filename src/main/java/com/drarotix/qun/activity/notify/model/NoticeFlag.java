package com.drarotix.qun.activity.notify.model;

/**
 * Event posted when a notice changes: type says what happened (1 signed, 5 deleted, ...),
 * id names the notice and qunId its group.
 */
public final class NoticeFlag {
    public int type;
    public long id;
    public long qunId;

    public NoticeFlag(int type, long id, long qunId) {
        this.type = type;
        this.id = id;
        this.qunId = qunId;
    }
}
