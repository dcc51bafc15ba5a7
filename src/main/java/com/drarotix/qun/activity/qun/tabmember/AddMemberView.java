/*
 * Shows a drop-down popup menu under an anchor view, with rows built once from string resources:
 * two rows always, plus a third only when memberType is 1. Building the popup dims the host window
 * to 0.4 alpha at once, before show is called. onDismiss restores full alpha and then notifies
 * topDismissListener. Tapping a row hands its index to memberClickListener and closes the popup,
 * so callers map indices 0, 1 and 2 to rows in the order initItems adds them.
 */
package com.drarotix.qun.activity.qun.tabmember;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

import java.util.ArrayList;

public class AddMemberView extends PopupWindow implements PopupWindow.OnDismissListener {
	protected ListView listView;
	public OnTopDismissListener topDismissListener;
	private MemberAdapter memberAdapter;
	/**
	 * Row labels in display order. The adapter reads this list directly, so an index here equals
	 * the position reported to the click listener.
	 */
	private ArrayList<String> items = new ArrayList<String>();
	private Context context;
	private OnMemberClickListener memberClickListener;
	private Window window;
	private View anchorView;
	private int displayMode;
	private long qunId;
	private final int memberType;

	public AddMemberView(Context context, Window window, View anchorView,
			int displayMode, long qunId, OnMemberClickListener memberClickListener, int memberType) {
		super();
		this.context = context;
		this.window = window;
		this.anchorView = anchorView;
		this.displayMode = displayMode;
		this.qunId = qunId;
		this.memberClickListener = memberClickListener;
		this.memberType = memberType;
		// The items must exist before initPopup attaches the adapter, because getCount reads this
		// list's size.
		initItems();
		initPopup();
	}

	/**
	 * 初始化列表
	 */
	private void initItems() {
		items.add(context.getResources().getString(R.string.XNW_QunMemberForStudentActivity_1));
		items.add(context.getResources().getString(R.string.XNW_QunMemberForTeacherActivity_1));
		if(memberType == 1) {
			items.add(context.getResources().getString(R.string.str_invite));
		}
	}

	/**
	 * 初始化弹出框
	 */
	private void initPopup() {
		View contentView = LayoutInflater.from(context).inflate(R.layout.member_popupwindow, null);
		this.listView = contentView.findViewById(R.id.listView);
		memberAdapter = new MemberAdapter();
		listView.setAdapter(memberAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (memberClickListener != null) {
					// position is the index into items. For example, 2 is the invite row, which
					// exists only when memberType is 1.
					memberClickListener.onMemberClick(position);
				}
				dismiss();
			}
		});

		// 计算contentView的高宽
		contentView.measure(0, 0);
		// Measuring with both specs set to 0 (unspecified) lets the content take its natural size,
		// so the popup is as wide as its widest row.
		int width = contentView.getMeasuredWidth();
		ViewGroup.LayoutParams params = contentView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		params.width = width;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		setWidth(params.width);
		setHeight(params.height);

		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		// 设置popwindow出现和消失动画
		setAnimationStyle(R.style.mypopwindow_anim_style);
		// The window is dimmed while the popup is built, and onDismiss is the only place in this
		// class that sets alpha back to 1.
		WindowManager.LayoutParams p = window.getAttributes();
		p.alpha = 0.4f;
		window.setAttributes(p);
		setOutsideTouchable(false);
		setOnDismissListener(this);
		setContentView(contentView);
	}

	/**
	 * PopupWindow消失时的事件
	 */
	@Override
	public void onDismiss() {
		WindowManager.LayoutParams p = window.getAttributes();
		p.alpha = 1f;
		window.setAttributes(p);
		if(topDismissListener != null){
			topDismissListener.onTopDismiss();
		}
	}

	public void show() {
		// Zero offsets place the popup's top-left corner at the anchor's bottom-left corner.
		showAsDropDown(anchorView, 0, 0);
	}

	/**
	 * 添加成员菜单的适配器
	 */
	private class MemberAdapter extends BaseAdapter {

		public MemberAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the label; getView takes labels from items.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row and caches its holder only for a new view; recycled rows reuse the
			// TextView stored in their tag.
			if (null == convertView) {
				convertView = BaseActivity.inflate(context, R.layout.item_add_member, null);
				holder = new ViewHolder();
				holder.textView = convertView.findViewById(R.id.tv_member);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String str = items.get(position);
			holder.textView.setText(str);
			return convertView;
		}

	}

	class ViewHolder {
		TextView textView;
	}
	
	public interface OnTopDismissListener{
		public void onTopDismiss();
	}

	public interface OnMemberClickListener {
		public void onMemberClick(int position);
	}
}
