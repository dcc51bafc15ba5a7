/*
 * Wraps an inflated row from the item_qun_relation_search layout, holding its RelativeLayout root
 * and thirteen child views as final fields so callers reach them without repeated lookups. Both
 * inflate overloads end in bind, which resolves every child by id, and only a complete set reaches
 * the private constructor. A layout lacking any of the ids makes bind throw before an instance
 * exists, so every public field of a returned binding is non-null.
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

public final class ItemQunRelationSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView groupIcon;

  @NonNull
  public final ImageView alertNoticeFamily;

  @NonNull
  public final ImageView singleIsTop;

  @NonNull
  public final ImageView noAlert;

  @NonNull
  public final ImageView toRight;

  @NonNull
  public final ImageView vBlue;

  @NonNull
  public final RelativeLayout groupSingleHeader;

  @NonNull
  public final TextView itemGroupLast;

  @NonNull
  public final TextView itemGroupNameFather;

  @NonNull
  public final TextView itemGroupNameSon;

  @NonNull
  public final TextView itemHomeGroupDate;

  @NonNull
  public final TextView noticeCount;

  @NonNull
  public final View line;

  /**
   * Private, so bind is the only way to get an instance; it stores views bind has already checked
   * and does no lookup of its own.
   */
  private ItemQunRelationSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView groupIcon, @NonNull ImageView alertNoticeFamily,
      @NonNull ImageView singleIsTop, @NonNull ImageView noAlert, @NonNull ImageView toRight,
      @NonNull ImageView vBlue, @NonNull RelativeLayout groupSingleHeader,
      @NonNull TextView itemGroupLast, @NonNull TextView itemGroupNameFather,
      @NonNull TextView itemGroupNameSon, @NonNull TextView itemHomeGroupDate,
      @NonNull TextView noticeCount, @NonNull View line) {
    this.rootView = rootView;
    this.groupIcon = groupIcon;
    this.alertNoticeFamily = alertNoticeFamily;
    this.singleIsTop = singleIsTop;
    this.noAlert = noAlert;
    this.toRight = toRight;
    this.vBlue = vBlue;
    this.groupSingleHeader = groupSingleHeader;
    this.itemGroupLast = itemGroupLast;
    this.itemGroupNameFather = itemGroupNameFather;
    this.itemGroupNameSon = itemGroupNameSon;
    this.itemHomeGroupDate = itemHomeGroupDate;
    this.noticeCount = noticeCount;
    this.line = line;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQunRelationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and the caller must
    // add it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQunRelationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with false lets the inflater build layout params for the root from that parent
    // without attaching it; attaching is left to the addView below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_qun_relation_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQunRelationSearchBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the error.
    int id;
    // Each lookup writes its id into id before searching, so breaking out of this labelled block
    // on the first null leaves id naming exactly that view; with several views absent, only the
    // first in this order is reported.
    missingId: {
      id = R.id.aiv_group_icon;
      AsyncImageView groupIcon = ViewBindings.findChildViewById(rootView, id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.iv_alert_noticefamily;
      ImageView alertNoticeFamily = ViewBindings.findChildViewById(rootView, id);
      if (alertNoticeFamily == null) {
        break missingId;
      }

      id = R.id.iv_item_single_istop;
      ImageView singleIsTop = ViewBindings.findChildViewById(rootView, id);
      if (singleIsTop == null) {
        break missingId;
      }

      id = R.id.iv_no_alert;
      ImageView noAlert = ViewBindings.findChildViewById(rootView, id);
      if (noAlert == null) {
        break missingId;
      }

      id = R.id.iv_to_right;
      ImageView toRight = ViewBindings.findChildViewById(rootView, id);
      if (toRight == null) {
        break missingId;
      }

      id = R.id.iv_v_blue;
      ImageView vBlue = ViewBindings.findChildViewById(rootView, id);
      if (vBlue == null) {
        break missingId;
      }

      id = R.id.rl_group_single_header;
      RelativeLayout groupSingleHeader = ViewBindings.findChildViewById(rootView, id);
      if (groupSingleHeader == null) {
        break missingId;
      }

      id = R.id.tv_item_group_last;
      TextView itemGroupLast = ViewBindings.findChildViewById(rootView, id);
      if (itemGroupLast == null) {
        break missingId;
      }

      id = R.id.tv_item_group_name_father;
      TextView itemGroupNameFather = ViewBindings.findChildViewById(rootView, id);
      if (itemGroupNameFather == null) {
        break missingId;
      }

      id = R.id.tv_item_group_name_son;
      TextView itemGroupNameSon = ViewBindings.findChildViewById(rootView, id);
      if (itemGroupNameSon == null) {
        break missingId;
      }

      id = R.id.tv_item_home_group_date;
      TextView itemHomeGroupDate = ViewBindings.findChildViewById(rootView, id);
      if (itemHomeGroupDate == null) {
        break missingId;
      }

      id = R.id.tv_notice_count;
      TextView noticeCount = ViewBindings.findChildViewById(rootView, id);
      if (noticeCount == null) {
        break missingId;
      }

      id = R.id.v_line;
      // Bound as a plain View, so any view type under v_line is accepted.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type fails here
      // with ClassCastException, not with the missing-view error.
      return new ItemQunRelationSearchBinding((RelativeLayout) rootView, groupIcon,
          alertNoticeFamily, singleIsTop, noAlert, toRight, vBlue, groupSingleHeader,
          itemGroupLast, itemGroupNameFather, itemGroupNameSon, itemHomeGroupDate, noticeCount,
          line);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, so a layout without tv_notice_count is reported by that name rather
    // than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
