/*
 * Shows up to twelve file attachments in a row, plus a total label when there are two or more.
 * Twelve FileItemView cells are built once in initViews and reused. setView(JSONArray) turns each
 * element into a FileInfo with Gson and passes the list to setView(List), which fills the first
 * cells, hides the others and tags each filled cell with its index. A tap reads that tag in
 * onClick and passes the index to the registered OnItemClickListener.
 */
package com.drarotix.qun.view.horizontalSscrollviewImageView;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.pojo.FileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HorizontalScrollviewFilesView extends RelativeLayout implements View.OnClickListener {
  /**
   * Fixed pool of twelve cells; list entries past the twelfth get no cell and are not shown.
   */
  ArrayList<FileItemView> itemViews = new ArrayList<>();
  private RelativeLayout totalLayout;
  private OnItemClickListener itemClickListener;
  private TextView totalText;


  public HorizontalScrollviewFilesView(Context context) {
    this(context, null, 0);
  }

  public HorizontalScrollviewFilesView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HorizontalScrollviewFilesView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  private void initViews(Context context) {
    View view = View.inflate(context, R.layout.weiboitem_attachments_views, this);
    LinearLayout parentLayout = view.findViewById(R.id.ll_views_parent);
    int itemMargin = (int) context.getResources().getDimension(R.dimen.dimen_5dp);
    int firstMargin = (int) context.getResources().getDimension(R.dimen.dimen_10dp);
    // Margins: cell 0 gets a 10dp left and a 5dp right margin, cells 1 to 10 get only the 5dp
    // right margin, and cell 11 gets none, so no gap trails the last cell.
    for (int i = 0; i < 12; i++) {
      FileItemView fileItemView = new FileItemView(context);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);

      if (i == 0) {
        layoutParams.leftMargin = firstMargin;
        layoutParams.rightMargin = itemMargin;
      } else if (i < 11) {
        layoutParams.rightMargin = itemMargin;
      }


      fileItemView.setLayoutParams(layoutParams);
      parentLayout.addView(fileItemView);
      fileItemView.setOnClickListener(this);
      itemViews.add(fileItemView);
    }
    totalLayout = view.findViewById(R.id.rl_total);
    // The total label stays hidden until setView gets a list of two or more files.
    totalLayout.setVisibility(GONE);
    totalText = view.findViewById(R.id.tv_total);
  }


  @Override
  public void onClick(View v) {
    int index = -1;
    Object tg = v.getTag();
    // A cell that was never filled has no tag and is ignored; the tag holds a boxed Integer set in
    // setView.
    if (tg != null) {
      index = (int) tg;
      if (itemClickListener != null) {
        itemClickListener.onItemClick(index);
      }
    }
  }

  public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
    this.itemClickListener = listener;
  }

  public void setView(JSONArray fileList) {
    if (fileList == null) {
      return;
    }

    Gson mGson = new Gson();
    List<FileInfo> items = new ArrayList<>();
    for (int i = 0, size = fileList.length(); i < size; i++) {
      JSONObject data = fileList.optJSONObject(i);
      FileInfo fileInfo = mGson.fromJson(data.toString(), FileInfo.class);

      // When the JSON has no filename, the orig_filename value is used as the display name.
      if (fileInfo.getFilename() == null) {
        fileInfo.setFilename(fileInfo.getOrig_filename());
      }
      items.add(fileInfo);
    }

    setView(items);
  }

  public void setView(List<FileInfo> list) {
    // An empty list hides the whole view, and a later non-empty list makes it visible
    // again.
    if (list == null || list.size() == 0) {
      setVisibility(GONE);
      return;
    }
    setVisibility(VISIBLE);

    for (int i = 0; i < itemViews.size(); i++) {
      FileItemView view = itemViews.get(i);

      if (i < list.size()) {
        FileInfo fileInfo = list.get(i);
        view.setVisibility(VISIBLE);
        view.setView(fileInfo.getFilename());
        // The tag is the position in the list, later reported by onClick; hidden cells keep an
        // older tag, but a view that is GONE gets no clicks.
        view.setTag(i);
      } else {
        view.setVisibility(GONE);
      }
    }

    // A single file shows no total; for three files the attach_number template is formatted with
    // 3.
    boolean totalVisible = list.size() > 1;
    totalLayout.setVisibility(totalVisible ? VISIBLE : GONE);

    if (totalVisible) {
      String template = getContext().getString(R.string.attach_number);
      // Locale.CHINESE makes the number format the same on every device locale.
      totalText.setText(String.format(Locale.CHINESE, template, list.size()));
    }
  }

  public interface OnItemClickListener {
    void onItemClick(int position);
  }
}
