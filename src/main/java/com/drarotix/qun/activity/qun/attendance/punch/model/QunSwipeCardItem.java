/*
 * Holds one punch record built from a server JSON object, with its creator, parents, scene, punch
 * time, user and group. The JSON constructor reads each part in turn and falls back to empty
 * objects where a part is absent. Because of this, user, qun, scene, creator and parents are never
 * null after either constructor runs.
 */
package com.drarotix.qun.activity.qun.attendance.punch.model;

import com.drarotix.qun.activity.punch.model.SceneItem;
import com.drarotix.qun.domain.qun.BaseQunInfo;
import com.drarotix.qun.domain.user.BaseUserInfo;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.DurationUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QunSwipeCardItem extends QunBaseCardItem
{
    public BaseQunInfo qun;
    public long id;
    public BaseUserInfo user;
    public BaseUserInfo creator;
    public String userDisplayName;
    public List<ParentUserInfo> parents;

    public SceneItem scene;
    public long punchTime;
    public String punchTimeText;
    public String title;

    /**
     * Empty defaults let callers use qun, user, creator, parents and scene without null checks.
     * Note that creator is a ParentUserInfo here but a plain BaseUserInfo in the JSON constructor.
     */
    public QunSwipeCardItem()
    {
        creator = new ParentUserInfo();
        parents = new ArrayList<>();
        scene = new SceneItem();
        user = new BaseUserInfo();
        qun = new BaseQunInfo(new JSONObject());
    }

    public QunSwipeCardItem(JSONObject jsonObject)
    {
        JSONObject  jsonCreator = SJ.getJSONObject(jsonObject, "create_user");
        creator = new BaseUserInfo(jsonCreator);

        parents = new ArrayList<>();
        JSONArray jsonArrayParents = SJ.getJSONArray(jsonObject, "parent_list");
        // A missing or empty parent_list leaves parents empty. Entries that T.isValidObject
        // rejects are skipped, so the list can be shorter than the array.
        if (T.isValidArray(jsonArrayParents))
        {
            for (int i = 0, len = jsonArrayParents.length(); i < len; i++)
            {
                JSONObject jsonParent = jsonArrayParents.optJSONObject(i);
                if (T.isValidObject(jsonParent))
                {
                    ParentUserInfo parentUserInfo = new ParentUserInfo(jsonParent);
                    parents.add(parentUserInfo);
                }
            }
        }

        id = SJ.getLong(jsonObject, "id");
        // Two layouts are accepted: a nested "scene" object, or flat scene_id and remind_type
        // fields on the card itself, where remind_type defaults to 0.
        if (jsonObject.has("scene"))
        {
            scene = new SceneItem(jsonObject.optJSONObject("scene"));
        }
        else
        {
            scene = new SceneItem();
            scene.itemId = SJ.getLong(jsonObject, "scene_id");
            scene.remindType = SJ.optInt(jsonObject, "remind_type", 0);
        }
        punchTime = SJ.getLong(jsonObject, "punch_time");
        // Only positive times get text, so for zero or a missing punch_time, punchTimeText stays
        // null.
        if (punchTime > 0)
        {
            punchTimeText = DurationUtils.formatTime(punchTime);
        }
        JSONObject  jsonUser = jsonObject.optJSONObject("user");
        // The display name is looked up before the null check, so DisplayNameUtil is called even
        // when "user" is absent.
        userDisplayName = DisplayNameUtil.getDisplayName(jsonUser);
        if (jsonUser != null)
        {
            user = new BaseUserInfo(jsonUser);
        }
        else
        {
            user = new BaseUserInfo();
        }
        JSONObject jsonQun = jsonObject.optJSONObject("qun");
        if (jsonQun != null)
        {
            qun = new BaseQunInfo(jsonQun);
        }
        else
        {
            qun = new BaseQunInfo(new JSONObject());
        }
    }
}
