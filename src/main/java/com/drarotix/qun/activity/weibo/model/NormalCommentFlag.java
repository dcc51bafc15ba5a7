package com.drarotix.qun.activity.weibo.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds a flag value plus the comment and reply ids it applies to.
 */
public final class NormalCommentFlag {
    public int value;
    public long replyId;
    public long commentId;

    @Retention(RetentionPolicy.SOURCE)
    public @interface flag {}

    // Note the parameter order: the comment id comes before the reply id.
    public NormalCommentFlag(int value, long commentId, long replyId) {
        this.value = value;
        this.commentId = commentId;
        this.replyId = replyId;
    }
}
