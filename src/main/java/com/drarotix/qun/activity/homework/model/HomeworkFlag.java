package com.drarotix.qun.activity.homework.model;

/**
 * Event posted when a homework changes: type says what happened (1 signed, 3 committed, ...),
 * id names the homework and qunId its group (for type 1, the receiver's user id).
 */
public final class HomeworkFlag {
    public int type;
    public long id;
    public long qunId;

    public HomeworkFlag(int type, long id, long qunId) {
        this.type = type;
        this.id = id;
        this.qunId = qunId;
    }
}
