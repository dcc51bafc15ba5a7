/*
 * Renders each draft as a row showing its content text, with a divider under every row except the
 * last. It reads the list instance the owning activity passes in, so it shows whatever that list
 * holds when notified. Row views are inflated once and reused through a holder stored in the
 * view's tag, and each bind resets both the text and the divider.
 */
package com.drarotix.qun.activity.qun.questionnaire;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.questionnaire.data.DraftData;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

public final class QuestionnairePortAdapter extends XnwBaseAdapter {
	private final Context context;
	/**
	 * The same list object the activity clears and refills; this adapter never changes it.
	 */
	private final ArrayList<DraftData> drafts;

	public QuestionnairePortAdapter(Context context,
			ArrayList<DraftData> drafts) {
		this.drafts = drafts;
		this.context = context;
	}

	private void bindDraft(int position, ViewHolder holder) {
		if (ValueUtil.isNonEmptyArrayList(drafts)) {
			DraftData data = drafts.get(position);
			holder.titleView.setText(data.content);
		}
	}

	class ViewHolder {
		public TextView titleView;
		public View divider;
	}

	public View createItemView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View itemView = inflater.inflate(R.layout.item_questionnaire_draft,
				null);

		ViewHolder holder = new ViewHolder();
		holder.titleView = itemView.findViewById(R.id.tv_name);
		holder.divider = itemView.findViewById(R.id.v_line);
		itemView.setTag(holder);
		return itemView;
	}

	/**
	 * With three drafts, positions 0 and 1 show the divider and position 2 hides it; the value is
	 * set on every bind because a recycled row may carry another row's state.
	 */
	public void updateDivider(int position, ViewHolder holder) {
		boolean isShow = ValueUtil.isNonEmptyArrayList(drafts)
				&& position < drafts.size() - 1;
		holder.divider.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public int getCount() {
		if (ValueUtil.isNonEmptyArrayList(drafts)) {
			return drafts.size();
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {

		if (ValueUtil.isNonEmptyArrayList(drafts)) {
			return drafts.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItem(position) == null) {
			return null;
		}

		// A recycled view already carries its holder from createItemView, so only new rows are
		// inflated.
		View itemView = convertView;
		if (itemView == null) {
			itemView = createItemView();
		}
		ViewHolder holder = (ViewHolder) itemView.getTag();
		bindDraft(position, holder);
		updateDivider(position, holder);

		return itemView;
	}
}
