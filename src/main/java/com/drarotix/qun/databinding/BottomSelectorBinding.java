/*
 * Wraps the bottom_selector layout, a RelativeLayout root holding an OK Button and a GridView.
 * inflate builds the tree and hands it to bind. bind looks up btn_ok and then gv_members, and
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class BottomSelectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final GridView gvMembers;

  private BottomSelectorBinding(@NonNull RelativeLayout rootView, @NonNull Button btnOk,
      @NonNull GridView gvMembers) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.gvMembers = gvMembers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching gives the root layout parameters for that
    // parent. With attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.bottom_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSelectorBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.gv_members;
      // A null result here means btn_ok was found but gv_members was not, so the error names
      // gv_members.
      GridView gvMembers = ViewBindings.findChildViewById(rootView, id);
      if (gvMembers == null) {
        break missingId;
      }

      // Both views exist at this point. The cast requires a RelativeLayout root, or a
      // ClassCastException is thrown.
      return new BottomSelectorBinding((RelativeLayout) rootView, btnOk, gvMembers);
    }
    // Reached only after a break. The resource name comes from the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
