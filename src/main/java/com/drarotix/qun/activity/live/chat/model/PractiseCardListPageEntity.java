/*
 * Holds the state of a practise card list page: course and chapter ids, token, qid and role flags
 * copied from the enter-class model, plus the chat items shown. loadFromContext fills these fields
 * from the hosting context, so it must run before the ids or flags are read. getExamAt lets
 * callers fetch an exam entry by list position without doing their own range or type checks.
 */
package com.drarotix.qun.activity.live.chat.model;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.drarotix.qun.activity.live.live.interact.IContext;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.ChatExamData;
import com.drarotix.qun.activity.live.model.EnterClassModel;

import java.util.ArrayList;

public class PractiseCardListPageEntity {

    public EnterClassModel classModel;

    /**
     * 课程Id
     */
    public long courseId;

    /**
     * 课时Id
     */
    public long chapterId;

    public String token;

    public boolean isMaster;
    public boolean isTeacher;
    /**
     * loadFromContext does not set these three state flags; they keep whatever callers assign.
     */
    public boolean isLiving;
    public boolean isFinished;
    public boolean isPaused;
    public long qid;

    public final ArrayList<ChatBaseData> chatList = new ArrayList<>();

    public final SparseArray<String> stringsByIndex = new SparseArray<>();

    /**
     * All fields keep their defaults when the context is not an IContext, the bundle is null, or
     * the live model has no enter-class model.
     */
    public void loadFromContext(Context ctx, Bundle bundle) {
        if (ctx instanceof IContext && bundle != null) {
            final EnterClassModel enterClassModel = ((IContext) ctx).getLiveModel().getEnterClassModel();
            if (enterClassModel != null) {
                this.qid = enterClassModel.getQid();
                this.courseId = enterClassModel.getCourse_id();
                this.chapterId = enterClassModel.getChapter_id();
                this.token = enterClassModel.getToken();
                this.isMaster = enterClassModel.isMaster();
                this.isTeacher = enterClassModel.isTeacher();
                this.classModel = enterClassModel;
            }
            boolean isLive = bundle.getBoolean("is_living", false);
        }
    }

    /**
     * True only when both role flags are set; either one alone gives false.
     */
    public boolean isMasterAndTeacher() {
        return isMaster && isTeacher;
    }

    public ChatExamData getExamAt(int position) {
        ChatExamData ret = null;
        // Out-of-range positions and non-exam items both yield null; e.g. with 3 items, position 3
        // or -1 returns null.
        if (position >= 0 && position < chatList.size()) {
            ChatBaseData item = chatList.get(position);
            if (item instanceof ChatExamData) {
                ret = (ChatExamData) item;
            }
        }
        return ret;
    }
}
