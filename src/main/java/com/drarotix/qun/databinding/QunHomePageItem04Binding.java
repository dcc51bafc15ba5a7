/*
 * Binds the qun_home_page_item04 layout: a FrameLayout root holding a LinearLayout for blog
 * entries plus a title row and its text. inflate creates the root, attaches it only when asked,
 * and passes it to bind. bind finds the three children in order and fails on the first one absent
 * with a NullPointerException naming it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class QunHomePageItem04Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout blogLayout;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titleTxt;

  private QunHomePageItem04Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout blogLayout, @NonNull LinearLayout titleLayout,
      @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.blogLayout = blogLayout;
    this.titleLayout = titleLayout;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the caller receives a detached root.
   */
  @NonNull
  public static QunHomePageItem04Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunHomePageItem04Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout params that fit parent;
    // the attachToParent branch needs parent to be non-null.
    View root = inflater.inflate(R.layout.qun_home_page_item04, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order is blog_layout, title_layout, title_txt. A root missing blog_layout is reported as
   * blog_layout even if the title views are also absent.
   */
  @NonNull
  public static QunHomePageItem04Binding bind(@NonNull View rootView) {
    // A missing view leaves the block early so its id can be reported below.
    int id;
    missingId: {
      id = R.id.blog_layout;
      LinearLayout blogLayout = ViewBindings.findChildViewById(rootView, id);
      if (blogLayout == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout; this check happens only after
      // all three children have been found.
      return new QunHomePageItem04Binding((FrameLayout) rootView, blogLayout, titleLayout,
          titleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
