/*
 * Holds typed references to the views of the activity_my_info layout, so callers can reach them
 * without looking each one up again. An instance comes from inflate, which builds the tree from
 * R.layout.activity_my_info, or from bind on a tree that already exists. Both paths end in bind,
 * which finds each of the 22 required views by ID and hands them to the private constructor. The
 * root must be a LinearLayout. Every field is final and set once, so an instance stays tied to the
 * tree it was bound to.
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
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.MySetItemView;

public final class ActivityMyInfoBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is private and reached through getRoot, which narrows the return
   * type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names differ from layout IDs; descIcon is looked up under icn_desc. Each pairing is
   * fixed in bind, so renaming a field does not change which view it refers to.
   */
  @NonNull
  public final ImageView descIcon;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final ImageView zoneIcon;

  /**
   * Typed as AsyncImageView and found under iv_icon. The lookup result is assigned without a
   * checked cast, so if the layout puts a different view class under that ID, bind throws
   * ClassCastException.
   */
  @NonNull
  public final AsyncImageView icon;

  @NonNull
  public final ImageView userIcon;

  /**
   * Found under layout_address even though it is a MySetItemView. The ID prefixes (layout_, rl_,
   * view_) do not reliably tell the view type, so check bind before changing one.
   */
  @NonNull
  public final MySetItemView addressItem;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final LinearLayout descLayout;

  @NonNull
  public final LinearLayout zoneLayout;

  @NonNull
  public final MySetItemView genderItem;

  @NonNull
  public final MySetItemView qrCodeItem;

  @NonNull
  public final MySetItemView relationItem;

  @NonNull
  public final MySetItemView nickItem;

  @NonNull
  public final RelativeLayout setIconLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView exportText;

  @NonNull
  public final TextView zoneText;

  @NonNull
  public final MySetItemView accountItem;

  @NonNull
  public final MySetItemView idItem;

  @NonNull
  public final MySetItemView mobileItem;

  /**
   * Private, so instances only come from bind, which has already rejected every null argument
   * before calling here.
   */
  private ActivityMyInfoBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageView descIcon, @NonNull final ImageView emailIcon,
      @NonNull final ImageView zoneIcon, @NonNull final AsyncImageView icon,
      @NonNull final ImageView userIcon, @NonNull final MySetItemView addressItem,
      @NonNull final LinearLayout emailLayout, @NonNull final LinearLayout descLayout,
      @NonNull final LinearLayout zoneLayout, @NonNull final MySetItemView genderItem,
      @NonNull final MySetItemView qrCodeItem, @NonNull final MySetItemView relationItem,
      @NonNull final MySetItemView nickItem, @NonNull final RelativeLayout setIconLayout,
      @NonNull final RelativeLayout titleLayout, @NonNull final TextView descText,
      @NonNull final TextView emailText, @NonNull final TextView exportText,
      @NonNull final TextView zoneText, @NonNull final MySetItemView accountItem,
      @NonNull final MySetItemView idItem, @NonNull final MySetItemView mobileItem) {
    this.rootView = rootView;
    this.descIcon = descIcon;
    this.emailIcon = emailIcon;
    this.zoneIcon = zoneIcon;
    this.icon = icon;
    this.userIcon = userIcon;
    this.addressItem = addressItem;
    this.emailLayout = emailLayout;
    this.descLayout = descLayout;
    this.zoneLayout = zoneLayout;
    this.genderItem = genderItem;
    this.qrCodeItem = qrCodeItem;
    this.relationItem = relationItem;
    this.nickItem = nickItem;
    this.setIconLayout = setIconLayout;
    this.titleLayout = titleLayout;
    this.descText = descText;
    this.emailText = emailText;
    this.exportText = exportText;
    this.zoneText = zoneText;
    this.accountItem = accountItem;
    this.idItem = idItem;
    this.mobileItem = mobileItem;
  }

  /**
   * Returns the exact view that bind received. After inflate, this is the freshly inflated tree
   * for the caller to display or add to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * attached nowhere.
   */
  @NonNull
  public static ActivityMyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent, but always with attachToRoot false, so the parent only supplies
   * layout parameters for the root; attaching happens separately below. If attachToParent is true,
   * parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityMyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a required view is missing, the exception is thrown while the
    // root is already inside parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all required IDs. The root itself must be a LinearLayout,
   * or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static ActivityMyInfoBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so when the block is left early it still holds the ID of
    // the view that was not found.
    int id;
    // Each break skips the constructor call and lands on the error path below; the method only
    // returns from inside the block when all 22 lookups succeed. Lookups run in a fixed order, so
    // when several views are missing, the first one in this order is the one reported.
    missingId: {
      id = R.id.icn_desc;
      ImageView descIcon = ViewBindings.findChildViewById(rootView, id);
      if (descIcon == null) {
        break missingId;
      }

      id = R.id.icn_email;
      ImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.icn_zone;
      ImageView zoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (zoneIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AsyncImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_user_icon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.layout_address;
      MySetItemView addressItem = ViewBindings.findChildViewById(rootView, id);
      if (addressItem == null) {
        break missingId;
      }

      id = R.id.layout_email;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.ll_desc;
      LinearLayout descLayout = ViewBindings.findChildViewById(rootView, id);
      if (descLayout == null) {
        break missingId;
      }

      id = R.id.ll_zone;
      LinearLayout zoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoneLayout == null) {
        break missingId;
      }

      id = R.id.rl_gender;
      MySetItemView genderItem = ViewBindings.findChildViewById(rootView, id);
      if (genderItem == null) {
        break missingId;
      }

      id = R.id.rl_my_qr_code;
      MySetItemView qrCodeItem = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeItem == null) {
        break missingId;
      }

      id = R.id.rl_my_relation;
      MySetItemView relationItem = ViewBindings.findChildViewById(rootView, id);
      if (relationItem == null) {
        break missingId;
      }

      id = R.id.rl_nick;
      MySetItemView nickItem = ViewBindings.findChildViewById(rootView, id);
      if (nickItem == null) {
        break missingId;
      }

      id = R.id.rl_set_icon;
      RelativeLayout setIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (setIconLayout == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.tv_export;
      TextView exportText = ViewBindings.findChildViewById(rootView, id);
      if (exportText == null) {
        break missingId;
      }

      id = R.id.tv_zone;
      TextView zoneText = ViewBindings.findChildViewById(rootView, id);
      if (zoneText == null) {
        break missingId;
      }

      id = R.id.view_account;
      MySetItemView accountItem = ViewBindings.findChildViewById(rootView, id);
      if (accountItem == null) {
        break missingId;
      }

      id = R.id.view_id;
      MySetItemView idItem = ViewBindings.findChildViewById(rootView, id);
      if (idItem == null) {
        break missingId;
      }

      id = R.id.view_mobile;
      MySetItemView mobileItem = ViewBindings.findChildViewById(rootView, id);
      if (mobileItem == null) {
        break missingId;
      }

      // The root cast happens only here, after every child lookup has passed.
      return new ActivityMyInfoBinding((LinearLayout) rootView, descIcon, emailIcon, zoneIcon,
          icon, userIcon, addressItem, emailLayout, descLayout, zoneLayout, genderItem, qrCodeItem,
          relationItem, nickItem, setIconLayout, titleLayout, descText, emailText, exportText,
          zoneText, accountItem, idItem, mobileItem);
    }
    // Converts the numeric ID into its full resource name, in package:type/entry form, for the
    // message. getResourceName throws Resources.NotFoundException if the ID is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException rather than a null return, which keeps
    // the @NonNull promise on bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
