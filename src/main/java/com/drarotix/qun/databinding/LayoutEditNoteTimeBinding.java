/*
 * Binds a layout with a FrameLayout root to two BLImageViews and a time TextView, with the same
 * fields and lookup order as the 25 variant but a different layout resource. inflate inflates that
 * resource and then calls bind. bind finds btn_last_second, btn_next_second and tv_time by id.
 * contentLayout is taken directly from the root, so it is the same object that getRoot() returns.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLImageView;
import com.drarotix.qun.R;

public final class LayoutEditNoteTimeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BLImageView btnLastSecond;

  @NonNull
  public final BLImageView btnNextSecond;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final TextView tvTime;

  private LayoutEditNoteTimeBinding(@NonNull FrameLayout rootView,
      @NonNull BLImageView btnLastSecond, @NonNull BLImageView btnNextSecond,
      @NonNull FrameLayout contentLayout, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnLastSecond = btnLastSecond;
    this.btnNextSecond = btnNextSecond;
    this.contentLayout = contentLayout;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditNoteTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditNoteTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView afterwards keeps attaching under this method's
    // control; when attachToParent is true, the parent must be non-null.
    View root = inflater.inflate(R.layout.layout_edit_note_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditNoteTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_last_second;
      BLImageView btnLastSecond = ViewBindings.findChildViewById(rootView, id);
      if (btnLastSecond == null) {
        break missingId;
      }

      id = R.id.btn_next_second;
      BLImageView btnNextSecond = ViewBindings.findChildViewById(rootView, id);
      if (btnNextSecond == null) {
        break missingId;
      }

      // The root doubles as contentLayout, so no id is searched and nothing can be reported
      // missing for this field.
      FrameLayout contentLayout = (FrameLayout) rootView;

      id = R.id.tv_time;
      // If tv_time is absent while both image views exist, id at the break is R.id.tv_time and the
      // message names it.
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new LayoutEditNoteTimeBinding((FrameLayout) rootView, btnLastSecond, btnNextSecond,
          contentLayout, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
