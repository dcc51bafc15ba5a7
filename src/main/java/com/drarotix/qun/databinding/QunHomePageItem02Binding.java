/*
 * Binds the qun_home_page_item02 layout: a FrameLayout root holding a horizontal list and a title
 * row with its text. inflate creates the root, may attach it, and hands it to bind. bind looks up
 * the three children in order and casts the root to FrameLayout. A missing child ends in a
 * NullPointerException that names its resource.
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
import com.drarotix.qun.view.HorizontalListView;

public final class QunHomePageItem02Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HorizontalListView picListView;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titleTxt;

  private QunHomePageItem02Binding(@NonNull FrameLayout rootView,
      @NonNull HorizontalListView picListView, @NonNull LinearLayout titleLayout,
      @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.picListView = picListView;
    this.titleLayout = titleLayout;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params taken from a container, and nothing is
   * attached.
   */
  @NonNull
  public static QunHomePageItem02Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunHomePageItem02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params here; it may be null unless attachToParent is
    // true, because addView below would then fail.
    View root = inflater.inflate(R.layout.qun_home_page_item02, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run pic_list_view, title_layout, title_txt; if title_layout and title_txt are both
   * absent, only title_layout is reported.
   */
  @NonNull
  public static QunHomePageItem02Binding bind(@NonNull View rootView) {
    // A missing view leaves the block early so its id can be reported below.
    int id;
    missingId: {
      id = R.id.pic_list_view;
      HorizontalListView picListView = ViewBindings.findChildViewById(rootView, id);
      if (picListView == null) {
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

      // The cast succeeds only when the layout root is a FrameLayout; any other root class throws
      // ClassCastException, even after every child was found.
      return new QunHomePageItem02Binding((FrameLayout) rootView, picListView, titleLayout,
          titleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
