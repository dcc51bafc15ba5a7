/*
 * Shows the forwarded part of a weibo list item by asking a WeiboHolderDelegate which of its
 * registered kernels fits the JSON, inflating that kernel's layout into this frame and letting the
 * delegate fill it through a WeiboTypeViewHolder. The delegate and its six kernels are built once
 * in the constructor. bindData keeps the inflated layout and holder while binds resolve to the
 * same layout id, so a recycled row only re-inflates when the forwarded content changes kind.
 */
package com.drarotix.qun.widget.weiboItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.activity.weibolist.base.WeiboHolderDelegate;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.weiboviewholder.rtItemV6.RtActivitiesViewItem;
import com.drarotix.qun.weiboviewholder.rtItemV6.RtAlbumViewItem;
import com.drarotix.qun.weiboviewholder.rtItemV6.RtCommentViewItem;
import com.drarotix.qun.weiboviewholder.rtItemV6.RtNoneViewItem;
import com.drarotix.qun.weiboviewholder.rtItemV6.RtQuestionViewItem;
import com.drarotix.qun.weiboviewholder.rtItemV6.RtWeiboViewItem;

import org.json.JSONObject;

/**
 * 转发部分布局
 */
public final class ItemRtView extends FrameLayout {

    /**
     * 多类型适配器
     */
    private WeiboHolderDelegate delegate;
    /**
     * 布局id
     */
    private int layoutId;
    /**
     * 操作多布局时使用
     */
    private WeiboTypeViewHolder viewHolder;

    /**
     * 构造
     *
     * @param context 上下文
     */
    public ItemRtView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 构造
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    public ItemRtView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造
     *
     * @param context  上下文
     * @param attrs    属性集
     * @param defStyle 默认样式
     */
    public ItemRtView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both shorter constructors chain here, so every instance starts hidden with its delegate
        // filled before bindData can run.
        initDelegate();
    }

    /**
     * 初始化多布局适配器
     */
    private void initDelegate() {
        // 默认隐藏
        setVisibility(GONE);
        // The order of addKernel calls matters: bindData hides the view when the type equals the
        // kernel count minus one, and RtNoneViewItem is the kernel added last here.
        delegate = new WeiboHolderDelegate<>();
        // 问题
        delegate.addKernel(new RtQuestionViewItem());
        // 活动
        delegate.addKernel(new RtActivitiesViewItem());
        // 相册
        delegate.addKernel(new RtAlbumViewItem());
        // 评论
        delegate.addKernel(new RtCommentViewItem());
        delegate.addKernel(new RtWeiboViewItem());
        delegate.addKernel(new RtNoneViewItem());
    }

    /**
     * 绑定数据
     *
     * @param context 上下文
     * @param data    数据
     */
    public void bindData(Context context, JSONObject data) {
        // One item is shown, so position 0 is passed both here and to convertItem.
        int type = delegate.getViewType(data, 0);
        int resId = delegate.getKernel(type).getItemViewLayoutId();
        // layoutId starts at 0 and Android resource ids are non-zero, so the first bind always
        // inflates; later binds with the same layout id reuse the existing views and holder.
        if (layoutId != resId) {
            removeAllViews();
            View view = LayoutInflater.from(context).inflate(resId, this);
            // The holder wraps the freshly inflated views, so it is replaced together with them
            // and never points at views removed above.
            viewHolder = new WeiboTypeViewHolder(view);
            layoutId = resId;
        }
        // Visibility is set on every bind because a recycled view may switch between a hidden type
        // and a shown one.
        if (type == (delegate.getKernelCount() - 1)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        // convertItem runs even when the view is hidden, filling the holder of the current layout.
        delegate.convertItem(viewHolder, data, 0);
    }

}
