/*
 * Exposes the invite_entry_page layout as thirteen typed child views: two XnwEditText inputs, two
 * ImageViews, six LinearLayout and two RelativeLayout containers, and one TextView. Construction
 * always passes through bind, which resolves the ids one after another. It either returns a fully
 * populated binding or throws, naming the first absent id. The two inflate overloads differ only
 * in whether a parent supplies layout params and receives the root; the children found are the
 * same.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class InviteEntryPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XnwEditText inputEditText;

  @NonNull
  public final XnwEditText searchEditText;

  @NonNull
  public final ImageView togetherIcon;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final LinearLayout inviteChatFriendLayout;

  @NonNull
  public final LinearLayout searchBarLayout;

  @NonNull
  public final RelativeLayout inviteClapLayout;

  /**
   * The rl_invite_friend id is bound as a LinearLayout here; each binding's field type follows its
   * own layout, so code sharing this id across layouts must not assume one view class.
   */
  @NonNull
  public final LinearLayout inviteFriendLayout;

  @NonNull
  public final LinearLayout invitePhoneLayout;

  @NonNull
  public final LinearLayout inviteQqLayout;

  @NonNull
  public final LinearLayout inviteWechatLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView searchCancelText;

  /**
   * Takes views already verified non-null by bind; argument order must match the field list, since
   * several parameters share the LinearLayout type and a swap would still compile.
   */
  private InviteEntryPageBinding(@NonNull LinearLayout rootView,
      @NonNull XnwEditText inputEditText, @NonNull XnwEditText searchEditText,
      @NonNull ImageView togetherIcon, @NonNull ImageView appIcon,
      @NonNull LinearLayout inviteChatFriendLayout, @NonNull LinearLayout searchBarLayout,
      @NonNull RelativeLayout inviteClapLayout, @NonNull LinearLayout inviteFriendLayout,
      @NonNull LinearLayout invitePhoneLayout, @NonNull LinearLayout inviteQqLayout,
      @NonNull LinearLayout inviteWechatLayout, @NonNull RelativeLayout titleLayout,
      @NonNull TextView searchCancelText) {
    this.rootView = rootView;
    this.inputEditText = inputEditText;
    this.searchEditText = searchEditText;
    this.togetherIcon = togetherIcon;
    this.appIcon = appIcon;
    this.inviteChatFriendLayout = inviteChatFriendLayout;
    this.searchBarLayout = searchBarLayout;
    this.inviteClapLayout = inviteClapLayout;
    this.inviteFriendLayout = inviteFriendLayout;
    this.invitePhoneLayout = invitePhoneLayout;
    this.inviteQqLayout = inviteQqLayout;
    this.inviteWechatLayout = inviteWechatLayout;
    this.titleLayout = titleLayout;
    this.searchCancelText = searchCancelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteEntryPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteEntryPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // R.layout.invite_entry_page is inflated with attach forced off, so bind always receives the
    // page's own root.
    View root = inflater.inflate(R.layout.invite_entry_page, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent cannot be null; the NullPointerException would come
      // from this call, not from bind.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteEntryPageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Thirteen lookups run in the order below, so the reported id depends on position: with
    // et_search and rl_title both absent, et_search is named because it is tried second.
    missingId: {
      id = R.id.et_input;
      XnwEditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.et_search;
      XnwEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.iv_icon_together1;
      ImageView togetherIcon = ViewBindings.findChildViewById(rootView, id);
      if (togetherIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon_xnw;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.ll_invite_chat_friend;
      LinearLayout inviteChatFriendLayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteChatFriendLayout == null) {
        break missingId;
      }

      id = R.id.ll_search_bar;
      LinearLayout searchBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchBarLayout == null) {
        break missingId;
      }

      // rl_invite_clap is resolved as a RelativeLayout, while the next four ids resolve as
      // LinearLayout; the generic lookup casts to whichever local type receives it.
      id = R.id.rl_invite_clap;
      RelativeLayout inviteClapLayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteClapLayout == null) {
        break missingId;
      }

      id = R.id.rl_invite_friend;
      LinearLayout inviteFriendLayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendLayout == null) {
        break missingId;
      }

      id = R.id.rl_invite_phone;
      LinearLayout invitePhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (invitePhoneLayout == null) {
        break missingId;
      }

      id = R.id.rl_invite_qq;
      LinearLayout inviteQqLayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteQqLayout == null) {
        break missingId;
      }

      id = R.id.rl_invite_wechat;
      LinearLayout inviteWechatLayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteWechatLayout == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_search_cancle;
      TextView searchCancelText = ViewBindings.findChildViewById(rootView, id);
      if (searchCancelText == null) {
        break missingId;
      }

      // Casting the root to LinearLayout comes last, so a wrongly typed root is detected only
      // after all children have been found.
      return new InviteEntryPageBinding((LinearLayout) rootView, inputEditText, searchEditText,
          togetherIcon, appIcon, inviteChatFriendLayout, searchBarLayout, inviteClapLayout,
          inviteFriendLayout, invitePhoneLayout, inviteQqLayout, inviteWechatLayout, titleLayout,
          searchCancelText);
    }
    // id still holds the failed lookup's value because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
