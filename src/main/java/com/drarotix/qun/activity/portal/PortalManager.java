package com.drarotix.qun.activity.portal;

import android.content.Context;

import com.drarotix.qun.activity.portal.model.Portal;
import com.drarotix.qun.activity.portal.model.PortalRes;
import com.drarotix.qun.activity.portal.model.PortalStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The portals of the older portal screens: the chosen ones (in their order) and the others that
 * can be added, kept as JSON lists in PortalStore.
 */
public final class PortalManager {

    /** What a portal opens when it is tapped. */
    public interface JumpActivity {
        void jump(Context context);
    }

    /** A jump made by the portal screen itself, such as its "add" entry. */
    public interface PortalJump extends JumpActivity {
    }

    private static final PortalManager INSTANCE = new PortalManager();

    private PortalManager() {
    }

    public static PortalManager getInstance() {
        return INSTANCE;
    }

    public List<Portal> getSelectedPortals() {
        return parse(PortalStore.getSelected());
    }

    public List<Portal> getPortals() {
        return getSelectedPortals();
    }

    public List<Portal> getSelectedList() {
        return getSelectedPortals();
    }

    /** The portals that can be added, as last saved. */
    public List<Portal> getAllPortals() {
        return parse(PortalStore.getCandidate());
    }

    public void saveSelectedPortals(Context context, List<Portal> portals) {
        PortalStore.saveSelected(toJson(portals));
    }

    public void save(Context context, List<Portal> portals) {
        saveSelectedPortals(context, portals);
    }

    public void savePortals(Context context, List<Portal> portals) {
        saveSelectedPortals(context, portals);
    }

    public void saveSelectedList(Context context, List<Portal> portals) {
        saveSelectedPortals(context, portals);
    }

    public void saveUnselectedPortals(List<Portal> portals) {
        PortalStore.saveCandidate(toJson(portals));
    }

    public void addPortal(Context context, String func) {
        List<Portal> portals = getSelectedPortals();
        Portal portal = create(func);
        if (!portals.contains(portal)) {
            portals.add(portal);
            saveSelectedPortals(context, portals);
        }
    }

    private static Portal create(String func) {
        Portal portal = new Portal();
        portal.func = func;
        portal.titleId = PortalRes.getTitleResId(func);
        portal.iconResId = PortalRes.getResId(func);
        return portal;
    }

    private static List<Portal> parse(String json) {
        List<Portal> list = new ArrayList<Portal>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                Portal portal = create(item != null ? item.optString("func") : array.optString(i));
                if (item != null) {
                    portal.title = item.optString("title", null);
                    portal.icon = item.optString("icon", null);
                    portal.open_url = item.optString("open_url", null);
                }
                portal.position = i;
                list.add(portal);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static String toJson(List<Portal> portals) {
        JSONArray array = new JSONArray();
        for (Portal portal : portals) {
            if (portal.func == null) {
                continue;
            }
            JSONObject item = new JSONObject();
            try {
                item.put("func", portal.func);
                item.put("title", portal.title);
                item.put("icon", portal.icon);
                item.put("open_url", portal.open_url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(item);
        }
        return array.toString();
    }
}
