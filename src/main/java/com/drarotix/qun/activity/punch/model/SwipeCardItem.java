/*
 * Holds one swipe-card record for the member list, either empty or parsed from a JSON object. Both
 * constructors give it non-null sceneItem, userInfo and qunInfo objects, which the adapter reads
 * without null checks.
 */
package com.drarotix.qun.activity.punch.model;

import com.drarotix.qun.domain.qun.BaseQunInfo;
import com.drarotix.qun.domain.user.BaseUserInfo;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.JsonFieldUtil;
import com.drarotix.qun.utils.TimeUtil;

import org.json.JSONObject;

public class SwipeCardItem extends SwipeCardBaseItem {

    public long cardId;
    public SceneItem sceneItem;
    public long  punchTime;
    public String timeText;
    public String statusText;
    public BaseUserInfo userInfo;
    public BaseQunInfo qunInfo;
    public String displayName;

    public SwipeCardItem(){
        sceneItem = new SceneItem();
        userInfo = new BaseUserInfo();
        qunInfo = new BaseQunInfo(new JSONObject());
    }

    public SwipeCardItem(JSONObject object){
        super();
        cardId = JsonFieldUtil.getLong(object, "id");
        sceneItem = new SceneItem();
        // Only the scene id and remind type are filled; the scene's name stays unset here.
        sceneItem.itemId = JsonFieldUtil.getLong(object, "scene_id");
        sceneItem.remindType = JsonFieldUtil.getInt(object, "remind_type", 0);
        punchTime = JsonFieldUtil.getLong(object, "punch_time");
        // Without a positive punch_time, timeText stays null.
        if (punchTime > 0) {
            timeText = TimeUtil.formatTime(punchTime);
        }

        JSONObject userObj = object.optJSONObject("user");
        displayName = DisplayNameUtil.getDisplayName(userObj);
        // A missing user or qun object still yields an empty info object; the qun one is built
        // from a fresh JSONObject.
        if (userObj != null) {
            userInfo = new BaseUserInfo(userObj);
        } else {
            userInfo = new BaseUserInfo();
        }

        JSONObject qunObj = object.optJSONObject("qun");
        if (qunObj != null) {
            qunInfo = new BaseQunInfo(qunObj);
        } else {
            qunInfo = new BaseQunInfo(new JSONObject());
        }
    }
}
