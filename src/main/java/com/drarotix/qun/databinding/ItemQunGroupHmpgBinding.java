/*
 * Binds the item_qun_group_hmpg layout: a LinearLayout root with a CheckBox, an AsyncImageView
 * icon and two TextViews. inflate yields the root and passes it to bind. bind requires
 * cb_qun_select, iv_qun_icon, tv_public and tv_qun_name in that order and aborts with the name of
 * the first id that is missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemQunGroupHmpgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbQunSelect;

  @NonNull
  public final AsyncImageView ivQunIcon;

  @NonNull
  public final TextView tvPublic;

  @NonNull
  public final TextView tvQunName;

  private ItemQunGroupHmpgBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbQunSelect,
      @NonNull AsyncImageView ivQunIcon, @NonNull TextView tvPublic, @NonNull TextView tvQunName) {
    this.rootView = rootView;
    this.cbQunSelect = cbQunSelect;
    this.ivQunIcon = ivQunIcon;
    this.tvPublic = tvPublic;
    this.tvQunName = tvQunName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQunGroupHmpgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQunGroupHmpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is this layout's root. Attaching happens only
    // through the addView call below.
    View root = inflater.inflate(R.layout.item_qun_group_hmpg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQunGroupHmpgBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Found first, so a layout that lacks both the checkbox and a later view reports
      // cb_qun_select.
      id = R.id.cb_qun_select;
      CheckBox cbQunSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbQunSelect == null) {
        break missingId;
      }

      id = R.id.iv_qun_icon;
      AsyncImageView ivQunIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivQunIcon == null) {
        break missingId;
      }

      id = R.id.tv_public;
      TextView tvPublic = ViewBindings.findChildViewById(rootView, id);
      if (tvPublic == null) {
        break missingId;
      }

      id = R.id.tv_qun_name;
      TextView tvQunName = ViewBindings.findChildViewById(rootView, id);
      if (tvQunName == null) {
        break missingId;
      }

      // All four views are non-null at this point. The cast fails with ClassCastException if the
      // root is not a LinearLayout.
      return new ItemQunGroupHmpgBinding((LinearLayout) rootView, cbQunSelect, ivQunIcon, tvPublic,
          tvQunName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
