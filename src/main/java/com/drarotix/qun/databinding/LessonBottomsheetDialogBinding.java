/*
 * Binds the lesson_bottomsheet_dialog layout, a LinearLayout containing a content container, a
 * cancel Button, two RecyclerViews and a divider View, and exposes each one as a public field. The
 * inflate overloads create the view tree and hand it to bind, and bind can also be called directly
 * on a tree inflated elsewhere. Each lookup must succeed before the next one runs, so the instance
 * is created only once all five children are found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LessonBottomsheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout bottomContentView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RecyclerView localActionRecyclerView;

  @NonNull
  public final RecyclerView shareOtherRecyclerView;

  @NonNull
  public final View middleLineView;

  private LessonBottomsheetDialogBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout bottomContentView, @NonNull Button cancelButton,
      @NonNull RecyclerView localActionRecyclerView, @NonNull RecyclerView shareOtherRecyclerView,
      @NonNull View middleLineView) {
    this.root = root;
    this.bottomContentView = bottomContentView;
    this.cancelButton = cancelButton;
    this.localActionRecyclerView = localActionRecyclerView;
    this.shareOtherRecyclerView = shareOtherRecyclerView;
    this.middleLineView = middleLineView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LessonBottomsheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonBottomsheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call because an attached inflate returns the parent, and
    // the layout's root is what bind must wrap.
    View root = inflater.inflate(R.layout.lesson_bottomsheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonBottomsheetDialogBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view; the error names its ID.
    int id;
    missingId: {
      // Lookups run in this order: the container, the button, the local-action list, the share
      // list, then the divider. The first null decides which ID the error names.
      id = R.id.bottomContentView;
      LinearLayout bottomContentView = ViewBindings.findChildViewById(rootView, id);
      if (bottomContentView == null) {
        break missingId;
      }

      // The button's resource ID is btn_action_cannel, and the layout must declare it under
      // exactly that name for this lookup to succeed.
      id = R.id.btn_action_cannel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.local_action_recyclerview;
      RecyclerView localActionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (localActionRecyclerView == null) {
        break missingId;
      }

      id = R.id.share_other_recyclerview;
      RecyclerView shareOtherRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shareOtherRecyclerView == null) {
        break missingId;
      }

      // This view is typed as plain View, so the divider can be any widget class in the layout.
      id = R.id.v_middle_line;
      View middleLineView = ViewBindings.findChildViewById(rootView, id);
      if (middleLineView == null) {
        break missingId;
      }

      return new LessonBottomsheetDialogBinding((LinearLayout) rootView, bottomContentView,
          cancelButton, localActionRecyclerView, shareOtherRecyclerView, middleLineView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
