/*
 * Builds the long-press popup menu for chat message views and carries out the action picked from
 * it. bindLongClick decides per message whether a view gets a long-click listener. On a long press
 * the message becomes the adapter entity's selected chat data, bindMenuItems rebuilds the popup
 * through setupMenu and picks its visible rows, and the popup is shown at a position status worked
 * out from where the item sits against the list container. The row actions (copy, delete, resend,
 * share, publish, forward, voice-to-text, withdraw) read the selection back and report mostly by
 * posting numbered messages to the common-data handler. Withdraw parks the message in
 * recallingChatObj for the shared workflow listener, while playVoice and startVoicePlay pick an
 * audio mode and drive VoicePlayManager.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.chat.ChatFragment;
import com.drarotix.qun.activity.chat.ChatMgr;
import com.drarotix.qun.activity.chat.ChatMsgContentProvider;
import com.drarotix.qun.activity.chat.ChatSendMgr;
import com.drarotix.qun.activity.chat.api.RecallMsgWorkFlow;
import com.drarotix.qun.activity.chat.fragment.AdapterInteractionWithFragment;
import com.drarotix.qun.activity.chat.model.BaseChatEntityData;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.activity.chat.model.chatdata.ChatSystemData;
import com.drarotix.qun.activity.chat.model.chatdata.ChatSystemShareRemarkContent;
import com.drarotix.qun.activity.chat.view.ChatMenuPopupWindow;
import com.drarotix.qun.activity.weibo.WeiboUtils;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.dialog.DisableWriteMgr;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.HeadPhoneUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.SharedAccountHelper;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.voicetext.Audio2TextDialog;

import org.json.JSONObject;

/**
 * 长按菜单工具类
 */
public class ChatLongMenuUtils {
    /**
     * Source of the chat entity (timestamp, mode, numericChatId, permission, isDeleted,
     * adapterEntity). It is read again on every action instead of being cached, so each click sees
     * the entity as it is at that moment.
     */
    public final DataSource dataSource;

    /**
     * getEntity is called throughout. Only onLongClick checks its result for null; the other
     * callers dereference it directly, and getContext2 is used only by playVoice.
     */
    public interface DataSource {
        BaseChatEntityData getEntity();

        Context getContext2();
    }

    /**
     * Recreated on every long press. bindMenuItems dismisses and nulls it, then setupMenu builds a
     * new one. It stays null only if the constructor call in setupMenu throws, and onLongClick
     * then returns without showing anything.
     */
    private ChatMenuPopupWindow popupWindow;
    /**
     * These row views belong to the most recently built popup. setupMenu reassigns them,
     * bindMenuItems toggles their parents' visibility, and resendView may stay null when the popup
     * content has no tv_resend view.
     */
    private TextView changeAudioModeView;
    private TextView copyView;
    private TextView deleteView;
    private TextView resendView;
    private TextView shareView;
    private TextView transpondView;
    private TextView multiToWeiboView;
    private TextView multiDelView;
    private TextView withdrawView;
    private OnLongMenuLsn onLongMenuLsn;
    /**
     * The message whose withdrawal was last confirmed. workflowListener reads it on success, so a
     * second confirmation before the first reply arrives replaces it.
     */
    private ChatData recallingChatObj;

    /**
     * A null entity is a no-op. Otherwise the selection and ready flag are cleared, and
     * VoicePlayManager.stop2 is called only when something is playing.
     */
    public static void clearPlaybackState(AdapterEntity adapterEntity) {
        if (adapterEntity != null) {
            adapterEntity.setChatData(null);
            adapterEntity.setReady(false);
            if (VoicePlayManager.isPlaying()) {
                VoicePlayManager.stop2();
            }
        }
    }

    public ChatLongMenuUtils(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setLongMenuListener(OnLongMenuLsn listener) {
        onLongMenuLsn = listener;
    }

    /**
     * chatData must be non-null whenever view is, because its sendGid is read before any check. A
     * message whose sendGid equals the entity timestamp counts as the user's own. For example,
     * with timestamp 100, mode 2 and sendGid 200, a type 5 message loses its listener. With
     * sendGid 100 the type filter is skipped, and the listener is bound for any type.
     */
    public void bindLongClick(final View view, final ChatData chatData, final int type) {
        if (view == null) {
            return;
        }
        BaseChatEntityData entity = dataSource.getEntity();
        long timestamp = entity.timestamp;
        int mode = entity.mode;
        // The gate applies only to other senders' messages in mode 2. Setting a null listener when
        // the gate fails also removes any listener left on this view from an earlier bind.
        if (timestamp != chatData.getSendGid() && mode == 2) {
            boolean result = true;
            //收到的消息
            switch (chatData.getType()) {
                case 1:
                case 2:
                case 3:
                case 7:
                case 8:
                case 9:
                case 10:
                case 12:
                case 16:
                case 18:
                case 19:
                    break;
                default:
                    result = false;
            }
            // Type 21 falls to the default branch above, so it starts as false. It is let through
            // only when it is a ChatSystemData whose shareRemarkContent exists and reports
            // isShareRemark.
            if (chatData.getType() == 21) {
                if (chatData instanceof ChatSystemData) {
                    ChatSystemShareRemarkContent shareRemarkContent = ((ChatSystemData) chatData).shareRemarkContent;
                    if (shareRemarkContent != null && shareRemarkContent.isShareRemark()) {
                        result = true;
                    }
                }
            }
            if (!result) {
                view.setOnLongClickListener(null);
                return;
            }
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            // These fields belong to this listener instance, so they persist across repeated long
            // presses of the same view. cachedWidth is filled once with 58dp in pixels, and
            // firstVisible and itemCount are written only on the large-screen path.
            private int firstVisible;
            private int itemCount;
            private int cachedWidth;

            // Walks up the parents of view looking for one whose id equals findId. level starts at
            // 0 and rises by one per step, and level 7 forces null, so only the first seven
            // ancestors can match. It also returns null at once when parentId already equals
            // findId; the caller handles that case before calling.
            private View findParentById(View view, int findId, int parentId, int level) {
                if (findId != parentId) {
                    View itemView = (View) view.getParent();
                    int id = itemView.getId();
                    if (id == findId || level > 6) {
                        return level >= 7 ? null : itemView;
                    } else {
                        return findParentById(itemView, findId, id, ++level);
                    }
                } else {
                    return null;
                }
            }

            @Override
            public boolean onLongClick(final View v) {
                View itemView = v;
                BaseChatEntityData entity = dataSource.getEntity();
                if (entity == null) {
                    return true;
                }
                AdapterEntity adapterEntity = entity.adapterEntity;
                if (adapterEntity == null) {
                    return true;
                }
                // While multi-select is active, a long press is swallowed without opening a menu.
                if (adapterEntity.getMultiShareMgr().isSelecting()) {
                    return true;
                }

                switch (chatData.getType()) {
                    case 1: {
                        // Adds a one-shot touch listener that consumes the ACTION_UP ending this
                        // long press and then removes itself. Because the event is consumed, the
                        // release is not delivered to the view's own touch handling, which would
                        // otherwise turn it into a click.
                        v.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    v.setOnTouchListener(null);
                                    return true;
                                }
                                return false;
                            }
                        });
                        break;
                    }
                    case 7:
                    case 8:
                    case 9:
                    case 17:
                    case 18:
                    case 19: {
                        // For these types the popup anchors on the rl_name_card_container
                        // ancestor, or on v itself when v has that id. If no such ancestor is
                        // found within seven levels, v stays the anchor.
                        final int id = v.getId();
                        View itemView2 = (R.id.rl_name_card_container == id) ? itemView : findParentById(v, R.id.rl_name_card_container, id, 0);
                        if (itemView2 != null) {
                            itemView = itemView2;
                        }
                        break;
                    }
                    default:
                        break;
                }

                int[] location = new int[2];
                int[] location2 = new int[2];

                // Read again with the same null checks, because the values above only chose the
                // anchor view.
                BaseChatEntityData entity2 = dataSource.getEntity();
                if (entity2 == null) {
                    return true;
                }
                AdapterEntity adapterEntity2 = entity2.adapterEntity;
                if (adapterEntity2 == null) {
                    return true;
                }
                View listView = adapterEntity2.getContainer();
                // Both positions are in window coordinates, so listTop and itemTop can be compared
                // directly. When itemTop is less than listTop, the item's top is scrolled above
                // the list.
                listView.getLocationInWindow(location);
                itemView.getLocationInWindow(location2);
                final int itemHeight = itemView.getHeight();
                int listHeight = listView.getHeight();
                int listTop = location[1];
                int itemTop = location2[1];

                // The pressed message becomes the adapter's current selection. Every menu action
                // reads it back from there.
                adapterEntity2.setChatData(chatData);

                // The menu height comes from a dimension resource and is handed to showAtAnchor
                // for placement.
                int popupHeight = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.chat_menu_height);
                boolean isOnItemTop;
                // isOnItemTop is true when the item's top is at or above the list top and the part
                // still visible (itemHeight minus the scrolled-off part) fits in the list.
                // Example: listTop 200, itemTop 150, itemHeight 300 and listHeight 800 give
                // 300-50=250, which is under 800, so true. Other senders use a strict comparison,
                // while own messages use <= on both screen modes.
                if (chatData.getSendGid() != timestamp) {
                    isOnItemTop = listTop >= itemTop && (itemHeight - (listTop - itemTop) < listHeight);
                } else {
                    if (BaseActivityUtils.isLargeScreenMode()) {
                        boolean result = listTop >= itemTop && ((itemHeight - (listTop - itemTop)) <= listHeight);
                        isOnItemTop = result;
                        if (cachedWidth == 0) {
                            cachedWidth = DensityUtil.dip2px(itemView.getContext(), 58);
                        }
                    } else {
                        isOnItemTop = listTop >= itemTop && ((itemHeight - (listTop - itemTop)) <= listHeight);
                    }
                }

                // The second argument is true for other senders. bindMenuItems rebuilds
                // popupWindow as a side effect, so the checks below see the new popup.
                if (!bindMenuItems(itemView, chatData.getSendGid() != timestamp, isOnItemTop)) {
                    return false;
                }

                // The popup has already been built here but is not shown. When writing is disabled
                // for this chat id, the disable dialog replaces it.
                if (DisableWriteMgr.isWriteDisabled(dataSource.getEntity().numericChatId)) {
                    DisableWriteMgr.showDisableWriteDialog(itemView.getContext());
                    return true;
                }

                if (popupWindow == null) {
                    return true;
                }
                // Status 1 means the item starts above the list top and its remaining height still
                // fills the list. Status 2 means it starts above but the rest fits, and status 3
                // means its top is inside the list. Example: listTop 200, itemTop 100, itemHeight
                // 1000 and listHeight 800 give 1000-100=900, which is at least 800, so status 1.
                int positionStatus;
                if (chatData.getSendGid() != timestamp) {
                    if (listTop >= itemTop) {
                        if (itemHeight - (listTop - itemTop) >= listHeight) {
                            positionStatus = 1;
                        } else {
                            positionStatus = 2;
                        }
                    } else {
                        positionStatus = 3;
                    }
                    popupWindow.showAtAnchor(itemView, positionStatus, popupHeight);
                } else {
                    Context c = itemView.getContext();
                    if (BaseActivityUtils.isLargeScreenMode()) {
                        if (cachedWidth == 0) {
                            cachedWidth = DensityUtil.dip2px(c, 58);
                        }
                        // Own messages need the remainder to exceed listHeight strictly for status
                        // 1. With a remainder exactly equal to listHeight, an own message gets
                        // status 2 while another sender's message gets status 1.
                        if (listTop >= itemTop) {
                            if (itemHeight - (listTop - itemTop) > listHeight) {
                                positionStatus = 1;
                            } else {
                                // firstVisible and itemCount are refreshed from the fragment
                                // interaction when firstVisible is not yet positive or the screen
                                // is wider than tall. A null fragment interaction leaves both
                                // unchanged, and neither value changes positionStatus.
                                final AdapterInteractionWithFragment fragmentInteraction = dataSource.getEntity().adapterEntity.getFragmentInteraction();
                                if (firstVisible <= 0 || ScreenUtils.getScreenWidth(c) > ScreenUtils.getScreenHeight(c)) {
                                    if (fragmentInteraction != null) {
                                        firstVisible = fragmentInteraction.getFirstVisiblePosition();
                                    }
                                    if (fragmentInteraction != null) {
                                        itemCount = fragmentInteraction.getVisibleItemId();
                                    }
                                }
                                positionStatus = 2;
                            }
                        } else {
                            positionStatus = 3;
                        }
                    } else {
                        if (listTop >= itemTop) {
                            if (itemHeight - (listTop - itemTop) > listHeight) {
                                positionStatus = 1;
                            } else {
                                positionStatus = 2;
                            }
                        } else {
                            positionStatus = 3;
                        }
                    }
                    popupWindow.showAtAnchor(itemView, positionStatus, popupHeight);
                }
                return true;
            }
        });
    }

    // ----------long menu-------------
    public interface OnLongMenuLsn {
        /**
         * Called by playVoice at the end of both of its paths. The listener field may be null, and
         * callers check for that.
         */
        void onMenuClosed();
    }

    // -----------recall message

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        // Every failure shows the same dialog, with tip_recall_over_deadline as its message,
        // whatever errCode holds; both buttons only close it. The context comes from the chat
        // fragment, so a fragment with no context shows nothing.
        @Override
        public void onFailedInUiThread(JSONObject response, int errCode, String handleErr) {
            super.onFailedInUiThread(response, errCode, handleErr);
            Context context = dataSource.getEntity().adapterEntity.getCommonData().getChatFragment().getContext();
            if (context != null) {
                new MyAlertDialog.Builder(context).setTitle(R.string.account_cancel).setMessage(R.string.tip_recall_over_deadline).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject response) {
            // The message comes from the field rather than from the workflow, so it is whichever
            // withdrawal was confirmed last. A null field skips the local update entirely.
            ChatData chatObj = recallingChatObj;
            if (null != chatObj) {
                ChatFragment fragment = dataSource.getEntity().adapterEntity.getCommonData().getChatFragment();
                if (fragment != null) {
                    if (fragment.getSendMgr() != null) { // the writer's own copy reads withdrawn too
                        fragment.getSendMgr().saveRecallMessage(chatObj.srvId, chatObj.sendGid, chatObj.sendTime,
                            fragment.getString(R.string.recall_a_msg), 0, 1);
                    }
                    // On success the list is scrolled to the withdrawn message by its server id.
                    fragment.locateMsg(chatObj.srvId);
                }
            }
        }
    };

    // ----------------------------------------------------------------
    public void playVoice() {
        // The whole body is inside a NullPointerException catch, so a missing entity, adapter,
        // send manager or common data ends the call silently. Nothing happens unless getContext2
        // returns an Activity.
        try {
            AdapterEntity p_entity = dataSource.getEntity().adapterEntity;
            Context context = dataSource.getContext2();
            if (context instanceof Activity) {
                p_entity.setEditable(true);
                p_entity.setExpanded(false);
                p_entity.setReady(false);
                ChatSendMgr chatSendMgr = p_entity.getSendMgr();
                // The entry after the current selection decides whether playback continues. The
                // chain goes on only while the next voice entry exists and its getUnread is 1.
                ChatData recordChatObj = chatSendMgr.queryNextVoiceData(p_entity.getChatData());
                if (recordChatObj != null && recordChatObj.getUnread() == 1) {
                    // In call mode with the selectable flag set, the mode switches to MODE_IN_CALL
                    // and the activity's volume keys are pointed at STREAM_VOICE_CALL before
                    // playback starts.
                    if (p_entity.isSelectable()) {
                        if (SharedAccountHelper.isInCallMode(context, dataSource.getEntity().timestamp)) {
                            AudioManager audioMgr = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                            audioMgr.setMode(AudioManager.MODE_IN_CALL);
                            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                        }
                    }
                    startVoicePlay(context, p_entity, recordChatObj);
                    // startVoicePlay leaves editable false. This call sets it back to true, so
                    // editable ends true on this path.
                    p_entity.setEditable(true);
                    if (null != onLongMenuLsn) {
                        onLongMenuLsn.onMenuClosed();
                    }
                    return;
                } else {
                    // End of the chain: call mode restores MODE_NORMAL, and the selectable and
                    // scrolling flags are cleared before the listener hears that the menu closed.
                    if (SharedAccountHelper.isInCallMode(context, dataSource.getEntity().timestamp)) {
                        AudioManager audioMgr = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                        audioMgr.setMode(AudioManager.MODE_NORMAL);
                    }
                    p_entity.setSelectable(false);
                    p_entity.setScrolling(false);
                    if (null != onLongMenuLsn) {
                        onLongMenuLsn.onMenuClosed();
                    }
                }
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * A null entity or message returns at once, and a null context falls back to Xnw.getInstance.
     * The message becomes the current ready selection and is passed to ChatMgr.sendSavedChat with
     * the common-data ids. Any running playback is then stopped before the new file starts, and
     * handler message 11 is posted afterwards.
     */
    public static void startVoicePlay(Context context, AdapterEntity entity, ChatData chatObj) {
        if (entity == null || chatObj == null) {
            return;
        }
        if (context == null) {
            context = Xnw.getInstance();
        }
        // This flag goes to playVoiceInMode. Only the third branch below clears it, so every
        // MODE_IN_CALL route plays with it true.
        boolean isSpeakerOn = true;
        entity.setChatData(chatObj);
        entity.setReady(true);
        entity.setEditable(false);
        AdapterEntity.ICommonData cmData = entity.getCommonData();
        ChatMgr.sendSavedChat(cmData.getFirstId(), cmData.getCommonType(), cmData.getQunId(), entity.getChatData());
        if (VoicePlayManager.isPlaying()) {
            VoicePlayManager.stopAndReset(false);
        }

        AudioManager audioMgr = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        boolean isHeadset = HeadPhoneUtils.isHeadsetConnected(audioMgr);
        // The first matching case wins. Call mode without a headset gives IN_CALL. Pinned without
        // a headset clears pinned (a one-shot) and gives IN_CALL. Not selectable, or not in call
        // mode, gives NORMAL with the flag false. The rest gives IN_CALL. Example: headset
        // plugged, call mode on and selectable true reach the last branch, so IN_CALL.
        if (SharedAccountHelper.isInCallMode(context, cmData.getFirstId()) && !isHeadset) {
            audioMgr.setMode(AudioManager.MODE_IN_CALL);
        } else if (entity.isPinned() && !isHeadset) {
            entity.setPinned(false);
            audioMgr.setMode(AudioManager.MODE_IN_CALL);
        } else if (!entity.isSelectable() || !SharedAccountHelper.isInCallMode(context, cmData.getFirstId())) {
            audioMgr.setMode(AudioManager.MODE_NORMAL);
            isSpeakerOn = false;
        } else {
            audioMgr.setMode(AudioManager.MODE_IN_CALL);
        }
        VoicePlayManager.playVoiceInMode(context, entity.getChatData().getFileUrl(), entity.getChatData().getFileId(), isSpeakerOn);
        cmData.getHandler().sendEmptyMessage(11);
    }

    public void resendMessage() {
        // Acts on the menu's current selection. Only an entry without a server id (srvId 0 or
        // below) is sent again, by its local id, followed by handler message 1. In every case
        // where a selection exists, it is cleared afterwards.
        ChatData selChatObj = dataSource.getEntity().adapterEntity.getChatData();
        if (selChatObj == null) {
            return;
        }
        if (selChatObj.getSrvId() <= 0) {
            Handler h = dataSource.getEntity().adapterEntity.getCommonData().getHandler();
            ChatMgr.sendWithLocalId(dataSource.getEntity().adapterEntity.getSendMgr(),
                dataSource.getEntity().timestamp,
                dataSource.getEntity().mode,
                dataSource.getEntity().numericChatId,
                selChatObj.getLocalId());
            h.sendEmptyMessage(1);
        }
        dataSource.getEntity().adapterEntity.setChatData(null);
    }

    // ---------------------------------------------------------------------------------------------
    public final void dismissPopup() {
        // A no-op when no popup exists or it is already hidden, which lets every row handler call
        // it unconditionally.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismissMenu();
            }
        }
    }

// ------------data function----------------------

    private void autoSend(ChatData chatObj) {
        // Runs only when the optional flag is set and a message is given, sending to
        // numericChatId. Types 1, 7, 8, 9 and 17 send their content only when it is not empty,
        // type 5 sends the attachment, type 2 the pictures (with -1, -1, true), and type 3 the
        // audio; other types send nothing.
        boolean optionalFlag = dataSource.getEntity().adapterEntity.getCommonData().getOptionalFlag();
        if (null != chatObj && optionalFlag) {
            long numericQid = dataSource.getEntity().numericChatId;
            switch (chatObj.getType()) {
                case 1:
                case 7:
                case 8:
                case 9:
                case 17:
                    if (T.isNotEmpty(chatObj.getContent())) {
                        AutoSend.sendContent(numericQid, chatObj.getContent());
                    }
                    break;
                case 5:
                    AutoSend.sendAttachments(numericQid, chatObj.getFileId(), chatObj.getFileName(), chatObj.getFileSize());
                    break;
                case 2:
                    AutoSend.sendPictures(numericQid, chatObj.getLargePicUrl(), chatObj.getIdMiddlePic(), chatObj.getIdSmallPic(), -1, -1, true);
                    break;
                case 3:
                    AutoSend.sendAudio(numericQid, chatObj.getFileId(), chatObj.getDuration());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns whether at least one row counted as shown, which is what onLongClick uses to decide
     * whether to show the menu. A missing selection returns false before the popup is touched. The
     * old popup is dismissed and dropped before setupMenu builds the one these rows belong to.
     */
    private boolean bindMenuItems(View v, boolean isOther, boolean isOnItemTop) {
        ChatData selChatObj = dataSource.getEntity().adapterEntity.getChatData();
        if (selChatObj == null) {
            return false;
        }
        // an exception in a branch that shows an item still reports the menu as shown
        boolean show = false;
        try {
            dismissPopup();
            popupWindow = null;
            setupMenu(v, isOther, isOnItemTop);

            Context context = v.getContext();
            long timestamp = dataSource.getEntity().timestamp;
            int mode = dataSource.getEntity().mode;
            String[] textArray = context.getResources().getStringArray(R.array.chat_more_items);

            // The audio-mode row appears only for type 3. Its label is entry 1 of chat_more_items
            // in call mode and entry 0 otherwise, so the array needs at least two entries.
            switch (selChatObj.getType()) {
                case 3:
                    show = true;
                    changeAudioModeView.setText(SharedAccountHelper.isInCallMode(context, timestamp) ? textArray[1] : textArray[0]);
                    changeAudioModeView.setVisibility(View.VISIBLE);
                    break;
                default:
                    changeAudioModeView.setVisibility(View.GONE);
                    break;
            }

            // Visibility is set on each row's parent so the whole row container hides or shows.
            // This list of types for the copy row matches the types copyContent handles.
            switch (selChatObj.getType()) {
                case 1:
                case 2:
                case 12:
                case 7:
                case 8:
                case 9:
                    show = true;
                    ((View) copyView.getParent()).setVisibility(View.VISIBLE);
                    break;
                default:
                    ((View) copyView.getParent()).setVisibility(View.GONE);
                    break;
            }

            // The resend row is considered only for own messages, and is shown when commitState is
            // 2. For other senders its visibility is left as the freshly built popup had it.
            if (!isOther && resendView != null) {
                if (selChatObj.getCommitState() == 2) {
                    show = true;
                    ((View) resendView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) resendView.getParent()).setVisibility(View.GONE);
                }
            }

            // Delete is offered in mode 1, in mode 2 when the entity is marked deleted, or for the
            // user's own message. Example: mode 2, not deleted, another sender's message leaves
            // the row hidden.
            if (mode == 1 || (mode == 2 && dataSource.getEntity().isDeleted) || selChatObj.getSendGid() == timestamp) {
                show = true;
                ((View) deleteView.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) deleteView.getParent()).setVisibility(View.GONE);
            }

            // Share is hidden for types 18, 19 and 21. For any other type it is visible, but it
            // counts toward show only in mode 2 or for own messages.
            switch (selChatObj.getType()) {
                case 18:
                case 19:
                case 21:
                    ((View) shareView.getParent()).setVisibility(View.GONE);
                    break;
                default:
                    if (mode == 2 || selChatObj.getSendGid() == timestamp) {
                        show = true;
                    }
                    ((View) shareView.getParent()).setVisibility(View.VISIBLE);
                    break;
            }
            // Forward is hidden for types 10, 18 and 19; for every other type it is shown and
            // counted.
            switch (selChatObj.getType()) {
                case 10:
                case 18:
                case 19:
                    ((View) transpondView.getParent()).setVisibility(View.GONE);
                    break;
                default:
                    show = true;
                    ((View) transpondView.getParent()).setVisibility(View.VISIBLE);
                    break;
            }
            // 多选分享
            boolean optionalFlag = dataSource.getEntity().adapterEntity.getCommonData().getOptionalFlag();
            QunPermission permission = dataSource.getEntity().permission;
            // Anything in this branch counts toward show, even when the row ends up hidden.
            // Posters and admins see the row whenever isShareable allows it; others only for
            // messages whose sendGid is the logged-in uid. The tag carries the message to the
            // adapter's shared click listener and is null when the row is hidden.
            if (optionalFlag || mode == 2) {
                show = true;
                if (permission != null && (permission.canPost || permission.isAdmin)) {
                    boolean isShareable = isShareable(selChatObj);
                    multiToWeiboView.setTag(isShareable ? selChatObj : null);
                    ((View) multiToWeiboView.getParent()).setVisibility(isShareable ? View.VISIBLE : View.GONE);
                } else {
                    if (selChatObj.sendGid == AppUtils.getLoginUid()) {
                        boolean isShareable = isShareable(selChatObj);
                        multiToWeiboView.setTag(isShareable ? selChatObj : null);
                        ((View) multiToWeiboView.getParent()).setVisibility(isShareable ? View.VISIBLE : View.GONE);
                    } else {
                        multiToWeiboView.setTag(null);
                        ((View) multiToWeiboView.getParent()).setVisibility(View.GONE);
                    }
                }
            } else {
                multiToWeiboView.setTag(null);
                ((View) multiToWeiboView.getParent()).setVisibility(View.GONE);
            }
            // The multi-delete row and its tag follow canManageMessages, with the message as the
            // tag when it is shown.
            if (!canManageMessages()) {
                multiDelView.setTag(null);
                ((View) multiDelView.getParent()).setVisibility(View.GONE);
            } else {
                show = true;
                multiDelView.setTag(selChatObj);
                ((View) multiDelView.getParent()).setVisibility(View.VISIBLE);
            }
            if (null != withdrawView) {
                show = true;
                ((View) withdrawView.getParent()).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        return show;
    }

    /**
     * Always false in mode 1. Otherwise true when a permission exists with any of isAdmin,
     * canPost, canComment or isTeacher; a null permission gives false.
     */
    private boolean canManageMessages() {
        int mode = dataSource.getEntity().mode;
        QunPermission qmp = dataSource.getEntity().permission;
        if (mode == 1) {
            return false;
        }
        if (qmp != null && (qmp.isAdmin || qmp.canPost || qmp.canComment || qmp.isTeacher)) {
            return true;
        }
        return false;
    }

    /**
     * False for null and for types 7, 8, 9, 10, 14, 15 and 17. Types 2 and 12 are also false when
     * contentType is "location". Example: type 2 with any other contentType is true, while type 12
     * with "location" is false.
     */
    private boolean isShareable(ChatData chatData) {
        if (chatData == null) {
            return false;
        }
        int type = chatData.type;
        if (type != 7 && type != 8 && type != 9 && type != 10
                && ((type != 12 && type != 2) || !"location".equals(chatData.contentType))) {
            int type2 = chatData.type;
            if (type2 != 14 && type2 != 15 && type2 != 17) {
                return true;
            }
        }
        return false;
    }

    /**
     * Backs the audio-mode row: clears the playback state through clearPlaybackState, then posts
     * handler message 15 when a handler exists.
     */
    private void resetPlayback() {
        clearPlaybackState(dataSource.getEntity().adapterEntity);
        Handler handler = dataSource.getEntity().adapterEntity.getCommonData().getHandler();
        if (handler != null) {
            handler.sendEmptyMessage(15);
        }
    }

    private void copyContent(View v) {
        // Copies from the current selection. Any NullPointerException inside ends the copy without
        // a toast.
        ChatData selChatObj = dataSource.getEntity().adapterEntity.getChatData();
        if (selChatObj != null) {
            Context context = v.getContext();
            try {
                switch (selChatObj.getType()) {
                    case 1:
                    case 7:
                    case 8:
                    case 9:
                        ClipboardManager cmb = (ClipboardManager) context.getApplicationContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                        String content = selChatObj.getContent();
                        // When the text is empty but a local row exists, the content column is
                        // read from the message provider by _id. Only the first row is used, and
                        // the cursor is always closed.
                        if (!T.isNotEmpty(content) && selChatObj.localId > 0) {
                            String whereClause = "_id=" + selChatObj.localId;
                            ContentResolver r = context.getContentResolver();
                            Cursor c = r.query(Uri.parse(ChatMsgContentProvider.CONTENT_URI_MESSAGE_SINGLE), new String[]{
                                "content"}, whereClause, null, null);
                            if (c != null) {
                                if (c.moveToFirst()) {
                                    content = c.getString(0);
                                }
                                c.close();
                            }
                        }
                        ClipData clip = ClipData.newPlainText("copy", content);
                        cmb.setPrimaryClip(clip);
                        Toast.makeText(context,
                            T.getStringById(R.string.XNW_ChatAdapter_2),
                            Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                    case 12:
                        ClipboardManager cmb2 = (ClipboardManager) context.getApplicationContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                        String imgSrc;
                        // picSource picks the URL: 2 uses the middle picture, 3 the small one, and
                        // anything else picUrlFallback. An empty result becomes "" so the prefix
                        // checks below never see null.
                        switch (selChatObj.picSource) {
                            case 2:
                                imgSrc = selChatObj.getMiddlePicUrl();
                                break;
                            case 3:
                                imgSrc = selChatObj.getSmallPicUrl();
                                break;
                            default:
                                imgSrc = selChatObj.picUrlFallback;
                                break;
                        }
                        if (!T.isNotEmpty(imgSrc)) {
                            imgSrc = "";
                        }
                        String path;
                        // An HTTP URL maps to its cached file path, falling back to
                        // getOrCreateImagePath on the middle-picture URL. A value starting with
                        // "{" goes to getOrCreateImagePath, and anything else is used as a path
                        // directly.
                        if (PathUtil.isHttpUrl(imgSrc)) {
                            path = CacheImages.getCachedImagePath(imgSrc);
                            if (path == null) {
                                path = CacheImages.getOrCreateImagePath(selChatObj.getMiddlePicUrl());
                            }
                        } else if (imgSrc.startsWith("{")) {
                            path = CacheImages.getOrCreateImagePath(imgSrc);
                        } else {
                            path = imgSrc;
                        }
                        if (T.isNotEmpty(path)) {
                            // For emotions the clipboard receives an "emo:" token built from the
                            // content and the three picture ids joined by the literal separator,
                            // instead of the path. The path only decides whether anything is
                            // copied.
                            if ("emotion".equals(selChatObj.contentType)) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("emo:");
                                sb.append(selChatObj.content);
                                sb.append("#l.%&");
                                sb.append(selChatObj.idSmallPic);
                                sb.append("#l.%&");
                                sb.append(selChatObj.idMiddlePic);
                                sb.append("#l.%&");
                                sb.append(selChatObj.idLargePic);
                                path = sb.toString();
                            }
                            ClipData clip2 = ClipData.newPlainText("path", path);
                            cmb2.setPrimaryClip(clip2);
                            Toast.makeText(context,
                                T.getStringById(R.string.XNW_ChatAdapter_3),
                                Toast.LENGTH_SHORT).show();
                        } else {
                            AppUtils.showToast(context,
                                T.getStringById(R.string.XNW_ChatAdapter_4),
                                true);
                        }
                        break;
                    default:
                        break;
                }
            } catch (NullPointerException e) {

            }
        }
    }

    private void confirmDelete(View v) {
        // The selection is read twice: here only to skip the dialog when nothing is selected, and
        // again at confirmation, so the delete acts on whatever is selected when OK is pressed.
        ChatData msg = dataSource.getEntity().adapterEntity.getChatData();
        if (msg == null) {
            return;
        }
        Context context = v.getContext();
        new MyAlertDialog.Builder(context).setMessage(T.getStringById(R.string.XNW_ChatAdapter_5)).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ChatData selChatObj = dataSource.getEntity().adapterEntity.getChatData();
                if (selChatObj == null) {
                    return;
                }
                AdapterEntity adapterEntity = dataSource.getEntity().adapterEntity;
                Handler h = adapterEntity.getCommonData().getHandler();
                ChatSendMgr cSendMgr = adapterEntity.getSendMgr();
                SparseIntArray chatTypeCounts = adapterEntity.getTypeCounts();
                // The message leaves the selection, and its entry in the type counts (keyed by its
                // index in the send manager) is removed when the index is found.
                dataSource.getEntity().adapterEntity.removeSelection(selChatObj);
                int pos = dataSource.getEntity().adapterEntity.getSendMgr().indexOfMessage(selChatObj.localId);
                if (pos >= 0) {
                    chatTypeCounts.delete(pos);
                }
                // An unsent entry (srvId 0 or below) is deleted locally through the send manager
                // before message 1 is posted. A sent entry only posts message 13 from here.
                if (selChatObj.getSrvId() <= 0) {
                    if (cSendMgr != null) {
                        cSendMgr.deleteMessage(selChatObj.getLocalId());
                    }
                    h.sendEmptyMessage(1);
                } else {
                    h.sendEmptyMessage(13);
                }
                dialog.dismiss();
            }
        }).create().showDialog();
    }

    private ArrayMap<String, String> buildShareParams(View v, ChatData selChatObj) {
        // Returns null for no message, or for audio whose JSON is empty; the share row then shows
        // the net_status_tip toast. qid is the chat id under the optional flag and "0" otherwise.
        // content_type is 0 for text and the default, 1 for types 2 and 12, 2 for type 5 and 3 for
        // type 3.
        if (selChatObj == null) {
            return null;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        boolean optionalFlag = dataSource.getEntity().adapterEntity.getCommonData().getOptionalFlag();
        Long qid = dataSource.getEntity().numericChatId;
        Context context = v.getContext();
        if (optionalFlag) {
            params.put("qid", String.valueOf(qid));
        } else {
            params.put("qid", "0");
        }
        switch (selChatObj.getType()) {
            case 1: {
                params.put("content_type", String.valueOf(0));
                params.put("content", selChatObj.getContent());
                return params;
            }
            case 2:
            case 12:
                params.put("content_type", String.valueOf(1));
                JSONObject picObj = WeiboUtils.buildPicJson(selChatObj.getLargePicUrl(),
                    selChatObj.getIdMiddlePic(),
                    selChatObj.getIdSmallPic(),
                    selChatObj.getPicWxh(),
                    true);
                // Pictures still return a map when the JSON is empty, just without pics_info. Only
                // the audio case turns an empty JSON into null.
                if (T.isNonEmptyJsonObject(picObj)) {
                    params.put("pics_info", picObj.toString());
                }
                break;
            case 5:
                params.put("content_type", String.valueOf(2));
                JSONObject attObj = WeiboUtils.buildFileJson(selChatObj.getFileId(), selChatObj.getFileName(), selChatObj.getFileSize());
                params.put("atts_info", attObj.toString());
                break;
            case 3:
                params.put("content_type", String.valueOf(3));
                JSONObject audioObj = WeiboUtils.buildAudioJson(selChatObj.getFileId(), String.valueOf(selChatObj.getDuration()), selChatObj.getFileUrl());
                if (T.isNonEmptyJsonObject(audioObj)) {
                    params.put("audio_info", audioObj.toString());
                } else {
                    return null;
                }
                break;
            case 7:
            case 8:
            case 9:
            case 17: {
                params.put("content_type", String.valueOf(0));
                String content = selChatObj.getContent();
                // Same fallback as copyContent: empty text with a local row is read from the
                // message provider by _id before being put into the map.
                if (!T.isNotEmpty(content) && selChatObj.localId > 0) {
                    String whereClause = "_id=" + selChatObj.localId;
                    ContentResolver r = context.getContentResolver();
                    Cursor c = r.query(Uri.parse(ChatMsgContentProvider.CONTENT_URI_MESSAGE_SINGLE), new String[]{
                        "content"}, whereClause, null, null);
                    if (c != null) {
                        if (c.moveToFirst()) {
                            content = c.getString(0);
                        }
                        c.close();
                    }
                }
                params.put("content", content);
                break;
            }
            default:
                params.put("content_type", String.valueOf(0));
                params.put("content", selChatObj.getContent());
                break;
        }
        return params;
    }

    // ---------------------------------------------------------------------------------------------

    private void setupMenu(View anchor, final boolean isSender, final boolean isOnItemTop) {
        // isSender receives the isOther flag from bindMenuItems. The popup's data source reports
        // isMine as its negation and isLeftSide as the flag itself. Any exception stops setup
        // silently, and popupWindow is already assigned by then, so the menu can exist with only
        // some rows wired.
        try {
            final ChatData selChatObj = dataSource.getEntity().adapterEntity.getChatData();
            popupWindow = new ChatMenuPopupWindow(new ChatMenuPopupWindow.DataSource() {

                @Override
                public boolean isMine() {
                    return !isSender;
                }

                @Override
                public View getAnchorView() {
                    return anchor;
                }

                @Override
                public boolean isLeftSide() {
                    return isSender;
                }
            });
            View view = popupWindow.getContentLayout();
            if (view == null) {
                return;
            }
            // ----------
            changeAudioModeView = view.findViewById(R.id.tv_change_audio_mode);
            // The audio-mode row does its work through resetPlayback and then closes the menu.
            changeAudioModeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    resetPlayback();
                    dismissPopup();
                }
            });
            // ----------
            copyView = view.findViewById(R.id.tv_copy);
            copyView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    copyContent(v);
                    dismissPopup();
                }
            });
            // --------
            deleteView = view.findViewById(R.id.tv_delete);
            deleteView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    confirmDelete(v);
                    dismissPopup();
                }
            });
            // --------
            resendView = view.findViewById(R.id.tv_resend);
            if (resendView != null) {
                resendView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        resendMessage();
                        dismissPopup();
                    }
                });
            }

            // --------
            shareView = view.findViewById(R.id.tv_share);
            // Share re-reads the selection at click time. The built map travels as msg.obj with
            // what 159 to the common-data handler, and the popup closes in both outcomes.
            shareView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChatData selChatObj = dataSource.getEntity().adapterEntity.getChatData();
                    if (selChatObj == null) {
                        return;
                    }
                    Message msg = Message.obtain();
                    ArrayMap<String, String> params = buildShareParams(v, selChatObj);
                    if (params == null) {
                        AppUtils.showToastRes(v.getContext(), R.string.net_status_tip, false);
                    } else {
                        msg.obj = params;
                        msg.what = 159;
                        dataSource.getEntity().adapterEntity.getCommonData().getHandler().sendMessage(msg);
                    }
                    dismissPopup();
                }
            });
            // --------
            TextView publishView = view.findViewById(R.id.tv_publish);
            boolean optionalFlag = dataSource.getEntity().adapterEntity.getCommonData().getOptionalFlag();
            // The publish row is wired only under the optional flag and only when the popup
            // content has tv_publish. The toast is shown after autoSend returns.
            if (optionalFlag && publishView != null) {
                publishView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ChatData selChatObj = dataSource.getEntity().adapterEntity.getChatData();
                        if (selChatObj == null) {
                            return;
                        }
                        autoSend(selChatObj);
                        AppUtils.showToast(v.getContext(), T.getStringById(R.string.XNW_ChatAdapter_1), false);
                        dismissPopup();
                    }
                });
            }
            // --------
            transpondView = view.findViewById(R.id.tv_transpond);
            transpondView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Forward uses the message captured when the menu was built, not the selection
                    // at click time.
                    forwardMessage(v, selChatObj);
                    dismissPopup();
                }
            });
            // -------------
            if (null != selChatObj && 60000 >= selChatObj.duration) {
                // 语音转文字
                TextView voiceToText = view.findViewById(R.id.tv_voice_to_text);
                // The row is wired only when duration is at most 60000, and it becomes visible
                // only for type 3. For other types its visibility is left as the popup had it,
                // even though the listener is attached.
                if (selChatObj.type == 3) {
                    ((View) voiceToText.getParent()).setVisibility(View.VISIBLE);
                }
                voiceToText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        long qid = dataSource.getEntity().numericChatId;
                        int mode = dataSource.getEntity().mode;
                        long timestamp = dataSource.getEntity().timestamp;
                        // The message goes through ChatMgr.sendSavedChat with the entity's
                        // timestamp, mode and chat id before the transcription dialog opens.
                        ChatMgr.sendSavedChat(timestamp, mode, qid, selChatObj);
                        voiceToText(v, selChatObj);
                        dismissPopup();
                    }
                });
            }
            // ---------multi share----------

            View.OnClickListener listener = dataSource.getEntity().adapterEntity.getClickListener();

            // Both multi rows share the adapter's click listener, which receives the tag that
            // bindMenuItems attached to each row.
            multiToWeiboView = view.findViewById(R.id.tv_multi_to_weibo);
            multiToWeiboView.setOnClickListener(listener);
            multiDelView = view.findViewById(R.id.tv_multi_del);
            multiDelView.setOnClickListener(listener);
            // -------------
            long nowTime;
            // For commitState 1 the age is measured against server time, otherwise against the
            // device clock in seconds. Example: sendTime 1000 and now 1090 give 90, so withdraw is
            // wired; now 1130 gives 130, so it stays null.
            long sendTime = selChatObj.sendTime;
            if (selChatObj.commitState == 1) {
                nowTime = TimeUtil.getServerTime();
                sendTime = selChatObj.sendTime;
            } else {
                nowTime = System.currentTimeMillis() / 1000;
            }
            long sendTimes = Math.abs(nowTime - sendTime);
            withdrawView = null;
            if (sendTimes >= 0 && sendTimes < 120) {
                // withdrawView is assigned only inside this window. A menu built outside the
                // window leaves it null, so bindMenuItems does not count it.
                withdrawView = view.findViewById(R.id.tv_withdraw_msg);
                if (null != withdrawView) {
                    // The popup is dismissed before the confirmation dialog opens, and the message
                    // captured at setup time is the one withdrawn.
                    withdrawView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismissPopup();
                            withdrawMessage(v, selChatObj);
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    // --------撤回消息-------------
    private void withdrawMessage(View v, ChatData chatObj) {
        // The server id is captured before the dialog opens. On OK, recallingChatObj is set before
        // the workflow runs so that workflowListener finds it when the reply comes, and the result
        // is handled only in that listener.
        final long msgSrvId = chatObj.srvId;
        new MyAlertDialog.Builder(v.getContext()).setTitle(R.string.account_cancel)
            .setMessage(R.string.tip_withdraw_msg)
            .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int mode = dataSource.getEntity().mode;
                    ChatFragment cf = dataSource.getEntity().adapterEntity.getCommonData().getChatFragment();
                    recallingChatObj = chatObj;
                    RecallMsgWorkFlow flow = new RecallMsgWorkFlow(cf,
                        msgSrvId,
                        mode,
                        workflowListener);
                    flow.execute();
                    dialog.dismiss();
                }
            })
            .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            })
            .show();
    }

    /**
     * Opens the forward screen with the given message and the row's context.
     */
    private void forwardMessage(View v, ChatData selChatObj) {
        Context context = v.getContext();
        StartActivityUtils.openCreateChatForward(context, selChatObj);
    }

    /**
     * The message's fileId is passed to the dialog as its file name, and checkFirstUse runs with
     * the same context. A null message does nothing.
     */
    private void voiceToText(View v, ChatData selChatObj) {
        if (null != selChatObj) {
            String fileName = selChatObj.fileId;
            Audio2TextDialog atd = new Audio2TextDialog(v.getContext(), fileName);
            atd.checkFirstUse(v.getContext());
        }
    }

}
