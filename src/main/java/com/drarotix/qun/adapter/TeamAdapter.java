/*
 * Feeds a drawer list of contact groups in one of two modes chosen at construction: group members
 * of a qun, or friend groups. loadData builds parallel title and icon lists whose entry 0 is an
 * "all" row with a total count and a null icon, followed by one entry per group. getCount, getItem
 * and getView read these lists by position. Selecting a group reloads the data and stores the
 * chosen name, and getView highlights the row whose title starts with that name followed by "(".
 * In friend mode, invalidating the data set also reloads the lists.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.main.store.QunTeamManager;
import com.drarotix.qun.datadefine.FriendGroup;
import com.drarotix.qun.datadefine.GroupData;
import com.drarotix.qun.datadefine.GroupInfo;
import com.drarotix.qun.datadefine.QunGroupInfo;
import com.drarotix.qun.db.FriendsContentProvider;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人的群分组适配器
 *
 */
@SuppressLint("InflateParams")
public final class TeamAdapter extends AbsDrawerListAdapter {
    public static final int[] findIconIds = new int[]{
            R.drawable.team_find_main_page,
            R.drawable.team_find_help_center,
            R.drawable.team_find_hot_topic,
            R.drawable.team_find_interview,
            R.drawable.team_find__arent_child_read
    };
    /**
     * Title used for groups whose name is empty or a single character.
     */
    public static final String newcomerLabel = ValueUtil.getStringById(R.string.XNW_NewComerActivity_5);
    public static final String managerGroupLabel = ValueUtil.getStringById(R.string.XNW_TeamAdapter_1);

    private final String qunId;
    private ArrayList groupList;
    private final Context context;
    private int mode;           // 1--群成员，2--好友
    /**
     * All groups from QunTeamManager, hidden ones included; list positions reach them only through
     * getVisibleQunGroup, which skips hidden entries.
     */
    private final ArrayList qunGroups = new ArrayList<>();
    /**
     * friendIcons and friendTitles are parallel lists, and index 0 is the "all" row with a null
     * icon; qunIcons and qunTitles follow the same layout.
     */
    private ArrayList friendIcons;
    private ArrayList qunIcons;
    private ArrayList friendTitles;
    private ArrayList qunTitles;
    /**
     * Chosen group name without its count suffix; null makes getView highlight the "all" row.
     */
    private String selectedGroup;

    /**
     * Tints a private copy of the circle shape with the parsed color; a string Color.parseColor
     * rejects is logged and the shape stays gray.
     */
    private static Drawable createCircleDrawable(Context context, String colorString) {
        int color = Color.GRAY;
        try {
            color = Color.parseColor(colorString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast assumes shape_circle_color is a GradientDrawable. It is mutated first, so
        // setColor changes this row's copy and not the state other instances share.
        Drawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.shape_circle_color).mutate();
        ((GradientDrawable) drawable).setColor(color);
        return drawable;
    }

    /**
     * Same as the circle variant but built on shape_round_color; loadData uses it for qun groups,
     * while friend groups get circles.
     */
    public static Drawable createRoundDrawable(Context context, String colorString) {
        int color = Color.GRAY;
        try {
            color = Color.parseColor(colorString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Drawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.shape_round_color).mutate();
        ((GradientDrawable) drawable).setColor(color);
        return drawable;
    }

    /**
     * @param isQun true- 群成员 false- 好友列表
     */
    public TeamAdapter(Context context, boolean isQun) {
        this.context = context;
        mode = isQun ? 1 : 2;
        // qunId is passed to every QunTeamManager count in qun mode; this constructor leaves it
        // null.
        qunId = null;
        loadData();
    }

    /**
     *
     * @param isQun true- 群成员 false- 好友列表
     */
    public TeamAdapter(Context context, boolean isQun, String qun_id) {
        this.context = context;
        mode = isQun ? 1 : 2;
        qunId = qun_id;
        loadData();
    }

    /**
     * Position 0 is the "all" row, so visible group N sits at position N+1 and is read at visible
     * index position-1.
     */
    private String getQunTitle(int position) {
        if (position == 0) {
            return "";
        }
        try {
            // The bound counts hidden groups too, so when there are fewer visible groups,
            // getVisibleQunGroup returns null and the caught NullPointerException yields an empty
            // string.
            if (position > 0 && position <= qunGroups.size()) {
                String str = getVisibleQunGroup(position - 1).getName();
                // Empty or one-character names become newcomerLabel, matching how loadData titles
                // them; with groups [A, B hidden, C], position 2 reads visible index 1 and returns
                // C's name.
                if (ValueUtil.isNotEmpty(str) && str.length() > 1) {
                    return str;
                } else {
                    return newcomerLabel;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the index-th non-hidden group; for example, with [A, B hidden, C], index 1 returns
     * C. It returns null once index runs past the visible groups.
     */
    private QunGroupInfo getVisibleQunGroup(int index) {
        for (Object obj : qunGroups) {
            QunGroupInfo group = (QunGroupInfo) obj;
            if (group.isHidden()) continue;
            if (index-- == 0) return group;
        }
        return null;
    }

    private boolean isFriendMode() {
        return mode == 2;
    }

    private boolean isQunMode() {
        return mode == 1;
    }

    /**
     * 根据选中状态，设置选中时的背景
     */
    private void setItemBackground(ViewHolder holder, boolean selected) {
        // The color goes on the name text's parent, so that parent is the row area that shows the
        // highlight.
        if (selected) {
            ((View) holder.nameText.getParent()).setBackgroundColor(ContextCompat.getColor(context, R.color.drawer_select_bg));
        } else {
            ((View) holder.nameText.getParent()).setBackgroundColor(ContextCompat.getColor(context, R.color.drawer_bg));
        }
    }

    @Override
    public void onSelected(Object selected) {
        setSelectedGroup(selected);
    }

    /**
     * @param dataObj String 选中的分组名称
     */
    public void setSelectedGroup(Object dataObj) {
        // Modes other than 1 and 2 ignore selection.
        if (mode != 1 && mode != 2) {
            return;
        }
        // loadData clears selectedGroup, so the new name is stored only after reloading; in the
        // reverse order the selection would be wiped.
        loadData();
        selectedGroup = (String) dataObj;
    }

    private void loadData() {
        // Each reload starts with no selection.
        selectedGroup = null;

        if (isFriendMode()) {
            groupList = (ArrayList) GroupData.loadGroups(context);
            int friendCount = FriendsContentProvider.allCountQuery(context, AppUtils.getLoginUid());
            List list = FriendsContentProvider.groupCountQuery(context, groupList);
            friendTitles = new ArrayList<>(ValueUtil.sizeOf(list) + 2);
            // Row 0's title is a label resource followed by the total friend count and ")"; for
            // example, 12 friends gives the label plus "12)".
            friendTitles.add(ValueUtil.getStringById(R.string.XNW_TeamAdapter_2) + friendCount + ")");
            friendIcons = new ArrayList<>(ValueUtil.sizeOf(list) + 1);
            friendIcons.add(null);
            // The loop runs over groupList but reads titles from the count query result at the
            // same index, so both lists are read in step: entry i gives a title such as
            // "Family(3)", and group i's color gives its circle icon.
            for (int i = 0; i < ValueUtil.sizeOf(groupList); ++i) {
                String name = ((FriendGroup) list.get(i)).getName();
                String citem = name + "(" + ((FriendGroup) list.get(i)).getCount() + ")";
                friendTitles.add(citem);
                Drawable drawable = createCircleDrawable(context, ((GroupInfo) groupList.get(i)).getColor());
                friendIcons.add(drawable);
            }
        } else if (isQunMode()) {
            QunTeamManager teamManager = QunTeamManager.INSTANCE;
            // Cleared before refilling so repeated reloads don't duplicate groups.
            qunGroups.clear();
            qunGroups.addAll(teamManager.getList());
            qunTitles = new ArrayList<>(ValueUtil.sizeOf(qunGroups) + 1);
            // Row 0 counts members with a null group name for this qun.
            qunTitles.add(managerGroupLabel + "(" + teamManager.getCount(null, qunId) + ")");
            qunIcons = new ArrayList<>(ValueUtil.sizeOf(qunGroups) + 1);
            qunIcons.add(null);

            for (int i = 0; i < ValueUtil.sizeOf(qunGroups); ++i) {
                QunGroupInfo group = (QunGroupInfo) qunGroups.get(i);
                // Hidden groups get no title or icon, so list position N+1 is the N-th visible
                // group, the same mapping getVisibleQunGroup uses.
                if (group.isHidden()) continue;

                String name = group.getName();
                // Short names are titled with newcomerLabel and counted with the extra true flag
                // instead of by name.
                if (ValueUtil.isNotEmpty(name) && name.length() > 1) {
                    qunTitles.add(name + "(" + teamManager.getCount(name, qunId) + ")");
                } else {
                    qunTitles.add(newcomerLabel + "(" + teamManager.getCount(null, qunId, true)
                            + ")");
                }
                Drawable drawable = createRoundDrawable(context, group.getColor());
                qunIcons.add(drawable);
            }
        }
    }

    @Override
    public int getCount() {
        // The row count is the size of the active mode's title list, "all" row included; it is 0
        // before loadData fills that list or for any other mode.
        switch (mode) {
            case 1:
                return qunTitles != null ? qunTitles.size() : 0;
            case 2:
                return friendTitles != null ? friendTitles.size() : 0;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mode == 1) {
            return getQunTitle(position);
        }
        // In friend mode, position 0 is the "all" row and returns "", positions 1..size return
        // groupList[position-1]'s name, size+1 returns newcomerLabel and anything beyond returns
        // null; with 3 groups, position 4 gives newcomerLabel.
        if (position == 0) {
            return "";
        }
        ArrayList objs = groupList;
        try {
            if (position > 0 && position <= objs.size()) {
                return ((GroupInfo) objs.get(position - 1)).getName();
            }
            if (position <= objs.size() + 1) {
                return newcomerLabel;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Only qun mode has real ids: -1 for the "all" row and the visible group's id parsed as a
        // long otherwise. It returns 0 in friend mode or when the id can't be read or parsed.
        if (mode == 1) {
            // 全部群聊
            if (position == 0) {
                return -1;
            }
            try {
                int index = position - 1;
                // The id is read from the visible group at this position, skipping hidden groups.
                if (index >= 0 && index < qunTitles.size() && index < qunGroups.size()) {
                    return Long.parseLong(getVisibleQunGroup(index).getId());
                }
            } catch (NullPointerException | NumberFormatException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.drawer_team_item, null);
            // Font scaling is applied once, when the row is inflated.
            BaseActivityUtils.applyFontScale(view, null);

            holder = new ViewHolder();
            holder.icon = view.findViewById(R.id.iv_channel_icon);
            holder.iconSecond = view.findViewById(R.id.iv_channel_icon2);
            holder.nameText = view.findViewById(R.id.tv_channelname);
            holder.arrow = view.findViewById(R.id.iv_channel_right);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        try {
            boolean selected = false;
            Drawable stateDrawable = null;
            String stateText = "";
            switch (mode) {
                case 1: {
                    // Row 0's icon entry is null, so it is skipped here and the row falls through
                    // to the team_all image below.
                    if (position > 0) {
                        stateDrawable = (Drawable) qunIcons.get(position);
                    }
                    stateText = (String) qunTitles.get(position);
                    if (ValueUtil.isNotEmpty(selectedGroup)) {
                        // Titles carry a count suffix, so matching name plus "(" picks the exact
                        // group: selectedGroup "Art" matches "Art(4)" but not "Arts(2)".
                        if (ValueUtil.isNotEmpty(stateText) && stateText.startsWith(selectedGroup + "(")) {
                            selected = true;
                        }
                    } else if (position == 0) {
                        selected = true;
                    }
                }
                break;
                case 2: {
                    if (position > 0) {
                        stateDrawable = (Drawable) friendIcons.get(position);
                    }
                    stateText = (String) friendTitles.get(position);
                    boolean defaultSelection = ValueUtil.isNotEmpty(selectedGroup);
                    if (defaultSelection) {
                        if (ValueUtil.isNotEmpty(stateText) && stateText.startsWith(selectedGroup + "(")) {
                            selected = true;
                        }
                    } else if (position == 0) {
                        selected = true;
                    }
                }
                break;
            }

            // An image is set on every bind, replacing whatever a recycled row showed.
            if (stateDrawable != null) {
                holder.icon.setImageDrawable(stateDrawable);
            } else {
                holder.icon.setImageResource(R.drawable.team_all);
            }
            holder.nameText.setText(stateText);
            // The background is also reset on each bind, so a recycled row does not keep a stale
            // highlight.
            setItemBackground(holder, selected);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void notifyDataSetInvalidated() {
        // Only friend mode rebuilds its lists here; qun mode keeps its lists until
        // setSelectedGroup calls loadData.
        if (2 == mode) {
            loadData();
        }
        super.notifyDataSetInvalidated();
    }

    public final class ViewHolder {
        AsyncImageView icon;
        ImageView iconSecond;
        TextView nameText;
        ImageView arrow;
    }

}
