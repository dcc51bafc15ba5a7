/*
 * Binds the filter_bar_course_note layout to typed fields under a RelativeLayout root: the same
 * close button, XnwEditText search field and funnel image ids as filter_bar, plus a cancel
 * TextView. Both inflate overloads end in bind, which also accepts a view inflated elsewhere. bind
 * checks the four ids in declaration order and throws for the first absent one, so every field of
 * a built instance is non-null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class FilterBarCourseNoteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final XnwEditText etSearchText;

  @NonNull
  public final ImageView ivFunnel;

  @NonNull
  public final TextView tvCancel;

  private FilterBarCourseNoteBinding(@NonNull RelativeLayout rootView, @NonNull Button btnClose,
      @NonNull XnwEditText etSearchText, @NonNull ImageView ivFunnel, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.etSearchText = etSearchText;
    this.ivFunnel = ivFunnel;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterBarCourseNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterBarCourseNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but not attached. When
    // attachToParent is true it is added afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.filter_bar_course_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterBarCourseNoteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Example: if tv_cancel alone is absent, the three earlier lookups pass and id is left at
    // R.id.tv_cancel. The break then leads to a NullPointerException naming that id's full
    // resource name.
    missingId: {
      id = R.id.btn_qun_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, R.id.btn_qun_close);
      if (btnClose == null) {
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

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, R.id.tv_cancel);
      if (tvCancel == null) {
        break missingId;
      }

      return new FilterBarCourseNoteBinding((RelativeLayout) rootView, btnClose, etSearchText,
          ivFunnel, tvCancel);
    }
    // getResourceName gives the id in package:type/entry form, so the message names the exact
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
