/*
 * Holds one channel of a group as read from server JSON. populate sets the channel id, a display
 * name, template flags, activity flags and a tree of sub-channels. For well-known ids such as work
 * or notify the name is a localized string; otherwise it comes from custom_name. Most predicates
 * read channelId or the flags populate sets, so their answers follow whichever populate call or
 * copy filled the object. equals and hashCode use channelId alone, so copies, clones and subclass
 * instances with the same id count as one channel in sets and maps.
 */
package com.drarotix.qun.datadefine;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class ChannelData implements Serializable, Cloneable {
    private static final long serialVersionUID = -373478313320120717L;

    public String name = null;
    public String channelId = null;
    public boolean readonly = true;
    public String prefix = null;
    public String extra = null;
    /**
     * populate leaves items untouched; hasSixItems and hasNoItems read it.
     */
    public ArrayList items = null;
    /**
     * Starts at 1 and is overwritten by the template value in populate.
     */
    public int template = 1;
    public boolean alreadyIn;
    /**
     * Set from template == 3 (typeSix from template == 6) and read by isAlbumSet, isKnownType and
     * the getters.
     */
    protected boolean typeThree = false;
    protected boolean typeSix = false;
    private boolean fixed;
    /**
     * True only when nav_hide is exactly 1.
     */
    private boolean navHide = false;
    private boolean activityFlag = false;
    /**
     * Can only be true when activityFlag is also true; see populate.
     */
    private boolean unfixed = false;

    // ---- members read by the older label-tree screens (QunHome3Activity, SelectChannelActivity,
    // PublicChannelActivity, JournalClassifyActivity, HorizontalListViewAdapter, ...). populate()
    // and the copy constructor fill them from the same data as the fields above: id and type
    // carry channelId, style the template, is_already_in alreadyIn, parent_id/parentId the
    // server's parent_id; children/childs are one list of sub-channels (a "children" or "childs"
    // array in the JSON), each child's parent pointing back here. A screen that writes one of
    // these does not update its twin.
    public String id;
    public String type;
    public String channelName;
    public String parent_id;
    public String parentId;
    public ChannelData parent;
    public ArrayList<ChannelData> children;
    public ArrayList<ChannelData> childs;
    public boolean checked;
    public boolean is_already_in;
    public int style;
    public boolean custom;
    public String customIcon;

    public ChannelData() {
    }

    /**
     * Copies field by field. items, children, childs and parent are shared with the source, not
     * copied, so changing a sub-channel list through one object shows in the other.
     */
    public ChannelData(ChannelData mChannelData) {
        name = mChannelData.name;
        channelId = mChannelData.channelId;
        readonly = mChannelData.readonly;
        prefix = mChannelData.prefix;
        extra = mChannelData.extra;
        items = mChannelData.items;
        template = mChannelData.template;
        typeThree = mChannelData.typeThree;
        typeSix = mChannelData.typeSix;
        navHide = mChannelData.navHide;
        activityFlag = mChannelData.activityFlag;
        unfixed = mChannelData.unfixed;
        id = mChannelData.id;
        type = mChannelData.type;
        channelName = mChannelData.channelName;
        parent_id = mChannelData.parent_id;
        parentId = mChannelData.parentId;
        parent = mChannelData.parent;
        children = mChannelData.children;
        childs = mChannelData.childs;
        style = mChannelData.style;
        custom = mChannelData.custom;
        customIcon = mChannelData.customIcon;
    }

    public ChannelData(final JSONObject o) {
        populate(this, o);
    }

    /**
     * Parses the id as an int and checks it is above zero. For example, "12" gives true, while "0"
     * and "-3" give false. "abc", null and "99999999999" (too large for an int) throw a caught
     * exception and also give false.
     */
    public static boolean isPositive(String mChannelId) {
        boolean isPositive = false;
        try {
            int id = Integer.parseInt(mChannelId);
            isPositive = id > 0;
        } catch (NumberFormatException | NullPointerException ignored) {
        }
        return isPositive;
    }

    /**
     * The target object is a parameter, so an instance of a subclass can be filled the same way.
     */
    protected static void populate(ChannelData data, final JSONObject o) {
        data.alreadyIn = SJ.getBoolean(o, "is_already_in");

        // is_activity must be exactly 1; a missing key gives -1. For example, is_activity 1 with
        // no is_fixed makes activityFlag true and unfixed false, while adding is_fixed 0 makes
        // unfixed true.
        data.activityFlag = SJ.optInt(o, "is_activity", -1) == 1;
        data.unfixed = data.activityFlag && SJ.optInt(o, "is_fixed", -1) == 0;
        data.fixed = SJ.getBoolean(o, "is_fixed");
        // channelId must be set before the name chain, because isWork, isNotify and the other
        // checks below compare it.
        data.channelId = SJ.getString(o, "channel_id");
        // A well-known id takes its name from app string resources in the current locale, and
        // custom_name is ignored. Any other id, numeric ones included, uses custom_name.
        if (data.isWork()) {
            data.name = Xnw.getInstance().getResources().getString(R.string.zuoye_tip);
        } else if (data.isNotify()) {
            data.name = Xnw.getInstance().getResources().getString(R.string.notice_tip);
        } else if (data.isAlbum()) {
            data.name = Xnw.getInstance().getResources().getString(R.string.album_tip);
        } else if (data.isAttendance()) {
            data.name = Xnw.getInstance().getResources().getString(R.string.attendance_tip);
        } else if (data.isClassPerform()) {
            data.name = Xnw.getInstance().getResources().getString(R.string.class_show);
        } else if (data.isClassNoteBook()) {
            data.name = Xnw.getInstance().getResources().getString(R.string.course_note);
        } else if (data.isExamReport()) {
            data.name = Xnw.getInstance().getResources().getString(R.string.score_tip);
        } else if (data.isCourse()) {
            data.name = Xnw.getInstance().getResources().getString(R.string.timetable);
        } else if (data.isEvaluation()) {
            data.name = Xnw.getInstance().getResources().getString(R.string.str_gqa);
        } else if (data.isActivity()) {
            data.name = Xnw.getInstance().getResources().getString(R.string.str_activity);
        } else if (data.isVote()) {
            data.name = Xnw.getInstance().getResources().getString(R.string.str_polling);
        } else {
            data.name = SJ.getString(o, "custom_name");
        }
        data.template = SJ.getInt(o, "template");
        data.typeThree = (data.template == 3);
        data.typeSix = (data.template == 6);

        data.readonly = SJ.getBoolean(o, "readonly");
        data.navHide = SJ.optInt(o, "nav_hide", -1) == 1;

        // The twin fields are filled after name and template are settled, so they mirror the final
        // values.
        data.id = data.channelId;
        data.type = data.channelId;
        data.channelName = data.name;
        data.style = data.template;
        data.is_already_in = data.alreadyIn;
        // checked starts out equal to alreadyIn.
        data.checked = data.alreadyIn;
        String parentId = SJ.getString(o, "parent_id");
        data.parent_id = T.isNotEmpty(parentId) ? parentId : null;
        data.parentId = data.parent_id;
        // The "children" array takes priority. "childs" is tried only when "children" is missing
        // or not an array, so an empty "children" array does not fall back.
        org.json.JSONArray subs = o == null ? null : o.optJSONArray("children");
        if (subs == null && o != null) {
            subs = o.optJSONArray("childs");
        }
        // With no sub-channels, children and childs keep their previous values, which is null for
        // a new object.
        if (subs != null && subs.length() > 0) {
            ArrayList<ChannelData> list = new ArrayList<ChannelData>();
            for (int i = 0; i < subs.length(); i++) {
                JSONObject sub = subs.optJSONObject(i);
                if (sub != null) {
                    // The child constructor calls populate again, so nested sub-channels are
                    // parsed to any depth. Entries that are not JSON objects are skipped.
                    ChannelData child = new ChannelData(sub);
                    child.parent = data;
                    // A child gets this channel's id as its parent only if its own JSON gave no
                    // parent_id.
                    if (child.parent_id == null) {
                        child.parent_id = data.channelId;
                        child.parentId = data.channelId;
                    }
                    list.add(child);
                }
            }
            // Both fields hold one list object, so an element added through children also appears
            // in childs.
            data.children = list;
            data.childs = list;
        }
    }

    /** Path shown for the channel: prefix/name, or the parent's name/name for a sub-channel. */
    public String getFullname() {
        // For a sub-channel with a named parent, the parent's name takes the place of prefix in
        // the path.
        if (parent != null && T.isNotEmpty(parent.name)) {
            return joinPath(parent.name, name);
        }
        return getDisplayName();
    }

    /** An album channel (id "album" or the album template 3). */
    public boolean isAlbumSet() {
        return isAlbum() || typeThree;
    }

    /** An album channel that has sub-albums. */
    public boolean isMultiAlbumSet() {
        return isAlbumSet() && children != null && !children.isEmpty();
    }

    /** A leaf: no sub-channels. */
    public boolean isNode() {
        return children == null || children.isEmpty();
    }

    public static String joinPath(String prefix, String name) {
        // When the prefix check passes, prefix "a" and name "b" give "a/b"; otherwise only the
        // name is returned.
        return (T.isNotEmpty(prefix)) ? prefix + "/" + name : name;
    }

    private boolean isAlbum() {
        return "album".equals(channelId);
    }

    public boolean isFixedTemplate() {
        // True only when is_fixed was set and the template is 6.
        return getFixed() && getTypeSix();
    }

    public boolean getFixed() {
        return fixed;
    }

    public boolean isCourse() {
        return "course".equals(channelId);
    }

    public boolean isNumericId() {
        return isPositive(channelId);
    }

    public boolean isVote() {
        return "vote".equals(channelId);
    }

    public boolean isWeibo() {
        return "weibo".equals(channelId);
    }


    @Override
    public ChannelData clone() {
        ChannelData o = null;
        try {
            o = (ChannelData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public String getDisplayName() {
        return joinPath(prefix, name);
    }

    public String getName() {
        return name;
    }

    public boolean hasValue()  {
    	// An extra of "0" counts as having no value, as does one that fails the emptiness check.
    	return !"0".equals(extra) && T.isNotEmpty(extra);
    }

    @Override
    public boolean equals(Object o) {
        // Two objects with channelId "work" are equal even if their names differ. When channelId
        // is null, an object equals only itself.
        return this == o || channelId != null && o != null && o instanceof ChannelData && channelId.equals(((ChannelData) o).channelId);
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash when channelId is null, which matches equals, where such
        // an object equals only itself.
        return channelId != null ? channelId.hashCode() : super.hashCode();
    }

    public boolean getTypeThree() {
        return typeThree;
    }

    public boolean getTypeSix() {
        return typeSix;
    }

    public boolean isKnownType() {
        // True for positive numeric ids, the listed string ids, and templates 3 or 6.
        return (isNumericId() || isWeibo() || isNotify() || isWork()
                || getTypeSix() || getTypeThree() || isAttendance()
                || isExamReport() || isCourse() || isActivity() || isVote()
                || isEvaluation());
    }

    public boolean isAttendance() {
        return "attendance".equals(channelId);
    }

    public boolean isClassNoteBook() {
        return "class_note_book".equals(channelId);
    }

    public boolean isClassPerform() {
        return "class_perform".equals(channelId);
    }

    public boolean isEvaluation() {
        return "evaluation".equals(channelId);
    }

    public boolean isWork() {
        return "work".equals(channelId);
    }

    public boolean hasSixItems() {
        // Requires template 6 together with the result of the items check.
        return typeSix && T.hasItems(items);
    }

    public boolean getNavHide() {
        return navHide;
    }

    public boolean hasNoItems() {
        return !T.hasItems(items);
    }

    public boolean isNotify() {
        return "notify".equals(channelId);
    }

    public boolean isNotice() {
        return isNotify();
    }

    public boolean isHomework() {
        return isWork();
    }

    public boolean getActivityFlag() {
        return activityFlag;
    }

    public boolean getUnfixed() {
        return unfixed;
    }

    public boolean isActivity() {
        return "activity".equals(channelId);
    }

    public boolean isExamReport() {
        return "exam_report".equals(channelId);
    }


    /** The group's channels ("channel_list" of the group JSON, with their sub-channels). */
    public static java.util.List<ChannelData> parseList(JSONObject qun) {
        // Never returns null: a null result from QunLabelData becomes an empty list. Because
        // QunLabelData elements are ChannelData, they are copied into a new list typed for
        // ChannelData.
        ArrayList<QunLabelData> labels = QunLabelData.parseChannelList(qun);
        return labels == null ? new ArrayList<ChannelData>() : new ArrayList<ChannelData>(labels);
    }

    /** Same as parseList. */
    public static java.util.List<ChannelData> toList(JSONObject qun) {
        return parseList(qun);
    }
}
