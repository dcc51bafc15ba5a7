/*
 * Extends ShareInfo with a share time, a text and an id. The constructor passes only the URL,
 * title and image to the superclass, so the three added fields stay 0 or null until their setters
 * are called.
 */
package com.drarotix.qun.activity.qun.tabmember.clss;

import com.drarotix.qun.domain.ShareInfo;

public final class QunShareInfo extends ShareInfo {

    private long shareTime;

    private String shareText;

    private long shareId;

    public QunShareInfo(String shareUrl, String shareTitle, String shareImage) {
        super(shareUrl, shareTitle, shareImage);
    }

    public long getShareTime() {
        return shareTime;
    }

    public String getShareText() {
        return shareText;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareTime(long shareTime) {
        this.shareTime = shareTime;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }
}
