/*
 * Wraps an inflated item_home_group layout and holds fourteen required child views: one
 * AsyncImageView, five ImageViews, a nested RelativeLayout, six TextViews and one plain View. Both
 * inflate overloads inflate the layout, optionally attach it to a parent and delegate to bind.
 * bind resolves each child by id in a fixed order and creates the instance through the private
 * constructor only after every lookup has succeeded. Each field is set once and never reassigned.
 * A layout change that adds or removes an id therefore has to be mirrored in the field list, the
 * constructor and bind together.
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

/**
 * {@link ViewBinding} for {@code R.layout.item_home_group}.
 */
public final class ItemHomeGroupBinding implements ViewBinding {
  /**
   * bind casts the root view to RelativeLayout, so the layout's root element must be of that type
   * or binding fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView aivGroupIcon;

  @NonNull
  public final ImageView ivAlertNoticefamily;

  @NonNull
  public final ImageView ivItemSingleIstop;

  @NonNull
  public final ImageView ivNoAlert;

  @NonNull
  public final ImageView ivToRight;

  @NonNull
  public final ImageView ivVBlue;

  @NonNull
  public final RelativeLayout rlGroupSingleHeader;

  @NonNull
  public final TextView tvCourseTag;

  @NonNull
  public final TextView tvItemGroupLast;

  @NonNull
  public final TextView tvItemGroupNameFather;

  @NonNull
  public final TextView tvItemGroupNameSon;

  @NonNull
  public final TextView tvItemHomeGroupDate;

  @NonNull
  public final TextView tvNoticeCount;

  /**
   * Declared as plain View, so any view class carrying the v_line id satisfies this field, and
   * callers get only View methods unless they cast.
   */
  @NonNull
  public final View vLine;

  /**
   * The parameter order must match the argument order in bind's call below; several neighbouring
   * parameters share a type, so a swap would still compile but would wire the wrong view to a
   * field.
   */
  private ItemHomeGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView aivGroupIcon, @NonNull ImageView ivAlertNoticefamily,
      @NonNull ImageView ivItemSingleIstop, @NonNull ImageView ivNoAlert,
      @NonNull ImageView ivToRight, @NonNull ImageView ivVBlue,
      @NonNull RelativeLayout rlGroupSingleHeader, @NonNull TextView tvCourseTag,
      @NonNull TextView tvItemGroupLast, @NonNull TextView tvItemGroupNameFather,
      @NonNull TextView tvItemGroupNameSon, @NonNull TextView tvItemHomeGroupDate,
      @NonNull TextView tvNoticeCount, @NonNull View vLine) {
    this.rootView = rootView;
    this.aivGroupIcon = aivGroupIcon;
    this.ivAlertNoticefamily = ivAlertNoticefamily;
    this.ivItemSingleIstop = ivItemSingleIstop;
    this.ivNoAlert = ivNoAlert;
    this.ivToRight = ivToRight;
    this.ivVBlue = ivVBlue;
    this.rlGroupSingleHeader = rlGroupSingleHeader;
    this.tvCourseTag = tvCourseTag;
    this.tvItemGroupLast = tvItemGroupLast;
    this.tvItemGroupNameFather = tvItemGroupNameFather;
    this.tvItemGroupNameSon = tvItemGroupNameSon;
    this.tvItemHomeGroupDate = tvItemHomeGroupDate;
    this.tvNoticeCount = tvNoticeCount;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params to the root here. Passing false keeps
    // the inflater from attaching the view itself.
    View root = inflater.inflate(R.layout.item_home_group, parent, false);
    if (attachToParent) {
      // addView on a null parent would throw a NullPointerException, so attachToParent = true
      // requires a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Fourteen lookups run in declaration order from aiv_group_icon to v_line, and the block is
    // left at the first one that returns null.
    missingId: {
      id = R.id.aiv_group_icon;
      AsyncImageView aivGroupIcon = ViewBindings.findChildViewById(rootView, id);
      if (aivGroupIcon == null) {
        break missingId;
      }

      id = R.id.iv_alert_noticefamily;
      ImageView ivAlertNoticefamily = ViewBindings.findChildViewById(rootView, id);
      if (ivAlertNoticefamily == null) {
        break missingId;
      }

      id = R.id.iv_item_single_istop;
      ImageView ivItemSingleIstop = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSingleIstop == null) {
        break missingId;
      }

      id = R.id.iv_no_alert;
      ImageView ivNoAlert = ViewBindings.findChildViewById(rootView, id);
      if (ivNoAlert == null) {
        break missingId;
      }

      id = R.id.iv_to_right;
      ImageView ivToRight = ViewBindings.findChildViewById(rootView, id);
      if (ivToRight == null) {
        break missingId;
      }

      id = R.id.iv_v_blue;
      ImageView ivVBlue = ViewBindings.findChildViewById(rootView, id);
      if (ivVBlue == null) {
        break missingId;
      }

      id = R.id.rl_group_single_header;
      RelativeLayout rlGroupSingleHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlGroupSingleHeader == null) {
        break missingId;
      }

      id = R.id.tv_course_tag;
      TextView tvCourseTag = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseTag == null) {
        break missingId;
      }

      id = R.id.tv_item_group_last;
      TextView tvItemGroupLast = ViewBindings.findChildViewById(rootView, id);
      if (tvItemGroupLast == null) {
        break missingId;
      }

      id = R.id.tv_item_group_name_father;
      TextView tvItemGroupNameFather = ViewBindings.findChildViewById(rootView, id);
      if (tvItemGroupNameFather == null) {
        break missingId;
      }

      id = R.id.tv_item_group_name_son;
      TextView tvItemGroupNameSon = ViewBindings.findChildViewById(rootView, id);
      if (tvItemGroupNameSon == null) {
        break missingId;
      }

      id = R.id.tv_item_home_group_date;
      TextView tvItemHomeGroupDate = ViewBindings.findChildViewById(rootView, id);
      if (tvItemHomeGroupDate == null) {
        break missingId;
      }

      id = R.id.tv_notice_count;
      TextView tvNoticeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeCount == null) {
        break missingId;
      }

      id = R.id.v_line;
      // findChildViewById's return type is inferred from the assignment. For the typed lookups
      // above, a view with the right id but the wrong class fails at that assignment with a
      // ClassCastException; here the target is View, so any class passes.
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Only reached when all fourteen locals are non-null, so the returned binding never holds a
      // null view.
      return new ItemHomeGroupBinding((RelativeLayout) rootView, aivGroupIcon, ivAlertNoticefamily,
          ivItemSingleIstop, ivNoAlert, ivToRight, ivVBlue, rlGroupSingleHeader, tvCourseTag,
          tvItemGroupLast, tvItemGroupNameFather, tvItemGroupNameSon, tvItemHomeGroupDate,
          tvNoticeCount, vLine);
    }
    // Example: if the first thirteen views exist but v_line does not, id still holds R.id.v_line,
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
