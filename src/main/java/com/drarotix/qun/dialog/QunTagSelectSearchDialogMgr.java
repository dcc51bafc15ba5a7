package com.drarotix.qun.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.QunTagHighSelectAdapter;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

// 群标签筛选对话框
public final class QunTagSelectSearchDialogMgr implements View.OnClickListener {

	/**
	 * The adapter is built over this same list, so updateData and selectAndRefresh refill it in
	 * place rather than replacing it.
	 */
	public List<QunLabelData> tags         = new ArrayList<>();
	/**
	 * Count of selected tags, kept in step with the selected flags by the click handlers and
	 * capped at 5.
	 */
	public int                selectedCount;

	private PopupWindow                  popupWindow;
	private Context                      context;
	private TextView                     titleView;
	private View                         anchorView;
	private QunTagHighSelectAdapter      adapter;
	private ExpandableListView           listView;
	private OnClickLsn                   listener;


	public interface OnClickLsn {
		void onTitleClick(QunTagSelectSearchDialogMgr mgr);
		void onSelectionChanged(List<String> selectedNames);
		void onDismiss();
	}

	/**
	 * qid is not used here; the title view click is routed to onClick.
	 */
	public QunTagSelectSearchDialogMgr(Context context, long qid, View anchorView, TextView titleView) {
		this.context = context;
		this.anchorView = anchorView;
		this.titleView = titleView;
		this.titleView.setOnClickListener(this);
		createPopup();
	}

	private void createPopup() {
		// Guard makes creation run once; selectedCount resets only then.
		if (popupWindow == null) {
			selectedCount = 0;
			View contentView = View.inflate(context, R.layout.dialog_qun_tag_select_search, null);
			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			// A background drawable is set so outside touches can dismiss the popup.
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// Any dismissal, by code or touch, reaches the listener's onDismiss.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if(listener != null){
						listener.onDismiss();
					}
				}
			});
			initListView(contentView);
		}
	}

	private void initListView(View contentView) {
		listView = contentView.findViewById(R.id.lv_tag_select);
		listView.setGroupIndicator(null);
		adapter = new QunTagHighSelectAdapter(context, tags);
		listView.setAdapter(adapter);
		// All groups start expanded; the count is that of tags at creation time.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			public void onGroupExpand(int groupPosition) {

			}
		});
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
										int groupPosition, long id) {

				List<QunLabelData> list = adapter.getLabelList();

				// Category rows only toggle expanded; leaf rows at group level toggle selection.
				if (T.hasItems(list)) {
					QunLabelData select_data = list.get(groupPosition);
					if(null!=select_data){
						if(select_data.isCategory()){
							adapter.labelList.get(groupPosition).expanded = !select_data.expanded;
							adapter.notifyDataSetChanged();
						}else{
							// Count is changed before the flag, so the check below sees the count
							// the flag would give.
							if(select_data.selected){
								selectedCount --;
							}else{
								selectedCount ++;
							}
							// A sixth pick is undone: the count steps back and the flag is never
							// flipped.
							if(selectedCount>5){
								selectedCount--;
								AppUtils.showToastRes(context,R.string.tip_max_five_sel_tag,false);
							}else{
								adapter.labelList.get(groupPosition).selected = !select_data.selected;
								// The title shows "all" at zero picks, else the high-level search
								// text.
								if(selectedCount <= 0){
									titleView.setText(R.string.all);
								}else{
									titleView.setText(R.string.high_level_search);
								}
								adapter.notifyDataSetChanged();
								// Popup closes before the callback, so the listener's onDismiss
								// runs before onSelectionChanged.
								dismissPopup();
								// 回调传递选中的标签
								List<String> selectedNames = getSelectedNames();
								if (listener != null) {
									listener.onSelectionChanged(selectedNames);
								}
							}
						}

					}

				}
				// false leaves the list's default expand or collapse in place.
				return false;
			}
		});

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				List<QunLabelData> list = adapter.getLabelList();
				if (T.hasItems(list)) {

					QunLabelData parent_data = list.get(groupPosition);
					List<QunLabelData> child_list = parent_data.children;
					if(T.hasItems(child_list)){

						QunLabelData select_data = child_list.get(childPosition);
						if(null!=select_data){
							if(select_data.selected){
								selectedCount --;
							}else{
								selectedCount ++;
							}
							// Same cap of 5 as group clicks; both share one counter.
							if(selectedCount>5){
								selectedCount--;
								AppUtils.showToastRes(context,R.string.tip_max_five_sel_tag,false);
							}else{
								// The flag is set on the adapter list, the one getSelectedNames
								// reads.
								adapter.labelList.get(groupPosition).children.get(childPosition).selected = !select_data.selected;

								if(selectedCount <= 0){
									titleView.setText(R.string.all);
								}else{
									titleView.setText(R.string.high_level_search);
								}
								adapter.notifyDataSetChanged();
								dismissPopup();

								// 回调传递选中的标签
								List<String> selectedNames = getSelectedNames();
								if (listener != null) {
									listener.onSelectionChanged(selectedNames);
								}
							}
						}
					}
				}
				return false;
			}

		});
	}

	public final boolean isPopupShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	public final void showPopup() {
		popupWindow.showAsDropDown(anchorView);
	}

	public final void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public final void setListener(OnClickLsn listener) {
		this.listener = listener;
	}

	/**
	 * Picks found in the old tags are applied to new_data by name before the list is swapped;
	 * selectedCount is then recomputed from the flags.
	 */
	public void updateData(List<QunLabelData> new_data) {
		try{
			if(T.hasItems(tags)){
				final int count = tags.size();
				QunLabelData data;
				// Walked backward; each match moves its row to the front of new_data.
				for (int i = count - 1; i >= 0; --i) {
					data = tags.get(i);
					if (T.isNotEmpty(data.children)) {
						final int subCount = data.children.size();
						for (int j = 0; j < subCount; ++j) {
							QunLabelData subData = data.children.get(j);
							if(subData.selected){
								selectLabelByName(subData.name,new_data);
							}
						}
					} else if(data.selected){
						selectLabelByName(data.name,new_data);
					}
				}
			}
			tags.clear();
			tags.addAll(new_data);
			selectedCount = getSelectedNames().size();

			adapter.notifyDataSetChanged();
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				listView.expandGroup(i);
			}
		}catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Marks the first row or child named label_name and moves its top-level row to index 0; the
	 * loop count is fixed, so removal and reinsertion leave the size the same.
	 */
	private void selectLabelByName(String label_name,List<QunLabelData> label_list)
			throws NullPointerException, IndexOutOfBoundsException{
		final int count = label_list.size();
		for (int i = 0; i < count; ++i) {
			QunLabelData label_data = label_list.get(i);
			if (T.isNotEmpty(label_data.children)) {
				final int labelsCount = label_data.children.size();
				for (int j = 0; j < labelsCount; ++j) {
					QunLabelData channel_data = label_data.children.get(j);
					// An empty or null name matches nothing.
					if(T.hasText(label_name)){
						if (label_name.equals(channel_data.name)) {
							channel_data.selected = true;
							if(label_list.remove(label_data)){
								// 已知标签移动到最前方
								label_list.add(0,label_data);
							}
							// Stops only the child loop; the outer loop goes on with shifted
							// indices.
							break;
						}
					}
				}
			} else {
				if(T.hasText(label_name)){
					if (label_name.equals(label_data.name)) {
						label_data.selected = true;
						if(label_list.remove(label_data)){
							// 已知标签移动到最前方
							label_list.add(0,label_data);
						}
						break;
					}
				}
			}
		}
	}

	//拿到所有选择的标签名称（分类和标签）
	public final ArrayList<String> getSelectedNames() {
		// Categories give their selected children's names, plain labels their own; the category's
		// own flag is ignored.
		ArrayList<String> selectedList = new ArrayList<>();
		List<QunLabelData> labels = adapter.labelList;

		try {
			int count = labels.size();
			for (int i = 0; i < count; ++i) {
				QunLabelData data = labels.get(i);
				if (data.isCategory()) {
					final int subCount = data.children.size();
					for (int j = 0; j < subCount; ++j) {
						QunLabelData subData = data.children.get(j);
						if (subData.selected) {
							selectedList.add(subData.name);
						}
					}
				} else if (data.selected) {
					selectedList.add(data.name);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return selectedList;
	}


	/**
	 * Replaces tags with new_data, selects the first label equal to tag and moves its row to the
	 * front; returns whether it was found.
	 */
	public boolean selectAndRefresh(List<QunLabelData> new_data, String tag){
		boolean found = false;
		try{
			tags.clear();
			final int count = new_data.size();
			QunLabelData data;
			for (int i = 0; i < count; ++i) {
				data = new_data.get(i);
				if (T.isNotEmpty(data.children)) {
					final int subCount = data.children.size();
					for (int j = 0; j < subCount; ++j) {
						QunLabelData subData = data.children.get(j);
						// A null tag throws here, is caught, and tags stay cleared.
						if(tag.equals(subData.name)){
							found = true;
							subData.selected = true;
							if(new_data.remove(data)){
								// 已知标签移动到最前方
								new_data.add(0,data);
							}
							// Leaves only the child loop; later rows can still match a leaf name.
							break;
						}
					}
				} else {
					if(tag.equals(data.name)){
						found = true;
						data.selected = true;
						if(new_data.remove(data)){
							// 已知标签移动到最前方
							new_data.add(0,data);
						}
						// A top-level match ends the whole scan.
						break;
					}
				}
			}
			tags.addAll(new_data);
			selectedCount = getSelectedNames().size();

			adapter.notifyDataSetChanged();
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				listView.expandGroup(i);
			}

		}catch (NullPointerException e) {
			e.printStackTrace();
		}
		return found;
	}

	@Override
	public void onClick(View view) {
		// Only tv_title is handled; other clicks are ignored.
		int id = view.getId();
		switch (id) {
			case R.id.tv_title:
				if (listener != null) listener.onTitleClick(this);
				break;
		}
	}
}
