/*
 * Binds the views of the qunsetpage layout to typed final fields, so callers reach them without
 * doing their own lookups. Both inflate overloads inflate R.layout.qunsetpage and pass the root to
 * bind. bind finds 54 child views by id in a fixed order and hands them, with the root, to the
 * private constructor. A lookup that returns null ends bind at once with a NullPointerException
 * naming that id, so a returned binding has every field set. The binding keeps no state beyond
 * these references, and they point into the live view hierarchy.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;

/**
 * Implementing ViewBinding lets generic code accept any binding and call getRoot on it. Instances
 * come only from bind, because the constructor is private.
 */
public final class QunsetpageBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns this same LinearLayout on every
   * call.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three button fields are typed as the app's FontSizeTextView. bind assigns each lookup to
   * that type, so the view under the id must be a FontSizeTextView or a subclass of it.
   */
  @NonNull
  public final FontSizeTextView btnDismissQun;

  @NonNull
  public final FontSizeTextView btnQuitQun;

  @NonNull
  public final FontSizeTextView btnTransferQun;

  /**
   * Two CheckBox views. This class sets no listener or checked state on them, so that work falls
   * to the code that owns the binding.
   */
  @NonNull
  public final CheckBox cbQunchatPush;

  @NonNull
  public final CheckBox cbQunlogPush;

  @NonNull
  public final ImageView ivHideQunchatCard;

  @NonNull
  public final ImageView ivMakeQunTop;

  @NonNull
  public final ImageView ivMakeQunchatTop;

  @NonNull
  public final ImageView ivQrIcon;

  /**
   * Declared as AsyncImageView rather than ImageView, so callers can use that class's own methods
   * without a cast.
   */
  @NonNull
  public final AsyncImageView ivQunIcon;

  @NonNull
  public final ImageView ivQunRequirement;

  @NonNull
  public final ImageView ivQunset1;

  @NonNull
  public final ImageView ivQunset2;

  @NonNull
  public final ImageView ivQunset3;

  @NonNull
  public final ImageView ivQunsetId;

  @NonNull
  public final ImageView ivQunsetName;

  @NonNull
  public final ImageView ivQunsetTeam;

  @NonNull
  public final ImageView ivUserIcon;

  /**
   * The two LinearLayout children are separate from the root LinearLayout. Neither is the object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout llLookList;

  @NonNull
  public final LinearLayout llQunMemberDesc;

  @NonNull
  public final ImageView qunIconRight;

  /**
   * This class sets no adapter or layout manager on the RecyclerView. Whatever it shows is
   * configured by the caller.
   */
  @NonNull
  public final RecyclerView recyclerGrid;

  @NonNull
  public final RelativeLayout rlHideQunchatCard;

  @NonNull
  public final RelativeLayout rlInviteMember;

  @NonNull
  public final RelativeLayout rlManageMember;

  @NonNull
  public final RelativeLayout rlMchatClear;

  @NonNull
  public final RelativeLayout rlMchatSearch;

  @NonNull
  public final RelativeLayout rlQunCard;

  @NonNull
  public final RelativeLayout rlQunDescription;

  @NonNull
  public final RelativeLayout rlQunIcon;

  @NonNull
  public final RelativeLayout rlQunInspector;

  @NonNull
  public final RelativeLayout rlQunName;

  @NonNull
  public final RelativeLayout rlQunNotice;

  @NonNull
  public final RelativeLayout rlQunPassword;

  @NonNull
  public final RelativeLayout rlQunQrCode;

  @NonNull
  public final RelativeLayout rlQunRelative;

  @NonNull
  public final RelativeLayout rlQunRequirement;

  @NonNull
  public final RelativeLayout rlQunRequirementInner;

  @NonNull
  public final RelativeLayout rlQunTeam;

  @NonNull
  public final RelativeLayout rlQunTop;

  @NonNull
  public final RelativeLayout rlQunchatSet;

  @NonNull
  public final RelativeLayout rlQunchatTop;

  @NonNull
  public final RelativeLayout rlQunsetMsg;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * The TextView fields are only references. Text set through them changes the on-screen views
   * directly, because no copy of any view is made.
   */
  @NonNull
  public final TextView tvQunRequirementRight;

  @NonNull
  public final TextView tvQunRequirementTip;

  @NonNull
  public final TextView tvQunsetCard;

  @NonNull
  public final TextView tvQunsetDescription;

  @NonNull
  public final TextView tvQunsetId;

  @NonNull
  public final TextView tvQunsetName;

  @NonNull
  public final TextView tvQunsetNotice;

  @NonNull
  public final TextView tvQunsetTeam;

  @NonNull
  public final TextView tvQunsetTeamPrompt;

  @NonNull
  public final TextView tvQunsetTitle;

  private QunsetpageBinding(@NonNull LinearLayout rootView, @NonNull FontSizeTextView btnDismissQun,
      @NonNull FontSizeTextView btnQuitQun, @NonNull FontSizeTextView btnTransferQun,
      @NonNull CheckBox cbQunchatPush, @NonNull CheckBox cbQunlogPush,
      @NonNull ImageView ivHideQunchatCard, @NonNull ImageView ivMakeQunTop,
      @NonNull ImageView ivMakeQunchatTop, @NonNull ImageView ivQrIcon,
      @NonNull AsyncImageView ivQunIcon, @NonNull ImageView ivQunRequirement,
      @NonNull ImageView ivQunset1, @NonNull ImageView ivQunset2, @NonNull ImageView ivQunset3,
      @NonNull ImageView ivQunsetId, @NonNull ImageView ivQunsetName, @NonNull ImageView ivQunsetTeam,
      @NonNull ImageView ivUserIcon, @NonNull LinearLayout llLookList,
      @NonNull LinearLayout llQunMemberDesc, @NonNull ImageView qunIconRight,
      @NonNull RecyclerView recyclerGrid, @NonNull RelativeLayout rlHideQunchatCard,
      @NonNull RelativeLayout rlInviteMember, @NonNull RelativeLayout rlManageMember,
      @NonNull RelativeLayout rlMchatClear, @NonNull RelativeLayout rlMchatSearch,
      @NonNull RelativeLayout rlQunCard, @NonNull RelativeLayout rlQunDescription,
      @NonNull RelativeLayout rlQunIcon, @NonNull RelativeLayout rlQunInspector,
      @NonNull RelativeLayout rlQunName, @NonNull RelativeLayout rlQunNotice,
      @NonNull RelativeLayout rlQunPassword, @NonNull RelativeLayout rlQunQrCode,
      @NonNull RelativeLayout rlQunRelative, @NonNull RelativeLayout rlQunRequirement,
      @NonNull RelativeLayout rlQunRequirementInner, @NonNull RelativeLayout rlQunTeam,
      @NonNull RelativeLayout rlQunTop, @NonNull RelativeLayout rlQunchatSet,
      @NonNull RelativeLayout rlQunchatTop, @NonNull RelativeLayout rlQunsetMsg,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvQunRequirementRight,
      @NonNull TextView tvQunRequirementTip, @NonNull TextView tvQunsetCard,
      @NonNull TextView tvQunsetDescription, @NonNull TextView tvQunsetId,
      @NonNull TextView tvQunsetName, @NonNull TextView tvQunsetNotice,
      @NonNull TextView tvQunsetTeam, @NonNull TextView tvQunsetTeamPrompt,
      @NonNull TextView tvQunsetTitle) {
    // Each assignment stores a reference to a view in the inflated hierarchy. The fields are
    // final, so a binding never points at a different view later.
    this.rootView = rootView;
    this.btnDismissQun = btnDismissQun;
    this.btnQuitQun = btnQuitQun;
    this.btnTransferQun = btnTransferQun;
    this.cbQunchatPush = cbQunchatPush;
    this.cbQunlogPush = cbQunlogPush;
    this.ivHideQunchatCard = ivHideQunchatCard;
    this.ivMakeQunTop = ivMakeQunTop;
    this.ivMakeQunchatTop = ivMakeQunchatTop;
    this.ivQrIcon = ivQrIcon;
    this.ivQunIcon = ivQunIcon;
    this.ivQunRequirement = ivQunRequirement;
    this.ivQunset1 = ivQunset1;
    this.ivQunset2 = ivQunset2;
    this.ivQunset3 = ivQunset3;
    this.ivQunsetId = ivQunsetId;
    this.ivQunsetName = ivQunsetName;
    this.ivQunsetTeam = ivQunsetTeam;
    this.ivUserIcon = ivUserIcon;
    this.llLookList = llLookList;
    this.llQunMemberDesc = llQunMemberDesc;
    this.qunIconRight = qunIconRight;
    this.recyclerGrid = recyclerGrid;
    this.rlHideQunchatCard = rlHideQunchatCard;
    this.rlInviteMember = rlInviteMember;
    this.rlManageMember = rlManageMember;
    this.rlMchatClear = rlMchatClear;
    this.rlMchatSearch = rlMchatSearch;
    this.rlQunCard = rlQunCard;
    this.rlQunDescription = rlQunDescription;
    this.rlQunIcon = rlQunIcon;
    this.rlQunInspector = rlQunInspector;
    this.rlQunName = rlQunName;
    this.rlQunNotice = rlQunNotice;
    this.rlQunPassword = rlQunPassword;
    this.rlQunQrCode = rlQunQrCode;
    this.rlQunRelative = rlQunRelative;
    this.rlQunRequirement = rlQunRequirement;
    this.rlQunRequirementInner = rlQunRequirementInner;
    this.rlQunTeam = rlQunTeam;
    this.rlQunTop = rlQunTop;
    this.rlQunchatSet = rlQunchatSet;
    this.rlQunchatTop = rlQunchatTop;
    this.rlQunsetMsg = rlQunsetMsg;
    this.rlTitle = rlTitle;
    this.tvQunRequirementRight = tvQunRequirementRight;
    this.tvQunRequirementTip = tvQunRequirementTip;
    this.tvQunsetCard = tvQunsetCard;
    this.tvQunsetDescription = tvQunsetDescription;
    this.tvQunsetId = tvQunsetId;
    this.tvQunsetName = tvQunsetName;
    this.tvQunsetNotice = tvQunsetNotice;
    this.tvQunsetTeam = tvQunsetTeam;
    this.tvQunsetTeamPrompt = tvQunsetTeamPrompt;
    this.tvQunsetTitle = tvQunsetTitle;
  }

  /**
   * Returns the view that was given to bind, narrowed to LinearLayout so callers don't need to
   * cast it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attach. With a null parent, the
   * inflater does not turn the root's layout attributes into layout params.
   */
  @NonNull
  public static QunsetpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunsetpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching, and adds the view by hand below. A
    // non-null parent still lets the inflater build the root's layout params from the XML.
    View root = inflater.inflate(R.layout.qunsetpage, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add. If a view is missing, the exception is thrown while the root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the ids below, including a view inflated elsewhere.
   * findViewById searches rootView and all its descendants, so an id may sit at any depth.
   */
  @NonNull
  public static QunsetpageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block holds the only success path: the return at its end leaves the method.
    // Every break skips to the code after the block, which builds the error.
    missingId: {
      // id is set before each lookup. When a break fires, it still holds the id that came back
      // null.
      id = R.id.btn_dismiss_qun;
      // findViewById is generic, so the result is cast to the declared type on assignment. A view
      // with this id but of another class throws ClassCastException here instead of being reported
      // as missing.
      FontSizeTextView btnDismissQun = rootView.findViewById(id);
      if (btnDismissQun == null) {
        break missingId;
      }

      // Lookups run in field order, and if several views are absent only the first one in this
      // order is reported. For example, with both btn_quit_qun and tv_qunset_title missing, the
      // message names btn_quit_qun.
      id = R.id.btn_quit_qun;
      FontSizeTextView btnQuitQun = rootView.findViewById(id);
      if (btnQuitQun == null) {
        break missingId;
      }

      id = R.id.btn_transfer_qun;
      FontSizeTextView btnTransferQun = rootView.findViewById(id);
      if (btnTransferQun == null) {
        break missingId;
      }

      id = R.id.cb_qunchat_push;
      CheckBox cbQunchatPush = rootView.findViewById(id);
      if (cbQunchatPush == null) {
        break missingId;
      }

      id = R.id.cb_qunlog_push;
      CheckBox cbQunlogPush = rootView.findViewById(id);
      if (cbQunlogPush == null) {
        break missingId;
      }

      id = R.id.iv_hide_qunchat_card;
      ImageView ivHideQunchatCard = rootView.findViewById(id);
      if (ivHideQunchatCard == null) {
        break missingId;
      }

      id = R.id.iv_make_qun_top;
      ImageView ivMakeQunTop = rootView.findViewById(id);
      if (ivMakeQunTop == null) {
        break missingId;
      }

      id = R.id.iv_make_qunchat_top;
      ImageView ivMakeQunchatTop = rootView.findViewById(id);
      if (ivMakeQunchatTop == null) {
        break missingId;
      }

      id = R.id.iv_qr_icon;
      ImageView ivQrIcon = rootView.findViewById(id);
      if (ivQrIcon == null) {
        break missingId;
      }

      // Typed as AsyncImageView, so a plain ImageView under iv_qun_icon fails the assignment cast
      // rather than the null check.
      id = R.id.iv_qun_icon;
      AsyncImageView ivQunIcon = rootView.findViewById(id);
      if (ivQunIcon == null) {
        break missingId;
      }

      id = R.id.iv_qun_requirement;
      ImageView ivQunRequirement = rootView.findViewById(id);
      if (ivQunRequirement == null) {
        break missingId;
      }

      id = R.id.iv_qunset_1;
      ImageView ivQunset1 = rootView.findViewById(id);
      if (ivQunset1 == null) {
        break missingId;
      }

      id = R.id.iv_qunset_2;
      ImageView ivQunset2 = rootView.findViewById(id);
      if (ivQunset2 == null) {
        break missingId;
      }

      id = R.id.iv_qunset_3;
      ImageView ivQunset3 = rootView.findViewById(id);
      if (ivQunset3 == null) {
        break missingId;
      }

      id = R.id.iv_qunset_id;
      ImageView ivQunsetId = rootView.findViewById(id);
      if (ivQunsetId == null) {
        break missingId;
      }

      id = R.id.iv_qunset_name;
      ImageView ivQunsetName = rootView.findViewById(id);
      if (ivQunsetName == null) {
        break missingId;
      }

      id = R.id.iv_qunset_team;
      ImageView ivQunsetTeam = rootView.findViewById(id);
      if (ivQunsetTeam == null) {
        break missingId;
      }

      id = R.id.iv_user_icon;
      ImageView ivUserIcon = rootView.findViewById(id);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.ll_look_list;
      LinearLayout llLookList = rootView.findViewById(id);
      if (llLookList == null) {
        break missingId;
      }

      id = R.id.ll_qun_member_desc;
      LinearLayout llQunMemberDesc = rootView.findViewById(id);
      if (llQunMemberDesc == null) {
        break missingId;
      }

      id = R.id.qun_icon_right;
      ImageView qunIconRight = rootView.findViewById(id);
      if (qunIconRight == null) {
        break missingId;
      }

      // Only the RecyclerView itself is found. Its item views are created later by whatever
      // adapter is attached, and they are not part of this binding.
      id = R.id.recycler_grid;
      RecyclerView recyclerGrid = rootView.findViewById(id);
      if (recyclerGrid == null) {
        break missingId;
      }

      id = R.id.rl_hide_qunchat_card;
      RelativeLayout rlHideQunchatCard = rootView.findViewById(id);
      if (rlHideQunchatCard == null) {
        break missingId;
      }

      id = R.id.rl_invite_member;
      RelativeLayout rlInviteMember = rootView.findViewById(id);
      if (rlInviteMember == null) {
        break missingId;
      }

      id = R.id.rl_manage_member;
      RelativeLayout rlManageMember = rootView.findViewById(id);
      if (rlManageMember == null) {
        break missingId;
      }

      id = R.id.rl_mchat_clear;
      RelativeLayout rlMchatClear = rootView.findViewById(id);
      if (rlMchatClear == null) {
        break missingId;
      }

      id = R.id.rl_mchat_search;
      RelativeLayout rlMchatSearch = rootView.findViewById(id);
      if (rlMchatSearch == null) {
        break missingId;
      }

      id = R.id.rl_qun_card;
      RelativeLayout rlQunCard = rootView.findViewById(id);
      if (rlQunCard == null) {
        break missingId;
      }

      id = R.id.rl_qun_description;
      RelativeLayout rlQunDescription = rootView.findViewById(id);
      if (rlQunDescription == null) {
        break missingId;
      }

      id = R.id.rl_qun_icon;
      RelativeLayout rlQunIcon = rootView.findViewById(id);
      if (rlQunIcon == null) {
        break missingId;
      }

      id = R.id.rl_qun_inspector;
      RelativeLayout rlQunInspector = rootView.findViewById(id);
      if (rlQunInspector == null) {
        break missingId;
      }

      id = R.id.rl_qun_name;
      RelativeLayout rlQunName = rootView.findViewById(id);
      if (rlQunName == null) {
        break missingId;
      }

      id = R.id.rl_qun_notice;
      RelativeLayout rlQunNotice = rootView.findViewById(id);
      if (rlQunNotice == null) {
        break missingId;
      }

      id = R.id.rl_qun_password;
      RelativeLayout rlQunPassword = rootView.findViewById(id);
      if (rlQunPassword == null) {
        break missingId;
      }

      id = R.id.rl_qun_qr_code;
      RelativeLayout rlQunQrCode = rootView.findViewById(id);
      if (rlQunQrCode == null) {
        break missingId;
      }

      id = R.id.rl_qun_relative;
      RelativeLayout rlQunRelative = rootView.findViewById(id);
      if (rlQunRelative == null) {
        break missingId;
      }

      id = R.id.rl_qun_requirement;
      RelativeLayout rlQunRequirement = rootView.findViewById(id);
      if (rlQunRequirement == null) {
        break missingId;
      }

      // Looked up from rootView like every other id, not from rlQunRequirement. The lookup
      // therefore works no matter which parent holds this view in the layout.
      id = R.id.rl_qun_requirement_inner;
      RelativeLayout rlQunRequirementInner = rootView.findViewById(id);
      if (rlQunRequirementInner == null) {
        break missingId;
      }

      id = R.id.rl_qun_team;
      RelativeLayout rlQunTeam = rootView.findViewById(id);
      if (rlQunTeam == null) {
        break missingId;
      }

      id = R.id.rl_qun_top;
      RelativeLayout rlQunTop = rootView.findViewById(id);
      if (rlQunTop == null) {
        break missingId;
      }

      id = R.id.rl_qunchat_set;
      RelativeLayout rlQunchatSet = rootView.findViewById(id);
      if (rlQunchatSet == null) {
        break missingId;
      }

      id = R.id.rl_qunchat_top;
      RelativeLayout rlQunchatTop = rootView.findViewById(id);
      if (rlQunchatTop == null) {
        break missingId;
      }

      id = R.id.rl_qunset_msg;
      RelativeLayout rlQunsetMsg = rootView.findViewById(id);
      if (rlQunsetMsg == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_qun_requirement_right;
      TextView tvQunRequirementRight = rootView.findViewById(id);
      if (tvQunRequirementRight == null) {
        break missingId;
      }

      id = R.id.tv_qun_requirement_tip;
      TextView tvQunRequirementTip = rootView.findViewById(id);
      if (tvQunRequirementTip == null) {
        break missingId;
      }

      id = R.id.tv_qunset_card;
      TextView tvQunsetCard = rootView.findViewById(id);
      if (tvQunsetCard == null) {
        break missingId;
      }

      id = R.id.tv_qunset_description;
      TextView tvQunsetDescription = rootView.findViewById(id);
      if (tvQunsetDescription == null) {
        break missingId;
      }

      id = R.id.tv_qunset_id;
      TextView tvQunsetId = rootView.findViewById(id);
      if (tvQunsetId == null) {
        break missingId;
      }

      id = R.id.tv_qunset_name;
      TextView tvQunsetName = rootView.findViewById(id);
      if (tvQunsetName == null) {
        break missingId;
      }

      id = R.id.tv_qunset_notice;
      TextView tvQunsetNotice = rootView.findViewById(id);
      if (tvQunsetNotice == null) {
        break missingId;
      }

      id = R.id.tv_qunset_team;
      TextView tvQunsetTeam = rootView.findViewById(id);
      if (tvQunsetTeam == null) {
        break missingId;
      }

      id = R.id.tv_qunset_team_prompt;
      TextView tvQunsetTeamPrompt = rootView.findViewById(id);
      if (tvQunsetTeamPrompt == null) {
        break missingId;
      }

      // Last of the 54 lookups. Getting past its null check means every view argument below is
      // non-null.
      id = R.id.tv_qunset_title;
      TextView tvQunsetTitle = rootView.findViewById(id);
      if (tvQunsetTitle == null) {
        break missingId;
      }

      // The root itself is never looked up. This cast is the only check of its type, and it runs
      // after all children were found, so a non-LinearLayout root throws ClassCastException here.
      return new QunsetpageBinding((LinearLayout) rootView, btnDismissQun, btnQuitQun,
          btnTransferQun, cbQunchatPush, cbQunlogPush, ivHideQunchatCard, ivMakeQunTop,
          ivMakeQunchatTop, ivQrIcon, ivQunIcon, ivQunRequirement, ivQunset1, ivQunset2, ivQunset3,
          ivQunsetId, ivQunsetName, ivQunsetTeam, ivUserIcon, llLookList, llQunMemberDesc,
          qunIconRight, recyclerGrid, rlHideQunchatCard, rlInviteMember, rlManageMember, rlMchatClear,
          rlMchatSearch, rlQunCard, rlQunDescription, rlQunIcon, rlQunInspector, rlQunName, rlQunNotice,
          rlQunPassword, rlQunQrCode, rlQunRelative, rlQunRequirement, rlQunRequirementInner,
          rlQunTeam, rlQunTop, rlQunchatSet, rlQunchatTop, rlQunsetMsg, rlTitle, tvQunRequirementRight,
          tvQunRequirementTip, tvQunsetCard, tvQunsetDescription, tvQunsetId, tvQunsetName, tvQunsetNotice,
          tvQunsetTeam, tvQunsetTeamPrompt, tvQunsetTitle);
    }
    // Reached only through a break, with id holding the lookup that failed. getResourceName
    // returns the package:type/entry form, so a missing rl_qun_team gives a name ending in
    // id/rl_qun_team.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers are not forced to catch it. A layout
    // edit that drops or renames any id above makes every bind call for this layout fail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
