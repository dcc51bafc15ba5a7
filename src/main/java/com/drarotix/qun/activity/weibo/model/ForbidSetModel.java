/*
 * Holds two on/off switches and reports both of them as request pairs.
 */
package com.drarotix.qun.activity.weibo.model;

import androidx.core.util.Pair;

import com.drarotix.qun.activity.weibo.task.IApiWrite;

import java.util.ArrayList;
import java.util.List;

public final class ForbidSetModel implements IApiWrite {

    private boolean forbidComment;
    private boolean forbidRt;

    public boolean isForbidComment() {
        return forbidComment;
    }

    public boolean isForbidRt() {
        return forbidRt;
    }

    @Override
    public List getWriteQuns() {
        List quns = new ArrayList();
        // Both pairs are always sent, each as "1" or "0"; fields that were never set default to
        // false, so a fresh model sends "forbid_comment"="0" and "forbid_rt"="0".
        quns.add(new Pair("forbid_comment", forbidComment ? "1" : "0"));
        quns.add(new Pair("forbid_rt", forbidRt ? "1" : "0"));
        return quns;
    }

    public void setForbidComment(boolean forbidComment) {
        this.forbidComment = forbidComment;
    }

    public void setForbidRt(boolean forbidRt) {
        this.forbidRt = forbidRt;
    }
}
