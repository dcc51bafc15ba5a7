/*
 * Base for a list adapter that shows items grouped under collapsible team headers. Subclasses fill
 * teams with a count and a collapsed state per team. The items list must hold every team's items
 * back to back, in team order. refreshPositions rebuilds flatPositions, the row-to-data map that
 * getCount, getItem and isHeader read, and toggleTeamAt flips one team's state and then rebuilds
 * that map.
 */
package com.drarotix.qun.activity.qun.adapter;

import com.drarotix.qun.adapter.base.XnwBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandAdapter extends XnwBaseAdapter {
    public class Team {
        public int count;
        public boolean collapsed;
    }

    /**
     * Filled only by subclasses; each entry must be a Team.
     */
    protected final List teams = new ArrayList();
    protected final List items;
    protected final List flatPositions;

    public ExpandAdapter(List items, List flatPositions) {
        super();
        this.items = items;
        this.flatPositions = flatPositions;
    }

    @Override
    public int getCount() {
        return (null != flatPositions) ? flatPositions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (null == flatPositions) {
            return null;
        }
        if (position < 0 || position >= flatPositions.size()) {
            return null;
        }
        int off = (Integer) flatPositions.get(position);
        if (off >= 0 && off < items.size()) {
            return items.get(off);
        } else {
            // A negative offset -k stands for team k - 1, so -1 is team 0 and -2 is team 1.
            int teamIdx = (off < 0) ? (-off - 1) : off;
            return (teamIdx < teams.size()) ? teams.get(teamIdx) : null;
        }
    }

    public boolean isHeader(int position) {
        if (position < 0 || position >= flatPositions.size()) {
            return false;
        } else {
            int off = (Integer) flatPositions.get(position);
            return (off < 0);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Flips the collapsed state of the team whose header is at flatIndex and redraws; any other
     * row is ignored.
     */
    protected void toggleTeamAt(int flatIndex) {
        if (!isHeader(flatIndex)) {
            return;
        }
        int off = (Integer) flatPositions.get(flatIndex);
        int teamIdx = -off - 1;
        if (teamIdx < teams.size()) {
            Team t = (Team) teams.get(teamIdx);
            t.collapsed = !t.collapsed;
            refreshPositions();
            notifyDataSetChanged();
        }
    }

    // Team headers are stored as -(index + 1), items as their offset in items
    protected void refreshPositions() {
        flatPositions.clear();
        int itemOffset = 0;
        // Example: teams with counts 2 and 3, the second one collapsed, give [-1, 0, 1, -2].
        // itemOffset still moves past the 3 hidden items, so any later team keeps its true offsets
        // into items.
        for (int i = 0; i < teams.size(); ++i) {
            flatPositions.add(-i - 1);
            Team t = (Team) teams.get(i);
            if (!t.collapsed) {
                for (int j = 0; j < t.count; ++j) {
                    flatPositions.add(itemOffset++);
                }
            } else {
                itemOffset += t.count;
            }
        }
    }
}
