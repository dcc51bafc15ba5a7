/*
 * Builds, places and handles the long-press menu for messages in a live-class chat list.
 * bindLongClick gives each item view a listener; on a long press it stores the message as the
 * entity's selectChat, measures the item against the anchor view from DataSource, and calls
 * showAudioTextItem, which rebuilds a ChatMenuPopupWindowForLive through showMenu and sets up its
 * audio-text and withdraw entries. The popup is then shown in one of three placement styles. A
 * click on an entry goes to onAudioTextClicked or to cancelMessage, whose server result reaches
 * workflowListener and then OnLongMenuLsn. The popup, the two menu text views and the message
 * being recalled are fields shared by these steps, so showMenu must run before the text views are
 * used.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.chat.view.ChatMenuPopupWindowForLive;
import com.drarotix.qun.activity.live.model.ChatAudioData;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.model.LiveChatPageEntity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.dialog.DisableWriteMgr;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.HeadPhoneUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

public class ChatLongMenuUtilsForLive {

    /**
     * Rebuilt on every long press: showAudioTextItem dismisses the old popup and nulls this before
     * showMenu creates a new one.
     */
    private ChatMenuPopupWindowForLive popupWindow;
    /**
     * Receives recall results and audio-text requests; each call site checks it for null first, so
     * leaving it unset just drops those events.
     */
    private OnLongMenuLsn onLongMenuLsn;

    /**
     * Supplies the chat entity, the view the item is measured against, and the context used as the
     * Activity for recall requests.
     */
    public final DataSource dataSource;

    /**
     * Both text views are looked up in the newest popup's layout by showMenu, so they belong to
     * the most recently built menu only.
     */
    private TextView audioTextView;
    private TextView withdrawView;
    /**
     * The message whose cancel request is pending; onSuccessInUiThread changes its type only if
     * its srvId still matches the listener's tag.
     */
    private ChatBaseData recallingChat;

    public interface DataSource {
        LiveChatPageEntity getEntity();

        ViewGroup getAnchorView();

        Context getContext3();
    }

    /**
     * The data source is stored as given and read on every long press, so the entity it returns
     * may change between presses.
     */
    public ChatLongMenuUtilsForLive(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public interface OnLongMenuLsn {
        void onRecall(long srvId);

        void onAudioText(ChatAudioData audio, long srvId);
    }

    /**
     * Safe to call when no popup was ever built or when it is already hidden.
     */
    public final void dismissMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismissMenu();
        }
    }

    public void setOnLongMenuLsn(OnLongMenuLsn onLongMenuLsn) {
        this.onLongMenuLsn = onLongMenuLsn;
    }

    /**
     * The position is written into the message only when it is long-pressed, not at bind time; a
     * null view is ignored.
     */
    public void bindLongClick(final View contentView,
                              final ChatBaseData obj, final int posistion) {
        if (contentView == null) {
            return;
        }

        LiveChatPageEntity entity = this.dataSource.getEntity();
        // Captured at bind time and compared with sender uids: a message counts as the user's own
        // when its sender is null or its uid equals this value.
        final long mGid = entity.mGid;
        entity.getTargetType();
        final long creatorId = obj.sender != null ? obj.sender.uid : 0;

        contentView.setOnLongClickListener(new View.OnLongClickListener() {

            // Set lazily to 58 dp, converted with the view's context, in large-screen mode, and
            // kept for later presses on the same view.
            private int menuOffsetPx;

            @Override
            public boolean onLongClick(final View v) {
                LiveChatPageEntity ent = ChatLongMenuUtilsForLive.this.dataSource
                        .getEntity();
                // Returning true consumes the press even though no menu appears.
                if (ent == null) {
                    return true;
                }
                int[] anchor = new int[2];
                int[] myloc = new int[2];

                LiveChatPageEntity entity = ChatLongMenuUtilsForLive.this.dataSource
                        .getEntity();
                if (entity == null) {
                    return true;
                }
                ViewGroup viewGroup = ChatLongMenuUtilsForLive.this.dataSource
                        .getAnchorView();
                // Both locations are window coordinates, so the difference rcvPosTop - myPosTop is
                // how far the item's top sits above the anchor's top.
                viewGroup.getLocationInWindow(anchor);

                v.getLocationInWindow(myloc);
                int myheight = v.getHeight();
                int anchorHeight = viewGroup.getHeight();
                int myPosTop = myloc[1];
                int rcvPosTop = anchor[1];
                // Set when the item's top is at or above the anchor's top and the item height
                // minus that overhang is under the anchor height; for own messages an equal value
                // also sets it.
                boolean bshowAboveView = false;

                // Must precede showAudioTextItem, which reads selectChat to decide whether the
                // menu has an audio-text entry.
                entity.selectChat = obj;
                obj.position = posistion;

                Resources res = v.getContext().getResources();
                // Passed to showAtAnchor as its third argument for every placement style.
                final int ver_xoff = res.getDimensionPixelOffset(R.dimen.chat_menu_height);

                if (obj.sender != null && obj.sender.uid != mGid) {
                    if (rcvPosTop >= myPosTop) {
                        if (myheight - (rcvPosTop - myPosTop) < anchorHeight) {
                            bshowAboveView = true;
                        }
                    }
                } else {
                    if (BaseActivityUtils.isLargeScreenMode()) {
                        if (menuOffsetPx == 0) {
                            menuOffsetPx = DensityUtil.dip2px(v.getContext(), 58.0f);
                        }
                        if (rcvPosTop >= myPosTop) {
                            if (myheight - (rcvPosTop - myPosTop) <= anchorHeight) {
                                bshowAboveView = true;
                            }
                        }
                    } else {
                        if (rcvPosTop >= myPosTop) {
                            if (myheight - (rcvPosTop - myPosTop) <= anchorHeight) {
                                bshowAboveView = true;
                            }
                        }
                    }
                }
                // Only type 9 messages make this return true; any other type, or an exception
                // while building, returns false, so the press is not consumed and no menu is
                // shown.
                if (!showAudioTextItem(v, true, bshowAboveView)) {
                    return false;
                }
                // Checked after the popup was built, so with writing disabled the built menu stays
                // hidden and a dialog is shown.
                if (DisableWriteMgr.isWriteDisabled(ChatLongMenuUtilsForLive.this.dataSource.getEntity().getTarget())) {
                    DisableWriteMgr.showDisableWriteDialog(v.getContext());
                    return true;
                }
                if (popupWindow == null) {
                    return true;
                }
                // Example: item height 300, item top 50, anchor top 100, anchor height 800 gives
                // 300 - 50 = 250, not above 800, so style 2; an item whose top is below the
                // anchor's top always gets style 3.
                if (obj.sender == null || obj.sender.uid == mGid) {
                    Context context = v.getContext();
                    if (BaseActivityUtils.isLargeScreenMode()) {
                        if (menuOffsetPx == 0) {
                            menuOffsetPx = DensityUtil.dip2px(context, 58.0f);
                        }
                        if (rcvPosTop >= myPosTop) {
                            if (myheight - (rcvPosTop - myPosTop) > anchorHeight) {
                                popupWindow.showAtAnchor(v, 1, ver_xoff);
                            } else {
                                popupWindow.showAtAnchor(v, 2, ver_xoff);
                            }
                        } else {
                            popupWindow.showAtAnchor(v, 3, ver_xoff);
                        }
                    } else {
                        if (rcvPosTop >= myPosTop) {
                            if (myheight - (rcvPosTop - myPosTop) > anchorHeight) {
                                popupWindow.showAtAnchor(v, 1, ver_xoff);
                            } else {
                                popupWindow.showAtAnchor(v, 2, ver_xoff);
                            }
                        } else {
                            popupWindow.showAtAnchor(v, 3, ver_xoff);
                        }
                    }
                } else {
                    // For others' messages the test is reversed: under the anchor height gives
                    // style 2, and exactly equal gives style 1, while own messages get style 2
                    // when equal.
                    if (rcvPosTop >= myPosTop) {
                        if (myheight - (rcvPosTop - myPosTop) < anchorHeight) {
                            popupWindow.showAtAnchor(v, 2, ver_xoff);
                        } else {
                            popupWindow.showAtAnchor(v, 1, ver_xoff);
                        }
                    } else {
                        popupWindow.showAtAnchor(v, 3, ver_xoff);
                    }
                }
                return true;
            }
        });
    }

    /** 语音转文字的按钮是否显示 */
    private boolean showAudioTextItem(View v, boolean bQunChat,
                                      boolean bShowAboveView) {
        // Reads the message that onLongClick has just stored.
        final ChatBaseData o = dataSource.getEntity().selectChat;
        if (o == null)
            return false;
        try {
            dismissMenu();
            // Cleared so that if showMenu fails, onLongClick sees null and returns without showing
            // a stale popup.
            popupWindow = null;
            showMenu(v, bQunChat, bShowAboveView);
            v.getContext();
            long gid = dataSource.getEntity().mGid;
            dataSource.getEntity().getTargetType();
            // The audio-text label depends on whether the message already has text and has it
            // shown; a type 9 message that is not a ChatAudioData keeps the label from the layout.
            if (o.type == 9) {
                if (o instanceof ChatAudioData) {

                    ChatAudioData chatAudioData = (ChatAudioData) o;
                    if (ValueUtil.isNotEmpty(chatAudioData.audioText)
                            && chatAudioData.audioTextShow) {
                        audioTextView.setText(R.string.audio_text2);
                    } else {
                        audioTextView.setText(R.string.audio_text);
                    }
                }
                ((View) audioTextView.getParent()).setVisibility(View.VISIBLE);
                return true;
            }
            ((View) audioTextView.getParent()).setVisibility(View.GONE);
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Passes the selected message and its srvId to the listener only when the selection is a
     * ChatAudioData; otherwise the click does nothing.
     */
    private void onAudioTextClicked(View v) {
        final ChatBaseData o = dataSource.getEntity().selectChat;
        if (o instanceof ChatAudioData && onLongMenuLsn != null) {
            onLongMenuLsn.onAudioText((ChatAudioData) o, o.srvId);
        }
    }

    private void cancelMessage(final Activity activity, final ChatBaseData o) {
        // Messages without a positive srvId were never confirmed by the server, so they cannot be
        // cancelled and nothing is sent.
        if (o == null || o.srvId <= 0 || dataSource == null || dataSource.getEntity() == null) {
            return;
        }
        final EnterClassModel model = dataSource.getEntity().getModel();
        // The request names the class context (qun, course, chapter) from the entity's model plus
        // the message id and token.
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/live/cancel_msg");
        builder.addLong("qid", model.getQunId());
        builder.addLong("course_id", model.getCourseId());
        builder.addLong("chapter_id", model.getChapterId());
        builder.addLong("mid", o.srvId);
        builder.addString("token", model.getToken());
        // The shared listener is tagged with the message id so the success handler can tell which
        // message it refers to.
        workflowListener.setTag(o.srvId);
        recallingChat = o;
        ApiWorkflow.request(activity, builder, workflowListener, true);
    }

    /**
     * Marks the message as selected and playing in the entity, stops any current voice, sets the
     * audio mode to normal, then plays the file by path and file id; a null context falls back to
     * Xnw.getInstance().
     */
    public static void playAudio(Context context,
                                 LiveChatPageEntity entity, ChatAudioData data) {
        if (entity == null || data == null)
            return;
        if (context == null) {
            context = Xnw.getInstance();
        }
        entity.selectChat = data;
        entity.issPlaying = true;
        entity.mIsFreshAudioInGetView = false;
        if (VoicePlayManager.isPlaying()) { // 停止前一个
            VoicePlayManager.stopAndReset(false);
        }
        AudioManager audioManager = (AudioManager) context
                .getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        HeadPhoneUtils.isHeadsetConnected(audioManager);
        int mode = AudioManager.MODE_NORMAL;
        audioManager.setMode(mode);
        String audioPath = data.getPath();
        String audioId = data.getFileid();
        VoicePlayManager.playVoiceInMode(context, audioPath, audioId, false);
    }

    /**
     * 在 v 上创建长按菜单
     */
    private void showMenu(final View v, boolean bMenuView, boolean bShowAboveView) {
        try {
            final ChatBaseData selectChat = dataSource.getEntity().selectChat;
            // Own messages (no sender, or sent by this account) get the menu with the tip on the
            // own side; the others' messages sit on the left. Where the menu opens (above or below
            // the item) is the style that onLongClick passes to showAtAnchor.
            final boolean mine = selectChat == null || selectChat.sender == null
                    || selectChat.sender.uid == dataSource.getEntity().mGid;
            // The popup reads its anchor and side through this data source, so isMine and
            // isLeftSide always return opposite values.
            popupWindow = new ChatMenuPopupWindowForLive(
                    new ChatMenuPopupWindowForLive.DataSource() {
                        @Override
                        public View getAnchorView() {
                            return v;
                        }

                        @Override
                        public boolean isMine() {
                            return mine;
                        }

                        @Override
                        public boolean isLeftSide() {
                            return !mine;
                        }
                    });
            View menu = popupWindow.getContentLayout();
            if (menu != null) {
                // The click listener dismisses the menu after handing the message on.
                audioTextView = menu.findViewById(R.id.tv_audio_text);
                audioTextView.setOnClickListener(new View.OnClickListener() {//转写文字

                    @Override
                    public void onClick(View view) {
                        onAudioTextClicked(view);
                        dismissMenu();
                    }
                });
                // A non-positive sendSecond means no stored send time, so getRealSendTime is used.
                long msgTime = selectChat.sendSecond;
                msgTime = msgTime <= 0 ? selectChat.getRealSendTime() : msgTime;
                // Uncommitted messages (commitedState 0) compare with server time, others with the
                // device clock; for example, sent 30 s ago gives 30, inside the window below, and
                // 200 gives no withdraw entry.
                long intervalTime = Math.abs((selectChat.commitedState == 0 ? TimeUtil.getServerSeconds() : System.currentTimeMillis() / 1000) - msgTime);
                withdrawView = menu.findViewById(R.id.tv_withdraw_msg);
                // 发送后 120 秒内显示撤回
                if (intervalTime >= 0 && intervalTime < 120) {
                    if (withdrawView != null && withdrawView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) withdrawView.getParent()).setVisibility(View.VISIBLE);
                    }
                    if (withdrawView != null) {
                        withdrawView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissMenu();
                                // The click dismisses the menu first; the request is sent only
                                // when the context is an Activity, which ApiWorkflow.request
                                // needs.
                                if (dataSource != null && dataSource.getContext3() instanceof Activity && selectChat != null) {
                                    cancelMessage((Activity) dataSource.getContext3(), selectChat);
                                }
                            }
                        });
                    }
                } else {
                    if (withdrawView != null && withdrawView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) withdrawView.getParent()).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shared by every cancel request; its tag holds the srvId of the last request sent.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject obj, int errorState, String errorMsg) {
            super.onFailedInUiThread(obj, errorState, errorMsg);
            // The dialog needs a context, taken from the withdraw view of the latest menu; without
            // one the failure is dropped.
            if (withdrawView == null) {
                return;
            }
            // Any failure shows the same dialog, whose two buttons both just close it.
            new MyAlertDialog.Builder(withdrawView.getContext())
                    .setTitle(R.string.account_cancel)
                    .setMessage(R.string.tip_recall_over_deadline)
                    .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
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

        @Override
        public void onSuccessInUiThread(JSONObject obj) {
            // On success the recalled chat is set to type 5, and onRecall gets the tagged srvId.
            if (getTag() instanceof Long) {
                if (onLongMenuLsn != null) {
                    long srvId = (Long) getTag();
                    if (recallingChat != null && recallingChat.srvId == srvId) {
                        recallingChat.type = 5;
                    }
                    onLongMenuLsn.onRecall(srvId);
                }
            }
        }
    };
}
