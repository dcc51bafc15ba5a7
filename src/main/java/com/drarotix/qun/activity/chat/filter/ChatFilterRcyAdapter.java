/*
 * Feeds a RecyclerView of filtered chat messages from an IChatRcyAdapterHelper, which supplies the
 * item count and each ChatData by position. Every row shares one shell layout whose FrameLayout
 * container is emptied on each bind and refilled with a freshly inflated message view. The view is
 * chosen by sender (another user on the left, the logged-in user on the right, a non-positive
 * sender id taking the system branch) and by message type. Text, picture, voice, file, invite,
 * shared-card and name-card messages each get their own binding, and name cards go through
 * bindNameCard and its visibility helpers. Clicks report the adapter position, which each bind
 * stores as the view's tag.
 */
package com.drarotix.qun.activity.chat.filter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.composechat.recyclermode.IChatRcyAdapterHelper;
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatInviteNameCardLeftHolder;
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatSysSharedBaseHolder;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.activity.chat.model.chatdata.ChatSystemData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no item list of its own: both the count and each item come from helper, so what the list
 * shows always follows the helper's current data.
 */
public final class ChatFilterRcyAdapter extends MyRecycleAdapter {

    private final Context context;
    private final IChatRcyAdapterHelper helper;
    /**
     * When true, other senders are labeled with getSenderDisplayName, otherwise with
     * getSenderFullName; own messages hide the name label either way.
     */
    private final boolean showGroupName;

    public ChatFilterRcyAdapter(
            final Context context,
            final boolean showGroupName,
            final IChatRcyAdapterHelper helper) {
        this.context = context;
        this.showGroupName = showGroupName;
        this.helper = helper;
    }

    @Override
    public int getItemCount() {
        return helper.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // One shell layout serves every row and viewType is ignored, so any holder can be recycled
        // for any message; the real content is rebuilt in onBindViewHolder.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_chat_item_divider, parent, false);
        final RecyclerView.ViewHolder holder = new MyHolder(itemView);
        // Set once per holder, the listener reads the position from the tag that onBindViewHolder
        // writes, so it stays correct across rebinds. The instanceof check also rejects a null
        // tag, and nothing fires while no item listener is registered.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (onItemClickListener != null
                        && v.getTag() instanceof Integer) {
                    onItemClickListener.onItemClick(v,(Integer)v.getTag());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder0, final int position) {
        // Holders built by onCreateViewHolder are always MyHolder; this check only guards the cast
        // below.
        if (!(holder0 instanceof MyHolder)) {
            return;
        }
        final ViewGroup container = MyHolder.getContainer((MyHolder) holder0);
        // A recycled holder still carries the previous item's view, and without clearing, the
        // addView at the end would stack two messages in one row. Clearing first also means any
        // early return below leaves the row blank.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // The shell's click listener turns this tag back into the position it reports.
        holder0.itemView.setTag(position);
        View view = null;
        try {
            ChatData chatData = helper.getItem(position);
            final long sendGid = chatData.getSendGid();
            final int type = chatData.getType();
            // A positive sender id marks a user message; zero or a negative id takes the system
            // branch at the end.
            if (sendGid > 0) {
                int resId = 0;
                // Messages from anyone other than the logged-in user use left-aligned layouts. The
                // text layout set first is the fallback, so type 1 and any type not listed both
                // render as text.
                if (sendGid != AppUtils.getLoginUid()) {
                    resId = R.layout.msg_send_list_left_item;
                    if (type == 1) {
                        resId = R.layout.msg_send_list_left_item;
                    } else if (type == 2) {
                        resId = R.layout.msg_send_list_left_item_p;
                    } else if (type == 3) {
                        resId = R.layout.msg_send_list_left_item_v;
                    } else if(type == 5){//文件
                        resId = R.layout.msg_send_list_left_item_f;
                    }else if(type == 16){//邀请
                        resId = R.layout.msg_send_list_left_item_n_invite2;
                    }else if(type == 7||type == 8||type == 9){//名片
                        resId = R.layout.msg_send_list_left_item_n;
                    }else if(type == 20||type == 21){
                        if(chatData instanceof ChatSystemData){
                            if(((ChatSystemData) chatData).hasShareRemark()){
                                resId = R.layout.msg_send_list_left_item_class_center_card;
                            }
                        }
                    }
                } else {
                    // Mirror of the left branch for the logged-in user's own messages, using the
                    // right-aligned layouts with the same type mapping and text fallback.
                    resId = R.layout.msg_send_list_right_item;
                    if (type == 1) {
                        resId = R.layout.msg_send_list_right_item;
                    } else if (type == 2) {
                        resId = R.layout.msg_send_list_right_item_p;
                    } else if (type == 3) {
                        resId = R.layout.msg_send_list_right_item_v;
                    }  else if (type == 5) {
                        resId = R.layout.msg_send_list_right_item_f;
                    }else if(type == 16){//邀请
                        resId = R.layout.msg_send_list_right_item_n_invite2;
                    }else if(type == 7||type == 8||type == 9){//名片
                        resId = R.layout.msg_send_list_right_item_n;
                    }else if(type == 20||type == 21){
                        if(chatData instanceof ChatSystemData){
                            if(((ChatSystemData) chatData).hasShareRemark()){
                                resId = R.layout.msg_send_list_right_item_class_center_card;
                            }
                        }
                    }
                }
                // Passing the container as parent with attachToRoot false gives the view the
                // container's layout params; the view is attached only at the end of the method.
                view = LayoutInflater.from(context).inflate(resId, container, false);
                final TextView sendTime = view.findViewById(R.id.msg_show_sendtime);
                TextView userName = view.findViewById(R.id.msg_show_username);
                AsyncImageView userFace = view.findViewById(R.id.msg_show_face);
                if (sendGid != AppUtils.getLoginUid()) {
                    if (userName != null) {
                        String name = showGroupName?chatData.getSenderDisplayName():chatData.getSenderFullName();
                        userName.setText(name);
                        userName.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Own messages hide the failed-send icon and the name label, where the
                    // inflated layout has them; both lookups may return null for layouts without
                    // those views.
                    ImageView iv_send_fail = view.findViewById(R.id.iv_send_fail);
                    if (iv_send_fail != null) {
                        iv_send_fail.setVisibility(View.GONE);
                    }
                    if (userName != null) {
                        userName.setVisibility(View.GONE);
                    }
                }
                if (sendTime != null) {
                    sendTime.setText(TimeUtil.formatTime(chatData.getSendTime()));
                }

                // Same condition that picked the class-center card layout above, so
                // ChatSysSharedBaseHolder only ever receives a view inflated from one of those
                // card layouts.
                if((type == 21 || type == 20) && chatData instanceof ChatSystemData
                        && ((ChatSystemData) chatData).hasShareRemark()){
                    final ChatSysSharedBaseHolder holder = new ChatSysSharedBaseHolder(view);
                    holder.findViews();
                    holder.bindData(position,chatData);
                    holder.itemView.setTag(position);
                    // The card view gets its own listener using the same position tag, so clicks
                    // on it report through the adapter's item listener just like clicks on the row
                    // shell.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (onItemClickListener != null
                                    && v.getTag() instanceof Integer) {
                                onItemClickListener.onItemClick(v,(Integer)v.getTag());
                            }
                        }
                    });
                }else {
                    // Each remaining type binds its one type-specific view. If the inflated layout
                    // lacks that view, findViewById returns null and the NullPointerException is
                    // caught below, leaving the row empty.
                    switch (chatData.getType()) {
                        case 2:// 图片
                            AsyncImageView picImage = view.findViewById(R.id.msg_show_picture);
                            picImage.setImageUrl(chatData.getSmallPicUrl(), R.drawable.picture_download_bg);
                            break;
                        case 3:// 语音
                            TextView timeTxt = view.findViewById(R.id.voice_time);
                            int time = chatData.getDuration();
                            // Rounds milliseconds to the nearest whole second: 2499 becomes 2999 /
                            // 1000 = 2, while 2500 becomes 3000 / 1000 = 3.
                            time = (time + 500) / 1000;
                            // Locale.ENGLISH keeps ASCII digits on any device locale; 3 seconds is
                            // shown as 3 followed by a double quote.
                            timeTxt.setText(String.format(Locale.ENGLISH, "%d\"", time));
                            break;
                        case 5:  //文件
                            TextView fileName = view.findViewById(R.id.tv_file_name);
                            fileName.setText(chatData.getFileName());
                            break;
                        case 16:    //邀请
                            // Invites delegate all binding to ChatInviteNameCardLeftHolder, for
                            // both left and right layouts, and add a click listener that reports
                            // the same position tag.
                            ChatInviteNameCardLeftHolder holder = new ChatInviteNameCardLeftHolder(view);
                            holder.findViews();
                            holder.bindData(position, chatData);
                            holder.itemView.setTag(position);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    if (onItemClickListener != null
                                            && v.getTag() instanceof Integer) {
                                        onItemClickListener.onItemClick(v,(Integer)v.getTag());
                                    }
                                }
                            });
                            break;
                        case 7:
                        case 8:
                        case 9:
                            // May throw JSONException from the vote card; the catch below still
                            // lets the partly filled card be added.
                            bindNameCard(chatData, view,type);
                            break;
                        default:
                            // Text messages and any other type land here with an empty prefix, so
                            // only the escaped message content is shown.
                            setMessageText(view, "", chatData);
                            break;
                    }
                }
                // userIcon is non-null only for other senders' messages, which selects the branch
                // below.
                final AsyncImageView userIcon = sendGid != AppUtils.getLoginUid()
                        ? ((AsyncImageView) userFace) : null;

                if (null != userIcon) {
                    // Other senders' faces load from getSendIcon, with user_default as the
                    // placeholder drawable.
                    String url = chatData.getSendIcon();
                    userIcon.setImageUrl(url,R.drawable.user_default);
                } else {
                    userFace.setImageUrl(AppUtils.getCurrentNickname(),R.drawable.user_default);
                }

            } else {
                // System rows use the centered layout and format their time with formatSysTime
                // instead of formatTime.
                view= BaseActivityUtils.inflateWithFontScale(context,R.layout.msg_send_list_center_item,null);
                TextView head = view.findViewById(R.id.msg_show_sendtime);
                head.setText(TimeUtil.formatSysTime(chatData.getSendTime()));
                TextView conetnt = view.findViewById(R.id.msg_show_text);
                conetnt.setText(chatData.getContent());
                // the center item is not added to the container
                return;
            }
        } catch (NullPointerException localNullPointerException) {
            // an item with incomplete data is left empty
            return;
        } catch (JSONException e) {
            // a card with malformed vote data is still added
        }
        container.addView(view);
    }

    /**
     * This renders the escaped message content through Html.fromHtml, with links made clickable by
     * TextUtil.linkifyDefault.
     */
    private void setMessageText(final View view,String text, final ChatData chatData) {
        // Looked up without a null check: a layout without msg_show_text throws
        // NullPointerException into the caller's catch.
        TextView contentText = view.findViewById(R.id.msg_show_text);
        // Only the content is HTML-escaped; the prefix is appended as it is, so a caller can pass
        // markup there. Escaping first makes characters such as angle brackets in a message show
        // literally instead of becoming tags.
        text = text+TextUtils.htmlEncode(String.valueOf(chatData.getContent()));
        final StringBuilder txt = new StringBuilder(text);
        // Each newline becomes the five-character tag, and i jumps over it. For "a\nb": at i = 1
        // the newline is replaced, i becomes 5, the loop increment makes it 6, which is the b, so
        // the tag's own characters are never rescanned.
        for (int i = 0; i < txt.length(); i++) {
            if (txt.charAt(i) == '\n') {
                txt.replace(i, i + 1, "<Br/>");
                i += 4;
            }
        }
        // fromHtml turns each inserted break tag back into a line break; the null arguments give
        // no image getter and no custom tag handler.
        Spanned spanned = Html.fromHtml(txt.toString(), null, null);
        contentText.setText(TextUtil.linkifyDefault(spanned,context));
    }

    /**
     * Fills a name-card layout by card type: 7 is a person card with an avatar, 8 a group card
     * with a group image, and 9 a card whose look depends on chatData.weiboCardType. Views are
     * found by id without null checks, so each card layout must contain every id used for its
     * type. JSONException comes only from the vote sub-type, when the card name is not a JSON
     * array.
     */
    private void bindNameCard(final ChatData chatData, final View cardLayout, final int type) throws JSONException {
        final String iconUrl = chatData.getNameCardIcon();
        final String nameCardName = chatData.getNameCardName();
        final TextView userName = cardLayout.findViewById(R.id.tv_user_name);
        final ImageView iv_weibo_tag = cardLayout.findViewById(R.id.iv_top_weibo_type_tag);
        final TextView titleName = cardLayout.findViewById(R.id.tv_name_card_title);
        final AsyncImageView iconIv = cardLayout.findViewById(R.id.aiv_person_icon);
        final AsyncImageView weibiImage = cardLayout.findViewById(R.id.aiv_qun_icon);
        final LinearLayout ll_header = cardLayout.findViewById(R.id.ll_header);
        // A fresh ViewItemHolder per call groups the views that setItemVisibility and setNameText
        // work on.
        final ViewItemHolder holder = new ViewItemHolder();

        holder.titleText = (TextView) cardLayout.findViewById(R.id.tv_user_name_title);
        holder.nameText = userName;
        holder.name2Text = (TextView) cardLayout.findViewById(R.id.tv_user_name2);
        holder.voteIcon0 = (ImageView) cardLayout.findViewById(R.id.iv_vote_icon0);
        holder.voteIcon1= (ImageView) cardLayout.findViewById(R.id.iv_vote_icon1);
        holder.qunIconContainer = cardLayout.findViewById(R.id.fl_qun_icon);

        // Assigned only in sub-cases 6 and 7, each time just before use.
        final FrameLayout.LayoutParams flParams ;
        switch (type) {
            case 7:
                userName.setText(nameCardName);
                if (ll_header.getVisibility() != View.VISIBLE) {
                    ll_header.setVisibility(View.VISIBLE);
                }
                // Any value other than 8 gives the plain arrangement: title, second name and both
                // vote icons gone, main name shown.
                setItemVisibility(holder,-1);
                if (iv_weibo_tag.getVisibility() == View.VISIBLE) {
                    iv_weibo_tag.setVisibility(View.GONE);
                }
                userName.setBackgroundColor(Color.WHITE);
                titleName.setText(R.string.friend_name_card);
                holder.qunIconContainer.setVisibility(View.VISIBLE);
                iconIv.setVisibility(View.VISIBLE);
                weibiImage.setVisibility(View.GONE);

                iconIv.setImageUrl(iconUrl, R.drawable.user_default);
                break;
            case 8:
                userName.setText(nameCardName);
                // Like type 7 but shows the group image instead of the person icon, with qun_group
                // as placeholder.
                setItemVisibility(holder, -2);
                if (ll_header.getVisibility() != View.VISIBLE) {
                    ll_header.setVisibility(View.VISIBLE);
                }
                if (iv_weibo_tag.getVisibility() == View.VISIBLE) {
                    iv_weibo_tag.setVisibility(View.GONE);
                }
                userName.setBackgroundColor(Color.WHITE);
                titleName.setText(R.string.qun_name_card);
                iconIv.setVisibility(View.GONE);
                holder.qunIconContainer.setVisibility(View.VISIBLE);
                weibiImage.setVisibility(View.VISIBLE);
                weibiImage.setImageUrl(iconUrl, R.drawable.qun_group);
                break;
            case 9:
            {
                int liveType = chatData.weiboCardType;
                // For the vote sub-type 8 this blanks both name rows; they are filled later from
                // the parsed vote options.
                setNameText(holder, nameCardName, liveType);

                // Type 9 cards hide the header row that types 7 and 8 show.
                if (ll_header.getVisibility() == View.VISIBLE) {
                    ll_header.setVisibility(View.GONE);
                }
                switch (liveType) {
                    case 1:
                        setItemVisibility(holder, 1);
                        hideTagIcon(iv_weibo_tag);
                        holder.qunIconContainer.setVisibility(View.GONE);
                        break;
                    case 4:
                        setItemVisibility(holder, 4);
                        hideTagIcon(iv_weibo_tag);
                        holder.qunIconContainer.setVisibility(View.VISIBLE);
                        weibiImage.setVisibility(View.VISIBLE);
                        weibiImage.setImageResource(R.drawable.btn_top_weibo_voice_icon);
                        break;
                    case 5:
                        setItemVisibility(holder, 5);
                        hideTagIcon(iv_weibo_tag);
                        holder.qunIconContainer.setVisibility(View.VISIBLE);
                        weibiImage.setVisibility(View.VISIBLE);
                        weibiImage.setImageResource(R.drawable.btn_top_weibo_file_icon);
                        break;
                    case 3:
                        setItemVisibility(holder, 3);
                        // The video sub-type centers the tag icon over the image, while sub-types
                        // 6 and 7 move it to the top-left corner, so gravity is set in each case
                        // that shows the tag.
                        FrameLayout.LayoutParams flVideoParams = (FrameLayout.LayoutParams)iv_weibo_tag.getLayoutParams();
                        if(flVideoParams.gravity != Gravity.CENTER){
                            flVideoParams.gravity = Gravity.CENTER;
                            iv_weibo_tag.setLayoutParams(flVideoParams);
                        }

                        if (iv_weibo_tag.getVisibility() == View.GONE) {
                            iv_weibo_tag.setVisibility(View.VISIBLE);
                        }
                        iv_weibo_tag.setImageResource(R.drawable.btn_top_weibo_video_icon);

                        holder.qunIconContainer.setVisibility(View.VISIBLE);
                        weibiImage.setVisibility(View.VISIBLE);
                        weibiImage.setImageUrl(iconUrl, R.drawable.video_bg);
                        break;
                    case 2:
                        setItemVisibility(holder, 2);
                        hideTagIcon(iv_weibo_tag);
                        holder.qunIconContainer.setVisibility(View.VISIBLE);
                        weibiImage.setVisibility(View.VISIBLE);
                        weibiImage.setImageUrl(iconUrl, R.drawable.qun_group);
                        break;
                    case 6:
                        setItemVisibility(holder, 6);
                        // Only a centered tag is moved; a tag with any other gravity is left as it
                        // is.
                        flParams = (FrameLayout.LayoutParams)iv_weibo_tag.getLayoutParams();
                        if(flParams.gravity == Gravity.CENTER){
                            flParams.gravity = Gravity.LEFT | Gravity.TOP;
                            iv_weibo_tag.setLayoutParams(flParams);
                        }

                        if (iv_weibo_tag.getVisibility() == View.GONE) {
                            iv_weibo_tag.setVisibility(View.VISIBLE);
                        }
                        iv_weibo_tag.setImageResource(R.drawable.btn_top_weibo_group_game_tag);
                        holder.qunIconContainer.setVisibility(View.VISIBLE);
                        weibiImage.setVisibility(View.VISIBLE);
                        weibiImage.setImageUrl(iconUrl, R.drawable.qun_sport_default_img);
                        break;
                    case 7:
                        setItemVisibility(holder, 7);
                        flParams = (FrameLayout.LayoutParams)iv_weibo_tag.getLayoutParams();
                        if(flParams.gravity == Gravity.CENTER){
                            flParams.gravity = Gravity.LEFT | Gravity.TOP;
                            iv_weibo_tag.setLayoutParams(flParams);
                        }

                        if (iv_weibo_tag.getVisibility() == View.GONE) {
                            iv_weibo_tag.setVisibility(View.VISIBLE);
                        }
                        iv_weibo_tag.setImageResource(R.drawable.btn_top_weibo_album_card_tag);
                        holder.qunIconContainer.setVisibility(View.VISIBLE);
                        weibiImage.setVisibility(View.VISIBLE);
                        weibiImage.setImageUrl(iconUrl, R.drawable.album_card_is_null);
                        break;
                    case 8:
                        setItemVisibility(holder,8);
                        hideTagIcon(iv_weibo_tag);
                        holder.qunIconContainer.setVisibility(View.VISIBLE);
                        weibiImage.setVisibility(View.VISIBLE);
                        weibiImage.setImageResource(R.drawable.vote_style_pic);

                        // The vote card's title label is filled from getNameCardIcon's value
                        // rather than used as an image URL.
                        holder.titleText.setText(iconUrl);
                        // the name holds a JSON array of the first two vote options
                        final JSONArray jsonArray = new JSONArray(nameCardName);
                        {
                            // optJSONObject returns null when the index is missing or holds no
                            // object. A row is filled only when ValueUtil.isNonEmptyJsonObject
                            // accepts the object, so a one-option array fills the first row and
                            // leaves the second name empty with its icon invisible.
                            final JSONObject jsonObject = jsonArray.optJSONObject(0);
                            if(ValueUtil.isNonEmptyJsonObject(jsonObject)){
                                holder.voteIcon0.setVisibility(View.VISIBLE);
                                holder.nameText.setText(jsonObject.optString("title"));
                            }
                        }
                        {
                            final JSONObject jsonObject = jsonArray.optJSONObject(1);
                            if(ValueUtil.isNonEmptyJsonObject(jsonObject)){
                                holder.voteIcon1.setVisibility(View.VISIBLE);
                                holder.name2Text.setText(jsonObject.optString("title"));
                            }
                        }
                        break;
                    // Unknown sub-types hide the tag and image but never call setItemVisibility,
                    // so the name rows keep their inflated visibility.
                    default:
                        hideTagIcon(iv_weibo_tag);
                        weibiImage.setVisibility(View.GONE);
                        break;
                }
                // Every type 9 sub-type, including unknown ones, gets the same title and hides the
                // person icon.
                titleName.setText(R.string.rizhi_card);
                iconIv.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sets the main name for every sub-type except votes (8); votes blank both name rows and mark
     * the first vote icon INVISIBLE, which setItemVisibility then sets to GONE until a valid
     * option shows it.
     */
    private void setNameText(final ViewItemHolder holder, final String nameCardName, final int liveType) {
        if(liveType != 8){
            holder.nameText.setText(nameCardName);
        }else {
            holder.nameText.setText("");
            holder.name2Text.setText("");
            holder.voteIcon0.setVisibility(View.INVISIBLE);
            holder.voteIcon0.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Acts only on a visible tag: hides it and moves a centered tag back to the top-left. A tag
     * that is already GONE keeps whatever gravity it had.
     */
    private void hideTagIcon(final ImageView iv_weibo_tag) {
        if (iv_weibo_tag.getVisibility() == View.VISIBLE) {
            iv_weibo_tag.setVisibility(View.GONE);

            FrameLayout.LayoutParams fl =(FrameLayout.LayoutParams)iv_weibo_tag.getLayoutParams();
            if(fl.gravity == Gravity.CENTER){
                fl.gravity = Gravity.LEFT | Gravity.TOP;
                iv_weibo_tag.setLayoutParams(fl);
            }
        }
    }

    /**
     * For liveType 8 (vote) the title, main name and second name are VISIBLE, the first vote icon
     * GONE and the second INVISIBLE; for any other value only the main name stays VISIBLE and the
     * rest are GONE. The vote case later shows each icon whose option parses.
     */
    private void setItemVisibility(final ViewItemHolder holder, final int liveType) {

        final int visibilityN = liveType == 8 ? View.VISIBLE : View.GONE;
        final int visibilityF = liveType == 8 ? View.VISIBLE : View.GONE;
        final int visibilityR = liveType == 8 ? View.INVISIBLE : View.GONE;

        // Each view is set only when its visibility differs from the target, skipping redundant
        // setVisibility calls.
        if (holder.titleText.getVisibility() != visibilityN) holder.titleText.setVisibility(visibilityN);
        if (holder.nameText.getVisibility() != View.VISIBLE) holder.nameText.setVisibility(View.VISIBLE);
        if (holder.name2Text.getVisibility() != visibilityF) {
            holder.name2Text.setVisibility(visibilityF);
        }
        if (holder.voteIcon0.getVisibility() != View.GONE) {
            holder.voteIcon0.setVisibility(View.GONE);
        }
        if (holder.voteIcon1.getVisibility() != visibilityR) {
            holder.voteIcon1.setVisibility(visibilityR);
        }
    }

    /**
     * Plain bundle of card views shared between bindNameCard and its helpers; unlike MyHolder it
     * is no RecyclerView holder and lives for a single bindNameCard call.
     */
    public final class ViewItemHolder {
        TextView titleText, nameText, name2Text;
        ImageView voteIcon0,voteIcon1;
        AsyncImageView iconView;
        FrameLayout qunIconContainer;
    }

    /**
     * Wraps the shell row; its container is looked up once at creation and reused by every later
     * bind of this holder.
     */
    public static  class MyHolder extends RecyclerView.ViewHolder {
        private FrameLayout container;

        public MyHolder(final View itemView) {
            super(itemView);
            findContainer();
        }

        private void findContainer() {
            // The cast assumes the shell layout's fl_chat_container is a FrameLayout.
            this.container = (FrameLayout) itemView.findViewById(R.id.fl_chat_container);
        }

        /**
         * Static accessor used by onBindViewHolder to reach the private container after casting
         * the holder.
         */
        static FrameLayout getContainer(MyHolder holder) {
            return holder.container;
        }
    }
}
