/*
 * Binds the QR code display layout to typed fields: three CircleImageTextButton buttons, an
 * AsyncImageView, the QR ImageView, four LinearLayout containers, a title bar, a ScrollView and a
 * title TextView. Both inflate overloads load R.layout.activity_display_qrcode and pass the root
 * to bind. bind resolves twelve IDs in order and throws a NullPointerException naming the first
 * one absent. The generic lookup casts to each local's declared type, so a view of another class
 * under one of these IDs fails with ClassCastException instead. llSaveContainer refers to the same
 * LinearLayout as saveContainer, not to a separate view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.scanner.view.CircleImageTextButton;
import com.drarotix.qun.view.AsyncImageView;

public final class ActivityDisplayQrcodeBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageTextButton chatButton;

  @NonNull
  public final CircleImageTextButton saveButton;

  @NonNull
  public final CircleImageTextButton wechatButton;

  @NonNull
  public final AsyncImageView iconImage;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout saveContainer;

  @NonNull
  public final LinearLayout tipsLayout;

  /**
   * Bound as a LinearLayout, the type that the lookup of R.id.rl_qrcode_container casts to.
   */
  @NonNull
  public final LinearLayout qrcodeContainer;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final TextView titleText;

  /** The saveContainer view under the name its users read. */
  @NonNull
  public final LinearLayout llSaveContainer;

  /**
   * Takes the root plus the twelve children in the order bind passes them; the llSaveContainer
   * alias is filled from a field, not from a parameter.
   */
  private ActivityDisplayQrcodeBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageTextButton chatButton, @NonNull CircleImageTextButton saveButton,
      @NonNull CircleImageTextButton wechatButton, @NonNull AsyncImageView iconImage,
      @NonNull ImageView qrImage, @NonNull LinearLayout bottomBar,
      @NonNull LinearLayout saveContainer, @NonNull LinearLayout tipsLayout,
      @NonNull LinearLayout qrcodeContainer, @NonNull RelativeLayout titleBar,
      @NonNull ScrollView scrollContainer, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.chatButton = chatButton;
    this.saveButton = saveButton;
    this.wechatButton = wechatButton;
    this.iconImage = iconImage;
    this.qrImage = qrImage;
    this.bottomBar = bottomBar;
    this.saveContainer = saveContainer;
    this.tipsLayout = tipsLayout;
    this.qrcodeContainer = qrcodeContainer;
    this.titleBar = titleBar;
    this.scrollContainer = scrollContainer;
    this.titleText = titleText;
    // Reads the field assigned above, so this line must stay after that assignment; Java rejects
    // reading a blank final field before it is set. Both names then point to one object.
    this.llSaveContainer = this.saveContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDisplayQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDisplayQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params only; adding the root to the parent happens
    // below when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_display_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDisplayQrcodeBinding bind(@NonNull View rootView) {
    int id;
    // Twelve lookups follow in a fixed order. id always holds the one most recently tried, which
    // is the one reported if the block is left early.
    missingId: {
      id = R.id.btn_chat;
      CircleImageTextButton chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.btn_save;
      CircleImageTextButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.btn_wechat;
      CircleImageTextButton wechatButton = ViewBindings.findChildViewById(rootView, id);
      if (wechatButton == null) {
        break missingId;
      }

      // The lookup returns an AsyncImageView directly, so callers get its own methods without a
      // cast.
      id = R.id.iv_icon;
      AsyncImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.iv_qr_image;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.ll_bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.ll_save_container;
      LinearLayout saveContainer = ViewBindings.findChildViewById(rootView, id);
      if (saveContainer == null) {
        break missingId;
      }

      id = R.id.ll_tips;
      LinearLayout tipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }

      id = R.id.rl_qrcode_container;
      LinearLayout qrcodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeContainer == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.sv_container;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root's type is checked only here, by the cast, after all twelve children are found.
      return new ActivityDisplayQrcodeBinding((LinearLayout) rootView, chatButton, saveButton,
          wechatButton, iconImage, qrImage, bottomBar, saveContainer, tipsLayout, qrcodeContainer,
          titleBar, scrollContainer, titleText);
    }
    // For an absent R.id.ll_tips, the message would end in the resource name id/ll_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
