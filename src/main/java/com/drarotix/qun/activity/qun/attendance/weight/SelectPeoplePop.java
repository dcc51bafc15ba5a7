/*
 * Shows a dropdown popup listing group members, where the caller's entry already marked as
 * selected carries a check icon. setData must run before show: it copies the entries, sizes the
 * popup from the longest display name, and inflates and configures the content view. The members
 * list and selectedId are shared by the adapter, which draws each row, and by the item click
 * handler. A click stores the clicked member's id as the new selection, passes the id and display
 * name to the registered listener, and closes the popup.
 */
package com.drarotix.qun.activity.qun.attendance.weight;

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
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

public final class SelectPeoplePop extends PopupWindow {

    protected ListView listView;
    private int maxWidth;
    private final Context context;

    /**
     * setData copies the entries in, so later changes to the caller's list do not reach the rows;
     * adapter positions and click positions both index this list directly.
     */
    private final ArrayList members = new ArrayList<>();
    /**
     * A row shows the check icon when its non-empty id equals this value; a click replaces it only
     * if a listener is registered.
     */
    private String selectedId;
    private OnChildClickListener childClickListener;
    private View contentView;

    public SelectPeoplePop(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
    }

    // 按最长名字计算宽度，最多为屏幕宽度的一半
    private void updateWidth(int maxMname) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int left = DensityUtil.dip2px(context, 120.0f);
        int maxWidth;
        Paint paint = new Paint();
        paint.setTextSize(DensityUtil.dip2px(context, 12.0f));
        // The width of the localized "me" string stands in for one character, multiplied by the
        // name length and padded with 120dp: at 24px per unit, 5 characters and 240px of padding
        // give 360px. On a 1080px screen the cap is 540px, so 20 characters (720px) are cut to
        // 540.
        maxWidth = (int) (paint.measureText(context.getString(R.string.me)) * maxMname) + left;
        int maxWidthLimit = screenWidth / 2;
        if (maxWidth > maxWidthLimit) {
            maxWidth = maxWidthLimit;
        }
        this.maxWidth = maxWidth;
    }

    /**
     * Returns the length of the longest display name, or -1 when the list is empty or the first
     * entry yields no name; a NullPointerException from a later entry or name is caught, and the
     * longest length found so far is returned.
     */
    private int maxNameLength(List list) {
        int maxMname = -1;
        try {
            if (T.isNonEmptyList(list)) {
                MyChildInQun cin2 = (MyChildInQun) list.get(0);
                String maxName = cin2 != null ? DisplayNameUtil.getDisplayName(null, cin2.nickname, null, cin2.account) : null;
                maxMname = maxName != null ? maxName.length() : -1;

                for (int i = 1, imax = list.size(); i < imax; i++) {
                    MyChildInQun cin = (MyChildInQun) list.get(i);
                    maxName = DisplayNameUtil.getDisplayName(null, cin.nickname, null, cin.account);
                    int length = maxName.length();
                    if (length > maxMname) {
                        maxMname = length;
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return maxMname;
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_select_people, null);

        listView = contentView.findViewById(R.id.listView);
        MemberAdapter adapter = new MemberAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header, so position maps straight to members; the popup is
                // dismissed whether or not a listener is set.
                if (childClickListener != null) {
                    MyChildInQun mInfo = (MyChildInQun) members.get(position);
                    selectedId = mInfo.id;
                    childClickListener.onChildClick(selectedId, DisplayNameUtil.getDisplayName(null, mInfo.nickname, null, mInfo.account));
                }
                dismiss();
            }
        });
        adapter.notifyDataSetChanged();
        // Sizing reads the freshly inflated contentView, so it runs on the view itself before that
        // view is handed to the window.
        applyLayout();
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        this.setOutsideTouchable(false);

        this.setContentView(contentView);
    }

    private boolean isSameId(final String selectedId, final String id) {
        // A null or empty id never matches, so such rows never show the check.
        return T.isNotEmpty(id) && id.equals(selectedId);
    }

    private void applyLayout() {
        View view = contentView;
        // Passing 0 for both specs means UNSPECIFIED, so the content reports its natural size.
        contentView.measure(0, 0);

        int popWidth = contentView.getMeasuredWidth();

        ViewGroup.LayoutParams mlp = view.getLayoutParams();
        if (mlp == null) {
            mlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Uses the larger of the natural and name-based widths: natural 300px with maxWidth 360px
        // gives 360px. If updateWidth never ran, maxWidth stays 0 and the natural width is used.
        mlp.width = popWidth < maxWidth ? maxWidth : popWidth;
        mlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        this.setWidth(mlp.width);
        this.setHeight(mlp.height);

        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);

        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    public interface OnChildClickListener {
        void onChildClick(String id, String name);
    }

    private final class MemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return T.isNonEmptyArrayList(members) ? members.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return T.isNonEmptyArrayList(members) ? members.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyChildInQun cinQun = (MyChildInQun) getItem(position);
            if (cinQun == null) {
                return null;
            }
            ViewHolder holder;
            if (convertView == null) {
                convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.item_pop_select_people, null);
                holder = new ViewHolder();
                holder.nameText = convertView.findViewById(R.id.tv_name);
                holder.checkIcon = convertView.findViewById(R.id.iv_gou);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(DisplayNameUtil.getDisplayName(null, cinQun.nickname, null, cinQun.account));
            // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout.
            holder.checkIcon.setVisibility(isSameId(selectedId, cinQun.id) ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }

    class ViewHolder {
        TextView nameText;
        ImageView checkIcon;
    }

    /**
     * Every call re-inflates the content view and rebuilds the adapter; a previously computed
     * width carries over when the new list yields no name length.
     */
    public final void setData(List data, String selectedId) {
        members.clear();
        members.addAll(data);
        this.selectedId = selectedId;

        int maxWidthMultiplier = maxNameLength(data);
        if (maxWidthMultiplier > 0) {
            updateWidth(maxWidthMultiplier);
        }
        initView();
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.childClickListener = listener;
    }

    public void show() {
        // Anchors the popup at the anchor view's bottom-left corner with no offset.
        showAsDropDown(anchorView, 0, 0);
    }

    private final View anchorView;
}
