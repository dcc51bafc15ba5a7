/*
 * Binds a list of group labels to rows, and opens QunTagSetActivity for the label whose row is
 * tapped. Each row shows the label name. A label with children also gets a child count, a
 * level-two icon and its own left padding, while a leaf gets the level-one icon. Rows are recycled
 * through a ViewHolder stored in the view's tag. The label list is read on every getCount and
 * getView call, so the rows follow whatever that list holds when the adapter is redrawn.
 */
package com.drarotix.qun.activity.qun.label;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.controller.QunLabelMgr;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;

import java.util.List;

public final class QunTagMgrAdapter extends XnwBaseAdapter implements AdapterView.OnItemClickListener {

	private final long qid;

	/**
	 * Caches the row's child views when the row is inflated, so a recycled row is rebound without
	 * looking its views up again.
	 */
	public final class ViewHolder {

		private ImageView leftIcon;
		private TextView tagText;
		private TextView countText;
		private RelativeLayout introLayout;
		private View baseline;

		ImageView getLeftIcon() {
			return leftIcon;
		}

		RelativeLayout getIntroLayout() {
			return introLayout;
		}

		TextView getCountText() {
			return countText;
		}

		TextView getTagText() {
			return tagText;
		}

		View getBaseline() {
			return baseline;
		}

		void setLeftIcon(ImageView icon) {
			this.leftIcon = icon;
		}

		void setIntroLayout(RelativeLayout layout) {
			this.introLayout = layout;
		}

		void setCountText(TextView tv) {
			this.countText = tv;
		}

		void setTagText(TextView tv) {
			this.tagText = tv;
		}

		void setBaseline(View v) {
			this.baseline = v;
		}

	}

	public List<QunLabelData> labels;
	private final Context context;

	/**
	 * Left paddings in pixels for the intro layout, from 15dp for leaf labels and 14dp for labels
	 * with children. For example, at density 2 they are 30 and 28 px.
	 */
	private int levelOneIndent;
	private int levelTwoIndent;

	public QunTagMgrAdapter(Context context, List labels, long qid) {
		this.context = context;
		this.labels = labels;
		this.qid = qid;
		levelOneIndent = DensityUtil.dip2px(context, 15f);
		levelTwoIndent = DensityUtil.dip2px(context, 14f);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a position.
		return labels == null ? 0 : labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels == null ? null : labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, and onItemClick looks the label up by position, not by id.
		return 0;
	}

	@Override
	public View getView(int position, View viewParam, ViewGroup parentParam) {
		QunLabelData label = (QunLabelData) this.getItem(position);
		if (label == null)
			return null;
		View v = viewParam;
		ViewHolder holder;
		// Only a freshly inflated row builds a holder; a recycled row must already carry the
		// holder set in its tag below.
		if (v == null) {
			v = BaseActivityUtils.inflateWithFontScale(context,
					R.layout.qun_tag_mgr_item, null);
			holder = new ViewHolder();
			holder.setTagText((TextView) v.findViewById(R.id.tv_tag));
			holder.setLeftIcon((ImageView) v.findViewById(R.id.iv_qun_tag_left));
			holder.setCountText((TextView) v.findViewById(R.id.tv_second_tag_tip));
			holder.setIntroLayout((RelativeLayout) v.findViewById(R.id.rl_qun_tag_mgr_introduce));
			holder.setBaseline(v.findViewById(R.id.v_item_baseline));
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Both branches set the divider, because a recycled view may come from the last row or
		// from any other row. Only the final row hides it.
		if (position == this.getCount() - 1) {
			if (holder.getBaseline().getVisibility() == View.VISIBLE) {
				holder.getBaseline().setVisibility(View.GONE);
			}
		} else {
			if (holder.getBaseline().getVisibility() != View.VISIBLE) {
				holder.getBaseline().setVisibility(android.view.View.VISIBLE);
			}
		}
		// Count, padding and icon are rewritten on every bind so a recycled row drops the state of
		// the label it showed before. Visibility and padding are changed only when they differ
		// from the current value.
		int leftIndent = holder.getIntroLayout().getPaddingLeft();
		if (label.hasChildren()) {
			if (holder.getCountText().getVisibility() != android.view.View.VISIBLE) {
				holder.getCountText().setVisibility(android.view.View.VISIBLE);
			}
			if (levelTwoIndent != leftIndent) {
				holder.getIntroLayout().setPadding(levelTwoIndent, 0, 0, 0);
			}
			// Shows the number of direct children, e.g. "3" for a label with three children.
			holder.getCountText().setText(label.children.size() + "");
			holder.getLeftIcon().setImageResource(R.drawable.iv_tag_mgr_level_two);
		} else {
			if (levelOneIndent != leftIndent) {
				holder.getIntroLayout().setPadding(levelOneIndent, 0, 0, 0);
			}
			if (holder.getCountText().getVisibility() == android.view.View.VISIBLE) {
				holder.getCountText().setVisibility(android.view.View.GONE);
			}
			holder.getLeftIcon().setImageResource(R.drawable.iv_tag_mgr_level_one);
		}

		holder.getTagText().setText(label.name);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is shifted down by one before the lookup, so position 1 opens
		// labels[0]. That index goes out as the father position, and a child position of -1 marks
		// a top-level label.
		int index = position - 1;
		Intent intent = new Intent();
		try {
			ChannelData info = (QunLabelData) this.getItem(index);
			intent.setClass(context, QunTagSetActivity.class);
			intent.putExtra("position_father", index);
			intent.putExtra("position_child", -1);
			intent.putExtra("label_name", info.name);
			intent.putExtra("single_label_data", info);
			intent.putExtra("qid", qid);
			context.startActivity(intent);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the manager's visible labels as the row list.
	 */
	public QunTagMgrAdapter(Context context, QunLabelMgr mgr, long qid){
		this.context = context;
		this.labels = mgr.getVisibleLabels();
		this.qid=qid;
	}
}
