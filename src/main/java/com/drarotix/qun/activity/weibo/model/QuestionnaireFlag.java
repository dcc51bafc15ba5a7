package com.drarotix.qun.activity.weibo.model;

/**
 * Event posted when a questionnaire changes: type says what happened, weiboId names the questionnaire and
 * qunId its group.
 */
public final class QuestionnaireFlag {
    public int type;
    public long weiboId;
    public long qunId;

    public QuestionnaireFlag(int type, long weiboId, long qunId) {
        this.type = type;
        this.weiboId = weiboId;
        this.qunId = qunId;
    }
}
