/*
 * Binds the multisessionsetpage layout, whose root is a LinearLayout, to twenty-one typed fields.
 * These comprise four FontSizeTextView or LinearLayout controls named btn, three CheckBox fields,
 * a MyGridView, two ImageView fields, eight RelativeLayout fields and three TextView fields.
 * inflate creates the tree and hands the root to bind. bind looks up every child by id in a fixed
 * order and builds the binding only when all twenty-one are present. Instances are created only
 * through bind, and each field is final, so a binding never changes which views it refers to.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.MyGridView;

/**
 * Holds views from a single inflation; inflating the layout again yields a separate binding with
 * separate views.
 */
public final class MultisessionsetpageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnComplain is a LinearLayout, while the other three btn fields are FontSizeTextView; callers
   * must not assume they share a type.
   */
  @NonNull
  public final LinearLayout btnComplain;

  @NonNull
  public final FontSizeTextView btnDismissQun;

  @NonNull
  public final FontSizeTextView btnQuitQun;

  @NonNull
  public final FontSizeTextView btnUpgradeQun;

  /**
   * The three CheckBox fields are exposed as views only; this class reads or sets none of their
   * checked states.
   */
  @NonNull
  public final CheckBox cbNewmsg;

  @NonNull
  public final CheckBox cbShowname;

  @NonNull
  public final CheckBox cbTop;

  /**
   * gridMember is held as MyGridView, and bind requires the view under grid_member to have that
   * type.
   */
  @NonNull
  public final MyGridView gridMember;

  @NonNull
  public final ImageView ivQunset2;

  @NonNull
  public final ImageView ivQunset3;

  /**
   * Eight RelativeLayout fields follow in the same alphabetical order bind uses. Keeping that
   * order makes it easier to match fields, parameters and lookups when editing.
   */
  @NonNull
  public final RelativeLayout rlMchatClear;

  @NonNull
  public final RelativeLayout rlMchatMycard;

  @NonNull
  public final RelativeLayout rlMchatName;

  @NonNull
  public final RelativeLayout rlMchatSearch;

  @NonNull
  public final RelativeLayout rlShowname;

  @NonNull
  public final RelativeLayout rlSignalInvite;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView tvMchatMycard;

  @NonNull
  public final TextView tvMchatName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the root plus twenty-one views in the order bind finds them. Several parameters share a
   * type, such as eight RelativeLayout and three TextView, so swapped arguments of the same type
   * would compile but bind the wrong views.
   */
  private MultisessionsetpageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnComplain, @NonNull FontSizeTextView btnDismissQun,
      @NonNull FontSizeTextView btnQuitQun, @NonNull FontSizeTextView btnUpgradeQun,
      @NonNull CheckBox cbNewmsg, @NonNull CheckBox cbShowname, @NonNull CheckBox cbTop,
      @NonNull MyGridView gridMember, @NonNull ImageView ivQunset2, @NonNull ImageView ivQunset3,
      @NonNull RelativeLayout rlMchatClear, @NonNull RelativeLayout rlMchatMycard,
      @NonNull RelativeLayout rlMchatName, @NonNull RelativeLayout rlMchatSearch,
      @NonNull RelativeLayout rlShowname, @NonNull RelativeLayout rlSignalInvite,
      @NonNull RelativeLayout rlTitle, @NonNull RelativeLayout rlTop,
      @NonNull TextView tvMchatMycard, @NonNull TextView tvMchatName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnComplain = btnComplain;
    this.btnDismissQun = btnDismissQun;
    this.btnQuitQun = btnQuitQun;
    this.btnUpgradeQun = btnUpgradeQun;
    this.cbNewmsg = cbNewmsg;
    this.cbShowname = cbShowname;
    this.cbTop = cbTop;
    this.gridMember = gridMember;
    this.ivQunset2 = ivQunset2;
    this.ivQunset3 = ivQunset3;
    this.rlMchatClear = rlMchatClear;
    this.rlMchatMycard = rlMchatMycard;
    this.rlMchatName = rlMchatName;
    this.rlMchatSearch = rlMchatSearch;
    this.rlShowname = rlShowname;
    this.rlSignalInvite = rlSignalInvite;
    this.rlTitle = rlTitle;
    this.rlTop = rlTop;
    this.tvMchatMycard = tvMchatMycard;
    this.tvMchatName = tvMchatName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is typed as LinearLayout because bind casts it to that type, unlike the header
    // bindings, whose root is a RelativeLayout.
    return rootView;
  }

  @NonNull
  public static MultisessionsetpageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and attaches nothing; the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultisessionsetpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout parameters can be generated, and attachment is done manually
    // below. A true attachToParent with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.multisessionsetpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflated layout passes through bind, so both inflate forms share its missing-view
    // check.
    return bind(root);
  }

  @NonNull
  public static MultisessionsetpageBinding bind(@NonNull View rootView) {
    // When a view is missing, the block is left with id set to that view's id.
    int id;
    // The block exits at the first absent view, so at most one id is reported even if several are
    // missing. For example, if rl_title and tv_title are both absent, rl_title is checked first,
    // id ends as R.id.rl_title, and the seventeen views already found are dropped.
    missingId: {
      id = R.id.btn_complain;
      LinearLayout btnComplain = ViewBindings.findChildViewById(rootView, id);
      if (btnComplain == null) {
        break missingId;
      }

      id = R.id.btn_dismiss_qun;
      FontSizeTextView btnDismissQun = ViewBindings.findChildViewById(rootView, id);
      if (btnDismissQun == null) {
        break missingId;
      }

      id = R.id.btn_quit_qun;
      FontSizeTextView btnQuitQun = ViewBindings.findChildViewById(rootView, id);
      if (btnQuitQun == null) {
        break missingId;
      }

      id = R.id.btn_upgrade_qun;
      FontSizeTextView btnUpgradeQun = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgradeQun == null) {
        break missingId;
      }

      id = R.id.cb_newmsg;
      CheckBox cbNewmsg = ViewBindings.findChildViewById(rootView, id);
      if (cbNewmsg == null) {
        break missingId;
      }

      id = R.id.cb_showname;
      CheckBox cbShowname = ViewBindings.findChildViewById(rootView, id);
      if (cbShowname == null) {
        break missingId;
      }

      id = R.id.cb_top;
      CheckBox cbTop = ViewBindings.findChildViewById(rootView, id);
      if (cbTop == null) {
        break missingId;
      }

      // The generic lookup returns the found view as MyGridView. A view of another type under this
      // id fails on the assignment rather than through the null check.
      id = R.id.grid_member;
      MyGridView gridMember = ViewBindings.findChildViewById(rootView, id);
      if (gridMember == null) {
        break missingId;
      }

      id = R.id.iv_qunset_2;
      ImageView ivQunset2 = ViewBindings.findChildViewById(rootView, id);
      if (ivQunset2 == null) {
        break missingId;
      }

      id = R.id.iv_qunset_3;
      ImageView ivQunset3 = ViewBindings.findChildViewById(rootView, id);
      if (ivQunset3 == null) {
        break missingId;
      }

      id = R.id.rl_mchat_clear;
      RelativeLayout rlMchatClear = ViewBindings.findChildViewById(rootView, id);
      if (rlMchatClear == null) {
        break missingId;
      }

      id = R.id.rl_mchat_mycard;
      RelativeLayout rlMchatMycard = ViewBindings.findChildViewById(rootView, id);
      if (rlMchatMycard == null) {
        break missingId;
      }

      id = R.id.rl_mchat_name;
      RelativeLayout rlMchatName = ViewBindings.findChildViewById(rootView, id);
      if (rlMchatName == null) {
        break missingId;
      }

      id = R.id.rl_mchat_search;
      RelativeLayout rlMchatSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlMchatSearch == null) {
        break missingId;
      }

      id = R.id.rl_showname;
      RelativeLayout rlShowname = ViewBindings.findChildViewById(rootView, id);
      if (rlShowname == null) {
        break missingId;
      }

      id = R.id.rl_signal_invite;
      RelativeLayout rlSignalInvite = ViewBindings.findChildViewById(rootView, id);
      if (rlSignalInvite == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.tv_mchat_mycard;
      TextView tvMchatMycard = ViewBindings.findChildViewById(rootView, id);
      if (tvMchatMycard == null) {
        break missingId;
      }

      id = R.id.tv_mchat_name;
      TextView tvMchatName = ViewBindings.findChildViewById(rootView, id);
      if (tvMchatName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only after all twenty-one lookups succeed. The root must be a LinearLayout, or the
      // cast throws ClassCastException even though every child was found.
      return new MultisessionsetpageBinding((LinearLayout) rootView, btnComplain, btnDismissQun,
          btnQuitQun, btnUpgradeQun, cbNewmsg, cbShowname, cbTop, gridMember, ivQunset2, ivQunset3,
          rlMchatClear, rlMchatMycard, rlMchatName, rlMchatSearch, rlShowname, rlSignalInvite,
          rlTitle, rlTop, tvMchatMycard, tvMchatName, tvTitle);
    }
    // The id left by the break is resolved to its resource name, so the message names the layout
    // id that failed, not a field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
