/*
 * Exposes the children of a list item layout whose root is a LinearLayout, and also exposes that
 * root as the public rootLayout field. inflate creates the tree and passes its root to bind. bind
 * casts the root, looks up each required child in id name order, and builds the binding only when
 * all are found. The root cast comes before any lookup, so a root of the wrong type fails before
 * any child is searched. A missing child ends the lookups and raises a NullPointerException naming
 * that id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MsgSendListLeftItemClassCenterCardContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  // Same view as the root.
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView bottomTitle;

  @NonNull
  public final LinearLayout llMiddleInnerLayout;

  @NonNull
  public final LinearLayout llMiddleTitle;

  @NonNull
  public final RelativeLayout middleLayout;

  @NonNull
  public final TextView middleSubTitle;

  @NonNull
  public final TextView middleTitle;

  @NonNull
  public final View middleTop;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final RelativeLayout rlTopTitle;

  @NonNull
  public final TextView topRight;

  @NonNull
  public final TextView topTime;

  @NonNull
  public final TextView topTitle;

  @NonNull
  public final TextView topUnknownContent;

  /**
   * Takes the root twice; bind passes the same LinearLayout for rootView and rootLayout, so
   * getRoot() and rootLayout return one object.
   */
  private MsgSendListLeftItemClassCenterCardContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout,
      @NonNull RelativeLayout bottomLayout, @NonNull View bottomLine, @NonNull TextView bottomTitle,
      @NonNull LinearLayout llMiddleInnerLayout, @NonNull LinearLayout llMiddleTitle,
      @NonNull RelativeLayout middleLayout, @NonNull TextView middleSubTitle,
      @NonNull TextView middleTitle, @NonNull View middleTop, @NonNull RelativeLayout topLayout,
      @NonNull RelativeLayout rlTopTitle,
      @NonNull TextView topRight, @NonNull TextView topTime, @NonNull TextView topTitle,
      @NonNull TextView topUnknownContent) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.bottomLayout = bottomLayout;
    this.bottomLine = bottomLine;
    this.bottomTitle = bottomTitle;
    this.llMiddleInnerLayout = llMiddleInnerLayout;
    this.llMiddleTitle = llMiddleTitle;
    this.middleLayout = middleLayout;
    this.middleSubTitle = middleSubTitle;
    this.middleTitle = middleTitle;
    this.middleTop = middleTop;
    this.topLayout = topLayout;
    this.rlTopTitle = rlTopTitle;
    this.topRight = topRight;
    this.topTime = topTime;
    this.topTitle = topTitle;
    this.topUnknownContent = topUnknownContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the object that bind cast before its lookups.
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemClassCenterCardContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the root receives no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemClassCenterCardContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the item root that bind needs; the parent, if
    // any, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_class_center_card_content, parent, false);
    // A true attachToParent with a null parent fails in addView before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListLeftItemClassCenterCardContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    LinearLayout rootLayout = (LinearLayout) rootView;
    // Declared outside the labelled block so the error path after it can still read the id of the
    // lookup that failed.
    int id;
    // The block ends either in the return at its bottom or in a break, so code after it runs only
    // when a lookup returned null.
    missingId: {
      // First lookup; when several ids are missing, ll_middle_inner_layout is the one named in the
      // exception.
      id = R.id.ll_middle_inner_layout;
      LinearLayout llMiddleInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (llMiddleInnerLayout == null) {
        break missingId;
      }

      id = R.id.ll_middle_title;
      LinearLayout llMiddleTitle = ViewBindings.findChildViewById(rootView, id);
      if (llMiddleTitle == null) {
        break missingId;
      }

      id = R.id.rl_bottom_layout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.rl_middle_layout;
      RelativeLayout middleLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleLayout == null) {
        break missingId;
      }

      id = R.id.rl_top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.rl_top_title;
      RelativeLayout rlTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTopTitle == null) {
        break missingId;
      }

      id = R.id.tv_bottom_title;
      TextView bottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomTitle == null) {
        break missingId;
      }

      id = R.id.tv_middle_sub_title;
      TextView middleSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (middleSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_middle_title;
      TextView middleTitle = ViewBindings.findChildViewById(rootView, id);
      if (middleTitle == null) {
        break missingId;
      }

      id = R.id.tv_top_right;
      TextView topRight = ViewBindings.findChildViewById(rootView, id);
      if (topRight == null) {
        break missingId;
      }

      id = R.id.tv_top_time;
      TextView topTime = ViewBindings.findChildViewById(rootView, id);
      if (topTime == null) {
        break missingId;
      }

      id = R.id.tv_top_title;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      id = R.id.tv_top_unknown_content;
      TextView topUnknownContent = ViewBindings.findChildViewById(rootView, id);
      if (topUnknownContent == null) {
        break missingId;
      }

      id = R.id.v_bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.v_middle_top;
      View middleTop = ViewBindings.findChildViewById(rootView, id);
      if (middleTop == null) {
        break missingId;
      }

      // rootLayout fills both root parameters, which keeps getRoot() and the rootLayout field
      // identical.
      return new MsgSendListLeftItemClassCenterCardContentBinding(rootLayout, rootLayout,
          bottomLayout, bottomLine, bottomTitle, llMiddleInnerLayout, llMiddleTitle, middleLayout,
          middleSubTitle, middleTitle, middleTop, topLayout, rlTopTitle, topRight, topTime, topTitle,
          topUnknownContent);
    }
    // id holds the value assigned just before the failed lookup; for example, if only v_middle_top
    // is missing, every earlier lookup succeeded and its name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
