/*
 * Decides whether a sticker-set id is one of seven fixed special ids; EmotionShopMgr.isSpecialItem
 * asks it about an item's id.
 */
package com.drarotix.qun.activity.chat.emotion.emotionshop.utils;

import com.drarotix.qun.utils.ValueUtil;

/**
 * 支持特殊表情
 * */

public final class EmotionMapSymbol {


    public static boolean isSpecialEmotion(String id){
        // A null or empty id is never special.
        if (ValueUtil.isNotEmpty(id)){
            switch (id){
                case "fat_cat":
                case "matchstickmnan":
                case "naughty_little_white":
                case "smile":
                case "whale":
                case "yellow_chick":
                case "mengchicken":
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

}
