/*
 * Wraps an inflated row from the item_qun_super_inspector layout, keeping its RelativeLayout root
 * and sixteen child views as final fields: three AsyncImageViews, four ImageViews, three
 * RelativeLayouts, five TextViews and one plain View. inflate feeds the new root into bind, which
 * searches for each view by id in a fixed order. A single absent id aborts the whole bind with an
 * exception naming it, so no partly filled binding is ever built. Callers then work on the public
 * fields and use getRoot to place the row.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemQunSuperInspectorBinding implements ViewBinding {
  /**
   * Private root; getRoot returns it with its concrete RelativeLayout type so callers need no
   * cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView iconInspector;

  @NonNull
  public final AsyncImageView iconSuperInspector;

  @NonNull
  public final AsyncImageView qunIcon;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final ImageView arrowRight2;

  @NonNull
  public final ImageView inspectorIcon;

  @NonNull
  public final ImageView levelArrow;

  @NonNull
  public final RelativeLayout inspector;

  @NonNull
  public final RelativeLayout inspectorSub;

  @NonNull
  public final RelativeLayout superInspectorTop;

  @NonNull
  public final TextView inspectorName;

  @NonNull
  public final TextView inspectorTop;

  @NonNull
  public final TextView qunName;

  @NonNull
  public final TextView superInspector;

  @NonNull
  public final TextView superInspectorName;

  @NonNull
  public final View line;

  /**
   * Private constructor: bind is its only caller and passes only views it has already checked for
   * null.
   */
  private ItemQunSuperInspectorBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView iconInspector, @NonNull AsyncImageView iconSuperInspector,
      @NonNull AsyncImageView qunIcon, @NonNull ImageView arrowRight,
      @NonNull ImageView arrowRight2, @NonNull ImageView inspectorIcon,
      @NonNull ImageView levelArrow, @NonNull RelativeLayout inspector,
      @NonNull RelativeLayout inspectorSub, @NonNull RelativeLayout superInspectorTop,
      @NonNull TextView inspectorName, @NonNull TextView inspectorTop, @NonNull TextView qunName,
      @NonNull TextView superInspector, @NonNull TextView superInspectorName, @NonNull View line) {
    this.rootView = rootView;
    this.iconInspector = iconInspector;
    this.iconSuperInspector = iconSuperInspector;
    this.qunIcon = qunIcon;
    this.arrowRight = arrowRight;
    this.arrowRight2 = arrowRight2;
    this.inspectorIcon = inspectorIcon;
    this.levelArrow = levelArrow;
    this.inspector = inspector;
    this.inspectorSub = inspectorSub;
    this.superInspectorTop = superInspectorTop;
    this.inspectorName = inspectorName;
    this.inspectorTop = inspectorTop;
    this.qunName = qunName;
    this.superInspector = superInspector;
    this.superInspectorName = superInspectorName;
    this.line = line;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQunSuperInspectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the caller to add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQunSuperInspectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only lends layout params to the root; the attach, when requested, is the
    // addView below, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.item_qun_super_inspector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQunSuperInspectorBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the error.
    int id;
    // id always holds the id currently being searched, so breaking out of this labelled block on a
    // null result hands the failing id to the error below; the order of these lookups decides
    // which id is named when several are absent.
    missingId: {
      id = R.id.aiv_icon_inspector;
      AsyncImageView iconInspector = ViewBindings.findChildViewById(rootView, id);
      if (iconInspector == null) {
        break missingId;
      }

      id = R.id.aiv_icon_super_inspector;
      AsyncImageView iconSuperInspector = ViewBindings.findChildViewById(rootView, id);
      if (iconSuperInspector == null) {
        break missingId;
      }

      id = R.id.aiv_qun_icon;
      AsyncImageView qunIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right2;
      ImageView arrowRight2 = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight2 == null) {
        break missingId;
      }

      // The field name inspectorIcon and the id iv_inspctor differ; only the id constant drives
      // the lookup, so renaming the field does not change which view is bound.
      id = R.id.iv_inspctor;
      ImageView inspectorIcon = ViewBindings.findChildViewById(rootView, id);
      if (inspectorIcon == null) {
        break missingId;
      }

      id = R.id.iv_level_arrow;
      ImageView levelArrow = ViewBindings.findChildViewById(rootView, id);
      if (levelArrow == null) {
        break missingId;
      }

      id = R.id.rl_inspector;
      RelativeLayout inspector = ViewBindings.findChildViewById(rootView, id);
      if (inspector == null) {
        break missingId;
      }

      id = R.id.rl_inspector_sub;
      RelativeLayout inspectorSub = ViewBindings.findChildViewById(rootView, id);
      if (inspectorSub == null) {
        break missingId;
      }

      id = R.id.rl_super_inspector_top;
      RelativeLayout superInspectorTop = ViewBindings.findChildViewById(rootView, id);
      if (superInspectorTop == null) {
        break missingId;
      }

      id = R.id.tv_inspctor_name;
      TextView inspectorName = ViewBindings.findChildViewById(rootView, id);
      if (inspectorName == null) {
        break missingId;
      }

      id = R.id.tv_inspector_top;
      TextView inspectorTop = ViewBindings.findChildViewById(rootView, id);
      if (inspectorTop == null) {
        break missingId;
      }

      // tv_qun_name and v_line are used by other bindings too; R.id constants are shared across
      // layouts, and each lookup only searches below the root passed in, so the same constant
      // resolves within this layout.
      id = R.id.tv_qun_name;
      TextView qunName = ViewBindings.findChildViewById(rootView, id);
      if (qunName == null) {
        break missingId;
      }

      id = R.id.tv_super_inspector;
      TextView superInspector = ViewBindings.findChildViewById(rootView, id);
      if (superInspector == null) {
        break missingId;
      }

      id = R.id.tv_super_inspector_name;
      TextView superInspectorName = ViewBindings.findChildViewById(rootView, id);
      if (superInspectorName == null) {
        break missingId;
      }

      id = R.id.v_line;
      // Bound as a plain View, so any view type under v_line satisfies the lookup.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; another root type throws
      // ClassCastException here.
      return new ItemQunSuperInspectorBinding((RelativeLayout) rootView, iconInspector,
          iconSuperInspector, qunIcon, arrowRight, arrowRight2, inspectorIcon, levelArrow, inspector,
          inspectorSub, superInspectorTop, inspectorName, inspectorTop, qunName, superInspector,
          superInspectorName, line);
    }
    // Reached only through a break; getResourceName gives the readable name of the id that was not
    // found, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
