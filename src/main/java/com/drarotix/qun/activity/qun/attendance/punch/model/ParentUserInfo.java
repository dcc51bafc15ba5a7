/*
 * A user record with an extra relation string: the JSON constructor fills the base fields through
 * BaseUserInfo, then reads "relation".
 */
package com.drarotix.qun.activity.qun.attendance.punch.model;

import com.drarotix.qun.domain.user.BaseUserInfo;
import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

public class ParentUserInfo extends BaseUserInfo
{
    public String relation;

    public ParentUserInfo()
    {

    }

    public ParentUserInfo(JSONObject jsonObject)
    {
        super(jsonObject);
        relation = SJ.getString(jsonObject, "relation");
    }
}
