/*
 * Fetches the students currently in interaction for one class and merges them into the shared
 * student-page cache held by InteractApplySupplier. requestInteractUserList sends the class's
 * group, course, chapter and token. The internal listener parses the reply on the background
 * thread, then forwards each success and failure to the caller's listener. Parsing happens only
 * when a caller listener was given.
 */
package com.drarotix.qun.activity.live.live.controller;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.model.EnterClassBean;
import com.drarotix.qun.activity.room.interact.model.InviteType;
import com.drarotix.qun.activity.room.interact.model.LiveUserBean;
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取当前互动学生信息
 */

public final class InteractStatusGetController {
    private final BaseActivity activity;
    private final OnWorkflowListener callback;
    private final EnterClassBean classBean;

    public InteractStatusGetController(BaseActivity activity, EnterClassBean classBean, OnWorkflowListener listener) {
        this.callback= listener;
        this.activity = activity;
        this.classBean = classBean;
    }

    private final OnWorkflowListener internalListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            if (null != callback) {
                callback.onSuccessInUiThread(json);
            }
        }

        @Override
        public void onSuccessInBackground(JSONObject json) {
            // The cache is rewritten before the caller's background callback runs, so that
            // callback already sees the merged list.
            if (null != callback) {
                parseInteractUsers(json);
                callback.onSuccessInBackground(json);
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String errorMessage) {
            if (null != callback) {
                callback.onFailedInUiThread(json, errorCode, errorMessage);
            }
        }

        @Override
        public boolean isWeak() {
            return false;
        }
    };

    private void parseInteractUsers(JSONObject object) {
        try {
            final JSONArray array = SafeJson.getJSONArray(object, "interact_user_list");
            // A missing list leaves the cache untouched; an empty list clears it.
            if (array == null) {
                return;
            }
            final CopyOnWriteArrayList<LiveUserBean> cache =
                    InteractApplySupplier.getStudentPage().liveUsers;
            final CopyOnWriteArrayList<LiveUserBean> temp = new CopyOnWriteArrayList<>();
            // The merge below consumes this copy, leaving the live cache untouched until the final
            // refill.
            temp.addAll(cache);
            // Merged into a local list first; the cache is only replaced once parsing has succeeded.
            final ArrayList<LiveUserBean> merged = new ArrayList<>();
            final ArrayList<LiveUserBean> list = new ArrayList<>();
            final int n = array.length();
            for (int i = 0; i < n; i++) {
                // A non-object entry gives null here, so the optInt below throws; the catch then
                // leaves the cache as it was.
                final JSONObject item = array.optJSONObject(i);
                final LiveUserBean liveUser = new LiveUserBean(item);
                final int type = item.optInt("interact_status");
                final InviteType inviteType = new InviteType();
                // Only status 1 marks the student as interacting; any other value keeps a default
                // InviteType.
                if (type == 1) {
                    inviteType.setStudentInteract(true);
                    inviteType.setInteractType(6);
                }
                liveUser.setInviteType(inviteType);
                list.add(liveUser);
            }

            if (ValueUtil.isNonEmptyArrayList(list)) {
                // Walks the old cache in order and moves each server entry with the same non-null
                // id into merged. Known users keep their previous order but carry the fresh server
                // data, and cached users missing from the reply are dropped.
                while (temp.size() > 0) {
                    final LiveUserBean user = temp.remove(0);
                    for (int i = 0, size = list.size(); i < size; i++) {
                        final LiveUserBean subscriber = list.get(i);
                        if (user.getUserId() != null && user.getUserId().equals(subscriber.getUserId())) {
                            merged.add(list.remove(i));
                            break;
                        }
                    }
                }
                // Server users that matched nothing in the cache are inserted before the last
                // merged entry, or form the whole list when nothing matched. For example, cache A,
                // B, C and reply C, D, A give merged A, C, and D is then inserted at index 1,
                // giving A, D, C.
                if (ValueUtil.isNonEmptyArrayList(list)) {
                    if (ValueUtil.isNonEmptyList(merged)) {
                        merged.addAll(merged.size() - 1, list);
                    } else {
                        merged.addAll(list);
                    }
                }
            }
            // Refills the same list object, so every holder of the cache reference sees the new
            // contents.
            cache.clear();
            cache.addAll(merged);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestInteractUserList(boolean showLoading) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/get_interact_user_list");
        builder.addLong("qid", classBean.getQunId())
               .addLong("course_id", classBean.getCourseId())
               .addLong("chapter_id", classBean.getChapterId())
               .addString("token", classBean.getToken());
        ApiWorkflow.request(activity, builder, internalListener, showLoading);
    }
}
