/*
 * A ListView whose header image grows taller as the user drags down and springs back to its
 * resting height on release. addHeaderView finds the image by id. dispatchTouchEvent records the
 * touch-down position, asks TouchTool for a new bottom on each move and sets the image height from
 * it, then on release starts a 500 ms Scroller that computeScroll plays out frame by frame. New
 * touches skip this handling until that animation ends. The OnPullDownRefreshListener hears when
 * the drag passes mActionHeight, when a release should refresh, and when the list is dragged 90 px
 * while the header is scrolled off.
 */
package com.drarotix.qun.view.listviewforpath;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.drarotix.qun.R;

/**
 *这是实现下拉Topbar背景图放大，释放时回弹恢复正常大小的类
 *切记：只能处理图片格式为自适应屏幕宽高比，宽度想满屏显示，高度随宽度等比例缩放
 *对于bitmap的大小请做好缩放，防止OOM
 *
 */

public class ListViewPro extends ListView {

    //回弹滚动
    private Scroller mScroller;
    private View headView;
    //第1次ACTION_DOWN时Image的当前bottom
    private int top;

    //最大bgView增高的高度
    private static final int MAX_TOUCH_HEIGHT = 200;
    //触发刷新需要超过的下拉距离
    private int mActionHeight = 0;

    //用以记录和下拉的位移比例
    private TouchTool tool;
    //bgView的高度，作回弹图片时用到
    private int bgViewH;
    //标题背景具体View
    private ImageView bgView;
    //第1次ACTION_DOWN时手指点下的Y轴坐标
    private float startY;
    //手指拖动时当前的Y轴坐标值
    private float currentY;
    //是否显示Updat提示
    private boolean isShowing = false;

    private OnPullDownRefreshListener pullDownListener;

    public ListViewPro(Context context) {
        super(context);
        mScroller = new Scroller(context);
    }

    public ListViewPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    public ListViewPro(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
    }

    public void setPullDownRefreshListener(OnPullDownRefreshListener pullDownListener) {
        this.pullDownListener = pullDownListener;
    }

    public OnPullDownRefreshListener getPullDownRefreshListener() {
        return this.pullDownListener;
    }


    @Override
    public void addHeaderView(View v) {
        this.headView = v;
        // If the header has no view with this id, bgView is null and dispatchTouchEvent skips all
        // stretching.
        bgView= headView.findViewById(R.id.qun_home_icon);
        // Zero makes the next touch-down measure the resting height again.
        bgViewH=0;
        super.addHeaderView(v);
    }
    /**
     * 拉伸放大的ImageView图像才用，一定要注意
     * 图片的格式或者说宽高比是完全适配屏幕的(尽量规定为正方形)
     * @param bm
     */
    public void setHeadIconImage(Bitmap bm,Activity ac) {
        int bitW=bm.getWidth();
        if(bitW>0){
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)bgView.getLayoutParams();
            // The height follows the bitmap's ratio at the view's current width: a 400x300 bitmap
            // in a 1080 px wide view gives 810, plus the top padding. Before layout getWidth is 0,
            // so only the padding remains.
            int h=bm.getHeight()*bgView.getWidth()/bitW;//等比例
            h+=bgView.getPaddingTop();
            params.height=h;
            params.width=RelativeLayout.LayoutParams.MATCH_PARENT;
            bgView.setLayoutParams(params);
        }
        bgView.setImageBitmap(bm);
        bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    /**
     *
     * 设置headView中除最后一个外所有Child的可见性，可见时跳过第2、3个
     * @param status View.VISIBLE... etc
     *
     */
    public void setHeaderViewStatus(int status) {
        if(headView == null)
            return;
        ViewGroup vg=(ViewGroup) headView;
        // The last child is never changed; indices 1 and 2 are skipped only when showing, so other
        // statuses still reach them.
        for(int i=0;i<vg.getChildCount()-1;++i){
            if(status==View.VISIBLE){
                if(i==1||i==2)
                    continue;
            }
            vg.getChildAt(i).setVisibility(status);
        }
    }

    /**
     * 自定义下拉需要超过的高度
     * @param length
     */
    public void setSpreadLength(int length) {
        // Non-positive lengths are ignored; with the default 0, any downward drag shows the
        // progress indicator.
        if(length>0)
            mActionHeight = length;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        boolean dispatch;
        // During the spring-back, or with no bgView, the event goes straight to onTouchEvent, so
        // child views don't receive it.
        if(mScroller.isFinished() && bgView!=null){
            currentY = ev.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    //记录当前bgView的bottom
                    top = bgView.getBottom();
                    // The resting height is taken once, at the first touch after addHeaderView,
                    // and is the spring-back target.
                    if(bgViewH<=0)
                        bgViewH=bgView.getHeight();
                    startY = currentY;
                    tool = new TouchTool(bgView.getLeft(),bgView.getBottom());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // With the header scrolled above the top, a drag of more than 90 px up reports
                    // true and a drag down reports false, again on every move past that distance.
                    if(headView.getTop() < 0 ){
                        if((startY-currentY)>90 && pullDownListener!=null){
                            pullDownListener.onTabBarAnimation(true);
                        }
                        if((currentY-startY)>90 && pullDownListener!=null){
                            pullDownListener.onTabBarAnimation(false);
                        }
                    }
                    if(headView.isShown() && headView.getTop()>=0 && tool!=null){
                        //上拉越来越慢，下拉越来越快
                        int yy = tool.getScrollY(currentY-startY);
                        if(pullDownListener != null){
                            // This is decided afresh on each move, so isShowing reflects only the
                            // last move's distance.
                            if((currentY-startY)>mActionHeight){
                                isShowing = true;
                                pullDownListener.onProgressbarVisable();
                            }
                            else{
                                isShowing = false;
                                pullDownListener.onProgressbarDismiss();
                            }
                        }
                        // Growth is limited to between the bottom at touch-down and
                        // MAX_TOUCH_HEIGHT px below it.
                        if(yy >= top && yy <= top+MAX_TOUCH_HEIGHT){
                            setViewRect(bgView, bgView.getWidth(), yy);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Refresh fires only if the last move was past mActionHeight, and the flag is
                    // then cleared for the next drag.
                    if(isShowing && pullDownListener!=null)
                        pullDownListener.onRefresh();
                    isShowing = false;
                    // Animates the bottom from its current value by bgViewH minus that value: a
                    // bottom of 900 with bgViewH 700 moves by -200 over 500 ms.
                    mScroller.startScroll(bgView.getLeft(), bgView.getBottom(),
                            0, bgViewH-bgView.getBottom(), 500);
                    break;
            }
            // The event still reaches normal ListView handling, so the list scrolls along with the
            // stretch.
            dispatch = super.dispatchTouchEvent(ev);
        }
        else {
            dispatch = super.onTouchEvent(ev);
       }
        return dispatch;
    }

    private void setViewRect(View v,int width,int height){
        // The cast requires bgView's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)v.getLayoutParams();
        params.width=width;
        params.height=height;
        v.setLayoutParams(params);
    }

    @Override
    public void computeScroll() {
        //判断Scroller是否执行完毕：
        if (mScroller.computeScrollOffset()) {
            // The Scroller's current y is used as the new height, and invalidate keeps frames
            // coming until computeScrollOffset returns false.
            int y=mScroller.getCurrY();
            // Every frame is applied, including the last, so the height ends at the resting height.
            setViewRect(bgView, bgView.getWidth(), y);
            // 同样,通知View重绘-invalidate->onDraw->computeScroll...
            invalidate();
        }
    }

    public interface OnPullDownRefreshListener {
        public void onRefresh();
        public void onProgressbarVisable();
        public void onProgressbarDismiss();
        public void onTabBarAnimation(boolean up);
    }
}
