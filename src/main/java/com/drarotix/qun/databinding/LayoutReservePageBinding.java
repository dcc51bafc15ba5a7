/*
 * Holds typed references to the five views of layout_reserve_page: two FrameLayout and ImageView
 * pairs and a page TextView. The only inflating factory, inflate, adds the layout's views straight
 * into a caller-supplied parent and then calls bind on that parent, so the parent becomes the
 * binding's root rather than a newly created view. bind looks up each required ID in a fixed order
 * and either returns a fully populated binding or throws an exception naming the first ID it could
 * not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutReservePageBinding implements ViewBinding {
  /**
   * Typed only as View because bind accepts any view and never casts it; when created through
   * inflate this is the parent that was passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flBtnLeft;

  @NonNull
  public final FrameLayout flBtnRight;

  @NonNull
  public final ImageView ivBtnLeft;

  @NonNull
  public final ImageView ivBtnRight;

  @NonNull
  public final TextView tvPage;

  private LayoutReservePageBinding(@NonNull View rootView, @NonNull FrameLayout flBtnLeft,
      @NonNull FrameLayout flBtnRight, @NonNull ImageView ivBtnLeft,
      @NonNull ImageView ivBtnRight, @NonNull TextView tvPage) {
    this.rootView = rootView;
    this.flBtnLeft = flBtnLeft;
    this.flBtnRight = flBtnRight;
    this.ivBtnLeft = ivBtnLeft;
    this.ivBtnRight = ivBtnRight;
    this.tvPage = tvPage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReservePageBinding bind(@NonNull View rootView) {
    // id always holds the ID most recently tried, so a failed lookup that breaks out of the
    // labelled block reports exactly that view; for example, if fl_btn_left and fl_btn_right are
    // found but iv_btn_left is not, the message names iv_btn_left and the later IDs are never
    // searched.
    int id;
    missingId: {
      id = R.id.fl_btn_left;
      FrameLayout flBtnLeft = ViewBindings.findChildViewById(rootView, id);
      if (flBtnLeft == null) {
        break missingId;
      }

      id = R.id.fl_btn_right;
      FrameLayout flBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (flBtnRight == null) {
        break missingId;
      }

      id = R.id.iv_btn_left;
      ImageView ivBtnLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnLeft == null) {
        break missingId;
      }

      id = R.id.iv_btn_right;
      ImageView ivBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnRight == null) {
        break missingId;
      }

      id = R.id.tv_page;
      TextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      return new LayoutReservePageBinding(rootView, flBtnLeft, flBtnRight, ivBtnLeft, ivBtnRight,
          tvPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutReservePageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so this explicit check makes a null parent fail here
    // with a clear message instead of deeper inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent, so bind must search parent itself to find them.
    inflater.inflate(R.layout.layout_reserve_page, parent);
    return bind(parent);
  }
}
