/*
 * Binds a conversation's messages from a DbChat into ListView rows, picking one of twenty row
 * layouts by sender side and message type. getView calls getItemViewType, which also leaves the
 * message in mChatData. updateItemView then inflates a row and wires its holder through
 * FindSubPageItem.initTypeItemView, or reuses the holder already tagged on a recycled row, and
 * FindSubPageItem.setView fills it. A long press stores the message in mSelectChat and opens a
 * left or right PopupWindow whose copy, delete, resend, publish and forward actions read that
 * selection. Voice rows fetch audio on an AsyncTask and play through VoicePlayManager, and scroll
 * callbacks pause GIFs, swap pictures for placeholders and trim a position cache.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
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
import com.drarotix.qun.adapter.deliverparams.MsgAdapterParamBean;
import com.drarotix.qun.adapter.deliverparams.MsgAdapterPortParamBean;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息列表
 */
@SuppressLint({"InflateParams", "CutPasteId"})
public class MessageOptimizedAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener {
    // Scratch slot written by every getItemViewType call. getView reads it straight after calling
    // getItemViewType, so no other type lookup may run between those two steps.
    private ChatData mChatData;
    private Context mContext;
    private LayoutInflater inflater;
    // Local user's id. A message whose sender id equals it is drawn on the right and gets the
    // own-message extras such as upload progress and the resend dialog.
    private long mGid;
    // Stays null until set(DbChat, boolean) is called. While it is null, getCount returns 0 and
    // getItem returns null, so the list stays empty.
    private DbChat mDb;
    // When true, rows from other senders show a nickname. Each holder copies this value into
    // isShowCard when it is built, and getView's reuse shortcut applies only while the two still
    // match.
    private boolean mIsShowName;
    // The message that the menus, the resend dialog and voice playback act on. It is set by a long
    // press, a tap on the resend icon and playVoice, and cleared by stopVoice, reSend and local
    // deletion.
    private ChatData mSelectChat;
    // Color resolved once from a color resource and applied to the raw text of type 0 messages.
    private int msg_blue_tip;
    // Host-supplied context, list, handler, display metrics and chat target. Many branches test
    // targetType (values 1 and 2 are checked) and use targetId from it.
    private MsgAdapterPortParamBean msgAdapterPortParamBean;
    // One instance serves every row: it finds views for new rows and binds data into new and
    // recycled rows alike.
    private FindSubPageItem findSubPageItem = new FindSubPageItem();

    // 是否在播放语音
    private boolean mIsPlaying;
    // Set when playback starts from a tap on an unread voice. playNext needs it, together with
    // isInCall, before it routes the next voice to the earpiece, and clears it when the chain of
    // unread voices ends.
    private boolean isUnreadVoiceStartPlayByClickItem = false;
    // Used only by resetCount, which leaves it at 0 on return.
    private int count = 0;
    // Cache keyed by list position, filled by setView when it looks up the previous row's send
    // time. reduceChatDatas trims it to 80 entries or fewer after a scroll ends, and resetCount
    // empties it.
    public SparseArray<ChatData> chatDataSparseArray = new SparseArray<>();
    // True from the first touch scroll or fling until the list goes idle. While it is true,
    // picture rows get placeholder drawables instead of loading images.
    public boolean isOnScroll;
    private boolean isOnRefresh = false;
    // Corner radius for location pictures, set by setRoundCorner. Left-side location pictures use
    // half of it, so a value of 12 gives 6.
    public int mPixelRoundCorner;

    // Row type codes returned by getItemViewType. ListView requires every code to lie between 0
    // and getViewTypeCount() - 1, so a new code must stay below TOTAL_TYPE, or TOTAL_TYPE must
    // grow with it. The two UNKNOWN codes share the text layouts.
    public interface IItemViewType {
        // 0.未知状态的左侧文本
        final static int TYPE_LEFT_UNKNOWN = 0;

        // 1.未知状态的右侧文本
        final static int TYPE_RIGHT_UNKNOWN = 1;

        // 2.挂断电话时自己说得的一段话，语音输入
        final static int TYPE_RIGHT_RECORDING = 2;

        // 3.提示信息（时间，你请以通话等）
        final static int TYPE_TIP = 3;

        // 4.左侧文本
        final static int TYPE_LEFT_TEXT = 4;

        // 5.右侧文本
        final static int TYPE_RIGHT_TEXT = 5;

        // 6.左侧图片
        final static int TYPE_LEFT_PHOTO = 6;

        // 7.右侧图片
        final static int TYPE_RIGHT_PHOTO = 7;

        // 8.左侧文件消息
        final static int TYPE_LEFT_FILE = 8;

        // 9.右侧文件消息
        final static int TYPE_RIGHT_FILE = 9;

        // 10.左侧名片消息
        final static int TYPE_LEFT_NAMECARD = 10;

        // 11.右侧名片消息
        final static int TYPE_RIGHT_NAMECARD = 11;

        // 12.左侧考试报告消息
        final static int TYPE_LEFT_SCHOOL_REPORT = 12;

        // 13.右侧考试报告消息
        final static int TYPE_RIGHT_SCHOOL_REPORT = 13;

        // 14.左侧语音
        final static int TYPE_LEFT_AUDIO = 14;

        // 15.右侧语音
        final static int TYPE_RIGHT_AUDIO = 15;

        // 16.左侧视频
        final static int TYPE_LEFT_VIDEO = 16;

        // 17.右侧视频
        final static int TYPE_RIGHT_VIDEO = 17;

        // 18.左边地点图片
        final static int TYPE_LEFT_PHOTO_LOCATION = 18;

        // 19.右边地点图片
        final static int TYPE_RIGHT_PHOTO_LOCATION = 19;

        /**
         * Returned by getViewTypeCount. With codes 0 to 19 in use, the count must be 20.
         */
        final static int TOTAL_TYPE = 20;
    }

    // Views shared by every row kind, stored as the row view's tag. Subclasses add the views for
    // each kind. Fields that a layout does not provide stay null, and setView null-checks them
    // before use.
    public class ViewHolder {
        public RelativeLayout in_history_msg_tip;
        public TextView msgTime;
        public TextView nickname;
        public AsyncImageView usericon;
        public ImageView iv_upload;
        public ProgressBar pb_upload;
        public TextView tv_upload;
        public ImageView send_fail;
        public TextView tv_send_fail_tip;
        /**
         * Server id of a committed message (commit state 1) or of a tip row, and 0 otherwise. A
         * value of 0 turns off getView's reuse shortcut for the row.
         */
        public long chat_id;
        /**
         * Copy of mIsShowName taken when the holder was built.
         */
        public boolean isShowCard;
    }

    // Holder for tip rows. setView fills only its time and text and skips the avatar, menu and
    // failure code.
    private final class ViewHolderCenter extends ViewHolder {
        TextView msg;
    }

    private final class ViewHolderText extends ViewHolder {
        public TextView msg;
    }

    // Shared by plain and location picture rows. Each layout provides only one of the two
    // container fields. photoImage2 is found only in right-side layouts, where it is shown instead
    // of photoImage while the picture is still being sent.
    private final class ViewHolderPhoto extends ViewHolder {
        FrameLayout fl_photo_image_container;
        RelativeLayout rl_photo_image_container;
        AsyncImageView photoImage;
        AsyncImageView photoImage2;
        TextView tv_poi_address;
    }

    // Holder for the right-side recording row, whose icon runs a looping fade animation.
    private final class ViewHolderRecording extends ViewHolder {
        ImageView iv_msg_voice;
    }

    private final class ViewHolderFile extends ViewHolder {
        public LinearLayout ll_msg_show_file;
        public TextView tv_file_name;
    }

    // Holder for voice rows. Right layouts also get upload progress views, found in initView.
    private final class ViewHolderAudio extends ViewHolder {
        public RelativeLayout rl_msg_show_voice;
        public TextView voice_time;
        public ImageView iv_no_play_voice;
        public ImageView iv_msg_voice;
        public ProgressBar pb_voice_download;
    }

    // Holder for exam report rows. The score container is refilled by ExamReportMgr on every bind.
    private final class ViewHolderSchoolReport extends ViewHolder {
        AsyncImageView aiv_qun_icon;
        TextView tv_exam_qun_name;
        TextView tv_exam_title;
        TextView tv_exam_time;
        ViewGroup msg_show_exam_report_container;
        LinearLayout ll_score_container;
    }

    // 名片
    private final class ViewHolderNameCard extends ViewHolder {
        TextView tv_name_card_title;
        AsyncImageView aiv_person_icon;
        AsyncImageView aiv_qun_icon;
        TextView tv_name_card_nickname;
        RelativeLayout rl_name_card_container;
        /**
         * Small badge over the card picture. Video cards centre it and activity and album cards
         * put it at the top left, so every branch that shows it also sets its gravity.
         */
        ImageView iv_top_weibo_type_tag;
    }

    // Last scroll direction from onScroll: 1 when the first visible position grew, 2 when it
    // shrank, and -1 before any touch scroll. reduceChatDatas uses it to choose which end of the
    // cache to drop.
    private int direction = -1;
    // First visible position seen by the previous onScroll during a touch scroll, compared with
    // the next one to find the direction.
    private int lastVisibleItemPosition;// 标记上次滑动位置
    // Set by setIsInCallMode and cleared by playNext when the chain of unread voices ends. It must
    // be true before playNext moves the next voice to the earpiece.
    private boolean isInCall;
    // Position of the row that shows the history-unread divider. The default of -1 matches no
    // position, so no divider shows.
    private int firstNotReadLocation = -1;
    // 消息菜单
    public PopupWindow mMenuPopupWindow = null;
    // 消息菜单
    public PopupWindow mMenuRightPopupWindow = null;
    // Left menu items found in initPopupWindows. adjustMenus reaches them through local aliases,
    // so the field-to-action pairing there has to match the listeners set here.
    private TextView tv_menu1;
    private TextView tv_menu2;
    private TextView tv_menu3;
    private TextView tv_menu4;
    private TextView tv_menu5;
    // Right menu items, including resend (menu 3) and the addMsgToWeiBo item (menu 5). Items 5 and
    // 6 are hidden outside group chats.
    private TextView tv_right_menu1;
    private TextView tv_right_menu2;
    private TextView tv_right_menu3;
    private TextView tv_right_menu4;
    private TextView tv_right_menu5;
    private TextView tv_right_menu6;
    private TextView tv_right_menu7;
    // Dividers between left menu items. adjustMenus shows each one only when an item above it is
    // visible.
    private ImageView iv_left_deliver1;
    private ImageView iv_left_deliver2;
    private ImageView iv_left_deliver3;
    private ImageView iv_left_deliver4;
    // Dividers between right menu items. Dividers 4 and 5 are hidden together with items 5 and 6
    // outside group chats.
    private ImageView iv_right_deliver1;
    private ImageView iv_right_deliver2;
    private ImageView iv_right_deliver3;
    private ImageView iv_right_deliver4;
    private ImageView iv_right_deliver5;
    private ImageView iv_right_deliver6;

    // Position of the voice row last started by a tap. Each VoiceProgressTask compares it with its
    // own position to redraw the playing animation.
    private int currentPosition = -1;// 正播放语音的位置
    // Unread message count set by the host. Together with getCount it locates the first unread row
    // when scrolling stops.
    private int unReadCount;// 未读信息
    // When true in a group chat (targetType 2), adjustMenus offers delete on other members'
    // messages.
    private boolean mIsQunMaster;// 是否是群老师
    // Fling does not set this flag, so onScroll updates the direction only while a finger drags
    // the list.
    private boolean scrollFlag = false;// 标记是否滑动，只有滑动时，响应firstVisibleItem的变化

    // Registers the adapter as the list's scroll listener and hands the host's handler to
    // VoicePlayManager, so the ListView and handler must exist when it is built. Rows appear only
    // after set(DbChat, boolean).
    public MessageOptimizedAdapter(MsgAdapterPortParamBean params) {
        msgAdapterPortParamBean = params;
        mContext = params.context;
        inflater = LayoutInflater.from(mContext);
        mGid = params.myGid;
        msg_blue_tip = mContext.getResources().getColor(
                R.color.blue_yellow_selector);
        mDb = null;
        mIsShowName = false;
        mSelectChat = null;
        mIsPlaying = false;
        mIsQunMaster = false;
        VoicePlayManager.setHandler(params.handler);

        msgAdapterPortParamBean.msgList.setOnScrollListener(this);

        // Builds the shared click listener instances before any row is bound. The bind code
        // attaches these same objects to many views and passes per-view data through view tags.
        setListener();
    }

    @Override
    public int getCount() {
        // Row count comes straight from the DbChat, so it changes as soon as the database content
        // changes.
        return mDb == null ? 0 : mDb.getCount();
    }

    @Override
    public Object getItem(int position) {
        // The DbChat serves items by position. A null result makes getItemViewType return -1 and
        // getView return the convertView unchanged.
        return mDb == null ? null : mDb.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id moves with its row whenever rows are inserted
        // or removed above it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is returned only for a missing item.
        int _itemViewType = -1;
        mChatData = null;
        mChatData = (ChatData) getItem(position);
        if (mChatData == null) {
            return _itemViewType;
        }
        // 对比发送者uid与本地uid判断显示左右，相同则右显示
        int type = mChatData.getType();
        long uid = mChatData.getSendGID();
        // A sender id of 0 or below marks a tip row, whatever the message type.
        if (uid <= 0) {
            _itemViewType = IItemViewType.TYPE_TIP;
        } else {
            // Messages from others. Example: type 12 with contentType "location" maps to
            // TYPE_LEFT_PHOTO_LOCATION, while type 6 has no case here and falls to TYPE_LEFT_TEXT.
            if (uid != mGid) {// 左边item
                switch (type) {
                    case 0:
                    case 1:
                        // 文本
                        _itemViewType = IItemViewType.TYPE_LEFT_TEXT;
                        break;
                    case 2:
                    case 12:
                        // 图片
                        if ("location".equals(mChatData.contentType)) {
                            _itemViewType = IItemViewType.TYPE_LEFT_PHOTO_LOCATION;
                        } else {
                            _itemViewType = IItemViewType.TYPE_LEFT_PHOTO;
                        }
                        break;
                    case 3:
                        // 音频
                        _itemViewType = IItemViewType.TYPE_LEFT_AUDIO;
                        break;
                    case 4:
                        // 视频
                        _itemViewType = IItemViewType.TYPE_LEFT_VIDEO;
                        break;
                    case 5:
                        // 文件
                        _itemViewType = IItemViewType.TYPE_LEFT_FILE;
                        break;
                    case 7:
                    case 8:
                    case 9:
                        // 名片
                        _itemViewType = IItemViewType.TYPE_LEFT_NAMECARD;
                        break;

                    case 10:
                        _itemViewType = IItemViewType.TYPE_LEFT_SCHOOL_REPORT;
                        break;
                    default:
                        _itemViewType = IItemViewType.TYPE_LEFT_TEXT;
                        break;
                }
            } else {
                // Own messages. Here type 6 has its own recording layout, and unlisted types such
                // as 11 fall back to right text.
                switch (type) {
                    case 0:
                    case 1:
                        // 文本
                        _itemViewType = IItemViewType.TYPE_RIGHT_TEXT;
                        break;
                    case 2:
                    case 12:
                        // 图片
                        if ("location".equals(mChatData.contentType)) {
                            _itemViewType = IItemViewType.TYPE_RIGHT_PHOTO_LOCATION;
                        } else {
                            _itemViewType = IItemViewType.TYPE_RIGHT_PHOTO;
                        }
                        break;
                    case 3:
                        _itemViewType = IItemViewType.TYPE_RIGHT_AUDIO;
                        break;
                    case 4:
                        _itemViewType = IItemViewType.TYPE_RIGHT_VIDEO;
                        break;
                    case 5:
                        _itemViewType = IItemViewType.TYPE_RIGHT_FILE;
                        break;
                    case 6:
                        // 挂断电话时自己说得的一段话，语音输入
                        _itemViewType = IItemViewType.TYPE_RIGHT_RECORDING;
                        break;
                    case 7:
                    case 8:
                    case 9:
                        _itemViewType = IItemViewType.TYPE_RIGHT_NAMECARD;
                        break;
                    case 10:
                        _itemViewType = IItemViewType.TYPE_RIGHT_SCHOOL_REPORT;
                        break;
                    default:
                        _itemViewType = IItemViewType.TYPE_RIGHT_TEXT;
                        break;
                }
            }
        }
        return _itemViewType;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool for each of these types, so a convertView passed
        // to getView always carries a holder of the matching class.
        return IItemViewType.TOTAL_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // The recycled row offered by ListView, or null when a new one must be built.
            View v = convertView;
            // Must run before mChatData is read below, because getItemViewType stores the item
            // there.
            int ItemviewType = getItemViewType(position);
            final ChatData data = mChatData;

            // A missing item logs the class name and hands back the convertView as it was,
            // possibly null.
            if (data == null) {
                lava.Loge("Qun", getClass().getName()
                        + " data is null");
                return v;
            }

            // 构建ViewParamBean
            final MsgAdapterParamBean paramBean = new
                    MsgAdapterParamBean();
            // Reuse shortcut: a recycled row that already shows this committed message is returned
            // untouched. Picture and voice rows (types 2, 3 and 12) are always rebound, and so are
            // rows built under a different nickname setting.
            if (v != null) {
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                paramBean.itemView = v;

                // Example: tag chat_id 500, message srvID 500, type 1 and the same mIsShowName
                // return the row as it is. A message still being sent has chat_id 0 and is always
                // rebound.
                if (viewHolder.chat_id > 0
                        && viewHolder.chat_id == data.getSrvID()) {
                    if ((data.getType() != 3)
                            && (data.getType() != 2)
                            && (data.getType() != 12)
                            && mIsShowName == viewHolder.isShowCard) {
                        return v;
                    }
                }
            }
            // Must run before updateItemView: initView for right pictures reads
            // paramBean.currentData, setView reads it for every row, and file rows need the
            // msgList that SetParamBeanData copies in.
            paramBean.position = position;
            SetParamBeanData(paramBean, data, ItemviewType);

            // Each code passes through to updateItemView. The two UNKNOWN codes are rewritten to
            // the text codes first.
            switch (ItemviewType) {
                case IItemViewType.TYPE_LEFT_TEXT:
                    /** 左边文本 */
                case IItemViewType.TYPE_LEFT_UNKNOWN:
                    v = updateItemView(data, v, IItemViewType.TYPE_LEFT_TEXT,
                            paramBean);
                    break;
                case IItemViewType.TYPE_RIGHT_TEXT:
                    /** 右边文本 */
                case IItemViewType.TYPE_RIGHT_UNKNOWN:
                    v = updateItemView(data, v, IItemViewType.TYPE_RIGHT_TEXT,
                            paramBean);
                    break;
                case IItemViewType.TYPE_LEFT_PHOTO:
                    v = updateItemView(data, v, IItemViewType.TYPE_LEFT_PHOTO,
                            paramBean);
                    break;
                case IItemViewType.TYPE_RIGHT_PHOTO:
                    v = updateItemView(data, v, IItemViewType.TYPE_RIGHT_PHOTO,
                            paramBean);
                    break;
                case IItemViewType.TYPE_LEFT_PHOTO_LOCATION:
                    v = updateItemView(data, v, IItemViewType.TYPE_LEFT_PHOTO_LOCATION,
                            paramBean);
                    break;
                case IItemViewType.TYPE_RIGHT_PHOTO_LOCATION:
                    v = updateItemView(data, v, IItemViewType.TYPE_RIGHT_PHOTO_LOCATION,
                            paramBean);
                    break;
                case IItemViewType.TYPE_LEFT_FILE:
                    v = updateItemView(data, v, IItemViewType.TYPE_LEFT_FILE,
                            paramBean);
                    break;
                case IItemViewType.TYPE_RIGHT_FILE:
                    v = updateItemView(data, v, IItemViewType.TYPE_RIGHT_FILE,
                            paramBean);
                    break;
                case IItemViewType.TYPE_LEFT_NAMECARD:
                    v = updateItemView(data, v, IItemViewType.TYPE_LEFT_NAMECARD,
                            paramBean);
                    break;
                case IItemViewType.TYPE_RIGHT_NAMECARD:
                    v = updateItemView(data, v, IItemViewType.TYPE_RIGHT_NAMECARD,
                            paramBean);
                    break;
                case IItemViewType.TYPE_RIGHT_RECORDING:
                    v = updateItemView(data, v, IItemViewType.TYPE_RIGHT_RECORDING,
                            paramBean);
                    break;
                case IItemViewType.TYPE_TIP:
                    v = updateItemView(data, v, IItemViewType.TYPE_TIP, paramBean);
                    break;
                case IItemViewType.TYPE_LEFT_AUDIO:
                    // Audio rows also record the incoming row so that setView can compare itemView
                    // with convertView before clearing a stale playing animation.
                    paramBean.convertView = v;
                    v = updateItemView(data, v, IItemViewType.TYPE_LEFT_AUDIO, paramBean);
                    break;
                case IItemViewType.TYPE_RIGHT_AUDIO:
                    paramBean.convertView = v;
                    v = updateItemView(data, v, IItemViewType.TYPE_RIGHT_AUDIO, paramBean);
                    break;
                case IItemViewType.TYPE_RIGHT_SCHOOL_REPORT:
                    v = updateItemView(data, v, IItemViewType.TYPE_RIGHT_SCHOOL_REPORT, paramBean);
                    break;
                case IItemViewType.TYPE_LEFT_SCHOOL_REPORT:
                    v = updateItemView(data, v, IItemViewType.TYPE_LEFT_SCHOOL_REPORT, paramBean);
                    break;
                // Any other code yields a null view.
                default:
                    v = null;
                    break;
            }
            return v;

        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (ClassCastException e) {
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 按类型创建或复用item视图并填充数据
     */
    private View updateItemView(ChatData data, View v, int ItemviewType,
                                MsgAdapterParamBean paramBean) throws NumberFormatException,
            SecurityException, IllegalArgumentException,
            NoSuchFieldException, IllegalAccessException, NullPointerException, JSONException {

        // Holder of the class that matches the row type, either built here or read from the
        // recycled row's tag.
        ViewHolder viewHolder = null;
        // A fresh row: inflate the layout for the type without a parent, build the matching
        // holder, then let initTypeItemView find the views and store the holder as the tag. A
        // recycled row already carries that tag.
        if (v == null) {
            switch (ItemviewType) {
                case IItemViewType.TYPE_LEFT_TEXT:
                case IItemViewType.TYPE_LEFT_UNKNOWN:
                    v = inflater.inflate(
                            R.layout.msg_send_list_left_item, null);
                    viewHolder = new ViewHolderText();
                    break;
                case IItemViewType.TYPE_RIGHT_TEXT:
                case IItemViewType.TYPE_RIGHT_UNKNOWN:
                    v = inflater.inflate(
                            R.layout.msg_send_list_right_item, null);
                    viewHolder = new ViewHolderText();
                    break;
                case IItemViewType.TYPE_LEFT_PHOTO:
                    v = inflater.inflate(
                            R.layout.msg_send_list_left_item_p, null);
                    viewHolder = new ViewHolderPhoto();
                    break;
                case IItemViewType.TYPE_RIGHT_PHOTO:
                    v = inflater.inflate(
                            R.layout.msg_send_list_right_item_p, null);
                    viewHolder = new ViewHolderPhoto();
                    break;
                case IItemViewType.TYPE_LEFT_PHOTO_LOCATION:
                    v = inflater.inflate(
                            R.layout.msg_send_list_left_item_n_location, null);
                    viewHolder = new ViewHolderPhoto();
                    break;
                case IItemViewType.TYPE_RIGHT_PHOTO_LOCATION:
                    v = inflater.inflate(
                            R.layout.msg_send_list_right_item_n_location, null);
                    viewHolder = new ViewHolderPhoto();
                    break;
                case IItemViewType.TYPE_LEFT_FILE:
                    v = inflater.inflate(
                            R.layout.msg_send_list_left_item_f, null);
                    viewHolder = new ViewHolderFile();
                    break;
                case IItemViewType.TYPE_RIGHT_FILE:
                    v = inflater.inflate(
                            R.layout.msg_send_list_right_item_f, null);
                    viewHolder = new ViewHolderFile();
                    break;
                case IItemViewType.TYPE_LEFT_NAMECARD:
                    v = inflater.inflate(
                            R.layout.msg_send_list_left_item_n, null);
                    viewHolder = new ViewHolderNameCard();
                    break;
                case IItemViewType.TYPE_RIGHT_NAMECARD:
                    v = inflater.inflate(
                            R.layout.msg_send_list_right_item_n, null);
                    viewHolder = new ViewHolderNameCard();
                    break;
                case IItemViewType.TYPE_RIGHT_RECORDING:
                    v = inflater.inflate(
                            R.layout.msg_send_list_right_item_recording, null);
                    viewHolder = new ViewHolderRecording();
                    break;
                case IItemViewType.TYPE_TIP:
                    v = inflater.inflate(
                            R.layout.msg_send_list_center_item, null);
                    viewHolder = new ViewHolderCenter();
                    break;
                case IItemViewType.TYPE_LEFT_AUDIO:
                    v = inflater.inflate(
                            R.layout.msg_send_list_left_item_v, null);
                    viewHolder = new ViewHolderAudio();
                    break;
                case IItemViewType.TYPE_RIGHT_AUDIO:
                    v = inflater.inflate(
                            R.layout.msg_send_list_right_item_v, null);
                    viewHolder = new ViewHolderAudio();
                    break;
                case IItemViewType.TYPE_LEFT_SCHOOL_REPORT:
                    v = inflater.inflate(
                            R.layout.msg_send_list_left_item_report, null);
                    viewHolder = new ViewHolderSchoolReport();
                    break;
                case IItemViewType.TYPE_RIGHT_SCHOOL_REPORT:
                    v = inflater.inflate(
                            R.layout.msg_send_list_right_item_report, null);
                    viewHolder = new ViewHolderSchoolReport();
                    break;
                default:
                    break;
            }
            // Finds and caches the views once per new row, so later binds avoid findViewById.
            findSubPageItem.initTypeItemView(v, viewHolder,
                    ItemviewType, paramBean);
        } else {
            // A recycled row of this type was built by the branch above, so the tag cast matches.
            viewHolder = (ViewHolder) v.getTag();
        }
        // Runs for both new and recycled rows, so every view setView touches must be set in each
        // branch rather than left to the layout's defaults.
        findSubPageItem.setView(mContext, viewHolder, ItemviewType,
                paramBean);
        return v;
    }

    // Groups view lookup (initView and its helpers) with per-type binding (setView). It also holds
    // the full-screen emotion dialog, created on the first double tap and shared by all picture
    // rows.
    private final class FindSubPageItem {
        /**
         * Created on the first emotion double tap and reused by later ones.
         */
        private MsgThemeEmoFullDialogMgr dialogMgrThemeEmoFullDialogMgr;

        public final void initTypeItemView(View v, ViewHolder viewHolder,
                                           int view_type, MsgAdapterParamBean paramBean) {
            initView(v, viewHolder, view_type, paramBean);

        }

        /**
         * 按类型填充item内容
         */
        public final void setView(Context mContext, final ViewHolder viewHolder,
                                  int viewType, final MsgAdapterParamBean paramBean)
                throws NumberFormatException, SecurityException,
                IllegalArgumentException, NoSuchFieldException,
                IllegalAccessException, NullPointerException, JSONException {

            // The message comes from the bean, set by SetParamBeanData before this call.
            final ChatData data = paramBean.currentData;
            long uid = data.sendGID;

            // Tip rows show the formatted send time unless formatTime returns a single space, then
            // their text, and record the server id for getView's reuse shortcut.
            if (viewHolder instanceof ViewHolderCenter) {
                String ctime = TimeUtil.formatTime(data.getSendtime());
                if (!" ".equals(ctime)) {
                    viewHolder.msgTime.setText(ctime);
                    viewHolder.msgTime.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.msgTime.setVisibility(View.GONE);
                }
                ((ViewHolderCenter) viewHolder).msg.setText(data.getContent());
                viewHolder.chat_id = data.getSrvID();
            } else {
                // The nickname shows only for other senders while names are on, and is hidden
                // otherwise so a recycled row loses its old name.
                if (mIsShowName && data.sendGID != mGid) {
                    viewHolder.nickname.setVisibility(View.VISIBLE);
                    viewHolder.nickname.setText(data
                            .getSenderDisplayNameForMsg());
                } else {
                    viewHolder.nickname.setVisibility(View.GONE);
                }
                int position = paramBean.position;
                String prefix = "";
                // Only rows with a time view compute the gap to the previous message. The previous
                // item comes from the position cache, and a miss loads it from mDb and caches it.
                if (viewHolder.msgTime != null) {
                    long lastSendTime = 0;
                    if (position > 0) {
                        ChatData chatData = chatDataSparseArray.get(position - 1);
                        if (chatData == null) {
                            chatData = (ChatData) MessageOptimizedAdapter.this
                                    .getItem(position - 1);
                            chatDataSparseArray.put(position - 1,
                                    chatData);
                        }

                        if (chatData != null) {
                            lastSendTime = chatData.getSendtime();
                        } else {
                            chatData = (ChatData) MessageOptimizedAdapter.this
                                    .getItem(position - 1);
                            if (chatData != null) {
                                lastSendTime = chatData.getSendtime();
                            }
                        }
                    }

                    // 与上一项间隔达到3分钟才显示时间
                    if (data.getSendtime() >= (lastSendTime + 180)
                            && data.getCommitState() != 0) {
                        viewHolder.msgTime.setText(TimeUtil
                                .formatTimeForMsg(data.getSendtime()));
                        viewHolder.msgTime.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the time's space in the layout, so row heights stay the
                        // same whether or not the time shows.
                        viewHolder.msgTime.setVisibility(View.INVISIBLE);
                    }

                    // The history-unread divider shows only on the row whose position matches
                    // setFirstNotReadLocation.
                    if (viewHolder.in_history_msg_tip != null) {
                        if (firstNotReadLocation == position) {
                            viewHolder.in_history_msg_tip
                                    .setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.in_history_msg_tip
                                    .setVisibility(View.GONE);
                        }
                    }

                }
                // Reset first so that only a committed message (state 1) gets a server id and
                // qualifies for getView's reuse shortcut.
                viewHolder.chat_id = 0;
                switch (data.getCommitState()) {
                    case 0:
                        // A row still being sent makes clearDelayNotify report true, so the host
                        // can tell that work is pending.
                        mDelayNotify = true;
                        break;
                    case 1:
                        viewHolder.chat_id = data.getSrvID();
                        break;
                    case 2:
                        if (data.getType() == 1) {
                            // Set only for failed text messages. The text branches below then
                            // overwrite it with the bare content.
                            prefix = "发送失败： ";
                        }
                        break;
                    default:
                        break;
                }

                // Own messages: the upload widgets show only while the message is being sent
                // (state 0).
                if (uid == mGid) {
                    int update = (data.getCommitState() == 0) ? View.VISIBLE
                            : View.GONE;
                    if (viewHolder.pb_upload != null) {// 进度
                        viewHolder.pb_upload.setVisibility(update);
                    }
                    if (viewHolder.tv_upload != null) {
                        if (update == View.VISIBLE) {
                            // Progress from ChatManager is capped at 99. A value of 0 or less
                            // keeps the old label when the row still shows the same local message
                            // and resets it to 0% otherwise. Example: 120 shows "99%" and 35 shows
                            // "35%".
                            int progress = ChatManager.getProgress(
                                    msgAdapterPortParamBean.targetType,
                                    msgAdapterPortParamBean.targetId,
                                    data.getLocalID());
                            // The label's tag holds the local id it was last written for, so a
                            // recycled row can tell a new message from a rebind of the same one.
                            Object localIDOld = viewHolder.tv_upload.getTag();
                            long oldLocalID = 0;
                            if (localIDOld != null) {
                                oldLocalID = (Long) localIDOld;
                            }

                            if (progress > 99) {
                                progress = 99;
                            }
                            if (progress <= 0) {
                                if (oldLocalID != data.getLocalID()) {
                                    viewHolder.tv_upload.setText("0%");
                                } else {
                                    String oldProgressText = (String) viewHolder.tv_upload
                                            .getText();
                                    if (!T.valid(oldProgressText)) {
                                        viewHolder.tv_upload.setText("0%");
                                    }
                                }
                            } else {
                                viewHolder.tv_upload.setText(progress + "%");
                            }
                            if (oldLocalID != data.getLocalID()) {
                                viewHolder.tv_upload.setTag(data.getLocalID());
                            }
                        }
                        // Voice messages shorter than 60 000 ms (60 s) hide the percentage, even
                        // while they are being sent.
                        if (data.getType() == 3
                                && data.getDuration() < 60 * 1000) {
                            viewHolder.tv_upload.setVisibility(View.GONE);
                        } else {
                            viewHolder.tv_upload.setVisibility(update);
                        }
                    }
                    if (viewHolder.iv_upload != null) {
                        // Keeps the sending overlay a square half the screen width wide. A 1080 px
                        // wide screen gives 540 x 540, and the layout parameters are reapplied
                        // only when the current width differs.
                        int widthThis = viewHolder.iv_upload.getWidth();
                        int ll_height = msgAdapterPortParamBean.dm.widthPixels / 2;
                        if (widthThis != ll_height) {
                            ViewGroup.LayoutParams ivParams = viewHolder.iv_upload
                                    .getLayoutParams();
                            ivParams.width = ll_height;
                            ivParams.height = ll_height;
                            viewHolder.iv_upload.setLayoutParams(ivParams);
                        }
                        viewHolder.iv_upload.setVisibility(update);
                    }
                }

                // Type-specific binding. Each case casts the holder to its class, which initView
                // guarantees for that type.
                switch (viewType) {
                    case IItemViewType.TYPE_LEFT_TEXT:
                    case IItemViewType.TYPE_LEFT_UNKNOWN: {
                        ViewHolderText viewHolderLeftText = (ViewHolderText) viewHolder;

                        // Either branch leaves prefix holding the message content, because a
                        // failure prefix is replaced rather than prepended.
                        if (prefix.equals("发送失败： ")) {
                            prefix = data.getContent();
                        } else {
                            prefix += data.getContent();
                        }

                        StringBuffer sb = new StringBuffer(prefix);
                        // Content ending in ']' gets one space appended before HTML parsing.
                        if (prefix.endsWith("]")) {
                            sb.append(" ");
                        }
                        // Newlines become <Br/> tags so Html.fromHtml keeps the line breaks.
                        // Adding 4 plus the loop's own increment moves past the five inserted
                        // characters. Example: "a\nb" becomes "a<Br/>b".
                        for (int i = 0; i < sb.length(); i++) {
                            if (sb.charAt(i) == '\n') {

                                sb.replace(i, i + 1, "<Br/>");

                                i += 4;
                            }
                        }
                        prefix = sb.toString();
                        Spanned spanned = Html.fromHtml(prefix, null, null);

                        // In GifTextView rows, type 0 shows the raw string in the tip color with
                        // links off, and other types render the parsed HTML with emoticons. The
                        // click tag is content plus position, with ",unknown" added for type 0,
                        // and the shared TextShowLsn reads it.
                        if (viewHolderLeftText.msg instanceof GifTextView) {
                            if (data.type == 0) {
                                viewHolderLeftText.msg.setLinksClickable(false);
                                viewHolderLeftText.msg
                                        .setTextColor(msg_blue_tip);
                                viewHolderLeftText.msg
                                        .setText(prefix);
                                setTextListener(
                                        viewHolderLeftText.msg,
                                        prefix + "," + position + ","
                                                + "unknown");
                            } else {
                                viewHolderLeftText.msg.setLinksClickable(true);
                                viewHolderLeftText.msg.setTextColor(0xff333333);// 333333
                                ((GifTextView) viewHolderLeftText.msg)
                                        .setGifTextForMsg(spanned);
                                setTextListener(viewHolderLeftText.msg, prefix
                                        + "," + position);
                            }
                        } else {
                            final SpannableString ss = TextUtil
                                    .formatContent(spanned, mContext, true, true, false);
                            viewHolderLeftText.msg
                                    .setMovementMethod(LinkMovementMethod
                                            .getInstance());
                            viewHolderLeftText.msg.setText(ss);
                        }

                        // The long press is attached to the text itself, so the menu opens from
                        // the bubble.
                        setLongMenu(viewHolderLeftText.msg, data, position);

                        // Failure UI: the retry icon and its dialog appear on state 2, and the
                        // error text appears only when errcode is non-zero. Any other state hides
                        // both. The same block repeats for every row kind that has these views.
                        if (viewHolderLeftText.send_fail != null) {

                            ViewGroup sendFailtipParent = ((ViewGroup) viewHolderLeftText.tv_send_fail_tip
                                    .getParent());
                            if (data.getCommitState() == 2) {
                                viewHolderLeftText.send_fail
                                        .setVisibility(View.VISIBLE);
                                setOnClickDialogMenu(viewHolderLeftText.send_fail,
                                        data);
                                if (data.getErrcode() != 0) {
                                    String errmsg = "";
                                    errmsg = data.getErrmsg();
                                    sendFailtipParent
                                            .setVisibility(View.VISIBLE);
                                    viewHolderLeftText.tv_send_fail_tip
                                            .setText(errmsg);
                                }
                            } else {
                                sendFailtipParent.setVisibility(View.GONE);
                                viewHolderLeftText.send_fail
                                        .setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    break;
                    // Same steps as the left text branch. Only right layouts carry the
                    // send-failure views, so the failure block acts here and is skipped for left
                    // text.
                    case IItemViewType.TYPE_RIGHT_TEXT:
                    case IItemViewType.TYPE_RIGHT_UNKNOWN: {
                        ViewHolderText viewHolderRightText = (ViewHolderText) viewHolder;

                        if (prefix.equals("发送失败： ")) {
                            prefix = data.getContent();
                        } else {
                            prefix += data.getContent();
                        }

                        StringBuffer sb = new StringBuffer(prefix);
                        if (prefix.endsWith("]")) {
                            sb.append(" ");
                        }
                        for (int i = 0; i < sb.length(); i++) {
                            if (sb.charAt(i) == '\n') {
                                sb.replace(i, i + 1, "<Br/>");
                                i = i + 4;
                            }
                        }
                        prefix = sb.toString();

                        Spanned spanned = Html.fromHtml(prefix, null, null);
                        if (viewHolderRightText.msg instanceof GifTextView) {
                            if (data.type == 0) {
                                viewHolderRightText.msg.setLinksClickable(false);
                                viewHolderRightText.msg.setTextColor(msg_blue_tip);
                                viewHolderRightText.msg.setText(prefix);
                                setTextListener(viewHolderRightText.msg, prefix + "," + position +
                                        "," + "unknown");
                            } else {
                                viewHolderRightText.msg.setLinksClickable(true);
                                viewHolderRightText.msg.setTextColor(0xff333333);

                                ((GifTextView) viewHolderRightText.msg).setGifTextForMsg(spanned);
                                setTextListener(viewHolderRightText.msg, prefix + "," + position);
                            }
                        } else {
                            final SpannableString ss = TextUtil.formatContent(spanned, mContext,
                                    true, true, false);

                            viewHolderRightText.msg.setMovementMethod(LinkMovementMethod
                                    .getInstance());
                            viewHolderRightText.msg.setText(ss);
                        }

                        setLongMenu(viewHolderRightText.msg, data, position);

                        if (viewHolderRightText.send_fail != null) {
                            ViewGroup sendFailtipParent = ((ViewGroup) viewHolderRightText.tv_send_fail_tip
                                    .getParent());
                            if (data.getCommitState() == 2) {
                                viewHolderRightText.send_fail.setVisibility(View.VISIBLE);
                                setOnClickDialogMenu(viewHolderRightText.send_fail, data);
                                if (data.getErrcode() != 0) {
                                    String errmsg = "";
                                    errmsg = data.getErrmsg();
                                    sendFailtipParent.setVisibility(View.VISIBLE);
                                    viewHolderRightText.tv_send_fail_tip.setText(errmsg);
                                }
                            } else {
                                sendFailtipParent.setVisibility(View.GONE);
                                viewHolderRightText.send_fail.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    break;
                    case IItemViewType.TYPE_LEFT_PHOTO:
                    case IItemViewType.TYPE_RIGHT_PHOTO: {

                        // Picture path fallback: the cached large file, else the cached middle
                        // file, else the middle URL, and the middle cache path again when T.valid
                        // returns false for that URL.
                        ViewHolderPhoto viewHolderPhoto = (ViewHolderPhoto) viewHolder;
                        // 图片
                        ViewGroup.LayoutParams rl_paramsP = null;
                        String picUrlPhoto = CacheImages.getLargePath(data.getIdLargePic());
                        File f;
                        if (!ImageUtils.fileExist(picUrlPhoto)) {
                            picUrlPhoto = CacheImages.getLargePath(data.getIdMiddlePic());
                            if (!ImageUtils.fileExist(picUrlPhoto)) {
                                picUrlPhoto = data.getMiddlePicUrl();
                            }
                            if (!T.valid(picUrlPhoto)) {
                                picUrlPhoto = CacheImages.getLargePath(data.getIdMiddlePic());
                            }
                        }

                        final String contentTypePhoto = data.getContentType();
                        // Own picture: the bubble background depends on the content type (none for
                        // emotions), and while the picture is being sent photoImage2 is shown
                        // instead of photoImage.
                        if (uid == mGid) {
                            // 右侧图片背景
                            if (T.valid(contentTypePhoto) &&
                                    "emotion".equals(contentTypePhoto)) {
                                viewHolderPhoto.rl_photo_image_container.setBackgroundDrawable(null);
                            } else if ("location".equals(contentTypePhoto)) {
                                viewHolderPhoto.rl_photo_image_container.setBackgroundResource(R.drawable
                                        .btn_chat_poi_right);
                            } else {
                                viewHolderPhoto.rl_photo_image_container.setBackgroundResource(R
                                        .drawable.btn_chat_right);
                            }

                            if (data.getCommitState() == 0) {
                                viewHolderPhoto.photoImage.setVisibility(View.GONE);
                            } else {
                                viewHolderPhoto.photoImage.setVisibility(View.VISIBLE);
                            }
                            if (data.getCommitState() == 0) {
                                viewHolderPhoto.photoImage2.setVisibility(View.VISIBLE);
                            } else {
                                viewHolderPhoto.photoImage2.setVisibility(View.GONE);
                            }

                            AsyncImageView picImage;
                            if (data.getCommitState() == 0) {
                                picImage = viewHolderPhoto.photoImage2;
                            } else {
                                picImage = viewHolderPhoto.photoImage;
                            }

                            // getScal rewrites the width and height from the picture's WxH string
                            // before they are applied, so the box size is set before any image
                            // loads.
                            rl_paramsP = picImage.getLayoutParams();

                            getScal(data, rl_paramsP);

                            picImage.setLayoutParams(rl_paramsP);

                            picImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // While scrolling, only a placeholder drawable is set, so no image
                            // loads until the list goes idle and rows are bound again.
                            if (isOnScroll) {
                                f = new File(picUrlPhoto);
                                if (f.length() > 0L) {
                                    picImage.setImageResource(R.drawable.chat_sending_pic);
                                } else {
                                    picImage.setImageResource(R.drawable.chat_sending_pic);
                                }

                            } else {
                                if ("location".equals(contentTypePhoto)) {
                                    picImage.setPictureWithRoundCorner(picUrlPhoto,
                                            R.drawable.chat_sending_pic, mPixelRoundCorner, -1,
                                            -1);
                                } else {
                                    // Tablets draw emotions at mWidthGifView for both sides;
                                    // otherwise -1 is passed for both.
                                    int imgWidth = -1;
                                    int imgHeight = -1;
                                    if ("emotion".equals(contentTypePhoto) && BaseActivity
                                            .isTablet()) {
                                        imgWidth = mWidthGifView;
                                        imgHeight = mWidthGifView;
                                    }
                                    picImage.setPictureWithRoundCorner(picUrlPhoto,
                                            R.drawable.chat_sending_pic, 0, imgWidth, imgHeight);
                                }

                            }
                        } else {
                            // 左边图片背景
                            if (T.valid(contentTypePhoto) &&
                                    "emotion".equals(contentTypePhoto)) {
                                viewHolderPhoto.rl_photo_image_container.setBackgroundDrawable(null);
                            } else if ("location".equals(contentTypePhoto)) {
                                viewHolderPhoto.rl_photo_image_container.setBackgroundResource(R.drawable
                                        .btn_chat_poi_left);
                            } else {
                                viewHolderPhoto.rl_photo_image_container.setBackgroundResource(R
                                        .drawable.btn_chat_left);
                            }
                            int picLoadingId = R.drawable.picture_load_bg;
                            if (picUrlPhoto.startsWith("http://")) {
                                String loadedPhoto = CacheImages.GetCache(picUrlPhoto);

                                if (!T.valid(loadedPhoto)) {
                                    picLoadingId = R.drawable.picture_download_bg;
                                }
                            }

                            rl_paramsP = viewHolderPhoto
                                    .photoImage.getLayoutParams();

                            getScal(data, rl_paramsP);

                            viewHolderPhoto.photoImage.setLayoutParams(rl_paramsP);

                            viewHolderPhoto.photoImage
                                    .setScaleType(ImageView.ScaleType.CENTER_CROP);

                            if (isOnScroll) {
                                f = new File(picUrlPhoto);
                                if (f.length() > 0L) {
                                    viewHolderPhoto.photoImage
                                            .setImageResource(R.drawable.chat_sending_pic);
                                } else {
                                    viewHolderPhoto.photoImage.setImageResource(picLoadingId);

                                }
                            } else {
                                if ("location".equals(contentTypePhoto)) {
                                    viewHolderPhoto.photoImage.setPictureWithRoundCorner(picUrlPhoto,
                                            picLoadingId, (int) (mPixelRoundCorner / 2d), -1, -1);
                                } else {
                                    int imgWidth = -1;
                                    int imgHeight = -1;
                                    if ("emotion".equals(contentTypePhoto) && BaseActivity
                                            .isTablet()) {
                                        imgWidth = mWidthGifView;
                                        imgHeight = mWidthGifView;
                                    }
                                    viewHolderPhoto.photoImage.setPictureWithRoundCorner(picUrlPhoto,
                                            picLoadingId, 0, imgWidth, imgHeight);
                                }
                            }
                        }

                        // The address label takes the picture's computed width, or the container's
                        // measured width when the box has no positive width. A container not laid
                        // out yet (width 0) leaves the label unchanged.
                        if ("location".equals(contentTypePhoto)) {
                            ViewGroup.LayoutParams poiAddressContainerLayoutParams = viewHolderPhoto.tv_poi_address
                                    .getLayoutParams();
                            if (rl_paramsP != null && rl_paramsP.width > 0) {
                                poiAddressContainerLayoutParams.width = rl_paramsP.width;
                                viewHolderPhoto.tv_poi_address
                                        .setLayoutParams(poiAddressContainerLayoutParams);
                            } else {
                                View containerView = ((View) viewHolderPhoto.photoImage
                                        .getParent());
                                int width = containerView.getWidth();
                                if (width > 0) {
                                    poiAddressContainerLayoutParams.width = width;
                                    viewHolderPhoto.tv_poi_address
                                            .setLayoutParams(poiAddressContainerLayoutParams);
                                }
                            }
                            // For location pictures the address is shown and set only when T.valid
                            // returns true for poiAddr. Non-location pictures hide the label
                            // below.
                            if (T.valid(data.poiAddr)) {
                                if (viewHolderPhoto.tv_poi_address.getVisibility() == View.GONE) {
                                    viewHolderPhoto.tv_poi_address.setVisibility(View.VISIBLE);
                                }
                                viewHolderPhoto.tv_poi_address.setText(data.poiAddr);
                            }
                        } else {
                            if (viewHolderPhoto.tv_poi_address.getVisibility() == View.VISIBLE) {
                                viewHolderPhoto.tv_poi_address.setVisibility(View.GONE);
                            }
                        }
                        ((View) viewHolderPhoto.photoImage.getParent())
                                .setOnClickListener(new View.OnClickListener() {
                                    // Tap state for the emotion double tap. It lives inside this
                                    // listener, so a rebind that installs a new listener starts
                                    // counting again.
                                    private int count = 0;
                                    private long duration = 0;
                                    private String prefix;

                                    @Override
                                    public void onClick(View v) {
                                        String contentTypePhoto = data.getContentType();
                                        if ("location".equals(contentTypePhoto)) {
                                            StartActivityUtils.jumpNavigateMainActivity(mContext,
                                                    data.poiLat, data.poiLng, data.poiAddr);
                                        } else if ("emotion".equals
                                                (contentTypePhoto)) {
                                            // 表情双击全屏显示
                                            if (count == 0) {
                                                duration = SystemClock.uptimeMillis();
                                                count++;
                                            } else {
                                                // Second tap: a gap over 500 ms restarts the window
                                                // at this tap, and a gap within 500 ms shows the
                                                // picture full screen. Example: taps at 10 000 and
                                                // 10 300 ms open it, while 10 000 and 10 700 ms only
                                                // restart the window.
                                                duration = SystemClock.uptimeMillis() - duration;
                                                if (duration > 500) {
                                                    duration = SystemClock.uptimeMillis();
                                                    count = 1;
                                                } else {
                                                    count++;
                                                    if (count == 2) {
                                                        count = 0;
                                                        duration = 0;

                                                        if (dialogMgrThemeEmoFullDialogMgr == null) {
                                                            dialogMgrThemeEmoFullDialogMgr = new MsgThemeEmoFullDialogMgr(mContext);
                                                        }

                                                        // Uses the first of the large, middle and small URLs
                                                        // that already starts with the external storage
                                                        // path. A URL that does not is looked up in the
                                                        // cache, and a null lookup moves on to the next
                                                        // size. If all three lookups are null, no dialog
                                                        // opens.
                                                        String picUrl = data.largePicUrl;

                                                        // External storage root, computed once per listener
                                                        // and reused on later double taps.
                                                        if (!T.valid(prefix)) {
                                                            prefix = Environment
                                                                            .getExternalStorageDirectory
                                                                                    ().toString();
                                                        }
                                                        if (!T.valid(picUrl) || !picUrl.startsWith
                                                                (prefix)) {
                                                            picUrl = CacheImages.GetCache(picUrl);
                                                            if (picUrl == null) {
                                                                picUrl = data.middlePicUrl;
                                                                if (!T.valid(picUrl) || !picUrl
                                                                        .startsWith(prefix)) {
                                                                    picUrl = CacheImages.GetCache
                                                                            (picUrl);
                                                                    if (picUrl == null) {
                                                                        picUrl = data.smallPicUrl;
                                                                        if (!T.valid(picUrl) ||
                                                                                !picUrl
                                                                                        .startsWith
                                                                                                (prefix)) {
                                                                            picUrl = CacheImages
                                                                                    .GetCache
                                                                                            (picUrl);
                                                                            if (picUrl == null) {
                                                                                return;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        dialogMgrThemeEmoFullDialogMgr.setPath(picUrl);
                                                        dialogMgrThemeEmoFullDialogMgr.show();
                                                    } else {
                                                        count = 0;
                                                        duration = 0;
                                                    }
                                                }
                                            }
                                        } else {
                                            // Plain pictures open the image viewer with the
                                            // message and the chat's target type and id.
                                            StartActivityUtils.jumpDisplayImageOfLiaoliao(mContext,
                                                    data, msgAdapterPortParamBean.targetType,
                                                    msgAdapterPortParamBean.targetId);
                                        }
                                    }
                                });
                        // The long press sits on the picture's parent, the same view that takes
                        // the tap.
                        setLongMenu((View) viewHolderPhoto.photoImage
                                .getParent(), data, position);
                        if (viewHolderPhoto.send_fail != null) {
                            ViewGroup sendFailtipParent = ((ViewGroup) viewHolderPhoto.tv_send_fail_tip
                                    .getParent());
                            if (data.getCommitState() == 2) {
                                viewHolderPhoto.send_fail
                                        .setVisibility(View.VISIBLE);
                                setOnClickDialogMenu(viewHolderPhoto.send_fail, data);
                                if (data.getErrcode() != 0) {
                                    String errmsg = "";
                                    errmsg = data.getErrmsg();
                                    sendFailtipParent
                                            .setVisibility(View.VISIBLE);
                                    viewHolderPhoto.tv_send_fail_tip
                                            .setText(errmsg);
                                }
                            } else {
                                sendFailtipParent.setVisibility(View.GONE);
                                viewHolderPhoto.send_fail
                                        .setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    break;
                    case IItemViewType.TYPE_LEFT_FILE:
                    case IItemViewType.TYPE_RIGHT_FILE:
                        // Tapping a file row opens the file list. Its long press goes through
                        // setFileLongLsn, which needs the paramBean.msgList that SetParamBeanData
                        // sets only for file rows.
                        ViewHolderFile viewHolderLeftFile = (ViewHolderFile) viewHolder;
                        viewHolderLeftFile.tv_file_name
                                .setText(data.getFileName());

                        viewHolderLeftFile.ll_msg_show_file
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        StartActivityUtils.jumpFileList(mContext,
                                                paramBean.currentData);
                                    }
                                });
                        setFileLongLsn(viewHolderLeftFile.ll_msg_show_file, paramBean);
                        if (viewHolderLeftFile.send_fail != null) {
                            ViewGroup sendFailtipParent = ((ViewGroup) viewHolderLeftFile.tv_send_fail_tip
                                    .getParent());
                            if (data.getCommitState() == 2) {
                                viewHolderLeftFile.send_fail
                                        .setVisibility(View.VISIBLE);
                                setOnClickDialogMenu(viewHolderLeftFile.send_fail,
                                        data);
                                if (data.getErrcode() != 0) {
                                    String errmsg = "";
                                    errmsg = data.getErrmsg();
                                    sendFailtipParent
                                            .setVisibility(View.VISIBLE);
                                    viewHolderLeftFile.tv_send_fail_tip
                                            .setText(errmsg);
                                }
                            } else {
                                sendFailtipParent.setVisibility(View.GONE);
                                viewHolderLeftFile.send_fail
                                        .setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    case IItemViewType.TYPE_LEFT_NAMECARD:
                    case IItemViewType.TYPE_RIGHT_NAMECARD:
                        ViewHolderNameCard holderNameCard = (ViewHolderNameCard) viewHolder;

                        String en_name_icon = data.getNameCardIcon();
                        String nameCardName = data.getNameCardName();
                        long nameCardId = data.getNameCardId();


                        holderNameCard.tv_name_card_nickname.setText(nameCardName);

                        // Each card type sets its title text, chooses which picture view shows,
                        // and puts the same click tag on every clickable part, so a tap anywhere
                        // on the card opens it.
                        switch (data.type) {
                            case 9:
                                // 日志名片
                                holderNameCard.tv_name_card_nickname
                                        .setBackgroundColor(mContext
                                                .getResources().getColor(
                                                        R.color.gray_f8));
                                // TypeMsgWeiBoCard chooses the picture: 1 shows none, 2 the group
                                // icon, 3 a video thumbnail with a centred badge, 4 and 5 fixed
                                // icons, and 6 and 7 a top-left badge. Other values hide the
                                // picture.
                                switch (data.TypeMsgWeiBoCard) {
                                    case 1:
                                        setRizhiTagVisibilityGone(holderNameCard);
                                        holderNameCard.aiv_qun_icon
                                                .setVisibility(View.GONE);
                                        break;
                                    case 2:
                                        setRizhiTagVisibilityGone(holderNameCard);
                                        holderNameCard.aiv_qun_icon
                                                .setVisibility(View.VISIBLE);
                                        holderNameCard.aiv_qun_icon.setPicture(
                                                en_name_icon,
                                                R.drawable.qun_group);
                                        break;
                                    case 3:
                                        FrameLayout.LayoutParams videoLayoutParams = (FrameLayout.LayoutParams) holderNameCard.iv_top_weibo_type_tag
                                                .getLayoutParams();
                                        // Video badges are centred. The activity and album cases
                                        // move a centred badge back to the top left, so a recycled
                                        // row does not keep the wrong gravity.
                                        if (videoLayoutParams.gravity != Gravity.CENTER) {
                                            videoLayoutParams.gravity = Gravity.CENTER;
                                            holderNameCard.iv_top_weibo_type_tag
                                                    .setLayoutParams(videoLayoutParams);
                                        }

                                        if (holderNameCard.iv_top_weibo_type_tag
                                                .getVisibility() == View.GONE) {
                                            holderNameCard.iv_top_weibo_type_tag
                                                    .setVisibility(View.VISIBLE);
                                        }
                                        holderNameCard.iv_top_weibo_type_tag
                                                .setImageResource(R.drawable.btn_top_weibo_video_icon);
                                        holderNameCard.aiv_qun_icon
                                                .setVisibility(View.VISIBLE);
                                        holderNameCard.aiv_qun_icon.setPicture(
                                                en_name_icon,
                                                R.drawable.video_bg);
                                        break;
                                    case 4:
                                        setRizhiTagVisibilityGone(holderNameCard);
                                        holderNameCard.aiv_qun_icon
                                                .setVisibility(View.VISIBLE);
                                        holderNameCard.aiv_qun_icon
                                                .setImageResource(R.drawable.btn_top_weibo_voice_icon);
                                        break;
                                    case 5:
                                        setRizhiTagVisibilityGone(holderNameCard);
                                        holderNameCard.aiv_qun_icon
                                                .setVisibility(View.VISIBLE);
                                        holderNameCard.aiv_qun_icon
                                                .setImageResource(R.drawable.btn_top_weibo_file_icon);
                                        break;
                                    case 6:
                                        holderNameCard.aiv_qun_icon.setVisibility(View.VISIBLE);
                                        FrameLayout.LayoutParams activityLayoutParams = (FrameLayout.LayoutParams) holderNameCard.iv_top_weibo_type_tag
                                                .getLayoutParams();

                                        if (activityLayoutParams.gravity == Gravity.CENTER) {
                                            activityLayoutParams.gravity = Gravity.LEFT | Gravity
                                                    .TOP;
                                            holderNameCard.iv_top_weibo_type_tag.setLayoutParams
                                                    (activityLayoutParams);
                                        }

                                        if (holderNameCard.iv_top_weibo_type_tag.getVisibility() ==
                                                View.GONE) {
                                            holderNameCard.iv_top_weibo_type_tag.setVisibility(View
                                                    .VISIBLE);
                                        }

                                        holderNameCard.iv_top_weibo_type_tag.setImageResource(R
                                                .drawable.btn_top_weibo_group_game_tag);
                                        holderNameCard.aiv_qun_icon
                                                .setPicture(en_name_icon,
                                                        R.drawable.qun_sport_default_img);
                                        break;
                                    case 7:
                                        holderNameCard.aiv_qun_icon
                                                .setVisibility(View.VISIBLE);
                                        FrameLayout.LayoutParams albumLayoutParams = (FrameLayout.LayoutParams) holderNameCard.iv_top_weibo_type_tag
                                                .getLayoutParams();

                                        if (albumLayoutParams.gravity == Gravity.CENTER) {
                                            albumLayoutParams.gravity = Gravity.LEFT | Gravity
                                                    .TOP;
                                            holderNameCard.iv_top_weibo_type_tag.setLayoutParams
                                                    (albumLayoutParams);
                                        }

                                        if (holderNameCard.iv_top_weibo_type_tag.getVisibility() ==
                                                View.GONE) {
                                            holderNameCard.iv_top_weibo_type_tag.setVisibility(View
                                                    .VISIBLE);
                                        }
                                        holderNameCard.iv_top_weibo_type_tag.setImageResource(R
                                                .drawable.btn_top_weibo_album_card_tag);
                                        holderNameCard.aiv_qun_icon.setPicture(en_name_icon, R
                                                .drawable.album_card_is_null);
                                        break;
                                    default:
                                        setRizhiTagVisibilityGone(holderNameCard);
                                        holderNameCard.aiv_qun_icon
                                                .setVisibility(View.GONE);
                                        break;
                                }
                                holderNameCard.tv_name_card_title
                                        .setText(R.string.rizhi_card);
                                holderNameCard.aiv_person_icon
                                        .setVisibility(View.GONE);
                                // Type 9 cards carry nameCardJson in the click tag; types 7 and 8
                                // pass an empty third field, e.g. "7,42,".
                                setQunNameCardListener(
                                        holderNameCard.tv_name_card_nickname,
                                        nameCardId, data.nameCardJson, data.type);
                                setQunNameCardListener(
                                        holderNameCard.rl_name_card_container,
                                        nameCardId, data.nameCardJson, data.type);
                                setQunNameCardListener(
                                        holderNameCard.tv_name_card_title,
                                        nameCardId, data.nameCardJson, data.type);
                                setQunNameCardListener(
                                        holderNameCard.aiv_qun_icon, nameCardId,
                                        data.nameCardJson, data.type);
                                // The card picture gets its own long press, alongside the
                                // container, nickname and title below.
                                setLongMenu(holderNameCard.aiv_qun_icon,
                                        data, position);
                                break;
                            case 7:
                                // 个人名片
                                if (holderNameCard.iv_top_weibo_type_tag
                                        .getVisibility() == View.VISIBLE) {
                                    holderNameCard.iv_top_weibo_type_tag
                                            .setVisibility(View.GONE);
                                }

                                // Types 7 and 8 reset the nickname background to white, undoing
                                // the gray that a type 9 card leaves on a recycled row.
                                holderNameCard.tv_name_card_nickname
                                        .setBackgroundColor(Color.WHITE);

                                setQunNameCardListener(
                                        holderNameCard.tv_name_card_nickname,
                                        nameCardId, "", data.type);
                                setQunNameCardListener(
                                        holderNameCard.rl_name_card_container,
                                        nameCardId, "", data.type);
                                setQunNameCardListener(
                                        holderNameCard.tv_name_card_title,
                                        nameCardId, "", data.type);
                                holderNameCard.tv_name_card_title
                                        .setText(R.string.friend_name_card);
                                holderNameCard.aiv_person_icon
                                        .setVisibility(View.VISIBLE);
                                holderNameCard.aiv_qun_icon
                                        .setVisibility(View.GONE);
                                holderNameCard.aiv_person_icon.setPicture(
                                        en_name_icon, R.drawable.user_default);
                                setQunNameCardListener(
                                        holderNameCard.aiv_person_icon,
                                        nameCardId, "", data.type);
                                setLongMenu(holderNameCard.aiv_person_icon,
                                        data, position);
                                break;
                            case 8:
                                // 群名片
                                if (holderNameCard.iv_top_weibo_type_tag
                                        .getVisibility() == View.VISIBLE) {
                                    holderNameCard.iv_top_weibo_type_tag
                                            .setVisibility(View.GONE);
                                }

                                holderNameCard.tv_name_card_nickname
                                        .setBackgroundColor(Color.WHITE);

                                setQunNameCardListener(
                                        holderNameCard.tv_name_card_nickname,
                                        nameCardId, "", data.type);
                                setQunNameCardListener(
                                        holderNameCard.rl_name_card_container,
                                        nameCardId, "", data.type);
                                setQunNameCardListener(
                                        holderNameCard.tv_name_card_title,
                                        nameCardId, "", data.type);
                                holderNameCard.tv_name_card_title.setText(R.string.qun_name_card);
                                holderNameCard.aiv_person_icon
                                        .setVisibility(View.GONE);
                                holderNameCard.aiv_qun_icon
                                        .setVisibility(View.VISIBLE);
                                holderNameCard.aiv_qun_icon
                                        .setPicture(en_name_icon,
                                                R.drawable.qun_group);
                                setQunNameCardListener(
                                        holderNameCard.aiv_qun_icon, nameCardId,
                                        "", data.type);
                                setLongMenu(holderNameCard.aiv_qun_icon, data,
                                        position);
                                break;
                            default:
                                break;
                        }

                        // These three parts get the menu for every card type, including types that
                        // match no case above.
                        setLongMenu(holderNameCard.rl_name_card_container,
                                data, position);
                        setLongMenu(holderNameCard.tv_name_card_nickname, data,
                                position);
                        setLongMenu(holderNameCard.tv_name_card_title, data,
                                position);

                        if (holderNameCard.send_fail != null) {
                            ViewGroup sendFailtipParent = ((ViewGroup) holderNameCard.tv_send_fail_tip
                                    .getParent());
                            if (data.getCommitState() == 2) {
                                holderNameCard.send_fail
                                        .setVisibility(View.VISIBLE);
                                setOnClickDialogMenu(holderNameCard.send_fail,
                                        data);
                                if (data.getErrcode() != 0) {
                                    String errmsg = "";
                                    errmsg = data.getErrmsg();
                                    sendFailtipParent
                                            .setVisibility(View.VISIBLE);
                                    holderNameCard.tv_send_fail_tip
                                            .setText(errmsg);
                                }
                            } else {
                                sendFailtipParent.setVisibility(View.GONE);
                                holderNameCard.send_fail
                                        .setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    case IItemViewType.TYPE_RIGHT_SCHOOL_REPORT:
                    case IItemViewType.TYPE_LEFT_SCHOOL_REPORT:
                        // Exam reports show title, time, group icon and name, and score views that
                        // ExamReportMgr inflates from exam_score_list. The click tag is
                        // "studentNo,qunId,examId" for the shared exam listener.
                        ViewHolderSchoolReport viewHolderSchoolReport = (ViewHolderSchoolReport) viewHolder;

                        long exam_id = data.exam_id;
                        String exam_score_list = data.exam_score_list;
                        String exam_title = data.exam_title;
                        long qunId = data.exam_qun_id;
                        String exam_qun_name = data.exam_qun_name;
                        String exam_qun_icon = data.exam_qun_icon;
                        long exam_time = data.exam_time;

                        viewHolderSchoolReport.tv_exam_title
                                .setText(exam_title);
                        viewHolderSchoolReport.tv_exam_time
                                .setText(TimeUtil.formatExamTime(exam_time));

                        viewHolderSchoolReport.aiv_qun_icon.setPicture(exam_qun_icon,
                                R.drawable.user_default);
                        viewHolderSchoolReport.tv_exam_qun_name.setText(exam_qun_name);

                        ExamReportMgr.setInflateScoreViewNew(mContext, inflater, exam_score_list,
                                viewHolderSchoolReport.ll_score_container);

                        setExamReportListener(
                                viewHolderSchoolReport.msg_show_exam_report_container,
                                qunId, exam_id, data.exam_student_number);
                        setLongMenu(
                                viewHolderSchoolReport.msg_show_exam_report_container,
                                data, position);

                        if (viewHolderSchoolReport.send_fail != null) {
                            ViewGroup sendFailtipParent = ((ViewGroup) viewHolderSchoolReport.tv_send_fail_tip
                                    .getParent());
                            if (data.getCommitState() == 2) {
                                viewHolderSchoolReport.send_fail
                                        .setVisibility(View.VISIBLE);
                                setOnClickDialogMenu(viewHolderSchoolReport.send_fail,
                                        data);
                                if (data.getErrcode() != 0) {
                                    String errmsg = "";
                                    errmsg = data.getErrmsg();
                                    sendFailtipParent
                                            .setVisibility(View.VISIBLE);
                                    viewHolderSchoolReport.tv_send_fail_tip
                                            .setText(errmsg);
                                }
                            } else {
                                sendFailtipParent.setVisibility(View.GONE);
                                viewHolderSchoolReport.send_fail
                                        .setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    case IItemViewType.TYPE_LEFT_AUDIO:
                    case IItemViewType.TYPE_RIGHT_AUDIO:
                        final ViewHolderAudio viewHolderAudio = (ViewHolderAudio) viewHolder;
                        // 状态颜色复位
                        if (paramBean.itemView == paramBean.convertView) {
                            // A recycled row may still show the animation of another voice, so it
                            // is cleared while anything is playing.
                            if (mIsPlaying) {
                                VoicePlayManager
                                        .clearPlaying(viewHolderAudio.iv_msg_voice);
                            }
                        }
                        final String fileId = data.getFileID();

                        // 处理语音发送失败
                        if (data.getCommitState() == 2) { // 显示发送失败，可点击重试
                            viewHolderAudio.iv_no_play_voice.
                                    setImageResource(R.drawable.voice_send_fail_bg);
                            viewHolderAudio.iv_no_play_voice
                                    .setVisibility(View.VISIBLE);
                            setOnClickDialogMenu(viewHolderAudio.iv_no_play_voice, data);
                        } else {
                            // Otherwise the unread dot shows whenever getUnread() is non-zero.
                            if (data.getUnread() == 0) {
                                viewHolderAudio.iv_no_play_voice.setVisibility(View.INVISIBLE);
                            } else {
                                viewHolderAudio.iv_no_play_voice.setVisibility(View.VISIBLE);
                            }
                        }

                        // 文字标记语音时长
                        int d = data.getDuration() / 1000;
                        // Whole seconds, truncated: 1999 ms displays 1".
                        viewHolderAudio.voice_time.setText(d + "\"");

                        // 语音背景长度设置
                        if (msgAdapterPortParamBean.dm == null) {
                            msgAdapterPortParamBean.dm = mContext.getResources().getDisplayMetrics();
                        }
                        int screenWidth = msgAdapterPortParamBean.dm.widthPixels;
                        int width;
                        // Bubble width grows by screenWidth / 45 px per second up to 15 s, on top
                        // of a 50 dp base. Example: 1080 px wide, density 3, 10 s: (1080 / 15 / 3)
                        // * 10 + 150 = 24 * 10 + 150 = 390 px. Past 15 s it grows by
                        // screenWidth / 1800 / 3 px per second on top of screenWidth / 3.
                        if (d <= 15) {
                            // screenWidth / 15 / 3 is integer division, so a 1000 px screen gives
                            // 22 px per second rather than 22.2.
                            width = (int) ((screenWidth / 15 / 3) * d + 50 * msgAdapterPortParamBean.dm
                                    .density);
                        } else {
                            // Example past 15 s: a 1080 px screen with density 3 and 75 s gives
                            // 0.6 * 60 / 3 + 360 + 150 = 522 px.
                            width = (int) ((screenWidth / 1800.0) * (d - 15) / 3 + screenWidth / 3 + 50 * msgAdapterPortParamBean.dm.density);
                        }
                        ViewGroup.LayoutParams lp = viewHolderAudio.rl_msg_show_voice.getLayoutParams();
                        lp.width = width;
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        viewHolderAudio.rl_msg_show_voice.setLayoutParams(lp);

                        // Own voices count as playable at once. Others need a non-empty download
                        // file with ".wav" appended; without one the row shows the download
                        // spinner and marks a pending refresh.
                        boolean isPlayable = false;
                        // 本地数据，直接播放
                        if (uid == mGid) {

                            isPlayable = true;
                        } else { // 对方数据，下载播放
                            String localFile = VoicePlayManager
                                    .getDownloadFile(fileId);

                            File f = new File(localFile + ".wav");

                            if (f.exists() && f.length() > 0) {
                                // 已下载缓存文件可以播放
                                isPlayable = true;
                            } else { // 进行下载操作
                                isPlayable = false;
                                viewHolderAudio.pb_voice_download
                                        .setVisibility(View.VISIBLE);
                                viewHolderAudio.iv_msg_voice
                                        .setVisibility(View.GONE);
                                mDelayNotify = true;
                            }
                        }
                        // 未下载时先下载，完成后设置播放点击
                        new VoiceProgressTask(fileId, viewHolderAudio, data,
                                isPlayable, paramBean.position).execute();
                        // The long press goes on the bubble, while the tap handler for playing
                        // arrives later from VoiceProgressTask.
                        setLongMenu(viewHolderAudio.rl_msg_show_voice, data, position);
                        // 若是选中项，重置动画状态
                        if (mIsPlaying
                                && (data.getSrvID() == mSelectChat.getSrvID())
                                && !mIsAnimateSelectVoice) {

                            // mIsAnimateSelectVoice limits this to the first bind of the playing
                            // message after playback starts; other rows and later rebinds get
                            // clearPlaying. It relies on mSelectChat being set whenever mIsPlaying
                            // is true, as playVoice does.
                            mIsAnimateSelectVoice = true;

                            VoicePlayManager.setPlaying(mContext,
                                    viewHolderAudio.iv_msg_voice, mGid != data.getSendGID());

                        } else {

                            VoicePlayManager.clearPlaying(viewHolderAudio.iv_msg_voice);
                        }
                        break;
                    case IItemViewType.TYPE_LEFT_PHOTO_LOCATION:
                    case IItemViewType.TYPE_RIGHT_PHOTO_LOCATION: {
                        // Uses the same picture fallback as plain pictures but loads with
                        // setPicture and no getScal sizing. fl_photo_image_container takes both
                        // the tap that opens the map and the long press.
                        ViewHolderPhoto holderPhotoLocation = (ViewHolderPhoto) viewHolder;
                        String picUrl = CacheImages.getLargePath(data.getIdLargePic());
                        if (!ImageUtils.fileExist(picUrl)) {
                            picUrl = CacheImages.getLargePath(data.getIdMiddlePic());
                            if (!ImageUtils.fileExist(picUrl)) {
                                picUrl = data.getMiddlePicUrl();
                            }
                            if (!T.valid(picUrl)) {
                                picUrl = CacheImages.getLargePath(data.getIdMiddlePic());
                            }
                        }

                        if (uid == mGid) {
                            if (data.getCommitState() == 0) {
                                holderPhotoLocation.photoImage.setVisibility(View.GONE);
                            } else {
                                holderPhotoLocation.photoImage.setVisibility(View.VISIBLE);
                            }

                            AsyncImageView picImage;
                            if (data.getCommitState() == 0) {
                                picImage = holderPhotoLocation.photoImage2;
                            } else {
                                picImage = holderPhotoLocation.photoImage;
                            }

                            if (isOnScroll) {
                                picImage.setImageResource(R.drawable.chat_sending_pic);
                            } else {
                                picImage.setPicture(picUrl, R.drawable.chat_sending_pic);
                            }
                        } else {
                            int picLoadingId = R.drawable.picture_load_bg;
                            // Remote pictures missing from CacheImages get the download
                            // placeholder, as in the plain picture branch.
                            if (picUrl.startsWith("http://")
                                    && !T.valid(CacheImages.GetCache(picUrl))) {
                                picLoadingId = R.drawable.picture_download_bg;
                            }

                            if (isOnScroll) {
                                if (new File(picUrl).length() > 0L) {
                                    holderPhotoLocation.photoImage
                                            .setImageResource(R.drawable.chat_sending_pic);
                                } else {
                                    holderPhotoLocation.photoImage.setImageResource(picLoadingId);
                                }
                            } else {
                                holderPhotoLocation.photoImage.setPicture(picUrl, picLoadingId);
                            }
                        }

                        // The address is shown only when T.valid returns true for poiAddr.
                        // Otherwise the label keeps whatever visibility and text it had.
                        if (T.valid(data.poiAddr)) {
                            if (holderPhotoLocation.tv_poi_address.getVisibility() == View.GONE) {
                                holderPhotoLocation.tv_poi_address.setVisibility(View.VISIBLE);
                            }
                            holderPhotoLocation.tv_poi_address.setText(data.poiAddr);
                        }

                        if (holderPhotoLocation.fl_photo_image_container != null) {
                            holderPhotoLocation.fl_photo_image_container
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            StartActivityUtils.jumpNavigateMainActivity(mContext,
                                                    data.poiLat, data.poiLng, data.poiAddr);
                                        }
                                    });
                            setLongMenu(holderPhotoLocation.fl_photo_image_container, data,
                                    position);
                        }

                        if (holderPhotoLocation.send_fail != null) {
                            ViewGroup sendFailtipParent = ((ViewGroup) holderPhotoLocation.tv_send_fail_tip
                                    .getParent());
                            if (data.getCommitState() == 2) {
                                holderPhotoLocation.send_fail
                                        .setVisibility(View.VISIBLE);
                                setOnClickDialogMenu(holderPhotoLocation.send_fail, data);
                                if (data.getErrcode() != 0) {
                                    String errmsg = "";
                                    errmsg = data.getErrmsg();
                                    sendFailtipParent
                                            .setVisibility(View.VISIBLE);
                                    holderPhotoLocation.tv_send_fail_tip
                                            .setText(errmsg);
                                }
                            } else {
                                sendFailtipParent.setVisibility(View.GONE);
                                holderPhotoLocation.send_fail
                                        .setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
                // Avatar: others in a group chat (targetType 2) use their own icon, and a long
                // press on it sends handler message 14 with " @account ". Others in other chats
                // use the target's icon, and own rows use the local display icon.
                String imgPath = null;
                if (data.sendGID != mGid) {// 人是左边
                    if (msgAdapterPortParamBean.targetType == 2) {/** 群组 */
                        imgPath = data.sendIcon;
                        viewHolder.usericon.setOnLongClickListener(new View.OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View v) {
                                Message msg = Message.obtain(msgAdapterPortParamBean.handler, 14, " @" + data
                                        .getSenderAccount() + " ");
                                msgAdapterPortParamBean.handler.sendMessage(msg);
                                return true;
                            }
                        });
                    } else {
                        imgPath = msgAdapterPortParamBean.targetIcon;
                    }
                } else {// 本人是右边
                    imgPath = lava.getDisplayIcon(mContext, mGid);
                }
                viewHolder.usericon.setPicture(imgPath, R.drawable.user_default);
                // A tap on the avatar of any non-tip row opens the sender's profile by id.
                viewHolder.usericon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StartActivityUtils.jumpUserInfo(mContext, "" + data.getSendGID());
                    }
                });
            }
        }

        /**
         * Hides the badge, and only if it was visible and centred, moves it back to the top left.
         * A badge that is already gone keeps its gravity, which the branches that show it set
         * again.
         */
        private void setRizhiTagVisibilityGone(ViewHolderNameCard itemHolder) {
            if (itemHolder.iv_top_weibo_type_tag
                    .getVisibility() == View.VISIBLE) {
                itemHolder.iv_top_weibo_type_tag
                        .setVisibility(View.GONE);
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) itemHolder.iv_top_weibo_type_tag
                        .getLayoutParams();

                if (frameLayoutParams.gravity == Gravity.CENTER) {
                    frameLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                    itemHolder.iv_top_weibo_type_tag
                            .setLayoutParams(frameLayoutParams);
                }
            }
        }


        /**
         * 文件消息长按弹出菜单
         */
        private final void setFileLongLsn(
                View ll_msg_show_file,
                final MsgAdapterParamBean paramBean) {
            // Same selection and menu placement as setLongMenu, but it reads the message from
            // paramBean at press time and takes the list from the msgList copied into the bean.
            ll_msg_show_file.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    final ChatData data = paramBean.currentData;
                    int[] listViewLocation = new int[2];
                    int[] viewLocation = new int[2];
                    ListView listview = paramBean.msgList;
                    listview.getLocationInWindow(listViewLocation);
                    v.getLocationInWindow(viewLocation);
                    int viewHeight = v.getHeight();
                    int listViewHeight = listview.getHeight();
                    int listViewTop = listViewLocation[1];
                    int viewTop = viewLocation[1];
                    // Selects the message before adjustMenus, which reads mSelectChat to decide
                    // which items appear.
                    mSelectChat = data;

                    // Height of the menu, used to lift it above the row or offset it when centring
                    // over the list.
                    int yOffset = mContext.getResources().getDimensionPixelOffset(
                            R.dimen.chat_menu_height);
                    // adjustMenus builds the menu on first use and returns false when it cannot
                    // show an item before the publish item. The long press is then not consumed
                    // and no menu appears.
                    boolean result = adjustMenus((data.getSendGID() != mGid));
                    if (!result) {
                        return false;
                    }

                    if (data.getSendGID() != mGid) {
                        // 为左
                        if (listViewTop < viewTop) {
                            // The row's top is below the list's top, so the menu is lifted by the
                            // row height plus the menu height and sits above the row.
                            mMenuPopupWindow.showAsDropDown(v, 0, -v
                                    .getHeight()
                                    - yOffset);
                        } else {// 一侧被遮挡部分
                            // The row starts above the list's top. When its bottom, measured from
                            // the list top, reaches the list height, the row covers the list and
                            // the menu is centred over the list; otherwise it drops below the row.
                            // Example: list top 200, height 1000, row top 100, row height 1200
                            // gives 1100 >= 1000.
                            if (viewTop + viewHeight - listViewTop >= listViewHeight) {
                                mMenuPopupWindow
                                        .showAsDropDown(
                                                listview,
                                                yOffset,
                                                (-listViewHeight - yOffset) / 2);
                            } else {
                                mMenuPopupWindow.showAsDropDown(v, 0, 0);
                            }
                        }
                    } else {
                        // 右边
                        if (listViewTop < viewTop) {
                            // Right menus use a -2000 horizontal offset and a strict > test at the
                            // bottom edge. Otherwise their placement matches the left side.
                            mMenuRightPopupWindow.showAsDropDown(v, -2000, -v
                                    .getHeight()
                                    - yOffset);
                        } else {// 一侧被遮挡部分
                            if (viewTop + viewHeight - listViewTop > listViewHeight) {
                                mMenuRightPopupWindow
                                        .showAsDropDown(
                                                listview,
                                                -2000,
                                                (-listViewHeight - yOffset) / 2);
                            } else {
                                mMenuRightPopupWindow.showAsDropDown(v, -2000,
                                        0);
                            }

                        }
                    }
                    return true;
                }

            });
        }

        /**
         * item通用容器
         */
        private final void initView(View v, ViewHolder viewHolder,
                                    int view_type, MsgAdapterParamBean paramBean) {

            // Recorded once when the row is created, for getView to compare with the current
            // mIsShowName.
            viewHolder.isShowCard = mIsShowName;

            switch (view_type) {
                case IItemViewType.TYPE_LEFT_TEXT:
                case IItemViewType.TYPE_LEFT_UNKNOWN: {
                    ViewHolderText holderText;
                    holderText = (ViewHolderText) viewHolder;
                    initTextCommonView(v, holderText);
                    v.setTag(holderText);
                    break;
                }
                case IItemViewType.TYPE_RIGHT_TEXT:
                case IItemViewType.TYPE_RIGHT_UNKNOWN: {
                    ViewHolderText holderText;
                    holderText = (ViewHolderText) viewHolder;
                    initTextCommonView(v, holderText);

                    // Right text rows get a progress bar but no percentage label or overlay, so
                    // setView's null checks skip those.
                    holderText.pb_upload = (ProgressBar) v
                            .findViewById(R.id.msg_upload_progress);

                    initRightFailCommonView(v, holderText);
                    BaseActivity.fitFontSize(
                            holderText.tv_send_fail_tip, null);
                    TouchUtil.setDelegate(null, holderText.send_fail);
                    v.setTag(holderText);
                    break;
                }
                case IItemViewType.TYPE_LEFT_PHOTO: {
                    ViewHolderPhoto viewHolderPhoto;
                    viewHolderPhoto = (ViewHolderPhoto) viewHolder;

                    initCommonView(v, viewHolderPhoto);
                    viewHolderPhoto.rl_photo_image_container = (RelativeLayout) v.findViewById(R.id
                            .rl_photo_image_container);
                    initLeftPicCommonView(v, viewHolderPhoto);

                    v.setTag(viewHolderPhoto);
                    break;
                }
                case IItemViewType.TYPE_LEFT_PHOTO_LOCATION: {
                    ViewHolderPhoto viewHolderPhoto;
                    viewHolderPhoto = (ViewHolderPhoto) viewHolder;

                    initCommonView(v, viewHolderPhoto);
                    viewHolderPhoto.fl_photo_image_container = (FrameLayout) v.findViewById(R.id
                            .fl_photo_image_container);
                    initLeftPicCommonView(v, viewHolderPhoto);

                    v.setTag(viewHolderPhoto);
                    break;
                }
                case IItemViewType.TYPE_RIGHT_PHOTO: {
                    ViewHolderPhoto viewHolderPhoto;
                    viewHolderPhoto = (ViewHolderPhoto) viewHolder;
                    initCommonView(v, viewHolderPhoto);
                    // Reads the message bound at creation: a right picture with contentType
                    // "location" gets the frame container, and any other gets the relative one.
                    if ("location".equals(paramBean.currentData.contentType)) {
                        viewHolderPhoto.fl_photo_image_container = (FrameLayout) v.findViewById(R.id
                                .fl_photo_image_container);
                        initRightPicCommonView(v, viewHolderPhoto);
                    } else {
                        viewHolderPhoto.rl_photo_image_container = (RelativeLayout) v.findViewById(R.id
                                .rl_photo_image_container);
                        initRightPicCommonView(v, viewHolderPhoto);
                    }

                    initRightFailCommonView(v, viewHolderPhoto);
                    // The retry icon gets TouchUtil's delegate, as the right text and voice unread
                    // icons do.
                    TouchUtil.setDelegate(null, viewHolderPhoto.send_fail);
                    v.setTag(viewHolderPhoto);
                    break;
                }
                case IItemViewType.TYPE_RIGHT_PHOTO_LOCATION: {
                    ViewHolderPhoto viewHolderPhoto;
                    viewHolderPhoto = (ViewHolderPhoto) viewHolder;
                    initCommonView(v, viewHolderPhoto);
                    viewHolderPhoto.fl_photo_image_container = (FrameLayout) v.findViewById(R.id
                            .fl_photo_image_container);
                    initRightPicCommonView(v, viewHolderPhoto);

                    initRightFailCommonView(v, viewHolderPhoto);
                    TouchUtil.setDelegate(null, viewHolderPhoto.send_fail);
                    v.setTag(viewHolderPhoto);
                    break;
                }
                case IItemViewType.TYPE_LEFT_FILE: {
                    ViewHolderFile viewHolderLeftFile;
                    viewHolderLeftFile = (ViewHolderFile) viewHolder;
                    initFileCommonView(v, viewHolderLeftFile);
                    v.setTag(viewHolderLeftFile);
                }
                break;
                case IItemViewType.TYPE_RIGHT_FILE: {
                    ViewHolderFile viewHolderRightFile = (ViewHolderFile) viewHolder;
                    initFileCommonView(v, viewHolderRightFile);
                    initRightFailCommonView(v, viewHolderRightFile);

                    v.setTag(viewHolderRightFile);
                }
                break;
                case IItemViewType.TYPE_LEFT_NAMECARD: {
                    ViewHolderNameCard holderLeftNameCard = (ViewHolderNameCard) viewHolder;
                    initCommonView(v, holderLeftNameCard);
                    initNameCardCommonView(v, holderLeftNameCard);
                    v.setTag(holderLeftNameCard);
                }
                break;
                case IItemViewType.TYPE_RIGHT_NAMECARD: {
                    ViewHolderNameCard holderRightNameCard = (ViewHolderNameCard) viewHolder;
                    initCommonView(v, holderRightNameCard);
                    initNameCardCommonView(v, holderRightNameCard);
                    initRightFailCommonView(v, holderRightNameCard);
                    v.setTag(holderRightNameCard);
                }
                break;
                // The looping fade animation starts once for each new row and is marked with a
                // Boolean tag on the icon.
                case IItemViewType.TYPE_RIGHT_RECORDING:

                    ViewHolderRecording viewHolderRecording = (ViewHolderRecording) viewHolder;
                    initCommonView(v, viewHolderRecording);
                    viewHolderRecording.iv_msg_voice = (ImageView) v
                            .findViewById(R.id.iv_msg_voice);
                    v.setTag(viewHolderRecording);
                    Boolean isAnim = (Boolean) viewHolderRecording.iv_msg_voice.getTag();

                    if (isAnim == null || !isAnim) {
                        Animation myAnimation_Alpha = AnimationUtils.loadAnimation(mContext,
                                R.anim.anim_alpha_loop);

                        viewHolderRecording.iv_msg_voice
                                .startAnimation(myAnimation_Alpha);
                        viewHolderRecording.iv_msg_voice.setTag(true);
                    }

                    break;
                case IItemViewType.TYPE_TIP:
                    // 居中提示信息
                    ViewHolderCenter holderCenter = (ViewHolderCenter) viewHolder;

                    // Tip rows find only the time and text views, and start with chat_id 0 until
                    // setView records the server id.
                    holderCenter.msgTime = (TextView) v
                            .findViewById(R.id.msg_show_sendtime);
                    holderCenter.msg = (GifTextView) v
                            .findViewById(R.id.msg_show_text);
                    BaseActivity.fitFontSize(holderCenter.msg, null);
                    holderCenter.chat_id = 0;
                    v.setTag(holderCenter);

                    break;
                case IItemViewType.TYPE_LEFT_AUDIO:
                    // 左边语音
                    ViewHolderAudio holderLeftAudio = (ViewHolderAudio) viewHolder;
                    initCommonView(v, holderLeftAudio);
                    initAudioCommonView(v, holderLeftAudio);
                    v.setTag(holderLeftAudio);
                    break;

                case IItemViewType.TYPE_RIGHT_AUDIO:
                    // 右边语音
                    ViewHolderAudio holderRightAudio = (ViewHolderAudio) viewHolder;
                    initCommonView(v, holderRightAudio);

                    // Right voice rows get upload progress views. setView hides the percentage for
                    // voices under 60 s.
                    holderRightAudio.pb_upload = (ProgressBar) v
                            .findViewById(R.id.voice_upload_progress);

                    holderRightAudio.tv_upload = (TextView) v
                            .findViewById(R.id.tv_voice_progress);

                    initAudioCommonView(v, holderRightAudio);

                    v.setTag(holderRightAudio);

                    break;
                case IItemViewType.TYPE_RIGHT_SCHOOL_REPORT:
                    ViewHolderSchoolReport holderRightSchoolReport = (ViewHolderSchoolReport) viewHolder;
                    initCommonView(v, holderRightSchoolReport);
                    initSchoolReportCommonView(v, holderRightSchoolReport);

                    // Right and left report layouts use different container ids, and only the
                    // right one gets failure views.
                    holderRightSchoolReport.msg_show_exam_report_container = (ViewGroup) v
                            .findViewById(R.id.rl_msg_show_exam_report_container);
                    initRightFailCommonView(v, holderRightSchoolReport);
                    v.setTag(holderRightSchoolReport);
                    break;
                case IItemViewType.TYPE_LEFT_SCHOOL_REPORT:
                    ViewHolderSchoolReport holderLeftSchoolReport = (ViewHolderSchoolReport) viewHolder;
                    initCommonView((v), holderLeftSchoolReport);
                    initSchoolReportCommonView(v, holderLeftSchoolReport);

                    holderLeftSchoolReport.msg_show_exam_report_container = (ViewGroup) v
                            .findViewById(R.id.ll_msg_show_exam_report_container);
                    v.setTag(holderLeftSchoolReport);

                    break;
                default:
                    break;
            }

        }

        /**
         * Finds the report header and score views. The group name uses the tv_user_name id.
         */
        private final void initSchoolReportCommonView(View v,
                                                      ViewHolderSchoolReport holderRightSchoolReport) {
            holderRightSchoolReport.aiv_qun_icon =
                    (AsyncImageView) v.findViewById(R.id.aiv_qun_icon_l);

            holderRightSchoolReport.tv_exam_qun_name = (TextView) v
                    .findViewById(R.id.tv_user_name);
            holderRightSchoolReport.tv_exam_title = (TextView) v
                    .findViewById(R.id.tv_exam_title);
            BaseActivity.fitFontSize(holderRightSchoolReport.tv_exam_qun_name, null);
            BaseActivity.fitFontSize(holderRightSchoolReport.tv_exam_title, null);
            holderRightSchoolReport.tv_exam_time = (TextView) v
                    .findViewById(R.id.tv_exam_time);
            holderRightSchoolReport.ll_score_container = (LinearLayout) v
                    .findViewById(R.id.ll_score_container);
        }

        /**
         * Left picture layouts provide only the picture and address views. Upload views and
         * photoImage2 stay null.
         */
        private final void initLeftPicCommonView(View v,
                                                 ViewHolderPhoto viewHolderPhoto) {
            viewHolderPhoto.photoImage = (AsyncImageView) v
                    .findViewById(R.id.msg_show_picture);
            viewHolderPhoto.tv_poi_address = (TextView) v
                    .findViewById(R.id.tv_poi_address);
            BaseActivity.fitFontSize(viewHolderPhoto.tv_poi_address, null);
        }

        /**
         * Right picture layouts add upload progress, the sending overlay and photoImage2.
         */
        private final void initRightPicCommonView(View v,
                                                  ViewHolderPhoto viewHolderPhoto) {
            viewHolderPhoto.pb_upload = (ProgressBar) v
                    .findViewById(R.id.msg_upload_progress);

            viewHolderPhoto.tv_upload = (TextView) v
                    .findViewById(R.id.tv_msg_progress);

            viewHolderPhoto.iv_upload = (ImageView) v
                    .findViewById(R.id.iv_sending_pic);

            viewHolderPhoto.photoImage = (AsyncImageView) v
                    .findViewById(R.id.msg_show_picture);
            viewHolderPhoto.photoImage2 = (AsyncImageView) v
                    .findViewById(R.id.msg_show_picture2);
            viewHolderPhoto.tv_poi_address = (TextView) v
                    .findViewById(R.id.tv_poi_address);
            BaseActivity.fitFontSize(viewHolderPhoto.tv_poi_address, null);

        }

        private final void initNameCardCommonView(View v,
                                                  ViewHolderNameCard holderLeftNameCard) {
            holderLeftNameCard.tv_name_card_title = (TextView) v
                    .findViewById(R.id.tv_name_card_title);
            holderLeftNameCard.aiv_person_icon = (AsyncImageView) v
                    .findViewById(R.id.aiv_person_icon);
            holderLeftNameCard.aiv_qun_icon = (AsyncImageView) v
                    .findViewById(R.id.aiv_qun_icon);
            holderLeftNameCard.tv_name_card_nickname = (TextView) v
                    .findViewById(R.id.tv_user_name);
            holderLeftNameCard.rl_name_card_container = (RelativeLayout) v
                    .findViewById(R.id.rl_name_card_container);
            holderLeftNameCard.iv_top_weibo_type_tag = (ImageView) v
                    .findViewById(R.id.iv_top_weibo_type_tag);

            BaseActivity.fitFontSize(holderLeftNameCard.tv_name_card_title,
                    null);
            BaseActivity.fitFontSize(holderLeftNameCard.aiv_person_icon, null);
            BaseActivity.fitFontSize(holderLeftNameCard.aiv_qun_icon, null);
            BaseActivity.fitFontSize(holderLeftNameCard.tv_name_card_nickname,
                    null);
        }

        /**
         * Send-failure views exist only in right layouts. Left holders keep them null, and
         * setView's null checks rely on that.
         */
        private final void initRightFailCommonView(View v,
                                                   ViewHolder viewHolder) {
            viewHolder.send_fail = (ImageView) v
                    .findViewById(R.id.iv_send_fail);
            viewHolder.tv_send_fail_tip = (TextView) v
                    .findViewById(R.id.tv_send_fail_tip);
            BaseActivity.fitFontSize(viewHolder.tv_send_fail_tip, null);

        }

        /**
         * Text rows share the common header plus one GifTextView.
         */
        private final void initTextCommonView(View v,
                                              ViewHolderText holderText) {
            initCommonView(v, holderText);
            holderText.msg = (GifTextView) v.findViewById(R.id.msg_show_text);
            BaseActivity.fitFontSize(holderText.msg, null);
        }

        /**
         * The first child of the file container gets font scaling, so the layout must keep a view
         * at index 0.
         */
        private final void initFileCommonView(View v, ViewHolderFile holderRightFile) {
            initCommonView(v, holderRightFile);

            holderRightFile.tv_file_name = (TextView) v
                    .findViewById(R.id.tv_file_name);
            BaseActivity.fitFontSize(holderRightFile.tv_file_name, null);

            holderRightFile.ll_msg_show_file = (LinearLayout) v
                    .findViewById(R.id.ll_msg_show_file);
            BaseActivity.fitFontSize(
                    holderRightFile.ll_msg_show_file.getChildAt(0), null);
        }

        /**
         * Voice rows find the bubble, duration, unread dot, voice icon and download spinner.
         */
        private final void initAudioCommonView(View v,
                                               ViewHolderAudio viewHolderAudio) {
            initCommonView(v, viewHolderAudio);
            viewHolderAudio.rl_msg_show_voice = (RelativeLayout) v
                    .findViewById(R.id.rl_msg_show_voice);

            viewHolderAudio.voice_time = (TextView) v
                    .findViewById(R.id.voice_time);
            BaseActivity.fitFontSize(viewHolderAudio.voice_time, null);
            viewHolderAudio.iv_no_play_voice = (ImageView) v
                    .findViewById(R.id.iv_no_play_voice);
            TouchUtil.setDelegate(null, viewHolderAudio.iv_no_play_voice);
            viewHolderAudio.iv_msg_voice = (ImageView) v
                    .findViewById(R.id.iv_msg_voice);
            viewHolderAudio.pb_voice_download = (ProgressBar) v
                    .findViewById(R.id.pb_voice_download);
        }

        /**
         * 初始化时间，姓名等通用视图控件
         */
        private final void initCommonView(View v, ViewHolder holder) {
            // Views missing from a layout come back null, e.g. in_history_msg_tip, which setView
            // null-checks before use.
            holder.in_history_msg_tip = (RelativeLayout) v.findViewById(R.id.in_history_msg_tip);
            holder.msgTime = (TextView) v.findViewById(R.id.msg_show_sendtime);
            holder.nickname = (TextView) v.findViewById(R.id.msg_show_username);
            BaseActivity.fitFontSize(holder.msgTime, null);
            BaseActivity.fitFontSize(holder.nickname, null);
            holder.usericon = (AsyncImageView) v
                    .findViewById(R.id.msg_show_face);
        }
    }

    // Always stores the message. The list reference is copied only for file rows, whose long press
    // reads it from the bean.
    private void SetParamBeanData(MsgAdapterParamBean paramBean,
                                  ChatData chatData, int ViewType) {
        paramBean.currentData = chatData;

        switch (ViewType) {
            case IItemViewType.TYPE_LEFT_FILE:
            case IItemViewType.TYPE_RIGHT_FILE:
                paramBean.msgList = msgAdapterPortParamBean.msgList;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger drag counts for direction tracking, so a fling continuing after the drag
        // does not update it.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            scrollFlag = true;
        } else {
            scrollFlag = false;
        }
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                GifView.isAllPause = false;
                lava.getApp().mGifEmotionManager.setIsPause(false);
                int firstVisiblePosition = view.getFirstVisiblePosition();
                int lastVisiblePosition = view.getLastVisiblePosition();
                int totalCount = getCount();
                // 第一条未读消息的位置
                int location = totalCount - unReadCount;
                // Example: 50 rows with 5 unread gives 45. If the unread tip is visible and the
                // first visible row is 40, then 45 >= 40 and message 173 is sent.
                if (msgAdapterPortParamBean.rl_unread_msg_tip.isShown()
                        && location >= firstVisiblePosition) {
                    msgAdapterPortParamBean.handler.sendEmptyMessage(173);
                }
                // Runs once per scroll that ended: it trims the cache and broadcasts
                // ACTION_CHAT_SYNCED from the host activity.
                if (isOnScroll) {
                    isOnRefresh = false;
                    reduceChatDatas(totalCount, firstVisiblePosition, lastVisiblePosition, direction);
                    isOnScroll = false;
                    Intent intent = new Intent(Constants.ACTION_CHAT_SYNCED);
                    msgAdapterPortParamBean.messageListActivity.sendBroadcast(intent);
                }
                break;
            }
            // Touch scrolling and flinging pause GIF playback across the app and set isOnScroll,
            // so rows bound during the scroll get placeholders.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // 滑动时暂停动图
                GifView.isAllPause = true;
                lava.getApp().mGifEmotionManager.setIsPause(true);
                isOnScroll = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 记录滑动方向
        if (scrollFlag) {
            // Example: first visible 10, then 12, sets direction 1; 12, then 9, sets 2. Equal
            // values change nothing.
            if (firstVisibleItem > lastVisibleItemPosition) {
                direction = 1;
            }
            if (firstVisibleItem < lastVisibleItemPosition) {
                direction = 2;
            }
            if (firstVisibleItem != lastVisibleItemPosition) {
                lastVisibleItemPosition = firstVisibleItem;
            }
        }
    }

    /**
     * 缓存超过80条时，按滑动方向每次移除10条
     */
    private final void reduceChatDatas(int totalCount, int firstVisiblePosition,
                                       int lastVisiblePosition, int direction) {
        // Drops the 10 lowest positions for direction 1 and for the default, or the 10 highest for
        // direction 2, then recurses until 80 or fewer remain. Example: 95 entries shrink to 85,
        // then 75.
        if (chatDataSparseArray.size() > 80) {
            switch (direction) {
                case 1: {
                    int length = 10;
                    for (int i = 0; i < length; i++) {
                        // keyAt(0) is the smallest key, because SparseArray keeps its keys sorted.
                        chatDataSparseArray.remove(chatDataSparseArray.keyAt(0));
                    }
                    break;
                }
                case 2: {
                    int length = 10;
                    for (int i = 0; i < length; i++) {
                        chatDataSparseArray.remove(chatDataSparseArray.keyAt(chatDataSparseArray.size() - 1));
                    }
                    break;
                }
                default: {
                    int length = 10;
                    for (int i = 0; i < length; i++) {
                        chatDataSparseArray.remove(chatDataSparseArray.keyAt(0));
                    }
                    break;
                }
            }
        }
        if (chatDataSparseArray.size() > 80) {
            reduceChatDatas(totalCount, firstVisiblePosition, lastVisiblePosition, direction);
        }
    }

    /**
     * 发表到微博
     *
     * @param chatData
     */
    public final void addMsgToWeiBo(ChatData chatData) {
        // Only group chats forward, and the group id is the chat's target id.
        if (chatData == null || !msgAdapterPortParamBean.isQunChat) {
            return;
        }

        int type = chatData.getType();
        long qunId = msgAdapterPortParamBean.targetId;

        // Type 5 forwards the file, types 1 and 7 to 9 forward the text when T.valid returns true
        // for it, 2 forwards the three picture ids, and 3 forwards the voice id and duration.
        // Other types, 12 included, do nothing.
        switch (type) {
            case 5:
                AutoSend.forwardSingleFile(qunId,
                        chatData.getFileID(),
                        chatData.getFileName(),
                        chatData.getFileSize());
                break;
            case 1:
            case 7:
            case 8:
            case 9:
                if (T.valid(chatData.getContent())) {
                    AutoSend.forwardText(qunId, chatData.getContent());
                }
                break;
            case 2:
                AutoSend
                        .forwardSinglePicture(
                                qunId,
                                chatData.getIdLargePic(),
                                chatData.getIdMiddlePic(),
                                chatData.getIdSmallPic(),
                                -1,
                                -1,
                                true);
                break;
            case 3:
                AutoSend.forwardSingleAudio(qunId,
                        chatData.getFileID(),
                        chatData.getDuration());
                break;
            default:
                break;
        }
    }

    // Builds the request fields for publishing a message. qid is the group id in group chats and
    // "0" otherwise, and content_type is 0 for text and cards, 1 for pictures, 3 for voice and 2
    // for files.
    public HashMap<String, String> getChatContent(ChatData chatData) {
        // 上行消息：发布一条日志
        if (chatData == null) {
            return null;
        }
        HashMap<String, String> tempContent = new HashMap<String, String>();
        if (msgAdapterPortParamBean.isQunChat) {
            tempContent.put("qid", String.valueOf(msgAdapterPortParamBean.targetId));
        } else {
            tempContent.put("qid", "0");
        }

        switch (chatData.getType()) {
            case 1:
            case 10:
                tempContent.put("content_type",
                        String.valueOf(0));
                tempContent.put("content", chatData.getContent());
                break;
            case 2:
            case 12:
                String idLargeStr = chatData.getIdLargePic();
                String idMiddleStr = chatData.getIdMiddlePic();
                String idSmaliStr = chatData.getIdSmallPic();

                JSONObject tempJcon;
                tempContent
                        .put("content_type",
                                String.valueOf(1));

                // Picture info is added only when T.valid returns true for the built JSON, and the
                // map is returned either way.
                tempJcon = AddQuickLogActivity.makeSinglePicture(idLargeStr,
                        idMiddleStr, idSmaliStr, -1, -1, true);
                if (T.valid(tempJcon)) {
                    String info = tempJcon.toString();
                    tempContent.put("pics_info", info);
                }

                break;
            case 3:
                tempContent.put("content_type",
                        String.valueOf(3));

                JSONObject newVoiceInfo;
                String tempIdSound = chatData.getFileID(); // 上传的音频的id

                String voiceTime = String.valueOf(chatData.getDuration());

                String voiceUrl = chatData.getFileUrl();

                newVoiceInfo = AddQuickLogActivity.makeSingleAudio(tempIdSound,
                        voiceTime, voiceUrl);
                if (T.valid(newVoiceInfo)) {
                    tempContent.put("audio_info",
                            newVoiceInfo.toString());
                } else {
                    // Returning null here makes the menu show its hint instead of sending message
                    // 159.
                    return null;
                }
                break;
            case 5:
                tempContent
                        .put("content_type",
                                String.valueOf(2));

                JSONObject newFile;
                String idfile = chatData.getFileID(); // 上传的文件id
                String filename = chatData.getFileName();
                String filesize = String.valueOf(chatData.getFileSize());
                // The file size goes through String and back to long before makeSingleFile.
                newFile = AddQuickLogActivity.makeSingleFile(idfile, filename,
                        Long.parseLong(filesize));
                tempContent.put("atts_info", newFile.toString());

                break;
            case 7:
            case 8:
            case 9:
                String contentStr = chatData.getContent();
                // When T.valid returns false for the card text, the list item at the position
                // stored by the long press supplies it.
                if (!T.valid(contentStr)) {
                    ChatData tempChatData = (ChatData) this
                            .getItem(chatData.position);
                    if (tempChatData != null) {
                        contentStr = tempChatData.getContent();
                    }
                }
                tempContent.put("content_type",
                        String.valueOf(0));
                tempContent.put("content", contentStr);
                break;
            // Other types return a map holding only qid.
            default:
                break;
        }

        return tempContent;
    }

    /**
     * 删除聊天消息
     */
    private final void deleteChat() {
        // Asks for confirmation. On OK the position cache is cleared first, because it is keyed by
        // positions that a deletion can shift.
        if (mSelectChat != null) {

            final AlertDialog myDialog = new AlertDialog.Builder(mContext)
                    .setMessage("确定删除这条消息？").setNegativeButton(
                            R.string.str_cancel, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(R.string.str_ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (mSelectChat != null) {
                                        // 重设计数
                                        resetCount();

                                        if (mSelectChat != null) {
                                            // A message with no server id (srvID 0) is deleted
                                            // locally by local id and the list refreshed through
                                            // message 1. A server message goes to the host through
                                            // message 13, and mSelectChat stays set so getSelect()
                                            // still returns it.
                                            if (mSelectChat.getSrvID() == 0) {
                                                if (mDb != null) {
                                                    mDb.delete(mSelectChat
                                                            .getLocalID());
                                                }

                                                msgAdapterPortParamBean.handler.sendEmptyMessage(
                                                        1);// 更新数据刷新界面
                                                mSelectChat = null;
                                            } else {
                                                msgAdapterPortParamBean.handler.sendEmptyMessage(
                                                        13);
                                            }
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            }).create();
            myDialog.show();
        }
    }

    /**
     * 复制文本内容到剪贴板
     */
    private final void copyToClip() {
        // A NullPointerException, for example with no selection or no small picture URL, ends the
        // copy without copying anything.
        try {
            // Text and cards copy the content, falling back to the list item as getChatContent
            // does. Pictures copy the cached local path of the small picture, or for emotions an
            // "emo:" string of the content and the three ids joined by "#l.%&".
            int type = mSelectChat.getType();

            switch (type) {
                case 1:
                case 7:
                case 8:
                case 9:
                    ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context
                            .CLIPBOARD_SERVICE);
                    String content = mSelectChat.getContent();
                    if (!T.valid(content)) {
                        ChatData tempChatData = (ChatData) this
                                .getItem(mSelectChat.position);
                        if (tempChatData != null) {
                            content = tempChatData.getContent();
                        }
                    }
                    clip.setText(content);
                    Toast.makeText(mContext,
                            "文字已经复制到剪贴板。", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                case 12:
                    ClipboardManager clip1 = (ClipboardManager) mContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    String inCacheUri = mSelectChat.getSmallPicUrl();
                    //如果是网络地址，就去缓存中找
                    if (inCacheUri.startsWith("http://")) {
                        inCacheUri = CacheImages.GetCache(inCacheUri);
                    }
                    if (T.valid(inCacheUri)) {
                        if ("emotion".equals(mSelectChat.contentType)) {
                            inCacheUri = "emo:" + mSelectChat.content;
                            inCacheUri += ("#l.%&" + mSelectChat.idSmallPic);
                            inCacheUri += ("#l.%&" + mSelectChat.idMiddlePic);
                            inCacheUri += ("#l.%&" + mSelectChat.idLargePic);
                        }
                        clip1.setText(inCacheUri);
                        Toast.makeText(mContext, "图片路径已经复制到剪贴板。", Toast.LENGTH_SHORT).show();
                    } else {
                        lava.hint(mContext, "未能获得图片路径。", true);
                    }
                    break;

                default:
                    break;
            }

        } catch (NullPointerException e) {
        }
    }

    /**
     * 停止当前语音
     */
    public final void stopVoice() {
        // Clears the selection and the playing flag before stopping, so rows rebound afterwards no
        // longer show the playing animation.
        mSelectChat = null;
        mIsPlaying = false;
        if (VoicePlayManager.isPlay()) {
            VoicePlayManager.voiceStop();
        }
    }

    /**
     * 语音变回普通模式
     */
    private final void changeDefaultMode() {
        // Stops the voice first, then sends handler message 15 to the host.
        stopVoice();
        msgAdapterPortParamBean.handler.sendEmptyMessage(15);
    }

    /**
     * 初始化长按时菜单
     */
    private final void initPopupWindows(boolean menuType) {
        // true builds the left menu for others' messages and false the right menu. Each is built
        // once and reused, and the item fields are kept for adjustMenus.
        int tempID = R.layout.menu_right_popupwindow;
        if (menuType) {
            tempID = R.layout.menu_popupwindow;
        }
        // 菜单代码部分
        View contentView = inflater.inflate(tempID, null);

        if (menuType) {
            mMenuPopupWindow = new PopupWindow(contentView, android.view.ViewGroup.LayoutParams
                    .WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            mMenuRightPopupWindow = new PopupWindow(contentView,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (menuType) {
            mMenuPopupWindow.setFocusable(true);
            // Focusable with a non-null background, so a tap outside or the back key dismisses it.
            mMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        } else {
            mMenuRightPopupWindow.setFocusable(true);
            mMenuRightPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        if (menuType) {
            tv_menu1 = (TextView) contentView.findViewById(R.id.tv_menu1_l);
            tv_menu1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    changeDefaultMode();
                    // 关闭浮动框
                    mMenuPopupWindow.dismiss();
                }
            });

        } else {
            tv_right_menu1 = (TextView) contentView.findViewById(R.id.tv_menu1_r);
            tv_right_menu1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    changeDefaultMode();
                    // 关闭浮动框
                    mMenuRightPopupWindow.dismiss();
                }
            });
        }
        if (menuType) {
            tv_menu2 = (TextView) contentView.findViewById(R.id.tv_menu2_l);
            tv_menu2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    copyToClip();
                    // 关闭浮动框
                    mMenuPopupWindow.dismiss();
                }
            });
        } else {
            tv_right_menu2 = (TextView) contentView.findViewById(R.id.tv_menu2_r);
            tv_right_menu2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    copyToClip();
                    // 关闭浮动框
                    mMenuRightPopupWindow.dismiss();
                }
            });

        }

        if (menuType) {
            tv_menu3 = (TextView) contentView.findViewById(R.id.tv_menu3_l);
            tv_menu3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteChat();
                    // 关闭浮动框
                    mMenuPopupWindow.dismiss();
                }
            });
        } else {
            tv_right_menu3 = (TextView) contentView.findViewById(R.id.tv_menu3_r);
            tv_right_menu3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Resend exists only in the right menu, and adjustMenus shows it only for
                    // failed messages.
                    reSend();
                    mMenuRightPopupWindow.dismiss();
                }
            });

            tv_right_menu4 = (TextView) contentView.findViewById(R.id.tv_menu4_r);
            tv_right_menu4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteChat();
                    // 关闭浮动框
                    mMenuRightPopupWindow.dismiss();
                }
            });

        }

        if (menuType) {
            iv_left_deliver1 = (ImageView) contentView.findViewById(R.id.iv_deliver1_l);
        } else {
            iv_right_deliver1 = (ImageView) contentView.findViewById(R.id.iv_deliver1_r);
        }
        if (menuType) {
            iv_left_deliver2 = (ImageView) contentView.findViewById(R.id.iv_deliver2_l);
        } else {
            iv_right_deliver2 = (ImageView) contentView.findViewById(R.id.iv_deliver2_r);
        }
        if (menuType) {
            iv_left_deliver3 = (ImageView) contentView.findViewById(R.id.iv_deliver3_l);
        } else {
            iv_right_deliver3 = (ImageView) contentView.findViewById(R.id.iv_deliver3_r);
            iv_right_deliver4 = (ImageView) contentView.findViewById(R.id.iv_deliver4_r);
            iv_right_deliver5 = (ImageView) contentView.findViewById(R.id.iv_deliver5_r);
        }
        if (menuType) {

            tv_menu4 = (TextView) contentView.findViewById(R.id.tv_menu4_l);
            tv_menu4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Publishing builds the request from the selection. A null result, for example
                    // no selection or voice without audio info, shows a hint instead of sending
                    // message 159.
                    Message msg = Message.obtain();

                    HashMap<String, String> options = getChatContent(mSelectChat);
                    if (options == null) {
                        lava.hint(mContext, "亲,网络不给力哟!", false);
                    } else {
                        msg.obj = options;
                        msg.what = 159;
                        msgAdapterPortParamBean.handler.sendMessage(msg);
                    }
                    // 关闭浮动框
                    mMenuPopupWindow.dismiss();
                }
            });
        } else {
            tv_right_menu5 = (TextView) contentView.findViewById(R.id.tv_menu5_r);
            tv_right_menu6 = (TextView) contentView.findViewById(R.id.tv_menu6_r);
            tv_right_menu6.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Message msg = Message.obtain();

                    HashMap<String, String> options = getChatContent(mSelectChat);
                    if (options == null) {
                        lava.hint(mContext, "亲,网络不给力哟!", false);
                    } else {
                        msg.obj = options;
                        msg.what = 159;
                        msgAdapterPortParamBean.handler.sendMessage(msg);
                    }
                    // 关闭浮动框
                    mMenuRightPopupWindow.dismiss();
                }
            });
            // Outside group chats the post and publish items and their dividers are hidden, while
            // the other right-menu items keep their listeners.
            if (msgAdapterPortParamBean.isQunChat) {
                tv_right_menu5.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        addMsgToWeiBo(mSelectChat);
                        lava.hint(mContext, "已发表到本群日志", false);
                        // 关闭浮动框
                        mMenuRightPopupWindow.dismiss();
                    }
                });
            } else {
                tv_right_menu5.setVisibility(View.GONE);
                iv_right_deliver4.setVisibility(View.GONE);
                tv_right_menu6.setVisibility(View.GONE);
                iv_right_deliver5.setVisibility(View.GONE);
            }
        }

        if (menuType) {
            tv_menu5 = (TextView) contentView.findViewById(R.id.tv_menu5_l);
            tv_menu5.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Forwarding hands the selected message to the chat-creation page.
                    transpond(mSelectChat);
                    mMenuPopupWindow.dismiss();

                }
            });
        } else {
            tv_right_menu7 = (TextView) contentView.findViewById(R.id.tv_menu7_r);
            tv_right_menu7.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    transpond(mSelectChat);
                    mMenuRightPopupWindow.dismiss();

                }
            });
        }

    }

    /**
     * 转发
     *
     * @param chat
     */
    private void transpond(ChatData chat) {
        // Opens the chat-creation page with the message so it can be sent to another chat.
        StartActivityUtils.JumpCreateChatPageFromMsg(mContext, chat);
    }

    /**
     * 适配长按菜单选项
     *
     * @param pos true为左侧菜单
     */
    private boolean adjustMenus(boolean pos) {

        // Left and right menus share this logic through local aliases: delete is tv_menu3 or
        // tv_right_menu4, and publish is tv_menu4 or tv_right_menu6.
        if (pos && (mMenuPopupWindow == null)) {
            initPopupWindows(pos);
        } else if (!pos && (mMenuRightPopupWindow == null)) {
            initPopupWindows(pos);
        }

        TextView tvMenu1 = pos ? tv_menu1 : tv_right_menu1;
        TextView tvMenu2 = pos ? tv_menu2 : tv_right_menu2;
        TextView tvMenu3 = pos ? tv_menu3 : tv_right_menu4;
        TextView tvMenu5 = pos ? tv_menu4 : tv_right_menu6;

        ImageView ivMenu1 = pos ? iv_left_deliver1 : iv_right_deliver1;
        ImageView ivMenu2 = pos ? iv_left_deliver2 : iv_right_deliver2;
        ImageView ivMenu4 = pos ? iv_left_deliver3 : iv_right_deliver4;

        /** 添加分隔线 */
        boolean isPrevEmpty = false;
        // isPrevEmpty turns true once any item above is visible. A later item shows its divider
        // only then, so no menu starts with a divider.
        String[] menuChoosVlaues = mContext
                .getResources().getStringArray(
                        R.array.chat_more_items);

        // Only voice messages offer the playback mode item. Its text is entry 1 of chat_more_items
        // when in-call mode is on, and entry 0 otherwise.
        if (mSelectChat.getType() == 3) {
            isPrevEmpty = true;
            if (SettingHelper.getIsModeInCall(mContext, mGid)) {
                tvMenu1.setText(menuChoosVlaues[1]);
            } else {
                tvMenu1.setText(menuChoosVlaues[0]);
            }
            tvMenu1.setVisibility(View.VISIBLE);

        } else {
            tvMenu1.setVisibility(View.GONE);
        }
        int type = mSelectChat.getType();
        switch (type) {
            case 1: // 可以复制
            case 2:
            case 12:
            case 7:
            case 8:
            case 9:
                // Copy shows for text, pictures and cards, with a divider only if the mode item
                // shows above it.
                ivMenu1.setVisibility(isPrevEmpty ? View.VISIBLE : View.GONE);
                isPrevEmpty = true;
                tvMenu2.setVisibility(View.VISIBLE);
                break;
            default:
                ivMenu1.setVisibility(View.GONE);
                tvMenu2.setVisibility(View.GONE);
                break;
        }

        // Right menu only: resend shows for failed messages (state 2).
        if (!pos) {
            if (mSelectChat.getCommitState() == 2) {
                iv_right_deliver3.setVisibility(isPrevEmpty ? View.VISIBLE : View.GONE);
                isPrevEmpty = true;
                tv_right_menu3.setVisibility(View.VISIBLE);
            } else {
                iv_right_deliver3.setVisibility(View.GONE);
                tv_right_menu3.setVisibility(View.GONE);
            }
        }

        // Delete is hidden only for another sender's message outside one-to-one chats (targetType
        // 1), unless the user is group master in a group chat (targetType 2). Example: in a group
        // chat, a non-master sees it hidden on another member's message and shown on their own.
        if (msgAdapterPortParamBean.targetType != 1
                && !(msgAdapterPortParamBean.targetType == 2
                && mIsQunMaster) && mSelectChat.getSendGID() != mGid) {
            ivMenu2.setVisibility(View.GONE);
            tvMenu3.setVisibility(View.GONE);
        } else {
            ivMenu2.setVisibility(isPrevEmpty ? View.VISIBLE : View.GONE);
            isPrevEmpty = true;
            tvMenu3.setVisibility(View.VISIBLE);
        }

        // 发表到日志
        if (msgAdapterPortParamBean.targetType != 2
                && mSelectChat.getSendGID() != mGid) {
            // The publish item is made visible in both branches. Only the else branch touches its
            // divider and sets isPrevEmpty.
            tvMenu5.setVisibility(View.VISIBLE);
        } else {
            ivMenu4.setVisibility(isPrevEmpty ? View.VISIBLE : View.GONE);
            isPrevEmpty = true;
            tvMenu5.setVisibility(View.VISIBLE);
        }

        // Example of false: targetType 3 and a file from another user, where no item before
        // publish shows. Callers then skip showing the menu.
        return isPrevEmpty;
    }

    // True once the playing message's row has been given the playing animation. playNext clears
    // it, and so does stopping from the row.
    private boolean mIsAnimateSelectVoice;

    // Requests that the next playVoice use in-call audio once, even when the saved setting is off.
    public final void setChangToInCall(boolean b) {
        mIsNormalToInCall = b;

    }

    private boolean mIsNormalToInCall;

    /**
     * 重发消息
     */
    private final void reSend() {
        // Only unsent local messages (srvID 0) are resent, by local id, followed by refresh
        // message 1. The selection is cleared either way.
        if (mSelectChat != null) {
            if (mSelectChat.getSrvID() == 0) {
                ChatManager.reSend(mGid, msgAdapterPortParamBean.targetType,
                        msgAdapterPortParamBean.targetId,
                        mSelectChat.getLocalID());
                msgAdapterPortParamBean.handler.sendEmptyMessage(1);// 更新数据刷新界面
            }
            mSelectChat = null;
        }
    }

    /**
     * 点击发送失败时弹出对话框
     *
     * @param v
     * @param chat
     */
    private final void setOnClickDialogMenu(View v, final ChatData chat) {

        // Only own messages get the resend dialog. The listener sets mSelectChat at tap time, so
        // the dialog acts on the tapped message rather than on the last long-pressed one.
        if (mGid == chat.getSendGID()) {
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mSelectChat = chat;
                    AlertDialog myDialog = new AlertDialog.Builder(mContext)
                            .setTitle(R.string.message_prompt)
                            .setMessage("确认重发该消息？")
                            .setNegativeButton(R.string.str_cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    }).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    // reSend clears mSelectChat, so a second confirmation does
                                    // nothing.
                                    if (mSelectChat != null) {
                                        reSend();
                                        dialog.dismiss();
                                    }
                                }
                            })
                            .create();
                    myDialog.show();
                }
            });
        }
    }

    public final void setOnRefresh(boolean b) {
        isOnRefresh = b;
    }

    // Read by playNext together with isUnreadVoiceStartPlayByClickItem.
    public final void setIsInCallMode(boolean isInCall) {
        this.isInCall = isInCall;
    }

    /**
     * 切换播放模式后重新播放当前语音
     */
    public final void replayInCall() {

        // Stops the current voice with voiceStop(false), then after 1000 ms, on the Timer's own
        // thread, replays the selection unless something is already playing.
        if (mSelectChat != null) {
            // 先停止当前语音
            VoicePlayManager.voiceStop(false);
            Timer tm = new Timer();
            tm.schedule(new TimerTask() {

                @Override
                public void run() {
                    // 若未经开启
                    if (!VoicePlayManager.isPlay()) {
                        playVoice(mSelectChat);
                    }
                }
            }, 1000);

        }
    }

    public final void resetCount() {
        // Empties the position cache. After clear() the size check finds 0, so every call ends
        // with count back at 0.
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

    private boolean mDelayNotify;

    // Read-and-reset: returns whether any bind since the last call saw a message being sent or
    // started a voice download, then clears the flag.
    public final boolean clearDelayNotify() {
        boolean old = mDelayNotify;
        mDelayNotify = false;
        return old;
    }

    /**
     * 获得选中的消息
     *
     * @return
     */
    public final ChatData getSelect() {
        return mSelectChat;
    }

    /**
     * 播放语音
     */
    public final void playVoice(ChatData showv) {
        // Marks the message read through ChatManager and stops any current voice, then chooses the
        // audio route and starts playback. Handler message 11 follows.
        if (showv != null) {
            mSelectChat = showv;

            mIsPlaying = true;
            ChatManager.setRead(mGid, msgAdapterPortParamBean.targetType,
                    msgAdapterPortParamBean.targetId, mSelectChat);

            if (VoicePlayManager.isPlay()) {
                VoicePlayManager.voiceStop(false);
            }
            AudioManager am = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
            // The earpiece route (MODE_IN_CALL) is chosen when the saved setting asks for it or a
            // one-shot request from setChangToInCall is pending, and never while a wired headset
            // is on. Otherwise MODE_NORMAL is used.
            if (SettingHelper.getIsModeInCall(mContext, mGid)
                    && !am.isWiredHeadsetOn()) {
                am.setMode(AudioManager.MODE_IN_CALL);
            } else {
                if (mIsNormalToInCall && !am.isWiredHeadsetOn()) {
                    mIsNormalToInCall = false;
                    am.setMode(AudioManager.MODE_IN_CALL);
                } else {
                    am.setMode(AudioManager.MODE_NORMAL);
                }
            }

            VoicePlayManager.play(mContext,
                    mSelectChat.getFileUrl(), mSelectChat.getFileID());

            msgAdapterPortParamBean.handler.sendEmptyMessage(11);
        }
    }

    // Called after a voice ends. Playback continues to the next voice from mDb only when it is
    // unread; otherwise MODE_NORMAL is restored if the in-call setting is on, and the auto-play
    // flags are cleared. A NullPointerException, e.g. with mDb not set, ends silently.
    public final void playNext() {
        try {
            mIsAnimateSelectVoice = false;
            mIsPlaying = false;

            // 根据当前语音找到下一语音
            ChatData next = mDb.getNextVoice(mSelectChat);
            if (next != null && next.getUnread() == 1) {
                // The earpiece route and the voice-call volume stream apply only when the chain
                // began with a tap on an unread voice and setIsInCallMode(true) was called.
                if (isUnreadVoiceStartPlayByClickItem && isInCall) {
                    AudioManager am = (AudioManager) mContext
                            .getSystemService(Context.AUDIO_SERVICE);
                    // 接听电话模式
                    am.setMode(AudioManager.MODE_IN_CALL);
                    msgAdapterPortParamBean.messageListActivity
                            .setVolumeControlStream(AudioManager
                                    .STREAM_VOICE_CALL);
                }

                // The refresh lets the new playing row pick up the animation, since playNext reset
                // mIsAnimateSelectVoice.
                playVoice(next);

                // 当前项改变后重新刷新
                notifyDataSetChanged();
            } else {
                // 恢复扩音模式
                if (SettingHelper.getIsModeInCall(mContext, mGid)) {
                    AudioManager am = (AudioManager) mContext
                            .getSystemService(Context.AUDIO_SERVICE);
                    am.setMode(AudioManager.MODE_NORMAL);
                }
                isUnreadVoiceStartPlayByClickItem = false;
                isInCall = false;

            }
        } catch (NullPointerException e) {
        }
    }

    public final void setQunMaster(boolean isQunMaster) {
        mIsQunMaster = isQunMaster;
    }

    public final void setRoundCorner(int pixelRoundCorner) {
        mPixelRoundCorner = pixelRoundCorner;
    }

    public final void setFirstNotReadLocation(int firstNotReadLocation) {
        this.firstNotReadLocation = firstNotReadLocation;
    }

    // A new DbChat or name setting takes effect on the next getView; nothing is refreshed here.
    public final void set(DbChat db, boolean isShowName) {
        mDb = db;
        mIsShowName = isShowName;
    }

    // Sets the same flag the scroll callbacks manage, so the next binds use placeholders or load
    // images.
    public final void set(boolean isOnScroll) {
        this.isOnScroll = isOnScroll;
    }

    public final void setUnreadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public final void setOnFresh() {
    }

    // Downloads a remote voice in the background when needed. Then, on the UI thread, it swaps the
    // spinner for the voice icon and installs the row's play or stop tap handler.
    private class VoiceProgressTask extends AsyncTask<Void, Void, Boolean> {
        private String fileID;
        private ViewHolderAudio itemHolder;
        private ChatData data;
        private boolean isPlayable;
        /**
         * Row position at bind time, compared with currentPosition after a tap.
         */
        private int tmpPosition;

        public VoiceProgressTask(String fileID, ViewHolderAudio viewHolderAudio, ChatData data, boolean isPlayable, int tmpPosition) {
            this.fileID = fileID;
            this.itemHolder = viewHolderAudio;
            this.data = data;
            this.isPlayable = isPlayable;
            this.tmpPosition = tmpPosition;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Playable voices skip the download, so the task only moves on to installing the tap
            // handler.
            if (!isPlayable) {
                ChatManager.downloadVoice(fileID);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs even when the download fails, because doInBackground always returns true.
            itemHolder.pb_voice_download.setVisibility(View.GONE);
            itemHolder.iv_msg_voice.setVisibility(View.VISIBLE);
            itemHolder.rl_msg_show_voice
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // 对方的语音点击后隐藏未读提示
                                if (mGid != data.getSendGID()) {
                                    itemHolder.iv_no_play_voice
                                            .setVisibility(View.INVISIBLE);
                                }

                                // Unread state is read before playVoice calls ChatManager.setRead,
                                // so a tap on an unread voice enables auto-play of the unread
                                // voices after it.
                                boolean isReadUpadate = data.getUnread() == 1;
                                if (mIsPlaying && data.getSrvID() == mSelectChat
                                        .getSrvID()) {
                                    // 再次点击正在播放的语音则停止
                                    stopVoice();
                                    VoicePlayManager
                                            .clearPlaying(itemHolder.iv_msg_voice);
                                    mIsAnimateSelectVoice = false;
                                    isUnreadVoiceStartPlayByClickItem =
                                            false;
                                } else {
                                    if (isReadUpadate) {
                                        isUnreadVoiceStartPlayByClickItem = true;
                                    }
                                    // Plays the tapped voice and records this row's position for
                                    // the check below.
                                    playVoice(data);
                                    currentPosition = tmpPosition;
                                    // 更新显示playing
                                    VoicePlayManager
                                            .setPlaying(mContext,
                                                    itemHolder.iv_msg_voice,
                                                    mGid != data
                                                            .getSendGID());
                                    mIsAnimateSelectVoice = true;
                                }

                                // Redraws the playing icon when audio is playing and this row's
                                // position is the one last tapped.
                                if (AudioUtil.isVoicePlaying() &&
                                        currentPosition == tmpPosition) {
                                    // 更新显示playing
                                    VoicePlayManager
                                            .setPlaying(mContext,
                                                    itemHolder.iv_msg_voice,
                                                    mGid == data
                                                            .getSendGID() ? false : true);
                                }

                            } catch (NullPointerException e) {
                            }
                        }
                    });

            super.onPostExecute(result);
        }
    }

    // In group chats (targetType 2), another member's message gets the menu only for types 1, 2,
    // 3, 7 to 10 and 12. Other types lose any earlier long-press listener, which matters for
    // recycled rows.
    private final void setLongMenu(View v, final ChatData chat,
                                   final int position) {

        if (mGid != chat.getSendGID()
                && msgAdapterPortParamBean.targetType == 2) {
            if (chat.getType() == 1
                    || chat.getType() == 3
                    || chat.getType() == 2
                    || chat.getType() == 12
                    || chat.getType() == 7
                    || chat.getType() == 8
                    || chat.getType() == 10
                    || chat.getType() == 9) {
                // 不处理
            } else {
                v.setOnLongClickListener(null);
                return;
            }
        }
        v.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // For text, a one-off touch listener consumes the ACTION_UP that ends the long
                // press and then removes itself, so the text's click handler does not also fire.
                if (chat.getType() == 1) {
                    v.setOnTouchListener(new View.OnTouchListener() {

                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            boolean result = false;
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    break;
                                case MotionEvent.ACTION_HOVER_MOVE:
                                    break;
                                case MotionEvent.ACTION_UP:
                                    v.setOnTouchListener(null);
                                    result = true;
                                    break;
                                default:
                                    result = false;
                            }
                            return result;
                        }
                    });
                }
                int[] listViewLocation = new int[2];
                int[] viewLocation = new int[2];
                ListView listview = msgAdapterPortParamBean.msgList;
                listview.getLocationInWindow(listViewLocation);
                v.getLocationInWindow(viewLocation);
                int viewHeight = v.getHeight();
                int listViewHeight = listview.getHeight();
                int listViewTop = listViewLocation[1];
                int viewTop = viewLocation[1];
                mSelectChat = chat;
                // The position is stored on the message so that copy and publish can fall back to
                // the list item's content.
                mSelectChat.position = position;

                int yOffset = mContext.getResources().getDimensionPixelOffset
                        (R.dimen.chat_menu_height);

                // Same rule as in setFileLongLsn: when no item before publish can show, the press
                // is not consumed.
                boolean resultLocal = adjustMenus((chat.getSendGID() != mGid));

                if (!resultLocal) {
                    return false;
                }
                if (chat.getSendGID() != mGid) {
                    // 为左
                    if (listViewTop < viewTop) {
                        mMenuPopupWindow.showAsDropDown(v, 0,
                                -v.getHeight() - yOffset);
                    } else {// 一侧被遮挡部分
                        // 可见部分高度
                        int sumHeight = viewTop + viewHeight
                                - listViewTop;

                        // Left menu at the top edge: it drops below the row while the row's bottom
                        // lies inside the list, and is centred over the list otherwise.
                        if (sumHeight < listViewHeight) {
                            mMenuPopupWindow.showAsDropDown(v, 0, 0);
                        } else {
                            mMenuPopupWindow.showAsDropDown(
                                    listview,
                                    yOffset,
                                    (-listViewHeight - yOffset) / 2);
                        }
                    }
                } else {
                    // 右边
                    if (listViewTop < viewTop) {
                        mMenuRightPopupWindow.showAsDropDown(v, -2000,
                                -v.getHeight() - yOffset);// 右侧出现在右侧
                    } else {// 一侧被遮挡部分
                        int sumHeight = viewTop + viewHeight - listViewTop;
                        // Right menu at the top edge uses the same test reversed, with the -2000
                        // horizontal offset in both cases.
                        if (sumHeight > listViewHeight) {
                            mMenuRightPopupWindow
                                    .showAsDropDown(
                                            listview,
                                            -2000,
                                            (-listViewHeight - yOffset) / 2);
                        } else {
                            mMenuRightPopupWindow.showAsDropDown(v, -2000, 0);
                        }

                    }
                }
                return true;
            }

        });
    }

    // One instance of each listener is shared by all rows, and each view carries its own data in
    // its tag.
    private void setListener() {
        mJumpExamDetailLsn = new Message2AdapterListener.JumpExamDetailLsn(mContext);
        TextShowLsn = new Message2AdapterListener.TextShowLsn(new MsgFullDialogMgr(mContext));
        ImageShowLsn = new Message2AdapterListener.ImageShowLsn(mContext);
        QunNameCardLsn = new Message2AdapterListener.QunNameCardLsn(mContext);
    }

    private Message2AdapterListener.ImageShowLsn ImageShowLsn;

    // Stores type and target id on the message itself and tags the view with it for the shared
    // image listener.
    private final void setImageListener(View v, ChatData data, int type, long targetId) {
        data.tmpType = type;
        data.tmpTargetId = targetId;
        v.setTag(data);
        v.setOnClickListener(ImageShowLsn);
    }

    private Message2AdapterListener.TextShowLsn TextShowLsn;

    // The tag string is the only per-row data TextShowLsn receives.
    private final void setTextListener(View v, String content) {
        v.setTag(content);
        v.setOnClickListener(TextShowLsn);
    }

    private Message2AdapterListener.QunNameCardLsn QunNameCardLsn;

    // Tag example: type 7 and id 42 give "7,42,".
    private final void setQunNameCardListener(View v, long nameCardId, String nameCardJson,
                                              int type) {
        v.setTag(type + "," + nameCardId + "," + nameCardJson);
        v.setOnClickListener(QunNameCardLsn);

    }

    private Message2AdapterListener.JumpExamDetailLsn mJumpExamDetailLsn;

    // Tag example: student number "A1", group 5 and exam 9 give "A1,5,9".
    private final void setExamReportListener(View v, long qunId, long exam_id,
                                             String examStudentNo) {
        v.setTag(examStudentNo + "," + qunId + "," + exam_id);
        v.setOnClickListener(mJumpExamDetailLsn);
    }

    // Sizes a picture box from its "WxH" string, split on 'x' and then on 'X', within half the
    // shorter screen side. Very tall pictures (h/w above 9/5) get a 5:9 box of full height; others
    // fill the width and shrink if taller than the limit. A non-numeric part throws
    // NumberFormatException up to getView.
    private String getScal(final ChatData data,
                           ViewGroup.LayoutParams rl_params1) throws NumberFormatException {
        String targetScale = data.getPicWxh();
        if (targetScale == null) {
            targetScale = "";
        }
        String[] temp_str = targetScale.split("x");
        if (temp_str.length <= 1) {
            temp_str = targetScale.split("X");
        }
        int memLondSide = msgAdapterPortParamBean.dm.widthPixels;
        if (msgAdapterPortParamBean.dm.widthPixels > msgAdapterPortParamBean.dm.heightPixels) {
            memLondSide = msgAdapterPortParamBean.dm.heightPixels;
        }
        // Example: a 1080 x 1920 screen gives 540. "300x900": 4500 > 2700, so 300 x 540.
        // "800x600": 540 x 405. "400x700": the height 945 exceeds 540, so 308 x 540.
        memLondSide /= 2;

        if (temp_str.length == 2) {
            int page_w = Integer.parseInt(temp_str[0]);
            int page_h = Integer.parseInt(temp_str[1]);

            if (page_h > 0 && page_w > 0) {
                float scalF;

                if (page_h * 5 > page_w * 9) {
                    scalF = 5.0F / 9;
                    rl_params1.width = (int) (memLondSide * scalF);
                    rl_params1.height = memLondSide;
                } else {
                    scalF = (float) memLondSide / page_w;
                    rl_params1.width = memLondSide;
                    rl_params1.height = (int) (scalF * page_h);
                    if (rl_params1.height > memLondSide) {
                        rl_params1.width = (int) ((float) memLondSide / page_h * page_w);
                        rl_params1.height = memLondSide;
                    }
                }
            } else {
                // A zero or negative size gives a square box of the limit.
                rl_params1.width = memLondSide;
                rl_params1.height = memLondSide;
            }
        } else {
            // A string without exactly two parts, such as "", which splits into one part, also
            // gives a square box.
            rl_params1.width = memLondSide;
            rl_params1.height = memLondSide;
        }
        return targetScale;
    }

    // Passed as both width and height when an emotion picture is shown on a tablet.
    public static final int mWidthGifView = 288;
}
