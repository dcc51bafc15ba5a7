/*
 * Binds a questionnaire row through QuestionnaireItem's helpers and opens the entry with
 * StartActivityUtils.openWeiboByType when tapped. The kernel itself is the click listener. It
 * keeps one QuestionHolder, which bindViews refills only when convert receives a different root
 * view than last time. Its update handler reacts to questionnaire events for this entry by marking
 * the questionnaire finished and raising its finish count.
 */
package com.drarotix.qun.weiboviewholder.weiboitemV6;

import android.text.TextUtils;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.model.QuestionnaireFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.weiboviewholder.QuestionnaireItem;

import org.json.JSONException;
import org.json.JSONObject;

public final class MyQuestionViewItem implements IWeiboItemKernal<JSONObject>,
		View.OnClickListener{
	private final QuestionnaireItem.QuestionHolder questionHolder = new QuestionnaireItem.QuestionHolder();
	private View itemView;

	@Override
	public void convert(WeiboTypeViewHolder holder, JSONObject jsonObject, int position) {
		// View lookups are redone only when the root view changes; otherwise the held views are
		// reused and just rebound with the new entry.
		if(itemView == null || !itemView.equals(holder.getRootView())){
			QuestionnaireItem.bindViews(holder.getRootView(), questionHolder, this);
			itemView = holder.getRootView();
		}
		QuestionnaireItem.bind(itemView.getContext(), questionHolder, jsonObject);
		itemView.setOnClickListener(this);
		// The tag carries the entry to onClick, which reads it from whichever view was tapped.
		itemView.setTag(jsonObject);
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.questionnaire_weibo_item_my;
	}

	@Override
	public boolean isForViewType(JSONObject jsonObject, int position) {
		return WeiboDataUtil.isType20(jsonObject);
	}

	@Override
	public int onUpdateItem(JSONObject jsonObject, Object data) {
		long id = SJ.getLong(jsonObject, "id");
		if (data instanceof QuestionnaireFlag) {
			QuestionnaireFlag questionnaireFlag = (QuestionnaireFlag) data;
			if ( questionnaireFlag.weiboId != id) {
				return 1000;
			}
			// Type 4 returns 1002 after the update, or 1000 when the questionnaire object is
			// missing or rejected by T.isNonEmptyJsonObject. Other types for this entry return
			// 1009.
			switch (questionnaireFlag.type) {
				case 4:
					try {
						JSONObject questionnaire = SJ.getJSONObject(jsonObject,"questionnaire");
						if (jsonObject != null && T.isNonEmptyJsonObject(questionnaire)) {
							jsonObject.optJSONObject("questionnaire").put("finish", true);
							// finish_count is stored as a string, so it is parsed, increased and
							// written back as text: "12" becomes "13". optString gives an empty
							// string when the count is missing, and then the count is left
							// unchanged.
							String finish_count = jsonObject.optJSONObject("questionnaire").optString("finish_count");
							if (!TextUtils.isEmpty(finish_count))
								jsonObject.optJSONObject("questionnaire").put("finish_count", (Long.valueOf(finish_count) +1)+"");
						} else {
							return 1000;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return 1002;
				default:
					return 1009;
			}
		}
		return 1000;
	}

	@Override
	public void onClick(View v) {
		JSONObject json = (JSONObject) v.getTag();
		if (T.isNonEmptyJsonObject(json)) {
			StartActivityUtils.openWeiboByType(v.getContext(), json);
		}
	}
}
