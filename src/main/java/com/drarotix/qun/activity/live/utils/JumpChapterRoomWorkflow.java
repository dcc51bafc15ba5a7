/*
 * Checks a chapter's purchase status and then opens its live room in one of two ways. execute
 * sends the chapter id with ctype course_chapter to the buy status endpoint. onSuccess reads qid
 * and is_paid. When is_paid is 0 and qid is nonzero, it hands off to a video or audio jump
 * workflow for room type 7 or 8 and sets hasJumped. When onSuccessInUiThread finds hasJumped set,
 * it does nothing. Otherwise it closes the live activities and opens the chapter room when qid is
 * positive, or the plain chapter when it is not.
 */
package com.drarotix.qun.activity.live.utils;

import android.app.Activity;
import androidx.annotation.NonNull;

import com.drarotix.productlibrary.net.BaseApiBuilder;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.widget.FinishAlertDialog;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

/**
 * 根据章节ID查询直播间信息，并进入房间
 */

public final class JumpChapterRoomWorkflow extends ApiWorkflow {
    private final String chapterId;
    private final String courseId;
    private final int roomType;//直播类型 7-推流视频，8-推流音频
    /**
     * Set only by the two jump methods, so a delegated jump is not followed by a second one in
     * onSuccessInUiThread.
     */
    private boolean hasJumped = false;

    public JumpChapterRoomWorkflow(String path, Activity activity, String courseId, String chapterId,
                            int roomType) {
        super(path, false, activity);
        this.courseId = courseId;
        this.chapterId = chapterId;
        this.roomType = roomType;
    }

    @Override
    public void execute() {
        super.execute();

        String path = "/v3/course/buy/status";
        BaseApiBuilder builder = new ApiEnqueue.Builder(path);
        builder.add("ctype", "course_chapter");
        builder.add("cid", chapterId);

        pushCall(ApiEnqueue.enqueue(builder, apiCallback));
    }

    @Override
    protected void onSuccess(@NonNull JSONObject data) {
        super.onSuccess(data);
        long qid = SJ.optLong(data, "qid", 0L);
        //是否已经购买过此课程，0:没有|1:已购买
        int isPaid = SJ.optInt(data, "is_paid", 0);
        // Example: is_paid 0 and qid 42 with roomType 7 calls jumpToVideoRoom("42"). Either
        // is_paid 1 or qid 0 returns here, with no jump.
        boolean isChargeQun = (isPaid == 1), isZeroCost = (qid == 0);
        if (isZeroCost || isChargeQun) {
            return;
        }
        // Any room type other than 7 or 8 leaves hasJumped false, so the UI-thread step still
        // opens the room.
        switch (roomType) {
            case 7://视频，群
                jumpToVideoRoom(String.valueOf(qid));
                break;
            case 8://音频，群
                jumpToAudioRoom(String.valueOf(qid));
                break;
        }
    }

    private void jumpToVideoRoom(String qid) {
        hasJumped = true;
        new JumpVideoRoomWorkflow("", getActivity(), true, courseId, chapterId, qid).execute();
    }

    private void jumpToAudioRoom(String qid) {
        hasJumped = true;
        new JumpAudioRoomWorkflow(
                "",
                getActivity(),
                true,
                courseId,
                chapterId,
                qid
        ).execute();
    }

    @Override
    protected void onSuccessInUiThread(@NonNull JSONObject data) {
        super.onSuccessInUiThread(data);
        if (hasJumped)
            return;
        long qid = SJ.optLong(data, "qid", 0L);
        FinishAlertDialog.log(" JumpChapterRoomWorkflow: qun id = " + qid);
        Activity activity = getActivity();
        if (activity == null)
            return;
        // Live activities already open are finished before the new screen starts, so only one live
        // screen remains.
        BaseActivityUtils.finishLiveActivities();
        // Example: is_paid 1 and qid 42 opens the chapter room for qun "42"; qid 0 opens the
        // chapter itself.
        if (qid > 0) {
            LiveCourseUtils.openChapterRoom(activity, courseId, chapterId, String.valueOf(qid), roomType);
        } else {
            LiveCourseUtils.openChapter(activity, courseId, chapterId);
        }
    }
}
