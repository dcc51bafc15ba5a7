/*
 * Renders each chat row of the cursor by parsing its JSON data and choosing a layout by chat type.
 * newView inflates the row, builds a ViewsHolder with nine empty header slots and tags the row
 * with it; bindView reads that holder back. Private chats use the person-chat layout already in
 * the row. The other types inflate a header layout once into a slot and show only that slot. The
 * holder remembers the type, id and time last bound, so unchanged rows skip reloading their icons,
 * while texts are set on every bind.
 */
package com.drarotix.qun.activity.qun.inviteletter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.adapter.base.XnwCursorAdapter;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.FontSizeMgr;
import com.drarotix.qun.db.ChatListContentProvider;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationSelectionAdapter extends XnwCursorAdapter {

    /**
     * Set by the first bind that reaches the end of bindView, so logPerform on the hosting
     * activity runs once per adapter. mContext must be a BaseActivity for that cast.
     */
    private boolean                  logged;
    /**
     * Loaded once in the constructor, with bounds scaled by the current font scale.
     */
    private Drawable                 muteIcon;

    private final int initialCount;
    private final boolean compactMode;

    /**
     * Views of one header layout, filled by bindViews. Icons the layout lacks stay null, which the
     * photo code checks for icon2 to icon9.
     */
    public class ViewItemHolder {

        AsyncImageView icon1;
        AsyncImageView icon2;
        AsyncImageView icon3;
        AsyncImageView icon4;
        AsyncImageView icon5;
        AsyncImageView icon6;
        AsyncImageView icon7;
        AsyncImageView icon8;
        AsyncImageView icon9;
        TextView       nickText;
        TextView       contentText;
        TextView       timeText;
        TextView       unreadCountText;
        ImageView      vIcon;
    }

    /**
     * Per-row state stored as the row view's tag; type, itemId and lastTime describe what was last
     * bound and feed isSameState.
     */
    public class ViewsHolder extends ViewItemHolder {

        int type;//0：班群聊天，1：私聊，2：多人聊天
        long itemId;

        long lastTime;

        /**
         * rootLayout receives the inflated header views; personChatLayout is the private-chat
         * layout already in the row.
         */
        RelativeLayout rootLayout;
        RelativeLayout personChatLayout;

        /**
         * Indexed by header slot. Slot 0 is shared by types 0, 3 and 4. Slots 1 to 8 are used for
         * group chats by member count.
         */
        View[] itemViews;
    }

    public InvitationSelectionAdapter(Context context, Cursor c) {
        super(context, c, true);

        compactMode = false;
        initialCount = 0;

        initMuteIcon(context);
    }

    /**
     * Passing null shows the person-chat layout and hides every inflated slot. Passing a slot view
     * hides the person-chat layout and shows only that view. Slots never inflated are skipped.
     */
    private void showOnlyView(final ViewsHolder vh, View view) {
        vh.personChatLayout.setVisibility(null == view ? View.VISIBLE : View.GONE);
        for (View v : vh.itemViews) {
            if (null != v) {
                v.setVisibility(view == v ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Inflates slot i from res only the first time a row needs it and keeps it for reuse, so each
     * slot must always be requested with the same layout, as bindView does. The holder built here
     * is reached later through the tag that bindViews sets on the view.
     */
    private ViewItemHolder getItemHolder(final ViewsHolder vh, int i, Context context, int res) {
        if (vh.itemViews[i] == null) {
            vh.itemViews[i] = View.inflate(context, res, null);
            vh.rootLayout.addView(vh.itemViews[i]);
            BaseActivityUtils.applyFontScale(vh.itemViews[i], vh.rootLayout);
            ViewItemHolder holder = new ViewItemHolder();
            bindViews(vh.itemViews[i], holder);
        }
        showOnlyView(vh, vh.itemViews[i]);
        return (ViewItemHolder) vh.itemViews[i].getTag();
    }

    private void initMuteIcon(Context context) {
        muteIcon = context.getResources().getDrawable(R.drawable.msg_mute);
        BaseActivityUtils.scaleDrawableBounds(muteIcon, FontSizeMgr.getFontScale());
    }

    /**
     * Looks up every field by id and stores the holder as the view's tag, which getItemHolder and
     * newView rely on; ids absent from v leave fields null.
     */
    public static void bindViews(View v, ViewItemHolder vi) {
        vi.icon1 = v.findViewById(R.id.qun_icon_1);
        vi.icon2 = v.findViewById(R.id.qun_icon_2);
        vi.icon3 = v.findViewById(R.id.qun_icon_3);
        vi.icon4 = v.findViewById(R.id.qun_icon_4);
        vi.icon5 = v.findViewById(R.id.qun_icon_5);
        vi.icon6 = v.findViewById(R.id.qun_icon_6);
        vi.icon7 = v.findViewById(R.id.qun_icon_7);
        vi.icon8 = v.findViewById(R.id.qun_icon_8);
        vi.icon9 = v.findViewById(R.id.qun_icon_9);
        vi.nickText = v.findViewById(R.id.qun_nick);
        vi.contentText = v.findViewById(R.id.qun_content);
        vi.timeText = v.findViewById(R.id.tv_friend_time);
        vi.unreadCountText = v.findViewById(R.id.tv_unread_count);
        vi.vIcon = v.findViewById(R.id.iv_qun_v);
        v.setBackgroundResource(R.drawable.selector_chatlist_item);
        v.setTag(vi);
    }

    /**
     * True only for the same type and id with a positive, unchanged time; a null holder gives
     * false. A row with time 0 never counts as unchanged: type 2, id 7, time 0 bound twice reloads
     * its icons both times.
     */
    private boolean isSameState(final ViewsHolder vh, int type, long id, long lastTime) {

        if (null == vh) return false;
        if (vh.type == type && vh.itemId == id && lastTime > 0 && vh.lastTime == lastTime) {
            return true;
        }
        return false;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        String iconUrl = "";
        String nickText = "";
        final ViewsHolder vh = (ViewsHolder) view.getTag();
        try {
            // Any parse or binding error jumps to the catch below, which prints the trace and
            // leaves the row partly bound.
            JSONObject obj = new JSONObject(ChatListContentProvider.getData(cursor));
            int chatType = ChatListManager.parseChatType(obj);
            long myId = 0;
            // A missing member_count reads as 0, which selects the 2-icon layout in slot 1.
            final int memberCount = obj.optInt("member_count");
            ViewItemHolder vi = null;


            // This first pass picks the layout and the id; the second switch fills the chosen
            // views.
            switch (chatType) {
                case 0:// 班群聊天
                    vi = getItemHolder(vh, 0, context, R.layout.qun_header_item);
                    myId = SJ.getLongByKeys(obj, "qid", "id");
                    break;
                case 1:// 私聊
                    // Private chats use the views that newView bound on the row itself, so the
                    // ViewsHolder also serves as the item holder.
                    showOnlyView(vh, null);
                    final JSONObject tuser = obj.getJSONObject("tuser");
                    myId = tuser.getLong("id");
                    vi = vh;
                    break;
                case 2:// 多人聊天
                    myId = obj.getLong("id");

                    // Counts 0, 1 and 2 all use the 2-icon layout in slot 1. Counts of 9 or more
                    // share slot 8.
                    switch (memberCount) {
                        case 0:
                        case 1:
                        case 2:
                            vi = getItemHolder(vh, 1, context, R.layout.multi_header_item_2);
                            break;
                        case 3:
                            // For 3 to 8 members the slot is memberCount - 1: 5 members use slot 4
                            // with the 5-icon layout.
                            vi = getItemHolder(vh, memberCount - 1, context, R.layout.multi_header_item_3);
                            break;
                        case 4:
                            vi = getItemHolder(vh, memberCount - 1, context, R.layout.multi_header_item_4);
                            break;
                        case 5:
                            vi = getItemHolder(vh, memberCount - 1, context, R.layout.multi_header_item_5);
                            break;
                        case 6:
                            vi = getItemHolder(vh, memberCount - 1, context, R.layout.multi_header_item_6);
                            break;
                        case 7:
                            vi = getItemHolder(vh, memberCount - 1, context, R.layout.multi_header_item_7);
                            break;
                        case 8:
                            vi = getItemHolder(vh, memberCount - 1, context, R.layout.multi_header_item_8);
                            break;
                        default:
                            vi = getItemHolder(vh, 8, context, R.layout.multi_header_item_9);
                            break;
                    }
                    break;
                case 3:// @消息
                    vi = getItemHolder(vh, 0, context, R.layout.qun_header_item);
                    // With id 0, the @ and system rows are matched only by type and time.
                    myId = 0;
                    break;
                case 4:// 系统消息
                    vi = getItemHolder(vh, 0, context, R.layout.qun_header_item);
                    myId = 0;
                    break;
                default:
                    // An unknown type returns without binding anything and before the one-time
                    // logging at the end.
                    return;
            }
            // Only the icon loads below depend on isSame; the texts are set on every bind.
            boolean isSame = isSameState(vh, chatType, myId, SJ.getLongByKeys(obj, "last_time", "ctime"));
            if (!isSame) {
                vh.type = chatType;
                vh.itemId = myId;
                vh.lastTime = SJ.getLongByKeys(obj, "last_time", "ctime");
                Log.d("ChatListAdapter", "changed position=" + cursor.getPosition());
            }
            switch (chatType) {
                case 0:// 班群消息
                    if (!isSame) {
                        iconUrl = SJ.getString(obj, "icon");
                        vi.icon1.setImageUrl(iconUrl, R.drawable.icon_lava1_blue);
                    }
                    // Name order: full_name, or a fallback string when it is null. A non-empty
                    // parent then replaces it with name(parentName), so name A with parent B gives
                    // "A(B)". An unsupported source finally gets the discussion prefix in front.
                    nickText = SJ.getString(obj, "full_name");
                    if (null == nickText) {
                        nickText = T.getStringById(R.string.XNW_ChatListAdapter_1);
                    }
                    final JSONObject parentObj = obj.optJSONObject("parent");
                    if (T.isNonEmptyJsonObject(parentObj)) {
                        final String parentName = parentObj.optString("name");
                        nickText = SJ.getString(obj, "name") + "(" + parentName + ")";
                    }
                    if (QunSrcUtil.isUnsupported(obj)) {
                        nickText = this.mContext.getString(R.string.str_title_discussion2) + nickText;
                    }
                    vi.nickText.setText(nickText);

                    break;
                case 1:// 私聊消息
                    // A missing tuser or a JSON error leaves the name and icon URL as empty
                    // strings, and binding continues.
                    try {
                        final JSONObject tuser = obj.getJSONObject("tuser");
                        nickText = DisplayNameUtil.getDisplayName(tuser);
                        iconUrl = tuser.optString("icon");
                    } catch (NullPointerException | JSONException e) {
                    }
                    if (!isSame) {
                        vi.icon1.setImageUrl(iconUrl, R.drawable.user_default);
                    }
                    vi.nickText.setText(nickText);
                    vi.contentText.setText(SJ.getString(obj.optJSONObject("last_msg"), "content"));
                    break;
                case 2:// 多人会话列表
                    String multiTitle = SJ.getString(obj, "name");
                    // Empty names and the literal text "null" fall back to a default title. The
                    // member count is then appended, so 5 members give the title followed by "(5"
                    // and a resource string.
                    if (!T.isNotEmpty(multiTitle) || "null".equals(multiTitle)) {
                        multiTitle = T.getStringById(R.string.XNW_ChatActivity_1);
                    }
                    multiTitle += "(" + memberCount + T.getStringById(R.string.XNW_ChatActivity_2);
                    final JSONArray photoList = obj.optJSONArray("photo_list");

                    if (!isSame) {

                        // With 3 or more photos, up to 9 are shown one per icon. Photos beyond
                        // the icons of the chosen layout are skipped.
                        if (T.isNonEmptyJsonArray(photoList) && photoList.length() > 2) {// 多人会话头像多于2个
                            final int listSize = photoList.length();
                            if (listSize > 0) {
                                iconUrl = photoList.optString(0);
                                vi.icon1.setImageUrl(iconUrl, R.drawable.multi_chat_icon_bg);
                            }
                            if (listSize > 1 && null != vi.icon2) {
                                iconUrl = photoList.optString(1);
                                vi.icon2.setImageUrl(iconUrl, R.drawable.multi_chat_icon_bg);
                            }
                            if (listSize > 2 && null != vi.icon3) {
                                iconUrl = photoList.optString(2);
                                vi.icon3.setImageUrl(iconUrl, R.drawable.multi_chat_icon_bg);
                            }
                            if (listSize > 3 && null != vi.icon4) {
                                iconUrl = photoList.optString(3);
                                vi.icon4.setImageUrl(iconUrl, R.drawable.multi_chat_icon_bg);
                            }
                            if (listSize > 4 && null != vi.icon5) {
                                iconUrl = photoList.optString(4);
                                vi.icon5.setImageUrl(iconUrl, R.drawable.multi_chat_icon_bg);
                            }
                            if (listSize > 5 && null != vi.icon6) {
                                iconUrl = photoList.optString(5);
                                vi.icon6.setImageUrl(iconUrl, R.drawable.multi_chat_icon_bg);
                            }
                            if (listSize > 6 && null != vi.icon7) {
                                iconUrl = photoList.optString(6);
                                vi.icon7.setImageUrl(iconUrl, R.drawable.multi_chat_icon_bg);
                            }
                            if (listSize > 7 && null != vi.icon8) {
                                iconUrl = photoList.optString(7);
                                vi.icon8.setImageUrl(iconUrl, R.drawable.multi_chat_icon_bg);
                            }
                            if (listSize > 8 && null != vi.icon9) {
                                iconUrl = photoList.optString(8);
                                vi.icon9.setImageUrl(iconUrl, R.drawable.multi_chat_icon_bg);
                            }
                        } else if (T.isNonEmptyJsonArray(photoList) && 2 == photoList.length()) {
                            //2个

                            String myName = AppUtils.getMyAccountInfo(context, AppUtils.getLoginUid());
                            // When the first entry equals the value AppUtils.getMyAccountInfo
                            // returns for the logged-in uid, the second entry is shown instead.
                            if (T.isNotEmpty(myName) && myName.equals(photoList.optString(0))) {
                                iconUrl = photoList.optString(1);
                                vi.icon1.setImageUrl(iconUrl, R.drawable.user_default);
                            } else {
                                iconUrl = photoList.optString(0);
                                vi.icon1.setImageUrl(iconUrl, R.drawable.user_default);
                            }
                        } else if (T.isNonEmptyJsonArray(photoList) && 1 == photoList.length()) {//1个
                            iconUrl = photoList.optString(0);
                            vi.icon1.setImageUrl(iconUrl, R.drawable.user_default);
                        }

                    }

                    vi.nickText.setText(multiTitle);
                    vi.contentText.setText(SJ.getString(obj.optJSONObject("last_msg"), "content"));

                    break;
                case 3:// @消息
                    // Fixed icon and title; these rows set no content text.
                    vi.icon1.setImageResource(R.drawable.icon_msglist_atme);
                    vi.nickText.setText(R.string.home_atme);
                    break;
                case 4:// 系统消息
                    vi.icon1.setImageResource(R.drawable.icon_msglist_sysmsg);
                    vi.nickText.setText(R.string.home_sysmsg);
                    break;
            }
            // Only layouts that contain iv_qun_v get the source icon.
            final ImageView vIcon = vi.vIcon;
            if (null != vIcon) {
                QunSrcUtil.setQunIcon(vIcon, obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!logged) {
            logged = true;
            ((BaseActivity) mContext).logPerform(null);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Each row starts with nine empty slots, matching slot numbers 0 to 8 used in bindView.
        // The person-chat views are bound into the same holder that becomes the row's tag.
        View view = View.inflate(context, R.layout.chaoqun_item_inviteletter, null);
        BaseActivityUtils.applyFontScale(view, null);
        ViewsHolder vh = new ViewsHolder();
        bindViews(view, vh);
        vh.itemViews = new View[9];
        vh.rootLayout = view.findViewById(R.id.rl_root);
        vh.personChatLayout = view.findViewById(R.id.rl_person_chat);
        return view;
    }

}
