/*
 * Binds a chat conversation to a ListView. Each ChatData from a DbChat source becomes a row whose
 * child layout depends on the message type and on whether the sender id equals mGid; sender ids of
 * 0 or below are shown as centered notices. getView lazily inflates one child per kind into a
 * recycled root row and shows only the one in use. Long presses build a popup menu through
 * adjustMenus, and its actions, the resend dialog and voice playback all act on the shared
 * mSelectChat and report to the activity as numeric mHandler messages. Scroll callbacks pause GIFs
 * while the list moves and trim the row cache.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.AddQuickLogActivity;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.activity.MessageListActivity;
import com.drarotix.qun.adapter.listener.Message2AdapterListener;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.ChatManager;
import com.drarotix.qun.controller.ExamReportMgr;
import com.drarotix.qun.controller.MsgFullDialogMgr;
import com.drarotix.qun.controller.MsgThemeEmoFullDialogMgr;
import com.drarotix.qun.db.DbChat;
import com.drarotix.qun.domain.ChatData;
import com.drarotix.qun.gif.GifView;
import com.drarotix.qun.gif.gifemo.GifTextView;
import com.drarotix.qun.lava;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AudioUtil;
import com.drarotix.qun.utils.CacheImages;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the list's adapter and as its scroll listener, so rendering and scroll handling
 * share the isOnScroll flag and the chatDataSparseArray cache; the constructor registers it on the
 * ListView it receives.
 */
@SuppressLint("InflateParams")
public class Message2Adapter extends BaseAdapter implements
        AbsListView.OnScrollListener {

    public static boolean isOpenTest = true;
    public static boolean isCloseTest = false;
    private Context mContext;
    /**
     * Compared with each message's getSendGID(). Equal means right-hand layouts, upload progress,
     * the resend icon and the own-message menu rules; it is also the key for the per-conversation
     * settings read through SettingHelper.
     */
    private long mGid;
    /**
     * Passed to ChatManager and StartActivityUtils together with mTargetId. Value 2 enables sender
     * avatars, the @-mention long press on avatars and the restricted long-press menus for other
     * senders; value 1 always allows the delete item in adjustMenus.
     */
    private int mTargetType;
    /**
     * Decides whether right-hand menus keep items 5 and 6, and whether getChatContent sends
     * mTargetId or "0" as qid; addMsgToWeiBo does nothing while it is false.
     */
    private boolean isQunChat;
    private long mTargetId;
    /**
     * The adapter only posts numeric codes to this handler (11, 1, 13, 14, 15, 159, 173), so every
     * code used here has to match what the owner's handler expects. It is also passed to
     * VoicePlayManager in the constructor.
     */
    private Handler mHandler;
    /**
     * Avatar URL used for every incoming message when mTargetType is not 2.
     */
    private String mFriendIcon;
    /**
     * Screen size used for picture boxes, the upload placeholder, tablet emotion size and the
     * voice bubble width; the voice branch reloads it from resources when it is null.
     */
    private DisplayMetrics mDisplayMetrics;
    /**
     * Same object as mContext, cast once; menu placement reads msgList and layout views from it,
     * and playNext sets its volume stream.
     */
    private MessageListActivity messageListActivity;
    private LayoutInflater inflater;
    /**
     * Backing data source; null until set(DbChat, boolean) is called, and getCount and getItem
     * report an empty list while it is null.
     */
    private DbChat mDb;
    /**
     * 是否显示群成员昵称
     */
    private boolean mIsShowName;
    /**
     * Raised during getView when a message is still uploading or a voice file still has to be
     * downloaded; clearDelayNotify reads and resets it.
     */
    private boolean mDelayNotify;
    /**
     * Tip shown for unread messages; onScrollStateChanged checks isShown() and posts code 173 once
     * the first unread row scrolls into view.
     */
    private RelativeLayout rl_unread_msg_tip;
    /**
     * Read in onScrollStateChanged to locate the first unread row as getCount() minus this value.
     */
    private int unReadCount;
    /**
     * Text color for type 0 messages, read once from the blue_yellow_selector color resource.
     */
    private int msg_blue_tip;
    /**
     * True from playVoice until stopVoice or the start of playNext; getView uses it with
     * mSelectChat's server id to decide which voice row animates.
     */
    private boolean mIsPlaying;// 是否处于语音正在播放中
    /**
     * Marks that the playing row's animation has been started, by a tap or by the first bind after
     * playback began; cleared when playback is stopped by tap or a clip finishes.
     */
    private boolean mIsAnimateSelectVoice;
    /**
     * The message that the popup menus, the resend and delete dialogs and voice playback act on.
     * Set by long presses, resend-icon taps and playVoice; cleared by stopVoice, reSend and local
     * deletes. Menu callbacks read it when the item is tapped, not when the menu is built.
     */
    private ChatData mSelectChat = null;
    /**
     * True from the first drag or fling until the list settles; while it is true getView sets
     * placeholders instead of loading most pictures.
     */
    public boolean isOnScroll;// 会话列表是否在滚动状态
    /**
     * Lets adjustMenus show delete on other senders' messages in target type 2; false until
     * setQunMaster is called.
     */
    private boolean mIsQunMaster;

    /**
     * Stores the conversation identity and views, hands mHandler to VoicePlayManager, registers
     * this adapter as msgList's scroll listener and creates the shared click listeners. No rows
     * appear until set(DbChat, boolean) supplies a data source.
     */
    public Message2Adapter(Context context, long gid, int targetType,
                           boolean isQunChat, long targetId, Handler handler,
                           String friendIcon, DisplayMetrics dm, RelativeLayout rl_unread_msg_tip, ListView msgList) {
        mContext = context;
        mGid = gid;
        mTargetType = targetType;
        this.isQunChat = isQunChat;
        mTargetId = targetId;
        mHandler = handler;
        mFriendIcon = friendIcon;
        mDisplayMetrics = dm;
        this.rl_unread_msg_tip = rl_unread_msg_tip;
        // The cast requires the context to be a MessageListActivity; any other context makes the
        // constructor throw ClassCastException.
        messageListActivity = (MessageListActivity) mContext;
        inflater = LayoutInflater.from(mContext);
        mDb = null;
        mIsShowName = false;
        mSelectChat = null;
        mIsPlaying = false;
        mIsQunMaster = false;
        VoicePlayManager.setHandler(mHandler);
        // A ListView keeps a single scroll listener, so a later setOnScrollListener call on
        // msgList replaces this adapter's scroll handling.
        msgList.setOnScrollListener(this);
        // Has to run before the first getView, because the text, card and exam bindings attach the
        // listener objects it creates.
        setListener();// 初始化监听
        // 设置蓝色提示文字的颜色
        msg_blue_tip = mContext.getResources().getColor(R.color.blue_yellow_selector);
        // Replaces the field's starting value of 288 with the pixel value DensityUtil.dip2px
        // returns for 288; tablet emotions load at this size in both dimensions.
        mWidthGifView = DensityUtil.dip2px(mContext, 288.0F);
    }


    /***
     * 设置首条未读消息的位置
     *
     * @param firstNotReadLocation
     */
    public void setFirstNotReadLocation(int firstNotReadLocation) {
        // Only the row at exactly this position shows in_history_msg_tip; the default -1 matches
        // no row. Takes effect on the next bind of the affected rows.
        this.firstNotReadLocation = firstNotReadLocation;
    }

    /**
     * 设置当前用户是否为群主
     *
     * @param isQunMaster
     */
    public void setQunMaster(boolean isQunMaster) {
        // Read by adjustMenus on every long press, so a change applies to the next menu opened.
        mIsQunMaster = isQunMaster;
    }



    /**
     * 菜单初始化 左右
     *
     * @param isLeft     是否为别人发的消息（左边）
     * @param isShowDown
     */
    private void initPopupWindows(boolean isLeft, boolean isShowDown) {
        // Builds a new menu window on each call, from the left or right layout, and wires its
        // items. The window goes into mMenuPopupWindow for left menus or mMenuRightPopupWindow for
        // right ones; adjustMenus nulls both first, so after this call only the side just built is
        // non-null.
        RelativeLayout contentView;

        // 选择布局样式
        if (isLeft) {

            contentView = (RelativeLayout) inflater.inflate(
                    R.layout.menu_popupwindow, null);
        } else {
            contentView = (RelativeLayout) inflater.inflate(
                    R.layout.menu_right_popupwindow, null);
        }

        // 根据isShowDown 选择显示第一个或第三个子布局
        if (isShowDown) {
            // isShowDown true shows child 0 and hides child 2, false does the reverse; both menu
            // layouts therefore need at least three direct children, and child 1 is left as
            // inflated.
            View topLayout = contentView.getChildAt(0);
            if (topLayout.getVisibility() != View.VISIBLE) {
                topLayout.setVisibility(View.VISIBLE);
            }
            View downLayout = contentView.getChildAt(2);
            if (downLayout.getVisibility() == View.VISIBLE) {
                downLayout.setVisibility(View.GONE);
            }
        } else {
            View topLayout = contentView.getChildAt(0);
            if (topLayout.getVisibility() == View.VISIBLE) {
                topLayout.setVisibility(View.GONE);
            }
            View downLayout = contentView.getChildAt(2);
            if (downLayout.getVisibility() != View.VISIBLE) {
                downLayout.setVisibility(View.VISIBLE);
            }
        }

        // 新建弹出视图
        if (isLeft) {
            mMenuPopupWindow = new PopupWindow(contentView,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            mMenuRightPopupWindow = new PopupWindow(contentView,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // One local reference for the settings both sides share: the window is made focusable, and
        // an empty BitmapDrawable background is set because how the window reacts to touches
        // outside its content depends on a background being present.
        PopupWindow popup = null;
        if (isLeft) {
            popup = mMenuPopupWindow;
        } else {
            popup = mMenuRightPopupWindow;
        }
        // 设置获取焦点
        popup.setFocusable(true);
        // 设置其识别点击事件的范围
        popup.setBackgroundDrawable(new BitmapDrawable());

        // 切换语音播放模式
        if (isLeft) {
            // Item 1 on both sides calls changeDefaultMode, which stops playback and posts code
            // 15; adjustMenus shows it only for voice messages and labels it from the
            // chat_more_items array.
            tv_menu1 = (TextView) contentView.findViewById(R.id.tv_menu1_l);
            tv_menu1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    changeDefaultMode();
                    mMenuPopupWindow.dismiss();
                }
            });
        } else {
            tv_right_menu1 = (TextView) contentView
                    .findViewById(R.id.tv_menu1_r);
            tv_right_menu1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    changeDefaultMode();
                    mMenuRightPopupWindow.dismiss();
                }
            });
        }

        // 复制
        if (isLeft) {
            // Item 2 copies through copyToClip; the copied text depends on mSelectChat's type, and
            // types other than text, card and picture types copy nothing.
            tv_menu2 = (TextView) contentView.findViewById(R.id.tv_menu2_l);
            tv_menu2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    copyToClip();
                    mMenuPopupWindow.dismiss();
                }
            });
        } else {
            tv_right_menu2 = (TextView) contentView
                    .findViewById(R.id.tv_menu2_r);
            tv_right_menu2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    copyToClip();
                    mMenuRightPopupWindow.dismiss();
                }
            });
        }

        // 删除（右边另有重发）
        if (isLeft) {
            // Left item 3 deletes, while on the right item 3 resends and item 4 deletes;
            // adjustMenus therefore maps its tv3 to tv_menu3 on the left but to tv_right_menu4 on
            // the right.
            tv_menu3 = (TextView) contentView.findViewById(R.id.tv_menu3_l);

            tv_menu3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    deleteChat();
                    mMenuPopupWindow.dismiss();
                }
            });

        } else {

            tv_right_menu3 = (TextView) contentView
                    .findViewById(R.id.tv_menu3_r);
            tv_right_menu3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Resend acts only on a message without a server id; reSend then clears
                    // mSelectChat either way.
                    reSend();
                    mMenuRightPopupWindow.dismiss();
                }
            });

            tv_right_menu4 = (TextView) contentView
                    .findViewById(R.id.tv_menu4_r);
            tv_right_menu4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    deleteChat();
                    mMenuRightPopupWindow.dismiss();
                }
            });

        }

        // 作图标分割
        if (isLeft) {
            // Divider images are only looked up here; adjustMenus decides which of them show,
            // depending on whether an item above them is visible.
            iv_left_deliver1 = (ImageView) contentView
                    .findViewById(R.id.iv_deliver1_l);
            iv_left_deliver2 = (ImageView) contentView
                    .findViewById(R.id.iv_deliver2_l);
            iv_left_deliver3 = (ImageView) contentView
                    .findViewById(R.id.iv_deliver3_l);
            iv_left_deliver4 = (ImageView) contentView
                    .findViewById(R.id.iv_deliver4_l);

        } else {// 右边
            iv_right_deliver1 = (ImageView) contentView
                    .findViewById(R.id.iv_deliver1_r);
            iv_right_deliver2 = (ImageView) contentView
                    .findViewById(R.id.iv_deliver2_r);
            iv_right_deliver3 = (ImageView) contentView
                    .findViewById(R.id.iv_deliver3_r);
            iv_right_deliver4 = (ImageView) contentView
                    .findViewById(R.id.iv_deliver4_r);
            iv_right_deliver5 = (ImageView) contentView
                    .findViewById(R.id.iv_deliver5_r);
            iv_right_deliver6 = (ImageView) contentView
                    .findViewById(R.id.iv_deliver6_r);
        }

        // 转发到微博
        if (isLeft) {
            // Left item 4 and right item 6 share this action: getChatContent turns mSelectChat
            // into a key/value map that is posted to mHandler with code 159, and a null map passes
            // a text to lava.hint instead of posting.
            tv_menu4 = (TextView) contentView.findViewById(R.id.tv_menu4_l);
            tv_menu4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Message message = Message.obtain();
                    HashMap<String, String> xnwCommand = getChatContent(mSelectChat);
                    if (xnwCommand == null) {
                        lava.hint(mContext, "亲,网络不给力哟!",
                                false);
                    } else {
                        message.obj = xnwCommand;
                        message.what = 159;
                        mHandler.sendMessage(message);
                    }
                    mMenuPopupWindow.dismiss();

                }

            });

        } else {

            tv_right_menu5 = (TextView) contentView
                    .findViewById(R.id.tv_menu5_r);

            // Right items 5 and 6 are wired only for group conversations (isQunChat); otherwise
            // item 5, item 6 and dividers 4 and 5 are hidden below.
            tv_right_menu6 = (TextView) contentView
                    .findViewById(R.id.tv_menu6_r);
            tv_right_menu6.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Message message = Message.obtain();
                    HashMap<String, String> xnwCommand = getChatContent(mSelectChat);
                    if (xnwCommand == null) {
                        lava.hint(mContext, "亲,网络不给力哟!",
                                false);
                    } else {
                        message.obj = xnwCommand;
                        message.what = 159;
                        mHandler.sendMessage(message);
                    }
                    mMenuRightPopupWindow.dismiss();

                }
            });

            if (isQunChat) {

                tv_right_menu5.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // addMsgToWeiBo forwards the selected message by type through AutoSend;
                        // the confirmation text is passed to lava.hint once it returns.
                        addMsgToWeiBo(mSelectChat);

                        lava.hint(mContext, "已发表到本群日志",
                                false);
                        mMenuRightPopupWindow.dismiss();
                    }
                });

            } else {// 非群聊

                tv_right_menu5.setVisibility(View.GONE);
                iv_right_deliver4.setVisibility(View.GONE);
                tv_right_menu6.setVisibility(View.GONE);
                iv_right_deliver5.setVisibility(View.GONE);
            }
        }

        // Item 5 on the left and item 7 on the right forward the message through transpond;
        // adjustMenus hides them for exam reports (type 10).
        if (isLeft) {
            // 转发
            tv_menu5 = (TextView) contentView.findViewById(R.id.tv_menu5_l);
            tv_menu5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    transpond(mSelectChat);
                    mMenuPopupWindow.dismiss();
                }
            });

        } else {
            // 转发
            tv_right_menu7 = (TextView) contentView
                    .findViewById(R.id.tv_menu7_r);
            tv_right_menu7.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    transpond(mSelectChat);
                    mMenuRightPopupWindow.dismiss();
                }
            });

        }

    }

    /**
     * Replaces the data source and the nickname mode without calling notifyDataSetChanged, so the
     * caller has to refresh. Because getView compares mIsShowName with each holder's isShowCard,
     * changing it makes recycled rows rebind instead of taking the early return.
     */
    public void set(DbChat db, boolean isShowName) {
        mDb = db;
        mIsShowName = isShowName;
    }

    /**
     * Sets isOnScroll directly; onScrollStateChanged also sets it on drag or fling and clears it
     * when the list settles after a scroll.
     */
    public void set(boolean isScroll) {
        isOnScroll = isScroll;
    }

    /**
     * Example of its use on settle: 100 rows with 8 unread puts the first unread row at index 92.
     */
    public void setUnreadCount(int unReadCount) {
        this.unReadCount = unReadCount;

    }

    public void setOnFresh() {
    }

    private boolean isInCall;

    /**
     * Together with isUnreadVoiceStartPlayByClickItem this keeps chained voice playback on the
     * earpiece; playNext clears it when the chain ends.
     */
    public void setIsInCallMode(boolean isInCall) {
        this.isInCall = isInCall;
    }

    /**
     * Returns whether getView met an uploading message or a voice file still to download since the
     * last call, and resets the flag; two calls in a row after such a bind return true and then
     * false.
     */
    public boolean clearDelayNotify() {
        boolean ret = mDelayNotify;
        mDelayNotify = false;
        return ret;
    }

    /**
     * Makes chatdata the selected message, marks it read through ChatManager, stops any playback
     * in progress, chooses the audio mode and starts playback, then posts code 11. A null argument
     * does nothing. mSelectChat and mIsPlaying change before playback starts, so the next getView
     * pass animates this row.
     */
    public void playVoice(ChatData chatdata) {
        if (chatdata != null) {
            mSelectChat = chatdata;
            mIsPlaying = true;
            // The message is marked read before playback starts, so a row rebound during playback
            // already reflects the read state stored by ChatManager.
            ChatManager.setRead(mGid, mTargetType, mTargetId, mSelectChat);
            // Any clip still playing is stopped first, so at most one voice plays through this
            // adapter.
            if (VoicePlayManager.isPlay()) {
                VoicePlayManager.voiceStop(false);
            }

            AudioManager audioManager = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
            // A wired headset blocks the first two earpiece cases below; the tap-started chain
            // case ignores it.
            boolean isHeadset = audioManager.isWiredHeadsetOn();

            // Earpiece mode (MODE_IN_CALL) is chosen in this order: the conversation's in-call
            // setting without a wired headset; a one-shot request from setChangToInCall(true)
            // without a headset; a chain started by tapping an unread voice while isInCall is set.
            // Anything else uses MODE_NORMAL.
            boolean isPlayInCall = false;
            boolean isModeInCall = SettingHelper.getIsModeInCall(mContext,
                    mGid);
            if (isModeInCall && !isHeadset) {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                isPlayInCall = true;
            } else if (mIsNormalToInCall && !isHeadset) {
                mIsNormalToInCall = false;
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                isPlayInCall = true;
            } else if (isUnreadVoiceStartPlayByClickItem && isInCall) {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                isPlayInCall = true;
            } else {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }

            // isPlayInCall tells VoicePlayManager which route was chosen, matching the audio mode
            // set just above.
            VoicePlayManager.playForMsg(mContext, mSelectChat.getFileUrl(),
                    mSelectChat.getFileID(), isPlayInCall);

            mHandler.sendEmptyMessage(11);
        }
    }

    /**
     * Clears the selection and the playing flag before stopping, so a getView pass after this
     * shows no playing animation; with nothing playing it only resets the two fields.
     */
    public void stopVoice() {

        mSelectChat = null;
        mIsPlaying = false;
        if (VoicePlayManager.isPlay()) {
            VoicePlayManager.voiceStop();
        }
    }

    private boolean isPlayNext = false;

    public void setIsPlayNext(boolean isPlay) {
        isPlayNext = isPlay;
    }

    public boolean getIsPlayNext() {
        return isPlayNext;
    }

    /***
     * 播放下一个未读的语音，如果没有未读语音，就退出连播
     */
    public void playNext() {
        // Called when a clip finishes. Looks up the voice after mSelectChat in mDb and plays it
        // only if it is unread (getUnread() == 1), refreshing the list so its row animates. A read
        // or missing next voice ends the chain: the mode returns to MODE_NORMAL when the
        // conversation's in-call setting is on, and both chain flags are cleared. A
        // NullPointerException, for example while mDb is unset, ends the call quietly.
        try {

            // Both flags are reset first, so the finished row stops animating on its next bind
            // even when no next voice plays.
            mIsAnimateSelectVoice = false;
            mIsPlaying = false;// 已经播完了
            ChatData chatData = mDb.getNextVoice(mSelectChat);
            if (chatData != null && chatData.getUnread() == 1) {
                // While a chain started from an unread tap runs in earpiece mode, the activity's
                // volume keys are pointed at STREAM_VOICE_CALL so they control the earpiece volume
                // during the next clip.
                if (isUnreadVoiceStartPlayByClickItem && isInCall) {
                    AudioManager audioManager = (AudioManager) mContext
                            .getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    messageListActivity
                            .setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                }
                playVoice(chatData);
                // Rebinding makes getView start the animation on the newly selected row.
                notifyDataSetChanged();
            } else {
                // The chain has ended; the conversation's in-call setting decides whether the mode
                // is returned to normal.
                if (SettingHelper.getIsModeInCall(mContext, mGid)) {
                    ((AudioManager) mContext
                            .getSystemService(Context.AUDIO_SERVICE))
                            .setMode(AudioManager.MODE_NORMAL);
                }

                isUnreadVoiceStartPlayByClickItem = false;
                isInCall = false;
            }

        } catch (NullPointerException e) {

        }

    }

    /***
     * 处理在录音或者播放的过程中从外放切换到听筒模式
     */
    private boolean mIsNormalToInCall;

    /**
     * Requests that the next playVoice use the earpiece if no wired headset is plugged in;
     * playVoice resets the flag when it uses it.
     */
    public void setChangToInCall(boolean isChangToInCallTmp) {
        mIsNormalToInCall = isChangToInCallTmp;
    }

    /***
     * 切换到听筒后，重新播放当前选中的语音
     */
    public void replayInCall() {
        // Stops the current clip and, one second later, replays mSelectChat as it is at that
        // moment, unless something is playing again by then. Nothing happens when no message is
        // selected. The TimerTask runs on the Timer's own thread rather than the UI thread, and if
        // mSelectChat has become null by then, playVoice returns without effect.
        if (mSelectChat != null) {

            // 重新播放
            VoicePlayManager.voiceStop(false);
            Timer tm = new Timer();
            tm.schedule(new TimerTask() {
                public void run() {
                    if (!VoicePlayManager.isPlay()) {
                        playVoice(mSelectChat);
                    }

                }
            }, 1000);
        }

    }

    /**
     * Message last chosen by a long press, a resend tap or playVoice; null after stopVoice, reSend
     * or a local delete.
     */
    public ChatData getSelect() {
        return mSelectChat;
    }


    /**
     * Zero until set(DbChat, boolean) supplies a source.
     */
    public int getCount() {
        return (mDb == null) ? 0 : mDb.getCount();
    }


    public Object getItem(int position) {
        return (mDb == null) ? null : mDb.getItem(position);
    }


    /**
     * Row ids are positions, so an id moves to another message when rows are inserted above it.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Makes v the only visible child among the children it checks in a recycled row; children not
     * yet inflated are null and skipped. A null v shows the root's centered text (msg) instead and
     * hides every checked child, which is how notices and unhandled incoming types render.
     */
    private void hideOthers(ViewsHolder vsHolder, View v) {

        // The root's time view belongs to the centered notice, so it is hidden as soon as a child
        // takes over; for notices the caller sets it.
        if (v != null) {
            vsHolder.msgTime.setVisibility(View.GONE);
        }
        // The centered text view shows only when no child is chosen.
        vsHolder.msg.setVisibility((v == null) ? View.VISIBLE : View.GONE);

        // 左边
        if (vsHolder.left_text != null) {

            if (v == vsHolder.left_text) {
                vsHolder.left_text.setVisibility(View.VISIBLE);
            } else {
                vsHolder.left_text.setVisibility(View.GONE);
            }

        }
        if (vsHolder.left_poi != null) {
            vsHolder.left_poi
                    .setVisibility((v == vsHolder.left_poi) ? View.VISIBLE
                            : View.GONE);
        }
        if (vsHolder.left_pic != null) {
            vsHolder.left_pic.setVisibility((v == vsHolder.left_pic) ? View.VISIBLE : View.GONE);
        }
        if (vsHolder.left_audio != null) {
            vsHolder.left_audio
                    .setVisibility((v == vsHolder.left_audio) ? View.VISIBLE
                            : View.GONE);
        }
        if (vsHolder.left_attach != null) {
            vsHolder.left_attach
                    .setVisibility((v == vsHolder.left_attach) ? View.VISIBLE
                            : View.GONE);
        }
        if (vsHolder.left_namecard != null) {
            vsHolder.left_namecard
                    .setVisibility((v == vsHolder.left_namecard) ? View.VISIBLE
                            : View.GONE);
        }

        // 右边
        if (vsHolder.right_text != null) {

            if (v == vsHolder.right_text) {
                vsHolder.right_text.setVisibility(View.VISIBLE);
            } else {
                vsHolder.right_text.setVisibility(View.GONE);
            }

        }
        if (vsHolder.right_poi != null) {
            vsHolder.right_poi
                    .setVisibility((v == vsHolder.right_poi) ? View.VISIBLE
                            : View.GONE);
        }
        if (vsHolder.right_pic != null) {
            vsHolder.right_pic.setVisibility((v == vsHolder.right_pic) ? View.VISIBLE : View.GONE);
        }
        if (vsHolder.right_audio != null) {
            vsHolder.right_audio
                    .setVisibility((v == vsHolder.right_audio) ? View.VISIBLE
                            : View.GONE);
        }
        if (vsHolder.right_attach != null) {
            vsHolder.right_attach
                    .setVisibility((v == vsHolder.right_attach) ? View.VISIBLE
                            : View.GONE);
        }
        if (vsHolder.right_namecard != null) {
            vsHolder.right_namecard
                    .setVisibility((v == vsHolder.right_namecard) ? View.VISIBLE
                            : View.GONE);
        }

        // 测试报告页面
        if (vsHolder.left_exam_report != null) {
            vsHolder.left_exam_report
                    .setVisibility((v == vsHolder.left_exam_report) ? View.VISIBLE
                            : View.GONE);
        }

        // right recording 录制中
        if (vsHolder.recording != null) {
            // When a recording child that is on screen gets hidden, its pulse animation and the
            // Boolean tag on iv_msg_voice are cleared, so the next recording bind sees no tag and
            // starts the animation again.
            if (v != vsHolder.recording) {
                if (vsHolder.recording.isShown()) {
                    ViewItemHolder itemHolder1 = (ViewItemHolder) vsHolder.recording
                            .getTag();
                    itemHolder1.iv_msg_voice.setAnimation(null);// 清掉动画
                    itemHolder1.iv_msg_voice.setTag(null);
                }
            }

            vsHolder.recording
                    .setVisibility((v == vsHolder.recording) ? View.VISIBLE
                            : View.GONE);
        }

    }

    /**
     * True while the current voice was started by tapping an unread message; with isInCall it
     * keeps chained clips on the earpiece. Cleared when a tap stops playback or playNext ends the
     * chain.
     */
    private boolean isUnreadVoiceStartPlayByClickItem = false;

    /**
     * The default -1 matches no position, so no row shows the first-unread marker until
     * setFirstNotReadLocation sets one.
     */
    private int firstNotReadLocation = -1;
    /**
     * Position of the row whose voice was last started by a tap; the tap handler compares it with
     * its own position before re-applying the animation.
     */
    private int currentPosition = -1;

    boolean isShowDownOnPre = false;

    /**
     * Rebuilt by adjustMenus on every long press, so a reference taken earlier can point at a
     * dismissed window.
     */
    public PopupWindow mMenuPopupWindow = null;
    private TextView tv_menu1, tv_menu2, tv_menu3, tv_menu4, tv_menu5;
    private ImageView iv_left_deliver1, iv_left_deliver2, iv_left_deliver3,
            iv_left_deliver4;

    public PopupWindow mMenuRightPopupWindow = null;
    private TextView tv_right_menu1, tv_right_menu2, tv_right_menu3, tv_right_menu4,
            tv_right_menu5, tv_right_menu6, tv_right_menu7;
    private ImageView iv_right_deliver1, iv_right_deliver2, iv_right_deliver3,
            iv_right_deliver4, iv_right_deliver5, iv_right_deliver6;

    /**
     * Created on the first emotion tap and reused for later taps.
     */
    private MsgThemeEmoFullDialogMgr dialogMgrThemeEmoFullDialogMgr;

    /**
     * Position-keyed cache of ChatData used to read the previous row's send time in getView.
     * getView fills it on misses, getLastItems hands it to mDb, resetCount empties it, and
     * reduceChatDatas cuts it back to at most 80 entries after scrolling. The field is public, so
     * code outside this class can also change it.
     */
    public SparseArray<ChatData> chatDataSparseArray = new SparseArray<>();

    /**
     * Tablet emotion size, computed once as the shorter screen side divided by 6, for example 1200
     * x 1920 gives 200 px; 0 means not computed yet.
     */
    private int widthEmoTheme;
    public int mWidthGifView = 288;
    /**
     * Corner value passed when loading location pictures, with other senders' rows using half of
     * it; 0 until setRoundCorner is called.
     */
    public int mPixelRoundCorner;

    /**
     * Binds one row in stages: reuse or create the root holder, pick and show the child layout for
     * the sender side and type, bind the shared parts (nickname, time header, first-unread marker,
     * send state, upload progress), bind the type-specific content, and finally the avatar. A
     * caught exception stops binding where it occurs and the partly bound row is still returned.
     * Each recycled root keeps at most one child of each kind it has shown.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {

            // getItem returns null while mDb is unset, which leads into the null branch below.
            final ChatData data = (ChatData) getItem(position);
            final int tmpPosition = position;
            // A missing item is logged and convertView is returned exactly as it was passed in.
            if (data == null) {
                lava.Loge("Qun", getClass().getName() + " data is null");
                return convertView;
            }
            // Remembers the convertView passed in; the voice branch tests convertView == vTmp,
            // which holds only for a recycled view, because a fresh inflation reassigns
            // convertView.
            final View vTmp = convertView;

            ViewsHolder vsHolder = null;
            if (convertView != null) {
                vsHolder = (ViewsHolder) convertView.getTag();

                // Early return: a recycled row keeps its content when its holder's chat_id is a
                // positive server id equal to this message's, the nickname mode is unchanged and
                // the type is not 2, 3, 9 or 12, which rebind every time. chat_id is set only for
                // notices and committed messages (state 1), so uploading and failed rows rebind.
                // Example: a committed text row with server id 5001 bound again with the same
                // mIsShowName returns at once.
                if ((vsHolder.chat_id > 0)
                        && (vsHolder.chat_id == data.getSrvID())
                        && data.getType() != 3
                        && data.getType() != 2
                        && data.getType() != 12
                        && data.getType() != 9
                        && mIsShowName == vsHolder.isShowCard) {
                    return convertView;
                }
            } else {
                // A new root row gets a ViewsHolder on its tag; child layouts are added to rl_root
                // later, when first needed.
                convertView = inflater.inflate(
                        R.layout.msg_send_list_center_item, null);

                vsHolder = new ViewsHolder();

                vsHolder.rl_root = (RelativeLayout) convertView
                        .findViewById(R.id.rl_root);

                vsHolder.msgTime = (TextView) convertView
                        .findViewById(R.id.msg_show_sendtime);
                vsHolder.msg = (GifTextView) convertView
                        .findViewById(R.id.msg_show_text);
                BaseActivity.fitFontSize(vsHolder.msg, parent);
                // Zero can never pass the early-return test, which needs a positive id.
                vsHolder.chat_id = 0;
                convertView.setTag(vsHolder);
            }
            // Records the nickname mode used by this bind for the next early-return check.
            vsHolder.isShowCard = mIsShowName;
            // Default holder for the chosen child; each branch either fills a new holder when it
            // inflates the child or replaces this one with the holder stored on the child's tag.
            ViewItemHolder itemHolder = new ViewItemHolder();
            long uid = data.getSendGID();
            int type = data.getType();
            // Sender ids of 0 or below render as centered notices: no child layout, an optional
            // time line and the content as plain text.
            if (uid <= 0) {// 系统通知

                hideOthers(vsHolder, null);

                String str = TimeUtil.formatTime(data.getSendtime());
                // A formatTime result of a single space hides the time view; any other result is
                // shown.
                if (!" ".equals(str)) {
                    vsHolder.msgTime.setText(str);
                    vsHolder.msgTime.setVisibility(View.VISIBLE);
                } else {
                    vsHolder.msgTime.setVisibility(View.GONE);
                }
                vsHolder.msg.setText(data.getContent());
                // Storing the server id lets an unchanged notice skip rebinding on its next bind.
                vsHolder.chat_id = data.getSrvID();
                return convertView;
            }

            // 别人发的消息显示在左边
            if (uid != mGid) {
                // Other senders: 0 and 1 render as text, 2 and 12 as picture or location, 3 as
                // voice, 5 as file, 7 to 9 as cards and 10 as an exam report. Each child is
                // inflated once per root, added to rl_root, and its holder kept on the child's
                // tag.
                switch (type) {
                    case 0:
                    case 1:

                        if (vsHolder.left_text == null) {
                            vsHolder.left_text = inflater.inflate(
                                    R.layout.msg_send_list_left_item, null);
                            vsHolder.rl_root.addView(vsHolder.left_text);
                            itemHolder.in_history_msg_tip = (RelativeLayout) vsHolder.left_text
                                    .findViewById(R.id.in_history_msg_tip);
                            itemHolder.msgTime = (TextView) vsHolder.left_text
                                    .findViewById(R.id.msg_show_sendtime);
                            itemHolder.msg = (GifTextView) vsHolder.left_text
                                    .findViewById(R.id.msg_show_text);
                            itemHolder.nickname = (TextView) vsHolder.left_text
                                    .findViewById(R.id.msg_show_username);

                            // Font fitting runs once per inflated child, not on every bind.
                            BaseActivity.fitFontSize(itemHolder.msgTime, null);
                            BaseActivity.fitFontSize(itemHolder.nickname, null);
                            BaseActivity.fitFontSize(itemHolder.msg, null);

                            itemHolder.usericon = (AsyncImageView) vsHolder.left_text
                                    .findViewById(R.id.msg_show_face);
                            vsHolder.left_text.setTag(itemHolder);
                        } else {
                            itemHolder = (ViewItemHolder) vsHolder.left_text
                                    .getTag();
                        }

                        hideOthers(vsHolder, vsHolder.left_text);

                        break;
                    case 2:
                    case 12: {
                        // 如果类型是经纬度
                        if ("location".equals(data.getContentType())) {
                            // Types 2 and 12 share this case: contentType "location" selects the
                            // location child and breaks out of the switch, anything else continues
                            // to the picture child below.
                            if (vsHolder.left_poi == null) {
                                vsHolder.left_poi = inflater
                                        .inflate(
                                                R.layout.msg_send_list_left_item_n_location,
                                                null);
                                vsHolder.rl_root.addView(vsHolder.left_poi);
                                itemHolder.in_history_msg_tip = (RelativeLayout) vsHolder.left_poi
                                        .findViewById(R.id.in_history_msg_tip);
                                itemHolder.msgTime = (TextView) vsHolder.left_poi
                                        .findViewById(R.id.msg_show_sendtime);
                                itemHolder.nickname = (TextView) vsHolder.left_poi
                                        .findViewById(R.id.msg_show_username);

                                BaseActivity.fitFontSize(itemHolder.msgTime,
                                        null);
                                BaseActivity.fitFontSize(itemHolder.nickname,
                                        null);

                                itemHolder.usericon = (AsyncImageView) vsHolder.left_poi
                                        .findViewById(R.id.msg_show_face);
                                itemHolder.fl_photo_image_container = (FrameLayout) vsHolder.left_poi
                                        .findViewById(R.id.fl_photo_image_container);
                                itemHolder.photoImage = (AsyncImageView) vsHolder.left_poi
                                        .findViewById(R.id.msg_show_picture);

                                itemHolder.tv_poi_address = (TextView) vsHolder.left_poi
                                        .findViewById(R.id.tv_poi_address);
                                BaseActivity.fitFontSize(
                                        itemHolder.tv_poi_address, null);
                                vsHolder.left_poi.setTag(itemHolder);
                            } else {
                                itemHolder = (ViewItemHolder) vsHolder.left_poi
                                        .getTag();
                            }
                            hideOthers(vsHolder, vsHolder.left_poi);
                            break;
                        }
                        // The picture child, unlike the location child, has
                        // rl_photo_image_container, whose background the picture binding later
                        // sets by content type.
                        if (vsHolder.left_pic == null) {
                            vsHolder.left_pic = inflater.inflate(
                                    R.layout.msg_send_list_left_item_p, null);
                            vsHolder.rl_root.addView(vsHolder.left_pic);
                            itemHolder.in_history_msg_tip = (RelativeLayout) vsHolder.left_pic
                                    .findViewById(R.id.in_history_msg_tip);
                            itemHolder.msgTime = (TextView) vsHolder.left_pic
                                    .findViewById(R.id.msg_show_sendtime);
                            itemHolder.nickname = (TextView) vsHolder.left_pic
                                    .findViewById(R.id.msg_show_username);

                            BaseActivity.fitFontSize(itemHolder.msgTime, null);
                            BaseActivity.fitFontSize(itemHolder.nickname, null);

                            itemHolder.usericon = (AsyncImageView) vsHolder.left_pic
                                    .findViewById(R.id.msg_show_face);
                            itemHolder.rl_photo_image_container = (RelativeLayout) vsHolder.left_pic
                                    .findViewById(R.id.rl_photo_image_container);
                            itemHolder.photoImage = (AsyncImageView) vsHolder.left_pic
                                    .findViewById(R.id.msg_show_picture);
                            itemHolder.tv_poi_address = (TextView) vsHolder.left_pic
                                    .findViewById(R.id.tv_poi_address);
                            BaseActivity.fitFontSize(
                                    itemHolder.tv_poi_address, null);
                            vsHolder.left_pic.setTag(itemHolder);
                        } else {
                            itemHolder = (ViewItemHolder) vsHolder.left_pic
                                    .getTag();
                        }
                        hideOthers(vsHolder, vsHolder.left_pic);
                        break;
                    }
                    case 3:
                        // The voice child holds the bubble whose width follows duration, the
                        // unread dot, the download spinner and the animated voice icon.
                        if (vsHolder.left_audio == null) {
                            vsHolder.left_audio = inflater.inflate(
                                    R.layout.msg_send_list_left_item_v, null);
                            vsHolder.rl_root.addView(vsHolder.left_audio);
                            itemHolder.in_history_msg_tip = (RelativeLayout) vsHolder.left_audio
                                    .findViewById(R.id.in_history_msg_tip);
                            itemHolder.msgTime = (TextView) vsHolder.left_audio
                                    .findViewById(R.id.msg_show_sendtime);
                            itemHolder.nickname = (TextView) vsHolder.left_audio
                                    .findViewById(R.id.msg_show_username);
                            BaseActivity.fitFontSize(itemHolder.msgTime, null);
                            BaseActivity.fitFontSize(itemHolder.nickname, null);
                            itemHolder.usericon = (AsyncImageView) vsHolder.left_audio
                                    .findViewById(R.id.msg_show_face);
                            itemHolder.rl_msg_show_voice = (RelativeLayout) vsHolder.left_audio
                                    .findViewById(R.id.rl_msg_show_voice);
                            itemHolder.voice_time = (TextView) vsHolder.left_audio
                                    .findViewById(R.id.voice_time);
                            BaseActivity.fitFontSize(itemHolder.voice_time,
                                    null);
                            itemHolder.iv_no_play_voice = (ImageView) vsHolder.left_audio
                                    .findViewById(R.id.iv_no_play_voice);
                            TouchUtil.setDelegate(null,itemHolder.iv_no_play_voice);
                            itemHolder.iv_msg_voice = (ImageView) vsHolder.left_audio
                                    .findViewById(R.id.iv_msg_voice);
                            itemHolder.pb_voice_download = (ProgressBar) vsHolder.left_audio
                                    .findViewById(R.id.pb_voice_download);
                            vsHolder.left_audio.setTag(itemHolder);
                        } else {
                            itemHolder = (ViewItemHolder) vsHolder.left_audio
                                    .getTag();
                        }
                        hideOthers(vsHolder, vsHolder.left_audio);
                        break;

                    case 5:
                        // The first child of ll_msg_show_file is font-fitted, so that container
                        // needs at least one child.
                        if (vsHolder.left_attach == null) {
                            vsHolder.left_attach = inflater.inflate(
                                    R.layout.msg_send_list_left_item_f, null);
                            vsHolder.rl_root.addView(vsHolder.left_attach);
                            itemHolder.in_history_msg_tip = (RelativeLayout) vsHolder.left_attach
                                    .findViewById(R.id.in_history_msg_tip);
                            itemHolder.msgTime = (TextView) vsHolder.left_attach
                                    .findViewById(R.id.msg_show_sendtime);
                            itemHolder.nickname = (TextView) vsHolder.left_attach
                                    .findViewById(R.id.msg_show_username);
                            BaseActivity.fitFontSize(itemHolder.msgTime, null);
                            BaseActivity.fitFontSize(itemHolder.nickname, null);
                            itemHolder.usericon = (AsyncImageView) vsHolder.left_attach
                                    .findViewById(R.id.msg_show_face);

                            itemHolder.tv_file_name = (TextView) vsHolder.left_attach
                                    .findViewById(R.id.tv_file_name);
                            BaseActivity.fitFontSize(itemHolder.tv_file_name,
                                    null);
                            itemHolder.ll_msg_show_file = (LinearLayout) vsHolder.left_attach
                                    .findViewById(R.id.ll_msg_show_file);
                            BaseActivity.fitFontSize(
                                    itemHolder.ll_msg_show_file.getChildAt(0),
                                    null);

                            vsHolder.left_attach.setTag(itemHolder);
                        } else {
                            itemHolder = (ViewItemHolder) vsHolder.left_attach
                                    .getTag();
                        }
                        hideOthers(vsHolder, vsHolder.left_attach);
                        break;
                    case 7:
                    case 8:
                    case 9: {
                        // One card child serves types 7, 8 and 9; the card binding later switches
                        // the header, icons and vote lines on and off per type.
                        if (vsHolder.left_namecard == null) {
                            vsHolder.left_namecard = inflater.inflate(
                                    R.layout.msg_send_list_left_item_n, null);
                            vsHolder.rl_root.addView(vsHolder.left_namecard);
                            itemHolder.in_history_msg_tip = (RelativeLayout) vsHolder.left_namecard
                                    .findViewById(R.id.in_history_msg_tip);
                            itemHolder.msgTime = (TextView) vsHolder.left_namecard
                                    .findViewById(R.id.msg_show_sendtime);
                            itemHolder.nickname = (TextView) vsHolder.left_namecard
                                    .findViewById(R.id.msg_show_username);
                            BaseActivity.fitFontSize(itemHolder.msgTime, null);
                            BaseActivity.fitFontSize(itemHolder.nickname, null);
                            itemHolder.usericon = (AsyncImageView) vsHolder.left_namecard
                                    .findViewById(R.id.msg_show_face);

                            itemHolder.aiv_person_icon = (AsyncImageView) vsHolder.left_namecard
                                    .findViewById(R.id.aiv_person_icon);
                            itemHolder.aiv_qun_icon = (AsyncImageView) vsHolder.left_namecard
                                    .findViewById(R.id.aiv_qun_icon);
                            BaseActivity.fitFontSize(
                                    itemHolder.aiv_person_icon, null);
                            BaseActivity.fitFontSize(itemHolder.aiv_qun_icon,
                                    null);
                            itemHolder.tv_name_card_nickname = (TextView) vsHolder.left_namecard
                                    .findViewById(R.id.tv_user_name);
                            itemHolder.tv_name_card_nickname2 = (TextView) vsHolder.left_namecard
                                    .findViewById(R.id.tv_user_name2);
                            itemHolder.tv_name_card_nickname_father = (LinearLayout) vsHolder.left_namecard
                                    .findViewById(R.id.ll_user_name);
                            itemHolder.iv_vote_icon0 = (ImageView) vsHolder.left_namecard
                                    .findViewById(R.id.iv_vote_icon0);
                            itemHolder.iv_vote_icon1 = (ImageView) vsHolder.left_namecard
                                    .findViewById(R.id.iv_vote_icon1);
                            itemHolder.ll_header = (LinearLayout) vsHolder.left_namecard
                                    .findViewById(R.id.ll_header);
                            itemHolder.fl_qun_icon = (FrameLayout) vsHolder.left_namecard
                                    .findViewById(R.id.fl_qun_icon);
                            itemHolder.tv_user_name_title = (TextView) vsHolder.left_namecard
                                    .findViewById(R.id.tv_user_name_title);
                            itemHolder.tv_name_card_title = (TextView) vsHolder.left_namecard
                                    .findViewById(R.id.tv_name_card_title);
                            BaseActivity.fitFontSize(
                                    itemHolder.tv_name_card_title, null);
                            BaseActivity.fitFontSize(
                                    itemHolder.tv_user_name_title, null);
                            BaseActivity.fitFontSize(
                                    itemHolder.tv_name_card_nickname, null);
                            BaseActivity.fitFontSize(
                                    itemHolder.tv_name_card_nickname2, null);
                            itemHolder.rl_name_card_container = (RelativeLayout) vsHolder.left_namecard
                                    .findViewById(R.id.rl_name_card_container);
                            itemHolder.iv_top_weibo_type_tag = (ImageView) vsHolder.left_namecard
                                    .findViewById(R.id.iv_top_weibo_type_tag);
                            vsHolder.left_namecard.setTag(itemHolder);
                        } else {
                            itemHolder = (ViewItemHolder) vsHolder.left_namecard
                                    .getTag();
                        }
                        hideOthers(vsHolder, vsHolder.left_namecard);
                        break;
                    }

                    // 测试报告页面
                    case 10: {
                        // Incoming report container is a LinearLayout here and a RelativeLayout on
                        // the right side, so the holder field is typed ViewGroup.
                        if (vsHolder.left_exam_report == null) {
                            vsHolder.left_exam_report = inflater.inflate(
                                    R.layout.msg_send_list_left_item_report, null);
                            vsHolder.rl_root.addView(vsHolder.left_exam_report);
                            itemHolder.in_history_msg_tip = (RelativeLayout) vsHolder.left_exam_report
                                    .findViewById(R.id.in_history_msg_tip);
                            itemHolder.msgTime = (TextView) vsHolder.left_exam_report
                                    .findViewById(R.id.msg_show_sendtime);
                            itemHolder.nickname = (TextView) vsHolder.left_exam_report
                                    .findViewById(R.id.msg_show_username);
                            BaseActivity.fitFontSize(itemHolder.msgTime, null);
                            BaseActivity.fitFontSize(itemHolder.nickname, null);
                            itemHolder.usericon = (AsyncImageView) vsHolder.left_exam_report
                                    .findViewById(R.id.msg_show_face);

                            itemHolder.aiv_qun_icon = (AsyncImageView) vsHolder.left_exam_report
                                    .findViewById(R.id.aiv_qun_icon_l);
                            itemHolder.tv_exam_qun_name = (TextView) vsHolder.left_exam_report
                                    .findViewById(R.id.tv_user_name);
                            itemHolder.tv_exam_title = (TextView) vsHolder.left_exam_report
                                    .findViewById(R.id.tv_exam_title);
                            BaseActivity.fitFontSize(itemHolder.tv_exam_qun_name,
                                    null);
                            BaseActivity
                                    .fitFontSize(itemHolder.tv_exam_title, null);
                            itemHolder.tv_exam_time = (TextView) vsHolder.left_exam_report
                                    .findViewById(R.id.tv_exam_time);
                            itemHolder.ll_score_container = (LinearLayout) vsHolder.left_exam_report
                                    .findViewById(R.id.ll_score_container);

                            itemHolder.ll_msg_show_exam_report_container = (LinearLayout) vsHolder.left_exam_report
                                    .findViewById(R.id.ll_msg_show_exam_report_container);
                            vsHolder.left_exam_report.setTag(itemHolder);
                        } else {
                            itemHolder = (ViewItemHolder) vsHolder.left_exam_report
                                    .getTag();
                        }
                        hideOthers(vsHolder, vsHolder.left_exam_report);
                        break;
                    }

                    // Other incoming types fall back to the centered text view with no child.
                    default:
                        // 当前不支持这种消息 暂时用Center处理
                        hideOthers(vsHolder, null);
                        break;
                }
            } else {

                // Messages whose sender equals mGid: the same kinds as the left side plus type 6,
                // the recording placeholder; the right children also carry upload progress and
                // send-failure views.
                switch (type) {
                    case 0:
                    case 1:

                        if (vsHolder.right_text == null) {
                            vsHolder.right_text = inflater.inflate(
                                    R.layout.msg_send_list_right_item, null);
                            vsHolder.rl_root.addView(vsHolder.right_text);

                            // The right branches replace itemHolder with a fresh holder when
                            // inflating; later binds read it back from the child's tag.
                            itemHolder = new ViewItemHolder();
                            itemHolder.in_history_msg_tip = (RelativeLayout) vsHolder.right_text
                                    .findViewById(R.id.in_history_msg_tip);
                            itemHolder.msgTime = (TextView) vsHolder.right_text
                                    .findViewById(R.id.msg_show_sendtime);
                            itemHolder.nickname = (TextView) vsHolder.right_text
                                    .findViewById(R.id.msg_show_username);
                            BaseActivity.fitFontSize(itemHolder.msgTime, null);
                            BaseActivity.fitFontSize(itemHolder.nickname, null);
                            itemHolder.usericon = (AsyncImageView) vsHolder.right_text
                                    .findViewById(R.id.msg_show_face);
                            itemHolder.pb_upload = (ProgressBar) vsHolder.right_text
                                    .findViewById(R.id.msg_upload_progress);
                            itemHolder.msg = (GifTextView) vsHolder.right_text
                                    .findViewById(R.id.msg_show_text);
                            itemHolder.send_fail = (ImageView) vsHolder.right_text
                                    .findViewById(R.id.iv_send_fail);
                            itemHolder.tv_send_fail_tip = (TextView) vsHolder.right_text
                                    .findViewById(R.id.tv_send_fail_tip);
                            BaseActivity.fitFontSize(
                                    itemHolder.tv_send_fail_tip, null);
                            BaseActivity.fitFontSize(itemHolder.msg, null);
                            TouchUtil.setDelegate(null,itemHolder.send_fail);
                            vsHolder.right_text.setTag(itemHolder);
                        } else {
                            itemHolder = (ViewItemHolder) vsHolder.right_text
                                    .getTag();
                        }

                        hideOthers(vsHolder, vsHolder.right_text);

                        break;
                    case 2:
                    case 12: {
                        // Same location/picture split as on the left; the right location and
                        // picture children also contain photoImage2, shown in place of photoImage
                        // while uploading.
                        if ("location".equals(data.getContentType())) {
                            if (vsHolder.right_poi == null) {
                                vsHolder.right_poi = inflater.inflate(
                                        R.layout.msg_send_list_right_item_n_location, null);
                                vsHolder.rl_root.addView(vsHolder.right_poi);
                                itemHolder = new ViewItemHolder();

                                itemHolder.in_history_msg_tip = (RelativeLayout) vsHolder.right_poi
                                        .findViewById(R.id.in_history_msg_tip);
                                itemHolder.msgTime = (TextView) vsHolder.right_poi
                                        .findViewById(R.id.msg_show_sendtime);
                                itemHolder.nickname = (TextView) vsHolder.right_poi
                                        .findViewById(R.id.msg_show_username);

                                BaseActivity.fitFontSize(itemHolder.msgTime,
                                        null);
                                BaseActivity.fitFontSize(itemHolder.nickname,
                                        null);

                                itemHolder.usericon = (AsyncImageView) vsHolder.right_poi
                                        .findViewById(R.id.msg_show_face);

                                itemHolder.pb_upload = (ProgressBar) vsHolder.right_poi
                                        .findViewById(R.id.msg_upload_progress);
                                itemHolder.tv_upload = (TextView) vsHolder.right_poi
                                        .findViewById(R.id.tv_msg_progress);
                                itemHolder.iv_upload = (ImageView) vsHolder.right_poi
                                        .findViewById(R.id.iv_sending_pic);
                                itemHolder.send_fail = (ImageView) vsHolder.right_poi
                                        .findViewById(R.id.iv_send_fail);
                                itemHolder.tv_send_fail_tip = (TextView) vsHolder.right_poi
                                        .findViewById(R.id.tv_send_fail_tip);
                                itemHolder.fl_photo_image_container = (FrameLayout) vsHolder.right_poi
                                        .findViewById(R.id.fl_photo_image_container);
                                itemHolder.photoImage = (AsyncImageView) vsHolder.right_poi
                                        .findViewById(R.id.msg_show_picture);
                                itemHolder.photoImage2 = (AsyncImageView) vsHolder.right_poi
                                        .findViewById(R.id.msg_show_picture2);
                                itemHolder.tv_poi_address = (TextView) vsHolder.right_poi
                                        .findViewById(R.id.tv_poi_address);
                                BaseActivity.fitFontSize(
                                        itemHolder.tv_poi_address, null);

                                TouchUtil.setDelegate(null,itemHolder.send_fail);
                                vsHolder.right_poi.setTag(itemHolder);
                            } else {
                                itemHolder = (ViewItemHolder) vsHolder.right_poi
                                        .getTag();
                            }
                            hideOthers(vsHolder, vsHolder.right_poi);
                            break;
                        }
                        if (vsHolder.right_pic == null) {
                            vsHolder.right_pic = inflater.inflate(
                                    R.layout.msg_send_list_right_item_p, null);
                            vsHolder.rl_root.addView(vsHolder.right_pic);

                            itemHolder = new ViewItemHolder();
                            itemHolder.in_history_msg_tip = (RelativeLayout) vsHolder.right_pic
                                    .findViewById(R.id.in_history_msg_tip);
                            itemHolder.msgTime = (TextView) vsHolder.right_pic
                                    .findViewById(R.id.msg_show_sendtime);
                            itemHolder.nickname = (TextView) vsHolder.right_pic
                                    .findViewById(R.id.msg_show_username);
                            BaseActivity.fitFontSize(itemHolder.msgTime, null);
                            BaseActivity.fitFontSize(itemHolder.nickname, null);
                            itemHolder.usericon = (AsyncImageView) vsHolder.right_pic
                                    .findViewById(R.id.msg_show_face);
                            itemHolder.pb_upload = (ProgressBar) vsHolder.right_pic
                                    .findViewById(R.id.msg_upload_progress);
                            itemHolder.tv_upload = (TextView) vsHolder.right_pic
                                    .findViewById(R.id.tv_msg_progress);
                            itemHolder.iv_upload = (ImageView) vsHolder.right_pic
                                    .findViewById(R.id.iv_sending_pic);
                            itemHolder.rl_photo_image_container = (RelativeLayout) vsHolder.right_pic
                                    .findViewById(R.id.rl_photo_image_container);

                            itemHolder.photoImage = (AsyncImageView) vsHolder.right_pic
                                    .findViewById(R.id.msg_show_picture);
                            itemHolder.photoImage2 = (AsyncImageView) vsHolder.right_pic
                                    .findViewById(R.id.msg_show_picture2);
                            itemHolder.send_fail = (ImageView) vsHolder.right_pic
                                    .findViewById(R.id.iv_send_fail);
                            itemHolder.tv_send_fail_tip = (TextView) vsHolder.right_pic
                                    .findViewById(R.id.tv_send_fail_tip);
                            itemHolder.tv_poi_address = (TextView) vsHolder.right_pic
                                    .findViewById(R.id.tv_poi_address);
                            BaseActivity.fitFontSize(
                                    itemHolder.tv_poi_address, null);

                            TouchUtil.setDelegate(null,itemHolder.send_fail);
                            vsHolder.right_pic.setTag(itemHolder);
                        } else {
                            itemHolder = (ViewItemHolder) vsHolder.right_pic
                                    .getTag();
                        }

                        hideOthers(vsHolder, vsHolder.right_pic);

                        break;
                    }
                    case 3:
                        if (vsHolder.right_audio == null) {
                            vsHolder.right_audio = inflater.inflate(
                                    R.layout.msg_send_list_right_item_v, null);
                            vsHolder.rl_root.addView(vsHolder.right_audio);

                            itemHolder = new ViewItemHolder();
                            itemHolder.in_history_msg_tip = (RelativeLayout) vsHolder.right_audio
                                    .findViewById(R.id.in_history_msg_tip);
                            itemHolder.msgTime = (TextView) vsHolder.right_audio
                                    .findViewById(R.id.msg_show_sendtime);
                            itemHolder.nickname = (TextView) vsHolder.right_audio
                                    .findViewById(R.id.msg_show_username);
                            BaseActivity.fitFontSize(itemHolder.msgTime, null);
                            BaseActivity.fitFontSize(itemHolder.nickname, null);
                            itemHolder.usericon = (AsyncImageView) vsHolder.right_audio
                                    .findViewById(R.id.msg_show_face);
                            itemHolder.pb_upload = (ProgressBar) vsHolder.right_audio
                                    .findViewById(R.id.voice_upload_progress);
                            itemHolder.tv_upload = (TextView) vsHolder.right_audio
                                    .findViewById(R.id.tv_voice_progress);
                            itemHolder.rl_msg_show_voice = (RelativeLayout) vsHolder.right_audio
                                    .findViewById(R.id.rl_msg_show_voice);
                            itemHolder.voice_time = (TextView) vsHolder.right_audio
                                    .findViewById(R.id.voice_time);
                            BaseActivity.fitFontSize(itemHolder.voice_time,
                                    null);
                            itemHolder.iv_no_play_voice = (ImageView) vsHolder.right_audio
                                    .findViewById(R.id.iv_no_play_voice);
                            TouchUtil.setDelegate(null,itemHolder.iv_no_play_voice);
                            itemHolder.iv_msg_voice = (ImageView) vsHolder.right_audio
                                    .findViewById(R.id.iv_msg_voice);
                            itemHolder.pb_voice_download = (ProgressBar) vsHolder.right_audio
                                    .findViewById(R.id.pb_voice_download);
                            vsHolder.right_audio.setTag(itemHolder);
                        } else {
                            itemHolder = (ViewItemHolder) vsHolder.right_audio
                                    .getTag();
                        }
                        hideOthers(vsHolder, vsHolder.right_audio);

                        break;
                    case 5:

                        if (vsHolder.right_attach == null) {
                            vsHolder.right_attach = inflater.inflate(
                                    R.layout.msg_send_list_right_item_f, null);
                            vsHolder.rl_root.addView(vsHolder.right_attach);

                            itemHolder = new ViewItemHolder();
                            itemHolder.in_history_msg_tip = (RelativeLayout) vsHolder.right_attach
                                    .findViewById(R.id.in_history_msg_tip);
                            itemHolder.msgTime = (TextView) vsHolder.right_attach
                                    .findViewById(R.id.msg_show_sendtime);
                            itemHolder.nickname = (TextView) vsHolder.right_attach
                                    .findViewById(R.id.msg_show_username);
                            BaseActivity.fitFontSize(itemHolder.msgTime, null);
                            BaseActivity.fitFontSize(itemHolder.nickname, null);
                            itemHolder.usericon = (AsyncImageView) vsHolder.right_attach
                                    .findViewById(R.id.msg_show_face);
                            itemHolder.tv_file_name = (TextView) vsHolder.right_attach
                                    .findViewById(R.id.tv_file_name);
                            BaseActivity.fitFontSize(itemHolder.tv_file_name,
                                    null);
                            itemHolder.ll_msg_show_file = (LinearLayout) vsHolder.right_attach
                                    .findViewById(R.id.ll_msg_show_file);
                            BaseActivity.fitFontSize(
                                    itemHolder.ll_msg_show_file.getChildAt(0),
                                    null);
                            itemHolder.send_fail = (ImageView) vsHolder.right_attach
                                    .findViewById(R.id.iv_send_fail);
                            itemHolder.tv_send_fail_tip = (TextView) vsHolder.right_attach
                                    .findViewById(R.id.tv_send_fail_tip);

                            vsHolder.right_attach.setTag(itemHolder);

                        } else {
                            itemHolder = (ViewItemHolder) vsHolder.right_attach
                                    .getTag();
                        }
                        hideOthers(vsHolder, vsHolder.right_attach);

                        break;
                    case 6: {// 录音中
                        // Type 6 uses its own child, whose voice icon pulses with a looping alpha
                        // animation.
                        if (vsHolder.recording == null) {
                            vsHolder.recording = inflater
                                    .inflate(
                                            R.layout.msg_send_list_right_item_recording,
                                            null);
                            vsHolder.rl_root.addView(vsHolder.recording);
                            itemHolder = new ViewItemHolder();
                            itemHolder.in_history_msg_tip = (RelativeLayout) vsHolder.recording
                                    .findViewById(R.id.in_history_msg_tip);
                            itemHolder.msgTime = (TextView) vsHolder.recording
                                    .findViewById(R.id.msg_show_sendtime);
                            itemHolder.nickname = (TextView) vsHolder.recording
                                    .findViewById(R.id.msg_show_username);
                            BaseActivity.fitFontSize(itemHolder.msgTime, null);
                            BaseActivity.fitFontSize(itemHolder.nickname, null);
                            itemHolder.usericon = (AsyncImageView) vsHolder.recording
                                    .findViewById(R.id.msg_show_face);
                            itemHolder.iv_msg_voice = (ImageView) vsHolder.recording
                                    .findViewById(R.id.iv_msg_voice);
                            vsHolder.recording.setTag(itemHolder);
                        } else {
                            itemHolder = (ViewItemHolder) vsHolder.recording
                                    .getTag();
                        }
                        hideOthers(vsHolder, vsHolder.recording);

                        // The Boolean tag records that the pulse is running, so rebinding a
                        // visible recording child does not restart it; hideOthers clears the tag
                        // when the child is hidden.
                        Boolean isAnim = (Boolean) itemHolder.iv_msg_voice
                                .getTag();
                        if (isAnim == null || !isAnim) {
                            // 加脉冲效果
                            Animation myAnimation_Alpha = AnimationUtils
                                    .loadAnimation(mContext,
                                            R.anim.anim_alpha_loop);
                            itemHolder.iv_msg_voice
                                    .startAnimation(myAnimation_Alpha);
                            itemHolder.iv_msg_voice.setTag(true);
                        }


                        break;
                    }
                    case 7:
                    case 8:
                    case 9: {
                        if (vsHolder.right_namecard == null) {
                            vsHolder.right_namecard = inflater.inflate(
                                    R.layout.msg_send_list_right_item_n, null);
                            vsHolder.rl_root.addView(vsHolder.right_namecard);

                            itemHolder = new ViewItemHolder();
                            itemHolder.in_history_msg_tip = (RelativeLayout) vsHolder.right_namecard
                                    .findViewById(R.id.in_history_msg_tip);
                            itemHolder.msgTime = (TextView) vsHolder.right_namecard
                                    .findViewById(R.id.msg_show_sendtime);
                            itemHolder.nickname = (TextView) vsHolder.right_namecard
                                    .findViewById(R.id.msg_show_username);
                            BaseActivity.fitFontSize(itemHolder.msgTime, null);
                            BaseActivity.fitFontSize(itemHolder.nickname, null);
                            itemHolder.usericon = (AsyncImageView) vsHolder.right_namecard
                                    .findViewById(R.id.msg_show_face);
                            itemHolder.tv_name_card_title = (TextView) vsHolder.right_namecard
                                    .findViewById(R.id.tv_name_card_title);
                            itemHolder.aiv_person_icon = (AsyncImageView) vsHolder.right_namecard
                                    .findViewById(R.id.aiv_person_icon);
                            itemHolder.aiv_qun_icon = (AsyncImageView) vsHolder.right_namecard
                                    .findViewById(R.id.aiv_qun_icon);
                            itemHolder.tv_name_card_nickname = (TextView) vsHolder.right_namecard
                                    .findViewById(R.id.tv_user_name);
                            itemHolder.tv_name_card_nickname2 = (TextView) vsHolder.right_namecard
                                    .findViewById(R.id.tv_user_name2);
                            itemHolder.tv_name_card_nickname_father = (LinearLayout) vsHolder.right_namecard
                                    .findViewById(R.id.ll_user_name);
                            itemHolder.iv_vote_icon0 = (ImageView) vsHolder.right_namecard
                                    .findViewById(R.id.iv_vote_icon0);
                            itemHolder.iv_vote_icon1 = (ImageView) vsHolder.right_namecard
                                    .findViewById(R.id.iv_vote_icon1);
                            itemHolder.ll_header = (LinearLayout) vsHolder.right_namecard
                                    .findViewById(R.id.ll_header);
                            itemHolder.fl_qun_icon = (FrameLayout) vsHolder.right_namecard
                                    .findViewById(R.id.fl_qun_icon);
                            itemHolder.tv_user_name_title = (TextView) vsHolder.right_namecard
                                    .findViewById(R.id.tv_user_name_title);
                            itemHolder.rl_name_card_container = (RelativeLayout) vsHolder.right_namecard
                                    .findViewById(R.id.rl_name_card_container);
                            itemHolder.iv_top_weibo_type_tag = (ImageView) vsHolder.right_namecard
                                    .findViewById(R.id.iv_top_weibo_type_tag);
                            // 处理重发逻辑
                            itemHolder.send_fail = (ImageView) vsHolder.right_namecard
                                    .findViewById(R.id.iv_send_fail);
                            itemHolder.tv_send_fail_tip = (TextView) vsHolder.right_namecard
                                    .findViewById(R.id.tv_send_fail_tip);
                            BaseActivity.fitFontSize(
                                    itemHolder.tv_name_card_title, null);
                            BaseActivity.fitFontSize(
                                    itemHolder.aiv_person_icon, null);
                            BaseActivity.fitFontSize(itemHolder.aiv_qun_icon,
                                    null);

                            BaseActivity.fitFontSize(
                                    itemHolder.tv_user_name_title, null);
                            BaseActivity.fitFontSize(
                                    itemHolder.tv_name_card_nickname2, null);
                            BaseActivity.fitFontSize(
                                    itemHolder.tv_name_card_nickname, null);
                            BaseActivity.fitFontSize(
                                    itemHolder.tv_send_fail_tip, null);
                            vsHolder.right_namecard.setTag(itemHolder);
                        } else {
                            itemHolder = (ViewItemHolder) vsHolder.right_namecard
                                    .getTag();
                        }
                        hideOthers(vsHolder, vsHolder.right_namecard);

                        break;
                    }

                    // 测试报告页面
                    case 10: {
                        if (vsHolder.right_exam_report == null) {
                            vsHolder.right_exam_report = inflater.inflate(
                                    R.layout.msg_send_list_right_item_report, null);
                            vsHolder.rl_root.addView(vsHolder.right_exam_report);

                            itemHolder = new ViewItemHolder();
                            itemHolder.in_history_msg_tip = (RelativeLayout) vsHolder.right_exam_report
                                    .findViewById(R.id.in_history_msg_tip);
                            itemHolder.msgTime = (TextView) vsHolder.right_exam_report
                                    .findViewById(R.id.msg_show_sendtime);
                            itemHolder.nickname = (TextView) vsHolder.right_exam_report
                                    .findViewById(R.id.msg_show_username);
                            BaseActivity.fitFontSize(itemHolder.msgTime, null);
                            BaseActivity.fitFontSize(itemHolder.nickname, null);
                            itemHolder.usericon = (AsyncImageView) vsHolder.right_exam_report
                                    .findViewById(R.id.msg_show_face);

                            itemHolder.aiv_qun_icon = (AsyncImageView) vsHolder.right_exam_report
                                    .findViewById(R.id.aiv_qun_icon_l);
                            itemHolder.tv_exam_qun_name = (TextView) vsHolder.right_exam_report
                                    .findViewById(R.id.tv_user_name);
                            itemHolder.tv_exam_title = (TextView) vsHolder.right_exam_report
                                    .findViewById(R.id.tv_exam_title);
                            BaseActivity.fitFontSize(itemHolder.tv_exam_qun_name,
                                    null);
                            BaseActivity
                                    .fitFontSize(itemHolder.tv_exam_title, null);
                            itemHolder.tv_exam_time = (TextView) vsHolder.right_exam_report
                                    .findViewById(R.id.tv_exam_time);
                            itemHolder.ll_score_container = (LinearLayout) vsHolder.right_exam_report
                                    .findViewById(R.id.ll_score_container);
                            itemHolder.ll_msg_show_exam_report_container = (RelativeLayout) vsHolder.right_exam_report
                                    .findViewById(R.id.rl_msg_show_exam_report_container);

                            itemHolder.send_fail = (ImageView) vsHolder.right_exam_report
                                    .findViewById(R.id.iv_send_fail);
                            itemHolder.tv_send_fail_tip = (TextView) vsHolder.right_exam_report
                                    .findViewById(R.id.tv_send_fail_tip);

                            vsHolder.right_exam_report.setTag(itemHolder);
                        } else {
                            itemHolder = (ViewItemHolder) vsHolder.right_exam_report
                                    .getTag();
                        }
                        hideOthers(vsHolder, vsHolder.right_exam_report);
                        break;
                    }

                    default:
                        break;
                }
            }
            // Nicknames appear only on other senders' messages and only while mIsShowName is on;
            // the text comes from getSenderDisplayNameForMsg.
            if (mIsShowName && uid != mGid) {
                itemHolder.nickname.setVisibility(View.VISIBLE);
                itemHolder.nickname.setText(data.getSenderDisplayNameForMsg()); // 显示群里的特殊昵称
            } else {
                itemHolder.nickname.setVisibility(View.GONE);
            }

            // Body prefix for text messages; the send-state switch below sets the failure marker
            // for failed type 1 messages.
            String strError = "";

            // Time header and first-unread marker; children without a msgTime view skip both.
            if (itemHolder.msgTime != null) {

                // The header appears only when this send time is at least the previous row's plus
                // 180: previous 1000 and this 1179 stays hidden, 1180 shows. Position 0 compares
                // against 0, and uploading rows (commit state 0) hide it. INVISIBLE keeps the
                // header's space in the layout.
                long lastTime = 0;
                int lastPos = position - 1;
                if (position > 0) {
                    // The previous row comes from chatDataSparseArray first; a miss queries
                    // getItem and stores whatever it returns, and a null result is queried once
                    // more below.
                    ChatData preData = chatDataSparseArray.get(lastPos);
                    if (preData == null) {
                        preData = (ChatData) getItem(position - 1);
                        chatDataSparseArray.put(lastPos, preData);
                    }
                    if (preData != null) {
                        lastTime = preData.getSendtime();
                    } else {
                        preData = (ChatData) getItem(position - 1);
                        if (preData != null) {
                            lastTime = preData.getSendtime();
                        }
                    }
                }
                // 时间差超过3分钟显示提示
                if ((data.getSendtime() < lastTime + 180)
                        || data.getCommitState() == 0) {
                    itemHolder.msgTime
                            .setVisibility(View.INVISIBLE);
                } else {
                    itemHolder.msgTime.setText(TimeUtil
                            .formatTimeForMsg(data.getSendtime()));
                    itemHolder.msgTime.setVisibility(View.VISIBLE);
                }

                if (null != itemHolder.in_history_msg_tip) {
                    // Only the row whose position equals firstNotReadLocation shows the marker.
                    if (firstNotReadLocation == position) {
                        itemHolder.in_history_msg_tip
                                .setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.in_history_msg_tip.setVisibility(View.GONE);
                    }
                }
            }

            // 发送状态
            vsHolder.chat_id = 0;
            // chat_id was reset just above and is set to the server id only for committed messages
            // (state 1), enabling the early return. State 0 raises mDelayNotify so the activity
            // keeps refreshing progress; state 2 on type 1 sets the failure marker.
            switch (data.getCommitState()) {
                case 0:
                    // 通知MessageListActivity handleMsg刷新显示进度
                    mDelayNotify = true;
                    break;
                case 1:
                    vsHolder.chat_id = data.getSrvID();
                    break;
                case 2:
                    if (data.getType() == 1) {
                        strError = "发送失败： ";
                    }
                    break;
            }

            // Upload views exist only on own-message children, and each is null-checked because
            // the text, file and card children lack some of them.
            if (uid == mGid) {
                int show = (data.getCommitState() == 0) ? View.VISIBLE
                        : View.GONE;
                if (null != itemHolder.pb_upload) {
                    itemHolder.pb_upload.setVisibility(show);
                }

                if (null != itemHolder.tv_upload) {

                    // Progress comes from ChatManager by local id and is capped at 99, so 100
                    // shows as 99%. The text view's tag holds the local id it last displayed.
                    if (show == View.VISIBLE) {
                        // 获得上传进度
                        int progress = ChatManager.getProgress(mTargetType,
                                mTargetId, data.getLocalID());
                        long preID = 0L;
                        Object tagTmp = itemHolder.tv_upload.getTag();
                        if (tagTmp != null) {
                            preID = (Long) tagTmp;
                        }

                        // 如果进度大于99 按照99来显示
                        progress = progress > 99 ? 99 : progress;

                        // Zero or negative progress shows 0% for a different message; for the same
                        // message it keeps the previous text unless T.valid rejects it, so a
                        // reading that falls back to 0 does not blank a percentage already shown.
                        if (progress <= 0) {

                            if (preID != data.getLocalID()) {
                                itemHolder.tv_upload.setText("0%");
                            } else {
                                String preText = (String) itemHolder.tv_upload
                                        .getText();
                                if (!T.valid(preText)) {
                                    itemHolder.tv_upload.setText("0%");
                                }
                            }
                        } else {
                            itemHolder.tv_upload.setText(progress + "%");
                        }

                        // 替换TAG
                        if (preID != data.getLocalID()) {
                            // The tag changes only when the message changes, matching the
                            // comparison above.
                            itemHolder.tv_upload.setTag(data.getLocalID());
                        }

                    }

                    // 不满60秒的语音不显示进度
                    if (data.getType() == 3
                            && data.getDuration() < 60 * 1000) {
                        // Voice uploads with a duration below 60 * 1000 hide the percentage, so a
                        // 45,000 clip shows only the spinner; longer clips follow the upload
                        // state.
                        itemHolder.tv_upload.setVisibility(View.GONE);
                    } else {

                        itemHolder.tv_upload.setVisibility(show);

                    }
                }

                if (null != itemHolder.iv_upload) {
                    // Outside location messages the upload placeholder is sized to a square of
                    // half the screen width, 540 x 540 on a 1080 px screen. Params are written
                    // only when the measured width differs, and getWidth() is 0 before the first
                    // layout, so the first bind writes them.
                    int widthUpload = itemHolder.iv_upload.getWidth();
                    int width = mDisplayMetrics.widthPixels / 2;

                    //如果不是位置信息时
                    if(!"location".equals(data.contentType)){
                        // 如果不相等 调整一下布局显示
                        if (widthUpload != width) {

                            ViewGroup.LayoutParams layoutParams = itemHolder.iv_upload
                                    .getLayoutParams();
                            layoutParams.width = width;
                            layoutParams.height = width;
                            itemHolder.iv_upload.setLayoutParams(layoutParams);
                        }
                    }


                    // Visible only while the message is uploading.
                    itemHolder.iv_upload.setVisibility(show);
                }

            }

            String content;
            Spanned span;
            switch (type) {
                case 0:
                case 1: {

                    if (strError.equals("发送失败： ")) {
                        strError = data.getContent();
                    } else {
                        strError += data.getContent();
                    }

                    StringBuffer sb = new StringBuffer(strError);
                    // Content ending in ']' gets one trailing space before HTML conversion.
                    if (strError.endsWith("]")) {
                        sb.append(" ");
                    }

                    // 换行替换为<Br/>
                    for (int i = 0; i < sb.length(); i++) {
                        // Each newline becomes the five-character <Br/> tag; i += 4 plus the loop
                        // increment steps past it. Example: "a\nb" becomes "a<Br/>b" and scanning
                        // resumes at the 'b'.
                        char tempChar = sb.charAt(i);
                        if (tempChar == '\n') {
                            sb.replace(i, i + 1, "<Br/>");
                            i += 4;
                        }
                    }
                    strError = sb.toString();

                    // Content is parsed as HTML, so markup characters in a message are interpreted
                    // rather than shown.
                    span = Html.fromHtml(strError, null, null);

                    // Type 0 shows the raw string in the tip color with link clicks off; type 1
                    // shows the parsed span through setGifTextForMsg in 0xff333333 with links on.
                    // Both attach TextShowLsn with a tag of text, comma and position, and type 0
                    // appends ",unknown".
                    if (itemHolder.msg instanceof GifTextView) {
                        if (type == 0) {
                            itemHolder.msg.setLinksClickable(false);
                            itemHolder.msg.setTextColor(msg_blue_tip);
                            itemHolder.msg.setText(strError);
                            setTextListener(itemHolder.msg, strError + ","
                                    + position + ",unknown");
                        } else {
                            itemHolder.msg.setLinksClickable(true);
                            itemHolder.msg.setTextColor(0xff333333);
                            ((GifTextView) itemHolder.msg).setGifTextForMsg(span);
                            setTextListener(itemHolder.msg, strError + ","
                                    + position);
                        }
                    } else {
                        // A msg view that is not a GifTextView gets the span formatted by
                        // TextUtil.formatContent and LinkMovementMethod, so links inside the text
                        // respond to taps.
                        SpannableString ss = TextUtil.formatContent(span, mContext, true, true,false);

                        itemHolder.msg.setMovementMethod(LinkMovementMethod.getInstance());
                        itemHolder.msg.setText(ss);

                    }

                    // setLongMenu can also remove the long press, for other senders' unsupported
                    // types in group targets.
                    setLongMenu(itemHolder.msg, data, position);

                    // 重发功能
                    if (itemHolder.send_fail != null) {
                        // 得到提示父控件
                        ViewGroup failTipParent = (ViewGroup) itemHolder.tv_send_fail_tip
                                .getParent();

                        // Failure UI: commit state 2 shows the resend icon and, when getErrcode()
                        // is non-zero, the error line with getErrmsg(); other states hide the
                        // error line and make the icon INVISIBLE, which keeps its space in the
                        // bubble.
                        if (data.getCommitState() == 2) {
                            itemHolder.send_fail.setVisibility(View.VISIBLE);//显示图标并且为绑定点击事件
                            setOnClickDialogMenu(itemHolder.send_fail, data);
                            if (data.getErrcode() != 0) {
                                String errmsg = data.getErrmsg();
                                failTipParent.setVisibility(View.VISIBLE);
                                itemHolder.tv_send_fail_tip.setText(errmsg);
                            }
                        } else {
                            failTipParent.setVisibility(View.GONE);
                            itemHolder.send_fail.setVisibility(View.INVISIBLE);
                        }
                    }


                }
                break;

                // 图片及位置信息
                case 2:
                case 12: {
                    // Picture source, first match wins: the cached large file, the cached middle
                    // file, the middle picture URL, then the middle cache path again when T.valid
                    // rejects that URL. content can therefore be a local path or an http URL.
                    content = CacheImages.getLargePath(data.getIdLargePic());
                    if (!ImageUtils.fileExist(content)) {
                        content = CacheImages.getLargePath(data.getIdMiddlePic());

                        if (!ImageUtils.fileExist(content)) {
                            content = data.getMiddlePicUrl();
                        }

                        if (!T.valid(content)) {
                            content = CacheImages.getLargePath(data
                                    .getIdMiddlePic());
                        }
                    }

                    String typeNeW = data.getContentType();
                    // Location pictures: own rows load into photoImage2 while uploading and
                    // photoImage afterwards; this block also wires the navigation tap, the long
                    // press and the failure UI, then leaves the switch.
                    if ("location".equals(data.getContentType())) {
                        if (uid == mGid) {// 自己的消息
                            itemHolder.photoImage
                                    .setVisibility((data
                                            .getCommitState() == 0) ? View.GONE
                                            : View.VISIBLE);

                            AsyncImageView photoImage1;

                            if (data.getCommitState() == 0) {
                                photoImage1 = itemHolder.photoImage2;
                            } else {
                                photoImage1 = itemHolder.photoImage;
                            }

                            // While the list scrolls only the placeholder is set, so no picture
                            // load starts mid-scroll.
                            if (isOnScroll) {
                                photoImage1.setImageResource(R.drawable.chat_sending_pic);
                            } else {

                                photoImage1.setPicture(content, R.drawable.chat_sending_pic);
                            }

                        } else {

                            int picBg = R.drawable.picture_load_bg;

                            if (content.startsWith("http://")) {
                                String cachePathTmp = CacheImages.GetCache(content);
                                if (!T
                                        .valid(cachePathTmp)) {
                                    picBg = R.drawable.picture_download_bg;
                                }
                            }

                            if (isOnScroll) {
                                // While scrolling, a non-empty file at content shows the sending
                                // placeholder; a missing file, or a URL, which File reports as
                                // length 0, shows the fallback background.
                                File f = new File(content);
                                long length = f.length();
                                if (length > 0) {
                                    itemHolder.photoImage
                                            .setImageResource(R.drawable.chat_sending_pic);

                                } else {
                                    itemHolder.photoImage
                                            .setImageResource(picBg);
                                }
                            } else {
                                itemHolder.photoImage.setPicture(
                                        content, picBg);
                            }
                        }

                        // 如果有地址，需要显示
                        if (T.valid(data.poiAddr)) {
                            // Only a poiAddr that T.valid accepts is written, and the address view
                            // is made visible if it was GONE.
                            int visible = itemHolder.tv_poi_address
                                    .getVisibility();
                            if (visible == View.GONE) {
                                itemHolder.tv_poi_address.setVisibility(View.VISIBLE);
                            }

                            itemHolder.tv_poi_address.setText(data.poiAddr);
                        }
                        // Tapping the location container opens navigation with the message's
                        // latitude, longitude and address.
                        itemHolder.fl_photo_image_container
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        StartActivityUtils
                                                .jumpNavigateMainActivity(
                                                        mContext, data.poiLat,
                                                        data.poiLng,
                                                        data.poiAddr);
                                    }

                                });

                        setLongMenu(itemHolder.fl_photo_image_container, data,
                                position);

                        // 重发功能
                        if (itemHolder.send_fail != null) {
                            // 得到提示父控件
                            ViewGroup failTipParent = (ViewGroup) itemHolder.tv_send_fail_tip
                                    .getParent();

                            // Same failure UI as text messages.
                            if (data.getCommitState() == 2) {
                                itemHolder.send_fail
                                        .setVisibility(View.VISIBLE);
                                setOnClickDialogMenu(itemHolder.send_fail, data);
                                if (data.getErrcode() != 0) {
                                    String errmsg = data.getErrmsg();
                                    failTipParent.setVisibility(View.VISIBLE);
                                    itemHolder.tv_send_fail_tip.setText(errmsg);
                                }

                            } else {
                                failTipParent.setVisibility(View.GONE);
                                itemHolder.send_fail
                                        .setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    }

                    // Pictures and emotions other than locations; layoutParams stays in scope
                    // after the side branches for the address handling below.
                    ViewGroup.LayoutParams layoutParams = null;
                    if (uid == mGid) {
                        // Emotions get no bubble background; other pictures use the right-hand
                        // bubble.
                        if (T.valid(typeNeW) && typeNeW.equals("emotion")){
                            itemHolder.rl_photo_image_container
                                    .setBackgroundDrawable(null);
                        } else if ("location".equals(typeNeW)) {
                            itemHolder.rl_photo_image_container
                                    .setBackgroundResource(R.drawable.btn_chat_poi_right);
                        } else {
                            itemHolder.rl_photo_image_container
                                    .setBackgroundResource(R.drawable.btn_chat_right);
                        }

                        // photoImage2 shows while uploading (state 0) and photoImage afterwards,
                        // and the visible one receives the picture.
                        itemHolder.photoImage
                                .setVisibility((data
                                        .getCommitState() == 0) ? View.GONE
                                        : View.VISIBLE);
                        itemHolder.photoImage2
                                .setVisibility((data
                                        .getCommitState() == 0) ? View.VISIBLE
                                        : View.GONE);

                        // 发送中显示photoImage2
                        AsyncImageView photoImage;
                        if (data.getCommitState() == 0) {
                            photoImage = itemHolder.photoImage2;
                        } else {
                            photoImage = itemHolder.photoImage;
                        }

                        // On tablets emotions use a widthEmoTheme square on both image views,
                        // writing params only when the size differs.
                        if (BaseActivity.isTablet() && "emotion".equals(typeNeW)) {
                            //计算图片宽度
                            if (widthEmoTheme <= 0) {
                                int width = mDisplayMetrics.widthPixels;
                                if (mDisplayMetrics.widthPixels > mDisplayMetrics.heightPixels) {
                                    width = mDisplayMetrics.heightPixels;
                                }
                                widthEmoTheme = width / 6;
                            }
                            // 对emotion单独处理一下
                            layoutParams = itemHolder.photoImage2.getLayoutParams();
                            if (layoutParams.width != widthEmoTheme || layoutParams.height != widthEmoTheme) {

                                layoutParams.width = widthEmoTheme;
                                layoutParams.height = widthEmoTheme;

                                itemHolder.photoImage2.setLayoutParams(layoutParams);
                            }

                            layoutParams = itemHolder.photoImage.getLayoutParams();
                            if (layoutParams.width != widthEmoTheme || layoutParams.height != widthEmoTheme) {
                                layoutParams.width = widthEmoTheme;
                                layoutParams.height = widthEmoTheme;
                                itemHolder.photoImage.setLayoutParams(layoutParams);
                            }

                        } else {
                            // Other pictures are sized by getScal and cropped to fill; a malformed
                            // size string throws NumberFormatException, which the getView catch
                            // handles.
                            layoutParams = photoImage.getLayoutParams();

                            //根据图片尺寸计算控件尺寸
                            getScal(data, layoutParams);

                            photoImage.setLayoutParams(layoutParams);
                            photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        //如果正在滚动
                        if (isOnScroll) {
                            // While scrolling, emotions still load, at mWidthGifView on tablets
                            // and -1 elsewhere, while other pictures get the sending placeholder
                            // at the view's width.
                            if ("emotion".equals(typeNeW)) {
                                int targetWidth = -1;
                                int targetHeight = -1;
                                if (BaseActivity.isTablet()) {
                                    targetWidth = mWidthGifView;
                                    targetHeight = mWidthGifView;
                                }
                                photoImage.setPictureWithRoundCorner(content, R.drawable.chat_sending_pic, 0,
                                        targetWidth, targetHeight);
                            } else {
                                photoImage.setImageResourceWithHideGifView(R.drawable.chat_sending_pic, layoutParams.width);
                            }

                        } else {
                            if ("location".equals(typeNeW)) {
                                photoImage.setPictureWithRoundCorner(content, R.drawable.chat_sending_pic, mPixelRoundCorner,-1,-1);
                            } else {
                                //emotion图片在平板上使用固定尺寸
                                int targetWidth = -1;
                                // Emotions load at a mWidthGifView square on tablets and with -1
                                // elsewhere; other pictures load at the size getScal produced.
                                int targetHeight = -1;
                                if ("emotion".equals(typeNeW)) {
                                    if(BaseActivity.isTablet()){
                                        targetWidth = mWidthGifView;
                                        targetHeight = mWidthGifView;
                                    }
                                } else {
                                    targetWidth = layoutParams.width;
                                    targetHeight = layoutParams.height;
                                }
                                photoImage.setPictureWithRoundCorner(content, R.drawable.chat_sending_pic, 0,
                                        targetWidth,targetHeight);
                            }

                        }

                    } else {

                        // Other senders' rows use the left bubble, or none for emotions.
                        if (T.valid(typeNeW) && typeNeW.equals("emotion")){
                            itemHolder.rl_photo_image_container
                                    .setBackgroundDrawable(null);
                        } else if ("location".equals(typeNeW)) {
                            itemHolder.rl_photo_image_container
                                    .setBackgroundResource(R.drawable.btn_chat_poi_left);
                        } else {
                            itemHolder.rl_photo_image_container
                                    .setBackgroundResource(R.drawable.btn_chat_left);
                        }

                        //加载远程图片
                        int picBg = R.drawable.picture_load_bg;

                        if (content.startsWith("http://")) {
                            String cachePathTmp = CacheImages.GetCache(content);
                            if (!T
                                    .valid(cachePathTmp)) {
                                picBg = R.drawable.picture_download_bg;
                            }
                        }

                        // On tablets other senders' emotions are sized to widthEmoTheme, writing
                        // the params on every bind.
                        if (BaseActivity.isTablet() && "emotion".equals(typeNeW)) {
                            //计算图片宽度
                            if (widthEmoTheme <= 0) {
                                int width = mDisplayMetrics.widthPixels;
                                if (mDisplayMetrics.widthPixels > mDisplayMetrics.heightPixels) {
                                    width = mDisplayMetrics.heightPixels;
                                }
                                widthEmoTheme = width / 6;
                            }
                            // 对emotion单独处理一下
                            layoutParams = itemHolder.photoImage.getLayoutParams();
                            layoutParams.width = widthEmoTheme;
                            layoutParams.height = widthEmoTheme;

                            itemHolder.photoImage.setLayoutParams(layoutParams);

                        } else {
                            layoutParams = itemHolder.photoImage.getLayoutParams();
                            //根据图片尺寸计算控件尺寸
                            getScal(data, layoutParams);
                            itemHolder.photoImage.setLayoutParams(layoutParams);
                            itemHolder.photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        // While scrolling, other senders' emotions load with the fallback
                        // background, at mWidthGifView on tablets; other pictures show the sending
                        // placeholder if content is a non-empty local file and the fallback
                        // otherwise.
                        if (isOnScroll) {
                            if ("emotion".equals(typeNeW)) {
                                //适配平板
                                int targetWidth = !BaseActivity.isTablet() ? -1:mWidthGifView;
                                itemHolder.photoImage.setPictureWithRoundCorner(content, picBg, 0,
                                        targetWidth,targetWidth);
                            } else {
                                File emotionParent = new File(content);
                                if (emotionParent.length() > 0) {
                                    itemHolder.photoImage.setImageResourceWithHideGifView(R.drawable.chat_sending_pic, layoutParams.width);
                                } else {
                                    itemHolder.photoImage.setImageResourceWithHideGifView(picBg, layoutParams.width);
                                }
                            }

                        } else {
                            if ("location".equals(typeNeW)) {
                                float result = (float) (mPixelRoundCorner / 2.0) ;
                                itemHolder.photoImage.setPictureWithRoundCorner(content, picBg,
                                        (int) result,
                                        -1,-1);
                            } else {
                                //emotion图片在平板上使用固定尺寸
                                int targetWidth = -1;
                                int targetHeight = -1;
                                if ("emotion".equals(typeNeW)) {
                                    if(BaseActivity.isTablet()){
                                        targetWidth = mWidthGifView;
                                        targetHeight = mWidthGifView;
                                    }
                                } else {
                                    targetWidth = layoutParams.width;
                                    targetHeight = layoutParams.height;
                                }
                                itemHolder.photoImage.setPictureWithRoundCorner(content, picBg, 0,
                                        targetWidth,targetHeight);
                            }
                        }


                    }

                    // 处理地址显示
                    if ("location".equals(typeNeW)) {
                        ViewGroup.LayoutParams layout = itemHolder.tv_poi_address
                                .getLayoutParams();
                        if (layoutParams != null && layoutParams.width > 0) {
                            layout.width = layoutParams.width;
                            itemHolder.tv_poi_address.setLayoutParams(layout);
                        } else {
                            View father = (View) itemHolder.photoImage
                                    .getParent();
                            int tmpWidth = father.getWidth();
                            if (tmpWidth > 0) {
                                layout.width = tmpWidth;
                                itemHolder.tv_poi_address.setLayoutParams(layout);
                            }
                        }

                        // 如果有地址，需要显示
                        if (T.valid(data.poiAddr)) {
                            int visible = itemHolder.tv_poi_address
                                    .getVisibility();
                            if (visible == View.GONE) {
                                itemHolder.tv_poi_address.setVisibility(View.VISIBLE);
                            }

                            itemHolder.tv_poi_address.setText(data.poiAddr);
                        }
                    } else {
                        // Non-location pictures hide the address line if a recycled child left it
                        // visible.
                        int visible = itemHolder.tv_poi_address.getVisibility();
                        if (visible == View.VISIBLE)
                            itemHolder.tv_poi_address.setVisibility(View.GONE);
                    }

                    ((View) itemHolder.photoImage.getParent())
                            .setOnClickListener(new View.OnClickListener() {

                                // Tapping the picture container: location content opens
                                // navigation, emotions open MsgThemeEmoFullDialogMgr with a local
                                // file path, and other pictures open the image viewer for this
                                // target. prefix caches the external storage root for this
                                // listener.
                                private String prefix;

                                @Override
                                public void onClick(View v) {

                                    String contentNew = data
                                            .getContentType();
                                    if ("location".equals(contentNew)) {
                                        StartActivityUtils
                                                .jumpNavigateMainActivity(
                                                        mContext, data.poiLat,
                                                        data.poiLng,
                                                        data.poiAddr);
                                        return;
                                    } else if ("emotion"
                                            .equals(contentNew)) {//表情
                                        if (dialogMgrThemeEmoFullDialogMgr == null) {
                                            dialogMgrThemeEmoFullDialogMgr = new MsgThemeEmoFullDialogMgr(
                                                    mContext);
                                        }

                                        String mypicPath=data.largePicUrl;

                                        if (!T.valid(prefix)) {
                                            prefix = Environment.getExternalStorageDirectory().toString();
                                        }
                                        // 依次尝试大图、中图、小图的本地路径
                                        if (!T.valid(mypicPath) || !mypicPath.startsWith(prefix)) {
                                            // Local path search: a URL that T.valid accepts and
                                            // that already lies under prefix is used as is;
                                            // otherwise CacheImages.GetCache is asked, then the
                                            // middle and small pictures get the same treatment. If
                                            // none resolves, the tap does nothing.
                                            mypicPath = CacheImages.GetCache(mypicPath);
                                            if (mypicPath == null) {
                                                mypicPath = data.middlePicUrl;
                                                if (!T.valid(mypicPath) || !mypicPath.startsWith(prefix)) {
                                                    mypicPath = CacheImages.GetCache(mypicPath);
                                                    if (mypicPath == null) {
                                                        //没有下载到本地
                                                        mypicPath = data.smallPicUrl;
                                                        if (!T.valid(mypicPath) || !mypicPath.startsWith(prefix)) {
                                                            mypicPath = CacheImages.GetCache(mypicPath);
                                                            if (mypicPath == null) {
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        dialogMgrThemeEmoFullDialogMgr
                                                .setPath(mypicPath);
                                        dialogMgrThemeEmoFullDialogMgr.show();
                                    } else {
                                        StartActivityUtils
                                                .jumpDisplayImageOfLiaoliao(
                                                        mContext, data,
                                                        mTargetType, mTargetId);
                                    }

                                }

                            });

                    // The long press sits on the same container as the tap.
                    setLongMenu((View) itemHolder.photoImage.getParent(), data,
                            position);

                    // 重发功能
                    if (itemHolder.send_fail != null) {
                        // 得到提示父控件
                        ViewGroup parentsend_failtip = (ViewGroup) itemHolder.tv_send_fail_tip
                                .getParent();

                        // Same failure UI as text messages.
                        if (data.getCommitState() == 2) {
                            itemHolder.send_fail
                                    .setVisibility(View.VISIBLE);
                            setOnClickDialogMenu(itemHolder.send_fail, data);
                            if (data.getErrcode() != 0) {
                                String errmsg = data.getErrmsg();
                                parentsend_failtip.setVisibility(View.VISIBLE);
                                itemHolder.tv_send_fail_tip.setText(errmsg);
                            }
                        } else {
                            parentsend_failtip.setVisibility(View.GONE);
                            itemHolder.send_fail
                                    .setVisibility(View.INVISIBLE);
                        }
                    }

                    break;
                }
                case 3: {
                    // 复用的视图先取消播放动画
                    if (convertView == vTmp && mIsPlaying) {
                        // On a recycled row, while a clip plays, the play animation is cleared
                        // first so it does not carry over from the message this view showed
                        // before; the check further down restores it for the playing message.
                        VoicePlayManager.clearPlaying(itemHolder.iv_msg_voice);
                    }

                    // The file id names the local voice file, drives the download task and is
                    // passed to playback.
                    String strVoiceId = data.getFileID();
                    // 发送失败显示感叹号
                    if (data.getCommitState() == 2) {
                        // Failed sends reuse the unread-dot view as a resend icon with the
                        // confirmation dialog; other states show it only for unread messages
                        // (getUnread() != 0).
                        itemHolder.iv_no_play_voice
                                .setImageResource(R.drawable.voice_send_fail_bg);
                        itemHolder.iv_no_play_voice.setVisibility(View.VISIBLE);
                        setOnClickDialogMenu(itemHolder.iv_no_play_voice, data);
                    } else {
                        // 新的语音消息显示红点
                        if (data.getUnread() == 0) {
                            // 红点不显示
                            itemHolder.iv_no_play_voice
                                    .setVisibility(View.INVISIBLE);
                        } else {

                            // 消息未读
                            itemHolder.iv_no_play_voice
                                    .setVisibility(View.VISIBLE);

                        }
                    }

                    // 设置VOICE TIME
                    int time = data.getDuration() / 1000;
                    // The label is the duration divided by 1000 and truncated, so 7,600 shows as
                    // 7".
                    itemHolder.voice_time.setText(time + "\"");

                    // Metrics fall back to the resources' display metrics when none were passed to
                    // the constructor.
                    if (mDisplayMetrics == null) {
                        mDisplayMetrics = mContext.getResources()
                                .getDisplayMetrics();
                    }
                    int screenWidth = mDisplayMetrics.widthPixels;
                    int width = 0;
                    // The voice bubble grows with duration. Up to 15 s it grows linearly. For
                    // example, with density 3, a 1080 px screen and 10 s: 150 + 1080/15/3*10 = 150
                    // + 240 = 390 px. Past 15 s it grows by screenWidth / 1800 / 3 px per second.
                    if (time <= 15) {
                        // Integer division happens before multiplying by time: on a 720 px screen,
                        // 720 / 15 / 3 gives 16 px per second.
                        width = (int) (50 * mDisplayMetrics.density + screenWidth
                                / 15 / 3 * time);
                    } else {
                        // Past 15 s, with density 3 on a 1080 px screen, 30 s gives 150 + 15 * 0.6
                        // / 3 + 360 = 513 px, while 15 s in the first formula gives 150 + 24 * 15
                        // = 510 px, so the two pieces join almost evenly.
                        width = (int) (50 * mDisplayMetrics.density
                                + (time - 15) * (screenWidth / 1800.0) / 3 + screenWidth / 3);
                    }
                    ViewGroup.LayoutParams params = itemHolder.rl_msg_show_voice
                            .getLayoutParams();
                    // 设置宽度

                    params.width = width;
                    // Height wraps content; only the width encodes duration.
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    itemHolder.rl_msg_show_voice.setLayoutParams(params);

                    // 是否可以直接播放
                    boolean isPlay = true;
                    // Other senders' voices need a local .wav named from
                    // VoicePlayManager.getDownloadFile; a missing or empty file shows the spinner,
                    // hides the icon, marks the row not yet playable and raises mDelayNotify.
                    if (uid != mGid) {
                        // 文件名
                        String voiceName = VoicePlayManager
                                .getDownloadFile(strVoiceId);
                        File f = new File(voiceName + ".wav");
                        // 文件不存在或为空时需要下载
                        if (!f.exists() || f.length() <= 0) {
                            isPlay = false;
                            itemHolder.pb_voice_download
                                    .setVisibility(View.VISIBLE);
                            itemHolder.iv_msg_voice.setVisibility(View.GONE);
                            // 通知MessageListActivity handleMsg刷新显示进度
                            mDelayNotify = true;

                        }
                    }

                    // 下载语音并设置点击播放
                    VoiceProgressTask voicetask = new VoiceProgressTask(
                            strVoiceId, itemHolder, data, isPlay, tmpPosition);
                    // A new task starts on each bind; it downloads when isPlay is false and then
                    // installs the tap handler. AsyncTask.execute runs tasks one after another on
                    // the shared serial executor on current platform versions, so a slow download
                    // delays later rows' handlers.
                    voicetask.execute();

                    // 长按事件
                    setLongMenu(itemHolder.rl_msg_show_voice, data, position);

                    // 设置动画
                    if (mIsPlaying
                            && data.getSrvID() == mSelectChat.getSrvID()
                            && SettingHelper
                            .getBackgroundVoicePlay(mContext, mGid)) {// 后台播放
                        // The playing message animates on every bind when background voice play is
                        // enabled for this conversation; otherwise only the first bind after
                        // playback starts sets mIsAnimateSelectVoice and the animation, and later
                        // binds clear it. The last argument is true for other senders' messages.
                        VoicePlayManager.setPlaying(
                                mContext,
                                itemHolder.iv_msg_voice,
                                mGid == (data.getSendGID()) ? false : true);

                    } else if (mIsPlaying
                            && data.getSrvID() == mSelectChat.getSrvID()
                            && !mIsAnimateSelectVoice) {

                        mIsAnimateSelectVoice = true;// 被选中
                        VoicePlayManager.setPlaying(
                                mContext,
                                itemHolder.iv_msg_voice,
                                mGid == (data.getSendGID()) ? false : true);
                    } else {
                        VoicePlayManager.clearPlaying(itemHolder.iv_msg_voice);
                    }
                    break;
                }

                case 5:
                    // File rows: a tap opens the file list for this message; a long press places
                    // the menu like setLongMenu but does not store the list position on the
                    // message.
                    itemHolder.tv_file_name.setText(data.getFileName());

                    itemHolder.ll_msg_show_file
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StartActivityUtils.jumpFileList(mContext, data);
                                }
                            });

                    itemHolder.ll_msg_show_file
                            .setOnLongClickListener(new View.OnLongClickListener() {

                                @Override
                                public boolean onLongClick(View v) {
                                    // Window coordinates: top_list is the list's top and top_icon
                                    // the bubble's top, so top_list - top_icon is the part of the
                                    // bubble hidden above the list. Example: list at 200, bubble
                                    // at 120 and height 500 give 80 hidden and 420 visible.
                                    int[] locationList = new int[2];
                                    int[] locationIcon = new int[2];
                                    ListView msgList = messageListActivity.msgList;
                                    msgList.getLocationInWindow(locationList);
                                    // View 相对窗口的位置
                                    v.getLocationInWindow(locationIcon);
                                    int h = v.getHeight();
                                    int h_list_l = msgList.getHeight();
                                    // 列表相对窗口位置
                                    int top_list = locationList[1];
                                    // 子item 相对窗口位置
                                    int top_icon = locationIcon[1];
                                    // The selection is set before the menu is built, because
                                    // adjustMenus reads mSelectChat to choose items.
                                    mSelectChat = data;
                                    int popupHeight = mContext.getResources()
                                            .getDimensionPixelOffset(R.dimen.chat_menu_height);

                                    // For other senders' files the menu opens below when the top
                                    // is clipped and the visible rest is shorter than the list;
                                    // for own files only when the visible rest is taller than the
                                    // list.
                                    boolean isShowDown = false;
                                    if (data.getSendGID() != mGid) {
                                        if (top_list >= top_icon) {
                                            int hideHeight = top_list - top_icon;
                                            if (h - hideHeight < h_list_l) {
                                                isShowDown = true;
                                            }
                                        }
                                    } else if (top_list >= top_icon) {
                                        int hideHeight = top_list - top_icon;
                                        if (h - hideHeight > h_list_l) {
                                            isShowDown = true;
                                        }
                                    }

                                    // A false result shows no menu and leaves the long press
                                    // unconsumed.
                                    if (!adjustMenus(
                                            (data.getSendGID() != mGid)
                                            , isShowDown)) {
                                        return false;
                                    }

                                    // A bubble taller than the list gets the menu placed against
                                    // the list, offset by half the list and menu heights; a
                                    // clipped bubble gets it at its bottom edge; an unclipped one
                                    // gets it above the bubble by its height plus the menu height.
                                    if (data.getSendGID() != mGid) {
                                        if (top_list >= top_icon) {
                                            int hideHeight = top_list - top_icon;
                                            if (h - hideHeight >= h_list_l) {
                                                mMenuPopupWindow.showAsDropDown(msgList,
                                                        popupHeight, (-h_list_l - popupHeight) / 2);
                                            } else {
                                                mMenuPopupWindow.showAsDropDown(v, 0, 0);
                                            }
                                        } else {
                                            mMenuPopupWindow.showAsDropDown(v,
                                                    0, -v.getHeight() - popupHeight);
                                        }

                                    } else if (top_list >= top_icon) {
                                        int hideHeight = top_list - top_icon;
                                        if (h - hideHeight > h_list_l) {
                                            mMenuRightPopupWindow.showAsDropDown(msgList,
                                                    -2000, (-h_list_l - popupHeight) / 2);
                                        } else {
                                            mMenuRightPopupWindow.showAsDropDown(v, -2000, 0);
                                        }
                                    } else {
                                        mMenuRightPopupWindow.showAsDropDown(v,
                                                -2000, -v.getHeight() - popupHeight);
                                    }

                                    return true;
                                }
                            });


                    // 重发功能
                    if (itemHolder.send_fail != null) {
                        // 得到提示父控件
                        ViewGroup parentsend_failtip = (ViewGroup) itemHolder.tv_send_fail_tip
                                .getParent();
                        if (data.getCommitState() == 2) {
                            itemHolder.send_fail
                                    .setVisibility(View.VISIBLE);
                            setOnClickDialogMenu(itemHolder.send_fail, data);
                            if (data.getErrcode() != 0) {
                                String errmsg = data.getErrmsg();
                                parentsend_failtip.setVisibility(View.VISIBLE);
                                itemHolder.tv_send_fail_tip.setText(errmsg);
                            }
                        } else {
                            parentsend_failtip.setVisibility(View.GONE);
                            itemHolder.send_fail
                                    .setVisibility(View.INVISIBLE);
                        }
                    }

                    break;
                case 7:
                case 8:
                case 9: {

                    // Cards share the icon URL, name and id fields; their meaning differs per
                    // type: a person, a group, or for type 9 a log card whose subtype is
                    // TypeMsgWeiBoCard.
                    String url = data.getNameCardIcon();
                    String name = data.getNameCardName();
                    long name_id = data.getNameCardId();
                    switch (type) {
                        // Type 7 shows the header with the person icon; each clickable part is
                        // tagged for QunNameCardLsn with type 7, the card id and an empty content.
                        case 7: {// 个人名片
                            itemHolder.tv_name_card_nickname.setText(name);

                            if (itemHolder.ll_header.getVisibility() != View.VISIBLE) {
                                itemHolder.ll_header.setVisibility(View.VISIBLE);
                            }

                            setVisibilityWithRightContent(itemHolder,
                                    -1);

                            if ((itemHolder.iv_top_weibo_type_tag)
                                    .getVisibility() == View.VISIBLE) {
                                (itemHolder.iv_top_weibo_type_tag)
                                        .setVisibility(View.GONE);
                            }

                            setQunNameCardListener(
                                    itemHolder.tv_name_card_nickname_father,
                                    name_id, "", type);
                            setQunNameCardListener(
                                    itemHolder.tv_name_card_nickname, name_id, "",
                                    type);
                            setQunNameCardListener(
                                    itemHolder.rl_name_card_container, name_id, "",
                                    type);
                            setQunNameCardListener(
                                    itemHolder.tv_name_card_title, name_id, "",
                                    type);

                            itemHolder.tv_name_card_title.setText(R.string.friend_name_card);

                            itemHolder.fl_qun_icon.setVisibility(View.VISIBLE);
                            itemHolder.aiv_person_icon.setVisibility(View.VISIBLE);
                            itemHolder.aiv_qun_icon.setVisibility(View.GONE);
                            itemHolder.aiv_person_icon.setPicture(url,
                                    R.drawable.user_default);
                            setQunNameCardListener(itemHolder.aiv_person_icon,
                                    name_id, "", type);
                            setLongMenu(itemHolder.aiv_person_icon, data, position);
                            break;
                        }
                        // Type 8 shows the header with the group icon, using qun_group as the
                        // loading image.
                        case 8: {// 群名片
                            itemHolder.tv_name_card_nickname.setText(name);

                            setVisibilityWithRightContent(itemHolder,
                                    -2);

                            if (itemHolder.ll_header.getVisibility() != View.VISIBLE) {
                                itemHolder.ll_header.setVisibility(View.VISIBLE);
                            }

                            if ((itemHolder.iv_top_weibo_type_tag)
                                    .getVisibility() == View.VISIBLE) {
                                (itemHolder.iv_top_weibo_type_tag)
                                        .setVisibility(View.GONE);
                            }

                            setQunNameCardListener(
                                    itemHolder.tv_name_card_nickname_father,
                                    name_id, "", type);
                            setQunNameCardListener(
                                    itemHolder.tv_name_card_nickname, name_id, "",
                                    type);
                            setQunNameCardListener(
                                    itemHolder.rl_name_card_container, name_id, "",
                                    type);
                            setQunNameCardListener(
                                    itemHolder.tv_name_card_title, name_id, "",
                                    type);

                            itemHolder.tv_name_card_title.setText(R.string.qun_name_card);

                            itemHolder.aiv_person_icon.setVisibility(View.GONE);
                            itemHolder.fl_qun_icon.setVisibility(View.VISIBLE);
                            itemHolder.aiv_qun_icon.setVisibility(View.VISIBLE);
                            itemHolder.aiv_qun_icon.setPicture(url,
                                    R.drawable.qun_group);

                            setQunNameCardListener(itemHolder.aiv_qun_icon,
                                    name_id, "", type);
                            setLongMenu(itemHolder.aiv_qun_icon, data, position);
                            break;
                        }
                        // Type 9 hides the header and clears the title and both name lines before
                        // filling them for its subtype, since a recycled card can still hold
                        // another subtype's text.
                        case 9:// 日志卡片

                            if (itemHolder.ll_header.getVisibility() == View.VISIBLE) {
                                itemHolder.ll_header.setVisibility(View.GONE);
                            }

                            if (T.valid(itemHolder.tv_user_name_title.getText().toString())) {
                                itemHolder.tv_user_name_title.setText("");
                            }
                            if (T.valid(itemHolder.tv_name_card_nickname.getText().toString())) {
                                itemHolder.tv_name_card_nickname.setText("");
                            }
                            if (T.valid(itemHolder.tv_name_card_nickname2.getText().toString())) {
                                itemHolder.tv_name_card_nickname2.setText("");
                            }


                            // setRizhiCardName writes the name line (empty for votes); the subtype
                            // switch then sets the corner tag and icon.
                            setRizhiCardName(itemHolder, name,
                                    data.TypeMsgWeiBoCard);

                            // 根据日志类型设置左上角标签和图标
                            switch (data.TypeMsgWeiBoCard) {
                                case 1: {

                                    setVisibilityWithRightContent(itemHolder,
                                            1);

                                    setRizhiTagVisibilityGone(itemHolder);

                                    itemHolder.fl_qun_icon.setVisibility(View.GONE);
                                    break;
                                }
                                case 2: {

                                    setVisibilityWithRightContent(itemHolder,
                                            2);

                                    setRizhiTagVisibilityGone(itemHolder);
                                    itemHolder.fl_qun_icon.setVisibility(View.VISIBLE);
                                    itemHolder.aiv_qun_icon.setVisibility(View.VISIBLE);
                                    itemHolder.aiv_qun_icon.setPicture(url,
                                            R.drawable.qun_group);
                                    break;
                                }
                                // The video subtype centers the corner tag over the icon;
                                // setRizhiTagVisibilityGone and subtypes 6 and 7 move it back to
                                // the top-left, so the next subtype that binds corrects the
                                // gravity.
                                case 3: {// 视频

                                    setVisibilityWithRightContent(itemHolder,
                                            3);

                                    // 处理视频类型
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemHolder.iv_top_weibo_type_tag
                                            .getLayoutParams();
                                    if (layoutParams.gravity != Gravity.CENTER) {
                                        layoutParams.gravity = Gravity.CENTER;
                                        itemHolder.iv_top_weibo_type_tag
                                                .setLayoutParams(layoutParams);
                                    }
                                    if (itemHolder.iv_top_weibo_type_tag
                                            .getVisibility() == View.GONE) {
                                        itemHolder.iv_top_weibo_type_tag
                                                .setVisibility(View.VISIBLE);
                                    }

                                    itemHolder.iv_top_weibo_type_tag
                                            .setImageResource(R.drawable.btn_top_weibo_video_icon);
                                    itemHolder.fl_qun_icon.setVisibility(View.VISIBLE);
                                    itemHolder.aiv_qun_icon
                                            .setVisibility(View.VISIBLE);
                                    itemHolder.aiv_qun_icon.setPicture(url,
                                            R.drawable.video_bg);

                                    break;
                                }
                                case 4:// 音频

                                    setVisibilityWithRightContent(itemHolder,
                                            4);

                                    setRizhiTagVisibilityGone(itemHolder);
                                    itemHolder.fl_qun_icon.setVisibility(View.VISIBLE);
                                    itemHolder.aiv_qun_icon.setVisibility(View.VISIBLE);
                                    itemHolder.aiv_qun_icon
                                            .setImageResource(R.drawable.btn_top_weibo_voice_icon);
                                    break;
                                case 5:// 文件

                                    setVisibilityWithRightContent(itemHolder,
                                            5);

                                    setRizhiTagVisibilityGone(itemHolder);
                                    itemHolder.fl_qun_icon.setVisibility(View.VISIBLE);
                                    itemHolder.aiv_qun_icon.setVisibility(View.VISIBLE);
                                    itemHolder.aiv_qun_icon
                                            .setImageResource(R.drawable.btn_top_weibo_file_icon);
                                    break;
                                case 6: {// 体育活动
                                    setVisibilityWithRightContent(itemHolder,
                                            6);

                                    FrameLayout.LayoutParams layoutParams_GroupGame = (FrameLayout.LayoutParams) itemHolder.iv_top_weibo_type_tag
                                            .getLayoutParams();
                                    // Subtypes 6 and 7 keep the tag in the top-left corner,
                                    // undoing a centering left by a video card.
                                    if (layoutParams_GroupGame.gravity == Gravity.CENTER) {

                                        layoutParams_GroupGame.gravity = Gravity.TOP
                                                | Gravity.LEFT;
                                        itemHolder.iv_top_weibo_type_tag
                                                .setLayoutParams(layoutParams_GroupGame);
                                    }
                                    if (itemHolder.iv_top_weibo_type_tag
                                            .getVisibility() == View.GONE) {
                                        itemHolder.iv_top_weibo_type_tag
                                                .setVisibility(View.VISIBLE);
                                    }

                                    itemHolder.iv_top_weibo_type_tag
                                            .setImageResource(R.drawable.btn_top_weibo_group_game_tag);
                                    itemHolder.fl_qun_icon.setVisibility(View.VISIBLE);
                                    itemHolder.aiv_qun_icon.setVisibility(View.VISIBLE);

                                    itemHolder.aiv_qun_icon.setPicture(url,
                                            R.drawable.qun_sport_default_img);
                                    break;
                                }
                                case 7: {// 相册
                                    setVisibilityWithRightContent(itemHolder,
                                            7);

                                    FrameLayout.LayoutParams layoutParams_album = (FrameLayout.LayoutParams) itemHolder.iv_top_weibo_type_tag
                                            .getLayoutParams();
                                    if (layoutParams_album.gravity == Gravity.CENTER) {

                                        layoutParams_album.gravity = Gravity.TOP
                                                | Gravity.LEFT;
                                        itemHolder.iv_top_weibo_type_tag
                                                .setLayoutParams(layoutParams_album);
                                    }
                                    if (itemHolder.iv_top_weibo_type_tag
                                            .getVisibility() == View.GONE) {
                                        itemHolder.iv_top_weibo_type_tag
                                                .setVisibility(View.VISIBLE);
                                    }

                                    itemHolder.iv_top_weibo_type_tag
                                            .setImageResource(R.drawable.btn_top_weibo_album_card_tag);
                                    itemHolder.fl_qun_icon.setVisibility(View.VISIBLE);
                                    itemHolder.aiv_qun_icon.setVisibility(View.VISIBLE);

                                    itemHolder.aiv_qun_icon
                                            .setPicture(url,
                                                    R.drawable.album_card_is_null);
                                    break;
                                }
                                case 8: {// 投票

                                    setVisibilityWithRightContent(itemHolder,
                                            8);

                                    setRizhiTagVisibilityGone(itemHolder);
                                    itemHolder.fl_qun_icon.setVisibility(View.VISIBLE);
                                    itemHolder.aiv_qun_icon.setVisibility(View.VISIBLE);
                                    itemHolder.aiv_qun_icon
                                            .setImageResource(R.drawable.vote_style_pic);
                                    // Votes show the icon URL field as the title line and read
                                    // name as a JSON array whose first two objects supply option
                                    // titles. A name that is not a JSON array throws
                                    // JSONException, which ends binding at the getView catch.
                                    itemHolder.tv_user_name_title.setText(url);

                                    JSONArray array = new JSONArray(name);
                                    JSONObject json = array.optJSONObject(0);
                                    if (T.valid(json)) {
                                        itemHolder.iv_vote_icon0.setVisibility(View.VISIBLE);
                                        itemHolder.tv_name_card_nickname.setText(json
                                                .optString("title"));
                                    }
                                    json = array.optJSONObject(1);
                                    if (T.valid(json)) {
                                        itemHolder.iv_vote_icon1.setVisibility(View.VISIBLE);
                                        itemHolder.tv_name_card_nickname2.setText(json
                                                .optString("title"));
                                    }
                                    break;
                                }

                                // Unknown subtypes hide the corner tag and the icon frame.
                                default:
                                    setRizhiTagVisibilityGone(itemHolder);
                                    itemHolder.fl_qun_icon.setVisibility(View.GONE);
                                    break;
                            }

                            itemHolder.tv_name_card_title.setText(R.string.rizhi_card);
                            itemHolder.aiv_person_icon.setVisibility(View.GONE);

                            // Log cards pass nameCardJson as the listener content, unlike person
                            // and group cards, which pass an empty string.
                            setQunNameCardListener(
                                    itemHolder.tv_name_card_nickname_father,
                                    name_id, data.nameCardJson, type);

                            setQunNameCardListener(itemHolder.tv_user_name_title,
                                    name_id, data.nameCardJson, type);

                            setQunNameCardListener(
                                    itemHolder.tv_name_card_nickname2, name_id,
                                    data.nameCardJson, type);

                            setQunNameCardListener(
                                    itemHolder.tv_name_card_nickname, name_id,
                                    data.nameCardJson, type);
                            setQunNameCardListener(
                                    itemHolder.rl_name_card_container, name_id,
                                    data.nameCardJson, type);
                            setQunNameCardListener(
                                    itemHolder.tv_name_card_title, name_id,
                                    data.nameCardJson, type);

                            setQunNameCardListener(itemHolder.aiv_qun_icon,
                                    name_id, data.nameCardJson, type);

                            setLongMenu(
                                    itemHolder.tv_name_card_nickname_father,
                                    data, position);
                            setLongMenu(itemHolder.tv_user_name_title,
                                    data, position);
                            setLongMenu(itemHolder.tv_name_card_nickname2, data,
                                    position);
                            setLongMenu(itemHolder.aiv_qun_icon, data,
                                    position);
                            break;
                        default:
                            break;

                    }

                    // Long presses shared by all card types: container, first name line and title.
                    setLongMenu(itemHolder.rl_name_card_container, data, position);
                    setLongMenu(itemHolder.tv_name_card_nickname, data, position);
                    setLongMenu(itemHolder.tv_name_card_title, data, position);

                    // 重发功能
                    if (itemHolder.send_fail != null) {
                        // 得到提示父控件
                        ViewGroup parentsend_failtip = (ViewGroup) itemHolder.tv_send_fail_tip
                                .getParent();
                        // Same failure UI as text messages.
                        if (data.getCommitState() == 2) {
                            itemHolder.send_fail
                                    .setVisibility(View.VISIBLE);
                            setOnClickDialogMenu(itemHolder.send_fail, data);
                            if (data.getErrcode() != 0) {
                                String errmsg = data.getErrmsg();
                                parentsend_failtip.setVisibility(View.VISIBLE);
                                itemHolder.tv_send_fail_tip.setText(errmsg);
                            }
                        } else {
                            parentsend_failtip.setVisibility(View.GONE);
                            itemHolder.send_fail
                                    .setVisibility(View.INVISIBLE);
                        }
                    }

                    break;
                }
                // Exam reports bind title, formatted time, group icon and name, rebuild the score
                // views from exam_score_list, and tag the container for JumpExamDetailLsn.
                case 10: {

                    //报告id
                    long exam_id = data.exam_id;

                    String exam_score_list = data.exam_score_list;
                    String exam_title = data.exam_title;
                    long exam_qun_id = data.exam_qun_id;
                    String exam_qun_name = data.exam_qun_name;
                    String exam_qun_icon = data.exam_qun_icon;

                    long exam_time = data.exam_time;
                    itemHolder.tv_exam_title.setText(exam_title);
                    itemHolder.tv_exam_time.setText(TimeUtil
                            .formatExamTime(exam_time));
                    itemHolder.aiv_qun_icon.setPicture(exam_qun_icon, R.drawable.user_default);

                    itemHolder.tv_exam_qun_name.setText(exam_qun_name);

                    // inflaterTmp is null only when inflater is null.
                    Object inflaterObject = inflater;
                    LayoutInflater inflaterTmp = null;
                    if (inflaterObject instanceof LayoutInflater) {
                        inflaterTmp = (LayoutInflater) inflaterObject;
                    }

                    ExamReportMgr.setInflateScoreViewNew(mContext,
                            inflaterTmp, exam_score_list,
                            itemHolder.ll_score_container);


                    setExamReportListener(itemHolder.ll_msg_show_exam_report_container,
                            exam_qun_id, exam_id, data.exam_student_number);


                    // 长按事件
                    setLongMenu(itemHolder.ll_msg_show_exam_report_container, data, position);

                    // 重发功能
                    if (itemHolder.send_fail != null) {
                        // 得到提示父控件
                        ViewGroup parentsend_failtip = (ViewGroup) itemHolder.tv_send_fail_tip
                                .getParent();
                        // Same failure UI as text messages.
                        if (data.getCommitState() == 2) {
                            itemHolder.send_fail
                                    .setVisibility(View.VISIBLE);
                            setOnClickDialogMenu(itemHolder.send_fail, data);
                            if (data.getErrcode() != 0) {
                                String errmsg = data.getErrmsg();
                                parentsend_failtip.setVisibility(View.VISIBLE);
                                itemHolder.tv_send_fail_tip.setText(errmsg);
                            }
                        } else {
                            parentsend_failtip.setVisibility(View.GONE);
                            itemHolder.send_fail
                                    .setVisibility(View.INVISIBLE);
                        }
                    }

                    break;
                }
                default:
                    break;
            }

            String strDisIconURL;
            // Avatar source: other senders in target type 2 use the sender's icon and get a long
            // press posting code 14 with " @", the sender account and a space; other senders
            // elsewhere use mFriendIcon; own messages use lava.getDisplayIcon for mGid.
            if (uid != mGid) {
                if (mTargetType == 2) {
                    // 群聊显示发送者头像，长按头像@发送者
                    strDisIconURL = data.getSendIcon();
                    itemHolder.usericon
                            .setOnLongClickListener(new View.OnLongClickListener() {

                                @Override
                                public boolean onLongClick(View v) {

                                    Message msg = Message.obtain(mHandler,
                                            14,
                                            " @"
                                                    + data.getSenderAccount() + " ");
                                    mHandler.sendMessage(msg);
                                    return true;
                                }
                            });
                } else {
                    strDisIconURL = mFriendIcon;
                }
            } else { //自己发的消息
                strDisIconURL = lava.getDisplayIcon(mContext, mGid);
            }
            itemHolder.usericon.setPicture(strDisIconURL, R.drawable.user_default);

            // Tapping an avatar opens the user page for the sender id, passed as a string.
            itemHolder.usericon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //跳转到对应的用户界面
                    StartActivityUtils.jumpUserInfo(mContext, "" + data.getSendGID());
                }
            });
        } catch (NullPointerException e) {
            // Any of these exceptions stops binding at the point where it was thrown; the stack
            // trace is printed and the partly bound row is returned below.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            // NoSuchFieldException and IllegalAccessException are checked exceptions, so some call
            // inside the try block declares them.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Votes clear both name lines and hide vote icon 0, leaving the vote subtype to fill them; any
     * other subtype puts name on the first line.
     */
    private void setRizhiCardName(ViewItemHolder itemHolder, String name, int typeMsgWeiBoCard) {

        switch (typeMsgWeiBoCard) {
            case 8:// 投票

                itemHolder.tv_name_card_nickname.setText("");
                itemHolder.tv_name_card_nickname2.setText("");
                itemHolder.iv_vote_icon0
                        .setVisibility(View.INVISIBLE);
                itemHolder.iv_vote_icon0
                        .setVisibility(View.INVISIBLE);
                break;
            default:
                itemHolder.tv_name_card_nickname.setText(name);
                break;
        }

    }

    /**
     * 根据卡片类型设置标题、昵称和投票图标的可见性
     *
     * @param itemHolder
     * @param rightContent 名片为 -1/-2，日志卡片为日志类型，8 为投票
     */
    private void setVisibilityWithRightContent(ViewItemHolder itemHolder, int rightContent) {

        // Computes target visibilities, where only 8, the vote layout, departs from the defaults
        // (title and second line shown, icon 0 GONE, icon 1 INVISIBLE), and writes each only when
        // it differs from the current one. The first name line is touched only when it is not
        // VISIBLE, and then made VISIBLE.
        int titleVisibility = View.GONE;// tv_user_name_title
        int nicknameVisibility = View.VISIBLE;// tv_name_card_nickname
        int nickname2Visibility = View.GONE;// tv_name_card_nickname2
        int iv_vote_icon0Visibility = View.GONE;// iv_vote_icon0
        int iv_vote_icon1Visibility = View.GONE;// iv_vote_icon1
        switch (rightContent) {
            case 8: {// 投票
                titleVisibility = View.VISIBLE;
                nicknameVisibility = View.VISIBLE;
                nickname2Visibility = View.VISIBLE;
                iv_vote_icon0Visibility = View.GONE;
                iv_vote_icon1Visibility = View.INVISIBLE;
                break;
            }
            default:
                break;
        }


        if (itemHolder.tv_user_name_title.getVisibility() != titleVisibility) {
            itemHolder.tv_user_name_title.setVisibility(titleVisibility);
        }
        if (itemHolder.tv_name_card_nickname.getVisibility() != View.VISIBLE) {
            itemHolder.tv_name_card_nickname.setVisibility(nicknameVisibility);
        }
        if (itemHolder.tv_name_card_nickname2.getVisibility() != nickname2Visibility) {
            itemHolder.tv_name_card_nickname2.setVisibility(nickname2Visibility);
        }
        if (itemHolder.iv_vote_icon0.getVisibility() != iv_vote_icon0Visibility) {
            itemHolder.iv_vote_icon0.setVisibility(iv_vote_icon0Visibility);
        }
        if (itemHolder.iv_vote_icon1.getVisibility() != iv_vote_icon1Visibility) {
            itemHolder.iv_vote_icon1.setVisibility(iv_vote_icon1Visibility);
        }

    }

    /**
     * 隐藏日志卡片左上角标签并恢复其位置
     *
     * @param itemHolder
     */
    private void setRizhiTagVisibilityGone(ViewItemHolder itemHolder) {
        // Hides the corner tag and, if a video card left it centered, restores top-left gravity so
        // the next subtype that shows it finds it in the corner; an already hidden tag keeps its
        // gravity.
        if (itemHolder.iv_top_weibo_type_tag.getVisibility() == View.VISIBLE) {

            itemHolder.iv_top_weibo_type_tag.setVisibility(View.GONE);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemHolder.iv_top_weibo_type_tag
                    .getLayoutParams();

            if (layoutParams.gravity == Gravity.CENTER) {
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                itemHolder.iv_top_weibo_type_tag.setLayoutParams(layoutParams);
            }
        }
    }


    /**
     * Sizes a picture from getPicWxh(), "WxH" with x or X, within half the shorter screen side
     * (540 for 1080 x 1920). 600x400 fills the width: 540 x 360. Height over width above 9:5 takes
     * a 5:9 box: 400x1000 gives 300 x 540. A result taller than the bound is rescaled: 300x500
     * gives 540 x 900, then 324 x 540. Missing, malformed or non-positive sizes get a 540 square;
     * non-numeric parts throw NumberFormatException. Returns the raw size string.
     */
    private String getScal(ChatData data, ViewGroup.LayoutParams layoutParams) throws NumberFormatException {
        String str = data.getPicWxh();
        if (str == null) {
            str = "";
        }
        String[] wxh = str.split("x");
        // Only one delimiter is tried at a time: a string without a lowercase x is split on X, so
        // "640X480" still yields two parts.
        if (wxh.length <= 1) {
            wxh = str.split("X");
        }

        // 最大默认边长
        int defaultWith = mDisplayMetrics.widthPixels;

        if (mDisplayMetrics.widthPixels > mDisplayMetrics.heightPixels){
            defaultWith = mDisplayMetrics.heightPixels;
        }

        defaultWith = (int) (defaultWith / 2);
        // "640x" splits to a single part because split drops trailing empty strings, so it gets
        // the square default.
        if (wxh.length == 2) {
            int with = Integer.parseInt(wxh[0]);
            int heigh = Integer.parseInt(wxh[1]);
            if (heigh <= 0 || with <= 0) {
                layoutParams.width = defaultWith;
                layoutParams.height = defaultWith;
            } else {
                // 高宽比大于9:5时按5:9显示
                if (heigh * 5 > with * 9) {
                    float rate = 0.5555556F;
                    layoutParams.width = (int) (defaultWith * rate);
                    layoutParams.height = defaultWith;
                } else {

                    // 比例值
                    float ftmp1 = (float) defaultWith / with;
                    layoutParams.width = defaultWith;
                    layoutParams.height = (int) (ftmp1 * heigh);
                    if (layoutParams.height > defaultWith) {
                        ftmp1 = (float) defaultWith / heigh;
                        layoutParams.width = (int) (ftmp1 * with);
                        layoutParams.height = defaultWith;
                    }
                }
            }

        } else {
            layoutParams.width = defaultWith;
            layoutParams.height = defaultWith;
        }

        return str;
    }


    /**
     * Stops playback and clears the selection, then posts code 15; the menu labels this item from
     * the conversation's current in-call setting.
     */
    private void changeDefaultMode() {

        stopVoice();

        mHandler.sendEmptyMessage(15);
    }

    /**
     * Copies the selected message: types 1, 7, 8 and 9 copy their text, falling back to the row at
     * mSelectChat.position when T.valid rejects the text; types 2 and 12 copy a picture path.
     * Other types copy nothing. A NullPointerException, such as from no selection or no small
     * picture URL, is swallowed.
     */
    private void copyToClip() {
        try {
            int type = mSelectChat.getType();

            if (type == 1
                    || type == 7
                    || type == 8
                    || type == 9) {
                ClipboardManager clip = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                String content = mSelectChat.getContent();

                if (!T.valid(content)) {
                    ChatData chatDataTmp = null;
                    chatDataTmp = (ChatData) getItem(mSelectChat.position);
                    if (chatDataTmp != null)
                        content = chatDataTmp.getContent();
                }
                clip.setText(content);
                Toast.makeText(mContext, "文字已经复制到剪贴板。", Toast.LENGTH_SHORT)
                        .show();
            } else if (type == 2
                    || type == 12) {
                ClipboardManager clip = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                String path = mSelectChat.getSmallPicUrl();

                if (path.startsWith("http://")) {
                    path = CacheImages.GetCache(path);
                }

                if (T.valid(path)) {

                    if ("emotion".equals(mSelectChat.contentType)) {

                        // Emotions copy a composite instead of a path: "emo:" and the content,
                        // then the small, middle and large picture ids, each preceded by the
                        // separator #l.%&.
                        path = "emo:" + mSelectChat.content;
                        path += "#l.%&" + mSelectChat.idSmallPic + "#l.%&"
                                + mSelectChat.idMiddlePic + "#l.%&"
                                + mSelectChat.idLargePic;

                    }

                    clip.setText(path);
                    Toast.makeText(mContext, "图片路径已经复制到剪贴板。", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // With no usable path a text goes to lava.hint and the clipboard is left
                    // unchanged.
                    lava.hint(mContext, "未能获得图片路径。", true);
                    return;
                }
            }
        } catch (NullPointerException e) {

        }

    }

    /**
     * Hands the message to StartActivityUtils, which starts a new chat page seeded with it.
     */
    private final void transpond(ChatData chatData) {

        StartActivityUtils.JumpCreateChatPageFromMsg(mContext, chatData);
    }

    /**
     * Resends only a message that has no server id (0), posting code 1 afterwards; the selection
     * is cleared either way, so another action needs a new long press.
     */
    private final void reSend() {
        if (mSelectChat != null) {
            if (mSelectChat.getSrvID() == 0) {
                ChatManager.reSend(mGid, mTargetType, mTargetId,
                        mSelectChat.getLocalID());
                mHandler.sendEmptyMessage(1);
            }
            mSelectChat = null;
        }
    }

    /**
     * Asks for confirmation. On OK the row cache is cleared; a message without a server id is
     * deleted from mDb by local id, code 1 is posted and the selection cleared, while a message
     * with a server id only posts code 13 and keeps mSelectChat set.
     */
    private void deleteChat() {
        if (mSelectChat != null) {
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setMessage("确定删除这条消息？")
                    .setNegativeButton(R.string.str_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton(R.string.str_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    if (mSelectChat != null) {
                                        // The cache is cleared before anything is deleted, so
                                        // later previous-row lookups read the shifted rows from
                                        // mDb instead of cached positions.
                                        resetCount();
                                        if (mSelectChat != null) {
                                            if (mSelectChat.getSrvID() == 0) {

                                                if (mDb != null)
                                                    mDb.delete(mSelectChat
                                                            .getLocalID());
                                                mHandler.sendEmptyMessage(1);
                                                mSelectChat = null;
                                            } else {
                                                mHandler.sendEmptyMessage(13);
                                            }
                                            dialog.dismiss();
                                        }
                                    }

                                }
                            }).create();
            dialog.show();
        }
    }

    /**
     * @param isLeft     是否为别人发的消息（左边）
     * @param isShowDown 是否显示第一个子布局
     * @return 是否有可显示的菜单项
     */
    private boolean adjustMenus(boolean isLeft, boolean isShowDown) {

        // 销毁弹出框
        if (mMenuPopupWindow != null && mMenuPopupWindow.isShowing()) {
            // Any open menu is dismissed and both fields nulled before a fresh one is built, so
            // only one menu exists at a time.
            mMenuPopupWindow.dismiss();
        }

        if (mMenuRightPopupWindow != null && mMenuRightPopupWindow.isShowing()) {
            mMenuRightPopupWindow.dismiss();
        }

        mMenuPopupWindow = null;
        mMenuRightPopupWindow = null;

        // 初始化弹出框
        initPopupWindows(isLeft, isShowDown);

        // tv1 to tv7 and iv1 to iv6 alias the side's views so one set of rules serves both menus;
        // on the right, tv3 is the delete item (menu 4), tv5 is menu 6, and iv4 and iv6 are
        // dividers 4 and 6.
        TextView tv1 = (isLeft) ? tv_menu1 : tv_right_menu1;
        TextView tv2;
        if (isLeft) {
            tv2 = tv_menu2;
        } else {
            tv2 = tv_right_menu2;
        }

        TextView tv3;
        if (isLeft) {
            tv3 = tv_menu3;
        } else {
            tv3 = tv_right_menu4;
        }

        TextView tv5;
        if (isLeft) {
            tv5 = tv_menu4;
        } else {
            tv5 = tv_right_menu6;
        }

        TextView tv7;
        if (isLeft) {
            tv7 = tv_menu5;
        } else {
            tv7 = tv_right_menu7;
        }

        // 分割线
        ImageView iv1 = null;
        if (isLeft) {
            iv1 = iv_left_deliver1;
        } else {
            iv1 = iv_right_deliver1;
        }

        ImageView iv2;
        if (isLeft) {
            iv2 = iv_left_deliver2;
        } else {
            iv2 = iv_right_deliver2;
        }

        ImageView iv4;
        if (isLeft) {
            iv4 = iv_left_deliver3;
        } else {
            iv4 = iv_right_deliver4;
        }

        ImageView iv6;
        if (isLeft) {
            iv6 = iv_left_deliver4;
        } else {
            iv6 = iv_right_deliver6;
        }

        // isShowVs records whether an item above is already shown; most dividers appear only when
        // it is true, and failed file messages force the resend divider on. Its final value is the
        // return value.
        boolean isShowVs = false;

        // chat_more_items needs at least two entries: index 1 labels item 1 when the in-call
        // setting is on, index 0 when it is off.
        String[] full = mContext.getResources().getStringArray(
                R.array.chat_more_items);

        if (mSelectChat.getType() == 3) {
            //类型是音频
            isShowVs = true;
            boolean currentType = SettingHelper.getIsModeInCall(mContext, mGid);
            String desc = full[currentType ? 1 : 0];
            tv1.setText(desc);
            tv1.setVisibility(View.VISIBLE);
        } else {
            tv1.setVisibility(View.GONE);
        }

        int type = mSelectChat.getType();
        // Copy is offered for text, pictures and cards.
        if (type == 1
                || type == 2
                || type == 12
                || type == 7
                || type == 8
                || type == 9) {

            iv1.setVisibility((isShowVs) ? (View.VISIBLE) : View.GONE);
            isShowVs = true;
            tv2.setVisibility(View.VISIBLE);
        } else {
            iv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
        }

        if (!isLeft) {

            // Right menus offer resend only for failed messages (commit state 2).
            if (mSelectChat.getCommitState() == 2) {

                if (mSelectChat.getType() == 5) {
                    isShowVs = true;
                }
                iv_right_deliver3.setVisibility(isShowVs ? View.VISIBLE
                        : View.GONE);

                isShowVs = true;
                tv_right_menu3.setVisibility(View.VISIBLE);
            } else {
                iv_right_deliver3.setVisibility(View.GONE);
                tv_right_menu3.setVisibility(View.GONE);
            }

        }

        // Delete shows in target type 1, for the group master in type 2, and for one's own
        // messages in any target.
        if (mTargetType == 1 ||
                (mTargetType == 2 && mIsQunMaster) || // 群主菜单
                mSelectChat.getSendGID() == mGid
                ) {
            iv2.setVisibility((isShowVs) ? View.VISIBLE : View.GONE);
            isShowVs = true;
            tv3.setVisibility(View.VISIBLE);
        } else {
            iv2.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
        }

        // The item behind tv5 is made visible in both branches; only its divider and isShowVs
        // differ.
        if (mTargetType == 2 || mSelectChat.getSendGID() == mGid) {
            iv4.setVisibility((isShowVs) ? View.VISIBLE : View.GONE);
            isShowVs = true;
            tv5.setVisibility(View.VISIBLE);
        } else {
            tv5.setVisibility(View.VISIBLE);
        }

        // 测试报告不显示转发
        if (type == 10) {
            iv6.setVisibility(View.GONE);
            tv7.setVisibility(View.GONE);
        } else {
            iv6.setVisibility((isShowVs) ? View.VISIBLE : View.GONE);
            isShowVs = true;
            tv7.setVisibility(View.VISIBLE);
        }
        return isShowVs;
    }

    /***
     * 设置长按弹出的菜单
     *
     * @param v        View
     * @param chat     ChatData
     * @param position
     */
    private void setLongMenu(final View v, final ChatData chat,
                             final int position) {

        // For other senders' messages in target type 2, types outside 1, 2, 3, 7, 8, 9, 10 and 12
        // lose their long press and get no menu; every other case installs the menu listener
        // below.
        if (mGid != chat.getSendGID() && mTargetType == 2) {

            int type = chat.getType();

            if (type != 1
                    && type != 3
                    && type != 2
                    && type != 12
                    && type != 7
                    && type != 8
                    && type != 10
                    && type != 9
                    ) {
                v.setOnLongClickListener(null);
                return;
            }
        }

        v.setOnLongClickListener(
                new View.OnLongClickListener() {
                    // Tablet measurements filled on first use and kept per listener instance, so
                    // each view's listener measures separately.
                    private int height_message_main;
                    private int height_messagelist_title;
                    private int iconWidth;

                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onLongClick(final View view) {
                        // After a long press on a text message (type 1), the next ACTION_UP is
                        // consumed and the touch listener removes itself; returning true there
                        // stops the View from treating the release as a click, so TextShowLsn does
                        // not also fire.
                        if (chat.getType() == 1) {
                            view.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_UP:
                                            v.setOnTouchListener(null);
                                            return true;
                                    }
                                    return false;
                                }
                            });
                        }

                        int[] locationList = new int[2];
                        int[] locationIcon = new int[2];
                        ListView msgList = messageListActivity.msgList;

                        msgList.getLocationInWindow(locationList);
                        // View 相对窗口的位置
                        view.getLocationInWindow(locationIcon);
                        int h = view.getHeight();
                        int h_list_l = msgList.getHeight();
                        // 列表相对窗口位置
                        int top_list = locationList[1];
                        // 子item 相对窗口位置
                        int top_icon = locationIcon[1];

                        // The selection and its list position are stored for the menu actions;
                        // copyToClip and getChatContent re-read the row at this position when the
                        // content is empty.
                        mSelectChat = chat;
                        mSelectChat.position = position;

                        int popupHeight = mContext.getResources()
                                .getDimensionPixelOffset(R.dimen.chat_menu_height);

                        // isShowDown is set when the bubble's top is clipped by the list and its
                        // visible part fits the list: strictly shorter for other senders, at most
                        // equal for own messages on tablets and phones.
                        boolean isShowDown = false;
                        if (chat.getSendGID() != mGid) {
                            if (top_list >= top_icon) {
                                int hideHeight = (top_list - top_icon);
                                if (h - hideHeight < h_list_l) {
                                    isShowDown = true;
                                }
                            }
                        } else if (BaseActivity.isTablet()) {
                            //图标的宽度
                            if (iconWidth == 0) {
                                // iconWidth, the value DensityUtil.dip2px returns for 58, is the
                                // horizontal offset from the right edge for tablet menus.
                                iconWidth = DensityUtil.dip2px(mContext, 58.0F);
                            }

                            if (top_list >= top_icon) {
                                int hideHeight = (top_list - top_icon);
                                int visibleHeight = h - hideHeight;
                                if (visibleHeight <= h_list_l) {
                                    isShowDown = true;
                                }
                            }

                        } else if (top_list >= top_icon) {
                            int hideHeight = (top_list - top_icon);
                            if (h - hideHeight <= h_list_l) {
                                isShowDown = true;
                            }
                        }

                        // A false result shows no menu and returns false, so the press is not
                        // consumed.
                        if (!adjustMenus((chat.getSendGID() != mGid),
                                isShowDown)) {
                            return false;
                        }

                        // Placement for other senders: the list is the anchor when the bubble is
                        // at least as tall as the list, the bubble's bottom when its top is
                        // clipped, and above the bubble otherwise.
                        if (chat.getSendGID() != mGid) {
                            if (top_list >= top_icon) {
                                int hideHeight = (top_list - top_icon);
                                if (h - hideHeight >= h_list_l) {
                                    mMenuPopupWindow.showAsDropDown(msgList,
                                            popupHeight, (-h_list_l - popupHeight) / 2);
                                } else {
                                    mMenuPopupWindow.showAsDropDown(view, 0, 0);
                                }
                            } else {
                                mMenuPopupWindow.showAsDropDown(view,
                                        0, -view.getHeight() - popupHeight);

                            }

                        } else if (BaseActivity.isTablet()) {
                            if (iconWidth == 0) {
                                iconWidth = DensityUtil.dip2px(mContext, 58.0F);
                            }

                            // Own messages on tablets use showAtLocation from the right edge:
                            // centered vertically when the bubble exceeds the list,
                            // bottom-anchored when clipped, and top-anchored at top_icon minus the
                            // menu height otherwise.
                            if (top_list >= top_icon) {
                                int hideHeight = (top_list - top_icon);
                                int visibleHeight = h - hideHeight;
                                if (visibleHeight > h_list_l) {
                                    mMenuRightPopupWindow.showAtLocation(view,
                                            Gravity.RIGHT | Gravity.CENTER_VERTICAL, iconWidth, 0);
                                } else {

                                    // 计算需要调节的位置值
                                    if (height_message_main <= 0
                                            || mDisplayMetrics.widthPixels > mDisplayMetrics.heightPixels) {
                                        // Heights are measured again when not yet cached or in
                                        // landscape; the bottom offset is main height minus
                                        // visible part, title height and menu height, for example
                                        // 1800 - 300 - 150 - 120 = 1230.
                                        View viewtmp2 = messageListActivity.findViewById(R.id.rl_message_main);
                                        View viewtmp = messageListActivity.findViewById(R.id.rl_messagelist);
                                        if (viewtmp2 != null) {
                                            height_message_main = viewtmp2.getHeight();
                                        }
                                        if (viewtmp != null) {
                                            height_messagelist_title = viewtmp.getHeight();
                                        }
                                    }

                                    mMenuRightPopupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.BOTTOM, iconWidth,
                                            height_message_main - visibleHeight - height_messagelist_title - popupHeight);
                                }

                            } else {
                                mMenuRightPopupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, iconWidth,
                                        top_icon - popupHeight);
                            }

                        } else if (top_list >= top_icon) {
                            //手机模式下
                            int hideHeight = (top_list - top_icon);
                            // Own messages on phones anchor to the list or the bubble as the file
                            // menu does, with x offset -2000.
                            if (h - hideHeight > h_list_l) {
                                mMenuRightPopupWindow.showAsDropDown(msgList,
                                        -2000, (-h_list_l - popupHeight) / 2);
                            } else {
                                mMenuRightPopupWindow.showAsDropDown(view,
                                        -2000, 0);
                            }
                        } else {
                            mMenuRightPopupWindow.showAsDropDown(view,
                                    -2000, -view.getHeight() - popupHeight);
                        }

                        return true;
                    }


                });
    }


    /***
     * 点击发送失败图标弹出重发对话框
     *
     * @param iv_sendfail
     * @param chat
     */
    private void setOnClickDialogMenu(final View iv_sendfail,
                                      final ChatData chat) {

        // Only own messages get a resend handler; a tap selects the message and asks for
        // confirmation, and OK calls reSend, which acts only on messages without a server id.
        if (mGid == chat.getSendGID()) {// 自己的消息显示对应的菜单
            iv_sendfail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mSelectChat = chat;
                    AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setTitle(R.string.message_prompt)
                            .setMessage("确认重发该消息？")
                            .setNegativeButton(R.string.str_cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(R.string.str_ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                            if (mSelectChat != null) {
                                                reSend();
                                                dialog.dismiss();
                                            }
                                        }
                                    }).create();
                    dialog.show();
                }

            });
        }

    }

    // 转发到群日志里
    public void addMsgToWeiBo(ChatData chatDataNew) {

        // Forwards a message into the group through AutoSend when isQunChat is set: text and card
        // types send their content when T.valid accepts it, type 2 its picture ids, 3 its file id
        // and duration, 5 its file id, name and size. Other types, including 12, and a null
        // argument do nothing.
        if (chatDataNew != null) {
            if (isQunChat) {
                int type = chatDataNew.getType();
                switch (type) {
                    case 1:
                    case 7:
                    case 8:
                    case 9:
                        if (T.valid(chatDataNew.getContent())) {
                            AutoSend.forwardText(mTargetId,
                                    chatDataNew.getContent());
                        }
                        break;
                    case 2:
                        AutoSend.forwardSinglePicture(
                                mTargetId,
                                chatDataNew.getIdLargePic(),
                                chatDataNew.getIdMiddlePic(),
                                chatDataNew.getIdSmallPic(),
                                -1, -1, true);
                        break;
                    case 3:
                        AutoSend.forwardSingleAudio(mTargetId,
                                chatDataNew.getFileID(),
                                chatDataNew.getDuration());
                        break;
                    case 5:
                        AutoSend.forwardSingleFile(mTargetId,
                                chatDataNew.getFileID(),
                                chatDataNew.getFileName(),
                                chatDataNew.getFileSize());
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Builds the map posted with code 159: qid is mTargetId in group chats and "0" otherwise, then
     * content_type plus one payload: 0 with content for types 1 and 7 to 10, 1 with pics_info for
     * 2 and 12, 3 with audio_info for 3, 2 with atts_info for 5. A null argument, or an audio JSON
     * that T.valid rejects, returns null; other types return only qid.
     */
    public HashMap<String, String> getChatContent(ChatData chatDataNew) {

        HashMap<String, String> xnwCommand = null;

        if (chatDataNew != null) {
            xnwCommand = new HashMap<String, String>();
            if (isQunChat) {
                xnwCommand.put("qid", String.valueOf(mTargetId));
            } else {
                xnwCommand.put("qid", "0");
            }

            switch (chatDataNew.getType()) {
                case 1:
                case 10:
                    xnwCommand.put("content_type", String.valueOf(0));
                    xnwCommand.put("content", chatDataNew.getContent());
                    break;

                case 2:
                case 12: {
                    xnwCommand.put("content_type", String.valueOf(1));
                    String idLarge = chatDataNew.getIdLargePic();
                    String idMiddle = chatDataNew.getIdMiddlePic();
                    String idSmall = chatDataNew.getIdSmallPic();
                    JSONObject makeSinglePicture = AddQuickLogActivity
                            .makeSinglePicture(idLarge, idMiddle, idSmall, -1,
                                    -1, true);
                    // pics_info is left out when T.valid rejects the picture JSON, so the map then
                    // carries only qid and content_type.
                    if (T.valid(makeSinglePicture)) {
                        String string = makeSinglePicture
                                .toString();
                        xnwCommand.put("pics_info", string);
                    }
                    break;
                }
                case 3: {
                    xnwCommand.put("content_type", String.valueOf(3));
                    final JSONObject audioJson = AddQuickLogActivity.makeSingleAudio(
                            chatDataNew.getFileID(), String.valueOf(chatDataNew.getDuration()),
                            chatDataNew.getFileUrl());
                    if (T.valid(audioJson)) {
                        xnwCommand.put("audio_info", audioJson.toString());
                    } else {
                        xnwCommand = null;
                    }
                    break;
                }
                case 5: {
                    xnwCommand.put("content_type", String.valueOf(2));
                    String idfile = chatDataNew.getFileID(), filename = chatDataNew
                            .getFileName();
                    long filesize = chatDataNew.getFileSize();
                    JSONObject fileJson = AddQuickLogActivity
                            .makeSingleFile(idfile, filename, filesize);
                    xnwCommand.put("atts_info", fileJson.toString());
                    break;
                }
                case 7:
                case 8:
                case 9: {
                    String content = chatDataNew.getContent();

                    if (!T.valid(content)) {
                        ChatData chatDataTmp = null;
                        // Cards with empty content fall back to the row at the position stored by
                        // the long press.
                        chatDataTmp = (ChatData) getItem(chatDataNew.position);
                        if (chatDataTmp != null) {
                            content = chatDataTmp.getContent();
                        }
                    }
                    xnwCommand.put("content_type", String.valueOf(0));
                    xnwCommand.put("content", content);
                    break;
                }
                default:
                    break;
            }
        }
        return xnwCommand;
    }

    /**
     * Hands chatDataSparseArray and this adapter to mDb.getItems; mDb has to be set before this
     * call.
     */
    public final void getLastItems() {

        mDb.getItems(false, 0, chatDataSparseArray, this);
    }

    /**
     * Empties chatDataSparseArray so previous-row lookups go back to getItem after rows shift;
     * count is 0 when it returns.
     */
    public void resetCount() {
        if (count == 5) {
            count = 0;
        }
        if (chatDataSparseArray.size() > 0) {
            chatDataSparseArray.clear();
        }
        count++;
        if (chatDataSparseArray.size() > 0) {
            resetCount();
        } else {
            count = 0;
        }
    }


    private int count = 0;
    private boolean isOnRefresh = false;

    public void setOnRefresh(boolean isTrue) {
        this.isOnRefresh = isTrue;
    }

    private int lastVisibleItemPosition;
    private boolean scrollFlag = false;// 标记是否滑动
    private int direction = -1;// 标记上下方向

    /**
     * Drag and fling pause GIF playback through GifView.isAllPause and the app's emotion manager
     * and set isOnScroll; idle resumes them. Only on idle, the unread tip is hidden with code 173
     * once the first unread row is at or after the first visible position, and after a recorded
     * scroll the cache is trimmed, isOnScroll cleared and ACTION_CHAT_SYNCED broadcast.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // scrollFlag is true only while a finger drags, so onScroll tracks direction during drags
        // but not during flings.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {// 拖动
            scrollFlag = true;
        } else {
            scrollFlag = false;
        }
        switch (scrollState) {
            case SCROLL_STATE_IDLE: {// 滚动停止
                GifView.isAllPause = false;
                lava.getApp().mGifEmotionManager.setIsPause(false);
                break;
            }
            case SCROLL_STATE_FLING: // 惯性滑动
            case SCROLL_STATE_TOUCH_SCROLL: {// 滑动过程
                GifView.isAllPause = true;
                lava.getApp().mGifEmotionManager.setIsPause(true);
                if (isOnScroll == false) {
                    isOnScroll = true;
                }

                break;
            }
        }
        // 只处理滚动停止
        if (scrollState != SCROLL_STATE_IDLE) {
            return;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int lastVisiblePosition = view.getLastVisiblePosition();

        // 当前列表长度
        int count2 = this.getCount();

        // 滚动到首条未读消息时隐藏提示
        int index = count2 - unReadCount;
        // Example: 100 rows with 8 unread give index 92, so the tip is hidden once the first
        // visible row is 92 or earlier.
        if (this.rl_unread_msg_tip.isShown() && index >= firstVisiblePosition) {
            // 隐藏提示位
            mHandler.sendEmptyMessage(173);
        }


        // isOnScroll is cleared after trimming, so a settle that follows no drag or fling skips
        // this block and the broadcast.
        if (isOnScroll) {

            isOnRefresh = false;
            reduceChatDatas(count2, firstVisiblePosition, lastVisiblePosition, direction);
            isOnScroll = false;

            Intent intent = new Intent(Constants.ACTION_CHAT_SYNCED);
            messageListActivity.sendBroadcast(intent);
        }

    }

    /**
     * While the cache holds more than 80 entries, removes ten at a time: the lowest positions
     * after scrolling UP (firstVisibleItem grew), the highest after DOWN, and the lowest when no
     * direction is known. SparseArray keeps keys sorted, so keyAt(0) is the smallest. Example: 95
     * entries after UP drop to 85, then 75.
     */
    private void reduceChatDatas(int count2, int firstVisiblePosition, int lastVisiblePosition, int direction) {
        if (chatDataSparseArray.size() > 80) {
            switch (direction) {
                case UP:
                    for (int i = 0; i < 10; i++) {
                        chatDataSparseArray.remove(chatDataSparseArray.keyAt(0));
                    }
                    break;
                case DOWN:
                    for (int i = 0; i < 10; i++) {
                        chatDataSparseArray.remove(chatDataSparseArray.keyAt(chatDataSparseArray.size() - 1));
                    }
                    break;
                default:
                    for (int i = 0; i < 10; i++) {
                        chatDataSparseArray.remove(chatDataSparseArray.keyAt(0));
                    }
                    break;
            }
        }
        if (chatDataSparseArray.size() > 80) {
            reduceChatDatas(count2, firstVisiblePosition, lastVisiblePosition, direction);
        }
    }

    /**
     * Direction codes written by onScroll; the field's -1 means no drag has recorded a direction
     * yet.
     */
    private static final int UP = 1;// 向上
    private static final int DOWN = 2;// 向下

    /**
     * Only during drags: a larger firstVisibleItem than last time records UP, a smaller one DOWN,
     * an equal one returns early. The last recorded direction carries over into later settles.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (scrollFlag) {// 正在拖动当中
            if (firstVisibleItem > lastVisibleItemPosition) {
                // 上拉
                direction = UP;
            }
            if (firstVisibleItem < lastVisibleItemPosition) {
                // 下拉
                direction = DOWN;

            }
            if (firstVisibleItem == lastVisibleItemPosition) {
                return;
            }
            lastVisibleItemPosition = firstVisibleItem;
        }

    }

    private Message2AdapterListener.JumpExamDetailLsn mJumpExamDetailLsn;
    private Message2AdapterListener.TextShowLsn TextShowLsn;
    private Message2AdapterListener.QunNameCardLsn QunNameCardLsn;
    private Message2AdapterListener.ImageShowLsn ImageShowLsn;

    /**
     * Creates the four shared click listeners once; the helper methods below store per-view data
     * in the view's tag and register one of these, so each listener reads its argument from the
     * clicked view.
     */
    private void setListener() {
        mJumpExamDetailLsn = new Message2AdapterListener.JumpExamDetailLsn(mContext);
        TextShowLsn = new Message2AdapterListener.TextShowLsn(new MsgFullDialogMgr(mContext));
        ImageShowLsn = new Message2AdapterListener.ImageShowLsn(mContext);
        QunNameCardLsn = new Message2AdapterListener.QunNameCardLsn(mContext);
    }

    /**
     * Writes the target type and id into the ChatData object itself (tmpType, tmpTargetId), then
     * tags the view with it for ImageShowLsn.
     */
    private void setImageListener(View v, ChatData data, int targetType,
                                  long targetId) {

        ChatData chatData1 = data;
        chatData1.tmpType = targetType;
        chatData1.tmpTargetId = targetId;
        v.setTag(chatData1);
        v.setOnClickListener(ImageShowLsn);
    }

    /**
     * The tag carries the text plus the row position, comma-separated, and TextShowLsn receives it
     * through the clicked view.
     */
    private void setTextListener(View mMsg, String TextContent) {

        mMsg.setTag(TextContent);
        mMsg.setOnClickListener(TextShowLsn);
    }

    /***
     * 设置名片、日志卡片的点击事件
     *
     * @param v
     * @param nameCardId
     * @param content          下级需要处理的参数
     * @param TypeMsgWeiBoCard 消息类型
     */
    private final void setQunNameCardListener(View v, long nameCardId,
                                              String content, int TypeMsgWeiBoCard) {

        // Tag format is type, card id and content joined by commas, for example "7,12345," for a
        // person card with empty content.
        v.setTag(TypeMsgWeiBoCard + "," + nameCardId + "," + content);
        v.setOnClickListener(QunNameCardLsn);
    }

    /***
     * 设置考试报告点击事件
     */
    private final void setExamReportListener(View v, long exam_qun_id, long exam_id, String classId) {

        // Tag format is student number, group id and exam id joined by commas.
        v.setTag(classId + "," + exam_qun_id + "," + exam_id);
        v.setOnClickListener(mJumpExamDetailLsn);
    }

    /**
     * Affects only location pictures bound after the call.
     */
    public void setRoundCorner(int mPixelRoundCorner) {
        this.mPixelRoundCorner = mPixelRoundCorner;
    }

    /***
     * 检查语音是否已下载到本地，未下载则先下载，完成后设置点击播放
     */
    private class VoiceProgressTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Per-bind task: downloads a voice file in the background when the row could not play it
         * yet, then on the UI thread swaps the spinner for the voice icon and installs the tap
         * handler that starts or stops the clip. Its fields are fixed at construction, so the
         * handler uses the message, holder and position of the bind that started it.
         */
        private String fileID;
        private ViewItemHolder itemHolder;
        private ChatData data;
        private boolean isPlay;
        private int tmpPosition;

        public VoiceProgressTask(String fileID, ViewItemHolder itemHolder,
                                 ChatData data, boolean isPlay, int tmpPosition) {
            super();
            this.fileID = fileID;
            this.itemHolder = itemHolder;
            this.data = data;
            this.isPlay = isPlay;
            this.tmpPosition = tmpPosition;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // ChatManager.downloadVoice runs on the background thread; the task returns true in
            // every case.
            if (!isPlay) {// 开始去下载
                ChatManager.downloadVoice(fileID);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The spinner is hidden and the icon shown once the task ends, whatever downloadVoice
            // did.
            itemHolder.pb_voice_download.setVisibility(View.GONE);
            itemHolder.iv_msg_voice.setVisibility(View.VISIBLE);

            // 点击播放声音
            itemHolder.rl_msg_show_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // Other senders' messages drop the unread dot on tap; the stored unread
                        // state read just below is updated later by ChatManager.setRead inside
                        // playVoice.
                        if (mGid != data.getSendGID()) {// 来自别人就去把红点去掉
                            itemHolder.iv_no_play_voice.setVisibility(View.INVISIBLE);
                        }

                        int isUnread;

                        // 是否是未读消息
                        isUnread = data.getUnread();
                        // 处于播放状态
                        if (mIsPlaying && data.getSrvID() == mSelectChat.getSrvID()) {
                            stopVoice();
                            VoicePlayManager
                                    .clearPlaying(itemHolder.iv_msg_voice);
                            mIsAnimateSelectVoice = false;// 取消选中标志
                            isUnreadVoiceStartPlayByClickItem = false;
                        } else {
                            if (isUnread == 1) {
                                isUnreadVoiceStartPlayByClickItem = true;
                            }
                            playVoice(data);
                            currentPosition = tmpPosition;
                            VoicePlayManager
                                    .setPlaying(
                                            mContext,
                                            itemHolder.iv_msg_voice,
                                            mGid == (data.getSendGID()) ? false
                                                    : true);
                            mIsAnimateSelectVoice = true;// 被选中
                        }

                        // 判断当前正在播放的动画
                        if (AudioUtil.isVoicePlaying()
                                && (currentPosition == tmpPosition)) {
                            VoicePlayManager.setPlaying(mContext,
                                    itemHolder.iv_msg_voice,
                                    mGid == (data.getSendGID()) ? false : true);
                        }
                    } catch (NullPointerException e) {

                    }

                }
            });
            super.onPostExecute(result);
        }

    }


    /**
     * Per-root holder kept on convertView's tag: one field per lazily inflated child, null until
     * first needed, plus isShowCard and chat_id, which drive getView's early return.
     */
    public class ViewsHolder {
        RelativeLayout rl_root;
        TextView msgTime;
        TextView msg;
        View recording;
        /* 左边 */
        View left_text;
        View left_poi;// 经纬度
        View left_pic;
        View left_audio;
        View left_attach;
        View left_namecard;

        /* 右边 */
        View right_text;
        View right_poi;
        View right_pic;
        View right_audio;
        View right_attach;
        View right_namecard;

        // 测试报告
        View left_exam_report;
        View right_exam_report;

        boolean isShowCard;// 是否显示已有卡片模式;
        /**
         * Server id of the last committed message or notice bound into this root; 0 forces a full
         * rebind.
         */
        long chat_id;
    }

    /**
     * Per-child holder kept on each child's tag; a layout fills only the fields it has and the
     * rest stay null, which is why binding code null-checks optional views such as pb_upload,
     * tv_upload, iv_upload and send_fail.
     */
    public class ViewItemHolder {

        View in_history_msg_tip;
        TextView msgTime;
        TextView msg;
        TextView nickname;

        AsyncImageView usericon;
        FrameLayout fl_photo_image_container;
        RelativeLayout rl_photo_image_container;
        AsyncImageView photoImage;
        AsyncImageView photoImage2;

        /**
         * Upload views are filled only for own-message children, so they stay null on the left
         * side.
         */
        ProgressBar pb_upload;
        TextView tv_upload;
        ImageView iv_upload;
        RelativeLayout rl_msg_show_voice;
        TextView voice_time;
        ImageView iv_no_play_voice;
        ImageView iv_msg_voice;
        ProgressBar pb_voice_download;

        TextView tv_file_name;

        LinearLayout ll_msg_show_file;

        TextView tv_poi_address;

        // 名片模式
        ImageView iv_vote_icon0;
        ImageView iv_vote_icon1;
        AsyncImageView aiv_person_icon;
        AsyncImageView aiv_qun_icon;
        TextView tv_name_card_nickname;
        TextView tv_name_card_nickname2;
        LinearLayout tv_name_card_nickname_father;
        TextView tv_name_card_title;
        LinearLayout ll_header;
        FrameLayout fl_qun_icon;
        TextView tv_user_name_title;
        RelativeLayout rl_name_card_container;
        ImageView iv_top_weibo_type_tag;
        // 放失败图标+失败信息
        ImageView send_fail;
        TextView tv_send_fail_tip;

        // 考试卡片
        TextView tv_exam_qun_name;
        TextView tv_exam_title;
        TextView tv_exam_time;
        LinearLayout ll_score_container;
        /**
         * Typed ViewGroup because the left report container is a LinearLayout and the right one a
         * RelativeLayout.
         */
        ViewGroup ll_msg_show_exam_report_container;

    }

}
