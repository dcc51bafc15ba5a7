/*
 * Holds typed references to the activity_write_correct layout: a LinearLayout root with a
 * btn_cancle view and a frame_main FrameLayout. inflate creates the tree and passes its root to
 * bind. bind looks up both children and returns a binding only when both exist. Otherwise it
 * throws a NullPointerException carrying the absent id's resource name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityWriteCorrectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so the btn_cancle element can be any view class without making bind's
   * assignment throw; callers must cast for type-specific methods.
   */
  @NonNull
  public final View btnCancle;

  @NonNull
  public final FrameLayout frameMain;

  /**
   * Private, so instances exist only after bind has found both children.
   */
  private ActivityWriteCorrectBinding(@NonNull LinearLayout rootView, @NonNull View btnCancle,
      @NonNull FrameLayout frameMain) {
    this.rootView = rootView;
    this.btnCancle = btnCancle;
    this.frameMain = frameMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWriteCorrectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWriteCorrectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the return is the layout root needed by bind; the root is
    // attached by hand only when requested.
    View root = inflater.inflate(R.layout.activity_write_correct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWriteCorrectBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single failure exit; id tells the code after it which lookup
    // returned null.
    missingId: {
      id = R.id.btn_cancle;
      View btnCancle = ViewBindings.findChildViewById(rootView, id);
      if (btnCancle == null) {
        break missingId;
      }

      id = R.id.frame_main;
      FrameLayout frameMain = ViewBindings.findChildViewById(rootView, id);
      if (frameMain == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other class throws ClassCastException.
      return new ActivityWriteCorrectBinding((LinearLayout) rootView, btnCancle, frameMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers either get both views bound or an error naming
    // the absent one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
