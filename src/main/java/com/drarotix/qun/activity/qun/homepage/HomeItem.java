/*
 * Holds one home page section parsed from the server reply: its display name, its template number,
 * the raw section JSON and the list of blog items it contains.
 */
package com.drarotix.qun.activity.qun.homepage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class HomeItem {
    private String customName;
    private int indexTemplate;
    private List items;
    private JSONObject jsonObject;

    /**
     * Only templates 1, 2, 3, 4, 5, 8 and 10 pass. HomePageAdapter gives 8, 3 and 10 their own
     * layouts and shows every other template that passes as a blog list.
     */
    public static boolean isSupportedTemplate(int indexTemplate) {
        return 1 == indexTemplate || 2 == indexTemplate || 3 == indexTemplate || 4 == indexTemplate || 5 == indexTemplate || 8 == indexTemplate || 10 == indexTemplate;
    }

    public String getCustomName() {
        return customName;
    }

    public int getIndexTemplate() {
        return indexTemplate;
    }

    /**
     * A null list is returned as a new empty list, so callers can read size() without a null
     * check. Items added to that returned list are not kept.
     */
    public List getItems() {
        if (items == null) {
            return new ArrayList();
        } else {
            return items;
        }
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setIndexTemplate(int indexTemplate) {
        this.indexTemplate = indexTemplate;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
