/*
 * Binds chat message records to list rows for a group chat. Each row is a left bubble for other
 * senders, a right bubble for the current user, or a centered system line for recalls and entries
 * without a positive sender id. getView reuses one outer row per recycled view. Its ViewsHolder
 * keeps one layout per message kind, inflated on first need into the row's root and switched by
 * showItemView; each layout's ViewItemHolder sits on that layout's tag. After picking the layout,
 * getView sets time, name, upload progress and avatar, then calls one bind method per message
 * type. Tappable child views share one click listener and carry their row position as a tag.
 */
package com.drarotix.qun.activity.chat.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.productlibrary.net.NetStatus;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.ChatMgr;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.cache.CacheAudio;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.gif.gifemo.GifTextView;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理聊天消息list
 */
public final class GetTargetChatMsgAdapter extends XnwBaseAdapter {

    /**
     * Used for inflating, resource strings, screen metrics, density conversion and the network
     * check in the voice binder.
     */
    private final Context context;
    /**
     * Color resolved once in the constructor. Applied only to raw display-type-0 text shown in a
     * GifTextView.
     */
    private final int textColor;
    /**
     * Group id. Passed with chatType to ChatMgr when reading the upload progress of a pending own
     * message.
     */
    private final long qunId;
    /**
     * Current user's id from AppUtils.getGid(). A sender id equal to it puts a message on the
     * right side and turns on the progress views and the user's own avatar.
     */
    private final long selfId;
    /**
     * The caller's list, kept by reference. Every entry is cast to ChatData, and getView also
     * reads the previous entry's sendTime for the time-gap test.
     */
    private final ArrayList dataList;
    private final LayoutInflater inflater;
    /**
     * Set to 2 in the constructor and never changed. getView therefore always takes other senders'
     * avatars from the message, and ChatMgr progress lookups are keyed by it.
     */
    private final int chatType;
    /**
     * Passed as the corner-radius argument of setPictureAndRadius for location pictures. Others'
     * rows pass half of it.
     */
    private int locationWidth;
    /**
     * Side length in pixels of custom emotion pictures. Zero means not yet computed; the first
     * emotion row sets it to 90dp in pixels and later rows reuse it.
     */
    private int emotionSize;
    /**
     * Set to true when a bound row shows a message still being sent (commit state 0) or a voice
     * message whose audio file is not yet cached.
     */
    private boolean needsReload;//是否需要重新加载
    /**
     * When true, rows from other senders show the sender's display name. The user's own messages
     * never show it, whatever this flag says.
     */
    private boolean showUserName;
    private String defaultAvatar;

    /**
     * Top margin in pixels for album-card type tags that have no icon URL. The constructor
     * replaces the initial 8 with 4dp converted to pixels.
     */
    private int topMargin = 8;

    /**
     * One listener shared by every tappable child view. setClickTag reads this field at bind time,
     * so rows bound before it is set keep the earlier listener or none.
     */
    private View.OnClickListener onClickListener;
    /**
     * Starts at 1. The value 2 makes course (14, 15) and live (17) messages use their card binders
     * instead of the text binder. It also sends card types 7 to 9 to the card binder even when the
     * layout has a text view.
     */
    private int displayMode = 1;

    /**
     * @param qunId 圈子id
     */
    public GetTargetChatMsgAdapter(Context context, long qunId, ArrayList list) {
        super();
        // The list is stored, not copied. Changes the caller makes appear in the next getView,
        // once the caller notifies the adapter.
        dataList = list;
        this.context = context;
        // Read once here. If the logged-in user changes, rows keep comparing against the old id
        // until a new adapter is made.
        selfId = AppUtils.getGid();
        chatType = 2;
        this.qunId = qunId;
        inflater = LayoutInflater.from(context);
        // ContextCompat.getColor on a selector resource returns only its default color, so this
        // text color does not follow pressed or selected states.
        textColor = ContextCompat.getColor(context, R.color.blue_yellow_selector);
        // Overrides the initial 8 with 4dp in pixels. On a screen with density 3 the album tag
        // margin becomes about 12 pixels.
        topMargin = DensityUtil.dip2px(context, 4);
    }

    /**
     * Read only while binding. Rows already on screen keep their old binding until the list asks
     * for them again, for example after notifyDataSetChanged.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * setClickTag copies the field when a row is bound. Set it before the list first draws, or
     * refresh the list afterwards.
     */
    public final void setOnChildClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }


    /**
     * Reports zero rows when T.isValidList rejects the list, so a null or empty list shows nothing
     * and getView is not called.
     */
    @Override
    public int getCount() {
        int ret = 0;
        if (T.isValidList(dataList)) {
            ret = dataList.size();
        }
        return ret;
    }


    /**
     * Returns null instead of reading the list when T.isValidList rejects it. getView then logs
     * and returns null, and the time-gap test would fail on a null previous entry.
     */
    @Override
    public Object getItem(int position) {
        Object ret = null;
        if (T.isValidList(dataList)) {
            ret = dataList.get(position);
        }
        return ret;
    }

    /**
     * Every row reports id 0, so the list cannot tell rows apart by id.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Builds or reuses the outer row and picks one message layout from the sender and display
     * type. It then fills the shared parts (name, time header, upload progress, avatar, selection)
     * and hands the content to the bind method for the message type. Recalls and entries without a
     * positive sender id become a centered system line. Resource and null-pointer exceptions
     * during binding are caught and printed, and the row is returned however far binding got.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatData d = (ChatData) getItem(position);
        // A null item is logged and null is returned before any view is created or reused.
        if (d == null) {
            AppUtils.log("Qun", GetTargetChatMsgAdapter.class.getName() + " data is null");
            return null;
        }

        ViewsHolder holder = null;
        View centerView = convertView;
        // A new outer row is inflated only when the list offers nothing to reuse. Its holder
        // starts with no message layouts; each getter below inflates its layout the first time
        // this row needs it.
        if (convertView == null) {
            // Inflated without a parent, so layout_ attributes on the row layout's root are not
            // applied when it is added to the list.
            centerView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_center_item, null);
            holder = new ViewsHolder();
            holder.rootLayout = centerView.findViewById(R.id.rl_root);
            holder.timeView = centerView.findViewById(R.id.msg_show_sendtime);
            holder.systemText = centerView.findViewById(R.id.msg_show_text);
            holder.systemLayout = centerView.findViewById(R.id.ll_system_msg);
            BaseActivityUtils.fitFontSize(holder.systemText, parent);
            // A fresh holder starts with recall time 0. Bubble rows reset it again during binding.
            holder.recallTime = 0;
            centerView.setTag(holder);
        } else {
            // A reused row brings its holder, with every message layout it has inflated so far
            // still attached under the root.
            holder = (ViewsHolder) convertView.getTag();
        }
        // A reused view without a holder tag yields null instead of a row.
        if (holder == null) {
            return null;
        }
        try {
            // Copies the current name setting onto the holder on every bind.
            holder.userNameShown = showUserName;

            // Placeholder holder. Left-side getters fill this object when they inflate their
            // layout; right-side getters make their own. On reuse both return the holder stored on
            // the layout's tag.
            ViewItemHolder item = new ViewItemHolder();

            final long sendGids = d.getSendGid();
            final int dis = d.getType();
            // Only entries with a positive sender id that are not recalls get a bubble. Everything
            // else, including sender id 0, goes to bindSystemMessage.
            if (sendGids > 0 && !"recall".equals(d.contentType)) {
                // Any sender other than the current user gets a left layout.
                if (sendGids != selfId) {
                    // Display type picks the layout: 0, 1 and 11 text; 2 and 12 picture or
                    // location; 3 voice; 5 file; 7 to 9 card; 10 report; 14 and 15 course; 17
                    // live. Any other type passes null, which hides every bubble and shows the
                    // system area.
                    switch (dis) {
                        case 0:
                        case 1:
                        case 11:
                            item = getLeftTextHolder(holder, item);
                            showItemView(holder, holder.leftText);
                            break;
                        case 2:
                        case 12://图片
                            // A picture type whose content type is "location" uses the map layout
                            // instead of the photo layout. The content binder later branches on
                            // the same value.
                            if ("location".equals(d.getContentType())) {
                                item = getLeftLocationHolder(holder, item);
                                showItemView(holder, holder.leftLocation);
                            } else {
                                item = getLeftPictureHolder(holder, item);
                                showItemView(holder, holder.leftPicture);
                            }
                            break;
                        case 3://语音
                            item = getLeftVoiceHolder(holder, item);
                            showItemView(holder, holder.leftVoice);
                            break;
                        case 5://文件
                            item = getLeftFileHolder(holder, item);
                            showItemView(holder, holder.leftFile);
                            break;
                        case 7:
                        case 8:
                        case 9:
                            item = getLeftCardHolder(holder, item);
                            showItemView(holder, holder.leftCard);
                            break;
                        case 10:
                            item = getLeftReportHolder(holder, item);
                            showItemView(holder, holder.leftReport);
                            break;
                        case 14:
                        case 15:
                            item = getLeftCourseHolder(holder, item);
                            showItemView(holder, holder.leftCourse);
                            break;
                        case 17:
                            item = getLeftLiveHolder(holder, item);
                            showItemView(holder, holder.leftLive);
                            break;
                        default:
                            showItemView(holder, null);
                            break;
                    }
                } else {
                    // Own messages use the same mapping with right layouts, plus type 6, the
                    // recording layout, which only this side has.
                    switch (dis) {
                        case 0:
                        case 1:
                        case 11:
                            item = getRightTextHolder(holder);
                            showItemView(holder, holder.rightText);
                            break;
                        case 2:
                        case 12: //图片
                            if ("location".equals(d.getContentType())) {
                                item = getRightLocationHolder(holder);
                                showItemView(holder, holder.rightLocation);
                            } else {
                                item = getRightPictureHolder(holder);
                                showItemView(holder, holder.rightPicture);
                            }
                            break;
                        case 3: //语音
                            item = getRightVoiceHolder(holder);
                            showItemView(holder, holder.rightVoice);
                            break;
                        case 5: //文件
                            item = getRightFileHolder(holder);
                            showItemView(holder, holder.rightFile);
                            break;
                        // Type 6 starts a looping alpha animation on the voice icon and marks the
                        // icon's tag TRUE. A rebind of a row that is already animating therefore
                        // leaves the animation running instead of restarting it. showItemView
                        // clears both when this layout is hidden while on screen.
                        case 6: {
                            item = getRightRecordingHolder(holder);
                            showItemView(holder, holder.rightRecording);
                            Boolean playing = (Boolean) item.voiceIcon.getTag();
                            if (playing != null && playing) {
                                break;
                            }
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha_loop);
                            item.voiceIcon.startAnimation(animation);
                            item.voiceIcon.setTag(Boolean.TRUE);
                            break;
                        }
                        case 7:
                        case 8:
                        case 9:
                            item = getRightCardHolder(holder);
                            showItemView(holder, holder.rightCard);
                            break;
                        case 14:
                        case 15:
                            item = getRightCourseHolder(holder);
                            showItemView(holder, holder.rightCourse);
                            break;
                        case 17:
                            item = getRightLiveHolder(holder);
                            showItemView(holder, holder.rightLive);
                            break;
                        case 10:
                            item = getRightReportHolder(holder);
                            showItemView(holder, holder.rightReport);
                            break;
                        default:
                            showItemView(holder, null);
                            break;
                    }
                }

                // The name row shows only for other senders and only while showUserName is on.
                // Otherwise it is GONE, so it takes no space.
                if (showUserName && sendGids != selfId) {
                    item.userNameText.setVisibility(View.VISIBLE);
                    item.userNameText.setText(d.getSenderDisplayName());
                } else {
                    item.userNameText.setVisibility(View.GONE);
                }
                // The time header shows when this message is at least 180 sendTime units after the
                // previous row's and is not pending (state 0). The first row compares against 0,
                // so it shows unless pending. Example: previous 1000, this 1150 stays hidden; 1180
                // shows. Hiding uses INVISIBLE, which keeps the header's space.
                if (item.sendTimeText != null) {
                    long timeNew = 0L;
                    long timeSend = d.getSendTime();
                    if (position > 0) {
                        // The gap is measured against the entry directly above in the list,
                        // whatever its sender or type, including system entries.
                        timeNew = ((ChatData) getItem(position - 1)).sendTime;
                    }

                    if (timeSend >= timeNew + 180 && d.getCommitState() != 0) {
                        item.sendTimeText.setText(TimeUtil.formatMsgTime(timeSend));
                        item.sendTimeText.setVisibility(View.VISIBLE);
                    } else {
                        item.sendTimeText.setVisibility(View.INVISIBLE);
                    }
                    // The history tip is hidden on every bound bubble row whose layout has one.
                    if (item.historyTip != null) {
                        item.historyTip.setVisibility(View.GONE);
                    }
                }
                // Reset before the state switch so a reused holder carries no recall time from its
                // previous row.
                holder.recallTime = 0;
                // classDesc is only ever empty or the send-failed string. Since bindTextMessage
                // shows the bare body when it gets the failure string, no prefix is shown in
                // either case.
                String classDesc = "";
                // Commit state 0 means the message is still being sent and marks the adapter for
                // reload. State 1 records the send time on the holder. State 2 puts the failure
                // string into classDesc, but only for type-1 text.
                switch (d.getCommitState()) {
                    case 0:
                        needsReload = true;
                        break;
                    case 1:
                        holder.recallTime = d.getSendTime(); // the recall window counts from the send time
                        break;
                    case 2://发送失败
                        if (d.getType() == 1) { // 文本消息显示发送失败
                            classDesc = T.getString(R.string.XNW_ChatAdapter_7);
                        }
                        break;
                }
                // Upload spinner, progress text and sending overlay exist only in own layouts. All
                // three are visible exactly while the commit state is 0.
                if (sendGids == selfId) {
                    {
                        int status = d.getCommitState() == 0 ? View.VISIBLE : View.GONE;
                        if (item.uploadProgress != null) {
                            item.uploadProgress.setVisibility(status);
                        }
                        if (item.progressText != null) {
                            if (status == View.VISIBLE) {
                                // Progress comes from ChatMgr, keyed by chat type, group id and
                                // the message's local id. It is capped at 99, so a pending message
                                // never reads 100%; for example 100 shows as "99%" and 42 as
                                // "42%".
                                int uploadProgress = ChatMgr.getUploadProgress(chatType, qunId, d.getLocalId());
                                long localid = 0L;
                                // The progress view's tag holds the local id it last showed. This
                                // tells a recycled view now showing another message apart from a
                                // refresh of the same message.
                                Object id = item.progressText.getTag();
                                if (id != null) {
                                    localid = (Long) id;
                                }
                                if (uploadProgress > 99) {
                                    uploadProgress = 99;
                                }
                                // With no progress yet, a view that just switched to this message
                                // resets to "0%". The same message keeps its current text unless
                                // that text is empty, so a number already drawn does not drop back
                                // to zero between updates.
                                if (uploadProgress <= 0) {
                                    if (localid != d.getLocalId()) {
                                        item.progressText.setText("0%");
                                    } else {
                                        String curProgress = (String) item.progressText.getText();
                                        if (!T.isValidText(curProgress)) {
                                            item.progressText.setText("0%");
                                        }
                                    }
                                } else {
                                    item.progressText.setText(String.format(Locale.ENGLISH, "%d%%", uploadProgress));
                                }
                                // The tag is updated only after the text, so the comparisons above
                                // still see the previous message's id.
                                if (localid != d.getLocalId()) {
                                    item.progressText.setTag(d.getLocalId());
                                }
                            }
                            // Own voice messages shorter than 60 000 ms never show the percentage,
                            // even while pending; longer voice messages and all other types follow
                            // the pending state. The duration is in milliseconds, as the voice
                            // binder divides it by 1000 for display.
                            if (d.getType() == 3) {
                                if (d.getDuration() < 60 * 1000) {
                                    item.progressText.setVisibility(View.GONE);
                                } else {
                                    item.progressText.setVisibility(status);
                                }
                            } else {
                                item.progressText.setVisibility(status);
                            }
                        }
                        // The sending overlay is forced to a square of half the screen width, for
                        // example 540 by 540 on a 1080-pixel-wide screen. Location messages keep
                        // the layout's size. getWidth is 0 before the first layout pass, so the
                        // first bind of a new view always sets the size.
                        if (item.sendingPicture != null) {
                            int imageWidth = item.sendingPicture.getWidth();
                            int screenWidth = ScreenUtils.getScreenWidth(item.sendingPicture.getContext()) / 2;
                            if (!"location".equals(d.contentType) && imageWidth != screenWidth) {
                                ViewGroup.LayoutParams layoutParams = item.sendingPicture.getLayoutParams();
                                layoutParams.width = screenWidth;
                                layoutParams.height = screenWidth;
                                item.sendingPicture.setLayoutParams(layoutParams);
                            }
                            item.sendingPicture.setVisibility(status);
                        }
                    }
                }
                // Content binding switches on the type again, this time to choose the fill method.
                // Each binder touches only views the layout chosen above provides, or checks them
                // for null first.
                switch (d.getType()) {
                    // Types 0 and 1 are plain text. In a GifTextView, type 0 shows the string as
                    // is with links disabled, while type 1 is escaped, parsed as HTML and shown
                    // with links.
                    case 0:
                    case 1:
                        bindTextMessage(d, position, item, dis, classDesc);
                        break;
                    // Types 2 and 12 share one binder that handles photos, custom emotions and
                    // locations.
                    case 2:
                    case 12:
                        bindImageMessage(d, position, item, sendGids);
                        break;
                    case 3:
                        bindVoiceMessage(d, position, item);
                        break;
                    case 7:
                    case 8:
                    case 9:
                        // Card-like types 7–9 get their card binding in display mode 2 or when the
                        // layout has no text view; otherwise their content goes through the text binder.
                        if (displayMode == 2 || item.contentText == null) {
                            // Card layouts have no content text view, so cards from either side
                            // always reach this binder. Text layouts showing types 7 to 9 reach it
                            // only in display mode 2.
                            bindCardMessage(d, position, item, dis);
                        } else {
                            bindTextMessage(d, position, item, dis, classDesc);
                        }
                        break;
                    case 14:
                    case 15:
                        if (displayMode == 2) {
                            bindCourseMessage(d, position, item);
                        } else {
                            bindTextMessage(d, position, item, dis, classDesc);
                        }
                        // 没有 break，继续执行下一个分支
                    case 17:
                        if (displayMode == 2) {
                            bindCourseCard(d, position, item);
                        } else {
                            bindTextMessage(d, position, item, dis, classDesc);
                        }
                        break;
                    // File messages set only the file name and the failure state.
                    case 5:
                        bindTitleMessage(d, item);
                        break;
                    // Type 11 content is set as plain text, with no HTML escaping, newline
                    // conversion or link spans.
                    case 11:
                        item.contentText.setText(d.getContent());
                        item.contentText.setOnLongClickListener(null); // 给空，清除其长按效果
                        break;
                    // Report messages go through the text binder. Report layouts have no content
                    // text view, so only the failure state is applied, and only on own rows.
                    case 10:
                        bindTextMessage(d, position, item, dis, classDesc);
                        break;
                    // Unknown types also use the text binder, after getView has shown the system
                    // area in place of a bubble.
                    default:
                        bindTextMessage(d, position, item, dis, classDesc);
                        break;
                }

                // Other senders' avatars come from the message, since chatType is 2. The user's
                // own avatar is looked up through AppUtils by the current user's id.
                String avatarUrl;
                if (sendGids != selfId) {
                    avatarUrl = chatType == 2 ? d.getSendIcon() : defaultAvatar;
                } else {
                    avatarUrl = AppUtils.getUserIcon(context, selfId);
                }

                // user_default is passed as the fallback image for the avatar.
                item.avatar.setPicture(avatarUrl, R.drawable.user_default);
                // The outer holder tag is set again on every bind, keeping it attached to the row
                // view.
                centerView.setTag(holder);
                // Selection is applied last, so every bubble row ends with its select icon visible
                // and matching data.selected.
                setSelectedBackground(centerView, item, d);
            } else {
                // 撤回消息及系统消息的显示
                bindSystemMessage(centerView, d, holder);
            }
        } catch (Resources.NotFoundException e) {
            // These catches keep one malformed message from breaking the list. Because views are
            // reused, a row that fails part-way may show new content in some views and the
            // previous row's content in others.
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return centerView;
    }

    /**
     * Shows a text message as HTML, so line breaks survive and, outside raw mode, links become
     * tappable. It then tags the text for clicks and applies the shared send-failure state.
     * Layouts without a content text view, such as report layouts, skip straight to the failure
     * state.
     */
    private void bindTextMessage(ChatData data, int position, ViewItemHolder item, int dis, String content) {
        if (item.contentText != null) {
            String raw;
            // When the prefix equals the send-failed string, the body is shown alone. Any other
            // prefix, including empty, is joined to the front of the body.
            // Display type 0 shows the raw string, so only parsed content is escaped.
            String body = dis == 0 ? data.getContent() : TextUtils.htmlEncode(String.valueOf(data.getContent()));
            if (content.equals(T.getString(R.string.XNW_ChatAdapter_7))) {
                raw = body;
            } else {
                raw = content + body;
            }

            // One space is appended when the text ends with "]", so "hi[smile]" becomes "hi[smile]
            // " before parsing.
            StringBuilder sb = new StringBuilder(raw);
            if (raw.endsWith("]")) {
                sb.append(" ");
            }

            // Each newline becomes "<Br/>", because Html.fromHtml treats a raw newline as plain
            // whitespace. After a replacement j moves past the five inserted characters (4 here
            // plus the loop's step), so the new tag is not scanned again. Example: "a\nb" becomes
            // "a<Br/>b".
            for (int j = 0; j < sb.length(); j++) {
                if (sb.charAt(j) == '\n') {
                    sb.replace(j, j + 1, "<Br/>");
                    j = j + 4;
                }
            }
            String messageContent = sb.toString();
            // Parsed with no image getter and no tag handler. The result is used by both view
            // kinds below, except raw type 0 in a GifTextView, which is given the string itself.
            Object temp = Html.fromHtml(messageContent, null, null);
            // A GifTextView receives the parsed text through setSpannedText, which can throw
            // reflection exceptions. Any other TextView gets link spans built by TextUtil.
            if (item.contentText instanceof GifTextView) {
                if (dis == 0) { // 去除link、@、话题的颜色
                    item.contentText.setLinksClickable(false);
                    item.contentText.setTextColor(textColor);
                    item.contentText.setText(messageContent);
                } else {
                    item.contentText.setLinksClickable(true);
                    item.contentText.setTextColor(0xFF333333); // 设置@、link、话题的颜色
                    try {
                        ((GifTextView) item.contentText).setSpannedText((Spanned) temp);
                    } catch (NoSuchFieldException e) {
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // buildLinkText returns a SpannableString with link spans. LinkMovementMethod must
                // be set, or taps on those spans do nothing.
                SpannableString sp = TextUtil.buildLinkText((Spanned) temp, context, false, true, false);
                item.contentText.setMovementMethod(LinkMovementMethod.getInstance());
                item.contentText.setText(sp.subSequence(0, sp.length()));
            }
            // Tags the text view with its row position and attaches the shared listener, so a tap
            // on the bubble reaches the listener.
            setClickTag(item.contentText, position);
        }
        // Failure state: commit state 2 shows the failure icon, and a nonzero error code also
        // shows the error message in the tip's parent container. Every other state hides the
        // container and makes the icon INVISIBLE, so it keeps its place. Each binder repeats this
        // block, and layouts without a failure icon, such as all left ones, skip it.
        if (item.sendFail != null) {
            // The container is taken as the tip's direct parent, so a layout must nest the tip
            // inside the view that is to be shown or hidden.
            final ViewGroup item_container = (ViewGroup) (item.sendFailTip.getParent());
            final int status = data.getCommitState();
            switch (status) {
                case 2:
                    item.sendFail.setVisibility(View.VISIBLE);
                    if (data.getErrcode() != 0) {
                        String reason = data.getErrmsg();
                        item_container.setVisibility(View.VISIBLE);
                        item.sendFailTip.setText(reason);
                    }
                    break;
                default:
                    item_container.setVisibility(View.GONE);
                    item.sendFail.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Fills course cards from the message's extras map, but only when cardInfo is present; other
     * types leave the card views as they were. Type 14 reads course_name, teacher_name, class_name
     * and cover. Type 15 reads name, duration, address and poster. All card parts are then tagged
     * for clicks and the failure state applied.
     */
    private void bindCourseMessage(ChatData data, int position, ViewItemHolder item) {
        switch (data.type) {
            case 14: {
                if (data.cardInfo != null) {
                    // Values are cast straight from extras, so each key used here must hold a
                    // String or other CharSequence, or be absent.
                    item.topText.setText((CharSequence) data.extras.get("course_name"));
                    String teacherName = (String) data.extras.get("teacher_name");
                    // The teacher row shows only for a non-empty teacher name, written right after
                    // the str_title_teacher string; a prefix P and name N give "PN". Without a
                    // name the row is GONE.
                    if (T.isValidText(teacherName)) {
                        String descri = context.getString(R.string.str_title_teacher);
                        item.middleText.setVisibility(View.VISIBLE);
                        item.middleText.setText(String.format(Locale.getDefault(), "%s%s", descri, teacherName));
                    } else {
                        item.middleText.setVisibility(View.GONE);
                    }
                    item.bottomText.setText((CharSequence) data.extras.get("class_name"));
                    item.icon.setPicture((String) data.extras.get("cover"));
                }
            }
            break;
            case 15: {
                if (data.cardInfo != null) {
                    item.topText.setText((CharSequence) data.extras.get("name"));
                    // For type 15 the middle row always shows and holds the duration value.
                    item.middleText.setVisibility(View.VISIBLE);
                    item.middleText.setText((CharSequence) data.extras.get("duration"));
                    item.bottomText.setText((CharSequence) data.extras.get("address"));
                    item.icon.setPicture((String) data.extras.get("poster"));
                }
            }
            break;
        }

        // Every part of the card carries the row position, so a tap anywhere on it reaches the
        // listener.
        if (item != null) {
            setClickTag(item.topText, position);
            setClickTag(item.middleText, position);
            setClickTag(item.bottomText, position);
            setClickTag(item.icon, position);
            setClickTag(item.cardContainer, position);
        }

        if (item.sendFail != null) {
            final ViewGroup item_container = (ViewGroup) (item.sendFailTip.getParent());
            final int status = data.getCommitState();
            switch (status) {
                case 2:
                    item.sendFail.setVisibility(View.VISIBLE);
                    if (data.getErrcode() != 0) {
                        String reason = data.getErrmsg();
                        item_container.setVisibility(View.VISIBLE);
                        item.sendFailTip.setText(reason);
                    }
                    break;
                default:
                    item_container.setVisibility(View.GONE);
                    item.sendFail.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Fills a type-17 live card with course name, optional teacher line and cover from extras when
     * cardInfo is set. Only the card container gets the click tag, and then the failure state is
     * applied.
     */
    private void bindCourseCard(ChatData data, int position, ViewItemHolder item) {
        switch (data.type) {
            case 17: {
                if (data.cardInfo != null) {
                    item.topText.setText((CharSequence) data.extras.get("course_name"));
                    String teacherName = (String) data.extras.get("teacher_name");
                    if (T.isValidText(teacherName)) {
                        String descri = context.getString(R.string.zjls_str);
                        item.middleText.setVisibility(View.VISIBLE);
                        // zjls_str is a format string with the teacher name as its argument,
                        // unlike the plain prefix the course binder uses.
                        item.middleText.setText(String.format(Locale.getDefault(), descri, teacherName));
                    } else {
                        item.middleText.setVisibility(View.GONE);
                    }
                    item.icon.setPicture((String) data.extras.get("cover"));
                }
            }
            break;
        }
        setClickTag(item.cardContainer, position);

        if (item.sendFail != null) {
            final ViewGroup item_container = (ViewGroup) (item.sendFailTip.getParent());
            final int status = data.getCommitState();
            switch (status) {
                case 2:
                    item.sendFail.setVisibility(View.VISIBLE);
                    if (data.getErrcode() != 0) {
                        String reason = data.getErrmsg();
                        item_container.setVisibility(View.VISIBLE);
                        item.sendFailTip.setText(reason);
                    }
                    break;
                default:
                    item_container.setVisibility(View.GONE);
                    item.sendFail.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Fills name-card layouts. Type 8 is a group card, 7 a person card, and 9 a post card whose
     * look depends on weiboCardType. The icon value is used as an image URL, and extraTitle as the
     * displayed title. The one exception is vote posts, which read the title as JSON and show the
     * icon value as text.
     */
    private void bindCardMessage(ChatData data, int position, ViewItemHolder item, int dis) {
        String tagtext = data.getNameCardIcon();
        String title = data.extraTitle;

        switch (dis) {
            // Group card: header shown, type tag hidden, group icon shown inside the icon frame
            // with qun_group as fallback, person icon hidden. Every card part is tagged for
            // clicks.
            case 8:
                item.cardName.setText(title);
                // Any argument other than 8 takes the default path: the name title, second name
                // and vote icons are hidden and only the first name shows.
                setUserNameVisibility(item, -2);
                if (item.cardHeader.getVisibility() != View.VISIBLE)
                    item.cardHeader.setVisibility(View.VISIBLE);
                if (item.typeTag.getVisibility() == View.VISIBLE)
                    item.typeTag.setVisibility(View.GONE);
                item.cardTitle.setText(R.string.qun_name_card);
                item.personIcon.setVisibility(View.GONE);
                item.qunIconLayout.setVisibility(View.VISIBLE);
                item.qunIcon.setVisibility(View.VISIBLE);
                item.qunIcon.setPicture(tagtext, R.drawable.qun_group);
                setClickTag(item.cardName, position);
                setClickTag(item.cardHeader, position);
                setClickTag(item.typeTag, position);
                setClickTag(item.cardTitle, position);
                setClickTag(item.qunIconLayout, position);
                setClickTag(item.qunIcon, position);
                setClickTag(item.personIcon, position);
                break;
            // Person card: same as the group card, except that the person icon shows with
            // user_default as fallback and the group icon is hidden.
            case 7:
                item.cardName.setText(title);

                if (item.cardHeader.getVisibility() != View.VISIBLE) {
                    item.cardHeader.setVisibility(View.VISIBLE);
                }
                setUserNameVisibility(item, -1);
                if (item.typeTag.getVisibility() == View.VISIBLE) {
                    item.typeTag.setVisibility(View.GONE);
                }
                item.cardTitle.setText(R.string.friend_name_card);
                item.qunIconLayout.setVisibility(View.VISIBLE);
                item.personIcon.setVisibility(View.VISIBLE);
                item.qunIcon.setVisibility(View.GONE);
                item.personIcon.setPicture(tagtext, R.drawable.user_default);
                setClickTag(item.cardName, position);
                setClickTag(item.cardHeader, position);
                setClickTag(item.typeTag, position);
                setClickTag(item.cardTitle, position);
                setClickTag(item.qunIconLayout, position);
                setClickTag(item.qunIcon, position);
                setClickTag(item.personIcon, position);
                break;
            // Post card: header hidden and all three name texts cleared before bindVoteTitles and
            // the subtype switch fill them, so a recycled card keeps no earlier text.
            case 9:
                setClickTag(item.cardTitle, position);
                setClickTag(item.personIcon, position);
                setClickTag(item.cardNameTitle, position);
                setClickTag(item.cardName, position);
                setClickTag(item.cardName2, position);
                setClickTag(item.qunIcon, position);
                setClickTag(item.qunIconLayout, position);
                int vote_type = data.weiboCardType;
                item.cardHeader.setVisibility(View.GONE);
                item.cardNameTitle.setText("");
                item.cardName.setText("");
                item.cardName2.setText("");
                // Any subtype other than 8 puts the title into the first name here. Vote posts
                // leave both names empty for the JSON options below.
                bindVoteTitles(item, title, vote_type);
                // Subtypes: 1 and 9 hide the icon frame; 2 a group icon; 3 a centered video tag
                // over an icon with video_bg fallback; 4 and 5 fixed voice and file images; 6 a
                // top-left group tag; 7 an album tag; 8 a vote; 10 a questionnaire image. Unlisted
                // subtypes hide the frame. Every subtype without a tag calls resetTagIcon.
                switch (vote_type) {
                    case 1:
                        setUserNameVisibility(item, 1);
                        resetTagIcon(item);
                        item.qunIconLayout.setVisibility(View.GONE);
                        break;
                    case 2:
                        setUserNameVisibility(item, 2);
                        resetTagIcon(item);
                        item.qunIconLayout.setVisibility(View.VISIBLE);
                        item.qunIcon.setVisibility(View.VISIBLE);
                        item.qunIcon.setPicture(tagtext, R.drawable.qun_group);
                        break;
                    case 3:     //视频
                        setUserNameVisibility(item, 3);
                        // The video tag is centered. Its layout params are only written back when
                        // the gravity actually changes.
                        FrameLayout.LayoutParams lp_esteem_item1 = (FrameLayout.LayoutParams) item.typeTag.getLayoutParams();
                        if (lp_esteem_item1.gravity != Gravity.CENTER) {
                            lp_esteem_item1.gravity = Gravity.CENTER;
                            item.typeTag.setLayoutParams(lp_esteem_item1);
                        }
                        if (item.typeTag.getVisibility() == View.GONE) {
                            item.typeTag.setVisibility(View.VISIBLE);
                        }
                        item.typeTag.setImageResource(R.drawable.btn_top_weibo_video_icon);

                        item.qunIconLayout.setVisibility(View.VISIBLE);
                        item.qunIcon.setVisibility(View.VISIBLE);
                        item.qunIcon.setPicture(tagtext, R.drawable.video_bg);
                        break;
                    case 4: //语音
                        setUserNameVisibility(item, 4);
                        resetTagIcon(item);
                        item.qunIconLayout.setVisibility(View.VISIBLE);
                        item.qunIcon.setVisibility(View.VISIBLE);
                        item.qunIcon.setImageResource(R.drawable.btn_top_weibo_voice_icon);
                        break;
                    case 5:
                        setUserNameVisibility(item, 5);
                        resetTagIcon(item);
                        item.qunIconLayout.setVisibility(View.VISIBLE);
                        item.qunIcon.setVisibility(View.VISIBLE);
                        item.qunIcon.setImageResource(R.drawable.btn_top_weibo_file_icon);
                        break;
                    case 6: //组队
                        setUserNameVisibility(item, 6);
                        // Group and album tags sit top-left, undoing the centering a recycled
                        // video card may have left.
                        FrameLayout.LayoutParams lp_esteem_item4 = (FrameLayout.LayoutParams) item.typeTag.getLayoutParams();
                        if (lp_esteem_item4.gravity == Gravity.CENTER) {
                            lp_esteem_item4.gravity = Gravity.LEFT | Gravity.TOP;
                            item.typeTag.setLayoutParams(lp_esteem_item4);
                        }
                        if (item.typeTag.getVisibility() == View.GONE) {
                            item.typeTag.setVisibility(View.VISIBLE);
                        }
                        item.typeTag.setImageResource(R.drawable.btn_top_weibo_group_game_tag);

                        item.qunIconLayout.setVisibility(View.VISIBLE);
                        item.qunIcon.setVisibility(View.VISIBLE);
                        item.qunIcon.setPicture(tagtext, R.drawable.qun_sport_default_img);
                        break;
                    case 7: //相册
                        setUserNameVisibility(item, 7);
                        FrameLayout.LayoutParams lp_esteem_item5 = (FrameLayout.LayoutParams) item.typeTag.getLayoutParams();
                        // Album tag margin: 0 when the card has an icon URL, otherwise topMargin.
                        // With a topMargin of 12, a card without an icon pushes the tag 12 pixels
                        // down.
                        if (T.isValidText(tagtext)) {
                            lp_esteem_item5.setMargins(0, 0, 0, 0);
                        } else {
                            lp_esteem_item5.setMargins(0, topMargin, 0, 0);
                        }
                        if (lp_esteem_item5.gravity == Gravity.CENTER) {
                            lp_esteem_item5.gravity = Gravity.LEFT | Gravity.TOP;
                            item.typeTag.setLayoutParams(lp_esteem_item5);
                        }
                        if (item.typeTag.getVisibility() == View.GONE) {
                            item.typeTag.setVisibility(View.VISIBLE);
                        }
                        item.typeTag.setImageResource(R.drawable.btn_top_weibo_album_card_tag);
                        item.qunIconLayout.setVisibility(View.VISIBLE);
                        item.qunIcon.setVisibility(View.VISIBLE);
                        item.qunIcon.setPicture(tagtext, R.drawable.album_card_is_null);
                        break;
                    // Vote post: fixed vote image, the icon value shown as the name title, and the
                    // title parsed as a JSON array. The "title" values of its first two objects
                    // become the two options, and each option's icon shows only when its object
                    // passes T.isValidJson. Example: [{"title":"A"},{"title":"B"}] shows A and B
                    // with both icons.
                    case 8: //投票帖
                        setUserNameVisibility(item, 8);
                        resetTagIcon(item);
                        item.qunIconLayout.setVisibility(View.VISIBLE);
                        item.qunIcon.setVisibility(View.VISIBLE);
                        item.qunIcon.setImageResource(R.drawable.vote_style_pic);
                        item.cardNameTitle.setText(tagtext);
                        try {
                            JSONArray ja_tittle = new JSONArray(title);
                            JSONObject jo0 = ja_tittle.optJSONObject(0);
                            if (T.isValidJson(jo0)) {
                                item.voteIcon0.setVisibility(View.VISIBLE);
                                item.cardName.setText(jo0.optString("title")); // 选项1
                            }
                            JSONObject jo1 = ja_tittle.optJSONObject(1);
                            if (T.isValidJson(jo1)) {
                                item.voteIcon1.setVisibility(View.VISIBLE);
                                item.cardName2.setText(jo1.optString("title")); // 选项2
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 9:
                        setUserNameVisibility(item, 9);
                        resetTagIcon(item);
                        item.qunIconLayout.setVisibility(View.GONE);
                        break;
                    case 10:
                        setUserNameVisibility(item, 10);
                        resetTagIcon(item);
                        item.qunIconLayout.setVisibility(View.VISIBLE);
                        item.qunIcon.setVisibility(View.VISIBLE);
                        item.qunIcon.setImageResource(R.drawable.img_questionnaire);
                        item.cardName2.setText("");
                        break;
                    default:
                        resetTagIcon(item);
                        item.qunIconLayout.setVisibility(View.GONE);
                        break;
                }
                // Every post card, whatever its subtype, gets the rizhi_card heading and hides the
                // person icon.
                item.cardTitle.setText(R.string.rizhi_card);
                item.personIcon.setVisibility(View.GONE);
                break;
        }
        // The card container is tagged for clicks for every card type, in addition to the parts
        // tagged above.
        if (item != null) {
            setClickTag(item.cardContainer, position);
        }

        if (item.sendFail != null) {
            final ViewGroup item_container = (ViewGroup) (item.sendFailTip.getParent());
            final int status = data.getCommitState();
            switch (status) {
                case 2:
                    item.sendFail.setVisibility(View.VISIBLE);
                    if (data.getErrcode() != 0) {
                        String reason = data.getErrmsg();
                        item_container.setVisibility(View.VISIBLE);
                        item.sendFailTip.setText(reason);
                    }
                    break;
                default:
                    item_container.setVisibility(View.GONE);
                    item.sendFail.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Shows a file message's name and applies the failure state. Left file layouts have no failure
     * views, so the second part is skipped for other senders' files.
     */
    private void bindTitleMessage(ChatData data, ViewItemHolder item) {
        item.fileName.setText(data.getFileName());

        if (item.sendFail != null) {
            final ViewGroup item_container = (ViewGroup) (item.sendFailTip.getParent());
            final int status = data.getCommitState();
            switch (status) {
                case 2:
                    item.sendFail.setVisibility(View.VISIBLE);
                    if (data.getErrcode() != 0) {
                        String reason = data.getErrmsg();
                        item_container.setVisibility(View.VISIBLE);
                        item.sendFailTip.setText(reason);
                    }
                    break;
                default:
                    item_container.setVisibility(View.GONE);
                    item.sendFail.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Shows a voice message: a failure or unplayed marker, the duration label, a bubble width that
     * grows with duration, and either the play icon or a download spinner depending on whether the
     * audio is cached.
     */
    private void bindVoiceMessage(ChatData data, int position, ViewItemHolder item) {
        String fileId = data.getFileId();
        // A failed send shows the failure image in the marker. Otherwise the marker shows while
        // unread is nonzero and is INVISIBLE when zero, so the bubble does not shift.
        if (data.getCommitState() == 2) {
            item.voiceUnplayed.setImageResource(R.drawable.voice_send_fail_bg);
            item.voiceUnplayed.setVisibility(View.VISIBLE);
        } else {
            if (data.getUnread() == 0) {
                item.voiceUnplayed.setVisibility(View.INVISIBLE);
            } else {
                item.voiceUnplayed.setVisibility(View.VISIBLE);
            }
        }
        // Duration is stored in milliseconds and shown as whole seconds, truncated. For example 7
        // 900 ms shows 7".
        int duration = data.getDuration() / 1000;
        item.voiceTime.setText(String.format(Locale.ENGLISH, "%d\"", duration));
        int maxWidth = ScreenUtils.getScreenWidth(item.voiceTime.getContext());
        float density = ScreenUtils.getDensity(item.voiceTime.getContext());
        int width;
        // Up to 15 s the width is linear: maxWidth/15 (integer division) divided by 3.5 per
        // second, plus 50dp in pixels. With a 1080-pixel screen and density 3, 10 s gives
        // 10×72/3.5 + 150 ≈ 355 pixels and 15 s about 458. Past 15 s, 75 s gives 60×0.6/3 + 308.57
        // + 150 ≈ 470.
        if (duration <= 15) {
            width = (int) (duration * (maxWidth / 15 / 3.5) + 50 * density);
        } else {
            // Past 15 s the slope is (maxWidth/1800)/3 per second.
            width = (int) ((duration - 15) * (maxWidth / 1800.0) / 3 + maxWidth / 3.5 + 50 * density);
        }
        // Only the width is computed. The height always wraps the content.
        ViewGroup.LayoutParams lp = item.voiceLayout.getLayoutParams();
        lp.width = width;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        item.voiceLayout.setLayoutParams(lp);
        // The whole voice bubble carries the row position, so a tap on it reaches the listener.
        setClickTag(item.voiceLayout, position);
        // The audio counts as cached only when the path plus ".wav" exists and is non-empty. In
        // that case the play icon shows and the spinner is hidden.
        String path = CacheAudio.getAudioPath(fileId);
        File wavFile = new File(path + ".wav");
        if (wavFile.exists() && wavFile.length() > 0) {
            item.voiceDownload.setVisibility(View.GONE);
            item.voiceIcon.setVisibility(View.VISIBLE);
        } else {
            // Without a cached file the spinner shows only while the network is connected;
            // offline, the play icon shows instead. Either way needsReload is set.
            if (NetStatus.isConnected(context)) {
                item.voiceDownload.setVisibility(View.VISIBLE);
                item.voiceIcon.setVisibility(View.GONE);
            } else {
                item.voiceDownload.setVisibility(View.GONE);
                item.voiceIcon.setVisibility(View.VISIBLE);
            }
            needsReload = true;
        }
    }

    /**
     * Chooses an image source, sets the bubble background and size for photo and emotion messages,
     * loads the picture and applies the failure state. Location messages take a shorter path
     * without sizing. picSource is written back on the message: 1 when the cached large image is
     * used, 2 for every fallback.
     */
    private void bindImageMessage(ChatData data, int position, ViewItemHolder item, long sendGids) {
        data.picSource = 1;
        // Source order: cached large image, cached middle image, large image URL, and finally the
        // middle cache path again when the URL is empty. Example: large and middle not cached, URL
        // present, so the URL is loaded with picSource 2.
        String pic = CacheImages.getImagePath(data.getIdLargePic());
        if (!ImageUtils.isImageFile(pic)) {
            pic = CacheImages.getImagePath(data.getIdMiddlePic());
            data.picSource = 2;
            if (!ImageUtils.isImageFile(pic)) {
                pic = data.getLargePicUrl();
            }

            if (!T.isValidText(pic)) {
                data.picSource = 2;
                pic = CacheImages.getImagePath(data.getIdMiddlePic());
            }
        }
        // The content type decides the look. "emotion" is drawn on a transparent bubble at a fixed
        // square size without the foreground layer; "location" takes the map branch further down.
        String extra = data.getContentType();
        int firstPicId = R.drawable.picture_load_bg;
        if (!"location".equals(data.getContentType())) {  //普通图片
            if (item.photoContainer != null) {
                // The photo container carries the row position, so a tap on the picture reaches
                // the listener.
                setClickTag(item.photoContainer, position);
            }
            // lp keeps the size given to the picture in the branches below.
            ViewGroup.LayoutParams lp = null;
            if (sendGids == selfId) {
                if (T.isValidText(extra) && "emotion".equals(extra)) {
                    item.photoContainer.setBackgroundResource(R.color.transparent); // 自定义表情图片的气泡
                    if (item.foreground != null) {
                        item.foreground.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if ("location".equals(extra)) {
                        item.photoContainer.setBackgroundResource(R.drawable.btn_chat_poi_right);
                        if (item.foreground != null) {
                            item.foreground.setVisibility(View.VISIBLE);
                        }
                    } else {
                        item.photoContainer.setBackgroundResource(R.drawable.btn_chat_right); // 普通图片气泡
                        if (item.foreground != null) {
                            item.foreground.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // While an own message is pending (state 0), the second picture view replaces the
                // first, and the image is loaded into whichever view is visible.
                item.picture.setVisibility(data.getCommitState() == 0 ? View.GONE : View.VISIBLE);
                item.picture2.setVisibility(data.getCommitState() == 0 ? View.VISIBLE : View.GONE);
                AsyncImageView view = (data.getCommitState() == 0) ? item.picture2 : item.picture;
                if ("emotion".equals(extra)) {
                    // 90dp is converted to pixels once and kept in emotionSize for all later
                    // emotion rows.
                    if (emotionSize <= 0) {
                        emotionSize = DensityUtil.dip2px(context, 90);
                    }
                    lp = item.picture.getLayoutParams();
                    lp.height = lp.width = emotionSize;
                    item.picture.setLayoutParams(lp);
                } else {
                    lp = view.getLayoutParams();
                    // Photos are sized from their width-by-height string and center-cropped to
                    // fill that box.
                    setPictureSize(data, lp);
                    view.setLayoutParams(lp);
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if ("location".equals(extra)) {
                    view.setPictureAndRadius(pic, AsyncImageView.placeholderDrawable, locationWidth);
                } else {
                    // A radius of 0 loads the photo with square corners and the standard
                    // placeholder.
                    view.setPictureAndRadius(pic, AsyncImageView.placeholderDrawable, 0);
                }
            } else {
                // Other senders' pictures always use the first picture view; there is no pending
                // state to show.
                if (T.isValidText(extra) && "emotion".equals(extra)) {
                    if (item.photoContainer != null) {
                        item.photoContainer.setBackgroundResource(R.color.transparent);
                    }
                    if (item.foreground != null) {
                        item.foreground.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if ("location".equals(extra)) {
                        if (item.photoContainer != null) {
                            item.photoContainer.setBackgroundResource(R.drawable.btn_chat_poi_left);
                        }
                        if (item.foreground != null) {
                            item.foreground.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (item.photoContainer != null) {
                            item.photoContainer.setBackgroundResource(R.drawable.btn_chat_left); // 普通图片气泡
                        }
                        if (item.foreground != null) {
                            item.foreground.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // A remote URL with no cached file uses the download placeholder instead of the
                // loading placeholder, so the user sees the image still has to be fetched.
                if (PathUtil.isUrl(pic) && !T.isValidText(CacheImages.getCachedFile(pic))) {
                    firstPicId = R.drawable.picture_download_bg;
                }
                if ("emotion".equals(extra)) {
                    if (emotionSize <= 0) {
                        emotionSize = DensityUtil.dip2px(context, 90);
                    }
                    lp = item.picture.getLayoutParams();
                    lp.height = lp.width = emotionSize;
                    item.picture.setLayoutParams(lp);
                } else {
                    lp = item.picture.getLayoutParams();
                    setPictureSize(data, lp);
                    item.picture.setLayoutParams(lp);
                    item.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if ("location".equals(extra)) {
                    item.picture.setPictureAndRadius(pic, firstPicId, (int) (locationWidth / 2.0));
                } else {
                    item.picture.setPictureAndRadius(pic, firstPicId, 0);
                }
            }

            if ("location".equals(extra)) {
                if (item.poiAddress != null) {
                    ViewGroup.LayoutParams lp_Address = item.poiAddress.getLayoutParams();
                    if (lp != null && lp.width > 0) {
                        lp_Address.width = lp.width;
                        item.poiAddress.setLayoutParams(lp_Address);
                    } else {
                        int width = ((View) item.picture.getParent()).getWidth();
                        if (width > 0) {
                            lp_Address.width = width;
                            item.poiAddress.setLayoutParams(lp_Address);
                        }
                    }
                    if (T.isValidText(data.locationAddress)) {
                        if (item.poiAddress.getVisibility() == View.GONE) {
                            item.poiAddress.setVisibility(View.VISIBLE);
                        }
                        item.poiAddress.setText(data.locationAddress);
                    }
                } else if (item.poiAddress.getVisibility() == View.VISIBLE) {
                    item.poiAddress.setVisibility(View.GONE);
                }
            }

            // Same failure-state handling as in the text binder. It only applies to own picture
            // layouts, which have the failure icon.
            if (item.sendFail != null) {
                final ViewGroup item_container = (ViewGroup) (item.sendFailTip.getParent());
                final int status = data.getCommitState();
                switch (status) {
                    case 2:
                        item.sendFail.setVisibility(View.VISIBLE);
                        if (data.getErrcode() != 0) {
                            String reason = data.getErrmsg();
                            item_container.setVisibility(View.VISIBLE);
                            item.sendFailTip.setText(reason);
                        }
                        break;
                    default:
                        item_container.setVisibility(View.GONE);
                        item.sendFail.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        } else {    //位置
            // Location messages skip sizing. Own pending ones hide the first picture and load into
            // the second with the standard placeholder. Other senders' locations pick the download
            // or loading placeholder the same way photos do.
            if (sendGids == selfId) {
                item.picture.setVisibility(data.getCommitState() == 0 ? View.GONE : View.VISIBLE);
                AsyncImageView view = (data.getCommitState() == 0) ? item.picture2 : item.picture;
                view.setPicture(pic, AsyncImageView.placeholderDrawable);
            } else {
                int picId = PathUtil.isUrl(pic) && !T.isValidText(CacheImages.getCachedFile(pic))
                        ? R.drawable.picture_download_bg : R.drawable.picture_load_bg;
                item.picture.setPicture(pic, picId);
            }

            // The address view is shown and filled only when the message has an address and the
            // layout has the view.
            if (T.isValidText(data.locationAddress)) {
                if (item.poiAddress != null) {
                    if (item.poiAddress.getVisibility() == View.GONE) {
                        item.poiAddress.setVisibility(View.VISIBLE);
                    }
                    item.poiAddress.setText(data.locationAddress);
                }
            }

            // Failure state for own location rows, handled the same way as for photos.
            if (item.sendFail != null) {
                final ViewGroup item_container = (ViewGroup) (item.sendFailTip.getParent());
                final int status = data.getCommitState();
                switch (status) {
                    case 2:
                        item.sendFail.setVisibility(View.VISIBLE);
                        if (data.getErrcode() != 0) {
                            String reason = data.getErrmsg();
                            item_container.setVisibility(View.VISIBLE);
                            item.sendFailTip.setText(reason);
                        }
                        break;
                    default:
                        item_container.setVisibility(View.GONE);
                        item.sendFail.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Adds a layout to the row root at full width and wrapping height. Course and live layouts use
     * it; the other layouts are added with the root's default parameters.
     */
    private void addFillWidthView(ViewGroup parent, View container) {
        parent.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Draws a recall or sender-less entry as a centered line. All bubble layouts are hidden and
     * the system area shown, with an optional time and the message text. The holder's recall time
     * becomes the entry's send time.
     */
    private void bindSystemMessage(View centerView, ChatData item, ViewsHolder holder) {
        showItemView(holder, null);

        String time = TimeUtil.formatSystemTime(item.getSendTime());
        // The formatter returning a single space hides the time row. Any other result, including
        // an empty string, shows it.
        if (!" ".equals(time)) {
            holder.timeView.setText(time);
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        String msg = item.getContent();
        // A recall by the current user shows the recall_a_msg string instead of the content. Here
        // the sender is compared with AppUtils.getUid(), not the gid in selfId used for bubble
        // rows.
        if ("recall".equals(item.contentType) && item.sendGid == AppUtils.getUid()) {
            msg = context.getResources().getString(R.string.recall_a_msg);
        }
        holder.systemText.setText(msg);
        holder.recallTime = item.getSendTime(); // the recall window counts from the send time

        if (centerView != null) {
            centerView.setTag(holder);
        }
    }

    /**
     * Left getters fill the placeholder passed in when they first inflate their layout, and store
     * it on the layout's tag. On later calls the argument is ignored and the stored holder
     * returned. Each layout is inflated once per row and added to the root, so a row holds at most
     * one layout of each kind.
     */
    private ViewItemHolder getLeftVoiceHolder(ViewsHolder holder, ViewItemHolder viewItemHolder) {
        if (holder.leftVoice != null) {
            viewItemHolder = (ViewItemHolder) holder.leftVoice.getTag();
        } else {
            holder.leftVoice = inflater.inflate(R.layout.msg_send_list_left_item_v, null);
            holder.rootLayout.addView(holder.leftVoice);

            viewItemHolder.historyTip = holder.leftVoice.findViewById(R.id.in_history_msg_tip);

            viewItemHolder.selectIcon = holder.leftVoice.findViewById(R.id.iv_select_content);

            viewItemHolder.sendTimeText = holder.leftVoice.findViewById(R.id.msg_show_sendtime);
            viewItemHolder.userNameText = holder.leftVoice.findViewById(R.id.msg_show_username);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendTimeText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.userNameText, null);
            viewItemHolder.avatar = holder.leftVoice.findViewById(R.id.msg_show_face);
            viewItemHolder.voiceLayout = holder.leftVoice.findViewById(R.id.rl_msg_show_voice);
            // The bubble background is set in code: left for incoming layouts, right for own ones.
            viewItemHolder.voiceLayout.setBackgroundResource(R.drawable.left);
            viewItemHolder.voiceTime = holder.leftVoice.findViewById(R.id.voice_time);
            BaseActivityUtils.fitFontSize(viewItemHolder.voiceTime, null);
            viewItemHolder.voiceUnplayed = holder.leftVoice.findViewById(R.id.iv_no_play_voice);
            TouchUtil.expandTouchArea(viewItemHolder.voiceUnplayed);
            viewItemHolder.voiceIcon = holder.leftVoice.findViewById(R.id.iv_msg_voice);
            viewItemHolder.voiceDownload = holder.leftVoice.findViewById(R.id.pb_voice_download);

            holder.leftVoice.setTag(viewItemHolder);
        }
        return viewItemHolder;
    }

    /**
     * Course and live layouts expose the card container, icon, three text rows and type name, and
     * are added at full width. Left versions have no failure views.
     */
    private ViewItemHolder getLeftCourseHolder(ViewsHolder holder, ViewItemHolder viewItemHolder) {
        if (holder.leftCourse != null) {
            viewItemHolder = (ViewItemHolder) holder.leftCourse.getTag();
        } else {
            holder.leftCourse = inflater.inflate(R.layout.msg_send_list_left_item_n_course, null);
            addFillWidthView(holder.rootLayout, holder.leftCourse);

            viewItemHolder.historyTip = holder.leftCourse.findViewById(R.id.in_history_msg_tip);

            viewItemHolder.selectIcon = holder.leftCourse.findViewById(R.id.iv_select_content);
            viewItemHolder.cardContainer = holder.leftCourse.findViewById(R.id.rl_name_card_container);

            viewItemHolder.sendTimeText = holder.leftCourse.findViewById(R.id.msg_show_sendtime);
            viewItemHolder.userNameText = holder.leftCourse.findViewById(R.id.msg_show_username);
            viewItemHolder.avatar = holder.leftCourse.findViewById(R.id.msg_show_face);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendTimeText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.userNameText, null);

            viewItemHolder.icon = holder.leftCourse.findViewById(R.id.aiv_icon);
            viewItemHolder.topText = holder.leftCourse.findViewById(R.id.tv_top);
            viewItemHolder.middleText = holder.leftCourse.findViewById(R.id.tv_middle);
            viewItemHolder.bottomText = holder.leftCourse.findViewById(R.id.tv_bottom);
            viewItemHolder.typeName = holder.leftCourse.findViewById(R.id.tv_type_name);
            BaseActivityUtils.fitFontSize(viewItemHolder.topText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.middleText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.bottomText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.typeName, null);
            holder.leftCourse.setTag(viewItemHolder);
        }
        return viewItemHolder;
    }

    /**
     * Live layout for other senders, with the same views as the course layout.
     */
    private ViewItemHolder getLeftLiveHolder(ViewsHolder holder, ViewItemHolder viewItemHolder) {
        if (holder.leftLive != null) {
            viewItemHolder = (ViewItemHolder) holder.leftLive.getTag();
        } else {
            holder.leftLive = inflater.inflate(R.layout.msg_send_list_left_item_n_live, null);
            addFillWidthView(holder.rootLayout, holder.leftLive);

            viewItemHolder.historyTip = holder.leftLive.findViewById(R.id.in_history_msg_tip);

            viewItemHolder.selectIcon = holder.leftLive.findViewById(R.id.iv_select_content);
            viewItemHolder.cardContainer = holder.leftLive.findViewById(R.id.rl_name_card_container);

            viewItemHolder.sendTimeText = holder.leftLive.findViewById(R.id.msg_show_sendtime);
            viewItemHolder.userNameText = holder.leftLive.findViewById(R.id.msg_show_username);
            viewItemHolder.avatar = holder.leftLive.findViewById(R.id.msg_show_face);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendTimeText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.userNameText, null);

            viewItemHolder.icon = holder.leftLive.findViewById(R.id.aiv_icon);
            viewItemHolder.topText = holder.leftLive.findViewById(R.id.tv_top);
            viewItemHolder.middleText = holder.leftLive.findViewById(R.id.tv_middle);
            viewItemHolder.bottomText = holder.leftLive.findViewById(R.id.tv_bottom);
            viewItemHolder.typeName = holder.leftLive.findViewById(R.id.tv_type_name);
            BaseActivityUtils.fitFontSize(viewItemHolder.topText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.middleText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.bottomText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.typeName, null);
            holder.leftLive.setTag(viewItemHolder);
        }
        return viewItemHolder;
    }

    /**
     * Exposes every view bindCardMessage touches: both icons, both names, name title, vote icons,
     * header, icon frame and type tag. Left cards have no failure views, so the binder skips the
     * failure block for them.
     */
    private ViewItemHolder getLeftCardHolder(ViewsHolder holder, ViewItemHolder viewItemHolder) {
        if (holder.leftCard != null) {
            viewItemHolder = (ViewItemHolder) holder.leftCard.getTag();
        } else {
            holder.leftCard = inflater.inflate(R.layout.msg_send_list_left_item_n, null);
            holder.rootLayout.addView(holder.leftCard);

            viewItemHolder.historyTip = holder.leftCard.findViewById(R.id.in_history_msg_tip);

            viewItemHolder.selectIcon = holder.leftCard.findViewById(R.id.iv_select_content);

            viewItemHolder.sendTimeText = holder.leftCard.findViewById(R.id.msg_show_sendtime);
            viewItemHolder.userNameText = holder.leftCard.findViewById(R.id.msg_show_username);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendTimeText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.userNameText, null);
            viewItemHolder.avatar = holder.leftCard.findViewById(R.id.msg_show_face);

            viewItemHolder.personIcon = holder.leftCard.findViewById(R.id.aiv_person_icon);
            viewItemHolder.qunIcon = holder.leftCard.findViewById(R.id.aiv_qun_icon);
            BaseActivityUtils.fitFontSize(viewItemHolder.personIcon, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.qunIcon, null);

            viewItemHolder.cardName = holder.leftCard.findViewById(R.id.tv_user_name);
            viewItemHolder.cardName2 = holder.leftCard.findViewById(R.id.tv_user_name2);

            viewItemHolder.cardNameLayout = holder.leftCard.findViewById(R.id.ll_user_name);
            viewItemHolder.voteIcon0 = holder.leftCard.findViewById(R.id.iv_vote_icon0);
            viewItemHolder.voteIcon1 = holder.leftCard.findViewById(R.id.iv_vote_icon1);

            viewItemHolder.cardHeader = holder.leftCard.findViewById(R.id.ll_header);
            viewItemHolder.qunIconLayout = holder.leftCard.findViewById(R.id.fl_qun_icon);

            viewItemHolder.cardNameTitle = holder.leftCard.findViewById(R.id.tv_user_name_title);

            viewItemHolder.cardTitle = holder.leftCard.findViewById(R.id.tv_name_card_title);
            BaseActivityUtils.fitFontSize(viewItemHolder.cardTitle, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.cardNameTitle, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.cardName, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.cardName2, null);

            viewItemHolder.cardContainer = holder.leftCard.findViewById(R.id.rl_name_card_container);
            viewItemHolder.typeTag = holder.leftCard.findViewById(R.id.iv_top_weibo_type_tag);
            holder.leftCard.setTag(viewItemHolder);
        }
        return viewItemHolder;
    }

    /**
     * File layout for other senders. Font adaption is also applied to the file bubble's first
     * child.
     */
    private ViewItemHolder getLeftFileHolder(ViewsHolder holder, ViewItemHolder viewItemHolder) {
        if (holder.leftFile != null) {
            viewItemHolder = (ViewItemHolder) holder.leftFile.getTag();
        } else {
            holder.leftFile = inflater.inflate(R.layout.msg_send_list_left_item_f, null);
            holder.rootLayout.addView(holder.leftFile);

            viewItemHolder.historyTip = holder.leftFile.findViewById(R.id.in_history_msg_tip);

            viewItemHolder.selectIcon = holder.leftFile.findViewById(R.id.iv_select_content);

            viewItemHolder.sendTimeText = holder.leftFile.findViewById(R.id.msg_show_sendtime);
            viewItemHolder.userNameText = holder.leftFile.findViewById(R.id.msg_show_username);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendTimeText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.userNameText, null);
            viewItemHolder.avatar = holder.leftFile.findViewById(R.id.msg_show_face);
            viewItemHolder.fileName = holder.leftFile.findViewById(R.id.tv_file_name);
            BaseActivityUtils.fitFontSize(viewItemHolder.fileName, null);
            viewItemHolder.fileLayout = holder.leftFile.findViewById(R.id.ll_msg_show_file);
            viewItemHolder.fileLayout.setBackgroundResource(R.drawable.left);
            BaseActivityUtils.fitFontSize(viewItemHolder.fileLayout.getChildAt(0), null);
            holder.leftFile.setTag(viewItemHolder);
        }
        return viewItemHolder;
    }

    /**
     * Constants.useGifImage chooses between two picture layouts. Both are read with the same ids,
     * so each must provide them.
     */
    private ViewItemHolder getLeftPictureHolder(ViewsHolder holder, ViewItemHolder viewItemHolder) {
        if (holder.leftPicture != null) {
            viewItemHolder = (ViewItemHolder) holder.leftPicture.getTag();
        } else {
            if (Constants.useGifImage)
                holder.leftPicture = inflater.inflate(R.layout.msg_send_list_left_item_p_gifimg, null);
            else
                holder.leftPicture = inflater.inflate(R.layout.msg_send_list_left_item_p, null);
            holder.rootLayout.addView(holder.leftPicture);

            viewItemHolder.historyTip = holder.leftPicture.findViewById(R.id.in_history_msg_tip);

            viewItemHolder.selectIcon = holder.leftPicture.findViewById(R.id.iv_select_content);

            viewItemHolder.sendTimeText = holder.leftPicture.findViewById(R.id.msg_show_sendtime);
            viewItemHolder.userNameText = holder.leftPicture.findViewById(R.id.msg_show_username);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendTimeText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.userNameText, null);
            viewItemHolder.avatar = holder.leftPicture.findViewById(R.id.msg_show_face);
            viewItemHolder.photoContainer = holder.leftPicture.findViewById(R.id.rl_photo_image_container);
            viewItemHolder.foreground = holder.leftPicture.findViewById(R.id.v_foreground);
            viewItemHolder.photoContainer.setBackgroundResource(R.drawable.left); // 背景
            viewItemHolder.picture = holder.leftPicture.findViewById(R.id.msg_show_picture);
            viewItemHolder.poiAddress = holder.leftPicture.findViewById(R.id.tv_poi_address);
            BaseActivityUtils.fitFontSize(viewItemHolder.poiAddress, null);
            holder.leftPicture.setTag(viewItemHolder);
        }

        return viewItemHolder;
    }

    /**
     * The left location layout has no second picture view. bindImageMessage uses the second view
     * only for own messages.
     */
    private ViewItemHolder getLeftLocationHolder(ViewsHolder holder, ViewItemHolder viewItemHolder) {
        if (holder.leftLocation != null) {
            viewItemHolder = (ViewItemHolder) holder.leftLocation.getTag();
        } else {
            holder.leftLocation = inflater.inflate(R.layout.msg_send_list_left_item_n_location, null);
            holder.rootLayout.addView(holder.leftLocation);

            viewItemHolder.historyTip = holder.leftLocation.findViewById(R.id.in_history_msg_tip);
            viewItemHolder.selectIcon = holder.leftLocation.findViewById(R.id.iv_select_content);
            viewItemHolder.sendTimeText = holder.leftLocation.findViewById(R.id.msg_show_sendtime);
            viewItemHolder.userNameText = holder.leftLocation.findViewById(R.id.msg_show_username);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendTimeText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.userNameText, null);
            viewItemHolder.avatar = holder.leftLocation.findViewById(R.id.msg_show_face);
            viewItemHolder.locationContainer = holder.leftLocation.findViewById(R.id.fl_photo_image_container);
            viewItemHolder.picture = holder.leftLocation.findViewById(R.id.msg_show_picture);
            viewItemHolder.poiAddress = holder.leftLocation.findViewById(R.id.tv_poi_address);
            BaseActivityUtils.fitFontSize(viewItemHolder.poiAddress, null);
            holder.leftLocation.setTag(viewItemHolder);
        }
        return viewItemHolder;
    }

    /**
     * Report layout for other senders. Its views are looked up here, but the text binder fills
     * none of them.
     */
    private ViewItemHolder getLeftReportHolder(ViewsHolder holder, ViewItemHolder viewItemHolder) {
        if (holder.leftReport != null) {
            viewItemHolder = (ViewItemHolder) holder.leftReport.getTag();
        } else {
            holder.leftReport = inflater.inflate(R.layout.msg_send_list_left_item_report, null);
            holder.rootLayout.addView(holder.leftReport);

            viewItemHolder.historyTip = holder.leftReport.findViewById(R.id.in_history_msg_tip);

            viewItemHolder.selectIcon = holder.leftReport.findViewById(R.id.iv_select_content);

            viewItemHolder.sendTimeText = holder.leftReport.findViewById(R.id.msg_show_sendtime);
            viewItemHolder.userNameText = holder.leftReport.findViewById(R.id.msg_show_username);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendTimeText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.userNameText, null);
            viewItemHolder.avatar = holder.leftReport.findViewById(R.id.msg_show_face);

            viewItemHolder.qunIcon = holder.leftReport.findViewById(R.id.aiv_qun_icon_l);

            viewItemHolder.reportUserName = holder.leftReport.findViewById(R.id.tv_user_name);
            viewItemHolder.examTitle = holder.leftReport.findViewById(R.id.tv_exam_title);
            viewItemHolder.examType = holder.leftReport.findViewById(R.id.tv_exam_type);
            BaseActivityUtils.fitFontSize(viewItemHolder.reportUserName, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.examTitle, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.examType, null);

            viewItemHolder.examTime = holder.leftReport.findViewById(R.id.tv_exam_time);

            viewItemHolder.scoreContainer = holder.leftReport.findViewById(R.id.ll_score_container);

            viewItemHolder.reportContainer = holder.leftReport.findViewById(R.id.ll_msg_show_exam_report_container);

            holder.leftReport.setTag(viewItemHolder);
        }
        return viewItemHolder;
    }

    /**
     * Text layout for other senders: content text with the left bubble, name, time and avatar, but
     * no failure or progress views.
     */
    private ViewItemHolder getLeftTextHolder(ViewsHolder holder, ViewItemHolder viewItemHolder) {
        if (holder.leftText != null) {
            viewItemHolder = (ViewItemHolder) holder.leftText.getTag();
        } else {
            holder.leftText = inflater.inflate(R.layout.msg_send_list_left_item, null);
            holder.rootLayout.addView(holder.leftText);
            viewItemHolder.historyTip = holder.leftText.findViewById(R.id.in_history_msg_tip);
            viewItemHolder.selectIcon = holder.leftText.findViewById(R.id.iv_select_content);

            viewItemHolder.sendTimeText = holder.leftText.findViewById(R.id.msg_show_sendtime);

            viewItemHolder.contentText = holder.leftText.findViewById(R.id.msg_show_text);
            viewItemHolder.contentText.setBackgroundResource(R.drawable.left);

            viewItemHolder.userNameText = holder.leftText.findViewById(R.id.msg_show_username);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendTimeText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.userNameText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.contentText, null);

            viewItemHolder.avatar = holder.leftText.findViewById(R.id.msg_show_face);
            holder.leftText.setTag(viewItemHolder);
        }
        return viewItemHolder;
    }

    /**
     * Right getters make their own holder on first inflation instead of using a passed-in one. The
     * recording layout provides the voice icon that getView animates, but no voice bubble or
     * duration.
     */
    private ViewItemHolder getRightRecordingHolder(ViewsHolder holder) {
        ViewItemHolder viewItemHolder;
        if (holder.rightRecording != null) {
            viewItemHolder = (ViewItemHolder) holder.rightRecording.getTag();
        } else {
            holder.rightRecording = inflater.inflate(R.layout.msg_send_list_right_item_recording, null);
            holder.rootLayout.addView(holder.rightRecording);

            viewItemHolder = new ViewItemHolder();
            viewItemHolder.historyTip = holder.rightRecording.findViewById(R.id.in_history_msg_tip);
            viewItemHolder.selectLayout = holder.rightRecording.findViewById(R.id.fl_select_content);

            viewItemHolder.selectIcon = holder.rightRecording.findViewById(R.id.iv_select_content);

            viewItemHolder.sendTimeText = holder.rightRecording.findViewById(R.id.msg_show_sendtime);
            viewItemHolder.userNameText = holder.rightRecording.findViewById(R.id.msg_show_username);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendTimeText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.userNameText, null);
            viewItemHolder.avatar = holder.rightRecording.findViewById(R.id.msg_show_face);
            viewItemHolder.voiceIcon = holder.rightRecording.findViewById(R.id.iv_msg_voice);
            holder.rightRecording.setTag(viewItemHolder);
        }
        return viewItemHolder;
    }

    /**
     * Own voice layout: like the left one, plus the upload spinner and the progress text, which
     * getView hides for clips under a minute.
     */
    private ViewItemHolder getRightVoiceHolder(ViewsHolder holder) {
        ViewItemHolder viewItemHolder;
        if (holder.rightVoice != null) {
            viewItemHolder = (ViewItemHolder) holder.rightVoice.getTag();
        } else {
            holder.rightVoice = inflater.inflate(R.layout.msg_send_list_right_item_v, null);
            holder.rootLayout.addView(holder.rightVoice);

            viewItemHolder = new ViewItemHolder();
            viewItemHolder.historyTip = holder.rightVoice.findViewById(R.id.in_history_msg_tip);
            viewItemHolder.selectLayout = holder.rightVoice.findViewById(R.id.fl_select_content);

            viewItemHolder.selectIcon = holder.rightVoice.findViewById(R.id.iv_select_content);

            viewItemHolder.sendTimeText = holder.rightVoice.findViewById(R.id.msg_show_sendtime);
            viewItemHolder.userNameText = holder.rightVoice.findViewById(R.id.msg_show_username);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendTimeText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.userNameText, null);
            viewItemHolder.avatar = holder.rightVoice.findViewById(R.id.msg_show_face);
            viewItemHolder.uploadProgress = holder.rightVoice.findViewById(R.id.voice_upload_progress);
            viewItemHolder.progressText = holder.rightVoice.findViewById(R.id.tv_voice_progress);
            viewItemHolder.voiceLayout = holder.rightVoice.findViewById(R.id.rl_msg_show_voice);
            viewItemHolder.voiceLayout.setBackgroundResource(R.drawable.right);
            viewItemHolder.voiceTime = holder.rightVoice.findViewById(R.id.voice_time);
            BaseActivityUtils.fitFontSize(viewItemHolder.voiceTime, null);
            viewItemHolder.voiceUnplayed = holder.rightVoice.findViewById(R.id.iv_no_play_voice);
            TouchUtil.expandTouchArea(viewItemHolder.voiceUnplayed);
            viewItemHolder.voiceIcon = holder.rightVoice.findViewById(R.id.iv_msg_voice);
            viewItemHolder.voiceDownload = holder.rightVoice.findViewById(R.id.pb_voice_download);
            holder.rightVoice.setTag(viewItemHolder);
        }
        return viewItemHolder;
    }

    /**
     * Own course layout. Unlike the left one it has the failure icon and tip used by the course
     * binder.
     */
    private ViewItemHolder getRightCourseHolder(ViewsHolder holder) {
        ViewItemHolder viewItemHolder;
        if (holder.rightCourse != null) {
            viewItemHolder = (ViewItemHolder) holder.rightCourse.getTag();
        } else {
            holder.rightCourse = inflater.inflate(R.layout.msg_send_list_right_item_n_course, null);
            addFillWidthView(holder.rootLayout, holder.rightCourse);

            viewItemHolder = new ViewItemHolder();
            viewItemHolder.historyTip = holder.rightCourse.findViewById(R.id.in_history_msg_tip);
            viewItemHolder.selectLayout = holder.rightCourse.findViewById(R.id.fl_select_content);
            viewItemHolder.selectIcon = holder.rightCourse.findViewById(R.id.iv_select_content);
            viewItemHolder.cardContainer = holder.rightCourse.findViewById(R.id.rl_name_card_container);

            viewItemHolder.sendTimeText = holder.rightCourse.findViewById(R.id.msg_show_sendtime);
            viewItemHolder.userNameText = holder.rightCourse.findViewById(R.id.msg_show_username);
            viewItemHolder.avatar = holder.rightCourse.findViewById(R.id.msg_show_face);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendTimeText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.userNameText, null);

            viewItemHolder.icon = holder.rightCourse.findViewById(R.id.aiv_icon);
            viewItemHolder.topText = holder.rightCourse.findViewById(R.id.tv_top);
            viewItemHolder.middleText = holder.rightCourse.findViewById(R.id.tv_middle);
            viewItemHolder.bottomText = holder.rightCourse.findViewById(R.id.tv_bottom);
            viewItemHolder.typeName = holder.rightCourse.findViewById(R.id.tv_type_name);
            BaseActivityUtils.fitFontSize(viewItemHolder.topText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.middleText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.bottomText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.typeName, null);

            viewItemHolder.sendFail = holder.rightCourse.findViewById(R.id.iv_send_fail);
            viewItemHolder.sendFailTip = holder.rightCourse.findViewById(R.id.tv_send_fail_tip);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendFail, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendFailTip, null);
            holder.rightCourse.setTag(viewItemHolder);
        }
        return viewItemHolder;
    }

    /**
     * Own live layout, matching the own course layout's views.
     */
    private ViewItemHolder getRightLiveHolder(ViewsHolder holder) {
        ViewItemHolder viewItemHolder;
        if (holder.rightLive != null) {
            viewItemHolder = (ViewItemHolder) holder.rightLive.getTag();
        } else {
            holder.rightLive = inflater.inflate(R.layout.msg_send_list_right_item_n_live, null);
            addFillWidthView(holder.rootLayout, holder.rightLive);

            viewItemHolder = new ViewItemHolder();

            viewItemHolder.historyTip = holder.rightLive.findViewById(R.id.in_history_msg_tip);

            viewItemHolder.selectLayout = holder.rightLive.findViewById(R.id.fl_select_content);

            viewItemHolder.selectIcon = holder.rightLive.findViewById(R.id.iv_select_content);
            viewItemHolder.cardContainer = holder.rightLive.findViewById(R.id.rl_name_card_container);

            viewItemHolder.sendTimeText = holder.rightLive.findViewById(R.id.msg_show_sendtime);
            viewItemHolder.userNameText = holder.rightLive.findViewById(R.id.msg_show_username);
            viewItemHolder.avatar = holder.rightLive.findViewById(R.id.msg_show_face);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendTimeText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.userNameText, null);

            viewItemHolder.icon = holder.rightLive.findViewById(R.id.aiv_icon);
            viewItemHolder.topText = holder.rightLive.findViewById(R.id.tv_top);
            viewItemHolder.middleText = holder.rightLive.findViewById(R.id.tv_middle);
            viewItemHolder.bottomText = holder.rightLive.findViewById(R.id.tv_bottom);
            viewItemHolder.typeName = holder.rightLive.findViewById(R.id.tv_type_name);
            BaseActivityUtils.fitFontSize(viewItemHolder.topText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.middleText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.bottomText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.typeName, null);

            viewItemHolder.sendFail = holder.rightLive.findViewById(R.id.iv_send_fail);
            viewItemHolder.sendFailTip = holder.rightLive.findViewById(R.id.tv_send_fail_tip);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendFail, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendFailTip, null);
            holder.rightLive.setTag(viewItemHolder);
        }
        return viewItemHolder;
    }

    /**
     * Own card layout, with the same card views as the left card plus the failure icon and tip.
     */
    private ViewItemHolder getRightCardHolder(ViewsHolder holder) {
        ViewItemHolder viewItemHolder;
        if (holder.rightCard != null) {
            viewItemHolder = (ViewItemHolder) holder.rightCard.getTag();
        } else {
            holder.rightCard = inflater.inflate(R.layout.msg_send_list_right_item_n, null);
            holder.rootLayout.addView(holder.rightCard);

            viewItemHolder = new ViewItemHolder();
            viewItemHolder.historyTip = holder.rightCard.findViewById(R.id.in_history_msg_tip);
            viewItemHolder.selectLayout = holder.rightCard.findViewById(R.id.fl_select_content);

            viewItemHolder.selectIcon = holder.rightCard.findViewById(R.id.iv_select_content);

            viewItemHolder.sendTimeText = holder.rightCard.findViewById(R.id.msg_show_sendtime);
            viewItemHolder.userNameText = holder.rightCard.findViewById(R.id.msg_show_username);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendTimeText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.userNameText, null);
            viewItemHolder.avatar = holder.rightCard.findViewById(R.id.msg_show_face);

            viewItemHolder.cardTitle = holder.rightCard.findViewById(R.id.tv_name_card_title);
            viewItemHolder.personIcon = holder.rightCard.findViewById(R.id.aiv_person_icon);
            viewItemHolder.qunIcon = holder.rightCard.findViewById(R.id.aiv_qun_icon);
            viewItemHolder.cardName = holder.rightCard.findViewById(R.id.tv_user_name);
            viewItemHolder.cardName2 = holder.rightCard.findViewById(R.id.tv_user_name2);

            viewItemHolder.cardNameLayout = holder.rightCard.findViewById(R.id.ll_user_name);
            viewItemHolder.voteIcon0 = holder.rightCard.findViewById(R.id.iv_vote_icon0);
            viewItemHolder.voteIcon1 = holder.rightCard.findViewById(R.id.iv_vote_icon1);
            viewItemHolder.cardHeader = holder.rightCard.findViewById(R.id.ll_header);
            viewItemHolder.qunIconLayout = holder.rightCard.findViewById(R.id.fl_qun_icon);

            viewItemHolder.cardNameTitle = holder.rightCard.findViewById(R.id.tv_user_name_title);

            viewItemHolder.cardContainer = holder.rightCard.findViewById(R.id.rl_name_card_container);
            viewItemHolder.typeTag = holder.rightCard.findViewById(R.id.iv_top_weibo_type_tag);

            viewItemHolder.sendFail = holder.rightCard.findViewById(R.id.iv_send_fail);
            viewItemHolder.sendFailTip = holder.rightCard.findViewById(R.id.tv_send_fail_tip);

            BaseActivityUtils.fitFontSize(viewItemHolder.cardTitle, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.personIcon, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.qunIcon, null);

            BaseActivityUtils.fitFontSize(viewItemHolder.cardNameTitle, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.cardName2, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.cardName, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendFailTip, null);

            holder.rightCard.setTag(viewItemHolder);
        }
        return viewItemHolder;
    }

    /**
     * Own file layout with the right bubble and failure views. It has no progress views, so
     * pending files show no percentage.
     */
    private ViewItemHolder getRightFileHolder(ViewsHolder holder) {
        ViewItemHolder viewItemHolder;
        if (holder.rightFile != null) {
            viewItemHolder = (ViewItemHolder) holder.rightFile.getTag();
        } else {
            holder.rightFile = inflater.inflate(R.layout.msg_send_list_right_item_f, null);
            holder.rootLayout.addView(holder.rightFile);

            viewItemHolder = new ViewItemHolder();
            viewItemHolder.historyTip = holder.rightFile.findViewById(R.id.in_history_msg_tip);
            viewItemHolder.selectLayout = holder.rightFile.findViewById(R.id.fl_select_content);
            viewItemHolder.selectIcon = holder.rightFile.findViewById(R.id.iv_select_content);
            viewItemHolder.sendTimeText = holder.rightFile.findViewById(R.id.msg_show_sendtime);
            viewItemHolder.userNameText = holder.rightFile.findViewById(R.id.msg_show_username);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendTimeText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.userNameText, null);
            viewItemHolder.avatar = holder.rightFile.findViewById(R.id.msg_show_face);
            viewItemHolder.fileName = holder.rightFile.findViewById(R.id.tv_file_name);
            BaseActivityUtils.fitFontSize(viewItemHolder.fileName, null);
            viewItemHolder.fileLayout = holder.rightFile.findViewById(R.id.ll_msg_show_file);
            viewItemHolder.fileLayout.setBackgroundResource(R.drawable.right);
            BaseActivityUtils.fitFontSize(viewItemHolder.fileLayout.getChildAt(0), null);
            viewItemHolder.sendFail = holder.rightFile.findViewById(R.id.iv_send_fail);
            viewItemHolder.sendFailTip = holder.rightFile.findViewById(R.id.tv_send_fail_tip);
            holder.rightFile.setTag(viewItemHolder);
        }
        return viewItemHolder;
    }

    /**
     * Own picture layout. It carries both picture views, the upload spinner, progress text and
     * sending overlay used by getView's own-message block, and failure views with an enlarged
     * touch area.
     */
    private ViewItemHolder getRightPictureHolder(ViewsHolder holder) {
        ViewItemHolder viewItemHolder;
        if (holder.rightPicture != null) {
            viewItemHolder = (ViewItemHolder) holder.rightPicture.getTag();
        } else {
            if (Constants.useGifImage)
                holder.rightPicture = inflater.inflate(R.layout.msg_send_list_right_item_p_gifimg, null);
            else
                holder.rightPicture = inflater.inflate(R.layout.msg_send_list_right_item_p, null);
            holder.rootLayout.addView(holder.rightPicture);

            viewItemHolder = new ViewItemHolder();
            viewItemHolder.historyTip = holder.rightPicture.findViewById(R.id.in_history_msg_tip);
            viewItemHolder.selectLayout = holder.rightPicture.findViewById(R.id.fl_select_content);

            viewItemHolder.selectIcon = holder.rightPicture.findViewById(R.id.iv_select_content);

            viewItemHolder.sendTimeText = holder.rightPicture.findViewById(R.id.msg_show_sendtime);
            viewItemHolder.userNameText = holder.rightPicture.findViewById(R.id.msg_show_username);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendTimeText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.userNameText, null);
            viewItemHolder.avatar = holder.rightPicture.findViewById(R.id.msg_show_face);
            viewItemHolder.uploadProgress = holder.rightPicture.findViewById(R.id.msg_upload_progress);
            viewItemHolder.progressText = holder.rightPicture.findViewById(R.id.tv_msg_progress);
            viewItemHolder.sendingPicture = holder.rightPicture.findViewById(R.id.iv_sending_pic);
            viewItemHolder.photoContainer = holder.rightPicture.findViewById(R.id.rl_photo_image_container);
            viewItemHolder.foreground = holder.rightPicture.findViewById(R.id.v_foreground);
            viewItemHolder.photoContainer.setBackgroundResource(R.drawable.right);
            viewItemHolder.picture = holder.rightPicture.findViewById(R.id.msg_show_picture);
            viewItemHolder.picture2 = holder.rightPicture.findViewById(R.id.msg_show_picture2);
            viewItemHolder.sendFail = holder.rightPicture.findViewById(R.id.iv_send_fail);
            viewItemHolder.sendFailTip = holder.rightPicture.findViewById(R.id.tv_send_fail_tip);
            viewItemHolder.poiAddress = holder.rightPicture.findViewById(R.id.tv_poi_address);
            BaseActivityUtils.fitFontSize(viewItemHolder.poiAddress, null);
            TouchUtil.expandTouchArea(viewItemHolder.sendFail);
            holder.rightPicture.setTag(viewItemHolder);
        }
        return viewItemHolder;
    }

    /**
     * Own location layout, with the same progress, failure and two-picture views as the own
     * picture layout, but a location container instead of the photo container.
     */
    private ViewItemHolder getRightLocationHolder(ViewsHolder holder) {
        ViewItemHolder viewItemHolder;
        if (holder.rightLocation != null) {
            viewItemHolder = (ViewItemHolder) holder.rightLocation.getTag();
        } else {
            holder.rightLocation = inflater.inflate(R.layout.msg_send_list_right_item_n_location, null);
            holder.rootLayout.addView(holder.rightLocation);

            viewItemHolder = new ViewItemHolder();
            viewItemHolder.historyTip = holder.rightLocation.findViewById(R.id.in_history_msg_tip);
            viewItemHolder.selectLayout = holder.rightLocation.findViewById(R.id.fl_select_content);
            viewItemHolder.selectIcon = holder.rightLocation.findViewById(R.id.iv_select_content);
            viewItemHolder.sendTimeText = holder.rightLocation.findViewById(R.id.msg_show_sendtime);
            viewItemHolder.userNameText = holder.rightLocation.findViewById(R.id.msg_show_username);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendTimeText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.userNameText, null);
            viewItemHolder.avatar = holder.rightLocation.findViewById(R.id.msg_show_face);
            viewItemHolder.uploadProgress = holder.rightLocation.findViewById(R.id.msg_upload_progress);
            viewItemHolder.progressText = holder.rightLocation.findViewById(R.id.tv_msg_progress);
            viewItemHolder.sendingPicture = holder.rightLocation.findViewById(R.id.iv_sending_pic);
            viewItemHolder.sendFail = holder.rightLocation.findViewById(R.id.iv_send_fail);
            viewItemHolder.sendFailTip = holder.rightLocation.findViewById(R.id.tv_send_fail_tip);
            viewItemHolder.locationContainer = holder.rightLocation.findViewById(R.id.fl_photo_image_container);
            viewItemHolder.picture = holder.rightLocation.findViewById(R.id.msg_show_picture);
            viewItemHolder.picture2 = holder.rightLocation.findViewById(R.id.msg_show_picture2);
            viewItemHolder.poiAddress = holder.rightLocation.findViewById(R.id.tv_poi_address);
            BaseActivityUtils.fitFontSize(viewItemHolder.poiAddress, null);
            TouchUtil.expandTouchArea(viewItemHolder.sendFail);
            holder.rightLocation.setTag(viewItemHolder);
        }
        return viewItemHolder;
    }

    /**
     * Own report layout. It adds failure views to the left report's views; note it looks up its
     * container under a different id.
     */
    private ViewItemHolder getRightReportHolder(ViewsHolder holder) {
        ViewItemHolder viewItemHolder;
        if (holder.rightReport != null) {
            viewItemHolder = (ViewItemHolder) holder.rightReport.getTag();
        } else {
            holder.rightReport = inflater.inflate(R.layout.msg_send_list_right_item_report, null);
            holder.rootLayout.addView(holder.rightReport);

            viewItemHolder = new ViewItemHolder();

            viewItemHolder.historyTip = holder.rightReport.findViewById(R.id.in_history_msg_tip);

            viewItemHolder.selectLayout = holder.rightReport.findViewById(R.id.fl_select_content);

            viewItemHolder.selectIcon = holder.rightReport.findViewById(R.id.iv_select_content);

            viewItemHolder.sendTimeText = holder.rightReport.findViewById(R.id.msg_show_sendtime);
            viewItemHolder.userNameText = holder.rightReport.findViewById(R.id.msg_show_username);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendTimeText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.userNameText, null);
            viewItemHolder.avatar = holder.rightReport.findViewById(R.id.msg_show_face);

            viewItemHolder.qunIcon = holder.rightReport.findViewById(R.id.aiv_qun_icon_l);

            viewItemHolder.reportUserName = holder.rightReport.findViewById(R.id.tv_user_name);
            viewItemHolder.examTitle = holder.rightReport.findViewById(R.id.tv_exam_title);
            viewItemHolder.examType = holder.rightReport.findViewById(R.id.tv_exam_type);
            BaseActivityUtils.fitFontSize(viewItemHolder.reportUserName, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.examTitle, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.examType, null);

            viewItemHolder.examTime = holder.rightReport.findViewById(R.id.tv_exam_time);

            viewItemHolder.scoreContainer = holder.rightReport.findViewById(R.id.ll_score_container);

            viewItemHolder.reportContainer = holder.rightReport.findViewById(R.id.rl_msg_show_exam_report_container);

            viewItemHolder.sendFail = holder.rightReport.findViewById(R.id.iv_send_fail);
            viewItemHolder.sendFailTip = holder.rightReport.findViewById(R.id.tv_send_fail_tip);
            holder.rightReport.setTag(viewItemHolder);
        }
        return viewItemHolder;
    }

    /**
     * Own text layout: upload spinner and failure views but no progress text, so only the spinner
     * follows the pending state.
     */
    private ViewItemHolder getRightTextHolder(ViewsHolder holder) {
        ViewItemHolder viewItemHolder;
        if (holder.rightText != null) {
            viewItemHolder = (ViewItemHolder) holder.rightText.getTag();
        } else {
            holder.rightText = inflater.inflate(R.layout.msg_send_list_right_item, null);
            holder.rootLayout.addView(holder.rightText);

            viewItemHolder = new ViewItemHolder();
            viewItemHolder.historyTip = holder.rightText.findViewById(R.id.in_history_msg_tip);
            viewItemHolder.selectLayout = holder.rightText.findViewById(R.id.fl_select_content);
            viewItemHolder.selectIcon = holder.rightText.findViewById(R.id.iv_select_content);
            viewItemHolder.sendTimeText = holder.rightText.findViewById(R.id.msg_show_sendtime);
            viewItemHolder.userNameText = holder.rightText.findViewById(R.id.msg_show_username);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendTimeText, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.userNameText, null);
            viewItemHolder.avatar = holder.rightText.findViewById(R.id.msg_show_face);
            viewItemHolder.uploadProgress = holder.rightText.findViewById(R.id.msg_upload_progress);
            viewItemHolder.contentText = holder.rightText.findViewById(R.id.msg_show_text);
            viewItemHolder.contentText.setBackgroundResource(R.drawable.right);
            viewItemHolder.sendFail = holder.rightText.findViewById(R.id.iv_send_fail);
            viewItemHolder.sendFailTip = holder.rightText.findViewById(R.id.tv_send_fail_tip);
            BaseActivityUtils.fitFontSize(viewItemHolder.sendFailTip, null);
            BaseActivityUtils.fitFontSize(viewItemHolder.contentText, null);
            TouchUtil.expandTouchArea(viewItemHolder.sendFail);
            holder.rightText.setTag(viewItemHolder);
        }
        return viewItemHolder;
    }

    /**
     * Sets the picture's layout size from a "WxH" string, using half the shorter screen side as
     * the box. Decimal parts are truncated. A part that is no number, or a missing or one-part
     * size, gives a square box.
     */
    private void setPictureSize(ChatData msg, ViewGroup.LayoutParams lp) {
        String bmp_size = msg.getPicWxh();
        if (bmp_size == null) {
            bmp_size = "";
        }

        // Splits on a lowercase x first and tries an uppercase X when that gives a single part.
        // "800X600" becomes 800 and 600; an empty string gives one part and the square box.
        String bmp_size_[] = bmp_size.split("x");
        if (bmp_size_.length <= 1) {
            bmp_size_ = bmp_size.split("X");
        }

        int c_w = ScreenUtils.getScreenWidth(context);
        int c_h = ScreenUtils.getScreenHeight(context);

        // With a 1080 by 1920 screen, the shorter side is 1080, so the box side is 540.
        c_w = c_w > c_h ? c_h : c_w;
        c_w /= 2;


        if (bmp_size_.length == 2) {
            int bmp_w = 0;
            int bmp_h = 0;
            try {
                bmp_w = (int) Float.parseFloat(bmp_size_[0]);
                bmp_h = (int) Float.parseFloat(bmp_size_[1]);
            } catch (NumberFormatException e) {
                // a part that is no number gives the square box
            }
            if (bmp_h > 0 && bmp_w > 0) {
                // Pictures taller than 9:5, height over 1.8 times width, get a fixed narrow box:
                // 10/18 of the side wide and the full side high. For example 800x1600 in a 540 box
                // gives 300 by 540.
                if (bmp_h * 5 > bmp_w * 9) {
                    lp.width = (int) (c_w * (10 / 18f));
                    lp.height = c_w;
                } else {
                    // Otherwise the width is the full side and the height follows the aspect
                    // ratio. If the height overflows, it is capped and the width scaled down
                    // instead. For example 1600x900 gives 540 by 303, while 600x800 first gives
                    // height 720, then 405 by 540.
                    lp.width = c_w;
                    lp.height = (int) ((float) c_w / bmp_w * bmp_h);
                    if (lp.height > c_w) {
                        lp.width = (int) ((float) c_w / bmp_h * bmp_w);
                        lp.height = c_w;
                    }
                }
            } else {
                lp.width = c_w;
                lp.height = c_w;
            }
        } else {
            lp.width = c_w;
            lp.height = c_w;
        }
    }

    /**
     * Makes exactly one message layout of the row visible, or none when given null, in which case
     * the system area shows. Layouts not yet inflated are skipped. Hidden picture and card layouts
     * have their images replaced with a gray color, so a later reuse does not briefly show another
     * message's image.
     */
    private void showItemView(ViewsHolder holder, View visableView) {
        // The row's own time line is hidden whenever a bubble shows, since every bubble layout has
        // its own time header. With null its visibility is left to bindSystemMessage.
        if (null != visableView)
            holder.timeView.setVisibility(View.GONE);

        holder.systemLayout.setVisibility(visableView == null ? View.VISIBLE : View.GONE);

        if (holder.leftText != null) {
            if (visableView == holder.leftText)
                holder.leftText.setVisibility(View.VISIBLE);
            else holder.leftText.setVisibility(View.GONE);
        }
        if (holder.leftLocation != null) {
            holder.leftLocation.setVisibility(visableView == holder.leftLocation ? View.VISIBLE : View.GONE);
        }
        if (holder.leftPicture != null) {
            holder.leftPicture.setVisibility(visableView == holder.leftPicture ? View.VISIBLE : View.GONE);
            if (visableView != holder.leftPicture) {
                ViewItemHolder vih = (ViewItemHolder) holder.leftPicture.getTag();
                if (vih != null && vih.picture != null)
                    vih.picture.setImageResource(R.color.gray_d0d0d0);
                if (vih != null && vih.picture2 != null)
                    vih.picture2.setImageResource(R.color.gray_d0d0d0);
            }
        }
        if (holder.leftVoice != null) {
            holder.leftVoice.setVisibility(visableView == holder.leftVoice ? View.VISIBLE : View.GONE);
        }
        if (holder.leftFile != null) {
            holder.leftFile.setVisibility(visableView == holder.leftFile ? View.VISIBLE : View.GONE);
        }
        if (holder.leftCard != null) {
            holder.leftCard.setVisibility(visableView == holder.leftCard ? View.VISIBLE : View.GONE);
            if (visableView != holder.leftCard) {
                ViewItemHolder vih = (ViewItemHolder) holder.leftCard.getTag();
                if (vih != null && vih.personIcon != null)
                    vih.personIcon.setImageResource(R.color.gray_d0d0d0);
                if (vih != null && vih.qunIcon != null)
                    vih.qunIcon.setImageResource(R.color.gray_d0d0d0);
            }
        }
        if (holder.leftLive != null) {
            holder.leftLive.setVisibility(visableView == holder.leftLive ? View.VISIBLE : View.GONE);
        }
        if (holder.leftCourse != null) {
            holder.leftCourse.setVisibility(visableView == holder.leftCourse ? View.VISIBLE : View.GONE);
        }
        if (holder.rightText != null) {
            if (visableView == holder.rightText)
                holder.rightText.setVisibility(View.VISIBLE);
            else holder.rightText.setVisibility(View.GONE);
        }
        if (holder.rightLocation != null) {
            holder.rightLocation.setVisibility(visableView == holder.rightLocation ? View.VISIBLE : View.GONE);
        }
        if (holder.rightPicture != null) {
            holder.rightPicture.setVisibility(visableView == holder.rightPicture ? View.VISIBLE : View.GONE);
            if (visableView != holder.rightPicture) {
                ViewItemHolder vih = (ViewItemHolder) holder.rightPicture.getTag();
                if (vih != null && vih.picture != null)
                    vih.picture.setImageResource(R.color.gray_d0d0d0);
                if (vih != null && vih.picture2 != null)
                    vih.picture2.setImageResource(R.color.gray_d0d0d0);
            }
        }
        if (holder.rightVoice != null) {
            holder.rightVoice.setVisibility(visableView == holder.rightVoice ? View.VISIBLE : View.GONE);
        }
        if (holder.rightFile != null) {
            holder.rightFile.setVisibility(visableView == holder.rightFile ? View.VISIBLE : View.GONE);
        }
        if (holder.rightCard != null) {
            holder.rightCard.setVisibility(visableView == holder.rightCard ? View.VISIBLE : View.GONE);
            if (visableView != holder.rightCard) {
                ViewItemHolder vih = (ViewItemHolder) holder.rightCard.getTag();
                if (vih != null && vih.personIcon != null)
                    vih.personIcon.setImageResource(R.color.gray_d0d0d0);
                if (vih != null && vih.qunIcon != null)
                    vih.qunIcon.setImageResource(R.color.gray_d0d0d0);
            }
        }
        if (holder.rightCourse != null) {
            holder.rightCourse.setVisibility(visableView == holder.rightCourse ? View.VISIBLE : View.GONE);
        }
        if (null != holder.rightLive) {
            holder.rightLive.setVisibility(visableView == holder.rightLive ? View.VISIBLE : View.GONE);
        }
        if (null != holder.leftReport) {
            holder.leftReport.setVisibility(visableView == holder.leftReport ? View.VISIBLE : View.GONE);
        }
        if (null != holder.rightReport) {
            holder.rightReport.setVisibility(visableView == holder.rightReport ? View.VISIBLE : View.GONE);
        }
        // A recording layout that is hidden while on screen has its animation and playing tag
        // cleared, so the next type-6 row starts the animation again.
        if (null != holder.rightRecording) {
            //隐藏时停止录音动画
            if (visableView != holder.rightRecording && holder.rightRecording.isShown()) {
                ViewItemHolder vih = (ViewItemHolder) holder.rightRecording.getTag();
                vih.voiceIcon.setAnimation(null);
                vih.voiceIcon.setTag(null);
            }
            holder.rightRecording.setVisibility(visableView == holder.rightRecording ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Keeps the row's children from taking focus and draws the select icon checked or unchecked
     * from data.selected. The select icon, and the select frame where the layout has one, is
     * always made visible.
     */
    private void setSelectedBackground(View convertView, ViewItemHolder holder, ChatData data) {
        if (convertView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) convertView;
            viewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        if (data.selected) { // 当前的消息被选中
            holder.selectIcon.setBackgroundResource(R.drawable.icon_chat_msg_sel);
        } else {
            holder.selectIcon.setBackgroundResource(R.drawable.icon_chat_msg_nor);
        }
        if (holder.selectLayout != null) {
            holder.selectLayout.setVisibility(View.VISIBLE);
        }
        holder.selectIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 给view标记
     */
    private void setClickTag(View view, int position) {
        // The listener can recognize a tagged child by "child_view" under R.id.decode and read its
        // row position as an Integer under R.id.decode_succeeded. The listener in the field at
        // call time is attached; a null field removes any earlier listener.
        view.setTag(R.id.decode, "child_view");
        view.setTag(R.id.decode_succeeded, position);
        view.setOnClickListener(onClickListener);
    }

    /**
     * Sets which name views a card shows. Only type 8 shows the name title and second name, and
     * keeps the second vote icon's space. Every type shows the first name and hides the first vote
     * icon. For vote posts, the JSON options step afterwards turns icons back on where an option
     * exists.
     */
    private void setUserNameVisibility(ViewItemHolder item, int type) {
        int voteIconVisibility;
        int titleVisibility;
        int name2Visibility;
        switch (type) {
            case 8: //投票帖
                voteIconVisibility = View.INVISIBLE;
                titleVisibility = View.VISIBLE;
                name2Visibility = View.VISIBLE;
                break;
            default:
                voteIconVisibility = View.GONE;
                titleVisibility = View.GONE;
                name2Visibility = View.GONE;
                break;
        }

        item.cardNameTitle.setVisibility(titleVisibility);
        item.cardName.setVisibility(View.VISIBLE);
        item.cardName2.setVisibility(name2Visibility);
        item.voteIcon0.setVisibility(View.GONE);
        item.voteIcon1.setVisibility(voteIconVisibility);
    }

    /**
     * Hides a visible type tag and restores top-left gravity if it was centered, so a subtype
     * without a tag does not inherit one from a recycled card. A tag that is already hidden is
     * left as it is, gravity included.
     */
    private void resetTagIcon(ViewItemHolder item) {
        if (item.typeTag.getVisibility() == View.VISIBLE) {
            item.typeTag.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) item.typeTag.getLayoutParams();
            if (params.gravity == Gravity.CENTER) {
                params.gravity = Gravity.LEFT | Gravity.TOP;
                item.typeTag.setLayoutParams(params);
            }
        }
    }

    /**
     * Vote posts (8) start with both option texts empty. Any other subtype puts the raw title into
     * the first name.
     */
    private void bindVoteTitles(ViewItemHolder item, String s, int type) {
        switch (type) {
            case 8:
                item.cardName.setText("");
                item.cardName2.setText("");
                item.voteIcon0.setVisibility(View.INVISIBLE);
                item.voteIcon0.setVisibility(View.INVISIBLE);
                break;
            default:
                item.cardName.setText(s);
                break;
        }
    }

    /**
     * References to the views of one message layout. Each getter fills only the fields its layout
     * has and leaves the rest null, which is why the binders check fields such as contentText or
     * sendFail before using them.
     */
    public final class ViewItemHolder {
        /**
         * Hidden by getView on every bound bubble row.
         */
        View historyTip;
        /**
         * Looked up only by right layouts, and made visible by setSelectedBackground when present.
         */
        View selectLayout;
        ImageView selectIcon; // 选中按钮
        TextView sendTimeText;
        TextView contentText;
        TextView userNameText;
        AsyncImageView avatar;// 头像
        ProgressBar uploadProgress;
        TextView progressText;// 上传进度
        /**
         * Overlay shown only while an own message is pending, sized to a square of half the screen
         * width unless the message is a location.
         */
        ImageView sendingPicture;
        RelativeLayout photoContainer;
        View foreground; // 阴影层
        FrameLayout locationContainer;
        /**
         * Holds the image once sent, and for every message from other senders.
         */
        AsyncImageView picture;
        /**
         * Takes the place of picture while an own message is pending (state 0).
         */
        AsyncImageView picture2;
        ImageView sendFail; // 发消息失败
        TextView sendFailTip;
        TextView poiAddress;
        /**
         * Its width is set from the clip duration by the voice binder.
         */
        RelativeLayout voiceLayout;
        TextView voiceTime;//语音时间长度
        ImageView voiceUnplayed;
        ImageView voiceIcon;
        ProgressBar voiceDownload;//录音等待下载的progressbar
        TextView fileName;// 文件名
        LinearLayout fileLayout;
        /**
         * Placed in a FrameLayout. The card binder switches its gravity between centered and
         * top-left and resetTagIcon hides it.
         */
        ImageView typeTag;

        RelativeLayout cardContainer;
        TextView cardTitle;
        AsyncImageView personIcon;
        /**
         * Shows the group icon on group cards and the subtype image on post cards.
         */
        AsyncImageView qunIcon;
        TextView cardName;
        TextView cardName2;
        TextView cardNameTitle;
        LinearLayout cardNameLayout;
        ImageView voteIcon0; // 显示投票的图标
        ImageView voteIcon1; // 显示投票的图标
        LinearLayout cardHeader;
        FrameLayout qunIconLayout;

        ViewGroup reportContainer;
        TextView examTime; // 考试时间
        TextView examTitle; // 考试标题
        TextView examType;
        TextView reportUserName;
        LinearLayout scoreContainer;

        TextView topText;
        TextView middleText;
        TextView bottomText;
        TextView typeName;
        AsyncImageView icon;
    }

    /**
     * Outer row state: the system line views, the root that message layouts are added to, one
     * layout per message kind and side (null until first needed), and the row's recall time.
     */
    public final class ViewsHolder {
        TextView timeView; // 时间
        TextView systemText;
        LinearLayout systemLayout;
        RelativeLayout rootLayout;

        View leftText;
        View leftPicture;
        View leftLocation;
        View leftVoice;
        View leftFile;
        View leftCard;
        View leftLive;
        View leftCourse;
        View leftReport;
        View rightText;
        View rightPicture;
        View rightLocation;
        View rightVoice;
        View rightFile;
        View rightCard;
        View rightCourse;
        View rightLive;
        View rightReport;
        View rightRecording;
        /**
         * Send time of a bubble row whose commit state is 1, or of a system row; 0 for every other
         * bubble row.
         */
        long recallTime;
        /**
         * Copy of the adapter's showUserName taken at the last bind.
         */
        boolean userNameShown;
    }
}
