package com.drarotix.qun.activity.live.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public final class XAutoScrollLiveChatRecyclerView extends XLiveChatRecyclerView {
    private boolean canRun;
    public boolean isTouching;
    public boolean isAutoScrolling;
    public boolean isAtBottom;
    // the list is being dragged or settling
    public boolean isScrolling;
    // the user pulls back up from the bottom, so new chats must not scroll the list down
    public boolean isPullingUp;

    public boolean getCanRun() {
        return canRun;
    }

    public boolean getIsTouching() {
        return isTouching;
    }

    public void setCanRun(boolean canRun) {
        this.canRun = canRun;
    }

    public void setIsTouching(boolean touching) {
        isTouching = touching;
    }

    public XAutoScrollLiveChatRecyclerView(Context context) {
        super(context);
    }

    public XAutoScrollLiveChatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAutoScrollLiveChatRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLoadMore() {
        if (refreshHeader.getState() == 2) {
            //禁止加载更多
            refreshHeader.setState(3);
            setNoMore(true);
            refreshHeader.getItemView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshHeader.setVisibleHeight(0);
                    refreshHeader.setState(0);
                }
            }, 200);
        } else {
            super.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }
}
