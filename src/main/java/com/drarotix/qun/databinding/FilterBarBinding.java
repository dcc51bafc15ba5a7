/*
 * Binds the filter_bar layout to typed fields: a close button, an XnwEditText search field and a
 * funnel image, all under a RelativeLayout root. Callers either inflate the layout through
 * inflate, which always ends in bind, or pass an already inflated view to bind directly. bind
 * looks each view up in a fixed order and throws on the first one not found, so a built instance
 * never holds a null field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class FilterBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final XnwEditText etSearchText;

  @NonNull
  public final ImageView ivFunnel;

  private FilterBarBinding(@NonNull RelativeLayout rootView, @NonNull Button btnClose,
      @NonNull XnwEditText etSearchText, @NonNull ImageView ivFunnel) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.etSearchText = etSearchText;
    this.ivFunnel = ivFunnel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params for the root
    // from parent without adding it. Attaching is then done by hand on the next lines, so a true
    // flag requires a non-null parent.
    View root = inflater.inflate(R.layout.filter_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterBarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the error path below, leaving id set to the
    // view that was missing; the return inside is reached only when all three views exist.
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

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new FilterBarBinding((RelativeLayout) rootView, btnClose, etSearchText, ivFunnel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
