/*
 * Binds the archive_home_header layout, a RelativeLayout root whose nine required child views
 * become public final fields: two RelativeLayouts, an ImageView, an AsyncImageView and five
 * TextViews. inflate inflates the tree detached and then calls bind. bind looks the children up
 * one by one and either returns a fully populated binding or throws, naming the first absent ID.
 * The fields are read-only references into the inflated tree, so callers change the views
 * themselves, not the binding.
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

public final class ArchiveHomeHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout descLayout;

  @NonNull
  public final ImageView descMoreIcon;

  @NonNull
  public final AsyncImageView icon;

  @NonNull
  public final TextView channelPathText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView genderText;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView promptText;

  @NonNull
  public final RelativeLayout userIconLayout;

  /**
   * Parameters follow the lookup order in bind, not the field order. Five of them share the
   * TextView type and two share RelativeLayout, so swapping any of them still compiles but wires
   * the wrong view to the field.
   */
  private ArchiveHomeHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView descMoreIcon, @NonNull AsyncImageView icon,
      @NonNull RelativeLayout descLayout, @NonNull RelativeLayout userIconLayout,
      @NonNull TextView channelPathText, @NonNull TextView descText, @NonNull TextView genderText,
      @NonNull TextView nicknameText, @NonNull TextView promptText) {
    this.rootView = rootView;
    this.descLayout = descLayout;
    this.descMoreIcon = descMoreIcon;
    this.icon = icon;
    this.channelPathText = channelPathText;
    this.descText = descText;
    this.genderText = genderText;
    this.nicknameText = nicknameText;
    this.promptText = promptText;
    this.userIconLayout = userIconLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchiveHomeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchiveHomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view itself. Attaching happens only
    // below, when asked for, and that needs parent to be non-null.
    View root = inflater.inflate(R.layout.archive_home_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArchiveHomeHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in ID-name order and stop at the first null, and id is reassigned before each
    // one. For example, a layout lacking iv_icon breaks out with id equal to R.id.iv_icon, and the
    // message reads "Missing required view with ID: " followed by that ID's package:id/iv_icon
    // name.
    missingId: {
      id = R.id.iv_desc_more;
      ImageView descMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (descMoreIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AsyncImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.rl_desc;
      RelativeLayout descLayout = ViewBindings.findChildViewById(rootView, id);
      if (descLayout == null) {
        break missingId;
      }

      id = R.id.rl_user_icon;
      RelativeLayout userIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (userIconLayout == null) {
        break missingId;
      }

      id = R.id.tv_channel_path;
      TextView channelPathText = ViewBindings.findChildViewById(rootView, id);
      if (channelPathText == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView genderText = ViewBindings.findChildViewById(rootView, id);
      if (genderText == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      TextView promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      // This is reached only when all nine lookups succeeded.
      return new ArchiveHomeHeaderBinding((RelativeLayout) rootView, descMoreIcon, icon, descLayout,
          userIconLayout, channelPathText, descText, genderText, nicknameText, promptText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
