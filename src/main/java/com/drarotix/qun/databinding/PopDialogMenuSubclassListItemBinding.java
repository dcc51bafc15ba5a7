/*
 * Binds the pop_dialog_menu_subclass_list_item layout, a LinearLayout root holding a LinearLayout
 * and a TextView, to typed fields. Inflate creates the row and passes its root to bind. Bind finds
 * both children or throws, naming the first missing id, so callers never receive a half-filled
 * instance.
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

public final class PopDialogMenuSubclassListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the same id, ll_reward_set, as the menu-more binding, but it is looked up inside this
   * item's own root.
   */
  @NonNull
  public final LinearLayout llRewardSet;

  @NonNull
  public final TextView tvName;

  private PopDialogMenuSubclassListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llRewardSet, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.llRewardSet = llRewardSet;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopDialogMenuSubclassListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopDialogMenuSubclassListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_dialog_menu_subclass_list_item, parent, false);
    // Attaching is done here rather than by the inflater, and it requires parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopDialogMenuSubclassListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // Checked first. If ll_reward_set is absent, the message names it even when tv_name is also
      // absent, because tv_name is never reached.
      id = R.id.ll_reward_set;
      LinearLayout llRewardSet = ViewBindings.findChildViewById(rootView, id);
      if (llRewardSet == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new PopDialogMenuSubclassListItemBinding((LinearLayout) rootView, llRewardSet, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
