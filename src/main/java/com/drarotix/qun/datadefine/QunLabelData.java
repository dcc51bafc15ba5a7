/*
 * Models a group's channels and their sub-labels, parsed recursively from "channel_list" and each
 * entry's "child_list". parseChannelTree keeps only known channel ids and puts supported top-level
 * channels first. filterChannels returns the raw channel JSON that the current user may see, using
 * a QunPermission built for the current account. canEdit and isHiddenFrom decide rights from
 * enabled, writeLevel, accessibility and that permission. findLabel searches the resulting tree
 * depth first.
 */
package com.drarotix.qun.datadefine;

import androidx.annotation.NonNull;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QunLabelData extends ChannelData {
    /**
     * Can become null: parseChannelTree returns null when "child_list" is missing, so read it
     * through hasChildren or getChildCount.
     */
    public ArrayList<QunLabelData> children = new ArrayList<>();
    public boolean isExpanded;
    /** Expanded state as the label lists (QunForumFragment, LabelAdapter, ...) keep it; separate from isExpanded. */
    public boolean expanded;
    /** Selected in a label list (UI state, set by the screens; not read from the server). */
    public boolean selected;
    // ---- fields of the older forum/label screens (QunForumFragment, WaterfallItemFragment):
    // the picked sub-label (childChannelId/childName), a marker string, the "all" entry flag, the
    // channel id string and display names; plain state set by those screens.
    public String childChannelId;
    public String childName;
    public String mark;
    public boolean isAll;
    public String channel;
    public String title;
    public String label_name;
    public String extraName;
    public int depth;
	public int position;
    public boolean isSelectable = true;
    /**
     * With these defaults and enabled left false, a label made by the no-argument constructor is
     * hidden and cannot be edited until its fields are set.
     */
    public int accessibility = 3;
    public int writeLevel = 2;
    public boolean enabled;
    public String uuid;

    /**
     * Only this constructor sets uuid; labels built by the JSON constructor keep it null.
     */
    public QunLabelData() {
        uuid = UUID.randomUUID().toString();
    }

    /**
     * A label's children are searched before its own id is compared, so a matching descendant wins
     * over a matching ancestor; a null list or empty channelId gives null.
     */
    static public QunLabelData findLabel(List list, String channelId){
        if(list == null || !ValueUtil.isNotEmpty(channelId)){
            return null;
        }
        for(Object o : list){
            QunLabelData l = (QunLabelData)o;
            if(l.hasChildren()){
                QunLabelData temp = findLabel(l.children,channelId);
                if(temp != null){
                    return temp;
                }
            }
            if(channelId.equals(l.channelId)){
                return l;
            }
        }
        return null;
    }

    /**
     * Returns the channel JSON objects, not labels. Entries with no id, with unsupported ids, or
     * with the ids "weibo" or "activity" are skipped. The permission is built once per call for
     * the current account.
     */
    static public List filterChannels(JSONObject qun) {
        List channels = new ArrayList();
        JSONArray array = qun.optJSONArray("channel_list");
        if (ValueUtil.isNonEmptyJsonArray(array)) {
            QunPermission permission = QunSrcUtil.buildPermission(OnlineData.getCurrentGidFor(),qun);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.optJSONObject(i);
                if (ValueUtil.isNonEmptyJsonObject(jo)) {
                    String channelId = SafeJson.getString(jo, "channel_id");
                    if(channelId == null){
                        continue;
                    }
                    if (!isSupportedChannel(channelId)) {
                        continue;
                    }
                    if ("weibo".equals(channelId)) {
                        continue;
                    }
					long qunId = SafeJson.getLongByKeys(qun, "id", "qid");
					// Parenthood is only looked up for a positive group id, read from "id" or
					// "qid"; "class_note_book" then stays only for admins, teachers or parents of
					// this group.
					boolean isParent = (qunId > 0 && CacheMyAccountInfo.isParentOfQid(Xnw.getInstance(), OnlineData.getCurrentGidFor(), qunId));
					if (channelId.equals("class_note_book") && !permission.isAdmin && !permission.isTeacher && !isParent ) {
                        continue;
                    }
                    QunLabelData data = new QunLabelData(jo);

                    // Collects channels where isHiddenFrom is false; activity is never collected.
                    if (!data.isHiddenFrom(permission) && !jo.optString("channel_id", "").equals("activity")) {
                        channels.add(jo);
                    }
                }
            }
        }
        return channels;
    }

    private static boolean isKnownChannel(String channelId) {
        return isSupportedChannel(channelId) || isPositive(channelId);
    }

    public static boolean isSupportedChannel(String channelId) {
        return "weibo".equals(channelId)
                || "activity".equals(channelId)
                || "vote".equals(channelId)
                || "course".equals(channelId)
                || "attendance".equals(channelId)
                || "exam_report".equals(channelId)
                || "notify".equals(channelId)
                || "work".equals(channelId)
                || "album".equals(channelId)
                || "class_perform".equals(channelId)
                || "class_note_book".equals(channelId)
                || "evaluation".equals(channelId)
                ;
    }

    public static ArrayList<QunLabelData> parseChannelList(JSONObject json){
        return parseChannelTree(json, "channel_list",null,null);
    }

    /**
     * Returns null when json is null or the key is missing. At the top level, supported channels
     * are gathered in temp and placed ahead of the other known channels, each group keeping server
     * order. Example: [A, work, B, vote] becomes [work, vote, A, B]. Child levels keep server
     * order.
     */
    private static ArrayList<QunLabelData> parseChannelTree(JSONObject json,String ChannelKey,String parentChannelId,String parentName){
        if(json == null){
            return null;
        }
        ArrayList<QunLabelData> children = new ArrayList<>();
        ArrayList<QunLabelData> temp = new ArrayList<>();
        JSONArray ja = json.optJSONArray(ChannelKey);
        if (ja == null) {
            return null;
        }
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.optJSONObject(i);
            if (!ValueUtil.isNonEmptyJsonObject(jo)) {
                continue;
            }
            String channelId = jo.optString("channel_id");
            if (!isKnownChannel(channelId)) {
                continue;
            }
            QunLabelData label = new QunLabelData();
            label.extra = parentChannelId;
            label.prefix = parentName;
            ChannelData.populate(label, jo);
            // Set after populate, so the field holds the id that passed the check above.
            label.channelId = channelId;
            label.accessibility = SafeJson.getInt(jo, "accessibility");
            label.writeLevel = SafeJson.getInt(jo, "write_level");
            label.enabled = SafeJson.getBoolean(jo,"enabled", true);
            // Children get this label's id and name as their extra and prefix.
            label.children = parseChannelTree(jo, "child_list",label.channelId,label.name);
            label.readonly = SafeJson.getBoolean(jo,"readonly");
            if (parentChannelId != null) {
                children.add(label);
            } else if (isSupportedChannel(label.channelId)) {
                temp.add(label);
            } else {
                children.add(label);
            }
        }
        if(parentChannelId == null){
            children.addAll(0, temp);
        }
        return children;
    }
    /**
     * The checks run in order. Example for a non-admin, non-owner member: writeLevel 1 allows
     * editing, writeLevel 2 does not. An owner who is not an admin can only edit at writeLevel 0.
     */
    public boolean canEdit(QunPermission permission) {
        if(!enabled){
            return false;
        }
        if(permission == null){
            return true;
        }
        if (permission.isAdmin) {
            return true;
        }
        if (writeLevel == 0) {
            return true;
        }
        if (permission.isOwner) {
            return false;
        }
        return writeLevel < 2;
    }

	@Override
	public QunLabelData clone() {
		return (QunLabelData) super.clone();
	}

    /**
     * For an id that is neither supported nor accepted by isPositive, the constructor stops after
     * super(json); enabled stays false and copyWithJson treats a null channelId as this case.
     */
    public QunLabelData(@NonNull JSONObject json) {
        super(json);
        String channelId = json.optString("channel_id");
        if (!isSupportedChannel(channelId) && !ChannelData.isPositive(channelId)) {
            return;
        }
        this.channelId = channelId;
        extra = null;
        prefix = null;
        alreadyIn = json.optBoolean("is_already_in");
        name = json.optString("custom_name");
        template = SafeJson.getInt(json, "template");
        typeThree = template == 3;
        typeSix = template == 6;
        accessibility = SafeJson.getInt(json, "accessibility");
        writeLevel = SafeJson.getInt(json, "write_level");
        enabled = SafeJson.getBoolean(json, "enabled", true);
        children = parseChannelTree(json,"child_list",this.channelId,name);
        // The label is writable only when children is null or template is 6, and "readonly" is not
        // 1. Example: a label with a "child_list", even an empty one, and "readonly" 0 is
        // read-only.
        readonly = (children == null || typeSix) && json.optInt("readonly") != 1 ? false : true;
    }
    /** A label read from its channel JSON (same as new QunLabelData(json)). */
    public QunLabelData fromJson(JSONObject jo) {
        return new QunLabelData(jo);
    }

    /**
     * The JSON constructor clears extra and prefix, so the parent id and name are copied back from
     * this label.
     */
    public QunLabelData copyWithJson(JSONObject jo) {
        QunLabelData newData = new QunLabelData(jo);
        if(newData.channelId == null){
            return null;
        }
        newData.extra = this.extra;
        newData.prefix = this.prefix;
        return newData;
    }
    /** A sub-label (below a top-level label). */
    public boolean isChild() {
        // depth is set by callers; the parsing code here never assigns it.
        return depth > 0;
    }

    /** Same as isChild. */
    public boolean isChildLabel() {
        return isChild();
    }

    /** A label that groups sub-labels. */
    public boolean isCategory() {
        return children != null && !children.isEmpty();
    }

    public int getChildCount() {
        return children == null ? 0 : children.size();
    }

    public boolean hasChildren() {
        return ValueUtil.isNonEmptyArrayList(children);
    }
    /**
     * Disabled channels return true, as do owners once the earlier cases fail.
     */
    public boolean isHiddenFrom(QunPermission permission) {
        if(!enabled){
            return true;
        }
        if(permission == null){
            return false;
        }
        if (permission.isAdmin) {
            return false;
        }
        if (writeLevel == 0) {
            return false;
        }
        if (accessibility == 1) {
            return false;
        }
        if (permission.isOwner) {
            return true;
        }
        // Example for a non-owner, non-admin: accessibility 3 with writeLevel 2 is hidden, while
        // accessibility 2 with writeLevel 2 is visible.
        return  accessibility > 2 && writeLevel > 1;
    }

    public boolean isAllChannel(){
        return channelId.equals("xnwa_all");
    }

    private static final long serialVersionUID = 7040093906926417222L;
}
