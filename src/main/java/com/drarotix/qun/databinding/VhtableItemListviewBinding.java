/*
 * Binds the vhtable_item_listview layout: a LinearLayout root holding an HListViewScrollView and
 * two LinearLayouts, all required. inflate builds the tree and passes it to bind, which looks up
 * each id in order and either returns the binding or throws NullPointerException naming the first
 * missing id. The three child references are final and set once in the private constructor.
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
import com.drarotix.qun.activity.qun.seatform.vhtableview.HListViewScrollView;

public final class VhtableItemListviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HListViewScrollView chsDatagroup;

  @NonNull
  public final LinearLayout llDatagroup;

  @NonNull
  public final LinearLayout llFirstcolumn;

  private VhtableItemListviewBinding(@NonNull LinearLayout rootView,
      @NonNull HListViewScrollView chsDatagroup, @NonNull LinearLayout llDatagroup,
      @NonNull LinearLayout llFirstcolumn) {
    this.rootView = rootView;
    this.chsDatagroup = chsDatagroup;
    this.llDatagroup = llDatagroup;
    this.llFirstcolumn = llFirstcolumn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhtableItemListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhtableItemListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent, when given, still supplies layout params. The root is
    // added to parent only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.vhtable_item_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhtableItemListviewBinding bind(@NonNull View rootView) {
    int id;
    // The check order decides which id is reported. If ll_datagroup and ll_firstcolumn were both
    // absent, the block breaks at ll_datagroup first, so only that name appears in the message.
    missingId: {
      id = R.id.chs_datagroup;
      HListViewScrollView chsDatagroup = ViewBindings.findChildViewById(rootView, id);
      if (chsDatagroup == null) {
        break missingId;
      }

      id = R.id.ll_datagroup;
      LinearLayout llDatagroup = ViewBindings.findChildViewById(rootView, id);
      if (llDatagroup == null) {
        break missingId;
      }

      id = R.id.ll_firstcolumn;
      LinearLayout llFirstcolumn = ViewBindings.findChildViewById(rootView, id);
      if (llFirstcolumn == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new VhtableItemListviewBinding((LinearLayout) rootView, chsDatagroup, llDatagroup,
          llFirstcolumn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
