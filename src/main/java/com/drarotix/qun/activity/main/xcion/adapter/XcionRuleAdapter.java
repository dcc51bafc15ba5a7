/*
 * Builds a list adapter with two item kinds. MyXcionRuleViewItem accepts only non-empty objects,
 * while MyXcionRuleLastViewItem accepts any object, so an empty object can match only the foot
 * layout.
 */
package com.drarotix.qun.activity.main.xcion.adapter;

import com.drarotix.qun.activity.main.xcion.xcionitem.MyXcionRuleLastViewItem;
import com.drarotix.qun.activity.main.xcion.xcionitem.MyXcionRuleViewItem;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;

import java.util.List;

import org.json.JSONObject;

public final class XcionRuleAdapter extends WeiboTypeAdapter<JSONObject> {

    public XcionRuleAdapter(List<JSONObject> infoList) {
        super(infoList);
        addItemViewToDelegate(new MyXcionRuleViewItem());
        addItemViewToDelegate(new MyXcionRuleLastViewItem());
    }
}
