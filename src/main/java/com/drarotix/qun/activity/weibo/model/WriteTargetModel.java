/*
 * Tracks where a post goes: integer target ids plus a homepage-public switch, sent as the
 * "homepage_public" and "target_list" pairs. The setters notify observers after each change, and
 * saveState and restoreState keep both values in SharedPreferences.
 */
package com.drarotix.qun.activity.weibo.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.drarotix.qun.activity.weibo.task.IApiWrite;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

public final class WriteTargetModel extends BaseWriteModel implements IApiWrite {

    /**
     * Holds Integer ids; getWriteQuns and isSingleTarget cast its elements, so any other type
     * passed in through setTargets throws ClassCastException there.
     */
    private final ArrayList targetIds = new ArrayList();
    private boolean homepagePublic;

    private void clearTargets() {
        getTargets().clear();
    }

    private void notifyChanged() {
        // setChanged must come first; without it, notifyObservers does nothing.
        setChanged();
        notifyObservers();
    }

    public ArrayList getTargets() {
        return targetIds;
    }

    @Override
    public List getWriteQuns() {
        List quns = new ArrayList();
        String str = "";
        // For example, with the switch on, a home id of 10 and targets [5, 0, 7], str starts as
        // "10" and ends as "10,5,7"; ids of 0 or below are skipped.
        if (isHomepagePublic()) {
            quns.add(new Pair("homepage_public", "1"));
            str = String.valueOf(AppUtils.getHomeId());
        }
        for (Integer i : (ArrayList<Integer>) getTargets()) {
            if (i > 0) {
                if (!str.isEmpty()) {
                    str += ",";
                }
                str += i;
            }
        }
        quns.add(new Pair("target_list", str));
        return quns;
    }

    public boolean isHomepagePublic() {
        return homepagePublic;
    }

    public boolean isSingleTarget() {
        // True only when there is exactly one target and it is not the home id.
        return targetIds.size() == 1 && ((int) targetIds.get(0)) != AppUtils.getHomeId();
    }

    public void restoreState(SharedPreferences sp) {
        clearTargets();
        // setHomepagePublic notifies observers at this point, before the targets are loaded, so
        // they see an empty target list.
        setHomepagePublic(sp.getBoolean("homepage_public", false));
        String targetList = sp.getString("target_list", "");
        if (T.isNotEmpty(targetList)) {
            String[] arr = targetList.split(",");
            for (String str : arr) {
                if (T.isNotEmpty(str)) {
                    // A piece that is not a decimal integer throws NumberFormatException.
                    getTargets().add(Integer.valueOf(str));
                }
            }
        }
    }

    public void saveState(SharedPreferences.Editor editor) {
        editor.putBoolean("homepage_public", isHomepagePublic());
        // Stored comma-separated so that restoreState can parse it back.
        editor.putString("target_list", TextUtils.join(",", getTargets()));
    }

    public void setTargets(List targets) {
        targetIds.clear();
        if (T.isNonEmptyList(targets)) {
            this.targetIds.addAll(targets);
        }
        notifyChanged();
    }

    public void setHomepagePublic(boolean homepagePublic) {
        this.homepagePublic = homepagePublic;
        notifyChanged();
    }
}
