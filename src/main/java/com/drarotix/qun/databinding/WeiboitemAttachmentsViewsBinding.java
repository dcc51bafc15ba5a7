/*
 * Wraps the inflated weiboitem_attachments_views layout in typed fields: a RelativeLayout root
 * holding a HorizontalScrollView, a LinearLayout, two RelativeLayouts and a TextView. Both inflate
 * methods route through bind. bind resolves the five children one by one and throws at the first
 * missing id, so a binding exists only when all five are present. The ids hsv_scrollview,
 * ll_views_parent and rl_album_more are also looked up by
 * WeiboitemHorizontalScrollviewViewsBinding, so the two layouts share those names.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class WeiboitemAttachmentsViewsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final LinearLayout viewsParent;

  @NonNull
  public final RelativeLayout albumMore;

  @NonNull
  public final RelativeLayout totalLayout;

  @NonNull
  public final TextView totalText;

  private WeiboitemAttachmentsViewsBinding(@NonNull RelativeLayout rootView,
      @NonNull HorizontalScrollView scrollView, @NonNull LinearLayout viewsParent,
      @NonNull RelativeLayout albumMore, @NonNull RelativeLayout totalLayout,
      @NonNull TextView totalText) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.viewsParent = viewsParent;
    this.albumMore = albumMore;
    this.totalLayout = totalLayout;
    this.totalText = totalText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboitemAttachmentsViewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root: no parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboitemAttachmentsViewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent false keeps inflate returning the layout's own root for bind. The
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.weiboitem_attachments_views, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboitemAttachmentsViewsBinding bind(@NonNull View rootView) {
    // Lookup order sets the reported id: if rl_total and tv_total are both absent, the message
    // names rl_total.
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

      id = R.id.rl_total;
      RelativeLayout totalLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalLayout == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, matching getRoot's return type.
      return new WeiboitemAttachmentsViewsBinding((RelativeLayout) rootView, scrollView,
          viewsParent, albumMore, totalLayout, totalText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
