/*
 * Binds the filter_header layout to typed fields under a RelativeLayout root: a close image, an
 * XnwEditText search field, a funnel image and a cancel TextView. inflate creates the view tree
 * and hands it to bind, and bind may also be called on an existing tree. Lookups run in a fixed
 * order and the first missing id ends binding with an exception, so an instance only exists when
 * all four views were found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class FilterHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final XnwEditText etSearchText;

  @NonNull
  public final ImageView ivFunnel;

  @NonNull
  public final TextView tvSearchCancel;

  private FilterHeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull XnwEditText etSearchText, @NonNull ImageView ivFunnel,
      @NonNull TextView tvSearchCancel) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.etSearchText = etSearchText;
    this.ivFunnel = ivFunnel;
    this.tvSearchCancel = tvSearchCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while attachment is deferred to the check below, which
    // dereferences parent when attachToParent is true.
    View root = inflater.inflate(R.layout.filter_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_qun_close;
      // The btn_qun_close id is read here as an ImageView, so in this layout the view under that
      // id must be an ImageView. A different view class would fail at this assignment with
      // ClassCastException.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, R.id.btn_qun_close);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.et_search_text;
      XnwEditText etSearchText = ViewBindings.findChildViewById(rootView, R.id.et_search_text);
      if (etSearchText == null) {
        break missingId;
      }

      id = R.id.iv_qun_funnel;
      ImageView ivFunnel = ViewBindings.findChildViewById(rootView, R.id.iv_qun_funnel);
      if (ivFunnel == null) {
        break missingId;
      }

      id = R.id.tv_search_cancle;
      TextView tvSearchCancel = ViewBindings.findChildViewById(rootView, R.id.tv_search_cancle);
      if (tvSearchCancel == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout for this cast to succeed.
      return new FilterHeaderBinding((RelativeLayout) rootView, ivClose, etSearchText, ivFunnel,
          tvSearchCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
