/*
 * Binds the popup_window_weibo_edit layout, a LinearLayout root with two RelativeLayout rows. The
 * root is exposed both by getRoot and as container. bind finds the two rows by id under the root,
 * and every inflate call passes through bind. It throws if either row is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class PopupWindowWeiboEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RelativeLayout rlPpwForbitCheckbox;

  @NonNull
  public final RelativeLayout rlPpwReceiveItem;

  private PopupWindowWeiboEditBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull RelativeLayout rlPpwForbitCheckbox,
      @NonNull RelativeLayout rlPpwReceiveItem) {
    this.rootView = rootView;
    this.container = container;
    this.rlPpwForbitCheckbox = rlPpwForbitCheckbox;
    this.rlPpwReceiveItem = rlPpwReceiveItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowWeiboEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowWeiboEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_window_weibo_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowWeiboEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken directly from the root by a cast, before any id is set. A wrong root type therefore
      // ends in ClassCastException rather than the missing-id message.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.rl_ppw_forbit_checkbox;
      RelativeLayout rlPpwForbitCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (rlPpwForbitCheckbox == null) {
        break missingId;
      }

      // Reached only after rl_ppw_forbit_checkbox was found. If this second row is missing, id now
      // holds its id for the message.
      id = R.id.rl_ppw_receive_item;
      RelativeLayout rlPpwReceiveItem = ViewBindings.findChildViewById(rootView, id);
      if (rlPpwReceiveItem == null) {
        break missingId;
      }

      return new PopupWindowWeiboEditBinding((LinearLayout) rootView, container, rlPpwForbitCheckbox,
          rlPpwReceiveItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
