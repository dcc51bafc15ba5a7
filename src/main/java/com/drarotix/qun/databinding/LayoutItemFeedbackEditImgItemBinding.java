/*
 * Wraps a layout whose root is itself a LinearLayout with no required child ids, exposing that
 * root twice: through getRoot and through the public rootLayout field. bind performs no lookups;
 * it only rejects a null view and casts it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class LayoutItemFeedbackEditImgItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; bind assigns both from the single cast view.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private LayoutItemFeedbackEditImgItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemFeedbackEditImgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemFeedbackEditImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_feedback_edit_img_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemFeedbackEditImgItemBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null would be stored in both fields;
    // the message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout rootLayout = (LinearLayout) rootView;

    return new LayoutItemFeedbackEditImgItemBinding((LinearLayout) rootView, rootLayout);
  }
}
