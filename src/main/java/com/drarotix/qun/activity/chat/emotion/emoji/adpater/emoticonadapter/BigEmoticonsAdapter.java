package com.drarotix.qun.activity.chat.emotion.emoji.adpater.emoticonadapter;

import android.content.Context;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.emotion.emoji.Constants;
import com.drarotix.qun.activity.chat.emotion.emoji.adpater.EmoticonsAdapter;
import com.drarotix.qun.activity.chat.emotion.emoji.data.EmoticonEntity;
import com.drarotix.qun.activity.chat.emotion.emoji.data.EmoticonPageEntity;
import com.drarotix.qun.activity.chat.emotion.emoji.interfaces.EmoticonClickListener;
import com.drarotix.qun.activity.chat.emotion.emoji.interfaces.EmoticonDisplayListener;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.view.AsyncImageView;

/**
 * Cells of a big emoticon page: the emoticon's thumb picture (the image cache's file of its id)
 * with its name under it; cells that only fill up the page stay empty.
 */
public class BigEmoticonsAdapter extends EmoticonsAdapter<EmoticonEntity> {

    public BigEmoticonsAdapter(Context context, EmoticonPageEntity pageEntity, EmoticonClickListener clickListener) {
        super(context, pageEntity, clickListener);
        itemLayout = R.layout.item_emoticon_big;
        clickType = Constants.EMOTICON_CLICK_BIGIMAGE;
        setOnDisPlayListener(new EmoticonDisplayListener<EmoticonEntity>() {
            @Override
            public void onBindView(ViewHolder viewHolder, EmoticonEntity model, boolean isDelBtn) {
                AsyncImageView imageView = viewHolder.rootView.findViewById(R.id.iv_emo_item);
                boolean empty = model == null || "TYPE_EMPTY".equals(model.emoType);
                if (imageView != null) {
                    imageView.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
                    if (!empty) {
                        imageView.setPicture(CacheImages.getOrCreateImagePath(model.thumb));
                    }
                }
                if (viewHolder.tv_name != null) {
                    viewHolder.tv_name.setVisibility(!empty && model.isShowName ? View.VISIBLE : View.GONE);
                    viewHolder.tv_name.setText(empty ? "" : model.name);
                }
            }
        });
    }
}
