/*
 * Lists the share targets and actions the bottom share sheet can show, each pairing a numeric id
 * with a title string and an icon drawable. Because the enum is Parcelable, a list of entries can
 * travel in a Bundle, which BottomShareDialog reads back under "appInfos". The dialog dispatches
 * on the constant itself, not on id.
 */
package com.drarotix.qun.utils.share

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.drarotix.qun.R
import kotlinx.parcelize.Parcelize

/**
 * Parcelize on an enum parcels the entry itself, so the same constant comes back on unparcel.
 */
@Parcelize
enum class APPInfo constructor(
        val id:Int,
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int
) : Parcelable {
    /**
     * Ids run from 1 to 17 with no repeats. Keep them unique if any caller maps ids back to
     * entries.
     */
    WeChat(1,R.string.share_to_wechat, R.drawable.ssdk_oks_classic_wechat),
    WechatMoments(2,R.string.share_to_WechatMoments, R.drawable.ssdk_oks_classic_wechatmoments),
    WechatFavorite(3,R.string.share_to_WechatFavorite, R.drawable.ssdk_oks_classic_wechatfavorite),
    SinaWeibo(4,R.string.share_to_sinaweibo, R.drawable.ssdk_oks_classic_sinaweibo),
    QQ(5,R.string.share_to_qq, R.drawable.ssdk_oks_classic_qq),
    QZone(6,R.string.share_to_qzone, R.drawable.ssdk_oks_classic_qzone),
    SMS(7,R.string.share_to_SMS, R.drawable.ssdk_oks_classic_contact),
    RECORD_AUDIO(8,R.string.share_style_to_record_audio, R.drawable.share_style_to_record_audio),
    TAKE_PICTURE(9,R.string.share_style_to_take_picture, R.drawable.share_style_to_take_picture),
    WRITE_TEXT(10,R.string.share_style_to_write_text, R.drawable.share_style_to_write_text),
    InviteFromXnw(11,R.string.share_to_xnw_chat,R.drawable.img_share_xnw),
    Qun(12,R.string.str_friend_qun,R.drawable.img_qun),
    Video(13,R.string.str_video,R.drawable.img_video),
    File(14,R.string.open_with_other,R.drawable.img_video),

    /**
     * The invite entries reuse the QQ, WeChat and SMS icons but have their own ids and titles. In
     * BottomShareDialog they fall to the else branch and reach the caller's listener.
     */
    QQInvite(15,R.string.invite_from_qq,R.drawable.ssdk_oks_classic_qq),
    WeChatInvite(16,R.string.invite_from_wechat,R.drawable.ssdk_oks_classic_wechat),
    SMSInvite(17,R.string.invite_from_sms,R.drawable.ssdk_oks_classic_contact)
}
