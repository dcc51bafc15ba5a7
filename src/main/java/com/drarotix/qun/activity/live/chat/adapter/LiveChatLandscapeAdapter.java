/*
 * Feeds the double-video landscape chat list, following the same three-step pattern as
 * LiveChatAdapter. getItemViewType maps each message to a code, onCreateViewHolder maps the code
 * to a landscape holder and layout, and onBindViewHolder passes the message and its predecessor to
 * a single bind call. It takes LiveChatAdapter's two data-source interfaces, so one implementation
 * can feed both lists. The code numbering differs from LiveChatAdapter's for photos, theme
 * emotions and type 8, and it adds audio codes 15 and 16, so codes cannot be carried between the
 * two adapters. Listeners reach holders only at creation time.
 */
package com.drarotix.qun.activity.live.chat.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.LiveChatItemLandscapeBaseHolder;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.LiveChatItemLandscapeBottomLineHolder;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.LiveChatItemLandscapeSystemRecallMsgHolder;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.LiveChatLeftItemLandscapeAudioHolder;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.LiveChatLeftItemLandscapeExamHolder;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.LiveChatLeftItemLandscapeFileHolder;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.LiveChatLeftItemLandscapePhotoHolder;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.LiveChatLeftItemLandscapeTextHolder;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.LiveChatLeftItemLandscapeThemeEmotionHolder;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.LiveChatRightItemLandscapeAudioHolder;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.LiveChatRightItemLandscapeExamHolder;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.LiveChatRightItemLandscapeFileHolder;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.LiveChatRightItemLandscapePhotoHolder;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.LiveChatRightItemLandscapeTextHolder;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.LiveChatRightItemLandscapeThemeEmotionHolder;
import com.drarotix.qun.activity.live.chat.listener.OnClickFileListener;
import com.drarotix.qun.activity.live.chat.listener.OnClickPhotoListener;
import com.drarotix.qun.activity.live.chat.listener.OnClickPracticeListener;
import com.drarotix.qun.activity.live.chat.listener.OnIconLongClickListener;
import com.drarotix.qun.activity.live.chat.listener.OnLongClickItemListener;
import com.drarotix.qun.activity.live.chat.listener.OnReSendListener;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.utils.Constants;

public final class LiveChatLandscapeAdapter extends RecyclerView.Adapter<LiveChatItemLandscapeBaseHolder> {

    /**
     * Typed as LiveChatAdapter's interfaces, so the same source and shared state can back both
     * adapters.
     */
    private LiveChatAdapter.AdapterDataSource dataSource;
    private LiveChatAdapter.HolderCommonDataSource holderCommonDataSource;

    /**
     * There is no select listener, unlike the portrait adapter. Each listener is read only in
     * onCreateViewHolder, so a later change reaches only new holders.
     */
    private OnReSendListener reSendListener;
    private OnClickFileListener fileListener;
    private OnClickPhotoListener photoListener;
    private OnClickPracticeListener practiceListener;
    private OnIconLongClickListener iconLongClickListener;
    private OnLongClickItemListener longClickItemListener;

    public LiveChatLandscapeAdapter(Context context, LiveChatAdapter.AdapterDataSource dataSource, LiveChatAdapter.HolderCommonDataSource holderCommonDataSource) {
        setDataSource(dataSource);
        setHolderCommonDataSource(holderCommonDataSource);
    }

    /**
     * Delegates directly to the data source, which must be set before the RecyclerView first asks
     * for a count.
     */
    public int getItemCount() {
        return dataSource.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // A missing source or item falls back to 4, the right-side text row.
        if (dataSource == null) {
            return 4;
        }

        ChatBaseData item = dataSource.getItem(position);
        if (item == null) {
            return 4;
        }

        // Type 8 maps to 4 here, so it gets the plain right-side text row rather than the reward
        // row it has in portrait.
        if (item.type == 100) {
            return 100;
        } else if (item.type == 8) {
            return 4;
        }

        // As in portrait, type 5 or sender uid 0 takes precedence over the current-user check and
        // yields code 9, even for a message the current user sent.
        if (item.type == 5 || item.sender.uid == 0) {
            // 系统消息(sender为0, 或后台置为系统消息)
            return 9;

        } else if (item.sender.uid == dataSource.getCurrentUserId()) {
            // Own messages: types 2 and 4 map to practice 6, 3 to file 8, 7 to photo 11, 9 to
            // audio 16, 20 to theme emotion 13, and anything else to text 4. For example, a type 9
            // message from the current user gives 16 and a LiveChatRightItemLandscapeAudioHolder.
            switch (item.type) {
                case 2:
                case 4:
                    return 6;

                case 3:
                    return 8;

                case 7:
                    return 11;

                case 9:
                    return 16;

                case 20:
                    return 13;

                default:
                    return 4;
            }

        } else { // 接收消息
            // Every received code is its sent counterpart minus one: 5, 7, 10, 15, 12, and 3 for
            // text. The left and right branches in onCreateViewHolder follow that pairing.
            switch (item.type) {
                case 2:
                case 4:
                    return 5;

                case 3:
                    return 7;

                case 7:
                    return 10;

                case 9:
                    return 15;

                case 20:
                    return 12;

                default:
                    return 3;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LiveChatItemLandscapeBaseHolder holder, int position) {
        // Unlike the portrait adapter, a null item is logged and binding is skipped.
        ChatBaseData item = dataSource.getItem(position);
        if (item == null) {
            Log.e("LiveChatLsAdapter", "data is null");
            return;
        }

        // The previous item is looked up only once the current one is known to be present; it is
        // null at position 0.
        ChatBaseData item2 = position > 0 ? dataSource.getItem(position - 1) : null;
        try {
            // One bind call does all the per-row work. A ClassCastException is printed rather than
            // thrown.
            holder.bind(item, item2, position);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public LiveChatItemLandscapeBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        LiveChatItemLandscapeBaseHolder holder;
        // There is no orientation check here, so every code gets a real landscape row. Codes 1 and
        // 3 use the left text holder.
        if (viewType == 1 || viewType == 3) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_double_video_mode, parent, false);
            holder = new LiveChatLeftItemLandscapeTextHolder(context, itemView);

        } else if (viewType == 7) {
            // The left and right file rows share one layout and differ only in holder class. The
            // exam, audio and text pairs share layouts the same way.
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_double_video_mode_file, parent, false);
            holder = new LiveChatLeftItemLandscapeFileHolder(context, itemView);

        } else if (viewType == 8) { // 发送资料
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_double_video_mode_file, parent, false);
            holder = new LiveChatRightItemLandscapeFileHolder(context, itemView);

        } else if (viewType == 5) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_double_video_mode_exam, parent, false);
            holder = new LiveChatLeftItemLandscapeExamHolder(context, itemView);

        } else if (viewType == 6) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_double_video_mode_exam, parent, false);
            holder = new LiveChatRightItemLandscapeExamHolder(context, itemView);

        } else if (viewType == 9) {
            View itemView =
                    LayoutInflater.from(context)
                            .inflate(R.layout.live_chat_double_video_mode_recall, parent, false);
            holder = new LiveChatItemLandscapeSystemRecallMsgHolder(context, itemView);
        } else if (viewType == 10) {
            // Constants.isGifImg picks the GIF or static layout for photo and theme-emotion rows
            // at creation time only.
            View itemView = Constants.isGifImg
                    ? LayoutInflater.from(context).inflate(R.layout.live_chat_double_video_mode_photo_left_gif, parent, false)
                    : LayoutInflater.from(context).inflate(R.layout.live_chat_double_video_mode_photo_left, parent, false);
            LiveChatLeftItemLandscapePhotoHolder leftItemPhotoHolder = new LiveChatLeftItemLandscapePhotoHolder(context, itemView);
            leftItemPhotoHolder.setPhotoListener(photoListener);
            holder = leftItemPhotoHolder;

        } else if (viewType == 11) {
            View itemView = Constants.isGifImg
                    ? LayoutInflater.from(context).inflate(R.layout.live_chat_double_video_mode_photo_right_gif, parent, false)
                    : LayoutInflater.from(context).inflate(R.layout.live_chat_double_video_mode_photo_right, parent, false);
            LiveChatRightItemLandscapePhotoHolder rightItemPhotoHolder = new LiveChatRightItemLandscapePhotoHolder(context, itemView);
            rightItemPhotoHolder.setPhotoClickListener(photoListener);
            holder = rightItemPhotoHolder;
        } else if (viewType == 12) {
            View itemView = Constants.isGifImg
                    ? LayoutInflater.from(context).inflate(R.layout.live_chat_double_video_mode_photo_left_gif_theme_emo, parent, false)
                    : LayoutInflater.from(context).inflate(R.layout.live_chat_double_video_mode_photo_left_theme_emo, parent, false);
            LiveChatLeftItemLandscapeThemeEmotionHolder rightItemThemeEmoHolder = new LiveChatLeftItemLandscapeThemeEmotionHolder(context, itemView);
            rightItemThemeEmoHolder.setPhotoClickListener(photoListener);
            holder = rightItemThemeEmoHolder;
        } else if (viewType == 13) {
            View itemView = Constants.isGifImg
                    ? LayoutInflater.from(context).inflate(R.layout.live_chat_double_video_mode_photo_right_gif_theme_emo, parent, false)
                    : LayoutInflater.from(context).inflate(R.layout.live_chat_double_video_mode_photo_right_theme_emo, parent, false);
            LiveChatRightItemLandscapeThemeEmotionHolder rightItemThemeEmoHolder = new LiveChatRightItemLandscapeThemeEmotionHolder(context, itemView);
            rightItemThemeEmoHolder.setPhotoClickListener(photoListener);
            holder = rightItemThemeEmoHolder;
        } else if (viewType == 100) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_double_video_mode_bottom_line, parent, false);
            holder = new LiveChatItemLandscapeBottomLineHolder(context, itemView);
        } else if (viewType == 15) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_double_video_mode_audio, parent, false);
            holder = new LiveChatLeftItemLandscapeAudioHolder(context, itemView);
        } else if (viewType == 16) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_double_video_mode_audio, parent, false);
            holder = new LiveChatRightItemLandscapeAudioHolder(context, itemView);
        } else {
            // Any other code, including the fallback 4 and the code for type 8, becomes the right
            // text row.
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_chat_double_video_mode, parent, false);
            holder = new LiveChatRightItemLandscapeTextHolder(context, itemView);
        }

        // 通用的设置
        holder.setDataSource(holderCommonDataSource);
        // Together with the setDataSource call above, these run for every holder. The file and
        // practice listeners go to all holders here, while the photo listener was given above only
        // to photo and theme-emotion holders.
        holder.setReSendListener(reSendListener);
        holder.setFileListener(fileListener);
        holder.setPracticeListener(practiceListener);
        holder.setIconLongClickListener(iconLongClickListener);
        holder.setLongClickItemListener(longClickItemListener);

        return holder;
    }

    /**
     * Swapping the source does not notify the RecyclerView; callers must refresh the list
     * themselves.
     */
    public void setDataSource(LiveChatAdapter.AdapterDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setHolderCommonDataSource(LiveChatAdapter.HolderCommonDataSource holderCommonDataSource) {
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

    public void setIconLongClickListener(OnIconLongClickListener iconLongClickListener) {
        this.iconLongClickListener = iconLongClickListener;
    }

    public void setLongClickItemListener(OnLongClickItemListener longClickItemListener) {
        this.longClickItemListener = longClickItemListener;
    }

    public void setReSendListener(OnReSendListener reSendListener) {
        this.reSendListener = reSendListener;
    }
}
