/*
 * Feeds an adapter-backed list in which each row shows up to columnCount student attendance
 * records, side by side in at most twelve fixed slots. The caller loads three lists with
 * setRecords and sets the column count, margin and row height with setGridSize. It then picks
 * which list drives the rows with showOnlineRecords, showOfflineRecords or showAllRecords; the
 * first two rebuild their list by filtering allRecords on onlineStatus. getCount turns the chosen
 * list's size into a row count, getItem copies one row's slice into a reused buffer, and getView
 * binds that slice into the row's slots through bindItem and hides the rest with
 * updateItemVisibility. markOnline and markAllOffline change onlineStatus on the shared record
 * objects without notifying, so the screen changes only after a later show call or setGridSize.
 */
package com.drarotix.qun.activity.qun.attendance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.domain.StudentAttendanceRecord;
import com.drarotix.qun.utils.EmptyCheckUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each adapter position is one row, not one record; the row's records go into fixed ViewHolder
 * slots, so a row can never show more than COUNT records whatever columnCount is asked for.
 */
public class AttendanceRecordsOnlineAdapter extends XnwBaseAdapter {
    /**
     * Number of slots the row layout and ViewHolder provide; setGridSize clamps columnCount to it
     * and updateItemVisibility walks slots up to it, so changing it needs matching slots in the
     * layout, the holder, initHolder and both switch statements.
     */
    private final static int COUNT = 12;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Single list reused by every getPage call: it is cleared and refilled each time. A list
     * returned by getItem is therefore valid only until the next getItem call on this adapter,
     * including the one getView makes for another row.
     */
    private ArrayList<StudentAttendanceRecord> pageBuffer = new ArrayList<>();
    /**
     * Records per row. It is zero until setGridSize runs, and while it is zero or negative
     * getCount reports no rows; values above COUNT are clamped down to COUNT.
     */
    private int columnCount;
    /**
     * Left margin for every slot except the first. It is written when a row is inflated, and again
     * on a recycled row only when that row's recorded column count differs from columnCount.
     */
    private int columnMargin;
    /**
     * Height given to each slot's layout params, applied only when a row is inflated; zero keeps
     * the height declared in the layout, and rows already built keep the height they were created
     * with.
     */
    private int itemHeight;

    /**
     * Master list. The show methods rebuild the online and offline lists from it, and the mark
     * methods change status on its elements. The elements are the caller's own objects, since
     * addAll copies references, so those changes are visible to the caller too.
     */
    private List<StudentAttendanceRecord> allRecords = new ArrayList<>();
    private List<StudentAttendanceRecord> onlineRecords = new ArrayList<>();
    private List<StudentAttendanceRecord> offlineRecords = new ArrayList<>();

    /**
     * Selects the list behind getCount and getItem: 0 is onlineRecords, 1 offlineRecords, 2
     * allRecords, and any other value gives no rows. It starts at 0, so the grid shows
     * onlineRecords until another show method runs.
     */
    private int currentTab = 0;

    /**
     * Keeps the context only to build the inflater used for new rows in getView.
     */
    public AttendanceRecordsOnlineAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces all three lists with copies of the given ones; a null or empty argument leaves its
     * list empty. It does not notify, so a show method or setGridSize must follow to redraw. The
     * online and offline lists are taken as passed, not derived from all, until a show method
     * filters them again.
     */
    public void setRecords(List<StudentAttendanceRecord> all, List<StudentAttendanceRecord> online,
                           List<StudentAttendanceRecord> offline) {
        allRecords.clear();
        onlineRecords.clear();
        offlineRecords.clear();
        // Clearing first and copying only non-empty input means a null argument empties the list
        // rather than keeping old records.
        if (EmptyCheckUtil.hasItems(all)) {
            allRecords.addAll(all);
        }
        if (EmptyCheckUtil.hasItems(online)) {
            onlineRecords.addAll(online);
        }
        if (EmptyCheckUtil.hasItems(offline)) {
            offlineRecords.addAll(offline);
        }
    }

    /**
     * Stores the grid metrics and redraws. Example: setGridSize(15, 8, 0) stores 12 columns and
     * margin 8, and leaves slot heights at the layout default. A negative count is not clamped,
     * but getCount then reports zero rows.
     */
    public void setGridSize(int columnCount, int columnMargin, int itemHeight) {
        this.columnCount = columnCount;
        this.columnMargin = columnMargin;
        this.itemHeight = itemHeight;
        if (this.columnCount > COUNT) {
            this.columnCount = COUNT;
        }

        notifyDataSetChanged();
    }

    /**
     * Switches to the full list without refiltering anything, because allRecords is shown as it
     * stands.
     */
    public void showAllRecords() {
        currentTab = 2;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds onlineRecords from allRecords, keeping records whose onlineStatus is 2, the value
     * markOnline writes, and switches to them. The rebuild is what makes earlier markOnline and
     * markAllOffline changes appear in this tab.
     */
    public void showOnlineRecords() {
        // 重新刷新在线学员
        onlineRecords.clear();
        int size = allRecords.size();
        for (int i = 0; i < size; ++i) {
            // Only status 2 qualifies; records at 0, 1 or any other value are left out of this
            // tab.
            if (2 == allRecords.get(i).onlineStatus) {
                onlineRecords.add(allRecords.get(i));
            }
        }

        currentTab = 0;
        notifyDataSetChanged();
    }

    /**
     * Works like showOnlineRecords but keeps status 1, the value markAllOffline writes. Records at
     * status 0 or any other value appear in neither filtered tab, only in the full one.
     */
    public void showOfflineRecords() {
        // 重新刷新离线学员
        this.offlineRecords.clear();
        int size = allRecords.size();
        for (int i = 0; i < size; ++i) {
            if (1 == allRecords.get(i).onlineStatus) {
                this.offlineRecords.add(allRecords.get(i));
            }
        }

        currentTab = 1;
        notifyDataSetChanged();
    }

    /**
     * Returns {online, rest}: the first counts status 2 and the second is every other record,
     * status 0 included. Example: 10 records, 7 at status 2, 2 at status 1 and 1 at status 0 give
     * {7, 3}. An empty list gives {0, 0}.
     */
    public int[] getStatusCounts() {
        int size = allRecords.size();
        int onlineCount = 0;
        for (int i = 0; i < size; ++i) {
            if (2 == allRecords.get(i).onlineStatus) {
                ++onlineCount;
            }
        }
        return new int[]{onlineCount, allRecords.size() - onlineCount};
    }

    /**
     * Sets status 2 on the first record whose uid equals stuId, then stops, so a later record with
     * the same uid is left unchanged. Records with a null or empty uid are skipped, and a null
     * stuId matches nothing. The filtered lists and the screen change only on the next show call.
     */
    public void markOnline(String stuId) {
        int size = allRecords.size();
        for (int i = 0; i < size; ++i) {
            StudentAttendanceRecord item = allRecords.get(i);
            // The text check runs first so equals is never called on a null uid.
            if (EmptyCheckUtil.hasText(item.uid) && item.uid.equals(stuId)) {
                allRecords.get(i).onlineStatus = 2;
                break;
            }
        }
    }

    /**
     * Sets status 1 on every record, empties onlineRecords and makes offlineRecords a copy of the
     * whole list, without notifying; the view keeps its old content until a show method or
     * setGridSize runs.
     */
    public void markAllOffline() {
        onlineRecords.clear();
        int size = allRecords.size();
        for (int i = 0; i < size; ++i) {
            allRecords.get(i).onlineStatus = 1;
        }
        offlineRecords.clear();
        offlineRecords.addAll(allRecords);
    }

    /**
     * True when every record has status 2, and also true for an empty list, since the loop never
     * runs.
     */
    public boolean isAllOnline() {
        int size = allRecords.size();
        for (int i = 0; i < size; ++i) {
            // Any status other than 2, including 0, counts as not online.
            if (allRecords.get(i).onlineStatus != 2) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        if (columnCount <= 0) {
            return 0;
        }

        switch (currentTab) {
            case 0: {
                return getPageCount(onlineRecords);
            }
            case 1: {
                return getPageCount(offlineRecords);
            }
            case 2: {
                return getPageCount(allRecords);
            }
            default:
                return 0;
        }
    }

    /**
     * Ceiling division of the list size by columnCount. Example: 25 records in 6 columns give 25 /
     * 6 = 4 with remainder 1, so 5 rows, the last holding one record. A null or empty list gives
     * 0. Relies on getCount having checked that columnCount is positive.
     */
    private int getPageCount(List<StudentAttendanceRecord> records) {
        if (EmptyCheckUtil.hasItems(records)) {
            if (records.size() % columnCount == 0) {
                return records.size() / columnCount;
            } else {
                return records.size() / columnCount + 1;
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        switch (currentTab) {
            case 0: {
                return getPage(onlineRecords, position);
            }
            case 1: {
                return getPage(offlineRecords, position);
            }
            case 2: {
                return getPage(allRecords, position);
            }
            default:
                return null;
        }
    }

    /**
     * Copies up to columnCount records starting at page * columnCount into pageBuffer, stopping at
     * the list end. Example: 14 records in 6 columns, page 2 starts at 12 and gets records 12 and
     * 13. A page past the end returns an empty buffer, not null.
     */
    private List<StudentAttendanceRecord> getPage(List<StudentAttendanceRecord> records, int page) {
        if (EmptyCheckUtil.hasItems(records)) {
            pageBuffer.clear();
            final int pageStart = page * columnCount;
            int size = records.size();
            for (int i = 0; i < columnCount; ++i) {
                int index = pageStart + i;
                // The last row is usually short; breaking here keeps the buffer at the records
                // that exist.
                if (index >= size) {
                    break;
                }
                pageBuffer.add(records.get(index));
            }
            return pageBuffer;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout params come from the layout file as
            // declared; initHolder then rewrites each slot's params.
            rowView = inflater.inflate(R.layout.attendance_records_online_item, null);
            holder = new ViewHolder();
            initHolder(rowView, holder);
            // A fresh row already got this column count's margins in initHolder, so recording the
            // count here skips the relayout below.
            holder.nameView1.setTag(columnCount);
        } else {
            rowView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // Index and null errors while binding are printed and the partly bound row is still
        // returned instead of propagating.
        try {
            // if columnCount changed
            if (holder.nameView1.getTag() instanceof Integer
                    && (int) holder.nameView1.getTag() != columnCount) {
                // Assumes the inflated root is a LinearLayout whose children are the slot
                // FrameLayouts. Only children 1 to columnCount - 1 get their margin checked: slot
                // 0 never carries a left margin, and slots from columnCount on are hidden by
                // updateItemVisibility.
                LinearLayout layout = (LinearLayout) rowView;
                layout.setWeightSum(columnCount);
                for (int i = 1; i < columnCount; ++i) {
                    FrameLayout child = (FrameLayout) layout.getChildAt(i);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                    // Params are written back only when the margin differs, avoiding needless
                    // layout requests.
                    if (params.leftMargin != columnMargin) {
                        params.leftMargin = columnMargin;
                        child.setLayoutParams(params);
                    }
                }
                // Recording the new count means the next reuse of this row skips the relayout
                // unless the count changes again.
                holder.nameView1.setTag(columnCount);
            }
            @SuppressWarnings("unchecked")
            ArrayList<StudentAttendanceRecord> childDTOs = (ArrayList<StudentAttendanceRecord>) getItem(position);
            if (childDTOs != null) {
                int size = childDTOs.size();
                for (int i = 0; i < size; ++i) {
                    bindItem(position, holder, childDTOs.get(i), i);
                }
                // Hides slots past the bound records; when getItem returns null the slots keep
                // whatever the recycled row showed before.
                updateItemVisibility(holder, size);
            }
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
        return rowView;
    }

    /**
     * Binds record child to slot index of the row. Each case makes the frame visible, tags it with
     * the record's index in the current tab's list, and shows either a status icon or the record's
     * picture. Example: row 2, slot 3 with 5 columns gets tag 2 * 5 + 3 = 13. Index 12 and above
     * match no slot and are ignored.
     */
    private void bindItem(int position, ViewHolder holder, StudentAttendanceRecord child, int index) {
        switch (index) {
            case 0: {
                // A slot hidden by a previous, shorter row must be made visible again before it is
                // reused.
                if (holder.itemFrame1.getVisibility() != View.VISIBLE) {
                    holder.itemFrame1.setVisibility(View.VISIBLE);
                }
                // The tag is the absolute list index; it maps back to a record only while the tab
                // and column count are unchanged.
                holder.itemFrame1.setTag(position * columnCount + index);

                // A nonzero status replaces the photo with a status icon; only status 0 loads
                // child.icon, with the default contact drawable as the fallback. A status other
                // than 1 or 2 passes resource 0 from getStatusIcon.
                if (0 != child.onlineStatus) {
                    holder.iconView1.setImageResource(getStatusIcon(child.onlineStatus));
                } else {
                    holder.iconView1.setPicture(child.icon, R.drawable.default_contact_icon);
                }
                holder.nameView1.setText(child.studentName);
                break;
            }
            case 1: {
                if (holder.itemFrame2.getVisibility() != View.VISIBLE) {
                    holder.itemFrame2.setVisibility(View.VISIBLE);
                }
                holder.itemFrame2.setTag(position * columnCount + index);

                if (0 != child.onlineStatus) {
                    holder.iconView2.setImageResource(getStatusIcon(child.onlineStatus));
                } else {
                    holder.iconView2.setPicture(child.icon, R.drawable.default_contact_icon);
                }
                holder.nameView2.setText(child.studentName);
                break;
            }
            case 2: {
                if (holder.itemFrame3.getVisibility() != View.VISIBLE) {
                    holder.itemFrame3.setVisibility(View.VISIBLE);
                }
                holder.itemFrame3.setTag(position * columnCount + index);

                if (0 != child.onlineStatus) {
                    holder.iconView3.setImageResource(getStatusIcon(child.onlineStatus));
                } else {
                    holder.iconView3.setPicture(child.icon, R.drawable.default_contact_icon);
                }
                holder.nameView3.setText(child.studentName);
                break;
            }
            case 3: {
                if (holder.itemFrame4.getVisibility() != View.VISIBLE) {
                    holder.itemFrame4.setVisibility(View.VISIBLE);
                }
                holder.itemFrame4.setTag(position * columnCount + index);

                if (0 != child.onlineStatus) {
                    holder.iconView4.setImageResource(getStatusIcon(child.onlineStatus));
                } else {
                    holder.iconView4.setPicture(child.icon, R.drawable.default_contact_icon);
                }
                holder.nameView4.setText(child.studentName);
                break;
            }
            case 4: {
                if (holder.itemFrame5.getVisibility() != View.VISIBLE) {
                    holder.itemFrame5.setVisibility(View.VISIBLE);
                }
                holder.itemFrame5.setTag(position * columnCount + index);

                if (0 != child.onlineStatus) {
                    holder.iconView5.setImageResource(getStatusIcon(child.onlineStatus));
                } else {
                    holder.iconView5.setPicture(child.icon, R.drawable.default_contact_icon);
                }
                holder.nameView5.setText(child.studentName);
                break;
            }
            case 5: {
                if (holder.itemFrame6.getVisibility() != View.VISIBLE) {
                    holder.itemFrame6.setVisibility(View.VISIBLE);
                }
                holder.itemFrame6.setTag(position * columnCount + index);

                if (0 != child.onlineStatus) {
                    holder.iconView6.setImageResource(getStatusIcon(child.onlineStatus));
                } else {
                    holder.iconView6.setPicture(child.icon, R.drawable.default_contact_icon);
                }
                holder.nameView6.setText(child.studentName);
                break;
            }
            case 6: {
                if (holder.itemFrame7.getVisibility() != View.VISIBLE) {
                    holder.itemFrame7.setVisibility(View.VISIBLE);
                }
                holder.itemFrame7.setTag(position * columnCount + index);

                if (0 != child.onlineStatus) {
                    holder.iconView7.setImageResource(getStatusIcon(child.onlineStatus));
                } else {
                    holder.iconView7.setPicture(child.icon, R.drawable.default_contact_icon);
                }
                holder.nameView7.setText(child.studentName);
                break;
            }
            case 7: {
                if (holder.itemFrame8.getVisibility() != View.VISIBLE) {
                    holder.itemFrame8.setVisibility(View.VISIBLE);
                }
                holder.itemFrame8.setTag(position * columnCount + index);

                if (0 != child.onlineStatus) {
                    holder.iconView8.setImageResource(getStatusIcon(child.onlineStatus));
                } else {
                    holder.iconView8.setPicture(child.icon, R.drawable.default_contact_icon);
                }
                holder.nameView8.setText(child.studentName);
                break;
            }
            case 8: {
                if (holder.itemFrame9.getVisibility() != View.VISIBLE) {
                    holder.itemFrame9.setVisibility(View.VISIBLE);
                }
                holder.itemFrame9.setTag(position * columnCount + index);

                if (0 != child.onlineStatus) {
                    holder.iconView9.setImageResource(getStatusIcon(child.onlineStatus));
                } else {
                    holder.iconView9.setPicture(child.icon, R.drawable.default_contact_icon);
                }
                holder.nameView9.setText(child.studentName);
                break;
            }
            case 9: {
                if (holder.itemFrame10.getVisibility() != View.VISIBLE) {
                    holder.itemFrame10.setVisibility(View.VISIBLE);
                }
                holder.itemFrame10.setTag(position * columnCount + index);

                if (0 != child.onlineStatus) {
                    holder.iconView10.setImageResource(getStatusIcon(child.onlineStatus));
                } else {
                    holder.iconView10.setPicture(child.icon, R.drawable.default_contact_icon);
                }
                holder.nameView10.setText(child.studentName);
                break;
            }
            case 10: {
                if (holder.itemFrame11.getVisibility() != View.VISIBLE) {
                    holder.itemFrame11.setVisibility(View.VISIBLE);
                }
                holder.itemFrame11.setTag(position * columnCount + index);

                if (0 != child.onlineStatus) {
                    holder.iconView11.setImageResource(getStatusIcon(child.onlineStatus));
                } else {
                    holder.iconView11.setPicture(child.icon, R.drawable.default_contact_icon);
                }
                holder.nameView11.setText(child.studentName);
                break;
            }
            case 11: {
                if (holder.itemFrame12.getVisibility() != View.VISIBLE) {
                    holder.itemFrame12.setVisibility(View.VISIBLE);
                }
                holder.itemFrame12.setTag(position * columnCount + index);

                if (0 != child.onlineStatus) {
                    holder.iconView12.setImageResource(getStatusIcon(child.onlineStatus));
                } else {
                    holder.iconView12.setPicture(child.icon, R.drawable.default_contact_icon);
                }
                holder.nameView12.setText(child.studentName);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Walks slots size to COUNT - 1, with x as the one-based slot number. While x is within
     * columnCount the slot becomes INVISIBLE, keeping its layout space so the row still has
     * columnCount cells; from the first slot past columnCount every slot becomes GONE. Example: 5
     * columns and 3 records make slots 3 and 4 INVISIBLE and slots 5 to 11 GONE. When size equals
     * columnCount every remaining slot is GONE; a full row of 12 changes nothing.
     */
    private void updateItemVisibility(ViewHolder holder, int size) {
        if (size < COUNT) {
            boolean itemVisible = true;
            for (int i = size, x = size + 1; i < COUNT; ++i, ++x) {
                // Once x passes columnCount it only grows, so itemVisible stays false for every
                // later slot.
                if (x > columnCount) {
                    itemVisible = false;
                }
                // Slot numbers here are zero-based, matching bindItem's index, so case n controls
                // itemFrame n + 1.
                switch (i) {
                    case 0: {
                        setItemVisible(itemVisible, holder.itemFrame1);
                        break;
                    }
                    case 1: {
                        setItemVisible(itemVisible, holder.itemFrame2);
                        break;
                    }
                    case 2: {
                        setItemVisible(itemVisible, holder.itemFrame3);
                        break;
                    }
                    case 3: {
                        setItemVisible(itemVisible, holder.itemFrame4);
                        break;
                    }
                    case 4: {
                        setItemVisible(itemVisible, holder.itemFrame5);
                        break;
                    }
                    case 5: {
                        setItemVisible(itemVisible, holder.itemFrame6);
                        break;
                    }
                    case 6: {
                        setItemVisible(itemVisible, holder.itemFrame7);
                        break;
                    }
                    case 7: {
                        setItemVisible(itemVisible, holder.itemFrame8);
                        break;
                    }
                    case 8: {
                        setItemVisible(itemVisible, holder.itemFrame9);
                        break;
                    }
                    case 9: {
                        setItemVisible(itemVisible, holder.itemFrame10);
                        break;
                    }
                    case 10: {
                        setItemVisible(itemVisible, holder.itemFrame11);
                        break;
                    }
                    case 11: {
                        setItemVisible(itemVisible, holder.itemFrame12);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * True means INVISIBLE, whatever the parameter name suggests. For false, a VISIBLE or
     * INVISIBLE frame is switched to GONE.
     */
    private void setItemVisible(boolean invisible, FrameLayout frame) {
        // The INVISIBLE call is made even when the frame already has that state.
        if (invisible) {
            frame.setVisibility(View.INVISIBLE);
        } else {
            // Skips the call when the frame is already GONE; a VISIBLE or INVISIBLE frame left by
            // a wider grid is still switched.
            if (frame.getVisibility() != View.GONE) {
                frame.setVisibility(View.GONE);
            }
        }
    }

    // Does nothing; kept as a hook for the name label.
    private void clearLabel(final TextView label, final ViewGroup layout) {
    }

    /**
     * Looks up the twelve slot frames and their child views once per inflated row and stores the
     * holder as the row's tag. Every slot but the first gets columnMargin as its left margin, and
     * each gets itemHeight when nonzero. Later height changes never reach a built row, and margin
     * changes reach it only when its column count also differs.
     */
    private void initHolder(View convertView, ViewHolder holder) {
        holder.itemFrame1 = convertView.findViewById(R.id.rl_child01);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.itemFrame1.getLayoutParams();
        // Zero means no height was given, so the layout's own height is kept.
        if (itemHeight != 0) {
            params1.height = itemHeight;
        }
        holder.itemFrame1.setLayoutParams(params1);
        holder.recordLayout1 = convertView.findViewById(R.id.rl_attendance_records);
        // Child views are looked up inside the slot frame because every slot reuses the same ids;
        // a lookup on the whole row would find the first slot's views.
        holder.iconView1 = holder.itemFrame1.findViewById(R.id.aiv_icon);
        holder.nameView1 = holder.itemFrame1.findViewById(R.id.tv_my_attendance);
        holder.statusView1 = holder.itemFrame1.findViewById(R.id.iv_attendance_status);
        // getView reads this tag back when the row is recycled, so it must be the holder before
        // initHolder returns.
        convertView.setTag(holder);
        clearLabel(holder.nameView1, null);

        holder.itemFrame2 = convertView.findViewById(R.id.rl_child02);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) holder.itemFrame2.getLayoutParams();
        // Slots from the second on are spaced from their left neighbour; the first keeps the
        // margin from the layout.
        if (params2.leftMargin != columnMargin) {
            params2.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params2.height = itemHeight;
        }
        holder.itemFrame2.setLayoutParams(params2);
        holder.recordLayout2 = holder.itemFrame2.findViewById(R.id.rl_attendance_records);
        holder.iconView2 = holder.itemFrame2.findViewById(R.id.aiv_icon);
        holder.nameView2 = holder.itemFrame2.findViewById(R.id.tv_my_attendance);
        holder.statusView2 = holder.itemFrame2.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        clearLabel(holder.nameView2, null);

        holder.itemFrame3 = convertView.findViewById(R.id.rl_child03);
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) holder.itemFrame3.getLayoutParams();
        if (params3.leftMargin != columnMargin) {
            params3.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params3.height = itemHeight;
        }
        holder.itemFrame3.setLayoutParams(params3);
        holder.recordLayout3 = holder.itemFrame3.findViewById(R.id.rl_attendance_records);
        holder.iconView3 = holder.itemFrame3.findViewById(R.id.aiv_icon);
        holder.nameView3 = holder.itemFrame3.findViewById(R.id.tv_my_attendance);
        holder.statusView3 = holder.itemFrame3.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        clearLabel(holder.nameView3, null);

        holder.itemFrame4 = convertView.findViewById(R.id.rl_child04);
        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) holder.itemFrame4.getLayoutParams();
        if (params4.leftMargin != columnMargin) {
            params4.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params4.height = itemHeight;
        }
        holder.itemFrame4.setLayoutParams(params4);
        holder.recordLayout4 = holder.itemFrame4.findViewById(R.id.rl_attendance_records);
        holder.iconView4 = holder.itemFrame4.findViewById(R.id.aiv_icon);
        holder.nameView4 = holder.itemFrame4.findViewById(R.id.tv_my_attendance);
        holder.statusView4 = holder.itemFrame4.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        clearLabel(holder.nameView4, null);

        holder.itemFrame5 = convertView.findViewById(R.id.rl_child05);
        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) holder.itemFrame5.getLayoutParams();
        if (params5.leftMargin != columnMargin) {
            params5.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params5.height = itemHeight;
        }
        holder.itemFrame5.setLayoutParams(params5);
        holder.recordLayout5 = holder.itemFrame5.findViewById(R.id.rl_attendance_records);
        holder.iconView5 = holder.itemFrame5.findViewById(R.id.aiv_icon);
        holder.nameView5 = holder.itemFrame5.findViewById(R.id.tv_my_attendance);
        holder.statusView5 = holder.itemFrame5.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        clearLabel(holder.nameView5, null);

        holder.itemFrame6 = convertView.findViewById(R.id.rl_child06);
        LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) holder.itemFrame6.getLayoutParams();
        if (params6.leftMargin != columnMargin) {
            params6.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params6.height = itemHeight;
        }
        holder.itemFrame6.setLayoutParams(params6);
        holder.recordLayout6 = holder.itemFrame6.findViewById(R.id.rl_attendance_records);
        holder.iconView6 = holder.itemFrame6.findViewById(R.id.aiv_icon);
        holder.nameView6 = holder.itemFrame6.findViewById(R.id.tv_my_attendance);
        holder.statusView6 = holder.itemFrame6.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        clearLabel(holder.nameView6, null);

        holder.itemFrame7 = convertView.findViewById(R.id.rl_child07);
        LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) holder.itemFrame7.getLayoutParams();
        if (params7.leftMargin != columnMargin) {
            params7.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params7.height = itemHeight;
        }
        holder.itemFrame7.setLayoutParams(params7);
        holder.recordLayout7 = holder.itemFrame7.findViewById(R.id.rl_attendance_records);
        holder.iconView7 = holder.itemFrame7.findViewById(R.id.aiv_icon);
        holder.nameView7 = holder.itemFrame7.findViewById(R.id.tv_my_attendance);
        holder.statusView7 = holder.itemFrame7.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        clearLabel(holder.nameView7, null);

        holder.itemFrame8 = convertView.findViewById(R.id.rl_child08);
        LinearLayout.LayoutParams params8 = (LinearLayout.LayoutParams) holder.itemFrame8.getLayoutParams();
        if (params8.leftMargin != columnMargin) {
            params8.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params8.height = itemHeight;
        }
        holder.itemFrame8.setLayoutParams(params8);
        holder.recordLayout8 = holder.itemFrame8.findViewById(R.id.rl_attendance_records);
        holder.iconView8 = holder.itemFrame8.findViewById(R.id.aiv_icon);
        holder.nameView8 = holder.itemFrame8.findViewById(R.id.tv_my_attendance);
        holder.statusView8 = holder.itemFrame8.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        clearLabel(holder.nameView8, null);

        holder.itemFrame9 = convertView.findViewById(R.id.rl_child09);
        LinearLayout.LayoutParams params9 = (LinearLayout.LayoutParams) holder.itemFrame9.getLayoutParams();
        if (params9.leftMargin != columnMargin) {
            params9.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params9.height = itemHeight;
        }
        holder.itemFrame9.setLayoutParams(params9);
        holder.recordLayout9 = holder.itemFrame9.findViewById(R.id.rl_attendance_records);
        holder.iconView9 = holder.itemFrame9.findViewById(R.id.aiv_icon);
        holder.nameView9 = holder.itemFrame9.findViewById(R.id.tv_my_attendance);
        holder.statusView9 = holder.itemFrame9.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        clearLabel(holder.nameView9, null);

        holder.itemFrame10 = convertView.findViewById(R.id.rl_child10);
        LinearLayout.LayoutParams params10 = (LinearLayout.LayoutParams) holder.itemFrame10.getLayoutParams();
        if (params10.leftMargin != columnMargin) {
            params10.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params10.height = itemHeight;
        }
        holder.itemFrame10.setLayoutParams(params10);
        holder.recordLayout10 = holder.itemFrame10.findViewById(R.id.rl_attendance_records);
        holder.iconView10 = holder.itemFrame10.findViewById(R.id.aiv_icon);
        holder.nameView10 = holder.itemFrame10.findViewById(R.id.tv_my_attendance);
        holder.statusView10 = holder.itemFrame10.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        clearLabel(holder.nameView10, null);

        holder.itemFrame11 = convertView.findViewById(R.id.rl_child11);
        LinearLayout.LayoutParams params11 = (LinearLayout.LayoutParams) holder.itemFrame11.getLayoutParams();
        if (params11.leftMargin != columnMargin) {
            params11.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params11.height = itemHeight;
        }
        holder.itemFrame11.setLayoutParams(params11);
        holder.recordLayout11 = holder.itemFrame11.findViewById(R.id.rl_attendance_records);
        holder.iconView11 = holder.itemFrame11.findViewById(R.id.aiv_icon);
        holder.nameView11 = holder.itemFrame11.findViewById(R.id.tv_my_attendance);
        holder.statusView11 = holder.itemFrame11.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        clearLabel(holder.nameView11, null);

        holder.itemFrame12 = convertView.findViewById(R.id.rl_child12);
        LinearLayout.LayoutParams params12 = (LinearLayout.LayoutParams) holder.itemFrame12.getLayoutParams();
        if (params12.leftMargin != columnMargin) {
            params12.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params12.height = itemHeight;
        }
        holder.itemFrame12.setLayoutParams(params12);
        holder.recordLayout12 = holder.itemFrame12.findViewById(R.id.rl_attendance_records);
        holder.iconView12 = holder.itemFrame12.findViewById(R.id.aiv_icon);
        holder.nameView12 = holder.itemFrame12.findViewById(R.id.tv_my_attendance);
        holder.statusView12 = holder.itemFrame12.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        clearLabel(holder.nameView12, null);
    }

    /**
     * Maps status 1 and 2 to the two status drawables; any other value yields 0, which bindItem
     * passes to setImageResource unchanged. Only nonzero statuses reach this method.
     */
    private int getStatusIcon(int status) {
        int icon = 0;
        switch (status) {
            case 1: {
                icon = R.drawable.icon_no_here_teacher_by_name;
                break;
            }
            case 2: {
                icon = R.drawable.icon_here_teacher_by_name;
                break;
            }
            default:
                break;
        }

        return icon;
    }

    /**
     * Holds the views of the twelve slots of one row, numbered 1 to 12; slot n is bound by
     * bindItem index n - 1 and hidden by updateItemVisibility case n - 1.
     */
    public class ViewHolder {
        RelativeLayout recordLayout1;
        AsyncImageView iconView1;
        TextView nameView1;
        ImageView statusView1;
        FrameLayout itemFrame1;
        RelativeLayout recordLayout2;
        AsyncImageView iconView2;
        TextView nameView2;
        ImageView statusView2;
        FrameLayout itemFrame2;
        RelativeLayout recordLayout3;
        AsyncImageView iconView3;
        TextView nameView3;
        ImageView statusView3;
        FrameLayout itemFrame3;
        RelativeLayout recordLayout4;
        AsyncImageView iconView4;
        TextView nameView4;
        ImageView statusView4;
        FrameLayout itemFrame4;
        RelativeLayout recordLayout5;
        AsyncImageView iconView5;
        TextView nameView5;
        ImageView statusView5;
        FrameLayout itemFrame5;
        RelativeLayout recordLayout6;
        AsyncImageView iconView6;
        TextView nameView6;
        ImageView statusView6;
        FrameLayout itemFrame6;
        RelativeLayout recordLayout7;
        AsyncImageView iconView7;
        TextView nameView7;
        ImageView statusView7;
        FrameLayout itemFrame7;
        RelativeLayout recordLayout8;
        AsyncImageView iconView8;
        TextView nameView8;
        ImageView statusView8;
        FrameLayout itemFrame8;
        RelativeLayout recordLayout9;
        AsyncImageView iconView9;
        TextView nameView9;
        ImageView statusView9;
        FrameLayout itemFrame9;
        RelativeLayout recordLayout10;
        AsyncImageView iconView10;
        TextView nameView10;
        ImageView statusView10;
        FrameLayout itemFrame10;
        RelativeLayout recordLayout11;
        AsyncImageView iconView11;
        TextView nameView11;
        ImageView statusView11;
        FrameLayout itemFrame11;
        RelativeLayout recordLayout12;
        AsyncImageView iconView12;
        TextView nameView12;
        ImageView statusView12;
        FrameLayout itemFrame12;
    }
}
