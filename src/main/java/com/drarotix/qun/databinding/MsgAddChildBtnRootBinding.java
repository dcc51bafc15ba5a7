/*
 * Binds the msg_add_child_btn_root layout, a LinearLayout root with a ViewPager2 and a
 * LinearLayout of page points, to typed fields. inflate builds the tree, and bind resolves both
 * children by id or throws naming the first one missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.drarotix.qun.R;

public final class MsgAddChildBtnRootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout llPoints;

  /**
   * The binding only holds this reference and sets no adapter or page; callers must configure the
   * pager themselves.
   */
  @NonNull
  public final ViewPager2 vpAddContent;

  private MsgAddChildBtnRootBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout llPoints, @NonNull ViewPager2 vpAddContent) {
    this.rootLayout = rootLayout;
    this.llPoints = llPoints;
    this.vpAddContent = vpAddContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MsgAddChildBtnRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgAddChildBtnRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; attaching follows when attachToParent
    // is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.msg_add_child_btn_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgAddChildBtnRootBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // ll_points is checked before vp_add_content, so it is the id reported if both are missing.
    missingId: {
      id = R.id.ll_points;
      LinearLayout llPoints = ViewBindings.findChildViewById(rootView, id);
      if (llPoints == null) {
        break missingId;
      }

      id = R.id.vp_add_content;
      ViewPager2 vpAddContent = ViewBindings.findChildViewById(rootView, id);
      if (vpAddContent == null) {
        break missingId;
      }

      return new MsgAddChildBtnRootBinding((LinearLayout) rootView, llPoints, vpAddContent);
    }
    // id holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
