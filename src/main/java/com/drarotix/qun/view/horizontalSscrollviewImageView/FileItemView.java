/*
 * A single file entry, an icon chosen from the file name beside the name itself, used as one
 * reusable cell in a row of attachments. Each constructor inflates the same layout into this view,
 * so the two child views exist before setView is first called.
 */
package com.drarotix.qun.view.horizontalSscrollviewImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

/**
 * @Description:文件显示格式
 */

public class FileItemView extends LinearLayout {
  private TextView fileName;
  private AsyncImageView fileIcon;

  public FileItemView(Context context) {
    this(context, null);
  }

  public FileItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  private void initViews(Context context) {
    // Inflating with this as the root attaches the layout's children directly under this
    // LinearLayout, which is why the lookups below are on the returned view.
    View view = View.inflate(context, R.layout.weiboitem_file_item, this);
    fileIcon = view.findViewById(R.id.aiv_file_icon);
    fileName = view.findViewById(R.id.tv_file_name);
  }


  /**
   * An empty or null name clears the icon and text, so a reused view does not keep showing an
   * earlier file.
   */
  public void setView(String f) {
    if (T.hasText(f)) {
      int icon = OpenFileUtils.getFileIcon(f);
      fileIcon.setImageResource(icon);
      fileName.setText(f);
    } else {
      fileIcon.setImageResource(0);
      fileName.setText("");
    }
  }

  public FileItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  /**
   * The four-argument super constructor needs API level 21 or later, and the three-argument
   * constructor also ends up here.
   */
  public FileItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews(context);
  }
}
