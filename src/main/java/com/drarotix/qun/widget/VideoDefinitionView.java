/*
 * Shows a list of video definitions in a drop-down popup below an anchor view and lets the user
 * pick one. The caller's list is held by reference. DefinitionAdapter renders it, and a tap leaves
 * only the tapped entry marked through its isGeneral flag, then reports the position to
 * OnSelectedListener. initView, which the constructor runs, measures the content to size the popup
 * and to compute the horizontal offset that showAtAnchor later uses. When the popup closes, the
 * optional OnDismissListener is told, and a size-change callback closes the popup while it is
 * showing.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsEditText;
import com.drarotix.qun.activity.video.model.VideoDefinition;
import com.drarotix.qun.utils.BaseActivityUtils;

import java.util.ArrayList;
import java.util.List;

// PopupWindow视频清晰度列表
public final class VideoDefinitionView extends PopupWindow implements PopupWindow.OnDismissListener, EmoticonsEditText.OnSizeChangedListener {

    private final Context context;
    protected ListView listView;
    private DefinitionAdapter adapter;
    private final View anchorView;
    private final int screenWidth;
    private final OnSelectedListener selectedListener;
    public VideoDefinitionView.OnDismissListener dismissListener;
    private int popupOffsetX;

    /**
     * The constructor replaces this with the caller's own list, so setGeneral changes made here
     * are seen by the caller; the casts require every element to be a VideoDefinition.
     */
    private List definitions = new ArrayList<>();

    public VideoDefinitionView(Context context, View anchorView, int screenWidth, List definitions, VideoDefinitionView.OnSelectedListener l, VideoDefinitionView.OnDismissListener dismissListener) {
        this.context = context;
        this.anchorView = anchorView;
        this.screenWidth = screenWidth;
        this.definitions = definitions;
        this.selectedListener = l;
        this.dismissListener = dismissListener;
        initView();
    }

    private void initView() {
        // 装载布局
        View contentView;
        contentView = LayoutInflater.from(context).inflate(R.layout.item_popupwindow, null);
        listView = contentView.findViewById(R.id.listView);

        adapter = new DefinitionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a position that indexes the list is marked and reported, but the popup is
                // dismissed in every case, including a tap on the entry that is already marked,
                // which reports nothing.
                if (position < definitions.size()) {
                    if (!((VideoDefinition) adapter.getItem(position)).isGeneral()) {
                        // Clearing every mark first keeps at most one entry marked; the listener
                        // is called after the new mark is set, and the refresh recolors the rows.
                        clearSelections();
                        ((VideoDefinition) adapter.getItem(position)).setGeneral(true);
                        dispatchSelected(position);
                        adapter.notifyDataSetChanged();
                    }
                }
                dismiss();
            }
        });

        // A measure spec of 0 is UNSPECIFIED with size 0, so this gives the content's natural
        // width.
        contentView.measure(0, 0);
        int width = contentView.getMeasuredWidth();
        // Half the leftover width: screenWidth 1080 and content width 300 give (1080-300)/2 = 390
        // pixels to the right of the anchor's left edge.
        popupOffsetX = (screenWidth - contentView.getMeasuredWidth()) / 2;

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Content inflated without a parent usually has no layout params, hence the fallback; its
        // width is overwritten with the measured width anyway.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setWidth(layoutParams.width);
        setHeight(layoutParams.height);
        setFocusable(true);
        // 设置点击窗口外边窗口消失
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.mypopwindow_anim_style);

        setOutsideTouchable(false);
        setOnDismissListener(this);
        // 设置popwindow的布局view
        setContentView(contentView);
    }

    // 清晰度列表的适配器
    private final class DefinitionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return definitions.size();
        }

        @Override
        public Object getItem(int position) {
            return definitions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its holder is stored as the tag, while
            // a reused row gets its holder back from the tag.
            if (convertView == null) {
                convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.item_popupwindow_textview, null);
                holder = new ViewHolder();
                holder.textView = convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String definitionName = ((VideoDefinition) definitions.get(position)).getName();
            boolean highDefinition = ((VideoDefinition) definitions.get(position)).getHighDefinition();
            boolean isGeneral = ((VideoDefinition) definitions.get(position)).isGeneral();
            holder.textView.setText(definitionName);
            // The row is enabled only for high-definition entries, and the marked entry gets one
            // color resource while the others get the other.
            holder.textView.setEnabled(highDefinition);
            if (isGeneral) {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.bg_ffaa33));
            } else {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.bg_cccccc));
            }
            return convertView;
        }

    }

    class ViewHolder {
        TextView textView;
    }

    public interface OnDismissListener {
        /**
         * 菜单被关闭
         */
        void onDismiss();
    }

    public interface OnSelectedListener {
        /**
         * 清晰度被选中
         *
         * @param position
         */
        void onSelected(int position);

    }

    private void clearSelections() {
        // This is an unchecked cast of the raw list, so an element that is not a VideoDefinition
        // throws ClassCastException here.
        for (VideoDefinition definition : (List<VideoDefinition>) definitions) definition.setGeneral(false);
    }

    private void dispatchSelected(int position) {
        if (null != selectedListener) selectedListener.onSelected(position);
    }

    public void showAtAnchor() {
        // The popup drops below anchorView, shifted right by popupOffsetX, with no vertical
        // offset.
        super.showAsDropDown(this.anchorView, popupOffsetX, 0);
    }

    @Override
    public void onDismiss() {
        // Runs when the popup closes, because initView registers it; the caller's dismissListener
        // is then notified if one was given.
        dismiss();
        if (null != dismissListener) dismissListener.onDismiss();
    }

    @Override
    public void onSizeChanged() {
        // add for dismiss the popup
        if (isShowing()) dismiss();
    }
}
