/*
 * Binds the views of the activity_other_person_info layout to typed public fields under a
 * RelativeLayout root. Both inflate overloads end in bind, which looks each view up by id in a
 * fixed order, stops at the first required view that is missing, and reports that view by its
 * resource name. One view, llayout_system_recommend, is optional and may be null. The included
 * title bar is not kept as a view but wrapped in its own TitleCommonBinding. The private
 * constructor only stores what bind found, so a binding exists only once every required view is
 * present.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;

public final class ActivityOtherPersonInfoBinding implements ViewBinding {
  /**
   * bind casts the root view to RelativeLayout, so the layout's top-level element must be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The three aivHomepage fields are bound to ids aiv_homepage1 to aiv_homepage3 and are looked up
   * first, in that order.
   */
  @NonNull
  public final AsyncImageView aivHomepage1;

  @NonNull
  public final AsyncImageView aivHomepage2;

  @NonNull
  public final AsyncImageView aivHomepage3;

  /**
   * The four aivQun fields are bound to aiv_qun1 to aiv_qun4 and are checked right after the
   * homepage image views.
   */
  @NonNull
  public final AsyncImageView aivQun1;

  @NonNull
  public final AsyncImageView aivQun2;

  @NonNull
  public final AsyncImageView aivQun3;

  @NonNull
  public final AsyncImageView aivQun4;

  /**
   * The four aivSys fields are bound to aiv_sys1 to aiv_sys4; they are the last of the
   * AsyncImageView lookups before the buttons.
   */
  @NonNull
  public final AsyncImageView aivSys1;

  @NonNull
  public final AsyncImageView aivSys2;

  @NonNull
  public final AsyncImageView aivSys3;

  @NonNull
  public final AsyncImageView aivSys4;

  /**
   * The button fields are bound to the btn_ ids, each field name rearranging its id
   * (btn_add_black_list becomes addBlackListButton, btn_usermsg_send becomes usermsgSendButton).
   */
  @NonNull
  public final Button addBlackListButton;

  @NonNull
  public final Button inviteToQunButton;

  @NonNull
  public final Button modifyMarkButton;

  @NonNull
  public final Button removeBlackListButton;

  @NonNull
  public final Button removeFriendButton;

  @NonNull
  public final Button usermsgJoinButton;

  @NonNull
  public final Button usermsgSendButton;

  /**
   * The ImageView fields are bound to the iv_ ids; introIcon is bound to iv_jianjie, so its name
   * does not follow its id as the others do.
   */
  @NonNull
  public final ImageView genderIcon;

  @NonNull
  public final ImageView groupIcon;

  @NonNull
  public final ImageView homepageIcon;

  @NonNull
  public final ImageView introIcon;

  @NonNull
  public final ImageView mobileIcon;

  /**
   * usermsgLayout is bound to ll_usermsg, homepageLayout to llayout_hp and sysRecommendedLayout to
   * llayout_sys_recommended; all three are required.
   */
  @NonNull
  public final LinearLayout usermsgLayout;

  @NonNull
  public final LinearLayout homepageLayout;

  @NonNull
  public final LinearLayout sysRecommendedLayout;

  /**
   * The only nullable field: it holds null when the layout has no llayout_system_recommend view,
   * so every caller must check it before use.
   */
  @Nullable
  public final LinearLayout systemRecommendLayout;

  /**
   * ta1Layout to ta4Layout are bound to llayout_ta1 to llayout_ta4, and taRecommendedLayout to
   * llayout_ta_recommended.
   */
  @NonNull
  public final LinearLayout ta1Layout;

  @NonNull
  public final LinearLayout ta2Layout;

  @NonNull
  public final LinearLayout ta3Layout;

  @NonNull
  public final LinearLayout ta4Layout;

  @NonNull
  public final LinearLayout taRecommendedLayout;

  /**
   * Holds a nested binding built from the view with id rl_1, not the view itself; its views are
   * reached through this field.
   */
  @NonNull
  public final TitleCommonBinding titleBar;

  /**
   * row2Layout and row4Layout are bound to rl_2 and rl_4; the other RelativeLayout fields to
   * rl_friend_group, rl_mobile and rl_personal_homepage.
   */
  @NonNull
  public final RelativeLayout row2Layout;

  @NonNull
  public final RelativeLayout row4Layout;

  @NonNull
  public final RelativeLayout friendGroupLayout;

  @NonNull
  public final RelativeLayout mobileLayout;

  @NonNull
  public final RelativeLayout personalHomepageLayout;

  /**
   * The text fields are bound to the tv_ ids, looked up in the order in which they are declared
   * here.
   */
  @NonNull
  public final TextView accountText;

  /**
   * Typed as FontSizeTextView rather than TextView, so the view with id tv_color must be of that
   * class or a subclass.
   */
  @NonNull
  public final FontSizeTextView colorText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView groupText;

  @NonNull
  public final TextView groupNameText;

  @NonNull
  public final TextView mobileText;

  @NonNull
  public final TextView mobileIsText;

  @NonNull
  public final TextView mobileNameText;

  /**
   * nameAiv1Text to nameAiv4Text are bound to tv_name_aiv1 to tv_name_aiv4.
   */
  @NonNull
  public final TextView nameAiv1Text;

  @NonNull
  public final TextView nameAiv2Text;

  @NonNull
  public final TextView nameAiv3Text;

  @NonNull
  public final TextView nameAiv4Text;

  @NonNull
  public final TextView nickText;

  @NonNull
  public final TextView nickTitleText;

  @NonNull
  public final TextView remarkText;

  @NonNull
  public final TextView toHomePageText;

  @NonNull
  public final TextView toRemarkText;

  @NonNull
  public final TextView usermsgDescriptionText;

  /**
   * Bound to usermsg_icon, the only id here without a type prefix; it is the last view bind looks
   * up.
   */
  @NonNull
  public final AsyncImageView usermsgIcon;

  /**
   * Only bind calls this, passing the views in the same order as the parameters; the argument list
   * must keep that order, since many parameters share a type and a swap would still compile.
   */
  private ActivityOtherPersonInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView aivHomepage1, @NonNull AsyncImageView aivHomepage2,
      @NonNull AsyncImageView aivHomepage3, @NonNull AsyncImageView aivQun1,
      @NonNull AsyncImageView aivQun2, @NonNull AsyncImageView aivQun3,
      @NonNull AsyncImageView aivQun4, @NonNull AsyncImageView aivSys1,
      @NonNull AsyncImageView aivSys2, @NonNull AsyncImageView aivSys3,
      @NonNull AsyncImageView aivSys4, @NonNull Button addBlackListButton,
      @NonNull Button inviteToQunButton, @NonNull Button modifyMarkButton,
      @NonNull Button removeBlackListButton, @NonNull Button removeFriendButton,
      @NonNull Button usermsgJoinButton, @NonNull Button usermsgSendButton,
      @NonNull ImageView genderIcon, @NonNull ImageView groupIcon, @NonNull ImageView homepageIcon,
      @NonNull ImageView introIcon, @NonNull ImageView mobileIcon,
      @NonNull LinearLayout usermsgLayout, @NonNull LinearLayout homepageLayout,
      @NonNull LinearLayout sysRecommendedLayout, @Nullable LinearLayout systemRecommendLayout,
      @NonNull LinearLayout ta1Layout, @NonNull LinearLayout ta2Layout,
      @NonNull LinearLayout ta3Layout, @NonNull LinearLayout ta4Layout,
      @NonNull LinearLayout taRecommendedLayout, @NonNull TitleCommonBinding titleBar,
      @NonNull RelativeLayout row2Layout, @NonNull RelativeLayout row4Layout,
      @NonNull RelativeLayout friendGroupLayout, @NonNull RelativeLayout mobileLayout,
      @NonNull RelativeLayout personalHomepageLayout, @NonNull TextView accountText,
      @NonNull FontSizeTextView colorText, @NonNull TextView descriptionText,
      @NonNull TextView groupText, @NonNull TextView groupNameText, @NonNull TextView mobileText,
      @NonNull TextView mobileIsText, @NonNull TextView mobileNameText,
      @NonNull TextView nameAiv1Text, @NonNull TextView nameAiv2Text,
      @NonNull TextView nameAiv3Text, @NonNull TextView nameAiv4Text, @NonNull TextView nickText,
      @NonNull TextView nickTitleText, @NonNull TextView remarkText,
      @NonNull TextView toHomePageText, @NonNull TextView toRemarkText,
      @NonNull TextView usermsgDescriptionText, @NonNull AsyncImageView usermsgIcon) {
    this.rootView = rootView;
    this.aivHomepage1 = aivHomepage1;
    this.aivHomepage2 = aivHomepage2;
    this.aivHomepage3 = aivHomepage3;
    this.aivQun1 = aivQun1;
    this.aivQun2 = aivQun2;
    this.aivQun3 = aivQun3;
    this.aivQun4 = aivQun4;
    this.aivSys1 = aivSys1;
    this.aivSys2 = aivSys2;
    this.aivSys3 = aivSys3;
    this.aivSys4 = aivSys4;
    this.addBlackListButton = addBlackListButton;
    this.inviteToQunButton = inviteToQunButton;
    this.modifyMarkButton = modifyMarkButton;
    this.removeBlackListButton = removeBlackListButton;
    this.removeFriendButton = removeFriendButton;
    this.usermsgJoinButton = usermsgJoinButton;
    this.usermsgSendButton = usermsgSendButton;
    this.genderIcon = genderIcon;
    this.groupIcon = groupIcon;
    this.homepageIcon = homepageIcon;
    this.introIcon = introIcon;
    this.mobileIcon = mobileIcon;
    this.usermsgLayout = usermsgLayout;
    this.homepageLayout = homepageLayout;
    this.sysRecommendedLayout = sysRecommendedLayout;
    this.systemRecommendLayout = systemRecommendLayout;
    this.ta1Layout = ta1Layout;
    this.ta2Layout = ta2Layout;
    this.ta3Layout = ta3Layout;
    this.ta4Layout = ta4Layout;
    this.taRecommendedLayout = taRecommendedLayout;
    this.titleBar = titleBar;
    this.row2Layout = row2Layout;
    this.row4Layout = row4Layout;
    this.friendGroupLayout = friendGroupLayout;
    this.mobileLayout = mobileLayout;
    this.personalHomepageLayout = personalHomepageLayout;
    this.accountText = accountText;
    this.colorText = colorText;
    this.descriptionText = descriptionText;
    this.groupText = groupText;
    this.groupNameText = groupNameText;
    this.mobileText = mobileText;
    this.mobileIsText = mobileIsText;
    this.mobileNameText = mobileNameText;
    this.nameAiv1Text = nameAiv1Text;
    this.nameAiv2Text = nameAiv2Text;
    this.nameAiv3Text = nameAiv3Text;
    this.nameAiv4Text = nameAiv4Text;
    this.nickText = nickText;
    this.nickTitleText = nickTitleText;
    this.remarkText = remarkText;
    this.toHomePageText = toHomePageText;
    this.toRemarkText = toRemarkText;
    this.usermsgDescriptionText = usermsgDescriptionText;
    this.usermsgIcon = usermsgIcon;
  }

  /**
   * Returns the RelativeLayout that bind received, which is the view to hand to setContentView or
   * to add to a parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityOtherPersonInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static ActivityOtherPersonInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // the parent; the root is then added to the parent on the next line when asked.
    View root = inflater.inflate(R.layout.activity_other_person_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be used on a view inflated elsewhere, as long as its tree has this layout's ids and
   * its root is a RelativeLayout.
   */
  @NonNull
  public static ActivityOtherPersonInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every required lookup follows the same steps: set id, search the tree, and break on null.
    // Code after this block runs only on a break, with id still holding the view that was not
    // found.
    missingId: {
      // findChildViewById searches rootView's descendants, not rootView itself, and returns null
      // when no view has the id.
      id = R.id.aiv_homepage1;
      AsyncImageView aivHomepage1 = ViewBindings.findChildViewById(rootView, id);
      if (aivHomepage1 == null) {
        break missingId;
      }

      id = R.id.aiv_homepage2;
      AsyncImageView aivHomepage2 = ViewBindings.findChildViewById(rootView, id);
      if (aivHomepage2 == null) {
        break missingId;
      }

      id = R.id.aiv_homepage3;
      AsyncImageView aivHomepage3 = ViewBindings.findChildViewById(rootView, id);
      if (aivHomepage3 == null) {
        break missingId;
      }

      id = R.id.aiv_qun1;
      AsyncImageView aivQun1 = ViewBindings.findChildViewById(rootView, id);
      if (aivQun1 == null) {
        break missingId;
      }

      id = R.id.aiv_qun2;
      AsyncImageView aivQun2 = ViewBindings.findChildViewById(rootView, id);
      if (aivQun2 == null) {
        break missingId;
      }

      id = R.id.aiv_qun3;
      AsyncImageView aivQun3 = ViewBindings.findChildViewById(rootView, id);
      if (aivQun3 == null) {
        break missingId;
      }

      id = R.id.aiv_qun4;
      AsyncImageView aivQun4 = ViewBindings.findChildViewById(rootView, id);
      if (aivQun4 == null) {
        break missingId;
      }

      id = R.id.aiv_sys1;
      AsyncImageView aivSys1 = ViewBindings.findChildViewById(rootView, id);
      if (aivSys1 == null) {
        break missingId;
      }

      id = R.id.aiv_sys2;
      AsyncImageView aivSys2 = ViewBindings.findChildViewById(rootView, id);
      if (aivSys2 == null) {
        break missingId;
      }

      id = R.id.aiv_sys3;
      AsyncImageView aivSys3 = ViewBindings.findChildViewById(rootView, id);
      if (aivSys3 == null) {
        break missingId;
      }

      id = R.id.aiv_sys4;
      AsyncImageView aivSys4 = ViewBindings.findChildViewById(rootView, id);
      if (aivSys4 == null) {
        break missingId;
      }

      // The returned view is cast to the type of the local variable, so a view with a matching id
      // but an unrelated class fails with ClassCastException instead of the missing-view error.
      id = R.id.btn_add_black_list;
      Button addBlackListButton = ViewBindings.findChildViewById(rootView, id);
      if (addBlackListButton == null) {
        break missingId;
      }

      id = R.id.btn_invite_to_qun;
      Button inviteToQunButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteToQunButton == null) {
        break missingId;
      }

      id = R.id.btn_modify_mark;
      Button modifyMarkButton = ViewBindings.findChildViewById(rootView, id);
      if (modifyMarkButton == null) {
        break missingId;
      }

      id = R.id.btn_remove_black_list;
      Button removeBlackListButton = ViewBindings.findChildViewById(rootView, id);
      if (removeBlackListButton == null) {
        break missingId;
      }

      id = R.id.btn_remove_friend;
      Button removeFriendButton = ViewBindings.findChildViewById(rootView, id);
      if (removeFriendButton == null) {
        break missingId;
      }

      id = R.id.btn_usermsg_join;
      Button usermsgJoinButton = ViewBindings.findChildViewById(rootView, id);
      if (usermsgJoinButton == null) {
        break missingId;
      }

      id = R.id.btn_usermsg_send;
      Button usermsgSendButton = ViewBindings.findChildViewById(rootView, id);
      if (usermsgSendButton == null) {
        break missingId;
      }

      id = R.id.iv_gender;
      ImageView genderIcon = ViewBindings.findChildViewById(rootView, id);
      if (genderIcon == null) {
        break missingId;
      }

      id = R.id.iv_group;
      ImageView groupIcon = ViewBindings.findChildViewById(rootView, id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.iv_homepage;
      ImageView homepageIcon = ViewBindings.findChildViewById(rootView, id);
      if (homepageIcon == null) {
        break missingId;
      }

      // The id is iv_jianjie, but the value is stored as introIcon.
      id = R.id.iv_jianjie;
      ImageView introIcon = ViewBindings.findChildViewById(rootView, id);
      if (introIcon == null) {
        break missingId;
      }

      id = R.id.iv_mobile;
      ImageView mobileIcon = ViewBindings.findChildViewById(rootView, id);
      if (mobileIcon == null) {
        break missingId;
      }

      id = R.id.ll_usermsg;
      LinearLayout usermsgLayout = ViewBindings.findChildViewById(rootView, id);
      if (usermsgLayout == null) {
        break missingId;
      }

      // The id is llayout_hp, but the value is stored as homepageLayout.
      id = R.id.llayout_hp;
      LinearLayout homepageLayout = ViewBindings.findChildViewById(rootView, id);
      if (homepageLayout == null) {
        break missingId;
      }

      id = R.id.llayout_sys_recommended;
      LinearLayout sysRecommendedLayout = ViewBindings.findChildViewById(rootView, id);
      if (sysRecommendedLayout == null) {
        break missingId;
      }

      // Optional view: may be null, so it is not checked.
      LinearLayout systemRecommendLayout = ViewBindings.findChildViewById(rootView,
          R.id.llayout_system_recommend);

      // The optional lookup before this does not change id, which at that point still holds
      // llayout_sys_recommended; that is harmless because no break can follow it, and id is reset
      // here.
      id = R.id.llayout_ta1;
      LinearLayout ta1Layout = ViewBindings.findChildViewById(rootView, id);
      if (ta1Layout == null) {
        break missingId;
      }

      id = R.id.llayout_ta2;
      LinearLayout ta2Layout = ViewBindings.findChildViewById(rootView, id);
      if (ta2Layout == null) {
        break missingId;
      }

      id = R.id.llayout_ta3;
      LinearLayout ta3Layout = ViewBindings.findChildViewById(rootView, id);
      if (ta3Layout == null) {
        break missingId;
      }

      id = R.id.llayout_ta4;
      LinearLayout ta4Layout = ViewBindings.findChildViewById(rootView, id);
      if (ta4Layout == null) {
        break missingId;
      }

      id = R.id.llayout_ta_recommended;
      LinearLayout taRecommendedLayout = ViewBindings.findChildViewById(rootView, id);
      if (taRecommendedLayout == null) {
        break missingId;
      }

      // The included title layout is found by its id rl_1 as a plain View, since only
      // TitleCommonBinding knows its inner structure.
      id = R.id.rl_1;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Wraps the found view in its own binding before the lookups continue, so any failure inside
      // TitleCommonBinding.bind surfaces before the views that come after it are checked.
      TitleCommonBinding bindingTitleBar = TitleCommonBinding.bind(titleBar);

      id = R.id.rl_2;
      RelativeLayout row2Layout = ViewBindings.findChildViewById(rootView, id);
      if (row2Layout == null) {
        break missingId;
      }

      id = R.id.rl_4;
      RelativeLayout row4Layout = ViewBindings.findChildViewById(rootView, id);
      if (row4Layout == null) {
        break missingId;
      }

      id = R.id.rl_friend_group;
      RelativeLayout friendGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (friendGroupLayout == null) {
        break missingId;
      }

      id = R.id.rl_mobile;
      RelativeLayout mobileLayout = ViewBindings.findChildViewById(rootView, id);
      if (mobileLayout == null) {
        break missingId;
      }

      id = R.id.rl_personal_homepage;
      RelativeLayout personalHomepageLayout = ViewBindings.findChildViewById(rootView, id);
      if (personalHomepageLayout == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      // tv_color must resolve to a FontSizeTextView; a plain TextView with this id would fail with
      // a cast error, not the missing-view message.
      id = R.id.tv_color;
      FontSizeTextView colorText = ViewBindings.findChildViewById(rootView, id);
      if (colorText == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tv_group;
      TextView groupText = ViewBindings.findChildViewById(rootView, id);
      if (groupText == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView groupNameText = ViewBindings.findChildViewById(rootView, id);
      if (groupNameText == null) {
        break missingId;
      }

      id = R.id.tv_mobile;
      TextView mobileText = ViewBindings.findChildViewById(rootView, id);
      if (mobileText == null) {
        break missingId;
      }

      id = R.id.tv_mobile_is;
      TextView mobileIsText = ViewBindings.findChildViewById(rootView, id);
      if (mobileIsText == null) {
        break missingId;
      }

      id = R.id.tv_mobile_name;
      TextView mobileNameText = ViewBindings.findChildViewById(rootView, id);
      if (mobileNameText == null) {
        break missingId;
      }

      id = R.id.tv_name_aiv1;
      TextView nameAiv1Text = ViewBindings.findChildViewById(rootView, id);
      if (nameAiv1Text == null) {
        break missingId;
      }

      id = R.id.tv_name_aiv2;
      TextView nameAiv2Text = ViewBindings.findChildViewById(rootView, id);
      if (nameAiv2Text == null) {
        break missingId;
      }

      id = R.id.tv_name_aiv3;
      TextView nameAiv3Text = ViewBindings.findChildViewById(rootView, id);
      if (nameAiv3Text == null) {
        break missingId;
      }

      id = R.id.tv_name_aiv4;
      TextView nameAiv4Text = ViewBindings.findChildViewById(rootView, id);
      if (nameAiv4Text == null) {
        break missingId;
      }

      id = R.id.tv_nick;
      TextView nickText = ViewBindings.findChildViewById(rootView, id);
      if (nickText == null) {
        break missingId;
      }

      id = R.id.tv_nick_title;
      TextView nickTitleText = ViewBindings.findChildViewById(rootView, id);
      if (nickTitleText == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView remarkText = ViewBindings.findChildViewById(rootView, id);
      if (remarkText == null) {
        break missingId;
      }

      id = R.id.tv_to_home_page;
      TextView toHomePageText = ViewBindings.findChildViewById(rootView, id);
      if (toHomePageText == null) {
        break missingId;
      }

      id = R.id.tv_to_remark;
      TextView toRemarkText = ViewBindings.findChildViewById(rootView, id);
      if (toRemarkText == null) {
        break missingId;
      }

      id = R.id.tv_usermsg_description;
      TextView usermsgDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (usermsgDescriptionText == null) {
        break missingId;
      }

      // Last required lookup; once it succeeds, every required local is non-null.
      id = R.id.usermsg_icon;
      AsyncImageView usermsgIcon = ViewBindings.findChildViewById(rootView, id);
      if (usermsgIcon == null) {
        break missingId;
      }

      // Only systemRecommendLayout may be null here; the title bar is passed as bindingTitleBar,
      // the nested binding, not as the raw view.
      return new ActivityOtherPersonInfoBinding((RelativeLayout) rootView, aivHomepage1,
          aivHomepage2, aivHomepage3, aivQun1, aivQun2, aivQun3, aivQun4, aivSys1, aivSys2, aivSys3,
          aivSys4, addBlackListButton, inviteToQunButton, modifyMarkButton, removeBlackListButton,
          removeFriendButton, usermsgJoinButton, usermsgSendButton, genderIcon, groupIcon,
          homepageIcon, introIcon, mobileIcon, usermsgLayout, homepageLayout, sysRecommendedLayout,
          systemRecommendLayout, ta1Layout, ta2Layout, ta3Layout, ta4Layout, taRecommendedLayout,
          bindingTitleBar, row2Layout, row4Layout, friendGroupLayout, mobileLayout,
          personalHomepageLayout, accountText, colorText, descriptionText, groupText, groupNameText,
          mobileText, mobileIsText, mobileNameText, nameAiv1Text, nameAiv2Text, nameAiv3Text,
          nameAiv4Text, nickText, nickTitleText, remarkText, toHomePageText, toRemarkText,
          usermsgDescriptionText, usermsgIcon);
    }
    // Example: if every view up to tv_nick is present but tv_nick_title is missing, id holds
    // R.id.tv_nick_title, and the message names that id in full package:type/entry form; views
    // later in the order are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
