/*
 * Shows up to six image thumbnails in a row at one shared height, with a total label and a "more"
 * layout that becomes visible once the list holds more than six images. Six AsyncImageView cells
 * are built once and reused. setView(JSONArray) wraps each element in an ImageInfo and calls
 * setView(List), which works out the row height, sizes each cell to its image's aspect ratio,
 * loads its url and tags it with its index. Taps on cells go to OnItemClickListener by index,
 * while taps on the more layout go to the listener given to setMoreOnClickListener; reset hides
 * all cells before reuse.
 */
package com.drarotix.qun.view.horizontalSscrollviewImageView;

import android.content.Context;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HorizontalScrollviewImageView extends RelativeLayout implements
    View.OnClickListener {
  ArrayList<AsyncImageView> imageViews = new ArrayList<>();
  /**
   * Kept from initViews so setView can read dimension resources.
   */
  private Context context;
  private OnItemClickListener itemClickListener;
  private RelativeLayout moreLayout;
  private TextView totalText;

  public HorizontalScrollviewImageView(Context context) {
    this(context, null, 0);
  }

  public HorizontalScrollviewImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HorizontalScrollviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initViews(context);
  }

  private void initViews(Context context) {
    this.context = context;
    View view = View.inflate(context, R.layout.weiboitem_horizontal_scrollview_views, this);
    LinearLayout parentLayout = view.findViewById(R.id.ll_views_parent);
    int itemMargin = (int) this.context.getResources().getDimension(R.dimen.dimen_5dp);
    int firstMargin = (int) this.context.getResources().getDimension(R.dimen.dimen_10dp);
    for (int i = 0; i < 6; i++) {
      AsyncImageView imageView = new AsyncImageView(this.context);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
      // Every cell but the last gets a 5dp right margin.
      if (i < 5) {
        layoutParams.rightMargin = itemMargin;
      }
      imageView.setLayoutParams(layoutParams);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      parentLayout.addView(imageView);
      imageView.setOnClickListener(this);
      imageViews.add(imageView);
    }
    totalText = view.findViewById(R.id.tv_album_total);
    moreLayout = view.findViewById(R.id.rl_album_more);
  }

  @Override
  public void onClick(View v) {
    // A click coming from the view with the rl_album_more id is not treated as an item click.
    if (v.getId() != R.id.rl_album_more) {
      int index = -1;
      Object tg = v.getTag();
      if (tg != null) {
        index = (int) tg;
        if (itemClickListener != null) {
          itemClickListener.onItemClick(index);
        }
      }
    }
  }

  /**
   * The more layout's taps go straight to this listener and do not pass through onClick.
   */
  public void setMoreOnClickListener(OnClickListener onClickListener) {
    moreLayout.setOnClickListener(onClickListener);
  }


  public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
    this.itemClickListener = listener;
  }

  /**
   * A null array returns at once, so the earlier content and visibility stay; an empty array
   * reaches setView(List) and hides the view.
   */
  public void setView(JSONArray pic_info) {
    List<ImageInfo> list = new ArrayList<>();
    if (pic_info == null) {
      return;
    }
    for (int i = 0; i < pic_info.length(); i++) {
      JSONObject object = pic_info.optJSONObject(i);
      ImageInfo imageInfo = new ImageInfo(object);
      list.add(imageInfo);
    }
    setView(list);
  }

  public void setView(List<ImageInfo> list) {
    if (list == null || list.size() == 0) {
      setVisibility(GONE);
      return;
    }
    setVisibility(VISIBLE);
    // The "more" layout is shown only when the list has more than six images.
    if (list.size() > 6) {
      moreLayout.setVisibility(VISIBLE);
    } else {
      moreLayout.setVisibility(GONE);
    }
    int viewHeight = 0;
    // Tablets use a fixed 150dp height; phones use a third of the screen width less 10dp on each
    // side, e.g. (1080 - 2*30) / 3 = 340 px.
    if (BaseActivity.isTablet()) {
      viewHeight = (int) context.getResources().getDimension(R.dimen.dimen_150dp);
    } else {
      //按照3份宽度计算高度
      int leftRight = (int) context.getResources().getDimension(R.dimen.dimen_10dp);
      float width = BaseActivity.getScreenWidth(context) * 1f - leftRight * 2;
      viewHeight = (int) (width / 3);
    }

    for (int i = 0; i < imageViews.size(); i++) {
      AsyncImageView view = imageViews.get(i);

      if (i < list.size()) {
        view.setVisibility(VISIBLE);
        ImageInfo imageInfo = list.get(i);
        int width = imageInfo.getWidth();
        int heigh = imageInfo.getHeight();

        // The medium url is preferred, with big_pic used when it is empty.
        String url = imageInfo.getMedium();
        if (!T.hasText(url)) {
          url = imageInfo.getBig_pic();
        }
        // A height of zero or less means the size is unknown, so the bounds are read from the
        // image at the url; if that gives null the height stays unknown.
        if (heigh <= 0) {
          Rect rect = ImageUtils.getImageBounds(url);
          if (rect != null) {
            width = rect.width();
            heigh = rect.height();
          }
        }
        // This cast holds because initViews gave every cell LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
            .getLayoutParams();

        layoutParams.height = viewHeight;
        // Width keeps the aspect ratio at the row height: an 800x600 image at height 340 gets
        // 800*340/600 = 453 px with integer division; an unknown height gives a square cell.
        if (heigh > 0) {
          layoutParams.width = width * viewHeight / heigh;
        } else {
          layoutParams.width = viewHeight;
        }
        view.setLayoutParams(layoutParams);

        view.setPicture(url, R.drawable.img_loading_pic);
        view.setTag(i);

      } else {
        view.setVisibility(GONE);
      }
    }

    String strFmt = getContext().getString(R.string.XNW_QunAlbumAdapter_01);
    // The larger of the first item's total and the list size is shown, so a total of 20 with six
    // loaded items shows 20.
    int total = Math.max(list.get(0).getTotal(), list.size());
    totalText.setText(String.format(Locale.CHINESE, strFmt, total));
  }

  /**
   * Only the cells are cleared and hidden; this view's visibility, the more layout and the total
   * label are left as they were.
   */
  public void reset() {
    for (int i = 0; i < imageViews.size(); i++) {
      AsyncImageView view = imageViews.get(i);
      view.setPicture(null);
      view.setVisibility(GONE);
    }
  }

  public interface OnItemClickListener {
    void onItemClick(int position);
  }
}
