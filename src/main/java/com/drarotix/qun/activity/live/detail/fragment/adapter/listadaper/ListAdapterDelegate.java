/*
 * Binds a Lesson row in the course list: title, teacher name, a date taken from the update time,
 * and a status area chosen by lesson type and payment state. bindViewHolder writes the texts
 * first, then hides every status view and clears the click listener. Next it lets bindStatus pick
 * a LiveStatusUtil call, and last it attaches a listener for unfinished lessons. The paid flag is
 * set through LiveListAdapter and read only when a row is clicked.
 */
package com.drarotix.qun.activity.live.detail.fragment.adapter.listadaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Lesson;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.TimeUtil;

import java.util.List;

/**
 * 课程或文件的列表项
 */
public final class ListAdapterDelegate {

    private final Context context;
    private final LayoutInflater inflater;
    private final int viewType;
    /**
     * paid flag
     */
    private boolean paid = false;


    public ListAdapterDelegate(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
        this.inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isForPosition(List items, int position) {
        return items.get(position) instanceof Lesson;
    }

    /**
     * 隐藏视图中各组成部分
     */
    private void hideStatusViews(ItemViewHolder holder) {
        holder.dateText.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        holder.durationText.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.GONE);

        //默认不响应点击事件
        holder.mainLayout.setOnClickListener(null);
    }

    private void bindClickListener(ItemViewHolder holder, final Lesson item) {
        // Finished lessons keep the null listener set by hideStatusViews, so tapping them does
        // nothing.
        if (item.isFinished()) {
            return;
        }
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is chosen by the paid flag as it stands at the moment of the tap.
                if (paid) {
                    AppUtils.showToast(context, context.getString(R.string.str_enter_class), false);
                } else {
                    AppUtils.showToast(context, context.getString(R.string.str_not_pay), false);
                }
            }
        });
    }

    private void bindStatus(ItemViewHolder viewHolder, Lesson item) {
        //0=待上课 1直播中 2回放 3缺课
        switch (item.getType()) {
            case 0://未开始

                if (item.isStartingSoon()) { //即将开始
                    LiveStatusUtil.bindComingSoon(context, viewHolder, item);
                } else {                    //未开始
                    LiveStatusUtil.bindNotStarted(context, viewHolder, item);
                }
                break;
            case 1://直播中
                LiveStatusUtil.bindPlayLive(context, viewHolder, item);
                break;
            case 2://回放
                // A replay lesson that is unpaid or finished shows the over state. Otherwise a
                // pending replay takes priority over an available one. If neither holds, no status
                // call is made and the status views stay hidden.
                if (!item.isPaid() || item.isFinished()) { //未支付 或过期了

                    LiveStatusUtil.bindOver(context, viewHolder);
                } else {
                    if (item.isReplayPending()) { //待回放
                        LiveStatusUtil.bindPlaybackWait(context, viewHolder);

                    } else {
                        if (item.hasReplay()) {
                            LiveStatusUtil.bindPlayback(context, viewHolder);
                        }
                    }
                }
                break;
            case 3://缺课
                LiveStatusUtil.bindAbsent(context, viewHolder, item);
                break;
            default:
                // Types outside 0 to 3 bind no status, so the row keeps its hidden status area.
                break;
        }
    }

    public void bindViewHolder(List items, int position,
                               RecyclerView.ViewHolder holder) {

        Lesson item = (Lesson) items.get(position);
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.sectionText.setText(item.getTitle());
        viewHolder.lessonText.setText(item.getTeacherName());
        // The month shown is TimeUtil.C of the update time plus one, and the day is TimeUtil.B of
        // it. The text joins month, a suffix string, day and the day string; for example, 3 and 14
        // give 3, the suffix, 14, then str_day.
        int month = TimeUtil.C(item.getUpdateTime()) + 1;
        int date = TimeUtil.B(item.getUpdateTime());

        viewHolder.dateText.setText(month + context.getString(R.string.XNW_ClassAttendanceRecordsActivity_6) +
                date + context.getString(R.string.str_day));
        viewHolder.durationText.setText(item.getCover());
        viewHolder.statusText.setText(String.valueOf(item.getLiveUrl()));
        // Hiding comes after the texts are set and before bindStatus, so the status step always
        // starts from a fully hidden row with no listener.
        hideStatusViews(viewHolder);
        bindStatus(viewHolder, item);

        //为未结束的条目 设置 toast提示
        bindClickListener(viewHolder, item);
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        ItemViewHolder holder = new ItemViewHolder(inflater.inflate(R.layout.item_list,
                parent, false));
        return holder;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * Adds nothing to ListItemVH; every view lookup happens in the parent constructor.
     */
    private final class ItemViewHolder extends ListItemVH {


        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
