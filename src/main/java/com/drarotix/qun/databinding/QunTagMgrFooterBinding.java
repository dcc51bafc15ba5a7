/*
 * Inflates or wraps the qun_tag_mgr_footer layout and exposes typed references to six of its
 * children (two ImageViews, two LinearLayouts and two RelativeLayouts) under a LinearLayout root.
 * Callers either go through inflate, which builds the hierarchy, optionally attaches it and then
 * hands it to bind, or call bind directly on a view inflated elsewhere. bind resolves each child
 * by id once, so later access is a plain field read. If any child is absent, bind throws instead
 * of returning a partial binding. The object holds no state beyond these final references.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class QunTagMgrFooterBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is private and reachable only through getRoot, and it is typed
   * LinearLayout because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView createTipIcon;

  @NonNull
  public final ImageView introduceTipIcon;

  @NonNull
  public final LinearLayout createTipLayout;

  @NonNull
  public final LinearLayout introduceTipLayout;

  @NonNull
  public final RelativeLayout createLayout;

  @NonNull
  public final RelativeLayout introduceLayout;

  /**
   * Private, so bind is the only way to build an instance, and bind passes only views it has
   * already found, which keeps every field non-null.
   */
  private QunTagMgrFooterBinding(@NonNull LinearLayout rootView, @NonNull ImageView createTipIcon,
      @NonNull ImageView introduceTipIcon, @NonNull LinearLayout createTipLayout,
      @NonNull LinearLayout introduceTipLayout, @NonNull RelativeLayout createLayout,
      @NonNull RelativeLayout introduceLayout) {
    this.rootView = rootView;
    this.createTipIcon = createTipIcon;
    this.introduceTipIcon = introduceTipIcon;
    this.createTipLayout = createTipLayout;
    this.introduceTipLayout = introduceTipLayout;
    this.createLayout = createLayout;
    this.introduceLayout = introduceLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunTagMgrFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, so the root's
    // layout_* attributes are dropped and the view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunTagMgrFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so it only supplies layout params; attaching is
    // done separately below, which keeps the inflated root, not the parent, as the view handed to
    // bind.
    View root = inflater.inflate(R.layout.qun_tag_mgr_footer, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call fails with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunTagMgrFooterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_header_create_tip;
      // findChildViewById searches the views beneath rootView. The match must be an ImageView or a
      // subclass, or this assignment throws ClassCastException rather than taking the missing-view
      // path.
      ImageView createTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (createTipIcon == null) {
        break missingId;
      }

      id = R.id.iv_header_introduce_tip;
      ImageView introduceTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (introduceTipIcon == null) {
        break missingId;
      }

      id = R.id.ll_create_tip;
      LinearLayout createTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (createTipLayout == null) {
        break missingId;
      }

      id = R.id.ll_introduce_tip;
      LinearLayout introduceTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (introduceTipLayout == null) {
        break missingId;
      }

      id = R.id.rl_qun_tag_mgr_create;
      RelativeLayout createLayout = ViewBindings.findChildViewById(rootView, id);
      if (createLayout == null) {
        break missingId;
      }

      id = R.id.rl_qun_tag_mgr_introduce;
      RelativeLayout introduceLayout = ViewBindings.findChildViewById(rootView, id);
      if (introduceLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast requires the layout's root to be a
      // LinearLayout.
      return new QunTagMgrFooterBinding((LinearLayout) rootView, createTipIcon, introduceTipIcon,
          createTipLayout, introduceTipLayout, createLayout, introduceLayout);
    }
    // id still holds the id of the lookup that broke out. For example, if ll_create_tip is absent,
    // id is R.id.ll_create_tip and the message ends in id/ll_create_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
