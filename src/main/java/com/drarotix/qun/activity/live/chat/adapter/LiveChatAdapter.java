/*
 * Maps the chat messages supplied by an AdapterDataSource to RecyclerView rows for the live chat
 * list. getItemViewType turns each message's type and sender into a view-type code,
 * onCreateViewHolder turns that code into a layout and holder class, and onBindViewHolder hands
 * the message and the one before it to that holder. The setters store the listeners and the
 * HolderCommonDataSource, and onCreateViewHolder copies them into each holder as it is created, so
 * they should be set before the list first lays out rows. While ScreenSupplier reports landscape,
 * every row is created as an empty holder, and binding skips it.
 */
package com.drarotix.qun.activity.live.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.composechat.recyclermode.ChatLongMenuUtilsForLive;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatBottomLineHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatItemBaseHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatItemEmptyBaseHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatLeftItemExamHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatLeftItemFileHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatLeftItemTextHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatLeftPhotoHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatLeftThemeEmotionHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatRecallSystemHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatRewardSystemHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatRightItemExamHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatRightItemFileHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatRightItemTextHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatRightPhotoHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatRightThemeEmotionHolder;
import com.drarotix.qun.activity.live.chat.listener.OnClickFileListener;
import com.drarotix.qun.activity.live.chat.listener.OnClickPhotoListener;
import com.drarotix.qun.activity.live.chat.listener.OnClickPracticeListener;
import com.drarotix.qun.activity.live.chat.listener.OnClickSelectListener;
import com.drarotix.qun.activity.live.chat.listener.OnIconLongClickListener;
import com.drarotix.qun.activity.live.chat.listener.OnLongClickItemListener;
import com.drarotix.qun.activity.live.chat.listener.OnReSendListener;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.model.LiveChatPageEntity;
import com.drarotix.qun.activity.room.supplier.ScreenSupplier;
import com.drarotix.qun.domain.user.BaseUserInfo;
import com.drarotix.qun.utils.Constants;

public final class LiveChatAdapter extends RecyclerView.Adapter<LiveChatItemBaseHolder> {

    /**
     * Source of the rows, read on every count, type and bind call. Replacing it through
     * setDataSource does not notify the RecyclerView.
     */
    private AdapterDataSource dataSource;
    /**
     * Shared state handed to each holder when it is created. Holders that already exist are not
     * updated by this adapter when it is replaced.
     */
    private HolderCommonDataSource holderCommonDataSource;

    /**
     * Each callback field is read only inside onCreateViewHolder, so a change made later reaches
     * only holders created after it.
     */
    private OnReSendListener reSendListener;
    private OnClickFileListener fileListener;
    private OnClickPhotoListener photoListener;
    private OnClickPracticeListener practiceListener;
    private OnClickSelectListener selectListener;
    private OnIconLongClickListener iconLongClickListener;
    private OnLongClickItemListener longClickItemListener;

    /**
     * Stores both sources through the public setters, the same path callers use to swap them
     * later.
     */
    public LiveChatAdapter(Context context,
                           AdapterDataSource dataSource,
                           HolderCommonDataSource holderCommonDataSource) {
        setDataSource(dataSource);
        setHolderCommonDataSource(holderCommonDataSource);
    }

    public void setAutoScroll(boolean isAuto) {
        // do nothing
    }

    /**
     * Delegates directly to the data source, so a source must be set before the RecyclerView first
     * asks for a count.
     */
    public int getItemCount() {
        return dataSource.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With no data source, or no item at the position, falls back to code 4.
        // onCreateViewHolder serves that code with the default right-side text holder.
        if (dataSource == null) {
            return 4;
        }

        ChatBaseData item = dataSource.getItem(position);
        if (item == null) {
            return 4;
        }

        // The checks run in order. Types 100 and 8 are decided before the sender is looked at. A
        // type 5 message, or one whose sender uid is 0, becomes system code 9 before the
        // current-user comparison, so such messages never get a left or right layout. For example,
        // type 3 from the current user gives 8 (right file row), and the same type from anyone
        // else gives 7 (left file row).
        if (item.type == 100) {
            return 100;
        } else if (item.type == 8) {
            return 10;

        } else if (item.type == 5 || item.sender.uid == 0) {
            // 系统消息(sender为0, 或后台置为系统消息)
            return 9;

        } else if (item.sender.uid == dataSource.getCurrentUserId()) {
            // Own messages: types 2 and 4 share the practice row 6, 3 is the file row 8, 7 the
            // photo row 12 and 20 the theme emotion row 14. Any other type falls to the right text
            // row 4.
            switch (item.type) {
                case 2:
                case 4:
                    return 6;

                case 3:
                    return 8;

                case 7:
                    return 12;

                case 20:
                    return 14;

                default:
                    return 4;
            }

        } else { // 接收消息
            // Received messages use the left-side mirror of the same mapping: 5, 7, 11 and 13,
            // with 3 as the left text row for every other type.
            switch (item.type) {
                case 2:
                case 4:
                    return 5;

                case 3:
                    return 7;

                case 7:
                    return 11;

                case 20:
                    return 13;

                default:
                    return 3;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LiveChatItemBaseHolder holder, int position) {
        // Empty holders are the placeholders created in landscape, so binding stops here and no
        // item is read for them.
        if (holder instanceof LiveChatItemEmptyBaseHolder) {
            return;
        }

        ChatBaseData item = dataSource.getItem(position);
        // The holder receives the previous message along with the current one; for the first row
        // it gets null.
        ChatBaseData item2 = position > 0 ? dataSource.getItem(position - 1) : null;

        // A null item skips binding entirely.
        if (item != null) {
            try {
                // setData always runs before bindItem. A ClassCastException from either call is
                // printed rather than thrown, so it does not propagate out of the RecyclerView's
                // bind pass.
                holder.setData(item, item2, position);
                holder.bindItem(item, item2);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public LiveChatItemBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LiveChatItemBaseHolder viewHolder;

        // The GIF flag is read each time a holder is created and only picks the layout variant for
        // photo and theme-emotion rows. Holders created earlier keep their layout if the flag
        // changes.
        boolean isGifImg = Constants.isGifImg;

        // The orientation check comes before any view-type check, so in landscape every code,
        // including 100, yields the empty placeholder row.
        if (ScreenSupplier.getScreenParam().isLandscape) {
            // 横屏
            View emptyItem = LayoutInflater.from(context).inflate(R.layout.live_chat_empty, parent, false);
            viewHolder = new LiveChatItemEmptyBaseHolder(context, emptyItem);

        } else if (viewType == 1 || viewType == 3) { // 接收消息
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_left_item_text, parent, false);
            viewHolder = new LiveChatLeftItemTextHolder(context, itemView);

        } else if (viewType == 7) { // 接收资料
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_left_item_f, parent, false);
            LiveChatLeftItemFileHolder leftItemFileHolder = new LiveChatLeftItemFileHolder(context, itemView);
            leftItemFileHolder.setFileListener(fileListener);
            viewHolder = leftItemFileHolder;

        } else if (viewType == 8) { // 发送资料
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_right_item_f, parent, false);
            LiveChatRightItemFileHolder fileHolder = new LiveChatRightItemFileHolder(context, itemView);
            fileHolder.setFileListener(fileListener);
            viewHolder = fileHolder;

        } else if (viewType == 5) { // 左边练习
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_left_item_exam, parent, false);
            LiveChatLeftItemExamHolder leftItemExamHolder = new LiveChatLeftItemExamHolder(context, itemView);
            leftItemExamHolder.setPracticeListener(practiceListener);
            viewHolder = leftItemExamHolder;

        } else if (viewType == 6) { // 右边练习
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_right_item_exam, parent, false);
            LiveChatRightItemExamHolder holder = new LiveChatRightItemExamHolder(context, itemView);
            holder.setPracticeListener(practiceListener);
            viewHolder = holder;

        } else if (viewType == 10) { // 系统消息
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_system_reward, parent, false);
            viewHolder = new LiveChatRewardSystemHolder(context, itemView);

        } else if (viewType == 11) { // 接收照片
            View itemView;
            if (isGifImg) {
                itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_left_item_p_gifimg, parent, false);
            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_left_item_p, parent, false);
            }
            LiveChatLeftPhotoHolder photoHolder = new LiveChatLeftPhotoHolder(context, itemView);
            photoHolder.setPhotoListener(photoListener);
            viewHolder = photoHolder;

        } else if (viewType == 12) { // 发送照片
            View itemView;
            if (isGifImg) {
                itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_right_item_p_gifimg, parent, false);
            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_right_item_p, parent, false);
            }
            LiveChatRightPhotoHolder photoHolder = new LiveChatRightPhotoHolder(context, itemView);
            photoHolder.setOnClickPhotoListener(photoListener);
            viewHolder = photoHolder;

        } else if (viewType == 9) { // 撤回消息
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_system, parent, false);
            viewHolder = new LiveChatRecallSystemHolder(context, itemView);

        } else if (viewType == 100) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_bottom_line, parent, false);
            viewHolder = new LiveChatBottomLineHolder(context, itemView);
        } else if (viewType == 13) {
            //侧边动态表情 左边
            View itemView;
            if (isGifImg) {
                itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_left_item_p_gifimg_theme_emo, parent, false);
            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_left_item_p_theme_emo, parent, false);
            }
            LiveChatLeftThemeEmotionHolder leftItemThemeEmotionHolder = new LiveChatLeftThemeEmotionHolder(context, itemView);
            leftItemThemeEmotionHolder.setPhotoListener(photoListener);
            viewHolder = leftItemThemeEmotionHolder;
        } else if (viewType == 14) {
            View itemView;
            if (isGifImg) {
                itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_right_item_p_gifimg_theme_emo, parent, false);
            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_right_item_p_theme_emo, parent, false);
            }
            LiveChatRightThemeEmotionHolder themeEmotionHolder = new LiveChatRightThemeEmotionHolder(context, itemView);
            themeEmotionHolder.setOnClickPhotoListener(photoListener);
            viewHolder = themeEmotionHolder;

        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_right_item_text, parent, false);
            viewHolder = new LiveChatRightItemTextHolder(context, itemView);
        }

        // 通用的设置
        viewHolder.setDataSource(holderCommonDataSource);
        // Together with the setDataSource call above, these run for every holder type. The file,
        // photo and practice listeners were given only to the holders built for them.
        viewHolder.setClickSelectListener(selectListener);
        viewHolder.setReSendListener(reSendListener);
        viewHolder.setIconLongClickListener(iconLongClickListener);
        viewHolder.setLongClickItemListener(longClickItemListener);

        return viewHolder;
    }

    /**
     * Replacing the source does not refresh the list. Callers need to notify the adapter
     * themselves, for example with notifyDataSetChanged.
     */
    public void setDataSource(AdapterDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setHolderCommonDataSource(HolderCommonDataSource holderCommonDataSource) {
        this.holderCommonDataSource = holderCommonDataSource;
    }

    public void setFileListener(OnClickFileListener fileListener) {
        this.fileListener = fileListener;
    }

    public void setPhotoListener(OnClickPhotoListener photoListener) {
        this.photoListener = photoListener;
    }

    public void setPracticeListener(OnClickPracticeListener practiceListener) {
        this.practiceListener = practiceListener;
    }

    public void setSelectListener(OnClickSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setIconLongClickListener(OnIconLongClickListener iconLongClickListener) {
        this.iconLongClickListener = iconLongClickListener;
    }

    public void setLongClickItemListener(OnLongClickItemListener longClickItemListener) {
        this.longClickItemListener = longClickItemListener;
    }

    public void setReSendListener(OnReSendListener reSendListener) {
        this.reSendListener = reSendListener;
    }

    /**
     * Supplies rows by position. getItem may return null, which maps to code 4 and is skipped at
     * bind, and getCurrentUserId decides which messages are drawn on the right.
     */
    public interface AdapterDataSource {

        @Nullable
        ChatBaseData getItem(int position);

        int getItemCount();

        long getCurrentUserId();
    }

    /**
     * This adapter calls none of these methods itself. It only hands the one instance to every
     * holder it creates.
     */
    public interface HolderCommonDataSource {
        long getTarget();

        int getMode();

        boolean isEnabled();

        boolean isVisible();

        boolean isSelectable();

        boolean isOwner();

        boolean isPlaying();

        boolean isRecording();

        boolean isLandscape();

        int getStatus();

        int getRoleType();

        boolean isMuted();

        /**
         * 消息长按点击菜单
         */
        ChatLongMenuUtilsForLive getLongMenuUtils();

        EnterClassModel getModel();

        boolean canRemove(BaseUserInfo userInfo);

        boolean canMute(BaseUserInfo userInfo);

        boolean canReply(BaseUserInfo userInfo);

        boolean canSelect(BaseUserInfo userInfo);

        LiveChatPageEntity getPageEntity();
    }
}
