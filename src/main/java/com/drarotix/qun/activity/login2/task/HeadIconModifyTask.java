/*
 * Posts the file ids of a new photo and a new icon, together with gid and passport, to
 * modify_icon, using the builder form with false as its second argument.
 */
package com.drarotix.qun.activity.login2.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public class HeadIconModifyTask extends ApiWorkflow {
    private final String photoFileId;
    private final String iconFileId;
    private final String gid;
    private final String passport;

    /**
     * The photo id comes before the icon id. Swapping them at a call site would post each id under
     * the other's key, with no error here.
     */
    public HeadIconModifyTask(String dlgMsg, boolean cancelable, Activity act, OnWorkflowListener l, String photoFileId, String iconFileId, String gid, String passport) {
        super(dlgMsg, cancelable, act, l);
        this.photoFileId = photoFileId;
        this.iconFileId = iconFileId;
        this.gid = gid;
        this.passport = passport;
    }

    @Override
    public void execute() {
        super.execute();

        String url = PathUtil.getApiHost() + "/v1/weibo/modify_icon";
        // passport is passed explicitly as a parameter rather than being left to the builder.
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(url, false);
        b.addParam("gid", gid);
        b.addParam("passport", passport);
        b.addParam("photo_fileid", photoFileId);
        b.addParam("icon_fileid", iconFileId);
        pushCall(ApiEnqueue.enqueue(b, mCallback));
    }
}
