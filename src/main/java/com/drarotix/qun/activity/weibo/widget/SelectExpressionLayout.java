/*
 * Shows the emotion picker as horizontally paged seven-column grids with a page indicator. Pages
 * are built only when refreshAsync posts a message, which the handler turns into a buildPages call
 * on its looper thread. The scroll listeners installed by ExpressDataLoading keep currentPage and
 * the indicator in step with the visible page. A tap maps the page and cell to an emotion index
 * and hands its span to the registered listener. The trailing close cell reports onClose instead.
 */
package com.drarotix.qun.activity.weibo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.adapter.EmotionAdapter;
import com.drarotix.qun.controller.EmotionControl;
import com.drarotix.qun.datadefine.LavaData;
import com.drarotix.qun.view.PageControlView;
import com.drarotix.qun.view.ScrollLayout;

import java.lang.ref.WeakReference;

public final class SelectExpressionLayout extends LinearLayout implements AdapterView.OnItemClickListener{
    private ScrollLayout scrollLayout;
    private PageControlView pageControl;
    /**
     * Visible page index. Only the scroll listener sets it, and onItemClick relies on it to locate
     * the tapped emotion.
     */
    private int currentPage;
    private ISelectExpression expressionListener;
    /**
     * Created with the constructing thread's looper and holding the layout weakly.
     */
    public Handler handler = new ExpressionHandler(this);
    private final ExpressDataLoading dataLoading = new ExpressDataLoading();

    public SelectExpressionLayout(Context context) {
        this(context, null);
    }

    public SelectExpressionLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectExpressionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater factory = LayoutInflater.from(getContext());
        View v = factory.inflate(R.layout.layout_write_expression, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        this.scrollLayout = v.findViewById(R.id.scroll_expression);
        this.pageControl = v.findViewById(R.id.page_control_expression);
    }

    private void buildPages() {
        // Each page holds 20 emotions plus the close cell. totalPages is the index of the last
        // page, as in onItemClick: 0 when emotionCount is 20 or fewer.
        int pageSize = 21;
        // Shares the app-wide LavaData, which is the same source onItemClick counts against.
        LavaData lavaData = Xnw.getInstance().lavaData;
        int emotionCount = lavaData.getEmotionCount(getContext());
        int totalPages = (emotionCount - 1) / (pageSize - 1);

        if (null != scrollLayout) {
            // Clears the old grids first, so repeated refreshAsync calls rebuild the pages instead
            // of appending duplicates.
            this.scrollLayout.removeAllViews();
        }
        // Runs from 0 through totalPages inclusive, giving totalPages + 1 grids. For example, 50
        // emotions give 2, so 3 grids.
        for (int k = 0; k <= totalPages; k++) {
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(7);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-1, -2);
            gridView.setLayoutParams(layoutParams);
            gridView.setHorizontalSpacing(0);
            gridView.setVerticalSpacing(0);
            gridView.setPadding(0, 0, 0, 0);
            gridView.setSelector(R.color.gray_light);
            gridView.setOnItemClickListener(this);
            gridView.setGravity(Gravity.CENTER_VERTICAL);
            // The adapter receives the page index and picks that page's slice of emotions.
            EmotionAdapter adapter = new EmotionAdapter(getContext(), lavaData, k);
            gridView.setAdapter(adapter);
            this.scrollLayout.addView(gridView);
            this.scrollLayout.setPadding(0, 0, 0, 0);
        }
        // The indicator and the listeners are bound only after every grid has been added.
        this.pageControl.setScrollLayout(this.scrollLayout);
        this.dataLoading.bindScrollLayout(scrollLayout);
    }

    private void notifyExpressionSelected(SpannableString span){
        if (expressionListener != null){
            expressionListener.onExpressionSelected(span);
        }
    }

    private void notifyClose(){
        if (expressionListener != null){
            expressionListener.onClose();
        }
    }

    public void refreshAsync(){
        // The message code is not inspected, so any message triggers a full rebuild.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        int pageSize = 21;
        final LavaData lavaData = Xnw.getInstance().lavaData;
        int emotionCount = lavaData.getEmotionCount(getContext());
        // Index of the last page, with 20 emotions per page. For 50 emotions, lastPage = 2.
        int lastPage = (emotionCount - 1) / (pageSize - 1);

        // j counts every cell: all emotions plus one close cell per page. k is the cell count on
        // the current page, which is 21 unless this is the last page and j is not a multiple of
        // 21. For 50 emotions, j = 53 and 53 % 21 = 11, so the last page holds 10 emotions plus
        // close. With 0 emotions, lastPage is 0 and k is 1, so every tap closes.
        int j = emotionCount + (lastPage + 1);
        int k = pageSize;
        if (currentPage == lastPage && j % pageSize != 0) {
            k = j % pageSize;
        }

        EmotionControl ec = new EmotionControl(getContext() , lavaData);
        SpannableString span;
        // Cells before the last one are emotions, at global index currentPage * 20 + position. For
        // example, page 2, position 3 gives 43. The last cell closes the picker.
        if (position < (k - 1)){
            span = ec.getEmotionSpan(currentPage * pageSize + position - currentPage);
            notifyExpressionSelected(span);
        }else{
            notifyClose();
        }
    }

    public interface ISelectExpression{
        void onExpressionSelected(SpannableString span);
        void onClose();
    }

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    public void setISelectExpression(ISelectExpression listener){
        this.expressionListener = listener;
    }

    /**
     * The static class with a weak reference keeps a queued message from holding the view. If the
     * view is gone, the message is dropped.
     */
    private static class ExpressionHandler extends Handler {
        private final WeakReference layoutRef;

        ExpressionHandler(SelectExpressionLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            SelectExpressionLayout layout = (SelectExpressionLayout) layoutRef.get();
            if (null == layout) return;
            layout.buildPages();
        }
    }

    private final class ExpressDataLoading{

        public void bindScrollLayout(ScrollLayout scrollLayout) {
            scrollLayout.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
                @Override
                public void onScreenChange(int index) {
                    // currentPage is updated before the indicator, so a tap after scrolling maps
                    // to the new page.
                    currentPage = index;
                    pageControl.setCurrentPage(index);
                }
            });
            scrollLayout.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
                @Override
                public void onDataLoad(int index) {

                }
            });
        }
    }
}
