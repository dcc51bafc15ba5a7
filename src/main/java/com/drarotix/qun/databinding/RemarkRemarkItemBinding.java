/*
 * Binds the remark_remark_item layout, a ConstraintLayout root with a plain View bottom_line, a
 * TextView tv and a plain View tv_left. Both inflate overloads end in bind, which finds the three
 * ids in order and throws for the first one absent, so an instance always carries all three
 * references.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class RemarkRemarkItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView tv;

  @NonNull
  public final View tvLeft;

  private RemarkRemarkItemBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomLine,
      @NonNull TextView tv, @NonNull View tvLeft) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.tv = tv;
    this.tvLeft = tvLeft;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemarkRemarkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemarkRemarkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.remark_remark_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemarkRemarkItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // tv_left is looked up and stored as a plain View, not a TextView, so callers need a cast to
      // use any TextView methods on it.
      id = R.id.tv_left;
      View tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if the inflated root is some other
      // view type.
      return new RemarkRemarkItemBinding((ConstraintLayout) rootView, bottomLine, tv, tvLeft);
    }
    // Example: with bottom_line and tv present but tv_left missing, id is R.id.tv_left here, and
    // the NullPointerException message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
