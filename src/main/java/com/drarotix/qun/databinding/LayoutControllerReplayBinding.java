/*
 * Binds the view tree of R.layout.layout_controller_replay, a ConstraintLayout root holding an
 * ImageView and a Button, to typed fields. Both inflate overloads finish in bind, which resolves
 * the two children by id in order and throws on the first one missing. The constructor is private,
 * so a returned binding always holds non-null views.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutControllerReplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button btnReplayStudy;

  private LayoutControllerReplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull Button btnReplayStudy) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnReplayStudy = btnReplayStudy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutControllerReplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutControllerReplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params to the root without attaching it; attaching happens only
    // via the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_controller_replay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutControllerReplayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // back_btn is checked first, so if both children are absent only back_btn appears in the
      // message.
      ImageView backBtn = ViewBindings.findChildViewById(rootView, R.id.back_btn);
      if (backBtn == null) {
        id = R.id.back_btn;
        break missingId;
      }

      Button btnReplayStudy = ViewBindings.findChildViewById(rootView, R.id.btn_replay_study);
      if (btnReplayStudy == null) {
        id = R.id.btn_replay_study;
        break missingId;
      }

      return new LayoutControllerReplayBinding((ConstraintLayout) rootView, backBtn,
          btnReplayStudy);
    }
    // Reached only through a break; id then holds the int of the lookup that failed, and
    // getResourceName gives its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
