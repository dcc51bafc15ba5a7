/*
 * Builds pages of large emoticons for a PageSetAdapter from JSON and registers them. Bundled shop
 * sets load from raw resources, and other shop sets load from content stored per logged-in user.
 * Entries are read from the "emotion_list" array and padded to whole 2 by 5 pages. Each set is
 * then added with BigEmoticonsAdapter pages and its shop id as page set id.
 * removeBigEmoPageSetEntity later finds a set by that same id.
 */
package com.drarotix.qun.activity.chat.emotion.emoji.utils;

import android.content.Context;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.emotion.emoji.SimpleCommonUtils;
import com.drarotix.qun.activity.chat.emotion.emoji.adpater.PageSetAdapter;
import com.drarotix.qun.activity.chat.emotion.emoji.adpater.emoticonadapter.BigEmoticonsAdapter;
import com.drarotix.qun.activity.chat.emotion.emoji.data.EmoticonEntity;
import com.drarotix.qun.activity.chat.emotion.emoji.data.EmoticonPageSetEntity;
import com.drarotix.qun.activity.chat.emotion.emoji.data.PageSetEntity;
import com.drarotix.qun.activity.chat.emotion.emoji.interfaces.EmoticonClickListener;
import com.drarotix.qun.activity.chat.emotion.emotionshop.data.ItemData;
import com.drarotix.qun.activity.chat.emotion.emotionshop.utils.EmotionShopMgr;
import com.drarotix.qun.db.themeemo.domain.ThemeEmoSetData;
import com.drarotix.qun.db.themeemo.test.ThemeEmoService;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.EmoThemeUtil;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 将商店的表情添加进emoji
 */

public final class ShopToEmojiUtils {
    /**
     * 添加进全部的大表情PageEntity
     *
     * @param pageSetAdapter    emoji-adapter
     */
    public static void addAllBigEmoPageSetEntity(PageSetAdapter pageSetAdapter, Context context
            , EmoticonClickListener emoticonClickListener) {

        // Only items the shop manager reports as enabled are added, in the order it returns them.
        final ArrayList<ItemData> itemDataArrayList = EmotionShopMgr.getInstance().getEnabledItems();
        if (ValueUtil.isNonEmptyArrayList(itemDataArrayList)) {

            for (final ItemData itemData : itemDataArrayList) {

                addBigEmoPageSetEntity(itemData, pageSetAdapter, context, emoticonClickListener);
            }

        }


    }


    /**
     * 添加进emoji大表情PageEntity
     *
     * @return 返回添加的 addindex
     */
    public static int addBigEmoPageSetEntity(ItemData itemData, PageSetAdapter pageSetAdapter, Context context
            , EmoticonClickListener emoticonClickListener) {
        // A null item adds nothing and returns -1.
        if (null == itemData)
            return -1;

        EmoticonPageSetEntity.Builder builder = new EmoticonPageSetEntity.Builder<>();
        ArrayList<EmoticonEntity> emoticonEntityArrayList = new ArrayList<>();
        builder.setEmoticonList(emoticonEntityArrayList);

        JSONObject jsObj = null;
        // Known built-in ids each load their own bundled JSON resource, and all of them take their
        // tab icon from the item.
        if ("yellow_chick".equals(itemData.id)) {
            jsObj = EmoThemeUtil.loadEmotionJson(context, R.raw.emoji_yellow_chick);
            builder.setIconRes(itemData.iconRes);
        } else if ("naughty_little_white".equals(itemData.id)) {                                // 调皮小白
            jsObj = EmoThemeUtil.loadEmotionJson(context, R.raw.emotheme2);
            builder.setIconRes(itemData.iconRes);
        } else if ("fat_cat".equals(itemData.id)) {                                            // 胖猫
            jsObj = EmoThemeUtil.loadEmotionJson(context, R.raw.emoji_fat_cat);
            builder.setIconRes(itemData.iconRes);
        } else if ("whale".equals(itemData.id)) {                                              // 小鲸鱼
            jsObj = EmoThemeUtil.loadEmotionJson(context, R.raw.emoji_whale);
            builder.setIconRes(itemData.iconRes);
        } else if ("matchstickmnan".equals(itemData.id)) {                                     // 火柴人
            jsObj = EmoThemeUtil.loadEmotionJson(context, R.raw.emo_matchstickmen);
            builder.setIconRes(itemData.iconRes);
        } else if ("mengchicken".equals(itemData.id)) {                                        // 萌小朵
            jsObj = EmoThemeUtil.loadEmotionJson(context, R.raw.emoji_meng);
            builder.setIconRes(itemData.iconRes);
        } else if (ValueUtil.isNotEmpty(itemData.id)) {                                       // 别的表情
            ThemeEmoService service = new ThemeEmoService();
            ThemeEmoSetData themeEmoSetData = service.query(AppUtils.getLoginUid(), itemData.id);
            boolean fileExists = themeEmoSetData != null && ValueUtil.isNotEmpty(themeEmoSetData.getContent());
            if (fileExists) {
                jsObj = service.getEmoSetContent(themeEmoSetData.getContent());
                fileExists = ValueUtil.isNonEmptyJsonObject(jsObj);
                if (!fileExists) {
                    jsObj = null;
                }
            }


            if (!fileExists) {
                return -1;
            }

            builder.setIconRes(itemData.iconRes);
        } else {
            // A null or empty id adds nothing and returns -1.
            return -1;
        }

        JSONArray emoDatas = null;
        if (jsObj != null) {
            emoDatas = jsObj.optJSONArray("emotion_list");
        }
        // Without a loaded object or its "emotion_list" array, no page set is added and -1 is
        // returned.
        if (emoDatas == null) {
            return -1;
        }
        final int len = emoDatas.length();
        for (int i = 0; i < len; ++i) {
            JSONObject js = emoDatas.optJSONObject(i);
            EmoticonEntity emoticonEntity = new EmoticonEntity();
            // Every real entry is shown as a gif with its name visible.
            emoticonEntity.emoType = "gif";
            emoticonEntity.isShowName = true;

            emoticonEntity.nameBak = js.optString("name");
            // Both the displayed name and the description come from "desc", and the JSON "name" is
            // kept in nameBak.
            emoticonEntity.name = emoticonEntity.description = js.optString("desc");
            emoticonEntity.fileid = js.optString("fileid");
            emoticonEntity.fileid2x = js.optString("fileid_2x");
            emoticonEntity.thumb = js.optString("thumb");
            emoticonEntity.thumb2x = js.optString("thumb_2x");

            emoticonEntityArrayList.add(emoticonEntity);
        }
        //添加补充表情，补满整页
        if (emoticonEntityArrayList.size() % 10 != 0) {
            // One page holds 2 lines of 5, so the list is padded to a multiple of 10. For example,
            // 13 entries give 13 % 10 = 3, so 7 blanks are added, making 20. A count that is
            // already a multiple of 10, including 0, gets no blanks.
            int fillSize = 10 - emoticonEntityArrayList.size() % 10;
            for (int i = 0; i < fillSize; i++) {
                EmoticonEntity emoticonEntity = new EmoticonEntity();
                // Blank cells get type TYPE_EMPTY and empty strings in every text field.
                emoticonEntity.emoType = "TYPE_EMPTY";

                emoticonEntity.name = emoticonEntity.description = emoticonEntity.fileid
                        = emoticonEntity.fileid2x = emoticonEntity.thumb = emoticonEntity.thumb2x = "";
                emoticonEntityArrayList.add(emoticonEntity);
            }
        }

        // The first builder only collects the list and icon. A second builder adds the layout, the
        // page factory with the click listener, and the item id as page set id, which the removal
        // method matches on.
        EmoticonPageSetEntity pageSetEntity = new EmoticonPageSetEntity(builder);
        PageSetEntity.IconRes iconRes = pageSetEntity.getIconRes();

        pageSetAdapter.add(new EmoticonPageSetEntity.Builder<>().setLine(2).setRow(5)
                .setEmoticonList(pageSetEntity.getEmoticonList())
                .setIPageViewInstantiateItem(SimpleCommonUtils.getEmoticonPageViewInstantiateItem(BigEmoticonsAdapter.class, emoticonClickListener))
                .setIconRes(iconRes)
                .setPageSetId(itemData.id)
                .build());
        return pageSetAdapter.getPageSetEntityList().size() - 2;
    }

    /**
     * 添加进emoji 小黄表情 PageEntity
     *
     * @return 返回添加的 addindex
     */
    public static int addSmilGifPageSetEntity(PageSetAdapter pageSetAdapter, Context context, EmoticonClickListener emoticonClickListener) {
        // Builds the smile gif set from the emotheme_smile resource with a fixed bg_emo_btn_big
        // icon and page set id "smile". Unlike the shop sets, its list is not padded to whole
        // pages.
        EmoticonPageSetEntity.Builder builder = new EmoticonPageSetEntity.Builder<>();
        ArrayList<EmoticonEntity> datas = new ArrayList<EmoticonEntity>();
        builder.setEmoticonList(datas);


        JSONObject obj = EmoThemeUtil.loadEmotionJson(context, R.raw.emotheme_smile);

        PageSetEntity.IconRes iconRes = new PageSetEntity.IconRes();
        iconRes.iconRes = R.drawable.bg_emo_btn_big;
        builder.setIconRes(iconRes);
        JSONArray emoDatas = null;

        if (obj != null) {
            emoDatas = obj.optJSONArray("emotion_list");
        }
        if (emoDatas == null) {
            // If the resource cannot be loaded or has no "emotion_list", nothing is added and -1
            // is returned.
            return -1;
        }
        final int len = emoDatas.length();
        for (int i = 0; i < len; ++i) {
            JSONObject js = emoDatas.optJSONObject(i);
            EmoticonEntity emoticonEntity = new EmoticonEntity();
            emoticonEntity.emoType = "gif";
            emoticonEntity.isShowName = true;

            // Here the displayed name comes from the JSON "name", not from "desc" as in the shop
            // sets.
            emoticonEntity.name = js.optString("name");
            emoticonEntity.description = js.optString("desc");
            emoticonEntity.fileid = js.optString("fileid");
            emoticonEntity.fileid2x = js.optString("fileid_2x");
            emoticonEntity.thumb = js.optString("thumb");
            emoticonEntity.thumb2x = js.optString("thumb_2x");

            datas.add(emoticonEntity);
        }

        EmoticonPageSetEntity pageSetEntity = new EmoticonPageSetEntity(builder);
        PageSetEntity.IconRes res = pageSetEntity.getIconRes();

        pageSetAdapter.add(new EmoticonPageSetEntity.Builder<>().setLine(2).setRow(5)
                .setEmoticonList(pageSetEntity.getEmoticonList())
                .setIPageViewInstantiateItem(SimpleCommonUtils.getEmoticonPageViewInstantiateItem(BigEmoticonsAdapter.class, emoticonClickListener))
                .setIconRes(res)
                .setPageSetId("smile")
                .build());

        // Once the set is added, the method returns 1 whatever position the set takes in the
        // adapter.
        return 1;
    }


    /**
     * 移除大表情
     *
     * @return 被移除的下标，没有则为 -1
     */
    public static int removeBigEmoPageSetEntity(ItemData itemData, PageSetAdapter pageSetAdapter) {
        // Any NullPointerException thrown inside, for example from a null adapter or a null item
        // when the list is non-empty, is printed and the method falls through to return -1.
        try {
            ArrayList<PageSetEntity> pageSetEntityArrayList = pageSetAdapter.getPageSetEntityList();

            if (ValueUtil.isNonEmptyArrayList(pageSetEntityArrayList)) {
                final int size = pageSetEntityArrayList.size();
                for (int i =0; i<size; i++) {
                    PageSetEntity pageSetEntity = pageSetEntityArrayList.get(i);
                    // Only EmoticonPageSetEntity entries carry a page set id to compare, so other
                    // page set types are skipped.
                    if (pageSetEntity instanceof EmoticonPageSetEntity) {
                        EmoticonPageSetEntity emPageSet = (EmoticonPageSetEntity) pageSetEntity;
                        // An empty item id never matches. Only the first set whose id equals the
                        // item id is removed.
                        if (ValueUtil.isNotEmpty(itemData.id) && itemData.id.equals(emPageSet.getPageSetId())) {
                            pageSetEntityArrayList.remove(pageSetEntity);
                            // The method returns right after removing, so the loop never runs on
                            // with the size taken before the removal. The returned index is the
                            // position the set held before it was removed.
                            return i;
                        }
                    }
                }

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
