/*
 * Binds a question-type feed row (the same isType20 test) through the shared QuestionnaireItem
 * helpers. bindViews connects a QuestionHolder to the row's views once per root view, and bind
 * then fills that holder from the item JSON on every convert. The row tag holds the item for
 * onClick, which opens it by type. onUpdateItem handles a matching QuestionnaireFlag by marking
 * the nested questionnaire finished and raising its string finish count.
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

public final class QuestionViewItem implements IWeiboItemKernal<JSONObject>, View.OnClickListener {

    /**
     * One holder per kernel instance; its view references belong to the root stored in rootView.
     */
    private final QuestionnaireItem.QuestionHolder questionHolder;
    /**
     * Root view that questionHolder currently points at; null until the first convert.
     */
    private View rootView;

    public QuestionViewItem() {
        this.questionHolder = new QuestionnaireItem.QuestionHolder();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.questionnaire_weibo_item;
    }

    @Override
    public boolean isForViewType(JSONObject jsonObject, int position) {
        return WeiboDataUtil.isType20(jsonObject);
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject data, int position) {
        // The holder is reconnected only when the root changes, so binding the same root again
        // skips the view lookups. Without this, a different root would leave the holder updating
        // the old row's views.
        if (rootView == null || !rootView.equals(holder.getRootView())) {
            QuestionnaireItem.bindViews(holder.getRootView(), questionHolder, this);
            rootView = holder.getRootView();
        }
        // The data is filled on every call, including when the views were reused.
        QuestionnaireItem.bind(rootView.getContext(), questionHolder, data);
        rootView.setOnClickListener(this);
        rootView.setTag(data);
    }

    @Override
    public void onClick(View v) {
        JSONObject data = (JSONObject) v.getTag();
        if (T.isNonEmptyJsonObject(data)) {
            StartActivityUtils.openWeiboByType(v.getContext(), data);
        }
    }

    @Override
    public int onUpdateItem(JSONObject weiboJson, Object object) {
        // Only the row whose "id" equals the flag's weiboId is changed.
        long weiboId = SJ.getLong(weiboJson, "id");
        if (object instanceof QuestionnaireFlag) {
            QuestionnaireFlag flag = (QuestionnaireFlag) object;
            if (flag.weiboId != weiboId) {
                return 1000;
            }
            switch (flag.type) {
                case 4:
                    try {
                        JSONObject questionnaire = SJ.getJSONObject(weiboJson, "questionnaire");
                        if (null == weiboJson || !T.isNonEmptyJsonObject(questionnaire)) {
                            return 1000;
                        }
                        // The nested object is changed in place: a finish_count of "3" becomes
                        // "4", and an empty finish_count is left alone.
                        weiboJson.optJSONObject("questionnaire").put("finish", true);
                        String finishCount = weiboJson.optJSONObject("questionnaire").optString("finish_count");
                        if (!TextUtils.isEmpty(finishCount))
                            weiboJson.optJSONObject("questionnaire").put("finish_count", "" + (Long.valueOf(finishCount) + 1));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Returned after an update and also after a printed JSONException; other flag
                    // types return 1009, and objects that are not a QuestionnaireFlag return 1000.
                    return 1002;
            }
            return 1009;
        }
        return 1000;
    }
}
