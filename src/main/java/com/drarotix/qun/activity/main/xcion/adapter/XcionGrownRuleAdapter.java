/*
 * Builds a list adapter with two item kinds. MyXcionGrownRuleViewItem accepts only non-empty
 * objects, while MyXcionGrownRuleLastViewItem accepts any object, so an empty object can match
 * only the foot layout.
 */
package com.drarotix.qun.activity.main.xcion.adapter;

import com.drarotix.qun.activity.main.xcion.xcionitem.MyXcionGrownRuleLastViewItem;
import com.drarotix.qun.activity.main.xcion.xcionitem.MyXcionGrownRuleViewItem;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;

import java.util.List;

import org.json.JSONObject;

public final class XcionGrownRuleAdapter extends WeiboTypeAdapter<JSONObject> {

    public XcionGrownRuleAdapter(List<JSONObject> infoList) {
        super(infoList);
        addItemViewToDelegate(new MyXcionGrownRuleViewItem());
        addItemViewToDelegate(new MyXcionGrownRuleLastViewItem());
    }
}
