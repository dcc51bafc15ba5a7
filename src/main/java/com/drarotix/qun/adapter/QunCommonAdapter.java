/*
 * Builds each row through CommonAdapter and then adjusts it. When homepageEnabled is set, the
 * source label and name show only for entries with a "localid", and a log line is written. A "see
 * more" link shows when the group id is positive and "top_total" exceeds 3. The first getView call
 * also makes the hosting activity log once through logPerform.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.weiboviewholder.CommonAdapter;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("InflateParams") public class QunCommonAdapter extends CommonAdapter {
    private boolean performed;

    private final long qunId;
    private final String qunName;

    public QunCommonAdapter(Context context, List list, long id, boolean show) {
        super(context, list, id, show);
        // Selects view mode 1 in the inherited CommonAdapter.
        this.viewMode = 1;
        this.performed = false;
        this.qunId = 0;
        this.qunName = null;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        View groupView = super.getView(pos, view, parent);
        WeiboItem.BaseHolder holder = (WeiboItem.Holder) groupView.getTag();

        JSONObject jOForm = (JSONObject) getItem(pos);

        if (this.homepageEnabled) {
            try {
                // 0 and 4 are View.VISIBLE and View.INVISIBLE, so only entries carrying "localid"
                // show their source.
                int state = jOForm.has("localid") ? 0 : 4;
                holder.qunSourceLabel.setVisibility(state);
                holder.qunSourceName.setVisibility(state);

                JSONObject jOUser = jOForm.optJSONObject("user");
                // The log line records the row position and the entry user's "icon" value.
                String stdUrl = "\r\n\r\n pos=" + pos + " icon=" + SJ.getString(jOUser, "icon");
                RequestServerUtil.writeLog("/api/_qun_blog", stdUrl);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        if (holder.seeMoreText != null && this.qunId > 0) {
            int topTotal = SJ.getInt(jOForm, "top_total");
            // The link and its click listener appear together only above 3 top entries, so hidden
            // links are not clickable.
            boolean show = topTotal > 3;

            holder.seeMoreText.setVisibility(show ? View.VISIBLE : View.GONE);
            holder.seeMoreText.setOnClickListener(show ? this.moreClickListener : null);
        }

        // The flag makes logPerform run once per adapter. The context must be a BaseActivity, or
        // the cast throws ClassCastException.
        if (!this.performed) {
            this.performed = true;
            final QunCommonAdapter adapter = this;
            ((BaseActivity) adapter.context).logPerform(null);
        }
        return groupView;
    }

    private final View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            QunUtils.openTopWeiboList(QunCommonAdapter.this.context, QunCommonAdapter.this.qunId, QunCommonAdapter.this.qunName);
        }
    };
}
