/*
 * Gives typed access to the msg_line_menu01_root layout, a LinearLayout root with eight
 * LinearLayout children numbered ll_item_01 to ll_item_08. The inflate overloads load the layout
 * and pass the root to bind. bind looks up the eight children in numeric order and builds the
 * binding only when all of them exist. Because every field shares one type, the number in each id
 * is what links it to its field.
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

import com.drarotix.qun.R;

public final class MsgLineMenu01RootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The eight fields share one type, so only the numeric suffix ties each one to its id. The
   * fields run 01 to 08, matching the constructor's parameter order.
   */
  @NonNull
  public final LinearLayout llItem01;

  @NonNull
  public final LinearLayout llItem02;

  @NonNull
  public final LinearLayout llItem03;

  @NonNull
  public final LinearLayout llItem04;

  @NonNull
  public final LinearLayout llItem05;

  @NonNull
  public final LinearLayout llItem06;

  @NonNull
  public final LinearLayout llItem07;

  @NonNull
  public final LinearLayout llItem08;

  private MsgLineMenu01RootBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llItem01,
      @NonNull LinearLayout llItem02, @NonNull LinearLayout llItem03,
      @NonNull LinearLayout llItem04, @NonNull LinearLayout llItem05,
      @NonNull LinearLayout llItem06, @NonNull LinearLayout llItem07,
      @NonNull LinearLayout llItem08) {
    this.rootView = rootView;
    this.llItem01 = llItem01;
    this.llItem02 = llItem02;
    this.llItem03 = llItem03;
    this.llItem04 = llItem04;
    this.llItem05 = llItem05;
    this.llItem06 = llItem06;
    this.llItem07 = llItem07;
    this.llItem08 = llItem08;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgLineMenu01RootBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false give a detached menu root that the caller must add itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgLineMenu01RootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the parent, when given, only shapes layout params until the flag
    // check adds the view.
    View root = inflater.inflate(R.layout.msg_line_menu01_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgLineMenu01RootBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure reports which one is missing.
    int id;
    // Lookups run from item 01 to item 08, and the first null breaks to the throw. For example, if
    // only ll_item_05 is absent, items 01 to 04 are found and the message names ll_item_05.
    missingId: {
      id = R.id.ll_item_01;
      LinearLayout llItem01 = ViewBindings.findChildViewById(rootView, id);
      if (llItem01 == null) {
        break missingId;
      }

      id = R.id.ll_item_02;
      LinearLayout llItem02 = ViewBindings.findChildViewById(rootView, id);
      if (llItem02 == null) {
        break missingId;
      }

      id = R.id.ll_item_03;
      LinearLayout llItem03 = ViewBindings.findChildViewById(rootView, id);
      if (llItem03 == null) {
        break missingId;
      }

      id = R.id.ll_item_04;
      LinearLayout llItem04 = ViewBindings.findChildViewById(rootView, id);
      if (llItem04 == null) {
        break missingId;
      }

      id = R.id.ll_item_05;
      LinearLayout llItem05 = ViewBindings.findChildViewById(rootView, id);
      if (llItem05 == null) {
        break missingId;
      }

      id = R.id.ll_item_06;
      LinearLayout llItem06 = ViewBindings.findChildViewById(rootView, id);
      if (llItem06 == null) {
        break missingId;
      }

      id = R.id.ll_item_07;
      LinearLayout llItem07 = ViewBindings.findChildViewById(rootView, id);
      if (llItem07 == null) {
        break missingId;
      }

      id = R.id.ll_item_08;
      LinearLayout llItem08 = ViewBindings.findChildViewById(rootView, id);
      if (llItem08 == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Arguments must stay in numeric order, because misordered
      // items would compile and bind each field to the wrong view.
      return new MsgLineMenu01RootBinding((LinearLayout) rootView, llItem01, llItem02, llItem03,
          llItem04, llItem05, llItem06, llItem07, llItem08);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message ends with the resource name of the first absent item, such as
    // com.drarotix.qun:id/ll_item_05.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
