package com.drarotix.qun.create;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条：按下或滑过一个字母时，列表跳到该字母的第一项，并在提示框中显示该字母
 */
public class SideBar extends View {

    private char[] letters = {'#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private SectionIndexer sectionIndexer;
    private TextView hintView;
    private int itemHeight;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xff565656);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The letters shown, top to bottom. */
    public void setCharacter(char[] characters) {
        letters = characters;
        invalidate();
    }

    /** The view that shows the letter under the finger; null shows none. */
    public void setTextView(TextView textView) {
        hintView = textView;
    }

    /** Jumps in listView through the section indexer of its adapter. */
    public void setListView(ListView listView, int itemHeight) {
        Adapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        setListView(listView, itemHeight, adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null);
    }

    /**
     * @param itemHeight the height of one letter, in pixels
     * @param indexer    gives the adapter position of a letter's first item (the list's header rows come before it)
     */
    public void setListView(ListView listView, int itemHeight, SectionIndexer indexer) {
        this.listView = listView;
        this.itemHeight = Math.max(itemHeight, 1);
        this.sectionIndexer = indexer;
        invalidate();
    }

    private int height() {
        return itemHeight > 0 ? itemHeight : Math.max(getHeight() / Math.max(letters.length, 1), 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int index = (int) event.getY() / height();
        if (index >= letters.length) {
            index = letters.length - 1;
        } else if (index < 0) {
            index = 0;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (hintView != null) {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(String.valueOf(letters[index]));
            }
            if (sectionIndexer != null && listView != null) {
                int position = sectionIndexer.getPositionForSection(letters[index]);
                if (position >= 0) {
                    listView.setSelection(position + listView.getHeaderViewsCount());
                }
            }
        } else if (hintView != null) {
            hintView.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = height();
        paint.setTextSize(h * 0.7f);
        float x = getMeasuredWidth() / 2f;
        for (int i = 0; i < letters.length; i++) {
            canvas.drawText(String.valueOf(letters[i]), x, h * (i + 1) - h * 0.2f, paint);
        }
    }
}
