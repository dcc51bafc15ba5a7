/*
 * Binds a layout with a FrameLayout root that holds two BLImageViews and a time TextView. inflate
 * builds the tree and calls bind. bind looks up the two image views and the TextView by id.
 * contentLayout is not looked up: it is the root itself, so getRoot() and contentLayout return the
 * same FrameLayout object.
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

public final class LayoutEditNoteTime25Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BLImageView btnLastSecond;

  @NonNull
  public final BLImageView btnNextSecond;

  /**
   * contentLayout is the root view under a second name, not a child, so changes made through it
   * also apply to getRoot().
   */
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final TextView tvTime;

  private LayoutEditNoteTime25Binding(@NonNull FrameLayout rootView,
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
  public static LayoutEditNoteTime25Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned detached, and the caller is responsible for adding it
    // to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditNoteTime25Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_edit_note_time_25, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditNoteTime25Binding bind(@NonNull View rootView) {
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

      // Without a lookup, no id is recorded and this step cannot fail the missing-view check; a
      // root of another type fails with a ClassCastException instead.
      FrameLayout contentLayout = (FrameLayout) rootView;

      // id still held R.id.btn_next_second after the cast above; it is reassigned here, so a
      // missing tv_time is reported by its own name.
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The same rootView object is passed twice, once as the root and once as contentLayout.
      return new LayoutEditNoteTime25Binding((FrameLayout) rootView, btnLastSecond, btnNextSecond,
          contentLayout, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
