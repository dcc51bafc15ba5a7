/*
 * Binds the fragment_qun_dynamic layout, whose RelativeLayout root holds a TextView, a second
 * RelativeLayout and an XRecyclerView. Both inflate methods end in bind, which finds the three
 * views in order and throws on the first one that is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class FragmentQunDynamicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyTxt;

  @NonNull
  public final RelativeLayout llMainContent;

  @NonNull
  public final XRecyclerView recyclerView;

  /**
   * Private; only bind creates instances, once all three views exist.
   */
  private FragmentQunDynamicBinding(@NonNull RelativeLayout rootView, @NonNull TextView emptyTxt,
      @NonNull RelativeLayout llMainContent, @NonNull XRecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyTxt = emptyTxt;
    this.llMainContent = llMainContent;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQunDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQunDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for its layout params, and attaching is done by hand, so the binding's
    // root is always the inflated RelativeLayout. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_qun_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQunDynamicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order is empty_txt, ll_main_content, recycler_view, so a layout missing both the
      // first and the last reports empty_txt.
      id = R.id.empty_txt;
      TextView emptyTxt = ViewBindings.findChildViewById(rootView, id);
      if (emptyTxt == null) {
        break missingId;
      }

      id = R.id.ll_main_content;
      RelativeLayout llMainContent = ViewBindings.findChildViewById(rootView, id);
      if (llMainContent == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The RelativeLayout cast fails with ClassCastException if the layout root has another type.
      return new FragmentQunDynamicBinding((RelativeLayout) rootView, emptyTxt, llMainContent,
          recyclerView);
    }
    // id holds whichever lookup broke out of the block, and its resource name goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
