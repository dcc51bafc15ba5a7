/*
 * Row that shows a file's type icon and name. It inflates its children into itself and is filled
 * through setView. Every constructor reaches initViews, so the icon and name views exist before
 * setView is called.
 */
package com.drarotix.qun.view.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

public final class FileItemView extends LinearLayout {
    private AsyncImageView iconView;
    private TextView nameView;

    public FileItemView(Context context) {
        // Delegates to the two-argument constructor, which inflates the children.
        this(context, null);
    }

    public FileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FileItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passes 0 as defStyleRes; the four-argument LinearLayout constructor requires API level
        // 21.
        this(context, attrs, defStyleAttr, 0);
    }

    public FileItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout.
        View view = View.inflate(context, R.layout.weiboitem_file_item, this);
        iconView = view.findViewById(R.id.aiv_file_icon);
        nameView = view.findViewById(R.id.tv_file_name);
    }

    /**
     * 显示文件
     */
    public void setView(String filename) {
        // An empty name clears the icon and text, so a reused view keeps no old content.
        if (T.isNotEmpty(filename)) {
            // OpenFileUtils picks the icon resource from the filename alone.
            int iconId = OpenFileUtils.getFileIconRes(filename);
            iconView.setImageResource(iconId);
            nameView.setText(filename);
        } else {
            iconView.setImageResource(0);
            nameView.setText("");
        }
    }
}
