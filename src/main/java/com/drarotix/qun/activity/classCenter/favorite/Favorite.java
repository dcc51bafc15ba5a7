/*
 * Sends favourite add or remove requests for one activity id through AddFavTask and DeleteFavTask,
 * and both report to the listener given at construction. setFavorite is the only public entry
 * point, and qid travels to the server as a decimal string.
 */
package com.drarotix.qun.activity.classCenter.favorite;

import android.app.Activity;

import com.drarotix.qun.activity.classCenter.task.AddFavTask;
import com.drarotix.qun.activity.classCenter.task.DeleteFavTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;

/**
 * 收藏
 */

public final class Favorite {

    private final Activity activity;
    private final OnWorkflowListener workflowListener;
    private final String activityId;

    public Favorite(Activity activity, OnWorkflowListener workflowListener, String activityId) {
        this.activity = activity;
        this.workflowListener = workflowListener;
        this.activityId = activityId;
    }

    /**
     * 添加收藏
     */
    private void addFavorite(int qid) {
        new AddFavTask(activity, workflowListener, activityId, String.valueOf(qid),
                "/v2/activity/add_fav").execute();
    }

    /**
     * 删除收藏
     */
    private void deleteFavorite(int qid) {
        new DeleteFavTask(activity, workflowListener, activityId, String.valueOf(qid),
                "/v2/activity/delete_fav").execute();
    }

    /**
     * A checked value of true sends the delete request, and false sends the add request.
     */
    public void setFavorite(int qid, boolean checked) {
        if (checked) {
            deleteFavorite(qid);
        } else {
            addFavorite(qid);
        }
    }
}
