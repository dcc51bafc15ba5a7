/*
 * Updates the head icon by posting file ids for the photo and the icon, together with gid and
 * passport, to modify_icon.
 */
package com.drarotix.qun.activity.settings.modify.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class HeadIconModifyTask extends ApiWorkflow {

    private final String gid;
    private final String passport;
    private final String photoFileId;
    private final String iconFileId;

    /**
     * Argument order is photoFileId, iconFileId, gid, passport; all four are plain strings, so
     * swapping two still compiles without error.
     */
    public HeadIconModifyTask(String tag, boolean showDialog, Activity activity,
                              final OnWorkflowListener listener, String photoFileId,
                              String iconFileId, String gid, String passport) {
        super(tag, showDialog, activity, listener);
        this.photoFileId = photoFileId;
        this.iconFileId = iconFileId;
        this.gid = gid;
        this.passport = passport;
    }

    @Override
    public void execute() {
        super.execute();
        // Builds with false as the second argument and sends gid and passport as explicit
        // parameters.
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/modify_icon", false);
        b.addString("gid", gid);
        b.addString("passport", passport);
        b.addString("photo_fileid", photoFileId);
        b.addString("icon_fileid", iconFileId);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
