/*
 * Binds the activity_avatar_nick_name layout to typed fields: a button, the project's XnwEditText,
 * a FrameLayout and an AsyncImageView under a LinearLayout root. inflate creates the tree and
 * hands its root to bind. bind looks up the four ids in a fixed order and returns a binding only
 * when all are present; otherwise it reports the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityAvatarNickNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnJump;

  /**
   * Declared as the project's XnwEditText, so the layout must use that class for et_name.
   */
  @NonNull
  public final XnwEditText etName;

  @NonNull
  public final FrameLayout flAvatar;

  /**
   * Declared as AsyncImageView; a view of another class under iv_avatar would fail when bind
   * assigns it.
   */
  @NonNull
  public final AsyncImageView ivAvatar;

  private ActivityAvatarNickNameBinding(@NonNull LinearLayout rootView, @NonNull Button btnJump,
      @NonNull XnwEditText etName, @NonNull FrameLayout flAvatar, @NonNull AsyncImageView ivAvatar) {
    this.rootView = rootView;
    this.btnJump = btnJump;
    this.etName = etName;
    this.flAvatar = flAvatar;
    this.ivAvatar = ivAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAvatarNickNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvatarNickNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating; with attachToParent true, parent must not be null
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_avatar_nick_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAvatarNickNameBinding bind(@NonNull View rootView) {
    int id;
    // The order btn_jump, et_name, fl_avatar, iv_avatar decides which id is reported: if both
    // et_name and iv_avatar are absent, only et_name appears in the message.
    missingId: {
      id = R.id.btn_jump;
      Button btnJump = ViewBindings.findChildViewById(rootView, id);
      if (btnJump == null) {
        break missingId;
      }

      id = R.id.et_name;
      XnwEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.fl_avatar;
      FrameLayout flAvatar = ViewBindings.findChildViewById(rootView, id);
      if (flAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AsyncImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every lookup has succeeded, so a wrong root
      // type gives ClassCastException, not the missing-view error.
      return new ActivityAvatarNickNameBinding((LinearLayout) rootView, btnJump, etName, flAvatar,
          ivAvatar);
    }
    // Resolves the last id tried, which is the missing one, into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
