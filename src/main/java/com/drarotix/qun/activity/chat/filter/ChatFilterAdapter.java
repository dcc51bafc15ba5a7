/*
 * Fills a chat message list from a cursor, one row per record. newView returns only an empty
 * full-width RelativeLayout. bindView clears that shell and turns the current record into ChatData
 * through sendMgr. It then inflates a centered, left or right layout chosen by sender and message
 * type, fills it, and adds it to the shell. For card messages, bindView builds a ViewItemHolder of
 * sub-views, and the helpers hideIcon, setVisibilityByType and bindHolderName adjust those
 * sub-views in the order bindView calls them.
 */
package com.drarotix.qun.activity.chat.filter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.ChatSendMgr;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.adapter.base.XnwCursorAdapter;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示聊天内容的adapter
 * 
 */
public final class ChatFilterAdapter extends XnwCursorAdapter {

    /**
     * Turns the cursor's current row into ChatData in bindView; if it is null, the
     * NullPointerException is caught there and the row stays empty.
     */
    private ChatSendMgr sendMgr;
    /**
     * Constructor context, used for all inflation in bindView instead of the context passed to
     * that method.
     */
    private Context context;
    /**
     * Read only for other people's messages: true shows getSenderDisplayName, false shows
     * getSenderFullName.
     */
    private boolean useAlias;

    /**
     * useAlias: senders are shown by display name instead of full name (the filter screen passes
     * true for a private chat). The rows come from the cursor handed in later (none at first).
     */
    public ChatFilterAdapter(Context context, ChatSendMgr sendMgr, boolean useAlias) {
        super(context, null, false);
        this.context = context;
        this.sendMgr = sendMgr;
        this.useAlias = useAlias;
    }
    
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Only an empty container is built here; bindView inflates the real content, so a recycled
        // row is reused only as this shell.
        View view = new RelativeLayout(context);
        // Rows of an AbsListView need AbsListView.LayoutParams; the width fills the list and the
        // height wraps the inflated item.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        RelativeLayout rl = (RelativeLayout) view;
        if (null == rl) {
            return;
        }
        // A recycled row still holds the previous item's inflated view; without clearing it, two
        // messages would stack in one row.
        if (rl.getChildCount() > 0) {
            rl.removeAllViews();
        }

        View viewItem = null;
        try {
            // Exceptions other than NullPointerException and JSONException from parsing or binding
            // are not caught and leave bindView.
            ChatData data = sendMgr.parseCursor(cursor);

            long senderGid = data.getSendGid();
            int type = data.getType();
            // A sender id of zero or below marks a system message: centered layout, system time
            // format, plain content, no avatar or name; the method adds it and returns early.
            if (senderGid <= 0) {
                viewItem = BaseActivityUtils.inflateWithFontScale(this.context, R.layout.msg_send_list_center_item, null);
                TextView timeText = viewItem.findViewById(R.id.msg_show_sendtime); 
                timeText.setText(TimeUtil.getSystemMsgTime(data.getSendTime()));
                TextView contentText = viewItem.findViewById(R.id.msg_show_text); 
                contentText.setText(data.getContent());
                rl.addView(viewItem);
                return;
            }
            // Messages from the logged-in user get the right-hand layouts, all others the
            // left-hand ones.
            boolean isSendBySelf = (senderGid == AppUtils.getLoginUid());
            // Every branch of the switch below assigns the layout, so this initial value is never
            // used as it stands.
            int layoutId1 = R.layout.msg_send_list_left_item_n;
            //判断是左边还是右边
            if (!isSendBySelf) {
                //判断是什么类型
                switch (type) {
                // Types map to layouts as 1 text, 2 picture, 3 voice, 5 file, 7/8/9 card; any
                // other type, such as 4 or 6, falls back to the text layout and is later filled as
                // text.
                case 1:
                    layoutId1 = R.layout.msg_send_list_left_item;
                    break;
                case 2:
                    layoutId1 = R.layout.msg_send_list_left_item_p;
                    break;
                case 3:
                    layoutId1 = R.layout.msg_send_list_left_item_v;
                    break;
                case 5:
                    layoutId1 = R.layout.msg_send_list_left_item_f;
                    break;
                case 8:
                case 7:
                case 9:
                    layoutId1 = R.layout.msg_send_list_left_item_n;
                    break;
                default:
                    layoutId1 = R.layout.msg_send_list_left_item;
                    break;
                }
            } else {
                //判断是什么类型
                switch (type) {
                case 1:
                    layoutId1 = R.layout.msg_send_list_right_item;
                    break;
                case 2:
                    layoutId1 = R.layout.msg_send_list_right_item_p;
                    break;
                case 3:
                    layoutId1 = R.layout.msg_send_list_right_item_v;
                    break;
                case 5:
                    layoutId1 = R.layout.msg_send_list_right_item_f;
                    break;
                case 8:
                case 7:
                case 9:
                    layoutId1 = R.layout.msg_send_list_right_item_n;
                    break;
                default:
                    layoutId1 = R.layout.msg_send_list_right_item;
                    break;
                }
            }
            LayoutInflater inflater = LayoutInflater.from(this.context);
            // Passing rl with attachToRoot false gives the item layout params suited to a
            // RelativeLayout without attaching it; the view is added at the end of bindView.
            viewItem = inflater.inflate(layoutId1, rl, false);

            String senderName;
            TextView time = ((TextView) viewItem.findViewById(R.id.msg_show_sendtime));
            TextView nameText = viewItem.findViewById(R.id.msg_show_username);
            AsyncImageView icon = ((AsyncImageView) viewItem.findViewById(R.id.msg_show_face));
            // Others' rows show the sender name; own rows hide the name and the send-failure icon,
            // which is null-checked because findViewById returns null when the chosen layout has
            // no such view.
            if (!isSendBySelf) {
                senderName = (useAlias) ? data.getSenderDisplayName() : data.getSenderFullName();
                nameText.setText(senderName);
                nameText.setVisibility(View.VISIBLE);
            } else {
                ImageView fail = ((ImageView) viewItem.findViewById(R.id.iv_send_fail));
                if (null != fail) {
                    fail.setVisibility(View.GONE);
                }
                nameText.setVisibility(View.GONE);
            }
            // Chat rows use getChatMsgTime, while system rows use getSystemMsgTime.
            time.setText(TimeUtil.getChatMsgTime(data.getSendTime()));
            // Switches on the same type as the layout choice; default covers type 1 and every
            // unlisted type, matching the text-layout fallback.
            switch (data.getType()) {
            default:
                //文本, 换行转换为<Br/>
                StringBuilder content = new StringBuilder("" + data.getContent());
                // Each newline becomes the five characters "<Br/>", and index += 4 plus the loop's
                // ++ skips past them; for "a\nb" index 1 is replaced, giving "a<Br/>b", and the
                // next check is at 6 ('b'). Html.fromHtml then renders the breaks, and
                // linkifyDefault makes links clickable.
                for (int index = 0; index < content.length(); index++) {
                    if (content.charAt(index) == '\n') {
                        content.replace(index, index + 1, "<Br/>");
                        index += 4;
                    }
                }
                ((TextView) viewItem.findViewById(R.id.msg_show_text))
                        .setText(TextUtil.linkifyDefault(Html
                                .fromHtml(content.toString(), null, null), this.context));
                break;
            case 2:
                //图片
                AsyncImageView pictureView = viewItem.findViewById(R.id.msg_show_picture);
                // Loads the small picture URL and shows picture_download_bg until it arrives.
                pictureView.setImageUrl(data.getSmallPicUrl(), R.drawable.picture_download_bg);
                break;
            case 3:
                //语音
                TextView vTime = viewItem.findViewById(R.id.voice_time);
                int duration = data.getDuration();
                // Divides the duration by 1000, rounding half up, then appends a double quote;
                // 2499 shows 2" and 2500 shows 3". Locale.ENGLISH keeps the digits ASCII.
                vTime.setText(String.format(Locale.ENGLISH, "%d\"", (duration + 500) / 1000));
                break;
            case 5:
                //文件
                ((TextView) viewItem.findViewById(R.id.tv_file_name)).setText(data.getFileName());
                break;
            case 7:
            case 8:
            case 9:
                //名片
                String nameCardIcon = data.getNameCardIcon();
                String nameCardName = data.getNameCardName();
                TextView userName = viewItem.findViewById(R.id.tv_user_name);
                ImageView tagIcon = viewItem.findViewById(R.id.iv_top_weibo_type_tag);
                TextView card = viewItem.findViewById(R.id.tv_name_card_title);
                AsyncImageView icon0 = viewItem.findViewById(R.id.aiv_person_icon);
                //群icon.
                AsyncImageView icon2 = viewItem.findViewById(R.id.aiv_qun_icon);
                LinearLayout header = viewItem.findViewById(R.id.ll_header);
                // The holder is built fresh on every bind and not stored on the view; it only
                // groups the views the helper methods change.
                ViewItemHolder holder = new ViewItemHolder();
                holder.titleText = viewItem.findViewById(R.id.tv_user_name_title);
                holder.nameText = userName;
                holder.nameText2 = viewItem.findViewById(R.id.tv_user_name2);
                holder.voteIcon0 = viewItem.findViewById(R.id.iv_vote_icon0);
                holder.voteIcon1 = viewItem.findViewById(R.id.iv_vote_icon1);
                holder.qunIconLayout = viewItem.findViewById(R.id.fl_qun_icon);
                switch (type) {
                //名片,包含好友/群名片/分享
                case 7:
                    // Friend card: shows the person avatar with user_default as fallback, hides
                    // the group icon and sets the friend-card title.
                    userName.setText(nameCardName);
                    // -1 and -2 fall to the default in setVisibilityByType: title, second name and
                    // both vote icons hidden, first name shown.
                    setVisibilityByType(holder, -1);
                    if (header.getVisibility() != View.VISIBLE) {
                        header.setVisibility(View.VISIBLE);
                    }
                    if (tagIcon.getVisibility() == View.VISIBLE) {
                        tagIcon.setVisibility(View.GONE);
                    }
                    userName.setBackgroundColor(Color.WHITE);
                    card.setText(R.string.friend_name_card);
                    holder.qunIconLayout.setVisibility(View.VISIBLE);
                    icon0.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.GONE);
                    icon0.setImageUrl(nameCardIcon, R.drawable.user_default);
                    break;
                case 8:
                    // Group card: mirrors type 7, but shows the group icon with qun_group as
                    // placeholder instead of the person avatar.
                    userName.setText(nameCardName);
                    if (header.getVisibility() != View.VISIBLE) {
                        header.setVisibility(View.VISIBLE);
                    }
                    setVisibilityByType(holder, -2);
                    if (tagIcon.getVisibility() == View.VISIBLE) {
                        tagIcon.setVisibility(View.GONE);
                    }
                    userName.setBackgroundColor(Color.WHITE);
                    card.setText(R.string.qun_name_card);
                    icon0.setVisibility(View.GONE);
                    holder.qunIconLayout.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.VISIBLE);
                    icon2.setImageUrl(nameCardIcon, R.drawable.qun_group);
                    break;
                case 9:
                    // Type 9 cards hide the header and pick icons and tags by the sub-type in
                    // weiboCardType.
                    if (header.getVisibility() == View.VISIBLE) {
                        header.setVisibility(View.GONE);
                    }
                    int infoType = data.weiboCardType;
                    // Runs before setVisibilityByType, so for sub-type 8 the voteIcon0 INVISIBLE
                    // set here is overridden to GONE and later made VISIBLE only for a valid first
                    // option.
                    bindHolderName(holder, nameCardName, infoType);
                    switch (infoType) {
                    case 1: {
                        setVisibilityByType(holder, 1);
                        hideIcon(tagIcon);
                        holder.qunIconLayout.setVisibility(View.GONE);
                    }
                        break;
                    case 2: {
                        setVisibilityByType(holder, 2);
                        hideIcon(tagIcon);
                        holder.qunIconLayout.setVisibility(View.VISIBLE);
                        icon2.setVisibility(View.VISIBLE);
                        icon2.setImageUrl(nameCardIcon, R.drawable.qun_group);
                    }
                        break;
                    case 3: {
                        setVisibilityByType(holder, 3);
                        //重新赋值显示在中间
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tagIcon.getLayoutParams();
                        // Video cards center the tag over the thumbnail; sub-types 6 and 7 and
                        // hideIcon move a centered tag back to the top-left corner.
                        if (layoutParams.gravity != Gravity.CENTER) {
                            layoutParams.gravity = Gravity.CENTER;
                            tagIcon.setLayoutParams(layoutParams);
                        }
                        if (tagIcon.getVisibility() == View.GONE) {
                            tagIcon.setVisibility(View.VISIBLE);
                        }
                        tagIcon.setImageResource(R.drawable.btn_top_weibo_video_icon);
                        holder.qunIconLayout.setVisibility(View.VISIBLE);
                        icon2.setVisibility(View.VISIBLE);
                        icon2.setImageUrl(nameCardIcon, R.drawable.video_bg);
                    }
                        break;
                    case 4: {
                        setVisibilityByType(holder, 4);
                        hideIcon(tagIcon);
                        holder.qunIconLayout.setVisibility(View.VISIBLE);
                        icon2.setVisibility(View.VISIBLE);
                        // Voice and file cards use a fixed local image rather than a URL.
                        icon2.setImageResource(R.drawable.btn_top_weibo_voice_icon);
                    }
                        break;
                    case 5: {
                        setVisibilityByType(holder, 5);
                        hideIcon(tagIcon);
                        holder.qunIconLayout.setVisibility(View.VISIBLE);
                        icon2.setVisibility(View.VISIBLE);
                        icon2.setImageResource(R.drawable.btn_top_weibo_file_icon);
                    }
                        break;
                    case 6: {
                        setVisibilityByType(holder, 6);
                        //重新赋值显示在左上角
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tagIcon.getLayoutParams();
                        if (layoutParams.gravity == Gravity.CENTER) {
                            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                            tagIcon.setLayoutParams(layoutParams);
                        }
                        if (tagIcon.getVisibility() == View.GONE) {
                            tagIcon.setVisibility(View.VISIBLE);
                        }
                        tagIcon.setImageResource(R.drawable.btn_top_weibo_group_game_tag);
                        holder.qunIconLayout.setVisibility(View.VISIBLE);
                        icon2.setVisibility(View.VISIBLE);
                        icon2.setImageUrl(nameCardIcon, R.drawable.qun_sport_default_img);
                    }
                        break;
                    // 相册卡片
                    case 7: {
                        setVisibilityByType(holder, 7);
                        //重新赋值显示在左上角
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tagIcon.getLayoutParams();
                        if (layoutParams.gravity == Gravity.CENTER) {
                            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                            tagIcon.setLayoutParams(layoutParams);
                        }
                        if (tagIcon.getVisibility() == View.GONE) {
                            tagIcon.setVisibility(View.VISIBLE);
                        }
                        tagIcon.setImageResource(R.drawable.btn_top_weibo_album_card_tag);
                        holder.qunIconLayout.setVisibility(View.VISIBLE);
                        icon2.setVisibility(View.VISIBLE);
                        icon2.setImageUrl(nameCardIcon, R.drawable.album_card_is_null);
                    }
                        break;
                    // 投票
                    case 8: {
                        setVisibilityByType(holder, 8);
                        hideIcon(tagIcon);
                        holder.qunIconLayout.setVisibility(View.VISIBLE);
                        icon2.setVisibility(View.VISIBLE);
                        icon2.setImageResource(R.drawable.vote_style_pic);
                        // Shows the title from the icon field and up to two options from the JSON
                        // array; for [{"title":"A"},{"title":"B"},{"title":"C"}] A and B are shown
                        // and C is ignored. When an entry fails the check, its icon keeps the GONE
                        // or INVISIBLE state set before.
                        holder.titleText.setText(nameCardIcon);
                        // Malformed JSON throws JSONException; bindView catches it and still adds
                        // the partly filled row.
                        JSONArray array = new JSONArray(nameCardName);
                        JSONObject object = array.optJSONObject(0);
                        if (T.isNonEmptyJsonObject(object)) {
                            holder.voteIcon0.setVisibility(View.VISIBLE);
                            holder.nameText.setText(object.optString("title"));
                        }
                        object = array.optJSONObject(1);
                        if (T.isNonEmptyJsonObject(object)) {
                            holder.voteIcon1.setVisibility(View.VISIBLE);
                            holder.nameText2.setText(object.optString("title"));
                        }
                    }
                        break;
                    // Unknown sub-types only hide the tag and group icon; the name and the
                    // visibility of the group icon layout stay as the layout or bindHolderName
                    // left them.
                    default:
                        hideIcon(tagIcon);
                        icon2.setVisibility(View.GONE);
                        break;
                    }
                    // Every type 9 card gets the same title and has the person avatar hidden,
                    // whatever its sub-type.
                    card.setText(R.string.rizhi_card);
                    icon0.setVisibility(View.GONE);
                    break;
                default:
                    break;
                }
                break;
            }

            // For the user's own messages the avatar URL is the account's own icon, not the
            // message data's.
            icon.setImageUrl(isSendBySelf ? AppUtils
                    .getCurrentIcon() : data.getSendIcon(),
                    R.drawable.user_default);
        } catch (NullPointerException e) {
            // A NullPointerException, for example from a view id the chosen layout lacks, ends the
            // bind before addView, so the row stays empty.
            e.printStackTrace();
            return;
        } catch (JSONException e) {
            // Unlike the NullPointerException case, execution continues, so the partly bound item
            // is still shown.
            e.printStackTrace();
        }

        // Reached on the normal path and after a JSONException; system rows were already added
        // inside the try.
        rl.addView(viewItem);

    }

    /**
     * 隐藏图标
     * 
     * @param imageView
     */
    private void hideIcon(ImageView imageView) {
        // Acts only on a visible icon: it hides it and resets a centered gravity to top-left, so
        // an icon that was centered for a video card is back in its corner position when hidden.
        if (imageView.getVisibility() == View.VISIBLE) {
            imageView.setVisibility(View.GONE);
            //重新赋值显示在左上角
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            if (layoutParams.gravity == Gravity.CENTER) {
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                imageView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 设置显示
     * 
     * @param holder
     * @param type
     */
    private void setVisibilityByType(ViewItemHolder holder, int type) {
        // Only type 8 differs: title and second name visible, and voteIcon1 INVISIBLE so it keeps
        // its space. Every other value hides the title, second name and voteIcon1. All types show
        // the first name and hide voteIcon0.
        int otherVisibility = View.GONE;
        int titleVisibility = View.GONE;
        int headerVisibility = View.GONE;
        switch (type) {
        case 8:
            headerVisibility = View.VISIBLE;
            titleVisibility = View.VISIBLE;
            otherVisibility = View.INVISIBLE;
            break;
        default:
            break;
        }
        // Each view is changed only when its visibility differs from the target.
        if (holder.titleText.getVisibility() != titleVisibility) {
            holder.titleText.setVisibility(titleVisibility);
        }
        if (holder.nameText.getVisibility() != View.VISIBLE) {
            holder.nameText.setVisibility(View.VISIBLE);
        }
        if (holder.nameText2.getVisibility() != headerVisibility) {
            holder.nameText2.setVisibility(headerVisibility);
        }
        if (holder.voteIcon0.getVisibility() != View.GONE) {
            holder.voteIcon0.setVisibility(View.GONE);
        }
        if (holder.voteIcon1.getVisibility() != otherVisibility) {
            holder.voteIcon1.setVisibility(otherVisibility);
        }
    }

    /**
     * 设置对应标题
     * 
     * @param holder
     * @param title
     */
    private void bindHolderName(ViewItemHolder holder, String title, int type) {
        // Vote cards (8) clear both names, because bindView fills them from the JSON options
        // afterwards; every other type puts the card name in the first name view.
        switch (type) {
        case 8:
            holder.nameText.setText("");
            holder.nameText2.setText("");
            holder.voteIcon0.setVisibility(View.INVISIBLE);
            holder.voteIcon0.setVisibility(View.INVISIBLE);
            break;
        default:
            holder.nameText.setText(title);
            break;
        }
    }

    /**
     * Groups the card sub-views that bindView finds so the helper methods can change them
     * together.
     */
    public final class ViewItemHolder {
        AsyncImageView avatar;
        ImageView voteIcon0;
        ImageView voteIcon1;
        TextView titleText;
        TextView nameText;
        TextView nameText2;
        FrameLayout qunIconLayout;
    }
}
