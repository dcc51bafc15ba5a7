/*
 * Renders each row of a chat message list from a database cursor, choosing for every message a
 * left child layout (others' messages), a right one (the current user's), or a centered system
 * line. newView gives each row an empty root layout plus a time line and a system text; the holder
 * getters inflate a per-kind child into that root the first time it is needed, cache its view
 * lookups in a ViewItemHolder tag, and showOnly then leaves exactly that child visible, so a
 * recycled row can carry many hidden children. bindView parses the cursor into ChatData and may
 * stop early when isUnchanged finds the row already showing the same committed message. Otherwise
 * it sets the shared parts (sender name, spacing, time, upload progress), calls one bind method
 * per message type, then binds the avatar and the multi-select state. All shared state lives in
 * the AdapterEntity fetched from the data source on each call, and most methods return early when
 * that data is null.
 */
package com.drarotix.qun.activity.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.composechat.model.IChatFragmentDataSource;
import com.drarotix.qun.activity.chat.composechat.recyclermode.AdapterEntity;
import com.drarotix.qun.activity.chat.composechat.recyclermode.ChatLongMenuUtils;
import com.drarotix.qun.activity.chat.control.MultiShareMsgMgr;
import com.drarotix.qun.activity.chat.fragment.AdapterInteractionWithFragment;
import com.drarotix.qun.activity.chat.listener.OnClickCardCourseLsn;
import com.drarotix.qun.activity.chat.listener.OnVoicPlayClickLsn;
import com.drarotix.qun.activity.chat.model.BaseChatEntityData;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.activity.chat.model.chatdata.ChatSystemData;
import com.drarotix.qun.activity.chat.model.chatdata.ChatSystemShareRemarkContent;
import com.drarotix.qun.activity.chat.model.chatdata.chatinfo.cardinfo.BaseCardInfo;
import com.drarotix.qun.activity.chat.model.chatdata.chatinfo.cardinfo.RecommendAnswerInfo;
import com.drarotix.qun.activity.chat.model.chatdata.chatinfo.cardinfo.RecommendQuestionInfo;
import com.drarotix.qun.activity.chat.utils.ChatAdapterUtils;
import com.drarotix.qun.activity.chat.utils.ItemMiddleInnerViewUtil;
import com.drarotix.qun.adapter.base.XnwCursorAdapter;
import com.drarotix.qun.cache.CacheAudio;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.controller.ExamReportMgr;
import com.drarotix.qun.controller.GifEmotionManager;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.gif.gifemo.GifTextView;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DevMountUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cursor-backed adapter whose row count comes from the send manager's last position rather than
 * the cursor size. Child layouts are inflated with a null parent and then attached by addItemView
 * with explicit layout params.
 */
@SuppressLint("InflateParams")
public final class ChatAdapter extends XnwCursorAdapter {

    /**
     * Supplies the per-chat BaseChatEntityData and its AdapterEntity. Every method fetches them
     * again through this source instead of keeping a copy, and most skip their work when the
     * result is null.
     */
    private final IChatFragmentDataSource dataSource;

    /**
     * Besides storing the data source, the constructor installs the scroll listener that keeps the
     * entity's scrolling, header, anchor and progress-view state in step with the list.
     */
    public ChatAdapter(Cursor cursor, ListView listView, final IChatFragmentDataSource dataSource) {
        super(listView.getContext(), cursor, true);

        this.dataSource = dataSource;

        // A ListView keeps a single scroll listener, so this replaces any listener set on the list
        // before.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Without entity data there is no AdapterEntity to update, so scroll callbacks are
                // ignored until data is available.
                BaseChatEntityData data = dataSource.getChatEntityData();
                if (null == data) {
                    return;
                }

                AdapterEntity entity = data.adapterEntity;

                // The first visible position is stored only while a finger drags the list, under
                // the entity's header-width field. A fling leaves the value from the last drag in
                // place.
                if (entity.isScrolling()) {
                    if (firstVisibleItem != entity.getHeaderWidth()) {
                        entity.setHeaderWidth(firstVisibleItem);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                BaseChatEntityData data = dataSource.getChatEntityData();
                if (null == data) {
                    return;
                }

                AdapterEntity entity = data.adapterEntity;

                // Only a finger drag counts as scrolling; a fling does not. bindImageMessage
                // passes the negation of this flag to loadWithSize, so the value differs between
                // dragging and flinging.
                entity.setScrolling(scrollState == SCROLL_STATE_TOUCH_SCROLL);

                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // 停止滚动
                        GifEmotionManager.getInstance().setEnabled(false);
                        // On reaching idle, the emotion manager is switched off here; both moving
                        // states below switch it on again. The first visible position read now
                        // feeds the scroll-to-bottom check and the anchor update.
                        int firstVisiblePosition = view.getFirstVisiblePosition();

                        AdapterInteractionWithFragment itrFrg = entity.getFragmentInteraction();
                        // Message 173 goes to the common handler only when the fragment asks for a
                        // bottom scroll and the count is at least the first visible position. With
                        // a count of 40 and first visible 12 the message is sent; with a count of
                        // 10 and first visible 12 it is not.
                        if (itrFrg != null && itrFrg.needsScrollToBottom() && ChatAdapter.this.getCount() >= firstVisiblePosition) {
                            AdapterEntity.ICommonData commonData = entity.getCommonData();
                            if (commonData != null) {
                                Handler handler = commonData.getHandler();
                                if (handler != null) {
                                    handler.sendEmptyMessage(173);
                                }
                            }
                        }

                        // Stores the visible range together with the current count in the entity,
                        // for example 12..25 of 40. This runs on every idle, whether or not a
                        // bottom scroll was requested.
                        entity.updateAnchor(firstVisiblePosition, view.getLastVisiblePosition(), getCount());

                        // The action listener is optional and null-checked. It is called after the
                        // anchor is up to date.
                        if (entity.getActionListener() != null) {
                            OnChatAdapterActionListener lsn = entity.getActionListener();
                            lsn.onScrollIdle();
                        }

                        // Every drag or fling raises showHeader, so each scroll that comes to rest
                        // clears it once and broadcasts ACTION_NEWER_MSG with newer_int 1. The
                        // refreshing flag is cleared only when the entity's selected-id set is
                        // empty; bindView adds the local ids of images that are still sending to
                        // that set.
                        if (entity.isShowHeader()) {
                            entity.setShowHeader(false);
                            if (entity.getSelectedIds().size() == 0) {
                                entity.setRefreshing(false);
                            }

                            Intent intent = new Intent(Constants.ACTION_NEWER_MSG);
                            intent.putExtra("newer_int", 1);
                            Context context = view.getContext();
                            if (context != null) {
                                context.sendBroadcast(intent);
                            }
                        }

                        // 清除已上传完成或无效的进度控件
                        if (entity.getEntityById().size() > 0) {
                            // Prunes the map from local id to progress text view that bindView
                            // fills. An entry stays only while its local id is positive and its
                            // progress is in 0..99; finished (100), unknown (negative) and
                            // non-positive ids are dropped. removeAt shifts later entries down, so
                            // i is stepped back to revisit the same index: removing index 2 of 5
                            // moves the old index 3 to 2.
                            for (int i = 0; i < entity.getEntityById().size(); ++i) {
                                long localId = entity.getEntityById().keyAt(i);
                                // Progress here is looked up by the data's mode and numeric chat
                                // id. bindView looks it up by chatType instead.
                                int progress = ChatMgr.getUploadProgress(data.mode, data.numericChatId, localId);
                                if (localId > 0 && progress < 100 && progress >= 0) {
                                    continue;
                                }

                                entity.getEntityById().removeAt(i);
                                i--;
                            }
                        }
                        break;
                    // Dragging and flinging both switch the emotion manager on and raise
                    // showHeader for the next idle.
                    case SCROLL_STATE_TOUCH_SCROLL:
                    case SCROLL_STATE_FLING:
                        // 正在滚动
                        GifEmotionManager.getInstance().setEnabled(true);
                        entity.setShowHeader(true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Host callback. It is called once each time the list settles into the idle scroll state,
     * after the anchor update.
     */
    public interface OnChatAdapterActionListener {

        void onScrollIdle();
    }

    /**
     * The left-side holder getters share one pattern. On the first call for a row they inflate the
     * child, attach it to the row root, fill the caller's fresh holder with its views and tag the
     * child with that holder. Later calls ignore the passed holder and return the tagged one, so
     * view lookups happen once per row per kind.
     */
    private ViewItemHolder getLeftFileHolder(ViewsHolder viewsHolder, Context context, ViewItemHolder holder) {
        // The returned entity data is discarded here; the getter depends only on the row and the
        // context.
        dataSource.getChatEntityData();

        if (viewsHolder.leftFileView == null) {
            viewsHolder.leftFileView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_left_item_f, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.leftFileView);
            holder.historyTip = viewsHolder.leftFileView.findViewById(R.id.in_history_msg_tip);
            holder.selectIcon = viewsHolder.leftFileView.findViewById(R.id.iv_select_content);
            holder.sendTime = viewsHolder.leftFileView.findViewById(R.id.msg_show_sendtime);
            holder.userName = (TextView) viewsHolder.leftFileView.findViewById(R.id.msg_show_username);
            BaseActivityUtils.adjustFontSize(holder.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder.userName, null);
            holder.face = viewsHolder.leftFileView.findViewById(R.id.msg_show_face);
            holder.space = viewsHolder.leftFileView.findViewById(R.id.v_space);

            holder.fileName = viewsHolder.leftFileView.findViewById(R.id.tv_file_name);
            BaseActivityUtils.adjustFontSize(holder.fileName, null);

            holder.fileLayout = viewsHolder.leftFileView.findViewById(R.id.ll_msg_show_file);
            // The file layout's first child is font-adjusted as well, so the layout needs at least
            // one child.
            BaseActivityUtils.adjustFontSize(holder.fileLayout.getChildAt(0), null);

            // The holder is tied to this child view, not to the row. The row itself carries the
            // ViewsHolder tag from newView.
            viewsHolder.leftFileView.setTag(holder);
        } else {
            holder = (ViewItemHolder) viewsHolder.leftFileView.getTag();
        }
        return holder;
    }

    /**
     * Fills a type-17 card: course name on top, the teacher name formatted into the zjls_str
     * template in the middle (the line is hidden when the name is blank), and the cover as icon.
     * With null extras the texts and icon are not touched, but the click wiring below still runs.
     */
    private void bindCourseCard(final ChatData data, final int position, ViewItemHolder holder) {
        HashMap cardInfo;
        if (data.type == 17) {
            cardInfo = data.extras;
            if (cardInfo != null) {
                holder.topText.setText((CharSequence) cardInfo.get("course_name"));
                // Extras values are cast directly to String, so each of these keys must hold a
                // string or null.
                String teacher = (String) data.extras.get("teacher_name");
                if (T.isNotEmpty(teacher)) {
                    String title = holder.topText.getContext().getString(R.string.zjls_str);
                    holder.middleText.setVisibility(View.VISIBLE);
                    holder.middleText.setText(String.format(Locale.getDefault(), title, teacher));
                } else {
                    holder.middleText.setVisibility(View.GONE);
                }
                holder.cardIcon.setPicture((String) data.extras.get("cover"));
            }
        }

        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }

        // Every clickable part of the card carries the message under R.id.decode and shares the
        // course-card listener. The listener therefore receives the same ChatData wherever the
        // card is tapped.
        AdapterEntity a = dataChatEntity.adapterEntity;
        OnClickCardCourseLsn clickCourseCardLsn = a.getCardCourseListener();
        holder.cardContainer.setTag(R.id.decode, data);
        holder.cardContainer.setOnClickListener(clickCourseCardLsn);

        // Parts that a layout does not contain stay null in the holder and are skipped.
        if (null != holder.nameCard) {
            holder.nameCard.setTag(R.id.decode, data);
            holder.nameCard.setOnClickListener(clickCourseCardLsn);
        }

        if (null != holder.qunIconFrame) {
            holder.qunIconFrame.setTag(R.id.decode, data);
            holder.qunIconFrame.setOnClickListener(clickCourseCardLsn);
        }

        if (null != holder.userNameLayout) {
            holder.userNameLayout.setTag(R.id.decode, data);
            holder.userNameLayout.setOnClickListener(clickCourseCardLsn);
        }

        if (null != holder.cardBottom) {
            holder.cardBottom.setTag(R.id.decode, data);
            holder.cardBottom.setOnClickListener(clickCourseCardLsn);
        }

        // The long-press menu is bound to the card container only, using this row's cursor
        // position.
        dataSource.getLongMenuUtils().bindLongClick(holder.cardContainer, data, position);

        // The failure icon and tip are refreshed last. No left getter sets sendFail, so for
        // others' messages this returns at once.
        bindSendFailState(data, holder);
    }

    /**
     * Type 14 is laid out as a course (name, teacher line, class name, cover). Type 15 is laid out
     * as an activity (name, duration, address, poster), with the middle line always shown. Any
     * other type goes straight to the click wiring.
     */
    private void bindCourseOrActivityCard(final ChatData data, final int position, ViewItemHolder holder) {
        int type = data.type;
        if (type == 14) {
            HashMap cardInfo = data.extras;
            if (cardInfo != null) {
                holder.topText.setText((CharSequence) cardInfo.get("course_name"));
                String teacher = (String) data.extras.get("teacher_name");
                if (T.isNotEmpty(teacher)) {
                    String title = holder.middleText.getContext().getString(R.string.str_title_teacher);
                    holder.middleText.setVisibility(View.VISIBLE);
                    // The title resource and the teacher name are joined with nothing between
                    // them, so any separator must be part of the resource text.
                    holder.middleText.setText(String.format(Locale.getDefault(), "%s%s", title, teacher));
                } else {
                    holder.middleText.setVisibility(View.GONE);
                }
                holder.bottomText.setText((CharSequence) data.extras.get("class_name"));
                holder.cardIcon.setPicture((String) data.extras.get("cover"));
            }
        } else if (type == 15) {
            HashMap cardInfo = data.extras;
            if (cardInfo != null) {
                holder.topText.setText((CharSequence) cardInfo.get("name"));
                // An activity forces the middle line visible, because a course bound earlier on
                // this reused holder may have hidden it.
                holder.middleText.setVisibility(View.VISIBLE);
                holder.middleText.setText((CharSequence) data.extras.get("duration"));
                holder.bottomText.setText((CharSequence) data.extras.get("address"));
                holder.cardIcon.setPicture((String) data.extras.get("poster"));
            }
        }

        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }

        OnClickCardCourseLsn clickCourseCardLsn = dataChatEntity.adapterEntity.getCardCourseListener();
        holder.cardContainer.setTag(R.id.decode, data);
        holder.cardContainer.setOnClickListener(clickCourseCardLsn);

        if (null != holder.nameCard) {
            holder.nameCard.setTag(R.id.decode, data);
            holder.nameCard.setOnClickListener(clickCourseCardLsn);
        }

        if (null != holder.qunIconFrame) {
            holder.qunIconFrame.setTag(R.id.decode, data);
            holder.qunIconFrame.setOnClickListener(clickCourseCardLsn);
        }

        if (null != holder.userNameLayout) {
            holder.userNameLayout.setTag(R.id.decode, data);
            holder.userNameLayout.setOnClickListener(clickCourseCardLsn);
        }

        if (null != holder.cardBottom) {
            holder.cardBottom.setTag(R.id.decode, data);
            holder.cardBottom.setOnClickListener(clickCourseCardLsn);
        }

        dataSource.getLongMenuUtils().bindLongClick(holder.cardContainer, data, position);

        bindSendFailState(data, holder);
    }

    /**
     * Shows the invite icon from extras key "4" and the middle text from key "5". The top and
     * bottom lines are not set here.
     */
    private void bindInviteCard(final ChatData data, final int position, ViewItemHolder holder) {
        HashMap cardInfo = data.extras;
        if (cardInfo != null) {
            holder.cardIcon.setPicture((String) cardInfo.get("4"));
            holder.middleText.setText((CharSequence) data.extras.get("5"));
        }

        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }

        OnClickCardCourseLsn clickCourseCardLsn = dataChatEntity.adapterEntity.getCardCourseListener();
        holder.cardContainer.setTag(R.id.decode, data);
        holder.cardContainer.setOnClickListener(clickCourseCardLsn);

        if (null != holder.nameCard) {
            holder.nameCard.setTag(R.id.decode, data);
            holder.nameCard.setOnClickListener(clickCourseCardLsn);
        }

        if (null != holder.qunIconFrame) {
            holder.qunIconFrame.setTag(R.id.decode, data);
            holder.qunIconFrame.setOnClickListener(clickCourseCardLsn);
        }

        if (null != holder.userNameLayout) {
            holder.userNameLayout.setTag(R.id.decode, data);
            holder.userNameLayout.setOnClickListener(clickCourseCardLsn);
        }

        if (null != holder.cardBottom) {
            holder.cardBottom.setTag(R.id.decode, data);
            holder.cardBottom.setOnClickListener(clickCourseCardLsn);
        }

        dataSource.getLongMenuUtils().bindLongClick(holder.cardContainer, data, position);

        bindSendFailState(data, holder);
    }

    /**
     * 发送失败时显示失败图标和错误提示
     */
    private void bindSendFailState(ChatData data, ViewItemHolder holder) {
        if (null == holder.sendFail) {
            return;
        }

        // The tip's parent is toggled rather than the tip itself, so the whole tip row hides with
        // it. Every right getter that sets sendFail also sets sendFailTip, which this line needs.
        View parent = (ViewGroup) holder.sendFailTip.getParent();
        int senderState = data.getCommitState();

        // Commit state 2 is the failed state: the icon shows and opens the resend dialog, and the
        // error text appears only when errcode is non-zero. In states 0 and 1 (sending and
        // committed, in bindView's terms) the tip row is hidden and the icon is made INVISIBLE, so
        // it still takes its space.
        if (2 == senderState) {
            holder.sendFail.setVisibility(View.VISIBLE);
            bindSendFailClick(holder.sendFail, data);

            int errCode = data.getErrcode();
            if (0 != errCode) {
                String errmsg = data.getErrmsg();
                parent.setVisibility(View.VISIBLE);
                holder.sendFailTip.setText(errmsg);
            }
        } else {
            parent.setVisibility(View.GONE);
            holder.sendFail.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chooses between the GIF-capable and plain photo layouts from Constants.USE_GIF_IMAGE, read
     * only when the child is first inflated. Both layouts must define the ids looked up below. No
     * picture2 is looked up, so left photo rows draw only into picture.
     */
    private ViewItemHolder getLeftPhotoHolder(ViewsHolder viewsHolder, Context context, ViewItemHolder holder) {
        dataSource.getChatEntityData();

        if (viewsHolder.leftPhotoView == null) {
            if (Constants.USE_GIF_IMAGE) {
                viewsHolder.leftPhotoView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_left_item_p_gifimg, null);
            } else {
                viewsHolder.leftPhotoView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_left_item_p, null);
            }

            addItemView(viewsHolder.rootLayout, viewsHolder.leftPhotoView);
            holder.historyTip = viewsHolder.leftPhotoView.findViewById(R.id.in_history_msg_tip);
            holder.selectIcon = viewsHolder.leftPhotoView.findViewById(R.id.iv_select_content);
            holder.sendTime = viewsHolder.leftPhotoView.findViewById(R.id.msg_show_sendtime);
            holder.userName = (TextView) viewsHolder.leftPhotoView.findViewById(R.id.msg_show_username);
            BaseActivityUtils.adjustFontSize(holder.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder.userName, null);
            holder.face = viewsHolder.leftPhotoView.findViewById(R.id.msg_show_face);
            holder.space = viewsHolder.leftPhotoView.findViewById(R.id.v_space);

            holder.photoContainer = viewsHolder.leftPhotoView.findViewById(R.id.rl_photo_image_container);
            holder.foreground = viewsHolder.leftPhotoView.findViewById(R.id.v_foreground);
            holder.picture = viewsHolder.leftPhotoView.findViewById(R.id.msg_show_picture);
            holder.corner = viewsHolder.leftPhotoView.findViewById(R.id.iv_transparent_corner);
            holder.poiAddress = viewsHolder.leftPhotoView.findViewById(R.id.tv_poi_address);
            // The address label is optional in these layouts and is null-checked here and in
            // bindImageMessage.
            if (null != holder.poiAddress) {
                BaseActivityUtils.adjustFontSize(holder.poiAddress, null);
            }

            viewsHolder.leftPhotoView.setTag(holder);
        } else {
            holder = (ViewItemHolder) viewsHolder.leftPhotoView.getTag();
        }
        return holder;
    }

    /**
     * Type 7 is a personal card (person icon with the user_default placeholder, friend label) and
     * type 8 a group card (group icon with the qun_group placeholder, group label). Each hides the
     * other's icon. Taps on the name layout, container and icon go to the name-card listener.
     * Long-press is bound to the icon inside the switch, and to the container and title after it.
     */
    private void bindNameCard(final ChatData data, final int position, ViewItemHolder holder, int type) {
        String url = data.getNameCardIcon();
        String name = data.getNameCardName();
        switch (type) {
            case 7:
                holder.nameTitle.setText(name);
                bindCardClick(holder.nameLayout, data);
                bindCardClick(holder.cardContainer, data);
                holder.cardType.setText(R.string.friend_name_card);
                holder.qunIconFrame.setVisibility(View.VISIBLE);
                holder.personIcon.setVisibility(View.VISIBLE);
                holder.qunIcon.setVisibility(View.GONE);
                holder.personIcon.setImageUrl(url, R.drawable.user_default);

                bindCardClick(holder.personIcon, data);
                dataSource.getLongMenuUtils().bindLongClick(holder.personIcon, data, position);
                break;
            case 8:
                holder.nameTitle.setText(name);
                bindCardClick(holder.nameLayout, data);
                bindCardClick(holder.cardContainer, data);
                holder.cardType.setText(R.string.qun_name_card);
                holder.personIcon.setVisibility(View.GONE);
                holder.qunIconFrame.setVisibility(View.VISIBLE);
                holder.qunIcon.setVisibility(View.VISIBLE);
                holder.qunIcon.setImageUrl(url, R.drawable.qun_group);

                bindCardClick(holder.qunIcon, data);
                dataSource.getLongMenuUtils().bindLongClick(holder.qunIcon, data, position);
                break;
            // Any other type gets only the shared long-press and failure bindings below.
            default:
        }

        dataSource.getLongMenuUtils().bindLongClick(holder.cardContainer, data, position);
        dataSource.getLongMenuUtils().bindLongClick(holder.nameTitle, data, position);

        bindSendFailState(data, holder);
    }

    /**
     * Location rows use a FrameLayout container. bindImageMessage's location branch makes it open
     * navigation and binds its long-press.
     */
    private ViewItemHolder getLeftLocationHolder(ViewsHolder viewsHolder, Context context, ViewItemHolder holder) {
        dataSource.getChatEntityData();

        if (viewsHolder.leftLocationView == null) {
            viewsHolder.leftLocationView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_left_item_n_location, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.leftLocationView);
            holder.historyTip = viewsHolder.leftLocationView.findViewById(R.id.in_history_msg_tip);
            holder.selectIcon = viewsHolder.leftLocationView.findViewById(R.id.iv_select_content);
            holder.sendTime = viewsHolder.leftLocationView.findViewById(R.id.msg_show_sendtime);
            holder.userName = (TextView) viewsHolder.leftLocationView.findViewById(R.id.msg_show_username);
            BaseActivityUtils.adjustFontSize(holder.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder.userName, null);
            holder.face = viewsHolder.leftLocationView.findViewById(R.id.msg_show_face);
            holder.space = viewsHolder.leftLocationView.findViewById(R.id.v_space);

            // There is no foreground, corner or picture2 in this layout, so the location branch of
            // bindImageMessage touches only picture and the address label for others' messages.
            holder.locationContainer = viewsHolder.leftLocationView.findViewById(R.id.fl_photo_image_container);
            holder.picture = viewsHolder.leftLocationView.findViewById(R.id.msg_show_picture);

            holder.poiAddress = viewsHolder.leftLocationView.findViewById(R.id.tv_poi_address);
            if (null != holder.poiAddress) {
                BaseActivityUtils.adjustFontSize(holder.poiAddress, null);
            }

            viewsHolder.leftLocationView.setTag(holder);
        } else {
            holder = (ViewItemHolder) viewsHolder.leftLocationView.getTag();
        }
        return holder;
    }

    /**
     * The question list is cleared first because the holder is reused across rows; otherwise rows
     * from an earlier message would stay under this one.
     */
    private void bindRecommendQuestion(final ChatData data, final int position, ViewItemHolder holder) {
        holder.questionList.removeAllViews();

        BaseCardInfo cardInfo = data.cardInfo;
        if (cardInfo instanceof RecommendQuestionInfo) {
            final RecommendQuestionInfo info = (RecommendQuestionInfo) cardInfo;
            // The intro text is parsed as HTML. Reflection exceptions from setGifText are caught
            // and ignored.
            Spanned span = Html.fromHtml(info.getText(), null, null);
            holder.description.setLinksClickable(true);
            // The text color is a fixed opaque dark gray, ARGB 0xff333333.
            holder.description.setTextColor(0xff333333);
            try {
                holder.description.setGifText(span);
            } catch (NoSuchFieldException | IllegalAccessException e) {
            }

            holder.questionTitle.setText(info.getTitle());

            if (T.hasItems(info.getQuestions())) {
                holder.questionContent.setVisibility(View.VISIBLE);

                // One listener serves every question row and reads the tapped row's Question from
                // its tag. A tap sends that question's display text as a new message with count 1
                // and scrolls the chat to the bottom. The entity is fetched again at tap time so
                // the send goes to the chat that is current then.
                View.OnClickListener lsn = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
                        if (null == dataChatEntity) {
                            return;
                        }

                        AdapterEntity a = dataChatEntity.adapterEntity;

                        if (v.getTag() instanceof RecommendQuestionInfo.Question) {
                            RecommendQuestionInfo.Question bothQuestion = (RecommendQuestionInfo.Question) v.getTag();
                            String askText = bothQuestion.getDisplayText();
                            ChatMgr.sendWithCount(a.getSendMgr(), dataChatEntity.timestamp, dataChatEntity.mode, dataChatEntity.numericChatId, askText, 1);

                            // 滚动到底部
                            a.getCommonData().getChatFragment().scrollToBottom3();
                        }
                    }
                };

                // Rows are inflated on every bind, so three questions add three rows. The item
                // layout must keep the question text as its second child (index 1).
                int size = info.getQuestions().size();
                for (int i = 0; i < size; i++) {
                    RecommendQuestionInfo.Question bothQuestion = (RecommendQuestionInfo.Question) info.getQuestions().get(i);

                    LinearLayout itemRcmQLayout = (LinearLayout) BaseActivityUtils.inflate(holder.questionList.getContext(), R.layout.msg_send_list_left_item_n_recommend_question_item, null);
                    TextView tvQuestion = (TextView) itemRcmQLayout.getChildAt(1);
                    tvQuestion.setText(bothQuestion.getTitle());
                    itemRcmQLayout.setOnClickListener(lsn);
                    itemRcmQLayout.setTag(bothQuestion);

                    holder.questionList.addView(itemRcmQLayout);
                }
            } else {
                // With no questions the list area is hidden, but the intro and title still show.
                holder.questionContent.setVisibility(View.GONE);
            }
        }

        dataSource.getLongMenuUtils().bindLongClick(holder.cardContainer, data, position);

        bindSendFailState(data, holder);
    }

    /**
     * Click listeners for the useful, useless and answer views are attached once at inflate.
     * bindRecommendAnswer only retags these views, so the shared listener always sees the message
     * of the current bind.
     */
    private ViewItemHolder getLeftRecommendAnswerHolder(final ViewsHolder viewsHolder, final Context context, ViewItemHolder holder) {
        dataSource.getChatEntityData();

        if (viewsHolder.leftRecommendAnswerView == null) {
            viewsHolder.leftRecommendAnswerView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_left_item_n_recommend_answer, null);
            // The card container is looked up here because bindRecommendAnswer binds the
            // long-press menu to it.
            addItemView(viewsHolder.rootLayout, viewsHolder.leftRecommendAnswerView);
            holder.historyTip = viewsHolder.leftRecommendAnswerView.findViewById(R.id.in_history_msg_tip);
            holder.selectIcon = viewsHolder.leftRecommendAnswerView.findViewById(R.id.iv_select_content);
            holder.cardContainer = viewsHolder.leftRecommendAnswerView.findViewById(R.id.rl_name_card_container);
            holder.sendTime = viewsHolder.leftRecommendAnswerView.findViewById(R.id.msg_show_sendtime);
            holder.userName = (TextView) viewsHolder.leftRecommendAnswerView.findViewById(R.id.msg_show_username);
            holder.face = viewsHolder.leftRecommendAnswerView.findViewById(R.id.msg_show_face);
            holder.space = viewsHolder.leftRecommendAnswerView.findViewById(R.id.v_space);
            BaseActivityUtils.adjustFontSize(holder.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder.userName, null);

            holder.answer = viewsHolder.leftRecommendAnswerView.findViewById(R.id.tv_answer_show_description);
            holder.useful = viewsHolder.leftRecommendAnswerView.findViewById(R.id.tv_useful);
            holder.useless = viewsHolder.leftRecommendAnswerView.findViewById(R.id.tv_useless);
            BaseActivityUtils.adjustFontSize(holder.answer, null);
            BaseActivityUtils.adjustFontSize(holder.useful, null);
            BaseActivityUtils.adjustFontSize(holder.useless, null);
            bindAnswerClick(holder.useful, holder.useless, holder.answer);
            viewsHolder.leftRecommendAnswerView.setTag(holder);
        } else {
            holder = (ViewItemHolder) viewsHolder.leftRecommendAnswerView.getTag();
        }
        return holder;
    }

    /**
     * Binds a type-19 answer card: the answer text (see the existing note about length over 200)
     * and the useful/useless toggles with selected or normal icons. When cardInfo is not a
     * RecommendAnswerInfo, only the long-press and failure state are bound.
     */
    private void bindRecommendAnswer(final ChatData data, final int position, final ViewItemHolder holder) {
        BaseCardInfo cardInfo = data.cardInfo;
        if (cardInfo instanceof RecommendAnswerInfo) {
            RecommendAnswerInfo info = (RecommendAnswerInfo) cardInfo;
            try {
                // The answer view is tagged with the message for the recommend listener set at
                // inflate time.
                holder.answer.setTag(data);
                // Over 200 characters the answer ends with the "more" label.
                holder.answer.setGifText(info.getAnswerContent(), false, info.getAnswerContent().length() > 200);
            } catch (NoSuchFieldException | IllegalAccessException e) {
            }

            // Each toggle shows its selected or normal drawable according to the info's flags.
            // setCompoundDrawables draws a drawable only within bounds already set on it, so each
            // one is given its minimum size first.
            Context context = holder.useful.getContext();
            Drawable drawableUseful;
            if (info.isUseful()) {
                drawableUseful = ContextCompat.getDrawable(context, R.drawable.icon_praise_sel);
            } else {
                drawableUseful = ContextCompat.getDrawable(context, R.drawable.icon_praise_nor);
            }

            drawableUseful.setBounds(0, 0, drawableUseful.getMinimumWidth(), drawableUseful.getMinimumHeight());

            Drawable drawableUseless;
            if (info.isUseless()) {
                drawableUseless = ContextCompat.getDrawable(context, R.drawable.icon_criticize_sel);
            } else {
                drawableUseless = ContextCompat.getDrawable(context, R.drawable.icon_criticize_nor);
            }
            drawableUseless.setBounds(0, 0, drawableUseless.getMinimumWidth(), drawableUseless.getMinimumHeight());

            holder.useful.setCompoundDrawables(drawableUseful, null, null, null);
            holder.useless.setCompoundDrawables(drawableUseless, null, null, null);

            // Each toggle carries the message as its plain tag and the opposite toggle under
            // R.id.decode, so a click on one can also reach the other.
            holder.useful.setTag(data);
            holder.useless.setTag(data);
            holder.useful.setTag(R.id.decode, holder.useless);
            holder.useless.setTag(R.id.decode, holder.useful);
        }

        dataSource.getLongMenuUtils().bindLongClick(holder.cardContainer, data, position);

        bindSendFailState(data, holder);
    }

    /**
     * Question-card counterpart of the answer getter; questionContent wraps the list and is hidden
     * when there are no questions.
     */
    private ViewItemHolder getLeftRecommendQuestionHolder(ViewsHolder viewsHolder, Context context, ViewItemHolder holder) {
        dataSource.getChatEntityData();

        if (viewsHolder.leftRecommendQuestionView == null) {
            viewsHolder.leftRecommendQuestionView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_left_item_n_recommend_question, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.leftRecommendQuestionView);
            holder.historyTip = viewsHolder.leftRecommendQuestionView.findViewById(R.id.in_history_msg_tip);
            holder.selectIcon = viewsHolder.leftRecommendQuestionView.findViewById(R.id.iv_select_content);
            holder.cardContainer = viewsHolder.leftRecommendQuestionView.findViewById(R.id.rl_name_card_container);

            holder.questionContent = viewsHolder.leftRecommendQuestionView.findViewById(R.id.fl_recommend_question_content);

            holder.sendTime = viewsHolder.leftRecommendQuestionView.findViewById(R.id.msg_show_sendtime);
            holder.userName = (TextView) viewsHolder.leftRecommendQuestionView.findViewById(R.id.msg_show_username);
            holder.face = viewsHolder.leftRecommendQuestionView.findViewById(R.id.msg_show_face);
            holder.space = viewsHolder.leftRecommendQuestionView.findViewById(R.id.v_space);
            BaseActivityUtils.adjustFontSize(holder.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder.userName, null);

            holder.description = viewsHolder.leftRecommendQuestionView.findViewById(R.id.tv_show_description);
            holder.questionTitle = viewsHolder.leftRecommendQuestionView.findViewById(R.id.tv_recommend_question_title);
            holder.questionList = viewsHolder.leftRecommendQuestionView.findViewById(R.id.ll_recommend_question_content);
            BaseActivityUtils.adjustFontSize(holder.description, null);
            BaseActivityUtils.adjustFontSize(holder.questionTitle, null);

            viewsHolder.leftRecommendQuestionView.setTag(holder);
        } else {
            holder = (ViewItemHolder) viewsHolder.leftRecommendQuestionView.getTag();
        }
        return holder;
    }

    /**
     * Renders a type-9 shared-item card whose look depends on weiboCardType 1..10. Each case sets
     * the vote rows, the corner tag's image and gravity, and the icon frame; unknown kinds hide
     * both the tag and the icon frame. All three text lines are cleared first so a reused holder
     * shows no earlier card's text, and then bindTitleOrVote fills the title.
     */
    private void bindTypedCard(final ChatData data, final int position, ViewItemHolder holder) {
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }

        AdapterEntity a = dataChatEntity.adapterEntity;

        String url = data.getNameCardIcon();
        String content = data.getNameCardName();

        // The three lines are cleared even for kinds that set them again, because a holder reused
        // from a vote card would otherwise keep its option texts.
        holder.nameTitle.setText("");
        holder.nameText.setText("");
        holder.nameText2.setText("");
        bindTitleOrVote(holder, content, data.weiboCardType);

        switch (data.weiboCardType) {
            case 1:
                setTagVisibility(holder, 1);
                hideTagIcon(holder);
                holder.qunIconFrame.setVisibility(View.GONE);
                break;
            case 2:
                setTagVisibility(holder, 2);
                hideTagIcon(holder);
                holder.qunIconFrame.setVisibility(View.VISIBLE);
                holder.qunIcon.setVisibility(View.VISIBLE);
                holder.qunIcon.setImageUrl(url, R.drawable.qun_group);
                break;
            case 3: {
                setTagVisibility(holder, 3);
                // Kind 3 centres the tag over the icon. The layout params are set again only when
                // the gravity actually differs.
                FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) holder.typeTag.getLayoutParams();
                if (llp.gravity != Gravity.CENTER) {
                    llp.gravity = Gravity.CENTER;
                    holder.typeTag.setLayoutParams(llp);
                }
                if (holder.typeTag.getVisibility() == View.GONE) {
                    holder.typeTag.setVisibility(View.VISIBLE);
                }
                holder.typeTag.setImageResource(R.drawable.btn_top_weibo_video_icon);
                holder.qunIconFrame.setVisibility(View.VISIBLE);
                holder.qunIcon.setVisibility(View.VISIBLE);
                holder.qunIcon.setImageUrl(url, R.drawable.video_bg);
                break;
            }
            case 4:
                setTagVisibility(holder, 4);
                hideTagIcon(holder);
                holder.qunIconFrame.setVisibility(View.VISIBLE);
                holder.qunIcon.setVisibility(View.VISIBLE);
                holder.qunIcon.setImageResource(R.drawable.btn_top_weibo_voice_icon);
                break;
            case 5:
                setTagVisibility(holder, 5);
                hideTagIcon(holder);
                holder.qunIconFrame.setVisibility(View.VISIBLE);
                holder.qunIcon.setVisibility(View.VISIBLE);
                holder.qunIcon.setImageResource(R.drawable.btn_top_weibo_file_icon);
                break;
            case 6: {
                setTagVisibility(holder, 6);
                FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) holder.typeTag.getLayoutParams();
                // Kinds 6 and 7 pin the tag to the top-left corner, undoing a centre gravity left
                // by an earlier kind-3 bind on this holder.
                if (llp.gravity == Gravity.CENTER) {
                    llp.gravity = Gravity.LEFT | Gravity.TOP;
                    holder.typeTag.setLayoutParams(llp);
                }
                if (holder.typeTag.getVisibility() == View.GONE) {
                    holder.typeTag.setVisibility(View.VISIBLE);
                }
                holder.typeTag.setImageResource(R.drawable.btn_top_weibo_group_game_tag);
                holder.qunIconFrame.setVisibility(View.VISIBLE);
                holder.qunIcon.setVisibility(View.VISIBLE);
                holder.qunIcon.setImageUrl(url, R.drawable.qun_sport_default_img);
                break;
            }
            case 7: {
                setTagVisibility(holder, 7);

                FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) holder.typeTag.getLayoutParams();
                // For album cards, a non-empty url clears the tag's margins, while an empty url
                // gives the tag a top margin equal to the entity spacing.
                if (T.isNotEmpty(url)) {
                    // 如果没有图片,将位置摆正
                    llp.setMargins(0, 0, 0, 0);
                } else {
                    // 有图片设置为默认的margin
                    llp.setMargins(0, a.getSpacing(), 0, 0);
                }
                if (llp.gravity == Gravity.CENTER) {
                    llp.gravity = Gravity.LEFT | Gravity.TOP;
                    holder.typeTag.setLayoutParams(llp);
                }
                if (holder.typeTag.getVisibility() == View.GONE) {
                    holder.typeTag.setVisibility(View.VISIBLE);
                }
                holder.typeTag.setImageResource(R.drawable.btn_top_weibo_album_card_tag);

                holder.qunIconFrame.setVisibility(View.VISIBLE);
                holder.qunIcon.setVisibility(View.VISIBLE);
                holder.qunIcon.setImageUrl(url, R.drawable.album_card_is_null);

                break;
            }
            case 8:
                setTagVisibility(holder, 8);
                hideTagIcon(holder);
                holder.qunIconFrame.setVisibility(View.VISIBLE);
                holder.qunIcon.setVisibility(View.VISIBLE);
                holder.qunIcon.setImageResource(R.drawable.vote_style_pic);
                // For votes the title shows the icon field, and the name field holds a JSON array
                // of options. The first two options, if they have keys, fill the two option lines
                // and show their icons. For example, [{"title":"A"},{"title":"B"},{"title":"C"}]
                // shows A and B only.
                holder.nameTitle.setText(url);

                try {
                    JSONArray array = new JSONArray(content);
                    JSONObject firstObject = array.optJSONObject(0);
                    if (T.hasKeys(firstObject)) {
                        holder.voteIcon0.setVisibility(View.VISIBLE);
                        holder.nameText.setText(firstObject.optString("title"));
                    }

                    JSONObject secondObject = array.optJSONObject(1);
                    if (T.hasKeys(secondObject)) {
                        holder.voteIcon1.setVisibility(View.VISIBLE);
                        holder.nameText2.setText(secondObject.optString("title"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 9:
                setTagVisibility(holder, 9);
                hideTagIcon(holder);
                holder.qunIconFrame.setVisibility(View.GONE);
                break;
            case 10:
                setTagVisibility(holder, 10);
                hideTagIcon(holder);
                holder.qunIconFrame.setVisibility(View.VISIBLE);
                holder.qunIcon.setVisibility(View.VISIBLE);
                // Questionnaire cards use a fixed local image instead of the url.
                holder.qunIcon.setImageResource(R.drawable.img_questionnaire);
                holder.nameText2.setText("");
                break;
            default:
                hideTagIcon(holder);
                holder.qunIconFrame.setVisibility(View.GONE);
                break;
        }

        // Taps are bound to the six card parts; bindCardClick leaves them without a tap listener
        // while multi-select is on.
        bindCardClick(holder.nameLayout, data);
        bindCardClick(holder.nameTitle, data);
        bindCardClick(holder.nameText2, data);
        bindCardClick(holder.nameText, data);
        bindCardClick(holder.cardContainer, data);
        bindCardClick(holder.qunIcon, data);

        // Long-press is bound to the same six parts, so the menu opens wherever the card is
        // pressed.
        dataSource.getLongMenuUtils().bindLongClick(holder.nameLayout, data, position);
        dataSource.getLongMenuUtils().bindLongClick(holder.nameTitle, data, position);
        dataSource.getLongMenuUtils().bindLongClick(holder.nameText2, data, position);
        dataSource.getLongMenuUtils().bindLongClick(holder.qunIcon, data, position);
        dataSource.getLongMenuUtils().bindLongClick(holder.cardContainer, data, position);
        dataSource.getLongMenuUtils().bindLongClick(holder.nameText, data, position);

        bindSendFailState(data, holder);
    }

    /**
     * For non-vote kinds the name goes into the title. For vote kind 8 the option lines are
     * cleared and their icons made INVISIBLE, keeping their space until the JSON options fill
     * them.
     */
    private void bindTitleOrVote(ViewItemHolder holder, String content, int cardType) {
        if (cardType != 8) {
            if (holder.nameTitle != null) {
                holder.nameTitle.setText(content);
            }
        } else {
            if (holder.nameText != null) {
                holder.nameText.setText("");
            }

            if (holder.nameText2 != null) {
                holder.nameText2.setText("");
            }

            if (holder.voteIcon0 != null) {
                holder.voteIcon0.setVisibility(View.INVISIBLE);
            }

            if (holder.voteIcon1 != null) {
                holder.voteIcon1.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Hides a visible tag and resets a centre gravity to top-left, so the next kind that shows the
     * tag starts from the corner. A tag that is already hidden is left untouched, gravity
     * included.
     */
    private void hideTagIcon(ViewItemHolder holder) {
        if (null != holder.typeTag) {
            if (holder.typeTag.getVisibility() == View.VISIBLE) {
                holder.typeTag.setVisibility(View.GONE);
                FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) holder.typeTag.getLayoutParams();
                if (llp.gravity == Gravity.CENTER) {
                    llp.gravity = Gravity.LEFT | Gravity.TOP;
                    holder.typeTag.setLayoutParams(llp);
                }
            }
        }
    }

    /**
     * Only kind 8 shows both vote rows; every other kind hides them. The title is made visible for
     * all kinds.
     */
    private void setTagVisibility(ViewItemHolder holder, int cardType) {
        int vote1Visibility = View.GONE;
        int vote2Visibility;

        switch (cardType) {
            case 8:
                vote1Visibility = View.VISIBLE;
                vote2Visibility = View.VISIBLE;
                break;
            default:
                vote2Visibility = View.GONE;
                break;
        }

        if (null != holder.nameTitle) {
            holder.nameTitle.setVisibility(View.VISIBLE);
        }

        if (null != holder.vote1) {
            holder.vote1.setVisibility(vote1Visibility);
        }

        if (null != holder.vote2) {
            holder.vote2.setVisibility(vote2Visibility);
        }
    }

    /**
     * The same card layout serves personal and group name cards. ll_user_name is stored as both
     * nameLayout and userNameLayout, so click tags set through either field land on one view.
     */
    private ViewItemHolder getLeftCardHolder(ViewsHolder viewsHolder, Context context, ViewItemHolder holder) {
        dataSource.getChatEntityData();

        if (viewsHolder.leftCardView == null) {
            viewsHolder.leftCardView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_left_item_n_card, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.leftCardView);
            holder.historyTip = viewsHolder.leftCardView.findViewById(R.id.in_history_msg_tip);
            holder.selectIcon = viewsHolder.leftCardView.findViewById(R.id.iv_select_content);
            holder.sendTime = viewsHolder.leftCardView.findViewById(R.id.msg_show_sendtime);
            holder.userName = (TextView) viewsHolder.leftCardView.findViewById(R.id.msg_show_username);
            BaseActivityUtils.adjustFontSize(holder.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder.userName, null);
            holder.face = viewsHolder.leftCardView.findViewById(R.id.msg_show_face);
            holder.space = viewsHolder.leftCardView.findViewById(R.id.v_space);

            holder.personIcon = viewsHolder.leftCardView.findViewById(R.id.aiv_person_icon);
            holder.qunIcon = viewsHolder.leftCardView.findViewById(R.id.aiv_qun_icon);
            BaseActivityUtils.adjustFontSize(holder.qunIcon, null);
            holder.nameLayout = viewsHolder.leftCardView.findViewById(R.id.ll_user_name);
            holder.nameCard = viewsHolder.leftCardView.findViewById(R.id.rl_msg_show_name_card);
            holder.qunIconFrame = viewsHolder.leftCardView.findViewById(R.id.fl_qun_icon);
            holder.userNameLayout = viewsHolder.leftCardView.findViewById(R.id.ll_user_name);
            holder.cardBottom = viewsHolder.leftCardView.findViewById(R.id.ll_card_bottom);

            holder.nameTitle = viewsHolder.leftCardView.findViewById(R.id.tv_user_name_title);
            holder.cardType = viewsHolder.leftCardView.findViewById(R.id.tv_card_type);
            BaseActivityUtils.adjustFontSize(holder.nameTitle, null);
            // nameText and nameText2 are not looked up in this layout, so they are still null when
            // passed here.
            BaseActivityUtils.adjustFontSize(holder.nameText, null);
            BaseActivityUtils.adjustFontSize(holder.nameText2, null);

            holder.cardContainer = viewsHolder.leftCardView.findViewById(R.id.rl_name_card_container);

            viewsHolder.leftCardView.setTag(holder);
        } else {
            holder = (ViewItemHolder) viewsHolder.leftCardView.getTag();
        }
        return holder;
    }

    /**
     * Fills an exam report with the paper title, type name and formatted post time, and shows the
     * report's user from the message's qun id, name and icon fields. ExamReportMgr then fills the
     * score container from the scoreList JSON and returns an average string used in the click tag.
     */
    private void bindReportMessage(ChatData data, Context context, int position, ViewItemHolder holder) {
        final long paperId = data.scoreId;
        final String reportContent = data.scoreList;
        String paperName = data.scoreTitle;
        final long userId = data.qunId;
        String userName = data.qunName;
        String url = data.qunIcon;
        long postTime = data.sendTime;

        holder.examTitle.setText(paperName);
        holder.examType.setText(data.typeName);
        holder.examTime.setText(TimeUtil.formatDateTime(postTime));
        holder.qunIcon.setImageUrl(url, R.drawable.user_default);
        holder.reportUserName.setText(userName);

        // The header fields are set before the entity check, so they show even when entity data is
        // absent; the click, long-press and failure state need the entity.
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }

        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            String average =
                    ExamReportMgr.fillScoreLayout(inflater, reportContent, holder.scoreContainer);
            bindExamReportClick(holder.reportContainer, userId, paperId, average);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dataSource.getLongMenuUtils().bindLongClick(holder.reportContainer, data, position);

        bindSendFailState(data, holder);
    }

    /**
     * Course (14), activity (15) and, through getLeftHolder, no other types use this layout.
     * topText, middleText, bottomText and cardIcon are the lines that bindCourseOrActivityCard
     * fills.
     */
    private ViewItemHolder getLeftCourseHolder(ViewsHolder viewsHolder, Context context, ViewItemHolder holder) {
        dataSource.getChatEntityData();
        if (viewsHolder.leftCourseView == null) {
            viewsHolder.leftCourseView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_left_item_n_course2, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.leftCourseView);
            holder.historyTip = viewsHolder.leftCourseView.findViewById(R.id.in_history_msg_tip);
            holder.selectIcon = viewsHolder.leftCourseView.findViewById(R.id.iv_select_content);
            holder.cardContainer = viewsHolder.leftCourseView.findViewById(R.id.rl_name_card_container);
            holder.sendTime = viewsHolder.leftCourseView.findViewById(R.id.msg_show_sendtime);
            holder.userName = (TextView) viewsHolder.leftCourseView.findViewById(R.id.msg_show_username);
            holder.face = viewsHolder.leftCourseView.findViewById(R.id.msg_show_face);
            BaseActivityUtils.adjustFontSize(holder.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder.userName, null);

            holder.cardIcon = viewsHolder.leftCourseView.findViewById(R.id.aiv_icon);

            holder.space = viewsHolder.leftCourseView.findViewById(R.id.v_space);

            holder.nameCard = viewsHolder.leftCourseView.findViewById(R.id.rl_msg_show_name_card);
            holder.qunIconFrame = viewsHolder.leftCourseView.findViewById(R.id.fl_qun_icon);
            holder.userNameLayout = viewsHolder.leftCourseView.findViewById(R.id.ll_user_name);
            holder.cardBottom = viewsHolder.leftCourseView.findViewById(R.id.ll_card_bottom);
            holder.topText = viewsHolder.leftCourseView.findViewById(R.id.tv_top);
            holder.middleText = viewsHolder.leftCourseView.findViewById(R.id.tv_middle);
            holder.bottomText = viewsHolder.leftCourseView.findViewById(R.id.tv_bottom);
            holder.cardType = viewsHolder.leftCourseView.findViewById(R.id.tv_card_type);
            BaseActivityUtils.adjustFontSize(holder.topText, null);
            BaseActivityUtils.adjustFontSize(holder.middleText, null);
            BaseActivityUtils.adjustFontSize(holder.bottomText, null);
            BaseActivityUtils.adjustFontSize(holder.cardType, null);

            viewsHolder.leftCourseView.setTag(holder);
        } else {
            holder = (ViewItemHolder) viewsHolder.leftCourseView.getTag();
        }
        return holder;
    }

    /**
     * Layout for shared items (type 9). It holds the vote rows, vote icons and type tag that
     * bindTypedCard toggles.
     */
    private ViewItemHolder getLeftLogHolder(ViewsHolder viewsHolder, Context context, ViewItemHolder holder) {
        dataSource.getChatEntityData();
        if (viewsHolder.leftLogView == null) {
            viewsHolder.leftLogView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_left_item_n_rizhi, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.leftLogView);
            holder.historyTip = viewsHolder.leftLogView.findViewById(R.id.in_history_msg_tip);
            holder.selectIcon = viewsHolder.leftLogView.findViewById(R.id.iv_select_content);
            holder.sendTime = viewsHolder.leftLogView.findViewById(R.id.msg_show_sendtime);
            holder.userName = (TextView) viewsHolder.leftLogView.findViewById(R.id.msg_show_username);
            BaseActivityUtils.adjustFontSize(holder.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder.userName, null);
            holder.face = viewsHolder.leftLogView.findViewById(R.id.msg_show_face);
            holder.space = viewsHolder.leftLogView.findViewById(R.id.v_space);

            holder.qunIcon = viewsHolder.leftLogView.findViewById(R.id.aiv_qun_icon);
            BaseActivityUtils.adjustFontSize(holder.qunIcon, null);
            holder.vote1 = viewsHolder.leftLogView.findViewById(R.id.ll_vote_01);
            holder.vote2 = viewsHolder.leftLogView.findViewById(R.id.ll_vote_02);
            holder.nameText = viewsHolder.leftLogView.findViewById(R.id.tv_user_name);
            holder.nameText2 = viewsHolder.leftLogView.findViewById(R.id.tv_user_name2);
            holder.nameLayout = viewsHolder.leftLogView.findViewById(R.id.ll_user_name);
            holder.voteIcon0 = viewsHolder.leftLogView.findViewById(R.id.iv_vote_icon0);
            holder.voteIcon1 = viewsHolder.leftLogView.findViewById(R.id.iv_vote_icon1);
            holder.qunIconFrame = viewsHolder.leftLogView.findViewById(R.id.fl_qun_icon);
            holder.nameTitle = viewsHolder.leftLogView.findViewById(R.id.tv_user_name_title);
            BaseActivityUtils.adjustFontSize(holder.nameTitle, null);
            BaseActivityUtils.adjustFontSize(holder.nameText, null);
            BaseActivityUtils.adjustFontSize(holder.nameText2, null);

            holder.cardContainer = viewsHolder.leftLogView.findViewById(R.id.rl_name_card_container);

            holder.typeTag = viewsHolder.leftLogView.findViewById(R.id.iv_top_weibo_type_tag);
            viewsHolder.leftLogView.setTag(holder);
        } else {
            holder = (ViewItemHolder) viewsHolder.leftLogView.getTag();
        }
        return holder;
    }

    /**
     * Serves text types 0, 1 and 11; the message text goes into holder.text.
     */
    private ViewItemHolder getLeftTextHolder(ViewsHolder viewsHolder, Context context, ViewItemHolder holder) {
        dataSource.getChatEntityData();

        if (viewsHolder.leftTextView == null) {
            viewsHolder.leftTextView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_left_item, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.leftTextView);
            holder.historyTip = viewsHolder.leftTextView.findViewById(R.id.in_history_msg_tip);
            holder.selectIcon = viewsHolder.leftTextView.findViewById(R.id.iv_select_content);
            holder.sendTime = viewsHolder.leftTextView.findViewById(R.id.msg_show_sendtime);
            holder.text = (TextView) viewsHolder.leftTextView.findViewById(R.id.msg_show_text);
            holder.userName = (TextView) viewsHolder.leftTextView.findViewById(R.id.msg_show_username);
            BaseActivityUtils.adjustFontSize(holder.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder.userName, null);
            BaseActivityUtils.adjustFontSize(holder.text, null);
            holder.face = viewsHolder.leftTextView.findViewById(R.id.msg_show_face);
            holder.space = viewsHolder.leftTextView.findViewById(R.id.v_space);
            viewsHolder.leftTextView.setTag(holder);
        } else {
            holder = (ViewItemHolder) viewsHolder.leftTextView.getTag();
        }
        return holder;
    }

    /**
     * The unread dot's touch area is enlarged once at inflate, because for a failed send it
     * doubles as the resend button.
     */
    private ViewItemHolder getLeftVoiceHolder(ViewsHolder viewsHolder, Context context, ViewItemHolder holder) {
        dataSource.getChatEntityData();

        if (viewsHolder.leftVoiceView == null) {
            viewsHolder.leftVoiceView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_left_item_v, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.leftVoiceView);
            holder.historyTip = viewsHolder.leftVoiceView.findViewById(R.id.in_history_msg_tip);
            holder.selectIcon = viewsHolder.leftVoiceView.findViewById(R.id.iv_select_content);
            holder.sendTime = viewsHolder.leftVoiceView.findViewById(R.id.msg_show_sendtime);
            holder.userName = (TextView) viewsHolder.leftVoiceView.findViewById(R.id.msg_show_username);
            BaseActivityUtils.adjustFontSize(holder.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder.userName, null);
            holder.face = viewsHolder.leftVoiceView.findViewById(R.id.msg_show_face);
            holder.space = viewsHolder.leftVoiceView.findViewById(R.id.v_space);

            holder.voiceLayout = viewsHolder.leftVoiceView.findViewById(R.id.rl_msg_show_voice);
            holder.voiceTime = viewsHolder.leftVoiceView.findViewById(R.id.voice_time);
            BaseActivityUtils.adjustFontSize(holder.voiceTime, null);
            holder.voiceUnread = viewsHolder.leftVoiceView.findViewById(R.id.iv_no_play_voice);
            TouchUtil.expandTouchArea(holder.voiceUnread);

            holder.voiceIcon = viewsHolder.leftVoiceView.findViewById(R.id.iv_msg_voice);
            holder.voiceDownload = viewsHolder.leftVoiceView.findViewById(R.id.pb_voice_download);

            viewsHolder.leftVoiceView.setTag(holder);
        } else {
            holder = (ViewItemHolder) viewsHolder.leftVoiceView.getTag();
        }
        return holder;
    }

    /**
     * In multi-select mode the view loses its tag and tap listener; otherwise a new tap listener
     * replaces the old one on every bind.
     */
    private void bindClickListener(View contentView, final ChatData cd) {
        MultiShareMsgMgr smm = dataSource.getChatEntityData().adapterEntity.getMultiShareMgr();
        if (smm != null && smm.isSelecting()) {
            contentView.setTag(null);
            contentView.setOnClickListener(null);
        } else {
            contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    long cardid = cd.sendGid;
                    int cardType = cd.weiboCardType;
                }
            });
        }
    }

    /**
     * Right-side getters create their own holder instead of filling the caller's. The recording
     * child keeps only the common views and the voice icon, which getRightHolder animates.
     */
    private ViewItemHolder getRightRecordingHolder(ViewsHolder viewsHolder, Context context) {
        dataSource.getChatEntityData();

        if (viewsHolder.rightRecordingView == null) {
            viewsHolder.rightRecordingView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_right_item_recording, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.rightRecordingView);
            ViewItemHolder holder2 = new ViewItemHolder();

            holder2.historyTip = viewsHolder.rightRecordingView.findViewById(R.id.in_history_msg_tip);
            holder2.selectFrame = viewsHolder.rightRecordingView.findViewById(R.id.fl_select_content);
            holder2.selectIcon = viewsHolder.rightRecordingView.findViewById(R.id.iv_select_content);
            holder2.sendTime = viewsHolder.rightRecordingView.findViewById(R.id.msg_show_sendtime);
            holder2.userName = (TextView) viewsHolder.rightRecordingView.findViewById(R.id.msg_show_username);
            BaseActivityUtils.adjustFontSize(holder2.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder2.userName, null);
            holder2.face = viewsHolder.rightRecordingView.findViewById(R.id.msg_show_face);
            holder2.space = viewsHolder.rightRecordingView.findViewById(R.id.v_space);

            holder2.voiceIcon = viewsHolder.rightRecordingView.findViewById(R.id.iv_msg_voice);
            viewsHolder.rightRecordingView.setTag(holder2);
            return holder2;
        } else {
            return (ViewItemHolder) viewsHolder.rightRecordingView.getTag();
        }
    }

    /**
     * Binds photo, emotion and location messages (types 2 and 12). It first picks a source path,
     * then splits on content type: location messages use the location container, and everything
     * else uses the photo container, with size, background, corner and address label chosen by
     * kind and by side.
     */
    private void bindImageMessage(final Cursor cursor, final ChatData data, int position, ViewItemHolder holder, long uid) {
        final BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }
        AdapterEntity a = dataChatEntity.adapterEntity;

        // fillPhotoFields copies the picture columns from the cursor into data; the url getters
        // below depend on it.
        a.getSendMgr().fillPhotoFields(data, cursor);
        Context context;

        // Source choice, traced: middle cached and valid gives the middle path (picSource 1);
        // middle invalid but large valid gives the large path (2); both invalid gives localPath;
        // an empty localPath falls back to the large cache path anyway (2).
        data.picSource = 1;
        String picUrl = CacheImages.toCachePath(data.getMiddlePicUrl());
        if (!ImageUtils.isValidImage(picUrl)) {
            picUrl = CacheImages.toCachePath(data.getLargePicUrl());
            data.picSource = 2;
            if (!ImageUtils.isValidImage(picUrl)) {
                picUrl = data.localPath;
            }
            if (!T.isNotEmpty(picUrl)) {
                data.picSource = 2;
                picUrl = CacheImages.toCachePath(data.getLargePicUrl());
            }
        }

        // picType is read once and compared below against "emotion" and "location"; other values
        // are treated as plain photos.
        String picType = data.getContentType();
        if ("location".equals(data.getContentType())) {
            // 地理位置图片加载
            if (uid == dataChatEntity.timestamp) {
                // 我发送过去的图片消息
                holder.picture.setVisibility(data.getCommitState() == 0 ? View.GONE : View.VISIBLE);
                // While sending (commit state 0), own images draw into picture2 and picture is
                // hidden. After commit or failure the two views swap.
                holder.picture2.setVisibility(data.getCommitState() == 0 ? View.VISIBLE : View.GONE);

                if (data.getCommitState() == 0) {
                    holder.picture2.setImageUrl(picUrl, AsyncImageView.placeholderDrawable);
                } else {
                    holder.picture.setImageUrl(picUrl, AsyncImageView.placeholderDrawable);
                }
            } else {
                // 别人发的消息
                int def = R.drawable.picture_load_bg;
                // For others' images, a remote url with no cached file gets the download
                // placeholder instead of the loading one.
                if (PathUtil.isUrl(picUrl) && !T.isNotEmpty(CacheImages.findCachedFile(picUrl))) {
                    def = R.drawable.picture_download_bg;
                }
                holder.picture.setImageUrl(picUrl, def);
            }

            // The address label is shown and updated only when the message has an address.
            if (T.isNotEmpty(data.locationAddress)) {
                if (null != holder.poiAddress) {
                    if (holder.poiAddress.getVisibility() == View.GONE) {
                        holder.poiAddress.setVisibility(View.VISIBLE);
                    }

                    holder.poiAddress.setText(data.locationAddress);
                }
            }

            // 发布区添加监听
            MultiShareMsgMgr smm = a.getMultiShareMgr();
            // In multi-select mode taps go to the row handler set by bindSelectMode, so the
            // container's own tap and tag are removed.
            if (smm != null && smm.isSelecting()) {
                holder.locationContainer.setTag(null);
                holder.locationContainer.setOnClickListener(null);
            } else {
                holder.locationContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = v.getContext();
                        StartActivityUtils.jumpNavigateMainActivity(context, data.locationLat, data.locationLng, data.locationAddress);
                    }
                });
            }
            dataSource.getLongMenuUtils().bindLongClick(holder.locationContainer, data, position);

            bindSendFailState(data, holder);
        } else {
            // 非地理位置发送的图片消息
            ViewGroup.LayoutParams params;
            // Own images draw into picture2 while sending and into picture afterwards.
            if (uid == dataChatEntity.timestamp) {
                if (T.isNotEmpty(picType) && "emotion".equals(picType)) {
                    holder.photoContainer.setBackgroundResource(R.color.transparent);
                    if (holder.foreground != null) {
                        holder.foreground.setVisibility(View.INVISIBLE);
                    }
                } else if ("location".equals(picType)) {
                    if (holder.foreground != null) {
                        holder.foreground.setVisibility(View.VISIBLE);
                    }
                    holder.photoContainer.setBackgroundResource(R.drawable.btn_chat_poi_right);
                } else {
                    if (holder.foreground != null) {
                        holder.foreground.setVisibility(View.VISIBLE);
                    }
                    holder.photoContainer.setBackgroundResource(R.color.transparent);
                }
                holder.picture.setVisibility(data.getCommitState() == 0 ? View.GONE : View.VISIBLE);
                holder.picture2.setVisibility(data.getCommitState() == 0 ? View.VISIBLE : View.GONE);

                AsyncImageView iv = data.getCommitState() == 0 ? holder.picture2 : holder.picture;
                context = iv.getContext();

                if ("emotion".equals(picType)) {
                    // Emotions are fixed squares of the entity's thumb size on both image views,
                    // so the size stays the same when the view switches from sending to sent. The
                    // corner overlay is hidden for them.
                    int size = a.getThumbSize();
                    params = holder.picture2.getLayoutParams();
                    if (params.width != size || params.height != size) {
                        params.width = size;
                        params.height = size;
                        holder.picture2.setLayoutParams(params);
                    }
                    params = holder.picture.getLayoutParams();
                    if (params.width != size || params.height != size) {
                        params.width = size;
                        params.height = size;
                        holder.picture.setLayoutParams(params);
                    }

                    if (null != holder.corner) {
                        holder.corner.setVisibility(View.GONE);
                    }
                } else {
                    // Other images get their size from computeImageSize and are center-cropped to
                    // fill it. The corner overlay shows for photos but not for locations.
                    params = iv.getLayoutParams();
                    computeImageSize(context, data, params);
                    iv.setLayoutParams(params);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if (!"location".equals(picType)) {
                        if (null != holder.corner) {
                            holder.corner.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if ("location".equals(picType)) {
                    // Locations load with corner radius 10. Other images load at the computed
                    // size; the fourth argument is true except while the list is being dragged.
                    iv.setPictureAndRadius(picUrl, AsyncImageView.placeholderDrawable, 10);
                } else {
                    iv.loadWithSize(picUrl, AsyncImageView.placeholderDrawable, 0, !a.isScrolling(), params.width, params.height);
                }

            } else {
                // Others' messages follow the same kinds, but a location uses the left-pointing
                // bubble and ordinary photos hide the overlay entirely (GONE rather than
                // INVISIBLE).
                context = holder.photoContainer.getContext();
                // 一般消息
                if (T.isNotEmpty(picType) && "emotion".equals(picType)) {
                    holder.photoContainer.setBackgroundResource(R.color.transparent);
                    if (holder.foreground != null) {
                        holder.foreground.setVisibility(View.INVISIBLE);
                    }
                } else if ("location".equals(picType)) {
                    holder.photoContainer.setBackgroundResource(R.drawable.btn_chat_poi_left);
                    if (holder.foreground != null) {
                        holder.foreground.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (holder.foreground != null) {
                        holder.foreground.setVisibility(View.GONE);
                    }
                    holder.photoContainer.setBackgroundResource(R.color.transparent);
                }
                int def = R.drawable.picture_load_bg;
                if (PathUtil.isUrl(picUrl) && !T.isNotEmpty(CacheImages.findCachedFile(picUrl))) {
                    def = R.drawable.picture_download_bg;
                }

                // Here the emotion size is assigned to picture without first comparing it with the
                // current size.
                if ("emotion".equals(picType)) {
                    int size = a.getThumbSize();
                    params = holder.picture.getLayoutParams();
                    params.width = size;
                    params.height = size;
                    holder.picture.setLayoutParams(params);
                } else {
                    params = holder.picture.getLayoutParams();
                    computeImageSize(context, data, params);
                    holder.picture.setLayoutParams(params);
                    holder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                if ("location".equals(picType)) {
                    // Others' locations use radius 5 (10 / 2) and the download-aware placeholder.
                    // Other images use the generic placeholder.
                    holder.picture.setPictureAndRadius(picUrl, def, 10 / 2);
                } else {
                    holder.picture.loadWithSize(picUrl, AsyncImageView.placeholderDrawable, 0, !a.isScrolling(), params.width, params.height);
                }

            }

            // The address label is sized to the image width so its text wraps under the picture.
            // Without a computed width the parent's current width is used, and a zero width (not
            // yet laid out) leaves the label as it is.
            if (null != holder.poiAddress) {
                if ("location".equals(picType)) {
                    ViewGroup.LayoutParams textParams = holder.poiAddress.getLayoutParams();
                    if (null != params && params.width > 0) {
                        textParams.width = params.width;
                        holder.poiAddress.setLayoutParams(textParams);
                    } else {
                        // 获取imageview的父控件宽度,防止重新布局闪屏
                        int width = ((View) holder.picture.getParent()).getWidth();
                        if (width > 0) {
                            textParams.width = width;
                            holder.poiAddress.setLayoutParams(textParams);
                        }
                    }

                    if (T.isNotEmpty(data.locationAddress)) {
                        if (holder.poiAddress.getVisibility() == View.GONE) {
                            holder.poiAddress.setVisibility(View.VISIBLE);
                        }

                        holder.poiAddress.setText(data.locationAddress);
                    }
                } else {
                    // Non-location images hide an address label that a previous location bind on
                    // this child left visible.
                    if (holder.poiAddress.getVisibility() == View.VISIBLE) {
                        holder.poiAddress.setVisibility(View.GONE);
                    }
                }
            }

            // 多功能栏监听设置
            MultiShareMsgMgr smm = a.getMultiShareMgr();
            // The tap target is the parent shared by picture and picture2, so a tap works
            // whichever of the two is showing.
            if (smm != null && smm.isSelecting()) {
                ((View) holder.picture.getParent()).setTag(null);
                ((View) holder.picture.getParent()).setOnClickListener(null);
            } else {
                ((View) holder.picture.getParent()).setOnClickListener(new View.OnClickListener() {
                    // The cache directory is looked up once per listener instance, on its first
                    // emotion tap.
                    private String cachedDir;

                    @Override
                    public void onClick(View v) {
                        Context context = v.getContext();
                        String fileType = data.getContentType();
                        // A location opens navigation, an emotion opens a full-screen GIF dialog,
                        // and any other image opens the image viewer with the chat type and
                        // numeric chat id.
                        if ("location".equals(fileType)) {
                            StartActivityUtils.jumpNavigateMainActivity(
                                    context,
                                    data.locationLat,
                                    data.locationLng,
                                    data.locationAddress);
                        } else if ("emotion".equals(fileType)) {

                            // The dialog manager is created before the local copy is found, so a
                            // tap that finds none returns without showing it.
                            MsgThemeEmoFullDialogMgr mgr = new MsgThemeEmoFullDialogMgr(context);
                            String picUrl = data.smallPicUrl;

                            if (!T.isNotEmpty(cachedDir)) {
                                cachedDir = DevMountUtils.getCacheDir();
                            }

                            // 依次查找本地缓存的表情图片
                            if (!(T.isNotEmpty(picUrl) && picUrl.startsWith(cachedDir))) {
                                picUrl = CacheImages.findCachedFile(picUrl);
                                if (null == picUrl) {
                                    picUrl = data.middlePicUrl;
                                    if (!(T.isNotEmpty(picUrl) && picUrl.startsWith(cachedDir))) {
                                        picUrl = CacheImages.findCachedFile(picUrl);
                                        if (null == picUrl) {
                                            picUrl = data.largePicUrl;
                                            if (!(T.isNotEmpty(picUrl) && picUrl.startsWith(cachedDir))) {
                                                picUrl = CacheImages.findCachedFile(picUrl);
                                                if (null == picUrl) {
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            mgr.setGifPath(picUrl);
                            mgr.show();
                        } else {
                            StartActivityUtils.openChatImage(
                                    context,
                                    data,
                                    dataChatEntity.chatType,
                                    dataChatEntity.numericChatId);
                        }
                    }
                });
            }
            // Long-press is bound to the same parent, so it works on either image view.
            dataSource.getLongMenuUtils().bindLongClick((View) holder.picture.getParent(), data, position);

            bindSendFailState(data, holder);
        }
    }

    /**
     * Right voice rows add an upload bar and a percentage text, which bindView fills while the
     * message is sending.
     */
    private ViewItemHolder getRightVoiceHolder(ViewsHolder viewsHolder, Context context) {
        dataSource.getChatEntityData();

        if (viewsHolder.rightVoiceView == null) {
            viewsHolder.rightVoiceView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_right_item_v, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.rightVoiceView);
            ViewItemHolder holder2 = new ViewItemHolder();

            holder2.historyTip = viewsHolder.rightVoiceView.findViewById(R.id.in_history_msg_tip);
            holder2.selectFrame = viewsHolder.rightVoiceView.findViewById(R.id.fl_select_content);
            holder2.selectIcon = viewsHolder.rightVoiceView.findViewById(R.id.iv_select_content);
            holder2.sendTime = viewsHolder.rightVoiceView.findViewById(R.id.msg_show_sendtime);
            holder2.userName = (TextView) viewsHolder.rightVoiceView.findViewById(R.id.msg_show_username);
            BaseActivityUtils.adjustFontSize(holder2.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder2.userName, null);

            holder2.face = viewsHolder.rightVoiceView.findViewById(R.id.msg_show_face);
            holder2.space = viewsHolder.rightVoiceView.findViewById(R.id.v_space);
            holder2.uploadProgress = viewsHolder.rightVoiceView.findViewById(R.id.voice_upload_progress);
            holder2.progressText = viewsHolder.rightVoiceView.findViewById(R.id.tv_voice_progress);
            holder2.voiceLayout = viewsHolder.rightVoiceView.findViewById(R.id.rl_msg_show_voice);
            holder2.voiceTime = viewsHolder.rightVoiceView.findViewById(R.id.voice_time);
            BaseActivityUtils.adjustFontSize(holder2.voiceTime, null);
            holder2.voiceUnread = viewsHolder.rightVoiceView.findViewById(R.id.iv_no_play_voice);
            TouchUtil.expandTouchArea(holder2.voiceUnread);

            holder2.voiceIcon = viewsHolder.rightVoiceView.findViewById(R.id.iv_msg_voice);
            holder2.voiceDownload = viewsHolder.rightVoiceView.findViewById(R.id.pb_voice_download);

            viewsHolder.rightVoiceView.setTag(holder2);
            return holder2;
        } else {
            return (ViewItemHolder) viewsHolder.rightVoiceView.getTag();
        }

    }

    /**
     * Own course and activity cards. Unlike the left layout, they include the failure icon and tip
     * used by bindSendFailState.
     */
    private ViewItemHolder getRightCourseHolder(ViewsHolder viewsHolder, Context context) {
        dataSource.getChatEntityData();

        if (viewsHolder.rightCourseView == null) {
            viewsHolder.rightCourseView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_right_item_n_course2, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.rightCourseView);
            ViewItemHolder holder2 = new ViewItemHolder();
            holder2.historyTip = viewsHolder.rightCourseView.findViewById(R.id.in_history_msg_tip);
            holder2.selectFrame = viewsHolder.rightCourseView.findViewById(R.id.fl_select_content);
            holder2.selectIcon = viewsHolder.rightCourseView.findViewById(R.id.iv_select_content);
            holder2.cardContainer = viewsHolder.rightCourseView.findViewById(R.id.rl_name_card_container);
            holder2.sendTime = viewsHolder.rightCourseView.findViewById(R.id.msg_show_sendtime);
            holder2.userName = (TextView) viewsHolder.rightCourseView.findViewById(R.id.msg_show_username);
            holder2.face = viewsHolder.rightCourseView.findViewById(R.id.msg_show_face);
            holder2.space = viewsHolder.rightCourseView.findViewById(R.id.v_space);
            BaseActivityUtils.adjustFontSize(holder2.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder2.userName, null);

            holder2.cardIcon = viewsHolder.rightCourseView.findViewById(R.id.aiv_icon);

            holder2.topText = viewsHolder.rightCourseView.findViewById(R.id.tv_top);
            holder2.nameCard = viewsHolder.rightCourseView.findViewById(R.id.rl_msg_show_name_card);
            holder2.qunIconFrame = viewsHolder.rightCourseView.findViewById(R.id.fl_qun_icon);
            holder2.userNameLayout = viewsHolder.rightCourseView.findViewById(R.id.ll_user_name);
            holder2.cardBottom = viewsHolder.rightCourseView.findViewById(R.id.ll_card_bottom);
            holder2.middleText = viewsHolder.rightCourseView.findViewById(R.id.tv_middle);
            holder2.bottomText = viewsHolder.rightCourseView.findViewById(R.id.tv_bottom);
            holder2.cardType = viewsHolder.rightCourseView.findViewById(R.id.tv_card_type);
            BaseActivityUtils.adjustFontSize(holder2.topText, null);
            BaseActivityUtils.adjustFontSize(holder2.middleText, null);
            BaseActivityUtils.adjustFontSize(holder2.bottomText, null);
            BaseActivityUtils.adjustFontSize(holder2.cardType, null);

            holder2.sendFail = viewsHolder.rightCourseView.findViewById(R.id.iv_send_fail);
            holder2.sendFailTip = viewsHolder.rightCourseView.findViewById(R.id.tv_send_fail_tip);
            BaseActivityUtils.adjustFontSize(holder2.sendFail, null);
            BaseActivityUtils.adjustFontSize(holder2.sendFailTip, null);
            viewsHolder.rightCourseView.setTag(holder2);
            return holder2;
        } else {
            return (ViewItemHolder) viewsHolder.rightCourseView.getTag();
        }
    }

    /**
     * Decides per row whether the selection checkbox shows. Outside multi-select every row leaves
     * select state. Inside it, a user who can manage may select any message, and other users only
     * messages they sent (sendGid equal to the active uid).
     */
    private void bindSelectMode(final View convertView, final ViewItemHolder holder, final ChatData data) {
        // 多功能栏消息选中效果
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }
        AdapterEntity a = dataChatEntity.adapterEntity;

        MultiShareMsgMgr smm = a.getMultiShareMgr();
        if (smm == null || !smm.isSelecting()) {
            // 不处于多功能栏模式,退出选择状态
            exitMultiSelect(convertView, holder);
            return;
        }
        if (a.canManage()) {
            // 处于选择或删除状态
            enterMultiSelect(convertView, holder, data);
        } else {
            if (data.sendGid == AppUtils.getActiveUid()) {
                enterMultiSelect(convertView, holder, data);
            } else {
                exitMultiSelect(convertView, holder);
            }
        }
    }

    /**
     * Blocks descendant focus so a tap reaches the row itself, whose click listener (set through
     * setMultiSelectTag) receives the tags. The icon shows as selected when the manager's
     * selection already holds this message.
     */
    private void enterMultiSelect(View view, ViewItemHolder holder, ChatData data) {
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }
        AdapterEntity a = dataChatEntity.adapterEntity;
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        setMultiSelectTag(view, data, holder.selectIcon, true);

        MultiShareMsgMgr smm = a.getMultiShareMgr();
        if (smm != null && smm.selectData.containsData(data)) {
            holder.selectIcon.setBackgroundResource(R.drawable.icon_chat_msg_sel);
        } else {
            holder.selectIcon.setBackgroundResource(R.drawable.icon_chat_msg_nor);
        }

        if (null != holder.selectFrame) {
            holder.selectFrame.setVisibility(View.VISIBLE);
        }

        if (null != holder.selectIcon) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores normal focus order so inner views take taps again, then clears the row's select
     * tags and click listener.
     */
    private void exitMultiSelect(View view, ViewItemHolder holder) {
        if (null != holder.selectFrame) {
            holder.selectFrame.setVisibility(View.GONE);
        }

        if (null != holder.selectIcon) {
            holder.selectIcon.setVisibility(View.GONE);
        }

        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
        setMultiSelectTag(view, null, null, false);
    }

    /**
     * In select mode, stores a marker string, the message and its select icon under three tag ids
     * and sends the row's tap to the entity's shared click listener. Leaving select mode clears
     * all three and the listener, so a recycled row carries no earlier message.
     */
    private void setMultiSelectTag(View view, ChatData data, ImageView selectIcon, boolean selectMode) {
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }
        AdapterEntity a = dataChatEntity.adapterEntity;
        if (selectMode) {
            view.setTag(R.id.launch_product_query, "adapter_multi_select_or_delete_mode");
            view.setTag(R.id.decode, data);
            view.setTag(R.id.decode_failed, selectIcon);
            view.setOnClickListener(a.getClickListener());
            return;
        }
        view.setTag(R.id.launch_product_query, null);
        view.setTag(R.id.decode, null);
        view.setTag(R.id.decode_failed, null);
        view.setOnClickListener(null);
    }

    /**
     * Own invite cards; the icon and middle text set by bindInviteCard are looked up here along
     * with the other card parts.
     */
    private ViewItemHolder getRightInviteHolder(ViewsHolder viewsHolder, Context context) {
        dataSource.getChatEntityData();
        if (viewsHolder.rightInviteView == null) {
            viewsHolder.rightInviteView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_right_item_n_invite2, null);

            addItemView(viewsHolder.rootLayout, viewsHolder.rightInviteView);
            ViewItemHolder holder2 = new ViewItemHolder();
            holder2.historyTip = viewsHolder.rightInviteView.findViewById(R.id.in_history_msg_tip);
            holder2.selectFrame = viewsHolder.rightInviteView.findViewById(R.id.fl_select_content);
            holder2.selectIcon = viewsHolder.rightInviteView.findViewById(R.id.iv_select_content);
            holder2.cardContainer = viewsHolder.rightInviteView.findViewById(R.id.rl_name_card_container);
            holder2.sendTime = viewsHolder.rightInviteView.findViewById(R.id.msg_show_sendtime);
            holder2.userName = (TextView) viewsHolder.rightInviteView.findViewById(R.id.msg_show_username);
            holder2.face = viewsHolder.rightInviteView.findViewById(R.id.msg_show_face);
            holder2.space = viewsHolder.rightInviteView.findViewById(R.id.v_space);
            BaseActivityUtils.adjustFontSize(holder2.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder2.userName, null);

            holder2.cardIcon = viewsHolder.rightInviteView.findViewById(R.id.aiv_icon);
            holder2.nameCard = viewsHolder.rightInviteView.findViewById(R.id.rl_msg_show_name_card);
            holder2.qunIconFrame = viewsHolder.rightInviteView.findViewById(R.id.fl_qun_icon);
            holder2.userNameLayout = viewsHolder.rightInviteView.findViewById(R.id.ll_user_name);
            holder2.cardBottom = viewsHolder.rightInviteView.findViewById(R.id.ll_card_bottom);
            holder2.topText = viewsHolder.rightInviteView.findViewById(R.id.tv_top);
            holder2.middleText = viewsHolder.rightInviteView.findViewById(R.id.tv_middle);
            holder2.bottomText = viewsHolder.rightInviteView.findViewById(R.id.tv_bottom);
            BaseActivityUtils.adjustFontSize(holder2.topText, null);
            BaseActivityUtils.adjustFontSize(holder2.middleText, null);
            BaseActivityUtils.adjustFontSize(holder2.bottomText, null);

            holder2.sendFail = viewsHolder.rightInviteView.findViewById(R.id.iv_send_fail);
            holder2.sendFailTip = viewsHolder.rightInviteView.findViewById(R.id.tv_send_fail_tip);
            BaseActivityUtils.adjustFontSize(holder2.sendFail, null);
            BaseActivityUtils.adjustFontSize(holder2.sendFailTip, null);
            viewsHolder.rightInviteView.setTag(holder2);
            return holder2;
        } else {
            return (ViewItemHolder) viewsHolder.rightInviteView.getTag();
        }
    }

    /**
     * Type 17 rows on both sides use the live layout, whose top text, middle text and icon are
     * filled by bindCourseCard.
     */
    private ViewItemHolder getRightLiveHolder(ViewsHolder viewsHolder, Context context) {
        dataSource.getChatEntityData();
        if (viewsHolder.rightLiveView == null) {
            viewsHolder.rightLiveView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_right_item_n_live, null);

            addItemView(viewsHolder.rootLayout, viewsHolder.rightLiveView);
            ViewItemHolder holder2 = new ViewItemHolder();
            holder2.historyTip = viewsHolder.rightLiveView.findViewById(R.id.in_history_msg_tip);
            holder2.selectFrame = viewsHolder.rightLiveView.findViewById(R.id.fl_select_content);
            holder2.selectIcon = viewsHolder.rightLiveView.findViewById(R.id.iv_select_content);
            holder2.cardContainer = viewsHolder.rightLiveView.findViewById(R.id.rl_name_card_container);
            holder2.sendTime = viewsHolder.rightLiveView.findViewById(R.id.msg_show_sendtime);
            holder2.userName = (TextView) viewsHolder.rightLiveView.findViewById(R.id.msg_show_username);
            holder2.face = viewsHolder.rightLiveView.findViewById(R.id.msg_show_face);
            holder2.space = viewsHolder.rightLiveView.findViewById(R.id.v_space);
            BaseActivityUtils.adjustFontSize(holder2.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder2.userName, null);

            holder2.cardIcon = viewsHolder.rightLiveView.findViewById(R.id.aiv_icon);
            holder2.nameCard = viewsHolder.rightLiveView.findViewById(R.id.rl_msg_show_name_card);
            holder2.qunIconFrame = viewsHolder.rightLiveView.findViewById(R.id.fl_qun_icon);
            holder2.userNameLayout = viewsHolder.rightLiveView.findViewById(R.id.ll_user_name);
            holder2.cardBottom = viewsHolder.rightLiveView.findViewById(R.id.ll_card_bottom);
            holder2.topText = viewsHolder.rightLiveView.findViewById(R.id.tv_top);
            holder2.middleText = viewsHolder.rightLiveView.findViewById(R.id.tv_middle);
            holder2.bottomText = viewsHolder.rightLiveView.findViewById(R.id.tv_bottom);
            holder2.typeName = viewsHolder.rightLiveView.findViewById(R.id.tv_type_name);
            BaseActivityUtils.adjustFontSize(holder2.topText, null);
            BaseActivityUtils.adjustFontSize(holder2.middleText, null);
            BaseActivityUtils.adjustFontSize(holder2.bottomText, null);
            BaseActivityUtils.adjustFontSize(holder2.typeName, null);

            holder2.sendFail = viewsHolder.rightLiveView.findViewById(R.id.iv_send_fail);
            holder2.sendFailTip = viewsHolder.rightLiveView.findViewById(R.id.tv_send_fail_tip);
            BaseActivityUtils.adjustFontSize(holder2.sendFail, null);
            BaseActivityUtils.adjustFontSize(holder2.sendFailTip, null);
            viewsHolder.rightLiveView.setTag(holder2);
            return holder2;
        } else {
            return (ViewItemHolder) viewsHolder.rightLiveView.getTag();
        }
    }

    /**
     * Like the left answer getter, it attaches the recommend listeners once at inflate, and it
     * also looks up the failure views.
     */
    private ViewItemHolder getRightRecommendAnswerHolder(ViewsHolder viewsHolder, Context context) {
        dataSource.getChatEntityData();

        if (viewsHolder.rightRecommendAnswerView == null) {
            viewsHolder.rightRecommendAnswerView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_right_item_n_recommend_answer, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.rightRecommendAnswerView);
            ViewItemHolder holder2 = new ViewItemHolder();
            holder2.historyTip = viewsHolder.rightRecommendAnswerView.findViewById(R.id.in_history_msg_tip);
            holder2.selectFrame = viewsHolder.rightRecommendAnswerView.findViewById(R.id.fl_select_content);
            holder2.selectIcon = viewsHolder.rightRecommendAnswerView.findViewById(R.id.iv_select_content);
            holder2.cardContainer = viewsHolder.rightRecommendAnswerView.findViewById(R.id.rl_name_card_container);
            holder2.sendTime = viewsHolder.rightRecommendAnswerView.findViewById(R.id.msg_show_sendtime);
            holder2.userName = (TextView) viewsHolder.rightRecommendAnswerView.findViewById(R.id.msg_show_username);
            holder2.face = viewsHolder.rightRecommendAnswerView.findViewById(R.id.msg_show_face);
            holder2.space = viewsHolder.rightRecommendAnswerView.findViewById(R.id.v_space);
            BaseActivityUtils.adjustFontSize(holder2.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder2.userName, null);

            holder2.answer = viewsHolder.rightRecommendAnswerView.findViewById(R.id.tv_answer_show_description);
            holder2.useful = viewsHolder.rightRecommendAnswerView.findViewById(R.id.tv_useful);
            holder2.useless = viewsHolder.rightRecommendAnswerView.findViewById(R.id.tv_useless);
            BaseActivityUtils.adjustFontSize(holder2.answer, null);
            BaseActivityUtils.adjustFontSize(holder2.useful, null);
            BaseActivityUtils.adjustFontSize(holder2.useless, null);

            holder2.sendFail = viewsHolder.rightRecommendAnswerView.findViewById(R.id.iv_send_fail);
            holder2.sendFailTip = viewsHolder.rightRecommendAnswerView.findViewById(R.id.tv_send_fail_tip);
            BaseActivityUtils.adjustFontSize(holder2.sendFail, null);
            BaseActivityUtils.adjustFontSize(holder2.sendFailTip, null);

            bindAnswerClick(holder2.useful, holder2.useless, holder2.answer);
            viewsHolder.rightRecommendAnswerView.setTag(holder2);
            return holder2;
        } else {
            return (ViewItemHolder) viewsHolder.rightRecommendAnswerView.getTag();
        }
    }

    /**
     * The questionContent frame is public so code outside this class can reach it through the
     * holder.
     */
    private ViewItemHolder getRightRecommendQuestionHolder(ViewsHolder viewsHolder, Context context) {
        dataSource.getChatEntityData();

        if (viewsHolder.rightRecommendQuestionView == null) {
            viewsHolder.rightRecommendQuestionView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_right_item_n_recommend_question, null);

            addItemView(viewsHolder.rootLayout, viewsHolder.rightRecommendQuestionView);
            ViewItemHolder holder2 = new ViewItemHolder();
            holder2.historyTip = viewsHolder.rightRecommendQuestionView.findViewById(R.id.in_history_msg_tip);
            holder2.selectFrame = viewsHolder.rightRecommendQuestionView.findViewById(R.id.fl_select_content);
            holder2.selectIcon = viewsHolder.rightRecommendQuestionView.findViewById(R.id.iv_select_content);
            holder2.cardContainer = viewsHolder.rightRecommendQuestionView.findViewById(R.id.rl_name_card_container);

            holder2.questionContent = viewsHolder.rightRecommendQuestionView.findViewById(R.id.fl_recommend_question_content);

            holder2.sendTime = viewsHolder.rightRecommendQuestionView.findViewById(R.id.msg_show_sendtime);
            holder2.userName = (TextView) viewsHolder.rightRecommendQuestionView.findViewById(R.id.msg_show_username);
            holder2.face = viewsHolder.rightRecommendQuestionView.findViewById(R.id.msg_show_face);
            holder2.space = viewsHolder.rightRecommendQuestionView.findViewById(R.id.v_space);
            BaseActivityUtils.adjustFontSize(holder2.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder2.userName, null);

            holder2.description = viewsHolder.rightRecommendQuestionView.findViewById(R.id.tv_show_description);
            holder2.questionTitle = viewsHolder.rightRecommendQuestionView.findViewById(R.id.tv_recommend_question_title);
            holder2.questionList = viewsHolder.rightRecommendQuestionView.findViewById(R.id.ll_recommend_question_content);
            BaseActivityUtils.adjustFontSize(holder2.description, null);
            BaseActivityUtils.adjustFontSize(holder2.questionTitle, null);

            holder2.sendFail = viewsHolder.rightRecommendQuestionView.findViewById(R.id.iv_send_fail);
            holder2.sendFailTip = viewsHolder.rightRecommendQuestionView.findViewById(R.id.tv_send_fail_tip);
            BaseActivityUtils.adjustFontSize(holder2.sendFail, null);
            BaseActivityUtils.adjustFontSize(holder2.sendFailTip, null);

            viewsHolder.rightRecommendQuestionView.setTag(holder2);
            return holder2;
        } else {
            return (ViewItemHolder) viewsHolder.rightRecommendQuestionView.getTag();
        }
    }

    /**
     * Own name cards. This layout has no type tag or vote rows, so bindNameCard sets only the
     * title, icons and card label on it.
     */
    private ViewItemHolder getRightCardHolder(ViewsHolder viewsHolder, Context context) {
        dataSource.getChatEntityData();
        if (viewsHolder.rightCardView == null) {
            viewsHolder.rightCardView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_right_item_n_card, null);

            addItemView(viewsHolder.rootLayout, viewsHolder.rightCardView);
            ViewItemHolder holder2 = new ViewItemHolder();
            holder2.historyTip = viewsHolder.rightCardView.findViewById(R.id.in_history_msg_tip);
            holder2.selectIcon = viewsHolder.rightCardView.findViewById(R.id.iv_select_content);
            holder2.sendTime = viewsHolder.rightCardView.findViewById(R.id.msg_show_sendtime);
            holder2.userName = (TextView) viewsHolder.rightCardView.findViewById(R.id.msg_show_username);
            BaseActivityUtils.adjustFontSize(holder2.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder2.userName, null);
            holder2.face = viewsHolder.rightCardView.findViewById(R.id.msg_show_face);
            holder2.space = viewsHolder.rightCardView.findViewById(R.id.v_space);

            holder2.personIcon = viewsHolder.rightCardView.findViewById(R.id.aiv_person_icon);
            holder2.qunIcon = viewsHolder.rightCardView.findViewById(R.id.aiv_qun_icon);
            BaseActivityUtils.adjustFontSize(holder2.qunIcon, null);
            holder2.nameLayout = viewsHolder.rightCardView.findViewById(R.id.ll_user_name);
            holder2.nameCard = viewsHolder.rightCardView.findViewById(R.id.rl_msg_show_name_card);
            holder2.qunIconFrame = viewsHolder.rightCardView.findViewById(R.id.fl_qun_icon);
            holder2.userNameLayout = viewsHolder.rightCardView.findViewById(R.id.ll_user_name);
            holder2.cardBottom = viewsHolder.rightCardView.findViewById(R.id.ll_card_bottom);
            holder2.nameTitle = viewsHolder.rightCardView.findViewById(R.id.tv_user_name_title);
            holder2.cardType = viewsHolder.rightCardView.findViewById(R.id.tv_card_type);
            BaseActivityUtils.adjustFontSize(holder2.nameTitle, null);
            BaseActivityUtils.adjustFontSize(holder2.nameText, null);
            BaseActivityUtils.adjustFontSize(holder2.nameText2, null);
            holder2.cardContainer = viewsHolder.rightCardView.findViewById(R.id.rl_name_card_container);

            holder2.sendFail = viewsHolder.rightCardView.findViewById(R.id.iv_send_fail);
            holder2.sendFailTip = viewsHolder.rightCardView.findViewById(R.id.tv_send_fail_tip);
            viewsHolder.rightCardView.setTag(holder2);
            return holder2;
        } else {
            return (ViewItemHolder) viewsHolder.rightCardView.getTag();
        }

    }

    /**
     * Unlike the other right getters, this one fills the caller's holder, as the left getters do.
     * The whole card's tap goes to the entity click listener; bindClassCenterLayouts later sets
     * the marker and message tags that the listener receives with the view.
     */
    private ViewItemHolder getRightClassCenterHolder(ViewsHolder viewsHolder, Context context,
                                                     ViewItemHolder holder) {
        // Entity data is dereferenced without a null check here, so this getter requires entity
        // data to be present.
        AdapterEntity a = dataSource.getChatEntityData().adapterEntity;
        if (viewsHolder.rightClassCenterView == null) {

            View view = LayoutInflater.from(context)
                    .inflate(R.layout.msg_send_list_right_item_class_center_card, null);
            viewsHolder.rightClassCenterView = view;

            addItemView(viewsHolder.rootLayout, view);
            holder.historyTip = view.findViewById(R.id.in_history_msg_tip);
            holder.sendTime = view.findViewById(R.id.msg_show_sendtime);
            holder.userName = (TextView) view.findViewById(R.id.msg_show_username);
            BaseActivityUtils.adjustFontSize(holder.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder.userName, null);

            holder.face = view.findViewById(R.id.msg_show_face);

            holder.classCenterItem = (LinearLayout) view
                    .findViewById(R.id.ll_item_chat_class_center);
            holder.topLayout = (RelativeLayout) view
                    .findViewById(R.id.rl_top_layout);
            holder.middleLayout = (RelativeLayout) view
                    .findViewById(R.id.rl_middle_layout);
            holder.bottomLayout = (RelativeLayout) view
                    .findViewById(R.id.rl_bottom_layout);
            holder.middleInnerLayout = view.findViewById(R.id.ll_middle_inner_layout);

            // 第一
            holder.topTitle = view.findViewById(R.id.tv_top_title);
            holder.topUnknownContent = view.findViewById(R.id.tv_top_unknown_content);
            holder.topRight = (TextView) view
                    .findViewById(R.id.tv_top_right);
            holder.topTime = (TextView) view
                    .findViewById(R.id.tv_top_time);
            // 第二
            holder.middleTitle = view.findViewById(R.id.tv_middle_title);
            holder.middleSubTitle = view.findViewById(R.id.tv_middle_sub_title);

            // 第三部分
            holder.bottomTitle = (TextView) view
                    .findViewById(R.id.tv_bottom_title);

            holder.classCenterItem.setOnClickListener(a.getClickListener());

            BaseActivityUtils.adjustFontSize(holder.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder.topTitle, null);
            BaseActivityUtils.adjustFontSize(holder.topUnknownContent, null);
            BaseActivityUtils.adjustFontSize(holder.topRight, null);
            BaseActivityUtils.adjustFontSize(holder.middleTitle, null);
            BaseActivityUtils.adjustFontSize(holder.middleSubTitle, null);
            BaseActivityUtils.adjustFontSize(holder.middleInnerLayout, null);
            BaseActivityUtils.adjustFontSize(holder.bottomTitle, null);

            view.setTag(holder);
            return holder;
        } else {
            return (ViewItemHolder) viewsHolder.rightClassCenterView.getTag();
        }
    }

    private ViewItemHolder getLeftClassCenterHolder(ViewsHolder viewsHolder, Context context,
                                                    ViewItemHolder holder) {
        AdapterEntity a = dataSource.getChatEntityData().adapterEntity;
        if (viewsHolder.leftClassCenterView == null) {

            View view = LayoutInflater.from(context)
                    .inflate(R.layout.msg_send_list_left_item_class_center_card, null);
            viewsHolder.leftClassCenterView = view;

            addItemView(viewsHolder.rootLayout, view);
            holder.historyTip = view.findViewById(R.id.in_history_msg_tip);
            holder.sendTime = view.findViewById(R.id.msg_show_sendtime);
            holder.userName = (TextView) view.findViewById(R.id.msg_show_username);
            BaseActivityUtils.adjustFontSize(holder.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder.userName, null);

            holder.face = view.findViewById(R.id.msg_show_face);

            holder.classCenterItem = view.findViewById(R.id.ll_item_chat_class_center);
            holder.topLayout = view.findViewById(R.id.rl_top_layout);
            holder.middleLayout = view.findViewById(R.id.rl_middle_layout);
            holder.bottomLayout = view.findViewById(R.id.rl_bottom_layout);
            holder.middleInnerLayout = view.findViewById(R.id.ll_middle_inner_layout);

            holder.topTitle = view.findViewById(R.id.tv_top_title);
            holder.topUnknownContent = view.findViewById(R.id.tv_top_unknown_content);
            holder.topRight = view.findViewById(R.id.tv_top_right);
            holder.topTime = view.findViewById(R.id.tv_top_time);
            holder.middleTitle = view.findViewById(R.id.tv_middle_title);
            holder.middleSubTitle = view.findViewById(R.id.tv_middle_sub_title);
            holder.bottomTitle = view.findViewById(R.id.tv_bottom_title);

            holder.classCenterItem.setOnClickListener(a.getClickListener());

            BaseActivityUtils.adjustFontSize(holder.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder.topTitle, null);
            BaseActivityUtils.adjustFontSize(holder.topUnknownContent, null);
            BaseActivityUtils.adjustFontSize(holder.topRight, null);
            BaseActivityUtils.adjustFontSize(holder.middleTitle, null);
            BaseActivityUtils.adjustFontSize(holder.middleSubTitle, null);
            BaseActivityUtils.adjustFontSize(holder.middleInnerLayout, null);
            BaseActivityUtils.adjustFontSize(holder.bottomTitle, null);

            view.setTag(holder);
            return holder;
        } else {
            return (ViewItemHolder) viewsHolder.leftClassCenterView.getTag();
        }
    }

    /**
     * Generic system-notice child for types 20 and 21 without a share remark. It has the same top,
     * middle and bottom sections as the class-center cards but no avatar or sender name.
     */
    private ViewItemHolder getSystemHolder(ViewsHolder viewsHolder, Context context, ViewItemHolder holder) {
        AdapterEntity a = dataSource.getChatEntityData().adapterEntity;
        if (viewsHolder.systemView == null) {
            viewsHolder.systemView = LayoutInflater.from(context)
                    .inflate(R.layout.msg_send_list_left_item_class_center, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.systemView);
            holder.historyTip = viewsHolder.systemView.findViewById(R.id.in_history_msg_tip);
            holder.sendTime = viewsHolder.systemView.findViewById(R.id.msg_show_sendtime);
            holder.classCenterItem = viewsHolder.systemView.findViewById(R.id.ll_item_chat_class_center);
            holder.topLayout = viewsHolder.systemView.findViewById(R.id.rl_top_layout);
            holder.middleLayout = viewsHolder.systemView.findViewById(R.id.rl_middle_layout);
            holder.bottomLayout = viewsHolder.systemView.findViewById(R.id.rl_bottom_layout);
            holder.middleInnerLayout = viewsHolder.systemView.findViewById(R.id.ll_middle_inner_layout);
            holder.topTitle = viewsHolder.systemView.findViewById(R.id.tv_top_title);
            holder.topUnknownContent = viewsHolder.systemView.findViewById(R.id.tv_top_unknown_content);
            holder.topRight = viewsHolder.systemView.findViewById(R.id.tv_top_right);
            holder.topTime = viewsHolder.systemView.findViewById(R.id.tv_top_time);
            holder.middleTitle = viewsHolder.systemView.findViewById(R.id.tv_middle_title);
            holder.middleSubTitle = viewsHolder.systemView.findViewById(R.id.tv_middle_sub_title);
            holder.bottomTitle = viewsHolder.systemView.findViewById(R.id.tv_bottom_title);

            holder.classCenterItem.setOnClickListener(a.getClickListener());

            BaseActivityUtils.adjustFontSize(holder.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder.topTitle, null);
            BaseActivityUtils.adjustFontSize(holder.topUnknownContent, null);
            BaseActivityUtils.adjustFontSize(holder.topRight, null);
            BaseActivityUtils.adjustFontSize(holder.middleTitle, null);
            BaseActivityUtils.adjustFontSize(holder.middleSubTitle, null);
            BaseActivityUtils.adjustFontSize(holder.middleInnerLayout, null);
            BaseActivityUtils.adjustFontSize(holder.bottomTitle, null);
            viewsHolder.systemView.setTag(holder);
            return holder;
        } else {
            return (ViewItemHolder) viewsHolder.systemView.getTag();
        }
    }

    /**
     * Others' invite cards; there is no failure view, so bindSendFailState returns at once for
     * them.
     */
    private ViewItemHolder getLeftInviteHolder(ViewsHolder viewsHolder, Context context, ViewItemHolder holder) {
        dataSource.getChatEntityData();
        if (viewsHolder.leftInviteView == null) {
            viewsHolder.leftInviteView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_left_item_n_invite2, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.leftInviteView);
            holder.historyTip = viewsHolder.leftInviteView.findViewById(R.id.in_history_msg_tip);
            holder.selectIcon = viewsHolder.leftInviteView.findViewById(R.id.iv_select_content);
            holder.cardContainer = viewsHolder.leftInviteView.findViewById(R.id.rl_name_card_container);
            holder.sendTime = viewsHolder.leftInviteView.findViewById(R.id.msg_show_sendtime);
            holder.userName = (TextView) viewsHolder.leftInviteView.findViewById(R.id.msg_show_username);
            holder.face = viewsHolder.leftInviteView.findViewById(R.id.msg_show_face);
            BaseActivityUtils.adjustFontSize(holder.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder.userName, null);

            holder.cardIcon = viewsHolder.leftInviteView.findViewById(R.id.aiv_icon);
            holder.space = viewsHolder.leftInviteView.findViewById(R.id.v_space);

            holder.nameCard = viewsHolder.leftInviteView.findViewById(R.id.rl_msg_show_name_card);
            holder.qunIconFrame = viewsHolder.leftInviteView.findViewById(R.id.fl_qun_icon);
            holder.userNameLayout = viewsHolder.leftInviteView.findViewById(R.id.ll_user_name);
            holder.cardBottom = viewsHolder.leftInviteView.findViewById(R.id.ll_card_bottom);
            holder.topText = viewsHolder.leftInviteView.findViewById(R.id.tv_top);
            holder.middleText = viewsHolder.leftInviteView.findViewById(R.id.tv_middle);
            holder.bottomText = viewsHolder.leftInviteView.findViewById(R.id.tv_bottom);
            BaseActivityUtils.adjustFontSize(holder.topText, null);
            BaseActivityUtils.adjustFontSize(holder.middleText, null);
            BaseActivityUtils.adjustFontSize(holder.bottomText, null);

            viewsHolder.leftInviteView.setTag(holder);
        } else {
            holder = (ViewItemHolder) viewsHolder.leftInviteView.getTag();
        }
        return holder;
    }

    /**
     * Others' type-17 cards; the typeName view is looked up together with the lines that
     * bindCourseCard fills.
     */
    private ViewItemHolder getLeftLiveHolder(ViewsHolder viewsHolder, Context context, ViewItemHolder holder) {
        dataSource.getChatEntityData();

        if (viewsHolder.leftLiveView == null) {
            viewsHolder.leftLiveView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_left_item_n_live, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.leftLiveView);
            holder.historyTip = viewsHolder.leftLiveView.findViewById(R.id.in_history_msg_tip);
            holder.selectIcon = viewsHolder.leftLiveView.findViewById(R.id.iv_select_content);
            holder.cardContainer = viewsHolder.leftLiveView.findViewById(R.id.rl_name_card_container);
            holder.sendTime = viewsHolder.leftLiveView.findViewById(R.id.msg_show_sendtime);
            holder.userName = (TextView) viewsHolder.leftLiveView.findViewById(R.id.msg_show_username);
            holder.face = viewsHolder.leftLiveView.findViewById(R.id.msg_show_face);
            BaseActivityUtils.adjustFontSize(holder.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder.userName, null);

            holder.cardIcon = viewsHolder.leftLiveView.findViewById(R.id.aiv_icon);
            holder.space = viewsHolder.leftLiveView.findViewById(R.id.v_space);

            holder.nameCard = viewsHolder.leftLiveView.findViewById(R.id.rl_msg_show_name_card);
            holder.qunIconFrame = viewsHolder.leftLiveView.findViewById(R.id.fl_qun_icon);
            holder.userNameLayout = viewsHolder.leftLiveView.findViewById(R.id.ll_user_name);
            holder.cardBottom = viewsHolder.leftLiveView.findViewById(R.id.ll_card_bottom);
            holder.topText = viewsHolder.leftLiveView.findViewById(R.id.tv_top);
            holder.middleText = viewsHolder.leftLiveView.findViewById(R.id.tv_middle);
            holder.bottomText = viewsHolder.leftLiveView.findViewById(R.id.tv_bottom);
            holder.typeName = viewsHolder.leftLiveView.findViewById(R.id.tv_type_name);
            BaseActivityUtils.adjustFontSize(holder.topText, null);
            BaseActivityUtils.adjustFontSize(holder.middleText, null);
            BaseActivityUtils.adjustFontSize(holder.bottomText, null);
            BaseActivityUtils.adjustFontSize(holder.typeName, null);

            viewsHolder.leftLiveView.setTag(holder);
        } else {
            holder = (ViewItemHolder) viewsHolder.leftLiveView.getTag();
        }
        return holder;
    }

    /**
     * 根据数据，绑定左边的头像和点击事件
     *
     * @param cd
     * @param holder
     * @param fromUid
     */
    private void bindAvatar(final ChatData cd, ViewItemHolder holder, long fromUid) {
        // Layouts without an avatar view are skipped entirely.
        if (null == holder.face) {
            return;
        }

        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }

        AdapterEntity a = dataChatEntity.adapterEntity;

        String url;
        if (fromUid != dataChatEntity.timestamp) {
            // 非自己发的消息,取消息发送者的头像
            if (dataChatEntity.chatType == 2) {
                // 群消息,头像可长按
                url = cd.getSendIcon();
                holder.face.setTag(R.id.auto_focus,
                        "adapter_qun_left_usr_icon_long_click");
                holder.face.setTag(R.id.decode_failed, cd);
                holder.face.setOnLongClickListener(a.getLongClickListener());
            } else {
                // 非群消息,取后台下发的对方头像
                url = a.getCommonData().getDisplayName();
            }
        } else {
            // 自己发的消息
            url = AppUtils.getUserIcon(holder.face.getContext(),
                    dataChatEntity.timestamp);
        }
        // The user_default image serves as placeholder for all three url sources.
        holder.face.setImageUrl(url, R.drawable.user_default);

        // Outside multi-select, tapping an avatar passes the sender id under R.id.decode to the
        // shared click listener. In multi-select mode only the tap listener is removed; the tags
        // stay.
        MultiShareMsgMgr smm = a.getMultiShareMgr();
        if (smm != null && smm.isSelecting()) {
            holder.face.setOnClickListener(null);
        } else {
            // 设置头像点击事件
            holder.face.setTag(R.id.launch_product_query, "adapter_qun_left_usr_icon_click");
            holder.face.setTag(R.id.decode, Long.valueOf(cd.sendGid));
            holder.face.setOnClickListener(a.getClickListener());
        }
    }

    /**
     * The report container's id differs between sides (ll_ here, rl_ on the right), which is why
     * the field is typed as ViewGroup.
     */
    private ViewItemHolder getLeftReportHolder(ViewsHolder viewsHolder, Context context, ViewItemHolder holder) {
        dataSource.getChatEntityData();

        if (viewsHolder.leftReportView == null) {
            viewsHolder.leftReportView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_left_item_report, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.leftReportView);
            holder.historyTip = viewsHolder.leftReportView.findViewById(R.id.in_history_msg_tip);
            holder.selectIcon = viewsHolder.leftReportView.findViewById(R.id.iv_select_content);
            holder.sendTime = viewsHolder.leftReportView.findViewById(R.id.msg_show_sendtime);
            holder.userName = (TextView) viewsHolder.leftReportView.findViewById(R.id.msg_show_username);
            BaseActivityUtils.adjustFontSize(holder.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder.userName, null);

            holder.face = viewsHolder.leftReportView.findViewById(R.id.msg_show_face);
            holder.space = viewsHolder.leftReportView.findViewById(R.id.v_space);

            holder.qunIcon = viewsHolder.leftReportView.findViewById(R.id.aiv_qun_icon_l);
            holder.reportUserName = viewsHolder.leftReportView.findViewById(R.id.tv_user_name);
            holder.examTitle = viewsHolder.leftReportView.findViewById(R.id.tv_exam_title);
            holder.examType = viewsHolder.leftReportView.findViewById(R.id.tv_exam_type);

            BaseActivityUtils.adjustFontSize(holder.reportUserName, null);
            BaseActivityUtils.adjustFontSize(holder.examTitle, null);
            BaseActivityUtils.adjustFontSize(holder.examType, null);

            holder.examTime = viewsHolder.leftReportView.findViewById(R.id.tv_exam_time);

            holder.scoreContainer = viewsHolder.leftReportView.findViewById(R.id.ll_score_container);
            holder.reportContainer = viewsHolder.leftReportView.findViewById(R.id.ll_msg_show_exam_report_container);

            viewsHolder.leftReportView.setTag(holder);
        } else {
            holder = (ViewItemHolder) viewsHolder.leftReportView.getTag();
        }
        return holder;
    }

    /**
     * uploadProgress is the spinner that bindView shows for own text messages still sending after
     * more than 2 seconds.
     */
    private ViewItemHolder getRightTextHolder(ViewsHolder viewsHolder, Context context) {
        dataSource.getChatEntityData();

        if (viewsHolder.rightTextView == null) {
            viewsHolder.rightTextView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_right_item, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.rightTextView);
            ViewItemHolder holder2 = new ViewItemHolder();
            holder2.historyTip = viewsHolder.rightTextView.findViewById(R.id.in_history_msg_tip);
            holder2.selectFrame = viewsHolder.rightTextView.findViewById(R.id.fl_select_content);
            holder2.selectIcon = viewsHolder.rightTextView.findViewById(R.id.iv_select_content);
            holder2.sendTime = viewsHolder.rightTextView.findViewById(R.id.msg_show_sendtime);
            holder2.userName = (TextView) viewsHolder.rightTextView.findViewById(R.id.msg_show_username);
            BaseActivityUtils.adjustFontSize(holder2.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder2.userName, null);

            holder2.face = viewsHolder.rightTextView.findViewById(R.id.msg_show_face);
            holder2.space = viewsHolder.rightTextView.findViewById(R.id.v_space);
            holder2.uploadProgress = viewsHolder.rightTextView.findViewById(R.id.msg_upload_progress);
            holder2.text = (TextView) viewsHolder.rightTextView.findViewById(R.id.msg_show_text);

            holder2.sendFail = viewsHolder.rightTextView.findViewById(R.id.iv_send_fail);
            holder2.sendFailTip = viewsHolder.rightTextView.findViewById(R.id.tv_send_fail_tip);
            BaseActivityUtils.adjustFontSize(holder2.sendFailTip, null);
            BaseActivityUtils.adjustFontSize(holder2.text, null);

            // The failure icon's touch area is enlarged because it opens the resend dialog.
            TouchUtil.expandTouchArea(holder2.sendFail);
            viewsHolder.rightTextView.setTag(holder2);
            return holder2;
        } else {
            return (ViewItemHolder) viewsHolder.rightTextView.getTag();
        }
    }

    /**
     * Own location rows have both picture and picture2, switched by commit state in
     * bindImageMessage.
     */
    private ViewItemHolder getRightLocationHolder(ViewsHolder viewsHolder, Context context) {
        dataSource.getChatEntityData();

        if (viewsHolder.rightLocationView == null) {
            viewsHolder.rightLocationView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_right_item_n_location, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.rightLocationView);
            ViewItemHolder holder2 = new ViewItemHolder();
            holder2.historyTip = viewsHolder.rightLocationView.findViewById(R.id.in_history_msg_tip);
            holder2.selectFrame = viewsHolder.rightLocationView.findViewById(R.id.fl_select_content);
            holder2.selectIcon = viewsHolder.rightLocationView.findViewById(R.id.iv_select_content);
            holder2.sendTime = viewsHolder.rightLocationView.findViewById(R.id.msg_show_sendtime);
            holder2.userName = (TextView) viewsHolder.rightLocationView.findViewById(R.id.msg_show_username);
            BaseActivityUtils.adjustFontSize(holder2.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder2.userName, null);
            holder2.face = viewsHolder.rightLocationView.findViewById(R.id.msg_show_face);
            holder2.space = viewsHolder.rightLocationView.findViewById(R.id.v_space);
            holder2.uploadProgress = viewsHolder.rightLocationView.findViewById(R.id.msg_upload_progress);
            holder2.progressText = viewsHolder.rightLocationView.findViewById(R.id.tv_msg_progress);
            holder2.sendingPic = viewsHolder.rightLocationView.findViewById(R.id.iv_sending_pic);
            holder2.sendFail = viewsHolder.rightLocationView.findViewById(R.id.iv_send_fail);
            holder2.sendFailTip = viewsHolder.rightLocationView.findViewById(R.id.tv_send_fail_tip);
            holder2.locationContainer = viewsHolder.rightLocationView.findViewById(R.id.fl_photo_image_container);
            holder2.picture = viewsHolder.rightLocationView.findViewById(R.id.msg_show_picture);
            holder2.picture2 = viewsHolder.rightLocationView.findViewById(R.id.msg_show_picture2);
            holder2.poiAddress = viewsHolder.rightLocationView.findViewById(R.id.tv_poi_address);
            if (null != holder2.poiAddress) {
                BaseActivityUtils.adjustFontSize(holder2.poiAddress, null);
            }

            TouchUtil.expandTouchArea(holder2.sendFail);
            viewsHolder.rightLocationView.setTag(holder2);
            return holder2;
        } else {
            return (ViewItemHolder) viewsHolder.rightLocationView.getTag();
        }
    }

    /**
     * picture2 is used while sending. sendingPic is an overlay that bindView sizes to half the
     * screen width and shows with the progress.
     */
    private ViewItemHolder getRightPhotoHolder(ViewsHolder viewsHolder, Context context) {
        dataSource.getChatEntityData();

        if (viewsHolder.rightPhotoView == null) {
            if (Constants.USE_GIF_IMAGE) {
                viewsHolder.rightPhotoView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_right_item_p_gifimg, null);
            } else {
                viewsHolder.rightPhotoView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_right_item_p, null);
            }
            addItemView(viewsHolder.rootLayout, viewsHolder.rightPhotoView);
            ViewItemHolder holder2 = new ViewItemHolder();
            holder2.historyTip = viewsHolder.rightPhotoView.findViewById(R.id.in_history_msg_tip);
            holder2.selectFrame = viewsHolder.rightPhotoView.findViewById(R.id.fl_select_content);
            holder2.selectIcon = viewsHolder.rightPhotoView.findViewById(R.id.iv_select_content);
            holder2.sendTime = viewsHolder.rightPhotoView.findViewById(R.id.msg_show_sendtime);
            holder2.userName = (TextView) viewsHolder.rightPhotoView.findViewById(R.id.msg_show_username);
            BaseActivityUtils.adjustFontSize(holder2.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder2.userName, null);
            holder2.face = viewsHolder.rightPhotoView.findViewById(R.id.msg_show_face);
            holder2.space = viewsHolder.rightPhotoView.findViewById(R.id.v_space);
            holder2.uploadProgress = viewsHolder.rightPhotoView.findViewById(R.id.msg_upload_progress);
            holder2.progressText = viewsHolder.rightPhotoView.findViewById(R.id.tv_msg_progress);
            holder2.sendingPic = viewsHolder.rightPhotoView.findViewById(R.id.iv_sending_pic);
            holder2.photoContainer = viewsHolder.rightPhotoView.findViewById(R.id.rl_photo_image_container);
            holder2.foreground = viewsHolder.rightPhotoView.findViewById(R.id.v_foreground);
            holder2.picture = viewsHolder.rightPhotoView.findViewById(R.id.msg_show_picture);
            holder2.picture2 = viewsHolder.rightPhotoView.findViewById(R.id.msg_show_picture2);
            holder2.corner = viewsHolder.rightPhotoView.findViewById(R.id.iv_transparent_corner);
            holder2.sendFail = viewsHolder.rightPhotoView.findViewById(R.id.iv_send_fail);
            holder2.sendFailTip = viewsHolder.rightPhotoView.findViewById(R.id.tv_send_fail_tip);
            holder2.poiAddress = viewsHolder.rightPhotoView.findViewById(R.id.tv_poi_address);
            if (null != holder2.poiAddress) {
                BaseActivityUtils.adjustFontSize(holder2.poiAddress, null);
            }

            TouchUtil.expandTouchArea(holder2.sendFail);
            viewsHolder.rightPhotoView.setTag(holder2);
            return holder2;
        } else {
            return (ViewItemHolder) viewsHolder.rightPhotoView.getTag();
        }
    }

    /**
     * Own file rows; bindFileMessage sets the name and the open-attachment tap on fileLayout.
     */
    private ViewItemHolder getRightFileHolder(ViewsHolder viewsHolder, Context context) {
        dataSource.getChatEntityData();

        if (viewsHolder.rightFileView == null) {
            viewsHolder.rightFileView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_right_item_f, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.rightFileView);
            ViewItemHolder holder2 = new ViewItemHolder();
            holder2.historyTip = viewsHolder.rightFileView.findViewById(R.id.in_history_msg_tip);
            holder2.selectFrame = viewsHolder.rightFileView.findViewById(R.id.fl_select_content);
            holder2.selectIcon = viewsHolder.rightFileView.findViewById(R.id.iv_select_content);
            holder2.sendTime = viewsHolder.rightFileView.findViewById(R.id.msg_show_sendtime);
            holder2.userName = (TextView) viewsHolder.rightFileView.findViewById(R.id.msg_show_username);
            BaseActivityUtils.adjustFontSize(holder2.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder2.userName, null);
            holder2.face = viewsHolder.rightFileView.findViewById(R.id.msg_show_face);
            holder2.space = viewsHolder.rightFileView.findViewById(R.id.v_space);

            holder2.fileName = viewsHolder.rightFileView.findViewById(R.id.tv_file_name);
            BaseActivityUtils.adjustFontSize(holder2.fileName, null);

            holder2.fileLayout = viewsHolder.rightFileView.findViewById(R.id.ll_msg_show_file);
            BaseActivityUtils.adjustFontSize(holder2.fileLayout.getChildAt(0), null);

            holder2.sendFail = viewsHolder.rightFileView.findViewById(R.id.iv_send_fail);
            holder2.sendFailTip = viewsHolder.rightFileView.findViewById(R.id.tv_send_fail_tip);
            viewsHolder.rightFileView.setTag(holder2);
            return holder2;
        } else {
            return (ViewItemHolder) viewsHolder.rightFileView.getTag();
        }
    }

    /**
     * Own exam reports. The group icon id ends in _l on both sides.
     */
    private ViewItemHolder getRightReportHolder(ViewsHolder viewsHolder, Context context) {
        dataSource.getChatEntityData();

        if (viewsHolder.rightReportView == null) {
            viewsHolder.rightReportView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_right_item_report, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.rightReportView);
            ViewItemHolder holder2 = new ViewItemHolder();
            holder2.historyTip = viewsHolder.rightReportView.findViewById(R.id.in_history_msg_tip);
            holder2.selectFrame = viewsHolder.rightReportView.findViewById(R.id.fl_select_content);
            holder2.selectIcon = viewsHolder.rightReportView.findViewById(R.id.iv_select_content);
            holder2.sendTime = viewsHolder.rightReportView.findViewById(R.id.msg_show_sendtime);
            holder2.userName = (TextView) viewsHolder.rightReportView.findViewById(R.id.msg_show_username);
            BaseActivityUtils.adjustFontSize(holder2.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder2.userName, null);
            holder2.face = viewsHolder.rightReportView.findViewById(R.id.msg_show_face);
            holder2.space = viewsHolder.rightReportView.findViewById(R.id.v_space);

            holder2.qunIcon = viewsHolder.rightReportView.findViewById(R.id.aiv_qun_icon_l);
            holder2.reportUserName = viewsHolder.rightReportView.findViewById(R.id.tv_user_name);
            holder2.examTitle = viewsHolder.rightReportView.findViewById(R.id.tv_exam_title);
            holder2.examType = viewsHolder.rightReportView.findViewById(R.id.tv_exam_type);
            BaseActivityUtils.adjustFontSize(holder2.reportUserName, null);
            BaseActivityUtils.adjustFontSize(holder2.examTitle, null);
            BaseActivityUtils.adjustFontSize(holder2.examType, null);

            holder2.examTime = viewsHolder.rightReportView.findViewById(R.id.tv_exam_time);
            holder2.scoreContainer = viewsHolder.rightReportView.findViewById(R.id.ll_score_container);
            holder2.reportContainer = viewsHolder.rightReportView.findViewById(R.id.rl_msg_show_exam_report_container);

            holder2.sendFail = viewsHolder.rightReportView.findViewById(R.id.iv_send_fail);
            holder2.sendFailTip = viewsHolder.rightReportView.findViewById(R.id.tv_send_fail_tip);
            viewsHolder.rightReportView.setTag(holder2);
            return holder2;
        } else {
            return (ViewItemHolder) viewsHolder.rightReportView.getTag();
        }
    }

    /**
     * Own shared-item rows additionally look up cardTitle, personIcon and header, which the left
     * layout lacks.
     */
    private ViewItemHolder getRightLogHolder(ViewsHolder viewsHolder, Context context) {
        dataSource.getChatEntityData();

        if (viewsHolder.rightLogView == null) {
            viewsHolder.rightLogView = LayoutInflater.from(context).inflate(R.layout.msg_send_list_right_item_n_rizhi, null);
            addItemView(viewsHolder.rootLayout, viewsHolder.rightLogView);
            ViewItemHolder holder2 = new ViewItemHolder();
            holder2.historyTip = viewsHolder.rightLogView.findViewById(R.id.in_history_msg_tip);
            holder2.selectFrame = viewsHolder.rightLogView.findViewById(R.id.fl_select_content);
            holder2.selectIcon = viewsHolder.rightLogView.findViewById(R.id.iv_select_content);
            holder2.sendTime = viewsHolder.rightLogView.findViewById(R.id.msg_show_sendtime);
            holder2.userName = (TextView) viewsHolder.rightLogView.findViewById(R.id.msg_show_username);
            BaseActivityUtils.adjustFontSize(holder2.sendTime, null);
            BaseActivityUtils.adjustFontSize(holder2.userName, null);

            holder2.face = viewsHolder.rightLogView.findViewById(R.id.msg_show_face);
            holder2.space = viewsHolder.rightLogView.findViewById(R.id.v_space);

            holder2.cardTitle = viewsHolder.rightLogView.findViewById(R.id.tv_name_card_title);
            holder2.personIcon = viewsHolder.rightLogView.findViewById(R.id.aiv_person_icon);
            holder2.qunIcon = viewsHolder.rightLogView.findViewById(R.id.aiv_qun_icon);
            holder2.vote1 = viewsHolder.rightLogView.findViewById(R.id.ll_vote_01);
            holder2.vote2 = viewsHolder.rightLogView.findViewById(R.id.ll_vote_02);
            holder2.nameText = viewsHolder.rightLogView.findViewById(R.id.tv_user_name);
            holder2.nameText2 = viewsHolder.rightLogView.findViewById(R.id.tv_user_name2);
            holder2.nameLayout = viewsHolder.rightLogView.findViewById(R.id.ll_user_name);
            holder2.voteIcon0 = viewsHolder.rightLogView.findViewById(R.id.iv_vote_icon0);
            holder2.voteIcon1 = viewsHolder.rightLogView.findViewById(R.id.iv_vote_icon1);
            holder2.header = viewsHolder.rightLogView.findViewById(R.id.ll_header);
            holder2.qunIconFrame = viewsHolder.rightLogView.findViewById(R.id.fl_qun_icon);
            holder2.nameTitle = viewsHolder.rightLogView.findViewById(R.id.tv_user_name_title);
            holder2.cardContainer = viewsHolder.rightLogView.findViewById(R.id.rl_name_card_container);
            holder2.typeTag = viewsHolder.rightLogView.findViewById(R.id.iv_top_weibo_type_tag);
            holder2.sendFail = viewsHolder.rightLogView.findViewById(R.id.iv_send_fail);
            holder2.sendFailTip = viewsHolder.rightLogView.findViewById(R.id.tv_send_fail_tip);

            BaseActivityUtils.adjustFontSize(holder2.cardTitle, null);
            BaseActivityUtils.adjustFontSize(holder2.personIcon, null);
            BaseActivityUtils.adjustFontSize(holder2.qunIcon, null);
            BaseActivityUtils.adjustFontSize(holder2.nameTitle, null);
            BaseActivityUtils.adjustFontSize(holder2.nameText2, null);
            BaseActivityUtils.adjustFontSize(holder2.nameText, null);
            BaseActivityUtils.adjustFontSize(holder2.sendFailTip, null);

            viewsHolder.rightLogView.setTag(holder2);
            return holder2;
        } else {
            return (ViewItemHolder) viewsHolder.rightLogView.getTag();
        }
    }

    /**
     * Computes the on-screen box for a photo from its stored size string and writes it into
     * params. The steps are: pick a maximum edge from the screen, fit the aspect ratio into it,
     * then clamp to the entity's bubble limits.
     */
    private void computeImageSize(Context context, ChatData cd, ViewGroup.LayoutParams params) {
        String s = cd.getPicWxh();
        if (s == null) {
            s = "";
        }

        // picWxh is expected as width, x, height, with a lower- or upper-case x, for example
        // "800x600". A null string or any other form gives one part and the square box below.
        String[] strs = s.split("x");
        if (strs.length <= 1) {
            strs = s.split("X");
        }

        int width = ScreenUtils.getScreenWidth(context);

        int height;

        // The maximum edge is half the screen height in landscape and half the width otherwise.
        // For example, 1080x1920 portrait and 1920x1080 landscape both give a maximum of 540.
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(
                context)) {
            height = ScreenUtils.getScreenHeight(context);
        } else {
            height = width;
        }

        int max = height / 2;

        if (strs.length == 2) {

            int pixWidth = 0;
            int pixHeight = 0;
            try {
                pixWidth = (int) Float.parseFloat(strs[0]);
                pixHeight = (int) Float.parseFloat(strs[1]);
            } catch (NumberFormatException e) {
                // a part that is no number gives the square box
            }
            if (pixHeight > 0 && pixWidth > 0) {
                // Images taller than 9:5 (height more than 1.8 times the width) get a fixed
                // portrait box of 5/9 max by max: 400x1000 becomes 300x540 with max 540. Otherwise
                // width is max and height follows the ratio: 800x600 becomes 540x405. If that
                // height overflows it is capped and the width shrinks: 1000x1300 would give 702,
                // so it becomes 415x540.
                if (pixHeight * 5 > pixWidth * 9) {
                    params.width = (int) (max * 0.5555556F);
                    params.height = max;
                } else {
                    params.width = max;
                    params.height = (int) ((float) max / (float) pixWidth * (float) pixHeight);
                    if (params.height > max) {
                        params.width = (int) ((float) max / (float) pixHeight * (float) pixWidth);
                        params.height = max;
                    }
                }
            } else {
                // A parsed size with a zero or negative side, or a part that is not a number,
                // gives the square max by max box.
                params.width = max;
                params.height = max;
            }
        } else {
            params.width = max;
            params.height = max;
        }

        // Finally each side is clamped into the entity's bubble range; the width limits serve for
        // both sides. With maximum 600 and minimum 150, 300x540 stays as it is and 100x100 becomes
        // 150x150.
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null != dataChatEntity) {
            AdapterEntity a = dataChatEntity.adapterEntity;
            int maxWidth = a.getMaxBubbleWidth();
            int maxHeight = maxWidth;
            int miniWidth = a.getMinBubbleWidth();
            int miniHeight = miniWidth;

            if (params.width > maxWidth) {
                params.width = maxWidth;
            } else if (params.width < miniWidth) {
                params.width = miniWidth;
            }

            if (params.height > maxHeight) {
                params.height = maxHeight;
            } else if (params.height < miniHeight) {
                params.height = miniHeight;
            }
        }
    }

    /**
     * Class-center and system notices always show their time, unlike chat rows, which hide it
     * within three minutes of the previous row. The cursor is stepped back and forward, ending on
     * the row it started on.
     */
    private void bindSystemTime(Cursor cursor, ChatData data, int position, ViewItemHolder holder) {
        if (null == holder.sendTime) {
            return;
        }
        if (position > 0 && cursor.moveToPrevious()) {
            cursor.moveToNext();
        }
        holder.sendTime.setVisibility(View.VISIBLE);
        holder.sendTime.setText(TimeUtil.formatChatTime(data.getSendTime()));
    }

    /**
     * Sets the file name and a tap that opens the attachment. In multi-select mode the tap is
     * removed while the long-press stays.
     */
    private void bindFileMessage(final ChatData data, ViewItemHolder holder, int position) {
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }
        AdapterEntity a = dataChatEntity.adapterEntity;

        holder.fileName.setText(data.getFileName());
        MultiShareMsgMgr smm = a.getMultiShareMgr();
        if (smm != null && smm.isSelecting()) {
            holder.fileLayout.setOnClickListener(null);
        } else {
            holder.fileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityUtils.openChatAttachment(v.getContext(), data);
                }
            });
        }
        dataSource.getLongMenuUtils().bindLongClick(holder.fileLayout, data, position);

        bindSendFailState(data, holder);
    }

    /**
     * Builds HTML from the content: the content is escaped unless the type is 0, newlines become
     * <Br/>, and a trailing ']' gets a space after it. Type 0 is then set as a plain string; other
     * types are parsed into GIF-capable text with links.
     */
    private void bindTextMessage(ChatData data, int position, ViewItemHolder holder, int msgType, String prefix) {
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }
        AdapterEntity a = dataChatEntity.adapterEntity;

        // Type 0 shows the raw string, so only parsed content is escaped.
        String body = msgType == 0 ? data.getContent() : TextUtils.htmlEncode(String.valueOf(data.getContent()));
        String content;
        // A prefix equal to the XNW_ChatAdapter_7 string is not shown; an empty prefix adds
        // nothing to the body.
        if (prefix.equals(T.getString(R.string.XNW_ChatAdapter_7))) {
            content = body;
        } else {
            content = prefix + body;
        }

        StringBuilder builder = new StringBuilder(content);
        // A body ending in ']' gets a trailing space: "see [x]" becomes "see [x] ".
        if (content.endsWith("]")) {
            builder.append(" ");
        }
        // 换行符转换为 html 换行
        for (int i = 0; i < builder.length(); i++) {
            // Each newline becomes the five characters <Br/>. i skips four of them and the loop
            // step skips the fifth, so scanning resumes right after the tag: "a\nb" becomes
            // "a<Br/>b".
            if (builder.charAt(i) == '\n') {
                builder.replace(i, i + 1, "<Br/>");
                i += 4;
            }
        }
        String html = builder.toString();
        Spanned span = Html.fromHtml(html, null, null);

        TextView textView = holder.text;
        // On GIF text views, type 0 shows the HTML string as is, in the highlight color with links
        // off, tagged "html,position,unknown". Other types render the parsed span in dark gray
        // with links on, tagged "html,position". Both tags go to the text-show click listener.
        if (textView instanceof GifTextView) {
            if (msgType == 0) {
                textView.setLinksClickable(false);
                holder.text.setTextColor(a.getHighlightColor());
                holder.text.setText(html);
                bindTextClick(holder.text, html + "," + position + ",unknown");
            } else {
                textView.setLinksClickable(true);
                holder.text.setTextColor(0xff333333);
                try {
                    ((GifTextView) holder.text).setGifText(span);
                } catch (NoSuchFieldException e) {
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                bindTextClick(holder.text, html + "," + position);
            }
        } else {
            // Plain TextViews get link spans built from the parsed HTML, plus a movement method so
            // the links take taps.
            SpannableString spannable = TextUtil.buildLinkText(span, textView.getContext(), true, true, false);
            holder.text.setMovementMethod(LinkMovementMethod.getInstance());
            holder.text.setText(spannable.subSequence(0, spannable.length()));
        }

        dataSource.getLongMenuUtils().bindLongClick(holder.text, data, position);

        bindSendFailState(data, holder);
    }

    /**
     * Sets the unread or failure indicator, the duration label and a bubble width that grows with
     * length. It then prepares the local audio file, wires the play listener through a VoiceParam
     * tag, and decides whether this row's play animation runs.
     */
    private void bindVoiceMessage(View convertView, View reusedView, ChatData cd, int position, ViewItemHolder holder) {
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }
        AdapterEntity a = dataChatEntity.adapterEntity;

        if (reusedView == convertView && a.isReady() && a.isEditable()) {
            VoicePlayManager.stopVoiceAnimation(holder.voiceIcon);
        }

        String voiceKey = cd.getFileId();
        // A failed send turns the unread dot into a failure icon that opens the resend dialog.
        // Otherwise the dot shows only while the message is unread; INVISIBLE keeps its space.
        if (cd.getCommitState() == 2) {
            holder.voiceUnread.setImageResource(R.drawable.voice_send_fail_bg);
            holder.voiceUnread.setVisibility(View.VISIBLE);
            bindSendFailClick(holder.voiceUnread, cd);
        } else if (cd.getUnread() == 0) {
            holder.voiceUnread.setVisibility(View.INVISIBLE);
        } else {
            holder.voiceUnread.setVisibility(View.VISIBLE);
        }

        Context context = holder.voiceUnread.getContext();
        // The duration is in milliseconds and truncated to whole seconds: 12900 ms shows 12".
        int seconds = cd.getDuration() / 1000;
        holder.voiceTime.setText(String.format(Locale.ENGLISH, "%d\"", Integer.valueOf(seconds)));

        // 根据语音时长计算气泡宽度
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Up to 15 s the width grows per second by (screenWidth / 15, in integer division) / 3.5
        // on a 50 dp base. Beyond 15 s it starts from screenWidth / 3.5 and grows by screenWidth /
        // 1800 / 3 per extra second. On a 1080 px screen at density 3: 10 s gives 150 + 10 × 20.57
        // = 355 px, 15 s gives 458, and 30 s gives 150 + 3 + 308.6 = 461.
        int width = seconds <= 15 ? (int) (50.0F * ScreenUtils.getDensity(context) + seconds * (screenWidth / 15 / 3.5))
                : (int) (ScreenUtils.getDensity(context) * 50.0F + (seconds - 15) * (screenWidth / 1800.0) / 3 + screenWidth / 3.5);
        ViewGroup.LayoutParams params = holder.voiceLayout.getLayoutParams();
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.voiceLayout.setLayoutParams(params);

        prepareVoiceFile(holder, voiceKey);

        OnVoicPlayClickLsn.VoiceParam param;
        // The VoiceParam is taken from the layout's tag when one is there, so a recycled row
        // updates one object instead of creating another. It is set back as the tag only outside
        // multi-select mode.
        if (!(holder.voiceLayout.getTag() instanceof OnVoicPlayClickLsn.VoiceParam)) {
            param = new OnVoicPlayClickLsn.VoiceParam();
        } else {
            param = (OnVoicPlayClickLsn.VoiceParam) holder.voiceLayout.getTag();
        }
        param.playIcon = holder.voiceIcon;
        param.indicator = holder.voiceUnread;
        param.chatData = cd;
        param.position = position;

        MultiShareMsgMgr smm = a.getMultiShareMgr();
        if (smm != null && smm.isSelecting()) {
            holder.voiceLayout.setTag(null);
            holder.voiceLayout.setOnClickListener(null);
        } else {
            holder.voiceLayout.setTag(param);
            holder.voiceLayout.setOnClickListener(a.getVoicePlayListener());
        }
        dataSource.getLongMenuUtils().bindLongClick(holder.voiceLayout, cd, position);

        // Animation rules, checked in order. If the adapter is ready, this message has the
        // entity's current message's server id, and auto-play is on, the animation starts. The
        // same message without auto-play starts it once and marks the entity expanded. Otherwise
        // an editable entity stops it. The boolean tells the animation whether someone else sent
        // the voice.
        ChatData selected = a.getChatData();
        if (a.isReady() && cd.getSrvId() == selected.getSrvId() && SettingHelper.isVoiceAutoPlay(context, dataChatEntity.timestamp)) {
            a.setEditable(false);
            VoicePlayManager.startVoiceAnimation(holder.voiceIcon, dataChatEntity.timestamp != cd.getSendGid());
            return;
        }
        if (a.isReady() && cd.getSrvId() == selected.getSrvId() && !a.isExpanded()) {
            a.setEditable(false);
            a.setExpanded(true);
            VoicePlayManager.startVoiceAnimation(holder.voiceIcon, dataChatEntity.timestamp != cd.getSendGid());
            return;
        }
        if (a.isEditable()) {
            a.setEditable(false);
            VoicePlayManager.stopVoiceAnimation(holder.voiceIcon);
        }
    }

    /**
     * A non-empty .wav at the cached audio path counts as downloaded and resets the item's
     * download views. Otherwise the views and the expected file go to ChatAdapterUtils.bindFile,
     * the entity is flagged for refresh, and the voice is preloaded by its key.
     */
    private void prepareVoiceFile(ViewItemHolder holder, String voiceKey) {
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }
        AdapterEntity a = dataChatEntity.adapterEntity;
        String path = CacheAudio.getAudioPath(voiceKey);
        File file = new File(path + ".wav");
        if (file.exists() && file.length() > 0L) {
            ChatAdapterUtils.resetViewItem(holder);
            return;
        }
        ChatAdapterUtils.bindFile(holder, file);
        a.setRefreshing(true);
        ChatMgr.preloadVoice(voiceKey);
    }

    /**
     * System messages with a share remark become class-center cards, on the left for others and on
     * the right for the current user, and then get their time, sender and section bindings.
     */
    private void bindClassCenterCard(Cursor cursor, Context context, ChatData data, int position, ViewsHolder viewsHolder,
                                     ViewItemHolder holder, long fromUid, ChatSystemData systemData) {
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }
        ViewItemHolder itemHolder;
        if (fromUid != dataChatEntity.timestamp) {
            itemHolder = getLeftClassCenterHolder(viewsHolder, context, holder);
            showOnly(viewsHolder, viewsHolder.leftClassCenterView);
        } else {
            itemHolder = getRightClassCenterHolder(viewsHolder, context, holder);
            showOnly(viewsHolder, viewsHolder.rightClassCenterView);
        }
        bindSystemTime(cursor, data, position, itemHolder);
        bindSystemSender(systemData, itemHolder, position);
        bindClassCenter(systemData, itemHolder);
    }

    /**
     * The sender name is shown only on others' cards. The avatar and long-press are bound when the
     * layout has those views; the system getter has neither an avatar nor a name.
     */
    private void bindSystemSender(ChatSystemData data, ViewItemHolder holder, int position) {
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (holder.userName != null) {
            if (data.getSendGid() != dataChatEntity.timestamp) {
                holder.userName.setVisibility(View.VISIBLE);
                holder.userName.setText(data.getSenderDisplayName());
            } else {
                holder.userName.setVisibility(View.GONE);
            }
        }
        if (holder.face != null) {
            bindAvatar(data, holder, data.getSendGid());
        }
        if (holder.classCenterItem != null) {
            dataSource.getLongMenuUtils().bindLongClick(holder.classCenterItem, data, position);
        }
    }

    private void bindClassCenter(ChatSystemData data, ViewItemHolder holder) {
        bindClassCenterLayouts(data, holder);
    }

    /**
     * Each of the three sections shows only when its data is present. A card with a bottom section
     * is tagged for the detail jump; a card without one gets an empty marker tag in place of the
     * jump marker.
     */
    private void bindClassCenterLayouts(ChatSystemData data, ViewItemHolder holder) {
        if (hasTopLayout(data)) {
            holder.topLayout.setVisibility(View.VISIBLE);
            bindTopLayout(data, holder);
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }
        if (hasMiddleLayout(data)) {
            holder.middleLayout.setVisibility(View.VISIBLE);
            bindMiddleLayout(data, holder);
        } else {
            holder.middleLayout.setVisibility(View.GONE);
        }
        if (hasBottomLayout(data)) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            bindBottomLayout(data, holder);
            return;
        }
        holder.classCenterItem.setTag(R.id.launch_product_query, "");
        holder.bottomLayout.setVisibility(View.GONE);
    }

    /**
     * The top section shows sysName as the title, sysIcon in the time slot unless a share remark
     * is present, and sysAction on the right. An empty field hides its view.
     */
    private void bindTopLayout(ChatSystemData data, ViewItemHolder holder) {
        holder.topTitle.setVisibility(View.VISIBLE);
        holder.topUnknownContent.setVisibility(View.GONE);
        holder.topTitle.setText(data.sysName);
        if (T.isNotEmpty(data.sysIcon) && !data.hasShareRemark()) {
            holder.topTime.setVisibility(View.VISIBLE);
            holder.topTime.setText(data.sysIcon);
        } else {
            holder.topTime.setVisibility(View.GONE);
        }
        if (T.isNotEmpty(data.sysAction)) {
            holder.topRight.setVisibility(View.VISIBLE);
            holder.topRight.setText(data.sysAction);
            return;
        }
        holder.topRight.setVisibility(View.GONE);
    }

    /**
     * The title and subtitle come from sysExtra and sysTag and hide when empty. The inner list is
     * filled by ItemMiddleInnerViewUtil from the same data.
     */
    private void bindMiddleLayout(ChatSystemData data, ViewItemHolder holder) {
        if (!T.isNotEmpty(data.sysExtra)) {
            holder.middleTitle.setVisibility(View.GONE);
        } else {
            holder.middleTitle.setVisibility(View.VISIBLE);
            holder.middleTitle.setText(data.sysExtra);
        }
        if (!T.isNotEmpty(data.sysTag)) {
            holder.middleSubTitle.setVisibility(View.GONE);
        } else {
            holder.middleSubTitle.setVisibility(View.VISIBLE);
            holder.middleSubTitle.setText(data.sysTag);
        }
        ItemMiddleInnerViewUtil.updateMiddleInnerView(data, holder.middleInnerLayout);
    }

    /**
     * Stores the jump marker and the whole system message as tags on the card, for the entity
     * click listener set at inflate.
     */
    private void bindBottomLayout(ChatSystemData data, ViewItemHolder holder) {
        holder.classCenterItem.setTag(R.id.launch_product_query, "jump_course_or_activity_detail");
        holder.classCenterItem.setTag(data);
    }

    /**
     * Type-20 notices show only their raw content in the top section. The other sections, the
     * title, time and action are hidden, and the jump marker is cleared.
     */
    private void bindUnknownSystemMsg(ChatSystemData data, ViewItemHolder holder) {
        holder.topLayout.setVisibility(View.VISIBLE);
        holder.middleLayout.setVisibility(View.GONE);
        holder.bottomLayout.setVisibility(View.GONE);
        holder.topUnknownContent.setVisibility(View.VISIBLE);
        holder.topTitle.setVisibility(View.GONE);
        holder.topUnknownContent.setText(data.content);
        holder.topTime.setVisibility(View.GONE);
        holder.topRight.setVisibility(View.GONE);
        holder.classCenterItem.setTag(R.id.launch_product_query, "");
    }

    /**
     * A bottom section exists for the listed subtitle kinds, and otherwise when the share-remark
     * content reports itself as a share remark.
     */
    private boolean hasBottomLayout(ChatSystemData data) {
        if (T.isNotEmpty(data.subtitle)) {
            switch (data.subtitle) {
                case "course_chapter":
                case "send_study_report":
                case "activity":
                case "course":
                case "quan_lose":
                case "course_unit":
                case "trial":
                case "series_course":
                case "comment":
                case "quan_delivery":
                case "unit_buy_remind":
                    return true;
                default:
                    break;
            }
        }
        ChatSystemShareRemarkContent content = data.shareRemarkContent;
        return content != null && content.isShareRemark();
    }

    /**
     * The middle section shows when there is an extra text or any items in the middle list.
     */
    private boolean hasMiddleLayout(ChatSystemData data) {
        return T.isNotEmpty(data.sysExtra) || T.hasItems(data.middleList);
    }

    /**
     * The top section shows when any one of its three fields is non-empty.
     */
    private boolean hasTopLayout(ChatSystemData data) {
        return T.isNotEmpty(data.sysName) || T.isNotEmpty(data.sysIcon) || T.isNotEmpty(data.sysAction);
    }

    /**
     * 只显示指定的子布局,其余隐藏
     */
    private void showOnly(ViewsHolder holder, View view) {
        // Passing null shows the centered system layout and hides every child. Passing a child
        // also hides the row's time line, which only system lines use.
        if (view != null) {
            if (holder.timeView != null) {
                holder.timeView.setVisibility(View.GONE);
            }
        }
        if (holder.systemLayout != null) {
            holder.systemLayout.setVisibility(view == null ? View.VISIBLE : View.GONE);
        }
        setShown(holder.leftClassCenterView, view);
        setShown(holder.systemView, view);
        setShown(holder.leftTextView, view);
        setShown(holder.leftRecommendQuestionView, view);
        setShown(holder.leftRecommendAnswerView, view);
        setShown(holder.leftLiveView, view);
        setShown(holder.leftInviteView, view);
        setShown(holder.leftCourseView, view);
        setShown(holder.leftLocationView, view);
        // Hidden photo and card children get a gray fill, so they no longer hold an earlier image
        // while hidden.
        if (holder.leftPhotoView != null) {
            setShown(holder.leftPhotoView, view);
            if (view != holder.leftPhotoView) {
                ViewItemHolder tag = (ViewItemHolder) holder.leftPhotoView.getTag();
                if (tag != null && tag.picture != null) {
                    tag.picture.setImageResource(R.color.gray_d0d0d0);
                }
                if (tag != null && tag.picture2 != null) {
                    tag.picture2.setImageResource(R.color.gray_d0d0d0);
                }
            }
        }
        setShown(holder.leftVoiceView, view);
        setShown(holder.leftFileView, view);
        setShown(holder.leftLogView, view);
        if (holder.leftCardView != null) {
            setShown(holder.leftCardView, view);
            if (view != holder.leftCardView) {
                ViewItemHolder tag = (ViewItemHolder) holder.leftCardView.getTag();
                if (tag != null && tag.personIcon != null) {
                    tag.personIcon.setImageResource(R.color.gray_d0d0d0);
                }
                if (tag != null && tag.qunIcon != null) {
                    tag.qunIcon.setImageResource(R.color.gray_d0d0d0);
                }
            }
        }
        setShown(holder.rightClassCenterView, view);
        setShown(holder.rightTextView, view);
        setShown(holder.rightRecommendQuestionView, view);
        setShown(holder.rightRecommendAnswerView, view);
        setShown(holder.rightLiveView, view);
        setShown(holder.rightInviteView, view);
        setShown(holder.rightCourseView, view);
        setShown(holder.rightLocationView, view);
        if (holder.rightPhotoView != null) {
            setShown(holder.rightPhotoView, view);
            if (view != holder.rightPhotoView) {
                ViewItemHolder tag = (ViewItemHolder) holder.rightPhotoView.getTag();
                if (tag != null && tag.picture != null) {
                    tag.picture.setImageResource(R.color.gray_d0d0d0);
                }
                if (tag != null && tag.picture2 != null) {
                    tag.picture2.setImageResource(R.color.gray_d0d0d0);
                }
            }
        }
        setShown(holder.rightVoiceView, view);
        setShown(holder.rightFileView, view);
        setShown(holder.rightLogView, view);
        if (holder.rightCardView != null) {
            setShown(holder.rightCardView, view);
            if (view != holder.rightCardView) {
                ViewItemHolder tag = (ViewItemHolder) holder.rightCardView.getTag();
                if (tag != null && tag.personIcon != null) {
                    tag.personIcon.setImageResource(R.color.gray_d0d0d0);
                }
                if (tag != null && tag.qunIcon != null) {
                    tag.qunIcon.setImageResource(R.color.gray_d0d0d0);
                }
            }
        }
        setShown(holder.leftReportView, view);
        // A recording child that is hidden while showing has its animation and Boolean tag
        // cleared, so getRightHolder starts the animation again the next time it is shown.
        if (holder.rightRecordingView != null) {
            if (view != holder.rightRecordingView && holder.rightRecordingView.isShown()) {
                // 录音中的布局被隐藏时停止动画
                ViewItemHolder tag = (ViewItemHolder) holder.rightRecordingView.getTag();
                if (tag.voiceIcon != null) {
                    tag.voiceIcon.setAnimation(null);
                    tag.voiceIcon.setTag(null);
                }
            }
            setShown(holder.rightRecordingView, view);
        }
    }

    /**
     * Shows the child only when it is the chosen view; a child that has not been inflated yet is
     * skipped.
     */
    private void setShown(View child, View shown) {
        if (child != null) {
            child.setVisibility(shown == child ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Tells bindView whether the row can be left as it is. That holds only outside multi-select,
     * for a holder already bound to the same positive server id with the same sender-name setting,
     * and subject to the type rules below.
     */
    private boolean isUnchanged(ViewsHolder holder, ChatData data, int position) {
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return false;
        }
        AdapterEntity a = dataChatEntity.adapterEntity;
        MultiShareMsgMgr smm = a.getMultiShareMgr();
        if ((smm == null || !smm.isSelecting()) && holder != null && data != null) {
            long srvId = holder.srvId;
            // Only rows bound as committed or as system lines carry a positive srvId, so sending
            // and failed rows are bound again every time.
            if (srvId > 0L && srvId == data.srvId) {
                // A change in whether sender names are shown forces a new bind.
                if (dataChatEntity.isLoading != holder.showSenderName) {
                    return false;
                }
                int type = data.getType();
                // By type: 2 is always bound again; 3 is bound again while any voice is playing;
                // 9, 12, 17 and 19 are always bound again; every other type is bound again only
                // when removeSelectedPosition(position) reports true.
                if (type != 2) {
                    boolean changed;
                    if (type == 3) {
                        changed = VoicePlayManager.isPlaying();
                    } else if (type == 9 || type == 12 || type == 17 || type == 19) {
                        return false;
                    } else {
                        changed = a.removeSelectedPosition(position);
                    }
                    return !changed;
                }
            }
        }
        return false;
    }

    /**
     * Logs the content and server id at warn level for every row that reaches binding.
     */
    private void logChatData(String tag, ChatData data) {
        Log.w(tag, data.content + " << " + data.getSrvId());
    }

    /**
     * Resends the message kept by the failure dialog only when it has no server id yet, using its
     * local id, then sends message 1 to the common handler. The kept message is cleared either
     * way.
     */
    private void resendSelected() {
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }
        AdapterEntity a = dataChatEntity.adapterEntity;
        ChatData selected = a.getChatData();
        if (null == selected) {
            return;
        }
        if (selected.getSrvId() <= 0L) {
            Handler handler = a.getCommonData().getHandler();
            ChatMgr.sendWithLocalId(a.getSendMgr(), dataChatEntity.timestamp, dataChatEntity.mode, dataChatEntity.numericChatId, selected.getLocalId());
            handler.sendEmptyMessage(1);
        }
        a.setChatData(null);
    }

    /**
     * Children fill the row width and wrap their height. They are stacked inside the
     * RelativeLayout root and kept apart only by visibility.
     */
    private void addItemView(ViewGroup group, View view) {
        group.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The tag string is the user id, a comma, the paper id, and the average appended directly
     * after it. In multi-select mode the tag and tap are cleared instead.
     */
    private void bindExamReportClick(View view, long userId, long paperId, String average) {
        if (null == view) {
            return;
        }
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }
        AdapterEntity a = dataChatEntity.adapterEntity;
        MultiShareMsgMgr smm = a.getMultiShareMgr();
        if (smm != null && smm.isSelecting()) {
            view.setTag(null);
            view.setOnClickListener(null);
            return;
        }
        view.setTag(userId + "," + paperId + average);
        view.setOnClickListener(a.getJumpExamDetailListener());
    }

    /**
     * Only the current user's own messages get the resend prompt, and only when a multi-share
     * manager exists and is not selecting. The tap stores the message in the entity; OK resends
     * through resendSelected unless that stored message was cleared in the meantime, and Cancel
     * just closes the dialog.
     */
    private void bindSendFailClick(View view, final ChatData cd) {
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }
        AdapterEntity a = dataChatEntity.adapterEntity;
        if (dataChatEntity.timestamp == cd.getSendGid() && a.getMultiShareMgr() != null && !a.getMultiShareMgr().isSelecting()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseChatEntityData current = dataSource.getChatEntityData();
                    if (null == current) {
                        return;
                    }
                    final AdapterEntity entity = current.adapterEntity;
                    entity.setChatData(cd);
                    new MyAlertDialog.Builder(v.getContext()).setTitle(R.string.message_prompt)
                            .setMessage(T.getString(R.string.XNW_ChatAdapter_6))
                            .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (entity.getChatData() == null) {
                                        return;
                                    }
                                    resendSelected();
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            });
        }
    }

    /**
     * Recalled and sender-less messages render as a centered line. The formatted time shows unless
     * formatSystemTime returns a single space. The text is the recall notice when the logged-in
     * user recalled the message, and the raw content otherwise. Setting srvId lets isUnchanged
     * skip this row next time.
     */
    private void bindSystemMessage(View view, ChatData data, ViewsHolder holder) {
        showOnly(holder, null);
        String time = TimeUtil.formatSystemTime(data.getSendTime());
        if (!" ".equals(time)) {
            holder.timeView.setText(time);
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
        String content = data.getContent();
        String text = "recall".equals(data.contentType) && data.sendGid == AppUtils.getLoginUid()
                ? holder.timeView.getContext().getResources().getString(R.string.recall_a_msg) : content;
        holder.textView.setText(text);
        holder.srvId = data.getSrvId();
        if (view != null) {
            view.setTag(holder);
        }
    }

    /**
     * Outside multi-select the view carries the message under R.id.decode and opens the card
     * through the name-card listener; a null view is ignored.
     */
    private void bindCardClick(View view, ChatData data) {
        if (null == view) {
            return;
        }
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }
        AdapterEntity a = dataChatEntity.adapterEntity;
        MultiShareMsgMgr smm = a.getMultiShareMgr();
        if (smm != null && smm.isSelecting()) {
            view.setTag(R.id.decode, null);
            view.setOnClickListener(null);
            return;
        }
        view.setTag(R.id.decode, data);
        view.setOnClickListener(a.getNameCardListener());
    }

    /**
     * Entity data is dereferenced without a null check, so these listeners can be attached only
     * while entity data is present.
     */
    private void bindAnswerClick(TextView useful, TextView useless, TextView answer) {
        AdapterEntity a = dataSource.getChatEntityData().adapterEntity;
        useful.setOnClickListener(a.getRecommendListener());
        useless.setOnClickListener(a.getRecommendListener());
        answer.setOnClickListener(a.getRecommendListener());
    }

    /**
     * The tag string is what the text-show listener receives; bindTextMessage builds it from the
     * HTML and the position.
     */
    private void bindTextClick(View view, String tag) {
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }
        AdapterEntity a = dataChatEntity.adapterEntity;
        MultiShareMsgMgr smm = a.getMultiShareMgr();
        if (smm != null && smm.isSelecting()) {
            view.setTag(null);
            view.setOnClickListener(null);
            return;
        }
        view.setTag(tag);
        view.setOnClickListener(a.getTextShowListener());
    }

    /**
     * Writes a 0..100 percentage directly into the progress text that bindView registered for
     * localId, without binding the row again; progress 42 shows "42%". Updates for another chat or
     * out of range are ignored.
     */
    public void updateUploadProgress(int chatType, long targetId, long localId, int progress) {
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }
        AdapterEntity a = dataChatEntity.adapterEntity;
        if (progress <= 100 && progress >= 0 && chatType == dataChatEntity.chatType && targetId == dataChatEntity.numericChatId) {
            TextView view = (TextView) a.getEntityById().get(localId, null);
            if (view != null) {
                view.setText(String.format(Locale.ENGLISH, "%d%%", Integer.valueOf(progress)));
            }
        }
    }

    /**
     * Adds up the heights recorded by bindView from the last visible row to the end. Rows with no
     * recorded height (-1) or a zero height add nothing. Rows of 120, 0 and 200 px give 320, which
     * is enough for a list height of 300.
     */
    public boolean hasEnoughContentBelow(ListView listView) {
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return false;
        }
        AdapterEntity a = dataChatEntity.adapterEntity;
        int lastVisiblePosition = listView.getLastVisiblePosition();
        int count = getCount();
        int total = 0;
        for (int pos = lastVisiblePosition; pos < count; pos++) {
            int height = a.getTypeCounts().get(pos, -1);
            if (height > 0) {
                total += height;
            }
        }
        AdapterInteractionWithFragment fragment = a.getFragmentInteraction();
        return fragment != null && fragment.getListHeight() <= total;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }
        AdapterEntity a = dataChatEntity.adapterEntity;
        if (null == context) {
            return;
        }

        ChatSendMgr sendMgr = a.getSendMgr();
        long myUid = dataChatEntity.timestamp;
        ChatData cd;
        try {
            // A parse error or a null result skips the row after logging.
            cd = sendMgr.parseChatData(cursor);
        } catch (JSONException e) {
            e.printStackTrace();
            cd = null;
        }
        int position = cursor.getPosition();
        if (null == cd) {
            AppUtils.logError("Qun", ChatAdapter.class.getName() + " data is null");
            return;
        }
        logChatData(">>   ", cd);

        ViewsHolder viewsHolder;
        View convertView;
        // A recycled view whose holder already shows the same committed message returns here
        // before any other work.
        if (view != null) {
            viewsHolder = (ViewsHolder) view.getTag();
            if (isUnchanged(viewsHolder, cd, position)) {
                return;
            }
            convertView = view;
        } else {
            viewsHolder = null;
            convertView = null;
        }
        // Without the ViewsHolder set in newView there is nothing to bind into.
        if (null == viewsHolder) {
            return;
        }

        // Snapshot of isLoading, which isUnchanged compares on the next bind. While it is set,
        // others' rows show the sender name.
        viewsHolder.showSenderName = dataChatEntity.isLoading;
        // A fresh holder for each bind. The left getters and the class-center and system getters
        // use it only when they inflate a child for the first time.
        ViewItemHolder holder = new ViewItemHolder();
        long fromUid = cd.getSendGid();
        int msgType = cd.getType();

        // Types 21 and 20 are system notices. With a share remark they become class-center cards;
        // otherwise they use the generic system child, where 21 gets the section layout and 20
        // only raw text. A type 20 or 21 message that is not a ChatSystemData binds nothing.
        if (msgType == 21 || msgType == 20) {
            // 系统消息
            if (cd instanceof ChatSystemData) {
                ChatSystemData systemData = (ChatSystemData) cd;
                if (systemData.hasShareRemark()) {
                    bindClassCenterCard(cursor, context, cd, position, viewsHolder, holder, fromUid, systemData);
                    return;
                }
                ViewItemHolder itemHolder = getSystemHolder(viewsHolder, context, holder);
                showOnly(viewsHolder, viewsHolder.systemView);
                bindSystemTime(cursor, cd, position, itemHolder);
                if (msgType == 21) {
                    bindClassCenter(systemData, itemHolder);
                    return;
                }
                bindUnknownSystemMsg(systemData, itemHolder);
            }
            return;
        }

        // A message with no sender (id 0 or less) or a recall renders as a centered system line.
        if (fromUid <= 0L || "recall".equals(cd.contentType)) {
            bindSystemMessage(view, cd, viewsHolder);
            return;
        }

        boolean isMine = fromUid == myUid;
        ViewItemHolder itemHolder;
        if (!isMine) {
            itemHolder = getLeftHolder(cd, context, viewsHolder, holder, msgType);
        } else {
            itemHolder = getRightHolder(cd, context, viewsHolder, holder, msgType);
        }

        // Others' rows get the sender name and medium spacing while isLoading is set; all other
        // rows hide the name and use large spacing. The layout params are set again only when the
        // height differs.
        if (dataChatEntity.isLoading && !isMine) {
            if (itemHolder.space != null) {
                itemHolder.space.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = itemHolder.space.getLayoutParams();
                if (params.height != a.getPaddingMedium()) {
                    params.height = a.getPaddingMedium();
                    itemHolder.space.setLayoutParams(params);
                }
            }
            if (itemHolder.userName != null) {
                itemHolder.userName.setVisibility(View.VISIBLE);
                itemHolder.userName.setText(cd.getSenderDisplayName());
            }
        } else {
            if (itemHolder.userName != null) {
                itemHolder.userName.setVisibility(View.GONE);
            }
            if (itemHolder.space != null) {
                itemHolder.space.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = itemHolder.space.getLayoutParams();
                if (params.height != a.getPaddingLarge()) {
                    params.height = a.getPaddingLarge();
                    itemHolder.space.setLayoutParams(params);
                }
            }
        }

        if (itemHolder.sendTime != null) {
            long lastTime;
            // The previous row's send_time is read by stepping the cursor back and forward again;
            // later binders read the cursor at this row. Times are in seconds: with the previous
            // row at 1000, a row at 1179 hides its time and one at 1180 shows it. The first row
            // compares against 0, so it shows its time unless it is sending.
            if (position > 0 && cursor.moveToPrevious()) {
                lastTime = ChatMsgContentProvider.getLongColumn(cursor, "send_time");
                cursor.moveToNext();
            } else {
                lastTime = 0L;
            }
            // 与上一条消息相隔3分钟以上才显示时间
            if (cd.getSendTime() >= lastTime + 180L && cd.getCommitState() != 0) {
                itemHolder.sendTime.setText(TimeUtil.formatChatTime(cd.getSendTime()));
                itemHolder.sendTime.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the time line's space in the row.
                itemHolder.sendTime.setVisibility(View.INVISIBLE);
            }
            if (itemHolder.historyTip != null) {
                // The history tip marks the row at the entity's focus position.
                if (a.getFocusPosition() == position) {
                    itemHolder.historyTip.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.historyTip.setVisibility(View.GONE);
                }
            }
        }

        // srvId is set only for committed messages, so isUnchanged skips only those rows. A
        // sending message flags a refresh and, for images, marks an upload and records the local
        // id. Committed and failed own messages are removed from the entity's selection. A failed
        // type-1 message gets the XNW_ChatAdapter_7 prefix.
        viewsHolder.srvId = 0L;
        int sendState = cd.getCommitState();
        String prefix = "";
        if (sendState == 0) {
            a.setRefreshing(true);
            int type = cd.type;
            if (type == 2 || type == 12) {
                a.setHasUploadingFile(true);
                a.addSelectedId(cd.localId);
            }
        } else if (sendState == 1) {
            viewsHolder.srvId = cd.getSrvId();
            if (isMine) {
                a.removeSelection(cd);
            }
        } else if (sendState == 2) {
            if (cd.getType() == 1) {
                prefix = T.getString(R.string.XNW_ChatAdapter_7);
            }
            if (isMine) {
                a.removeSelection(cd);
            }
        }

        if (isMine) {
            boolean isSending = cd.getCommitState() == 0;
            // Send times are in seconds and server time is in milliseconds. A sending message
            // shows its progress once it is more than 2 s old: one sent at 1000 s shows progress
            // after server time 1002000 ms.
            boolean isDelayed = cd.getSendTime() * 1000L + 2000L < OnlineData.getServerTime();
            int progressVisibility;
            if (isSending && isDelayed) {
                progressVisibility = View.VISIBLE;
            } else {
                progressVisibility = View.GONE;
            }
            if (itemHolder.uploadProgress != null) {
                itemHolder.uploadProgress.setVisibility(progressVisibility);
            }
            if (itemHolder.progressText != null) {
                if (progressVisibility == View.VISIBLE) {
                    int progress = ChatMgr.getUploadProgress(dataChatEntity.chatType, dataChatEntity.numericChatId, cd.getLocalId());
                    Object tag = itemHolder.progressText.getTag();
                    long tagLocalId;
                    if (tag != null) {
                        tagLocalId = (Long) tag;
                    } else {
                        tagLocalId = 0L;
                    }
                    // The shown percentage stays at 99 or below until the send completes.
                    if (progress > 99) {
                        progress = 99;
                    }
                    // Zero or unknown progress writes 0% when the text view belonged to another
                    // local id or is empty. For the same id, an earlier non-empty value is kept.
                    if (progress <= 0) {
                        if (tagLocalId != cd.getLocalId()) {
                            itemHolder.progressText.setText("0%");
                        } else if (!T.isNotEmpty(String.valueOf(itemHolder.progressText.getText()))) {
                            itemHolder.progressText.setText("0%");
                        }
                    } else {
                        itemHolder.progressText.setText(String.format(Locale.ENGLISH, "%d%%", Integer.valueOf(progress)));
                    }
                    if (tagLocalId != cd.getLocalId()) {
                        itemHolder.progressText.setTag(Long.valueOf(cd.getLocalId()));
                    }
                    // Registers the text view under the local id, so updateUploadProgress can
                    // write into it and the idle-scroll handler can prune it.
                    a.getEntityById().put(cd.getLocalId(), itemHolder.progressText);
                }
                // Voice messages shorter than 60 s never show the percentage text.
                if (cd.getType() == 3 && cd.getDuration() < 60000) {
                    itemHolder.progressText.setVisibility(View.GONE);
                } else {
                    itemHolder.progressText.setVisibility(progressVisibility);
                }
            }
            // The sending overlay is resized to half the screen width (540 px on a 1080 px
            // screen), except for locations, and shown together with the progress.
            if (itemHolder.sendingPic != null) {
                Context picContext = itemHolder.sendingPic.getContext();
                int width = itemHolder.sendingPic.getWidth();
                int size = ScreenUtils.getScreenWidth(picContext) / 2;
                if (!"location".equals(cd.contentType) && width != size) {
                    ViewGroup.LayoutParams params = itemHolder.sendingPic.getLayoutParams();
                    params.width = size;
                    params.height = size;
                    itemHolder.sendingPic.setLayoutParams(params);
                }
                itemHolder.sendingPic.setVisibility(progressVisibility);
            }
        }

        // Dispatches on the message type. The holder chosen by getLeftHolder or getRightHolder has
        // to provide the views each binder uses; type 9, for example, gets the layout that has the
        // vote rows and the tag.
        switch (cd.getType()) {
            case 0:
            case 1:
                bindTextMessage(cd, position, itemHolder, msgType, prefix);
                break;
            case 2:
            case 12:
                bindImageMessage(cursor, cd, position, itemHolder, fromUid);
                break;
            case 3:
                bindVoiceMessage(view, convertView, cd, position, itemHolder);
                break;
            case 5:
                bindFileMessage(cd, itemHolder, position);
                break;
            case 7:
            case 8:
                bindNameCard(cd, position, itemHolder, msgType);
                break;
            case 9:
                bindTypedCard(cd, position, itemHolder);
                break;
            case 10:
                bindReportMessage(cd, context, position, itemHolder);
                break;
            case 11:
                // Type 11 shows its content as plain text and has no long-press menu.
                itemHolder.text.setText(cd.getContent());
                itemHolder.text.setOnLongClickListener(null);
                bindClickListener(itemHolder.text, cd);
                break;
            case 14:
            case 15:
                bindCourseOrActivityCard(cd, position, itemHolder);
            case 17:
                bindCourseCard(cd, position, itemHolder);
                break;
            case 16:
                bindInviteCard(cd, position, itemHolder);
                break;
            case 18:
                bindRecommendQuestion(cd, position, itemHolder);
                break;
            case 19:
                bindRecommendAnswer(cd, position, itemHolder);
                break;
            default:
                break;
        }

        // The avatar, row tag and recorded height are set after the type binders. The height is
        // the row's measured height from its last measure pass, which hasEnoughContentBelow adds
        // up. Select mode is bound last, so its row listener and tags reflect the final
        // multi-select state.
        bindAvatar(cd, itemHolder, fromUid);
        view.setTag(viewsHolder);
        a.getTypeCounts().put(position, view.getMeasuredHeight());
        bindSelectMode(view, itemHolder, cd);
    }

    /**
     * The count comes from the send manager's last position plus one, not from the cursor size: a
     * last position of 49 gives 50 rows. Missing entity data or a missing send manager gives 0.
     */
    @Override
    public int getCount() {
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return 0;
        }
        ChatSendMgr sendMgr = dataChatEntity.adapterEntity.getSendMgr();
        if (null == sendMgr) {
            return 0;
        }
        return sendMgr.getLastPosition(getCursor()) + 1;
    }

    /**
     * Each row starts as the center layout: the root for typed children, the time line, the system
     * layout and its text view. Typed children are added later by the holder getters. A null
     * cursor returns null.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup group) {
        View view = null;
        try {
            if (cursor == null) {
                AppUtils.logError("Qun", ChatAdapter.class.getName() + " data is null");
                return null;
            }
            view = LayoutInflater.from(context).inflate(R.layout.msg_send_list_center_item, null);
            ViewsHolder holder = new ViewsHolder();
            holder.rootLayout = view.findViewById(R.id.rl_root);
            holder.timeView = view.findViewById(R.id.msg_show_sendtime);
            holder.systemLayout = view.findViewById(R.id.ll_system_msg);
            holder.textView = view.findViewById(R.id.msg_show_text);
            BaseActivityUtils.adjustFontSize(holder.textView, group);
            holder.srvId = 0L;
            view.setTag(holder);
            return view;
        } catch (NullPointerException | IllegalArgumentException | SecurityException e) {
            e.printStackTrace();
        }
        return view;
    }

    public void showLongMenuDelayed() {
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return;
        }
        final AdapterEntity a = dataChatEntity.adapterEntity;
        if (a.getChatData() == null) {
            return;
        }
        // A playing voice is stopped first; the menu opens once it is quiet (checked below).
        VoicePlayManager.stopPlay();
        // 等待语音停止播放后再弹出长按菜单
        final Timer timer = new Timer();
        // One-shot task after one second on the Timer's own thread; the UI work inside is posted
        // back to the activity.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside run lets the Timer's thread finish after this single task.
                timer.cancel();
                // If voice is still playing after the second, no menu opens and nothing tries
                // again.
                if (!VoicePlayManager.isPlaying()) {
                    Fragment fragment = dataSource.getFragment();
                    if (fragment != null) {
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            // the menu of the adapter's current message, opened on the UI thread
                            // through the list's own long-press menu, anchored at the list
                            final View anchor = a.getContainer();
                            if (anchor != null) {
                                activity.runOnUiThread(() -> {
                                    dataSource.getLongMenuUtils().bindLongClick(anchor, a.getChatData(), 0);
                                    anchor.performLongClick();
                                });
                            }
                        }
                    }
                }
            }
        }, 1000L);
    }

    /**
     * Picks and shows the right-side child for a type. Types with no right layout return the
     * caller's holder and make no visibility change.
     */
    public ViewItemHolder getRightHolder(ChatData data, Context context, ViewsHolder viewsHolder, ViewItemHolder holder, int msgType) {
        try {
            switch (msgType) {
                case 0:
                case 1:
                case 11:
                    holder = getRightTextHolder(viewsHolder, context);
                    showOnly(viewsHolder, viewsHolder.rightTextView);
                    break;
                case 2:
                case 12:
                    // Types 2 and 12 with content type "location" use the location child; every
                    // other image uses the photo child.
                    if ("location".equals(data.getContentType())) {
                        holder = getRightLocationHolder(viewsHolder, context);
                        showOnly(viewsHolder, viewsHolder.rightLocationView);
                        break;
                    }
                    holder = getRightPhotoHolder(viewsHolder, context);
                    showOnly(viewsHolder, viewsHolder.rightPhotoView);
                    break;
                case 3:
                    holder = getRightVoiceHolder(viewsHolder, context);
                    showOnly(viewsHolder, viewsHolder.rightVoiceView);
                    break;
                case 5:
                    holder = getRightFileHolder(viewsHolder, context);
                    showOnly(viewsHolder, viewsHolder.rightFileView);
                    break;
                case 6: {
                    holder = getRightRecordingHolder(viewsHolder, context);
                    showOnly(viewsHolder, viewsHolder.rightRecordingView);
                    // The Boolean tag marks a running loop animation, so binding again does not
                    // restart it. showOnly clears the tag when the child is hidden.
                    Boolean animating = (Boolean) holder.voiceIcon.getTag();
                    if (animating != null && animating) {
                        break;
                    }
                    Animation animation = AnimationUtils.loadAnimation(holder.voiceIcon.getContext(), R.anim.anim_alpha_loop);
                    holder.voiceIcon.startAnimation(animation);
                    holder.voiceIcon.setTag(Boolean.TRUE);
                    break;
                }
                case 7:
                case 8:
                    holder = getRightCardHolder(viewsHolder, context);
                    showOnly(viewsHolder, viewsHolder.rightCardView);
                    break;
                case 9:
                    holder = getRightLogHolder(viewsHolder, context);
                    showOnly(viewsHolder, viewsHolder.rightLogView);
                    break;
                case 10:
                    holder = getRightReportHolder(viewsHolder, context);
                    showOnly(viewsHolder, viewsHolder.rightReportView);
                    break;
                case 14:
                case 15:
                    holder = getRightCourseHolder(viewsHolder, context);
                    showOnly(viewsHolder, viewsHolder.rightCourseView);
                    break;
                case 16:
                    holder = getRightInviteHolder(viewsHolder, context);
                    showOnly(viewsHolder, viewsHolder.rightInviteView);
                    break;
                case 17:
                    holder = getRightLiveHolder(viewsHolder, context);
                    showOnly(viewsHolder, viewsHolder.rightLiveView);
                    break;
                case 18:
                    holder = getRightRecommendQuestionHolder(viewsHolder, context);
                    showOnly(viewsHolder, viewsHolder.rightRecommendQuestionView);
                    break;
                case 19:
                    holder = getRightRecommendAnswerHolder(viewsHolder, context);
                    showOnly(viewsHolder, viewsHolder.rightRecommendAnswerView);
                    break;
                default:
                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return holder;
    }

    /**
     * Left counterpart of getRightHolder. It has no recording layout, and unknown types show the
     * centered system layout with no child.
     */
    public ViewItemHolder getLeftHolder(ChatData data, Context context, ViewsHolder viewsHolder, ViewItemHolder holder, int msgType) {
        ViewItemHolder itemHolder;
        switch (msgType) {
            case 0:
            case 1:
            case 11:
                itemHolder = getLeftTextHolder(viewsHolder, context, holder);
                showOnly(viewsHolder, viewsHolder.leftTextView);
                return itemHolder;
            case 2:
            case 12:
                if ("location".equals(data.getContentType())) {
                    itemHolder = getLeftLocationHolder(viewsHolder, context, holder);
                    showOnly(viewsHolder, viewsHolder.leftLocationView);
                    return itemHolder;
                }
                itemHolder = getLeftPhotoHolder(viewsHolder, context, holder);
                showOnly(viewsHolder, viewsHolder.leftPhotoView);
                return itemHolder;
            case 3:
                itemHolder = getLeftVoiceHolder(viewsHolder, context, holder);
                showOnly(viewsHolder, viewsHolder.leftVoiceView);
                return itemHolder;
            case 5:
                itemHolder = getLeftFileHolder(viewsHolder, context, holder);
                showOnly(viewsHolder, viewsHolder.leftFileView);
                return itemHolder;
            case 7:
            case 8:
                itemHolder = getLeftCardHolder(viewsHolder, context, holder);
                showOnly(viewsHolder, viewsHolder.leftCardView);
                return itemHolder;
            case 9:
                itemHolder = getLeftLogHolder(viewsHolder, context, holder);
                showOnly(viewsHolder, viewsHolder.leftLogView);
                return itemHolder;
            case 10:
                itemHolder = getLeftReportHolder(viewsHolder, context, holder);
                showOnly(viewsHolder, viewsHolder.leftReportView);
                return itemHolder;
            case 14:
            case 15:
                itemHolder = getLeftCourseHolder(viewsHolder, context, holder);
                showOnly(viewsHolder, viewsHolder.leftCourseView);
                return itemHolder;
            case 16:
                itemHolder = getLeftInviteHolder(viewsHolder, context, holder);
                showOnly(viewsHolder, viewsHolder.leftInviteView);
                return itemHolder;
            case 17:
                itemHolder = getLeftLiveHolder(viewsHolder, context, holder);
                showOnly(viewsHolder, viewsHolder.leftLiveView);
                return itemHolder;
            case 18:
                itemHolder = getLeftRecommendQuestionHolder(viewsHolder, context, holder);
                showOnly(viewsHolder, viewsHolder.leftRecommendQuestionView);
                return itemHolder;
            case 19:
                itemHolder = getLeftRecommendAnswerHolder(viewsHolder, context, holder);
                showOnly(viewsHolder, viewsHolder.leftRecommendAnswerView);
                return itemHolder;
            default:
                showOnly(viewsHolder, null);
                return holder;
        }
    }

    /**
     * Reads and clears the refreshing flag that bindView and prepareVoiceFile raise, so each raise
     * is reported once. The idle-scroll handler may also clear it.
     */
    public boolean consumeNeedRefresh() {
        BaseChatEntityData dataChatEntity = dataSource.getChatEntityData();
        if (null == dataChatEntity) {
            return false;
        }
        AdapterEntity a = dataChatEntity.adapterEntity;
        boolean needRefresh = a.isRefreshing();
        a.setRefreshing(false);
        return needRefresh;
    }

    /**
     * Per-row state stored as the row's tag. It holds the fixed center views, one lazily inflated
     * child per kind (null until first needed), and the srvId and showSenderName values that
     * isUnchanged compares.
     */
    public final class ViewsHolder {
        TextView timeView;
        TextView textView;
        LinearLayout systemLayout;
        /**
         * Parent that addItemView stacks every typed child into.
         */
        RelativeLayout rootLayout;
        View leftTextView;
        View leftPhotoView;
        View leftLocationView;
        View leftVoiceView;
        View leftFileView;
        View leftCardView;
        View leftLogView;
        View leftCourseView;
        View leftInviteView;
        View leftLiveView;
        View leftRecommendQuestionView;
        View leftRecommendAnswerView;
        View leftReportView;
        View rightTextView;
        View rightPhotoView;
        View rightLocationView;
        View rightVoiceView;
        View rightFileView;
        View rightCardView;
        View rightLogView;
        View rightCourseView;
        View rightInviteView;
        View rightRecommendQuestionView;
        View rightRecommendAnswerView;
        View rightLiveView;
        View rightReportView;
        View rightRecordingView;
        View systemView;
        View leftClassCenterView;
        View rightClassCenterView;
        /**
         * Server id of the message last bound as committed or as a system line; 0 forces the next
         * bind.
         */
        long srvId;
        boolean showSenderName;
    }

    /**
     * View lookups for one inflated child, stored as that child's tag. A layout without a given
     * view leaves the field null, which is why many binders null-check.
     */
    public static final class ViewItemHolder {
        View historyTip;
        View selectFrame;
        ImageView selectIcon;
        TextView sendTime;
        TextView text;
        TextView userName;
        AsyncImageView face;
        Space space;
        ProgressBar uploadProgress;
        TextView progressText;
        ImageView sendingPic;
        RelativeLayout photoContainer;
        View foreground;
        FrameLayout locationContainer;
        /**
         * Image view for others' images, and for own images once they are committed or failed.
         */
        AsyncImageView picture;
        /**
         * Own image while it is still sending.
         */
        AsyncImageView picture2;
        ImageView corner;
        /**
         * Failure icon; only right layouts set it, and bindSendFailState returns early without it.
         */
        ImageView sendFail;
        TextView sendFailTip;
        TextView poiAddress;
        RelativeLayout voiceLayout;
        TextView voiceTime;
        ImageView voiceUnread;
        public ImageView voiceIcon;
        public ProgressBar voiceDownload;
        TextView fileName;
        LinearLayout fileLayout;
        ImageView typeTag;
        RelativeLayout cardContainer;
        TextView cardTitle;
        AsyncImageView personIcon;
        AsyncImageView qunIcon;
        LinearLayout vote1;
        LinearLayout vote2;
        TextView cardType;
        TextView nameText;
        TextView nameText2;
        TextView nameTitle;
        LinearLayout nameLayout;
        ImageView voteIcon0;
        ImageView voteIcon1;
        LinearLayout header;
        RelativeLayout nameCard;
        FrameLayout qunIconFrame;
        LinearLayout userNameLayout;
        LinearLayout cardBottom;
        /**
         * Typed as ViewGroup because the report container's layout type differs between the left
         * and right layouts.
         */
        ViewGroup reportContainer;
        TextView examTime;
        TextView examTitle;
        TextView examType;
        TextView reportUserName;
        LinearLayout scoreContainer;
        TextView topText;
        TextView middleText;
        TextView bottomText;
        TextView typeName;
        AsyncImageView cardIcon;
        GifTextView description;
        TextView questionTitle;
        LinearLayout questionList;
        public FrameLayout questionContent;
        GifTextView answer;
        TextView useful;
        TextView useless;
        RelativeLayout topLayout;
        RelativeLayout middleLayout;
        RelativeLayout bottomLayout;
        LinearLayout classCenterItem;
        LinearLayout middleInnerLayout;
        TextView topTitle;
        TextView topUnknownContent;
        TextView topRight;
        TextView topTime;
        TextView middleTitle;
        TextView middleSubTitle;
        TextView bottomTitle;
    }
}
