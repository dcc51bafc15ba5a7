/*
 * Binds the layout_praise_line_item tree: a LinearLayout root with an AsyncImageView and a
 * TextView found by id. Inflation and binding are split so an already inflated view can be bound
 * directly; bind looks up aiv_course, then tv_name, and throws on the first one missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class LayoutPraiseLineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView aivCourse;

  @NonNull
  public final TextView tvName;

  private LayoutPraiseLineItemBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView aivCourse, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.aivCourse = aivCourse;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPraiseLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPraiseLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_praise_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPraiseLineItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.aiv_course;
      AsyncImageView aivCourse = ViewBindings.findChildViewById(rootView, id);
      if (aivCourse == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      // Reaching here means aiv_course was found; if tv_name is absent, id holds R.id.tv_name and
      // the exception names it, while the image view already found is discarded.
      if (tvName == null) {
        break missingId;
      }

      // Only reached when both lookups succeed, so neither field is ever null.
      return new LayoutPraiseLineItemBinding((LinearLayout) rootView, aivCourse, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
