/*
 * A drop-down popup lists group members, puts a check image beside the selected one and hands the
 * tapped member's id and display name to a listener. Callers pass the list to setData, which
 * copies it, sizes the popup from the longest display name and then builds the list view; show
 * then drops the popup below the anchor view. The adapter and the click handler share the members
 * list and selectedId, so a click updates selectedId before it notifies the listener and closes
 * the popup. Only setData sets the content view and size.
 */
package com.drarotix.qun.activity.qun.classroom.weight;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.pojo.MyChildInQun;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public final class SelectPeoplePop extends PopupWindow {
    private final Context context;
    private final View anchorView;
    /**
     * Raw list whose items are cast to MyChildInQun by the click handler and the adapter; setData
     * replaces its whole contents.
     */
    private final ArrayList members = new ArrayList<>();
    protected ListView listView;
    private View contentView;
    private OnChildClickListener listener;
    /**
     * Id of the row that shows the check image; set by setData and again by each click.
     */
    private String selectedId;
    /**
     * Lower bound for the popup width in pixels; it stays 0 until updateMaxWidth runs, and then
     * the measured width alone decides.
     */
    private int maxWidth;

    public SelectPeoplePop(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
    }

    /**
     * Estimates the width as the width of the R.string.me text at 12dp times the longest name
     * length, plus 120dp of padding, capped at half the screen. Example: 30 px text, length 5 and
     * 360 px padding give 510, which stays under a 540 px cap on a 1080 px screen.
     */
    private void updateMaxWidth(int maxLength) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int paddingWidth = DensityUtil.dip2px(context, 120.0F);

        Paint paint = new Paint();
        paint.setTextSize(DensityUtil.dip2px(context, 12.0F));
        maxWidth = (int) (paint.measureText(context.getString(R.string.me)) * maxLength) + paddingWidth;
        if (maxWidth > screenWidth / 2) {
            maxWidth = screenWidth / 2;
        }
    }

    /**
     * Returns the length of the longest display name built from nickname and account. A null or
     * empty list gives -1. If a NullPointerException is thrown partway through, it returns the
     * longest length found so far, or -1 if the first element failed.
     */
    private int maxNameLength(List<MyChildInQun> data) {
        int maxLength = -1;
        try {
            if (ValueUtil.isNonEmptyList(data)) {
                MyChildInQun member = data.get(0);
                maxLength = DisplayNameUtil.getDisplayName(null, member.nickname, null, member.account).length();
                int size = data.size();
                for (int i = 1; i < size; i++) {
                    MyChildInQun memb = data.get(i);
                    String name = DisplayNameUtil.getDisplayName(null, memb.nickname, null, memb.account);
                    int length = name.length();
                    if (length > maxLength) {
                        maxLength = length;
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return maxLength;
    }

    /**
     * Runs on every setData call, so each call inflates a fresh content view with a new adapter
     * and click handler.
     */
    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_select_people, null);
        listView = contentView.findViewById(R.id.listView);
        MemberAdapter adapter = new MemberAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position indexes members directly; this matches the adapter rows because
                    // getCount returns members.size().
                    MyChildInQun child = (MyChildInQun) members.get(position);
                    selectedId = child.id;
                    String displayName = DisplayNameUtil.getDisplayName(null, child.nickname, null, child.account);
                    listener.onChildSelected(selectedId, displayName);
                }

                // The popup closes on any tap, even when no listener is set.
                dismiss();
            }
        });
        adapter.notifyDataSetChanged();

        updateLayout();

        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setOutsideTouchable(false);
        setContentView(contentView);
    }

    /**
     * Returns false when the current id is null or empty, so a row without an id never shows the
     * check.
     */
    private boolean equalsId(String selId, String curId) {
        return ValueUtil.isNotEmpty(curId) && curId.equals(selId);
    }

    private void updateLayout() {
        // Passing 0 means an unspecified measure spec, so the measured width is the content's
        // natural width.
        contentView.measure(0, 0); // 调用它，是简单地用系统方法去计算xml的宽高
        int measuredWidth = contentView.getMeasuredWidth();

        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (null == params) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The wider of the two wins. Example: a measured width of 400 against a maxWidth of 510
        // gives 510.
        params.width = measuredWidth > maxWidth ? measuredWidth : maxWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setWidth(params.width);
        setHeight(params.height);

        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    /**
     * If children is null, addAll throws. The width is only recomputed when a positive name length
     * is found; otherwise maxWidth keeps its earlier value.
     */
    public final void setData(List<MyChildInQun> children, String selectedId) {
        this.members.clear();
        this.members.addAll(children);
        this.selectedId = selectedId;

        int maxLength = maxNameLength(children);
        if (maxLength > 0) {
            updateMaxWidth(maxLength);
        }

        initView();
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        showAsDropDown(anchorView, 0, 0);
    }

    public interface OnChildClickListener {
        void onChildSelected(String selectedId, String childName);
    }

    /**
     * Reads the outer members and selectedId at each call, so rows reflect their current values.
     */
    private final class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (ValueUtil.isNonEmptyArrayList(members)) {
                return members.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (ValueUtil.isNonEmptyArrayList(members)) {
                return members.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyChildInQun child = (MyChildInQun) getItem(position);
            // This only happens when members is empty, and getCount then reports no rows.
            if (null == child) {
                return null;
            }

            ViewHolder holder;
            if (convertView == null) {
                convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.item_pop_select_people, null);
                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(R.id.tv_name);
                holder.checkView = convertView.findViewById(R.id.iv_gou);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String displayName = DisplayNameUtil.getDisplayName(null, child.nickname, null, child.account);
            holder.nameView.setText(displayName);
            // INVISIBLE rather than GONE keeps the image's space in the row layout.
            holder.checkView.setVisibility(equalsId(selectedId, child.id) ? View.VISIBLE : View.INVISIBLE);

            return convertView;
        }
    }

    class ViewHolder {
        TextView nameView;
        ImageView checkView;
    }
}
