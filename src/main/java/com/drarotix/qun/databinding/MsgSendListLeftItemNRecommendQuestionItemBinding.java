/*
 * Wraps the root LinearLayout of the msg_send_list_left_item_n_recommend_question_item layout and
 * holds no child references, since no child is looked up. inflate builds the tree and passes its
 * root to bind, which checks it and calls the private constructor.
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

public final class MsgSendListLeftItemNRecommendQuestionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MsgSendListLeftItemNRecommendQuestionItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemNRecommendQuestionItemBinding bind(@NonNull View rootView) {
    // No lookups touch rootView in this bind, so this explicit check is what turns a null root
    // into a NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new MsgSendListLeftItemNRecommendQuestionItemBinding((LinearLayout) rootView);
  }

  @NonNull
  public static MsgSendListLeftItemNRecommendQuestionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemNRecommendQuestionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_n_recommend_question_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
