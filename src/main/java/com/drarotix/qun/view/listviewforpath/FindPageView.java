/*
 * A ListView that runs its own animated scroll through a Scroller and, while its first row is
 * pushed above the top, moves a partner list by half that amount. Two instances are linked with
 * setNextView, and bringToFront marks one as front and its partner as not. Only the front view
 * acts in computeScroll. startScrollY starts or chains an animation whose end is reported to the
 * onAutoScrollListener, and the static sEnableScroll turns following on or off for every instance
 * at once.
 */
package com.drarotix.qun.view.listviewforpath;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.Scroller;

import com.drarotix.qun.view.waterfall.DebugUtil;

public class FindPageView extends ListView {

    // 是否让另一个view跟随滚动
    private static boolean sEnableScroll;
    private Scroller mScroller ; // 判断滑动的一个小小助手
    private FindPageView nextView; //像这样套一层view 是为了让另一个listview也能跟着滚动~~
    private onAutoScrollListener mOnAutoScrollListener;
    /**
     * False until bringToFront or setIsFront(true), so a new view ignores computeScroll.
     */
    private boolean mIsFront;
    public FindPageView(Context context) {
        super(context);
        init(context);
    }

    public FindPageView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    public FindPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs, defStyle);
        init(context);
    }


    // 初始化 init
    public void init(Context context) {
        mScroller = new Scroller(context);  // 构造Scroller
        // Each new instance resets the shared static flag to true, undoing an earlier
        // enableFollowScroll(false).
        enableFollowScroll(true);
    }

    public static void enableFollowScroll(boolean enableScroll){
        sEnableScroll = enableScroll;
    }

    public void setNextView(FindPageView nextView){
        this.nextView = nextView;
    }

    public void setIsFront(boolean isfront){
        mIsFront = isfront;
    }

    @Override
    public void computeScroll() {
        if(!mIsFront){
            DebugUtil.i("computeScroll NOT front "+this.toString());
            return;
        }
        int y = 0;
        // While the Scroller runs, each frame scrolls to its current y and posts another
        // invalidate. On the frame where it finishes, the listener is told and the follow step
        // below is skipped.
        if (mScroller.computeScrollOffset()) {
            // 这是Scroller 的惯用写法,判断是否滚动执行完毕
            y=mScroller.getCurrY();
            DebugUtil.i("computeScroll y="+y);
            if (mScroller.isFinished()) {
                DebugUtil.i("computeScroll END! y="+y);
                if (mOnAutoScrollListener!=null) {
                    mOnAutoScrollListener.onFinished(this);
                }
              return;
            }
            scrollTo(0, y);
            postInvalidate();//强制执行computeScroll()
        }
        y=getScrollY();
        // Following is skipped while the list sits at a negative scroll y.
        if(y<0){
            DebugUtil.i("computeScroll getScrollY()="+y);
            return;
        }
        int distanceY=0;
        try {
            // With no child, getChildAt returns null and the exception is caught, so distanceY
            // stays 0 and the partner does not move.
            distanceY = getChildAt(0).getTop() -y;// 本来顶部位置为0的  可ListView自己的布局原因，可能不是这样了，记得要调整正确
        }
        catch (NullPointerException nullpointexception){
            nullpointexception.printStackTrace();
        }
        DebugUtil.i("computeScroll distanceY="+distanceY);
        if(distanceY<0){
            moveBottomViewTo(distanceY);
        }
    }

    /**
     * 让另一个view跟随滚动
     * @param distanceY
     */
    private void moveBottomViewTo(int distanceY){
        // The result is half the first row's height plus half the distance, capped at 0. A 200 px
        // row that is 100 px above the top gives -100 + 50 = -50, and the partner never gets a
        // positive y.
        int y = -getChildAt(0).getHeight()/2 - distanceY/2 ;
        DebugUtil.i("moveNextTo y="+y);
        if(y>0)
            y=0;
        if(sEnableScroll){
          nextView.scrollTo(0, y); // 调整相对的另一个
        }
    }

    public void startScrollY(int disY,int duration){
        DebugUtil.i("startScrollY dy="+disY);
        // Starts from the previous animation's final y so calls chain, and disY is negated: with a
        // final y of 0, a disY of 300 ends at -300.
        mScroller.startScroll(0, mScroller.getFinalY(),// 接力式
                0, -disY, duration );  // 设置Scroller 数值 还有时长，单位毫秒
        invalidate();     // 设置重绘，反过来会绘制computeScroll
    }

    public void setOnAutoScrollListener(onAutoScrollListener l){
        mOnAutoScrollListener = l;
    }

    public interface onAutoScrollListener{
        void onFinished(FindPageView view);
    }
@Override
    public void bringToFront(){
        super.bringToFront();
        // Needs setNextView first; the partner is marked as not front, so only this list drives
        // the follow.
        mIsFront = true;
        nextView.setIsFront(false);
    }

}
