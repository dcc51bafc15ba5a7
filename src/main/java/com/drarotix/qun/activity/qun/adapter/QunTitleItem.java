/*
 * Renders a post as a single title row: send time plus text, where the text is the title, else the
 * content, else a default string. The icon is hidden and the text greyed on every bind. The item
 * is stored as the root view's tag, so one shared click listener can find it and open the detail.
 * Updates never report a change.
 */
package com.drarotix.qun.activity.qun.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class QunTitleItem implements IWeiboItemKernal {

    /**
     * These fields are overwritten on every bind, so they only ever hold the views of the most
     * recently bound row; fillTexts relies on bindView setting them first.
     */
    private Context context;
    private ImageView leftIcon;
    private TextView contentView;
    private TextView timeView;

    /**
     * One listener instance serves every row; it reads the item from the clicked view's tag and
     * skips the tap when that tag is not valid JSON.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final JSONObject item = (JSONObject) v.getTag();
            if (T.isValidJson(item)) {
                StartActivityUtils.startWeiboDetail(v.getContext(), item);
            }
        }
    };

    @Override
    public void convert(WeiboTypeViewHolder helper, Object item, int position) {
        bindView(helper, (JSONObject) item, position);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isValidForType((JSONObject) item, position);
    }

    @Override
    public int onUpdateItem(Object item, Object args) {
        return getUpdateResult((JSONObject) item, args);
    }

    public void bindView(WeiboTypeViewHolder helper, JSONObject item, int position) {
        context = helper.getRootView().getContext();

        timeView = (TextView) helper.getViewById(R.id.tv_send_time);
        contentView = (TextView) helper.getViewById(R.id.tv_weibo_title_content);
        leftIcon = (ImageView) helper.getViewById(R.id.iv_title_mode_left_icon);

        // Color and icon visibility are reset on each bind, so a reused row view keeps nothing
        // from its previous item.
        contentView.setTextColor(ContextCompat.getColor(context, R.color.gray_9E));
        leftIcon.setVisibility(View.GONE);
        fillTexts(item);

        // The tag must be set here for the shared listener to find this row's item.
        helper.getRootView().setTag(item);
        helper.getRootView().setOnClickListener(itemClickListener);
    }

    private void fillTexts(JSONObject item) {
        final Map<String, String> fields = buildDisplayFields(item);
        timeView.setText(fields.get("ctime"));
        contentView.setText(fields.get("content"));
    }

    private Map<String, String> buildDisplayFields(JSONObject item) {
        // A missing ctime defaults to 0 before formatting.
        final long utcTime = SJ.optLong(item, "ctime", 0L);
        String ctime = TimeUtil.formatSendTime(utcTime);
        String content = SJ.getString(item, "title");
        // Empty title falls back to content, and empty content falls back to a fixed string
        // resource.
        if (!T.isNotEmpty(content)) {
            content = SJ.getString(item, "content");
            if (!T.isNotEmpty(content)) {
                content = T.getString(R.string.XNW_MyNoteAdapter_1);
            }
        }
        String id = SJ.getString(item, "id");

        final Map<String, String> fields = new HashMap<String, String>();
        fields.put("wid", id);
        fields.put("ctime", ctime);
        fields.put("content", content);
        return fields;
    }

    public int getUpdateResult(JSONObject item, Object args) {
        // Ignores args and always returns 1000, so no event ever changes this row.
        return 1000;
    }

    public boolean isValidForType(JSONObject item, int position) {
        // Accepts every item at every position.
        return true;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weibo_title_mode_item;
    }
}
