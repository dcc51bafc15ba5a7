/*
 * Binds the views of the weiboitem_horizontal_scrollview_views layout, which is inflated straight
 * into a caller-supplied parent rather than standing alone. inflate attaches the layout to parent
 * and then binds parent itself, so the root held here is the parent, kept as a plain View with no
 * cast. bind finds the scroll view, the LinearLayout, the RelativeLayout and two BLTextViews in
 * that order and throws at the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLTextView;
import com.drarotix.qun.R;

public final class WeiboitemHorizontalScrollviewViewsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final LinearLayout viewsParent;

  @NonNull
  public final RelativeLayout albumMore;

  @NonNull
  public final BLTextView albumTotal;

  @NonNull
  public final BLTextView moreText;

  private WeiboitemHorizontalScrollviewViewsBinding(@NonNull View rootView,
      @NonNull HorizontalScrollView scrollView, @NonNull LinearLayout viewsParent,
      @NonNull RelativeLayout albumMore, @NonNull BLTextView albumTotal,
      @NonNull BLTextView moreText) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.viewsParent = viewsParent;
    this.albumMore = albumMore;
    this.albumTotal = albumTotal;
    this.moreText = moreText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboitemHorizontalScrollviewViewsBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // parent is required because the layout is inflated into it and it becomes the root passed to
    // bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent whenever parent is non-null. After this call the
    // views sit under parent, so the return value is not needed.
    inflater.inflate(R.layout.weiboitem_horizontal_scrollview_views, parent);
    return bind(parent);
  }

  @NonNull
  public static WeiboitemHorizontalScrollviewViewsBinding bind(@NonNull View rootView) {
    // Lookups search under rootView, so bind also works on any container already holding these
    // children, such as the parent from inflate.
    int id;
    missingId: {
      id = R.id.hsv_scrollview;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.ll_views_parent;
      LinearLayout viewsParent = ViewBindings.findChildViewById(rootView, id);
      if (viewsParent == null) {
        break missingId;
      }

      id = R.id.rl_album_more;
      RelativeLayout albumMore = ViewBindings.findChildViewById(rootView, id);
      if (albumMore == null) {
        break missingId;
      }

      id = R.id.tv_album_total;
      BLTextView albumTotal = ViewBindings.findChildViewById(rootView, id);
      if (albumTotal == null) {
        break missingId;
      }

      id = R.id.tv_more;
      BLTextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      return new WeiboitemHorizontalScrollviewViewsBinding(rootView, scrollView, viewsParent,
          albumMore, albumTotal, moreText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
