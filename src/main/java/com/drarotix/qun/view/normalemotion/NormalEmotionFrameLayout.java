/*
 * Builds an emoji panel in code: a fixed-height container with a swipeable pager of seven-column
 * grids, above a centred row of page dots. Construction works out one Style of pixel sizes and
 * colours from the screen and the first icon's bitmap, then creates the container, the pager and
 * the dot row. The grids come later: a message posted 1.5 seconds after construction reaches
 * EmotionHandler, which calls buildPages to make one grid and one dot per page and hand them to
 * the pager adapter.
 */
package com.drarotix.qun.view.normalemotion;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.util.DisplayUtil;
import com.drarotix.qun.lava;
import com.drarotix.qun.view.MyGridViewForEmo;
import com.drarotix.qun.view.ReboundViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NormalEmotionFrameLayout extends FrameLayout {

    private EmotionViews views; //表情面板控件
    /**
     * Created in the field initializer, so it binds to the Looper of the thread running the
     * constructor, and the delayed page build runs on that thread.
     */
    private final EmotionHandler handler = new EmotionHandler(this); //消息处理器
    private lava emotionManager; //表情资源管理器
    /**
     * Filled by computeStyle; after getAttributeValues, appliedStyle refers to this same object,
     * so a change made through either one shows in both.
     */
    Style style; //计算得到的样式
    private Context context; //上下文
    private Resources resources; //资源
    private Style appliedStyle; //应用的样式
    /**
     * Pixel sizes and colours worked out once per layout; the width fields may hold the
     * MATCH_PARENT sentinel rather than a pixel count.
     */
    private class Style{
        public int width; //控件宽度
        public int height; //控件高度
        public int backgroundColor; //控件背景色
        public int pagerHeight; //pager高度
        public int pagerWidth; //pager宽度
        public int pagerBackgroundColor; //pager背景色
        public int contentHeight; //网格内容的高度
        public int gridWidth; //网格宽度
        public int itemBackgroundColor; //网格item背景色
        public int gridBackgroundColor; //网格背景色
        public int gridPaddingLeft; //网格左内边距
        public int gridPaddingRight; //网格右内边距
        public int gridPaddingTop; //网格上内边距
        public int gridPaddingBottom; //网格下内边距
        public int cellPaddingLeft; //单元格左内边距
        public int cellPaddingTop; //单元格上内边距
        public int cellPaddingRight; //单元格右内边距
        public int cellPaddingBottom; //单元格下内边距
        public int iconSize; //图标大小
        public int cellPressedBackgroundColor; //item按下背景色
        public int cellWidth; //单元格宽度
        public int cellSelectedBackgroundColor; //选中背景色
        public int cellHeight; //单元格高度
        public int iconPaddingHorizontal; //水平边距
        public int iconPaddingVertical; //垂直边距
        public int iconPaddingLeft; //左边距
        public int iconPaddingTop; //上边距
        public int dotSize; //点大小
        public int dotFillEnabledColor; //启用填充色
        public int dotFillDisabledColor; //禁用填充色
        public int dotBorderEnabledColor; //启用边框
        public int dotBorderDisabledColor; //停用边框
        public int dotMarginHorizontal; //点左外边距
        public int dotMarginVertical; //点上外边距
        public int bottomHeight; //底部容器高度
        public int bottomBackgroundColor; //底部容器背景色
        public int bottomPaddingLeft; //底部容器左内边距
        public int bottomPaddingRight; //底部容器右内边距
        public int bottomPaddingTop; //底部容器上内边距
        public int bottomPaddingBottom; //底部容器下内边距
    }
    /**
     * @param context
     * @param attrs
     * @param defStyle
     */
    public NormalEmotionFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        resources = context.getResources();
        emotionManager = lava.getInstance();
        views = new EmotionViews();
        // initView needs context, resources and views set first, because computeStyle reads
        // context and resources and buildLayout fills views.
        initView(context, attrs);
    }
    /**
     * @param context
     * @param attrs
     */
    public NormalEmotionFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * @param context
     */
    public NormalEmotionFrameLayout(Context context) {
        // Delegates to the full constructor so style, views, layout and pages are built as well.
        this(context, null);
    }

    /**
     * 初始化
     * @param context
     * @param attrs
     */
    private void initView(Context context, AttributeSet attrs) {
        //配置样式
        computeStyle();
        //获取属性
        getAttributeValues();
        //制定布局
        buildLayout();
        // Order matters: getAttributeValues takes the style computeStyle just made, buildLayout
        // reads appliedStyle, and the page build queued here needs the pager and dot container
        // that buildLayout created.
        sendLoadDelayed();
    }

    /**
     * 发送延时加载消息 
     */
    private void sendLoadDelayed(){
        // Message.obtain reuses a pooled message; what = 1 is the only code EmotionHandler acts
        // on, and it ignores every other code.
        Message message = Message.obtain();
        message.what = 1; //第一次加载
        // The panel has no pages until this 1500 ms delay passes and the handler runs buildPages.
        handler.sendMessageDelayed(message, 1500);
    }
    
    /**
     * 创建表情页面
     */
    private void buildPages() {
        //计算页数
        int pageCount = (int) Math.ceil((emotionManager.emotionProvider.getCount(context) + 1) / 20f);
        // Pages are counted as ceil((count + 1) / 20): for 45 emojis, 46 / 20 = 2.3 gives 3 pages,
        // and a count of 0 still gives 1 page, so child 0 exists for the setEnabled call below.
        ArrayList<GridView> gridViewLists = new ArrayList<GridView>();
        ArrayList<EmotionGridAdapter> adapterList = new ArrayList<EmotionGridAdapter>();
        //创建网格，并填充
        for (int i = 0; i < pageCount; ++i) {
            MyGridViewForEmo gridView = new MyGridViewForEmo(context);
            EmotionGridAdapter gridViewAdapter = new EmotionGridAdapter(context, emotionManager.emotionProvider, i);
            //设置gridview的样式
            setGridViewParams(gridView);
            gridView.setAdapter(gridViewAdapter);
            
            // The adapter is both the grid's data source and its click and long-click handler, so
            // taps on a page go to the same adapter that supplies its items.
            bindGridListeners(gridViewAdapter, gridView);
            
            //添加Dot
            addDot(pageCount, i);
            adapterList.add(gridViewAdapter);
            gridViewLists.add(gridView);
            
        }
        //设置第一个Dot为启用状态
        views.dotContainer.getChildAt(0).setEnabled(true);
        
        //创建和设置EmotionPagerAdapter
        EmotionPagerAdapter pagerAdapter = new EmotionPagerAdapter(context, gridViewLists, pageCount, views.dotContainer);
        // The dot container goes to the pager adapter, which is also set below as the page-change
        // listener, so page switches reach the object that holds the dots.
        views.viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one attached, instead of releasing
        // them during swipes.
        views.viewPager.setOffscreenPageLimit(3);
        views.viewPager.setOnPageChangeListener(pagerAdapter);
    }
    // 绑定监听器
    private void bindGridListeners(EmotionGridAdapter gridViewAdapter,
            MyGridViewForEmo gridView) {
        gridView.setOnItemClickListener(gridViewAdapter);
        gridView.setOnItemLongClickListener(gridViewAdapter);
    }

    /**
     * 添加底部dot
     * @param pageCount
     * @param pageIndex
     */
    private void addDot(int pageCount, int pageIndex) {
        
        
        // Each dot starts disabled and buildPages enables only the first; the enabled and disabled
        // looks come from the selector drawable, not from the dot colours in Style.
        final View pointView = new View(context);
        pointView.setBackgroundResource(R.drawable.selector_emo_dot_bg);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                appliedStyle.dotSize, appliedStyle.dotSize);
        // The first dot gets the grid's left padding as its left margin, and the last gets the dot
        // gap on its left and the grid's right padding on its right; middle dots get only the gap.
        // With one page, index 0 takes the first branch, so that dot gets no right margin.
        if (pageIndex == 0) { //第一个
            linearLayoutParams.leftMargin = appliedStyle.gridPaddingLeft;
        } else if (pageIndex == pageCount - 1) {
            linearLayoutParams.leftMargin = appliedStyle.dotMarginHorizontal;
            linearLayoutParams.rightMargin = appliedStyle.gridPaddingRight;
        } else {
            linearLayoutParams.leftMargin = appliedStyle.dotMarginHorizontal;
        }
        pointView.setEnabled(false);
        views.dotContainer.addView(pointView, linearLayoutParams);
    }

    /**
     * 设置表情网格页面参数
     * @param gridView
     */
    private void setGridViewParams(GridView gridView) {
        gridView.setBackgroundColor(appliedStyle.gridBackgroundColor);
        gridView
                .setSelector(getResources().getDrawable(
                        R.drawable.selector_emo_item_white_bg));
        // The seven columns must match the divisor 7 used for cellWidth in computeStyle, so keep
        // the two equal.
        gridView.setNumColumns(7);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        gridView.setPadding(appliedStyle.gridPaddingLeft, appliedStyle.gridPaddingTop, appliedStyle.gridPaddingRight,
                appliedStyle.gridPaddingBottom);

    }

    /**
     * 动态构建布局
     */
    private void buildLayout(){
        //加载Pager 容器
        RelativeLayout pagerContainer = new RelativeLayout(context);
        // The container is added before its params are read, because addView gives it the
        // FrameLayout.LayoutParams the cast relies on; read any earlier, getLayoutParams would
        // return null.
        addView(pagerContainer);
        //设置容器的宽高
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) pagerContainer.getLayoutParams();
        containerParams.width = appliedStyle.width;
        containerParams.height = appliedStyle.height;
        pagerContainer.setLayoutParams(containerParams);
        //设置容器背景色
        pagerContainer.setBackgroundColor(appliedStyle.backgroundColor);
        //创建Pager控件
        views.viewPager = new ReboundViewPager(context);
        // The id lets the dot container's BELOW rule refer to the pager.
        views.viewPager.setId(R.id.vp_viewpage);
        //创建容器
        views.dotContainer = new LinearLayout(context);
        views.dotContainer.setId(R.id.ll_emo_body);

        //将子控件加载到VIew中
        pagerContainer.addView(views.viewPager);
        // Adding both children to the RelativeLayout first gives them RelativeLayout.LayoutParams,
        // so the casts and addRule calls below work.
        pagerContainer.addView(views.dotContainer);

        //设置viewpage相关属性
        RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) views.viewPager.getLayoutParams();
        pagerParams.width = appliedStyle.pagerWidth;
        pagerParams.height = appliedStyle.pagerHeight;
        views.viewPager.setLayoutParams(pagerParams);
        views.viewPager.setBackgroundColor(appliedStyle.pagerBackgroundColor);

        //设置底部容器的相关属性
        RelativeLayout.LayoutParams bottomContainerParams = (RelativeLayout.LayoutParams) views.dotContainer.getLayoutParams();
        bottomContainerParams.width = LayoutParams.WRAP_CONTENT;
        bottomContainerParams.height = appliedStyle.bottomHeight;
        bottomContainerParams.addRule(RelativeLayout.BELOW,views.viewPager.getId());
        bottomContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        views.dotContainer.setLayoutParams(bottomContainerParams);
        views.dotContainer.setBackgroundColor(appliedStyle.bottomBackgroundColor);
        // Only horizontal padding is set here, because the vertical padding is already counted in
        // bottomHeight and Gravity.CENTER centres the dots within that height.
        views.dotContainer.setPadding(appliedStyle.bottomPaddingLeft,0,appliedStyle.bottomPaddingRight,0);
        views.dotContainer.setGravity(Gravity.CENTER);

    }


    /**
     * 采用 {@link NormalEmotionFrameLayout#computeStyle()} 计算得到的样式
     */
    private void getAttributeValues(){
        appliedStyle = new Style();
        appliedStyle = style;
    }
    
    /**
     * 计算样式
     */
    private void computeStyle(){
        style = new Style();
        style.height = DisplayUtil.dip2px(context, 261f); //应用内容高度
        style.width = LayoutParams.MATCH_PARENT; //宽度
        style.backgroundColor = resources.getColor(R.color.white); //背影
        style.pagerWidth = style.width; //pager宽度
        style.pagerBackgroundColor = style.backgroundColor; //pager背景色
        style.gridWidth = style.width; //网格宽度
        style.gridBackgroundColor = style.backgroundColor; //网格背景色
        style.gridPaddingLeft = DisplayUtil.dip2px(context, 10f); //网格边距
        style.gridPaddingRight = style.gridPaddingLeft;
        style.gridPaddingTop = style.gridPaddingLeft;
        style.gridPaddingBottom = style.gridPaddingLeft;
        style.bottomPaddingLeft = DisplayUtil.dip2px(context, 15f); //底部内边距
        style.bottomPaddingRight = style.bottomPaddingLeft;
        style.bottomPaddingTop = DisplayUtil.dip2px(context, 10f);
        style.bottomPaddingBottom = style.bottomPaddingTop;
        style.dotMarginHorizontal = DisplayUtil.dip2px(context, 5f); //底边点左右边距
        style.dotMarginVertical = DisplayUtil.dip2px(context, 5f);
        style.dotSize = DisplayUtil.dip2px(context, 10f); //底部点大小
        style.dotBorderEnabledColor = resources.getColor(R.color.gray_79);//底边点颜色
        style.dotBorderDisabledColor = resources.getColor(R.color.white); //点背景色
        style.dotFillEnabledColor = resources.getColor(R.color.gray_a5);
        style.dotFillDisabledColor = resources.getColor(R.color.gray_bc);
        // The dot row's height is one dot plus its top and bottom padding, and the grid area gets
        // the rest of the panel height.
        style.bottomHeight = style.dotSize + style.bottomPaddingTop + style.bottomPaddingBottom; //底边容器的高度
        style.bottomBackgroundColor = resources.getColor(R.color.white); //底边背影颜色
        style.contentHeight = style.height - style.bottomHeight; //网格内容的高度
        style.pagerHeight = style.contentHeight;
        //默认7列、3行
        int allWidth = getScreenMinWidth() - style.gridPaddingLeft - style.gridPaddingRight; // 可用宽度
        style.cellWidth = allWidth / 7; //每个单元格
        style.cellHeight = style.contentHeight / 3; //单元格高度
        style.itemBackgroundColor = resources.getColor(R.color.white); //网格item背景色
        //计算item的填充
        int size = style.cellWidth < style.cellHeight ? style.cellWidth : style.cellHeight; //计算出最小值作为填充尺寸的依据
        int maxIconSize = getIconSize(); //获取图标的最大尺寸
        int padding; //左右边距
        int v; //垂直边距
        int iconSize; //如果最大尺寸 >= 可用尺寸，就采用80%的可用尺寸为图标大小，并自适应填充
        // The icon is fitted to the smaller side of the cell. Continuing the example, size is 148;
        // an icon 160 px wide takes this branch, giving iconSize 118 (80 percent) and padding (148
        // - 118) / 2 = 15.
        if(maxIconSize >= size){
            iconSize =(int) ((double)size * 0.8);
            padding =(int) ((double) (size - iconSize) / 2); //计算80%尺寸时的左右边距
            v = padding;
        }else{
            // A smaller icon keeps its own width, and the padding is two thirds of the leftover
            // space rather than half of it.
            iconSize = maxIconSize;
            padding = (int) ((double) (size - iconSize) / 3 * 2); //计算非80%尺寸的边距
            v = padding;
        }
        //以下是保存重要的计算值，供后续使用
        style.iconSize = iconSize;
        style.cellPaddingTop = style.cellPaddingRight = style.cellPaddingBottom = style.cellPaddingLeft = padding;
        style.cellSelectedBackgroundColor = resources.getColor(R.color.white);
        style.cellPressedBackgroundColor = resources.getColor(R.color.gray_f8);
        /*
            边距：单元格宽（高）度 - 图标大小 - 单元格内边距 * 2，再取一半
         */
        style.iconPaddingHorizontal = (style.cellWidth - iconSize - padding * 2) / 2; //计算出的水平边距
        style.iconPaddingLeft = style.iconPaddingHorizontal;
        style.iconPaddingVertical = (style.cellHeight - iconSize - v * 2) / 2; //计算出的垂直边距
        style.iconPaddingTop = style.iconPaddingVertical;
    }

    /**
     * 获取表情图标的最大尺寸
     * @return    表情图标的尺寸，为像素尺寸【不是dp尺寸】
     */
    private int getIconSize() {
        int iconSize = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so decodeResource normally returns null. The size is then
        // taken from options.outWidth.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.lava001, options); //通过bitmapFactory获取尺寸
        // Only the width is read, so the icon is treated as square, and lava001 alone sets the
        // size used for every cell.
        iconSize = options.outWidth;
        if (null != bitmap) {
            iconSize = bitmap.getWidth();
            bitmap.recycle();
        }
        // A width of 0 or less, as when the resource cannot be decoded, falls back to 40 dp
        // converted to pixels.
        return iconSize <= 0 ? DisplayUtil.dip2px(context, 40F) : iconSize;
    }

    /**
     * 返回当前屏幕的最小宽度
     * @return    比较长度和宽度谁是最小值
     */
    private int getScreenMinWidth(){
        // Using the shorter side keeps the cell width the same in portrait and in landscape, since
        // the grid width is based on it.
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return displayMetrics.widthPixels < displayMetrics.heightPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels;
    }

    /**
     * Holds the two views that buildLayout creates and buildPages fills; both stay null until
     * buildLayout runs.
     */
    public class EmotionViews{
        public ReboundViewPager viewPager;
        public LinearLayout dotContainer; //表情底部dot容器
    }

    /**
     * 表情面板消息处理器
     */
    private static class EmotionHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep the layout alive; if the layout has
         * been collected, the message is dropped.
         */
        WeakReference<NormalEmotionFrameLayout> layoutRef;
        public EmotionHandler(NormalEmotionFrameLayout weakReference) {
            layoutRef = new WeakReference<NormalEmotionFrameLayout>(weakReference);
        }

        @Override
        public void handleMessage(Message msg) {
            final NormalEmotionFrameLayout fr = layoutRef.get();
            if (fr != null) {
                switch (msg.what) {
                    case 1: //第一次加载
                        fr.buildPages();
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
