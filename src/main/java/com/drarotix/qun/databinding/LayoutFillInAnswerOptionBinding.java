/*
 * Wraps one inflated option layout whose root is a LinearLayout and exposes four TextViews with
 * ids tv_01_01, tv_01_02, tv_02 and tv_03. Both inflate overloads route through bind, which finds
 * each child by id once and throws on the first one missing, so any instance holds four non-null
 * views. The parent passed to inflate supplies layout params and receives the view only when
 * attachment is requested.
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

public final class LayoutFillInAnswerOptionBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the inflated root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tv0101;

  @NonNull
  public final TextView tv0102;

  @NonNull
  public final TextView tv02;

  @NonNull
  public final TextView tv03;

  /**
   * Private; only bind creates instances, after all four lookups succeed.
   */
  private LayoutFillInAnswerOptionBinding(@NonNull LinearLayout rootView, @NonNull TextView tv0101,
      @NonNull TextView tv0102, @NonNull TextView tv02, @NonNull TextView tv03) {
    this.rootView = rootView;
    this.tv0101 = tv0101;
    this.tv0102 = tv0102;
    this.tv02 = tv02;
    this.tv03 = tv03;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFillInAnswerOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root is inflated on its own, without parent params or attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFillInAnswerOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the layout root; attachToParent adds it through addView
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_fill_in_answer_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFillInAnswerOptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_01_01;
      // Searched in the order tv_01_01, tv_01_02, tv_02, tv_03: with only tv_02 absent, id is
      // R.id.tv_02 at the break and tv_03 is never searched.
      TextView tv0101 = ViewBindings.findChildViewById(rootView, id);
      if (tv0101 == null) {
        break missingId;
      }

      id = R.id.tv_01_02;
      TextView tv0102 = ViewBindings.findChildViewById(rootView, id);
      if (tv0102 == null) {
        break missingId;
      }

      id = R.id.tv_02;
      TextView tv02 = ViewBindings.findChildViewById(rootView, id);
      if (tv02 == null) {
        break missingId;
      }

      id = R.id.tv_03;
      TextView tv03 = ViewBindings.findChildViewById(rootView, id);
      if (tv03 == null) {
        break missingId;
      }

      // Runs only when all four TextViews were found; a non-LinearLayout root throws
      // ClassCastException.
      return new LayoutFillInAnswerOptionBinding((LinearLayout) rootView, tv0101, tv0102, tv02,
          tv03);
    }
    // id names the first missing child, and getResourceName gives the text used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
