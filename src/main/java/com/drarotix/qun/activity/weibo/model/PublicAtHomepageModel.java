/*
 * Holds a single boolean toggle and serves as both an IModelBase and an IApiWrite source.
 */
package com.drarotix.qun.activity.weibo.model;

import androidx.core.util.Pair;

import com.drarotix.qun.activity.base.mvp.IModelBase;
import com.drarotix.qun.activity.weibo.task.IApiWrite;

import java.util.ArrayList;
import java.util.List;

public final class PublicAtHomepageModel implements IModelBase, IApiWrite {

    private boolean publicAtHomepage;

    public boolean isPublicAtHomepage() {
        return publicAtHomepage;
    }

    public void setPublicAtHomepage(boolean publicAtHomepage) {
        this.publicAtHomepage = publicAtHomepage;
    }

    @Override
    public List getWriteQuns() {
        List quns = new ArrayList();
        // Always exactly one pair, "1" when set and "0" otherwise; a new model sends "0" because
        // the field defaults to false.
        quns.add(new Pair("public", publicAtHomepage ? "1" : "0"));
        return quns;
    }
}
