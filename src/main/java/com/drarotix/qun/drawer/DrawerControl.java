/*
 * Runs a swipe-open drawer: a DrawerScrollView holds the main content and a list, and a
 * full-screen popup shows a snapshot of the content that slides aside over a second copy of the
 * list. Touches on the scroll view and the list pass through onTouchDown and onTouchUp. These set
 * scrollView.direction through setOpened (1 to close, 2 to open, 0 when idle) and then either
 * animateOpen or post resetRunnable. show binds the data, builds the popup and captures the
 * bitmap. slideHeader and scrollRunnable dismiss it and may forward the selected position to the
 * item click listener.
 */
package com.drarotix.qun.drawer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.AbsDrawerListAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.DrawerScrollView;

import java.lang.ref.WeakReference;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public final class DrawerControl {
    // Used both as the slide animation's length and as the delay before animateOpen scrolls the
    // real content back.
    private static final long ANIMATION_DURATION = 200L;
    // Fixed at construction; it picks which list the popup shows, and bindListView casts that list
    // to ExpandableListView when the adapter is not an AbsDrawerListAdapter.
    private final boolean expandable;
    private final Context context;
    private final AdapterView.OnItemClickListener itemClickListener;
    private final int headerLayoutRes;
    // Built lazily by show and reused for the lifetime of this object; it reposts itself while the
    // thumb is still moving.
    private Runnable scrollRunnable;
    private TranslateAnimation slideAnimation;
    // Non-null only between initPopupWindow and dismiss, because DrawerPopupWindow.dismiss sets it
    // back to null; show returns early while it is set.
    private DrawerPopupWindow popupWindow;
    private ListView channelListView;
    private HorizontalScrollView thumbScrollView;
    // Set when a finger lifts from the thumb scroller, so scrollRunnable keeps stepping; cleared
    // when the thumb reaches either end.
    private boolean touchDown;
    // 9999 is the rest value that onTouchUp restores; it is replaced by the real position at each
    // touch down.
    private float downX = 9999F;
    private float downY;
    private Object data;
    private boolean showHeader;
    // Half the list width, so departX * 2 is the full width: the thumb slides that far left to
    // close, and CbHandler waits for the scroll view to reach that offset.
    private int departX;
    private View.OnClickListener clickListener;
    private OnInitDrawerListView initListViewListener;
    private String title;
    private Rect bounds;
    private String iconUrl;
    // CbHandler keeps this object only through a weak reference.
    private final CbHandler handler = new CbHandler(this);

    // With the default header layout each bound list gets an inflated header and the popup's
    // built-in header is hidden.
    public DrawerControl(Activity activity, DrawerScrollView scrollView, View contentView, ListView listView, Object adapter, AdapterView.OnItemClickListener listener) {
        this(activity, scrollView, contentView, listView, adapter, listener, R.layout.drawer_title);
    }

    /** headerLayoutRes 0: no header is inflated, the list's parent holds the title views. */
    public DrawerControl(Activity activity, DrawerScrollView scrollView, View contentView, ListView listView, Object adapter, AdapterView.OnItemClickListener listener, int headerLayoutRes) {
        this.contentView = contentView;//主页面view：chaxun,qun
        this.context = activity;
        this.scrollView = scrollView;
        this.listView = listView;
        this.adapter = adapter;
        this.itemClickListener = listener;
        // Any adapter other than BaseExpandableListAdapter, including null, gives the plain list.
        this.expandable = adapter instanceof BaseExpandableListAdapter;
        this.headerLayoutRes = headerLayoutRes;
        // Returns at once for a null list, leaving scrollView.enabled as it was and installing no
        // touch listeners.
        initListView(listView);
    }

    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            // The scroll view clamps 9999 to its far-right limit. Direction is reset to 0 first
            // because setOpened only acts when direction is 0; it then sets direction to 1.
            scrollView.smoothScrollTo(9999, 0);
            scrollView.direction = 0;
            setOpened(false);
        }
    };

    protected Object adapter;
    protected DrawerScrollView scrollView;
    protected int selectedPosition;
    protected ImageView thumbImage;
    protected AsyncImageView qunImageView;
    protected TextView titleView;
    protected View contentView;
    // optional
    protected ListView listView;
    protected int contentHeight;

    /**
     * 在onViewAttachedToWindow中注册，在onViewDetachedFromWindow中移除
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Relayouts only when the height really changes. relayout sets new layout params,
            // which brings another layout pass, and this check keeps that pass from starting
            // relayout again.
            if (contentHeight != listView.getHeight()) {
                contentHeight = listView.getHeight();
                relayout();
            }
        }
    };

    // A press inside the list's hit rect always means closed; a press elsewhere means open only
    // when isInBounds accepts it. A disabled scroll view always gives closed.
    private void onTouchDown(MotionEvent event) {
        this.downX = event.getRawX();
        this.downY = event.getRawY();
        if (scrollView.enabled) {
            Rect rect = new Rect();
            listView.getHitRect(rect);
            if (rect.contains((int) this.downX, (int) this.downY)) {
                setOpened(false);
            } else {
                boolean inBounds= isInBounds((int) this.downX, (int) this.downY);
                setOpened(inBounds);
            }
        } else {
            setOpened(false);
        }
    }

    /**
     * 处理onTouchUp事件
     */
    private void onTouchUp(MotionEvent event) {
        if (!scrollView.enabled) {
            return;
        }
        // For example, with a 1080 px screen a content scrollX of 600 exceeds 540. With a 500 px
        // list, a drag from raw X 100 to 400 gives 300, which exceeds 250. The second drag check
        // measures from the scroll view's own recorded down X.
        Boolean upChecked = contentView.getScrollX() > BaseActivityUtils.getScreenWidth(context) / 2;
        Boolean downChecked = event.getRawX() - this.downX > listView.getWidth() / 2;
        Boolean downChecked2 = event.getRawX() - scrollView.getDownX() > listView.getWidth() / 2;
        // The non-short-circuit | evaluates all three checks; any one being true is enough.
        boolean checked = upChecked | downChecked | downChecked2;

        // Opens only when the press set direction 2; every other release scrolls back to the
        // closed rest position.
        if (scrollView.direction == 2 && checked) {
            animateOpen();
        } else {
            scrollView.post(resetRunnable);
        }
        this.downX = 9999F;
        // Lets the parent intercept touches again after this gesture.
        this.scrollView.requestDisallowInterceptTouchEvent(false);
    }

    private void bindClickListeners(View headerView) {
        // The catch means a header lacking one of these ids leaves the buttons after it unbound.
        try {
            headerView.findViewById(R.id.rl_search).setOnClickListener(clickListener);//微查询
            headerView.findViewById(R.id.rl_qun).setOnClickListener(clickListener);//x群
            headerView.findViewById(R.id.tv_relation).setOnClickListener(clickListener);//群关系
        } catch (NullPointerException e) {
        }
    }

    private static void setAdapterData(Object adapter, Object data) {
        // Only AbsDrawerListAdapter receives the selection; an expandable adapter gets nothing.
        if (adapter instanceof AbsDrawerListAdapter) {
            ((AbsDrawerListAdapter) adapter).onSelected(data);
        }
    }

    private void setHeaderChildrenVisible(LinearLayout header, boolean isVisible) {
        // Child 0 always stays as it is; only the later children are shown or hidden.
        for (int i = 1; i < header.getChildCount(); i++) {
            header.getChildAt(i).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    // show returns immediately here because the popup already exists when show calls animateOpen.
    // After the delay, resetRunnable moves the real content back to rest beneath the popup.
    private void animateOpen() {
        scrollView.smoothScrollTo(0, 0);
        show();
        scrollView.postDelayed(resetRunnable, ANIMATION_DURATION);
    }

    private void initPopupWindow() {
        View drawerView = LayoutInflater.from(context).inflate(R.layout.channels_drawer_popupwindow, null, false);
        // With an inflated header layout the bound lists carry their own header, so the popup's
        // header is hidden. Without one, showHeader decides whether its buttons appear.
        if (headerLayoutRes > 0) {
            drawerView.findViewById(R.id.rl_header).setVisibility(View.GONE);
        } else if (!showHeader) {
            LinearLayout header = drawerView.findViewById(R.id.rl_header);
            setHeaderChildrenVisible(header, showHeader);
        }

        // The last constructor argument makes the popup focusable, which lets it receive the back
        // key handled below.
        popupWindow = new DrawerPopupWindow(this, drawerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout rlt = drawerView.findViewById(R.id.rl_channels_drawer);

        // 按返回键时收起抽屉
        rlt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    // A position of -1 stops the end of the slide from forwarding an item click.
                    selectedPosition = -1;
                    slideHeader(0, -departX * 2, thumbImage);
                    return true;
                }
                return false;
            }
        });

        if (expandable) {
            drawerView.findViewById(R.id.channel_listview).setVisibility(View.GONE);
            channelListView = drawerView.findViewById(R.id.expand_listview);
            channelListView.setVisibility(View.VISIBLE);
        } else {
            channelListView = drawerView.findViewById(R.id.channel_listview);
        }
        // Binds the popup's list with a fresh header; titleView and qunImageView keep pointing at
        // the main list's header because this list is not listView.
        bindListView(channelListView);

        thumbImage = drawerView.findViewById(R.id.iv_thumb);
        thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = -1;
                slideHeader(0, -departX * 2, thumbImage);
                scrollView.direction = 0;
            }
        });

        thumbScrollView = drawerView.findViewById(R.id.hs_thumb);
        thumbScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // ACTION_DOWN stops stepping, and ACTION_UP starts scrollRunnable with no
                    // selection, so the thumb settles to whichever end is nearer.
                    case MotionEvent.ACTION_DOWN:
                        touchDown = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        selectedPosition = -1;
                        touchDown = true;
                        new Handler(Looper.getMainLooper()).post(scrollRunnable);
                        break;
                    default:
                        break;
                }

                // 分发touch event到ListView
                try {
                    // The event goes to the list's parent when the list is not at the top of it,
                    // otherwise to the list itself, so the list under the thumb overlay still gets
                    // touches.
                    if (!(channelListView.getTop() == 0)) {
                        ((View) channelListView.getParent()).dispatchTouchEvent(event);
                    } else {
                        channelListView.dispatchTouchEvent(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //当前活动列表区域触屏滑动时，不滚动横向活动列表
                if (BaseActivityUtils.isLargeScreenMode()) {
                    Rect rect = new Rect();
                    channelListView.getHitRect(rect);
                    // In large-screen mode a touch inside the list's hit rect is consumed, which
                    // keeps the thumb scroller from scrolling.
                    return rect.contains((int) event.getRawX(), (int) event.getRawY());
                }

                return false;
            }
        });
    }

    private void initListView(ListView listView) {
        if (listView == null) {
            return;
        }
        scrollView.enabled = true;

        departX = listView.getWidth() / 2;
        // Before the first layout the width is 0, so the list is measured with unspecified size to
        // get a usable width.
        if (departX <= 0) {
            listView.measure(0, 0);
            departX = listView.getMeasuredWidth() / 2;
            ValueUtil.logWarning(this, "171L mDepartX = " + departX);

        }

        // 屏蔽边界外的事件
        int xTo = BaseActivityUtils.getScreenWidth(context) / 4;
        setBounds(0, 0, xTo, BaseActivityUtils.getScreenHeight(context));

        setWidthToScreen(contentView);
        //为listview绑定adapter和监听
        bindListView(this.listView);

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 虽然在onTouchUp中重置了，但为稳妥起见，这里处理一次
                        onTouchDown(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        onTouchUp(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Returning true for direction 1 consumes the move, so the scroll view
                        // does not scroll for it.
                        int direction = scrollView.resolveDirection(event.getRawX(), event.getRawY());
                        if (direction == 1) {
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Runs after the scroll view is attached: it resets the direction, moves to the closed
        // rest position and starts CbHandler polling.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.direction = 0;
                setOpened(false);
                handler.sendEmptyMessage(0);
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 虽然在onTouchUp中重置了，但为稳妥起见，这里处理一次
                        onTouchDown(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        onTouchUp(event);
                        break;
                }
                // Returns false so the list still handles its own clicks and scrolling.
                return false;
            }
        });

        if (BaseActivityUtils.isLargeScreenMode()) {
            // The layout listener lives only while the list is attached, so a detached list's tree
            // observer holds no reference to it.
            this.listView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                }
            });
        }
    }

    private static void notifyAdapterInvalidated(Object adapter) {
        if (adapter instanceof AbsDrawerListAdapter) {
            ((AbsDrawerListAdapter) adapter).notifyDataSetInvalidated();
        }
    }

    // A second call while the popup exists does nothing.
    public synchronized void show() {
        if (popupWindow != null) {
            return;
        }
        if (scrollRunnable == null) {
            scrollRunnable = new Runnable() {
                private final Handler handler = new Handler(Looper.getMainLooper());

                @Override
                public void run() {
                    // Each step moves the thumb by a third of the list width. With a 600 px list
                    // and no selection, scrollX 100 gives -100, clamped to 0, so stepping stops
                    // with the drawer open. scrollX 400 gives 600, which dismisses the popup. With
                    // a selection it always moves right: 200, 400, then 600, then it clicks.
                    if (touchDown || selectedPosition >= 0) {
                        try {
                            int scrollWidth = listView.getWidth();
                            int scrollX = thumbScrollView.getScrollX();

                            int scrollToX = 0;
                            if ((scrollX < scrollWidth / 2) && selectedPosition < 0) {
                                scrollToX = scrollX - (scrollWidth / 3);
                                if (scrollToX < 0) {
                                    scrollToX = 0;
                                }
                            } else {
                                scrollToX = scrollX + (scrollWidth / 3);
                                if (scrollToX > scrollWidth) {
                                    scrollToX = scrollWidth;
                                }
                            }
                            thumbScrollView.smoothScrollTo(scrollToX, 0);
                            if (scrollToX > 0 && scrollToX < scrollWidth) {
                                // Keeps stepping every 66 ms until an end is reached.
                                handler.postDelayed(scrollRunnable, 66);
                            } else if (scrollToX <= 0) {
                                touchDown = false;
                            } else if (scrollToX >= scrollWidth) {
                                touchDown = false;
                                // Dismisses before forwarding the click, so the listener runs with
                                // the popup already gone.
                                popupWindow.dismiss();
                                if (selectedPosition >= 0 && itemClickListener != null) {
                                    itemClickListener.onItemClick(channelListView, null, selectedPosition, 0);
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    }
                }
            };
        }

        if (this.titleView != null) {
            this.titleView.setText(title);//设置群组名称
        }
        if (qunImageView != null) {
            qunImageView.setImageUrl(iconUrl, R.drawable.icon_lava1_blue);//设置头像
        }

        // 为adapter中的data赋值
        setAdapterData(adapter, data);
        notifyAdapterInvalidated(adapter);

        initPopupWindow();
        thumbImage.setImageBitmap(captureContent());

        // A negative offset equal to the scroll view's height puts the popup's top level with the
        // scroll view's top.
        popupWindow.showAsDropDown(scrollView, 0, -scrollView.getHeight());
        animateOpen();
    }

    public void relayout() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Dismisses any open popup, then takes departX and bounds again from the new sizes before
        // scrolling back to rest and polling again.
        departX = listView.getWidth() / 2;
        // 屏蔽边界外的事件
        setBounds(0, 0, BaseActivityUtils.getScreenWidth(context) / 4, BaseActivityUtils.getScreenHeight(context));
        setWidthToScreen(contentView);
        scrollView.post(resetRunnable);
        handler.sendEmptyMessage(0);
    }

    public void setData(Object data) {
        // Takes effect at the next show, refreshUI or bindListView.
        this.data = data;
    }

    /**
     * 由于drawer与listview的宽度几乎为手机宽度的一半，造成listview触屏时事件与scrollview的事件冲突
     * ，特别是在右边部分的宽度上。为了点击listview能正常执行点击事件，drawer需要设定一个可以响应的边界值
     */
    protected void setBounds(int left, int top, int right, int bottom) {
        this.bounds = new Rect(left, top, right, bottom);
    }

    public void setTitle(String s) {
        // Only the main list's header is updated here; the popup's header gets the title when show
        // binds it.
        title = s;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** The title and the group's icon of the header. */
    public void setTitle(String s, String iconUrl) {
        this.iconUrl = iconUrl;
        setTitle(s);
        if (qunImageView != null) {
            qunImageView.setImageUrl(iconUrl, R.drawable.icon_lava1_blue);
        }
    }

    /** The header buttons' listener; bindListView hands it to them. */
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /** Whether the popup's own header shows its buttons (when no header layout is inflated). */
    public void enableHeader(boolean enable) {
        this.showHeader = enable;
    }

    /** Binds the data, title and icon to the lists again, as show() does before opening. */
    public void refreshUI() {
        setAdapterData(adapter, data);
        notifyAdapterInvalidated(adapter);
        if (titleView != null) {
            titleView.setText(title);
        }
        if (qunImageView != null) {
            qunImageView.setImageUrl(iconUrl, R.drawable.icon_lava1_blue);
        }
    }

    /**
     * 平移header，动画结束后关闭popupWindow
     */
    public synchronized void slideHeader(float fromXDelta, float toXDelta, final View header) {
        // While an animation is running, later calls are ignored; onAnimationEnd clears the field.
        // Fill-after holds the header at its end position until clearAnimation.
        if (slideAnimation != null) {
            return;
        }
        slideAnimation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        slideAnimation.setDuration(ANIMATION_DURATION);
        slideAnimation.setStartOffset(0);
        slideAnimation.setFillEnabled(true);
        slideAnimation.setFillAfter(true);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                header.clearAnimation();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (selectedPosition >= 0 && itemClickListener != null) {
                    itemClickListener.onItemClick(channelListView, null, selectedPosition, 0);
                }
                slideAnimation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        header.startAnimation(slideAnimation);
    }

    protected void setWidthToScreen(View childHorizontalScrollView) {
        // The view must already have layout params, that is, it must be in a parent.
        ViewGroup.LayoutParams params = childHorizontalScrollView.getLayoutParams();
        params.width = BaseActivityUtils.getScreenWidth(context);
        childHorizontalScrollView.setLayoutParams(params);
    }

    protected void setOpened(boolean isOpen) {
        // Only acts when direction is 0, so the first call after a reset wins. A disabled scroll
        // view always gives closed, and either way the content jumps fully right.
        if (!scrollView.enabled) {
            isOpen = false;
        }
        if (scrollView != null && scrollView.direction == 0) {
            if (!isOpen) {
                scrollView.direction = 1;
            } else {
                scrollView.direction = 2;
            }
            scrollView.fullScroll(View.FOCUS_RIGHT);
        }
    }

    /**
     * 滑动收起抽屉
     */
    public void slideClose() {
        // Does nothing unless the popup has been built and is still showing.
        if (popupWindow != null && thumbImage != null) {
            slideHeader(0, -departX * 2, thumbImage);
            scrollView.direction = 0;
        }
    }

    public void setScrollEnabled(boolean enabled) {
        scrollView.enabled = enabled;
    }

    protected Bitmap captureContent() {
        View v = contentView;
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        v.destroyDrawingCache();
        return v.getDrawingCache(false);
    }

    // When the list has an inflated header, positions that ListView passes to item listeners count
    // that header. With headerLayoutRes 0 the list's parent is searched for the title views. An
    // adapter that is not an AbsDrawerListAdapter is cast to BaseExpandableListAdapter, and the
    // list to ExpandableListView.
    public void bindListView(ListView lv) {
        if (lv == null) {
            return;
        }
        View headerView;
        if (this.headerLayoutRes > 0) {
            headerView = View.inflate(context, this.headerLayoutRes, null);
            lv.addHeaderView(headerView);
        } else {
            headerView = (View) lv.getParent();
        }

        TextView nameView = headerView.findViewById(R.id.tv_name);
        AsyncImageView logo = headerView.findViewById(R.id.aiv_qun);
        if (nameView != null) {
            nameView.setText(title);
        }

        if (lv == listView) {
            titleView = nameView;
        }

        if (logo != null) {
            logo.setImageUrl(iconUrl, R.drawable.icon_lava1_blue);
            if (lv == listView) {
                qunImageView = logo;
            }
        }

        if (clickListener != null) {
            bindClickListeners(headerView);//为其中的按钮绑定监听
        }

        setAdapterData(adapter, data);
        if (adapter != null) {
            if (adapter instanceof AbsDrawerListAdapter) {
                lv.setAdapter((AbsDrawerListAdapter) adapter);
                // The item click listener is set only for the plain adapter type.
                lv.setOnItemClickListener(itemClickListener);
            } else {
                ExpandableListView expandableListView = (ExpandableListView) lv;
                expandableListView.setAdapter((BaseExpandableListAdapter) adapter);
            }
        }
        // The host sets up each list bound here (e.g. expands groups, adds its click listeners).
        if (initListViewListener != null) {
            initListViewListener.initDrawerListView(lv);
        }
    }

    /** Told about every list that bindListView binds from now on (the popup's copy too). */
    public void setOnInitDrawerListView(OnInitDrawerListView listener) {
        this.initListViewListener = listener;
    }

    public interface OnInitDrawerListView {
        void initDrawerListView(ListView lv);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 判断click是否在指定的范围之内(即，在控制范围之内)
     */
    protected boolean isInBounds(int x, int y) {
        // Bounds limit presses only when the PathUtil flag is set; otherwise every point counts as
        // inside.
        if (PathUtil.isGenymotionOrDevFlag()) {
            if (bounds != null) {
                return bounds.contains(x, y);
            }
        }
        return true;
    }

    // Clearing control.popupWindow on dismiss lets show build a new popup and makes isShowing
    // return false.
    private static class DrawerPopupWindow extends PopupWindow {
        private final DrawerControl control;

        public DrawerPopupWindow(DrawerControl control, View contentView, int width, int height) {
            super(contentView, width, height, true);
            this.control = control;
        }

        @Override
        public void dismiss() {
            super.dismiss();
            control.popupWindow = null;
        }
    }

    private static class CbHandler extends Handler {
        /**
         * The weak reference keeps a pending message from holding the control alive.
         */
        WeakReference controlRef;
        private int retryCount;

        CbHandler(DrawerControl control) {
            controlRef = new WeakReference(control);
            // About 100 polls at 100 ms each, counted across all polls rather than per relayout.
            retryCount = 100;
        }

        @Override
        public void handleMessage(Message msg) {
            DrawerControl control = (DrawerControl) controlRef.get();
            if (control == null) {
                return;
            }
            super.handleMessage(msg);

            // For example, with a 500 px list departX is 250, so the views are revealed once
            // scrollX reaches 500 or the retries run out.
            if (control.scrollView.getScrollX() == control.departX * 2 || --retryCount < 0) {
                ((View) control.scrollView.getParent()).setVisibility(View.VISIBLE);

                if (control.listView != null) {
                    control.listView.setVisibility(View.VISIBLE);
                    // With no inflated header the list's parent holds the title views, so it is
                    // shown as well; otherwise the list is set visible again.
                    View anyView = control.headerLayoutRes == 0 ? (View) control.listView.getParent() : control.listView;
                    anyView.setVisibility(View.VISIBLE);
                }
            } else {
                sendEmptyMessageDelayed(0, 100);
            }
        }
    }
}
