package com.drarotix.qun.datadefine;

import org.json.JSONObject;

/**
 * A recommended or related group as the recommendation lists show it: ids, names (and the parent
 * category's name), icon, counts, description and display state.
 */
public class AdviceGroup {
    public String id;
    public String groupId;
    public String name;
    public String parentName;
    public String group_name_son;
    public String group_name_father;
    public String pinyin;
    public String icon;
    public String iconPath;
    public String description;
    public String group_last;
    public String lastContent;
    public JSONObject json;
    public int memberCount;
    public int group_member_count;
    public int weiboCount;
    public int group_lib_count;
    public int verified;
    public int v_blue_lable;
    public int top;
    public int type;
    public int state;
    public int grayStyle;
}
