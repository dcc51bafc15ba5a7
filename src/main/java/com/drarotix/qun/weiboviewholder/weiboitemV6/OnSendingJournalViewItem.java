/*
 * Binds a journal entry that is still being sent, recognised by a positive localid, and shows only
 * a head view and a content view. onUpdateItem matches WeiboFlag events against localid rather
 * than id, and for a matching sending entry it writes errcode -1 into it.
 */
package com.drarotix.qun.weiboviewholder.weiboitemV6;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.widget.weibo.ItemContentView;
import com.drarotix.qun.widget.weiboItem.JournalItemHeadView;

import org.json.JSONException;
import org.json.JSONObject;

public final class OnSendingJournalViewItem implements IWeiboItemKernal<JSONObject> {
    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject jsonObject, int position) {
        ServerDataManager.getInstance().cacheByType(jsonObject);
        JournalItemHeadView headView = (JournalItemHeadView) holder.getViewById(R.id.headView);
        ItemContentView contentView = (ItemContentView) holder.getViewById(R.id.contentView);
        headView.setData(jsonObject);
        contentView.setDada(jsonObject);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.on_sending_journal_item;
    }

    @Override
    public boolean isForViewType(JSONObject jsonObject, int position) {
        // An entry without localid reads as 0, so it belongs to another view type.
        long localid = jsonObject.optLong("localid");
        return localid > 0 ? true : false;
    }

    @Override
    public int onUpdateItem(JSONObject jsonObject, Object data) {
        boolean isOnSending = SJ.getLong(jsonObject, "localid") > 0 ? true : false;
        boolean isSendDataChanged = data instanceof WeiboFlag && ((WeiboFlag) data).weiboId == SJ.getLong(jsonObject, "localid");
        // Both operands are booleans computed above, so & gives the same result as &&. The entry
        // changes only when it is still sending and the event's weiboId equals its localid.
        if (isOnSending & isSendDataChanged) {
            try {
                // errcode becomes -1 for any matching WeiboFlag, whatever its type, and then 1002
                // is returned.
                jsonObject.put("errcode", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 1002;
        }

        return 1000;
    }
}
