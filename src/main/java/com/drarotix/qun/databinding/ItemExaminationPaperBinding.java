/*
 * Binds the examination paper row, a LinearLayout root containing a FrameLayout icon holder, a
 * TextView, and two plain Views above and below. Inflation reads R.layout.item_examination_paper
 * and hands the root to bind. bind looks up four ids in order and builds the holder only if every
 * one resolves.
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

public final class ItemExaminationPaperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flLeftIcon;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View vBottom;

  @NonNull
  public final View vTop;

  private ItemExaminationPaperBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flLeftIcon, @NonNull TextView tvName, @NonNull View vBottom,
      @NonNull View vTop) {
    this.rootView = rootView;
    this.flLeftIcon = flLeftIcon;
    this.tvName = tvName;
    this.vBottom = vBottom;
    this.vTop = vTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExaminationPaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExaminationPaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params, which keeps the returned view the row itself;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_examination_paper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExaminationPaperBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The lookup order is fl_left_icon, tv_name, v_bottom, v_top, and the first absent id ends the
    // block.
    missingId: {
      id = R.id.fl_left_icon;
      FrameLayout flLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (flLeftIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // v_bottom and v_top are typed only as View, so any widget carrying these ids passes.
      id = R.id.v_bottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.v_top;
      View vTop = ViewBindings.findChildViewById(rootView, id);
      if (vTop == null) {
        break missingId;
      }

      return new ItemExaminationPaperBinding((LinearLayout) rootView, flLeftIcon, tvName, vBottom,
          vTop);
    }
    // This line is reached only after a break, with id naming the failed lookup; a missing v_top,
    // for instance, yields a message ending in id/v_top.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
