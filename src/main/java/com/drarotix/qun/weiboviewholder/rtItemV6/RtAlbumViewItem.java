/*
 * Shows a reposted photo-album card with cover, album name and group name, or a notice when the
 * reposted weibo cannot be shown. Entries whose reposted weibo has "type" 8 are claimed. convert
 * looks the views up on every call, fills them through bindAlbumData and tags detailLayout with
 * the reposted weibo, which onClick hands to openQunPhotoAlbum.
 */
package com.drarotix.qun.weiboviewholder.rtItemV6;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import org.json.JSONObject;

/**
 * 转发微博 -- 相册
 */
public final class RtAlbumViewItem implements IWeiboItemKernal<JSONObject>, View.OnClickListener {
    private AsyncImageView coverImage;
    private TextView albumNameView;
    private TextView qunSourceView;
    private TextView deleteTipView;

    private RelativeLayout sendAtLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout detailLayout;

    /**
     * Reassigns every view field on each convert, because the fields belong to the kernel instance
     * rather than to one row.
     */
    private void bindViews(WeiboTypeViewHolder viewHolder) {
        coverImage = (AsyncImageView) viewHolder.getViewById(R.id.aiv_album_card_icon);
        albumNameView = (TextView) viewHolder.getViewById(R.id.tv_album_name);
        qunSourceView = (TextView) viewHolder.getViewById(R.id.tv_user_qun_src);
        deleteTipView = (TextView) viewHolder.getViewById(R.id.tv_album_card_is_delete);

        sendAtLayout = (RelativeLayout) viewHolder.getViewById(R.id.rl_send_at);
        contentLayout = (RelativeLayout) viewHolder.getViewById(R.id.rl_album_content);
        detailLayout = (RelativeLayout) viewHolder.getViewById(R.id.rl_to_ablum_detail);
    }

    @Override
    public void convert(WeiboTypeViewHolder viewHolder, JSONObject jsonObject, int position) {
        if (!T.isNonEmptyJsonObject(jsonObject)) {
            return;
        }

        bindViews(viewHolder);

        bindAlbumData(WeiboItem.getRtWeiboObject(jsonObject));

        // Tagged with the same reposted object that bindAlbumData read.
        detailLayout.setTag(WeiboItem.getRtWeiboObject(jsonObject));
        detailLayout.setOnClickListener(this);
    }

    @Override
    public boolean isForViewType(JSONObject message, int position) {
        return SJ.getInt(WeiboItem.getRtWeiboObject(message),
                "type") == 8;
    }

    @Override
    public int onUpdateItem(JSONObject message, Object payload) {
        return 1000;
    }

    /**
     * Public, but it writes through the view fields, so bindViews must have run first.
     */
    public void bindAlbumData(JSONObject jsonObject) {
        // With no reposted weibo, the whole detail area is hidden and nothing else changes.
        if (jsonObject == null) {
            detailLayout.setVisibility(View.GONE);
            return;
        } else {
            detailLayout.setVisibility(View.VISIBLE);
        }

        try {
            int status = SJ.getInt(jsonObject, "status", 1);
            int forbidRt = SJ.getInt(jsonObject, "forbid_rt", 0);
            // The notice replaces the card when forbid_rt is 1 or status is not 1, and forbid_rt
            // picks the text: status 2 with forbid_rt 0 shows XNW_WeiboItem_7, while forbid_rt 1
            // shows XNW_WeiboItem_6 whatever the status.
            if (forbidRt == 1 || status != 1) {
                String dataTip;
                if (forbidRt == 1) {
                    dataTip = T.getStringById(R.string.XNW_WeiboItem_6);
                } else {
                    dataTip = T.getStringById(R.string.XNW_WeiboItem_7);
                }
                deleteTipView.setVisibility(View.VISIBLE);
                deleteTipView.setText(dataTip);

                contentLayout.setVisibility(View.GONE);
                // The notice state uses a fixed cover drawable and hides the name and group rows.
                coverImage.setImageResource(R.drawable.album_card_is_delete);
                detailLayout.setOnClickListener(null);
            } else {
                // Album name and cover URL come from "content_card"; the group name comes from its
                // nested "qun" object.
                JSONObject jsonItem = jsonObject.optJSONObject("content_card");
                String albumName = SJ.getString(jsonItem, "custom_name");
                String imgUrl = SJ.getString(jsonItem, "pic_list");

                jsonItem = jsonItem.optJSONObject("qun");
                String qunSrc = SJ.getString(jsonItem, "full_name");

                // sendAtLayout is made visible only here; the notice state leaves it as it was.
                sendAtLayout.setVisibility(View.VISIBLE);
                deleteTipView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

                coverImage.setImageUrl(imgUrl, R.drawable.album_card_is_null);
                albumNameView.setText(albumName);
                qunSourceView.setText(qunSrc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.rt_album_item;
    }

    @Override
    public void onClick(View view) {
        final JSONObject o = (JSONObject) view.getTag();
        if (T.isNonEmptyJsonObject(o)) {
            StartActivityUtils.openQunPhotoAlbum(view.getContext(), o);
        }
    }
}
