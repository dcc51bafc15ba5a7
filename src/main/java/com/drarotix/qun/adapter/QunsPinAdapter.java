package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.engine.push.PushStatusMgr;
import com.drarotix.qun.activity.main.store.QunsByFamilyMgr;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.listviewpin.IPinnedHeader;

import org.json.JSONException;
import org.json.JSONObject;

public class QunsPinAdapter extends CursorAdapter implements IPinnedHeader
{
    public QunsPinAdapter(Context context, Cursor c) {

        super(context, c, true);
    }

    public boolean isTitle(Cursor cursor) {
        boolean is_title = false;
        int index = cursor.getColumnIndex("qunid");
        if (index >= 0) {
            is_title = (cursor.getLong(index) <= 0);
        }
        return is_title;
    }

    public boolean isTitleFirst() {
        boolean rc = false;
        try {
            mCursor.moveToFirst();
            rc = isTitle(mCursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rc;
    }

    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        try {
            boolean is_title = isTitle(cursor);
            ((View)holder.iv_closed.getParent()).setVisibility(is_title ? View.VISIBLE : View.GONE);
            int vis = View.GONE;
            if (!is_title) {
                vis = View.VISIBLE;
            } else if (cursor.isLast()) {
                vis = View.INVISIBLE;
            }
            ((View)holder.rl_group_single_header.getParent()).setVisibility(vis);
            if (is_title) {
                updateTitle(context, cursor, holder);
            } else {
                JSONObject json = null;
                try {
                    String text = QunsContentProvider.getData(cursor);
                    json = new JSONObject(text);
                } catch (NumberFormatException e) {
                } catch (NullPointerException e) {
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (null == json) {
                    QunsContentProvider.putTs(context, lava.GetMyGid(), 0L);
                } else {
                    long qunid = json.optLong("qid");
                    if (qunid <= 0) {
                        qunid = json.optLong("id");
                    }
                    boolean is_top = false;
                    String top = cursor.getString(cursor.getColumnIndex("top"));
                    if (null != top) {
                        is_top = top.startsWith("top");
                    }
                    View parent = (View)holder.rl_group_single_header.getParent();
                    parent.setBackgroundResource(is_top? R.drawable.selector_home_item_gray_middle : R.drawable.selector_home_item_middle);
                    holder.aiv_group_icon.setPicture(json.optString("icon"), R.drawable.icon_lava1_blue);
                    holder.iv_v_blue.setVisibility(0 == json.optInt("indentity")? View.GONE : View.VISIBLE);
                    String fatherName = null;
                    JSONObject optJSONObject = json.optJSONObject("parent");
                    if (T.valid(optJSONObject)){
                        fatherName = optJSONObject.optString("name");
                    }
                    holder.tv_item_group_name_father.setText(fatherName);
                    holder.tv_item_group_name_father.setVisibility(TextUtils.isEmpty(fatherName) ? View.GONE : View.VISIBLE);
                    holder.tv_item_group_name_son.setText(json.optString("name"));
                    boolean is_push = PushStatusMgr.isPush(context, 4, qunid);
                    holder.iv_no_alert.setVisibility(is_push? View.INVISIBLE : View.VISIBLE);
                    TextUtil.bindUnreadBadge(context, json, holder.tv_notice_count);
                    JSONObject jo_last_weibo = json.optJSONObject("last_weibo");
                    String last_weibo;
                    String lasttime;
                    if (T.valid(jo_last_weibo)) {
                        last_weibo = jo_last_weibo.optString("content");
                        lasttime = TimeUtil.formatQunListTime(jo_last_weibo.optLong("ctime"));
                    } else {
                        last_weibo = json.optString("notice");
                        if (T.valid(last_weibo)) {
                            last_weibo = "公告: " + last_weibo;
                        }
                        lasttime = TimeUtil.formatQunListTime(json.optLong("ctime"));
                    }
                    if (null == last_weibo) {
                        last_weibo = "";
                    }
                    int unread = UnreadMgr.getQunLog(context, qunid);
                    if (unread > 0 && !is_push) {
                        last_weibo = "[" + unread + "条] " + last_weibo;
                    }
                    holder.tv_item_group_last.setText(last_weibo);
                    holder.tv_item_home_group_date.setText(lasttime);
                    holder.rl_group_single_header.setTag(json);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTitle(Context context, Cursor cursor, ViewHolder holder) {
        String name = cursor.getString(cursor.getColumnIndex("pinyin"));
        boolean is_closed = QunsByFamilyMgr.isClosed(context, name);
        holder.iv_closed.setImageResource(is_closed? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
        holder.tv_name.setText(name);
        holder.tv_count.setText("" + cursor.getInt(cursor.getColumnIndex("json")));
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        @SuppressLint("InflateParams") View view = BaseActivity.inflate(context, R.layout.qun_pin_item, null);

        initItemView(view);
        return view;
    }

    public static class ViewHolder {
        RelativeLayout rl_group_single_header;
        AsyncImageView aiv_group_icon;
        ImageView iv_member;
        ImageView iv_item_single_istop;
        ImageView iv_v_blue;
        TextView tv_notice_count;
        TextView tv_item_home_group_date;
        TextView tv_item_group_name_father;
        TextView tv_item_group_name_son;

        TextView tv_item_group_last;
        ImageView iv_no_alert;
        ImageView iv_to_right;
        ImageView iv_closed;

        TextView tv_count;
        TextView tv_name;
    }

    public static void initItemView(View view) {
        ViewHolder holder = new ViewHolder();
        holder.rl_group_single_header = (RelativeLayout)view
                .findViewById(R.id.rl_group_single_header);
        holder.aiv_group_icon = (AsyncImageView)view
                .findViewById(R.id.aiv_group_icon);

        holder.iv_member = view.findViewById(R.id.iv_member);
        holder.iv_item_single_istop = (ImageView)view
                .findViewById(R.id.iv_item_single_istop);
        holder.iv_v_blue = view.findViewById(R.id.iv_v_blue);
        holder.tv_notice_count = (TextView)view
                .findViewById(R.id.tv_notice_count);

        holder.tv_item_home_group_date = (TextView)view
                .findViewById(R.id.tv_item_home_group_date);

        holder.tv_item_group_name_father = (TextView)view
                .findViewById(R.id.tv_item_group_name_father);
        holder.tv_item_group_name_son = (TextView)view
                .findViewById(R.id.tv_item_group_name_son);

        holder.tv_item_group_last = (TextView)view
                .findViewById(R.id.tv_item_group_last);
        holder.iv_no_alert = view.findViewById(R.id.iv_no_alert);
        holder.iv_to_right = view.findViewById(R.id.iv_to_right);
        holder.iv_closed = view.findViewById(R.id.iv_closed);
        holder.tv_count = view.findViewById(R.id.tv_count);
        holder.tv_name = view.findViewById(R.id.tv_name);
        view.setTag(holder);

        holder.iv_member.setVisibility(View.GONE);
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // 0: no header, 1: header visible, 2: header pushed up by a title row
        int state = 0;
        if (getCount() != 0 && position >= 0) {
            mCursor.moveToPosition(position);
            if (isTitle(mCursor)) {
                state = 2;
            } else {
                state = 1;
            }
        }
        return state;
    }

    private int                     mHeaderCurrentPosition = -1;

    @Override
    public void configurePinnedHeader(View v, int position) {
        if (position != mHeaderCurrentPosition) {
            mHeaderCurrentPosition = position;
            ViewHolder holder = (ViewHolder) v.getTag();
            if (null != holder) {
                int pos = position;
                mCursor.moveToPosition(pos);
                while (!isTitle(mCursor)) {
                    mCursor.moveToPrevious();
                }
                if (isTitle(mCursor)) {
                    updateTitle(mContext, mCursor, holder);
                }
            }
        }
    }
}
