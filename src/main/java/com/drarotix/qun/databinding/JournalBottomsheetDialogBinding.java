/*
 * Holds the views of the journal_bottomsheet_dialog layout: a LinearLayout root with a content
 * container, a button, two RecyclerViews and a divider view. bind resolves the children in a fixed
 * order, stops at the first missing one and names it in a NullPointerException. rootLayout is not
 * a child lookup but the root itself, so it and getRoot() return the same object.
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

public final class JournalBottomsheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomContentLayout;

  @NonNull
  public final Button cancelButton;

  /**
   * Refers to the same LinearLayout as rootView, typed for callers that want the root as a public
   * field.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView localActionRecyclerView;

  @NonNull
  public final RecyclerView shareOtherRecyclerView;

  /**
   * Typed as plain View, so any view class under v_middle_line is accepted.
   */
  @NonNull
  public final View middleLineView;

  private JournalBottomsheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomContentLayout, @NonNull Button cancelButton,
      @NonNull LinearLayout rootLayout, @NonNull RecyclerView localActionRecyclerView,
      @NonNull RecyclerView shareOtherRecyclerView, @NonNull View middleLineView) {
    this.rootView = rootView;
    this.bottomContentLayout = bottomContentLayout;
    this.cancelButton = cancelButton;
    this.rootLayout = rootLayout;
    this.localActionRecyclerView = localActionRecyclerView;
    this.shareOtherRecyclerView = shareOtherRecyclerView;
    this.middleLineView = middleLineView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalBottomsheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and its XML layout params are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalBottomsheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand so the parent's layout params still apply;
    // a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.journal_bottomsheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalBottomsheetDialogBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The field name differs from the id: this lookup uses bottomContentView and must find a
      // LinearLayout there.
      LinearLayout bottomContentLayout = ViewBindings.findChildViewById(rootView, R.id.bottomContentView);
      if (bottomContentLayout == null) {
        id = R.id.bottomContentView;
        break missingId;
      }

      // The id is btn_action_cannel as spelled in the layout; renaming it in only one place breaks
      // this lookup.
      Button cancelButton = ViewBindings.findChildViewById(rootView, R.id.btn_action_cannel);
      if (cancelButton == null) {
        id = R.id.btn_action_cannel;
        break missingId;
      }

      // The root is cast before the remaining checks, so a root that is not a LinearLayout throws
      // ClassCastException here even if later children are missing.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // The two RecyclerViews are looked up in order local_action_recyclerview then
      // share_other_recyclerview; the first missing one is reported.
      RecyclerView localActionRecyclerView = ViewBindings.findChildViewById(rootView, R.id.local_action_recyclerview);
      if (localActionRecyclerView == null) {
        id = R.id.local_action_recyclerview;
        break missingId;
      }

      RecyclerView shareOtherRecyclerView = ViewBindings.findChildViewById(rootView, R.id.share_other_recyclerview);
      if (shareOtherRecyclerView == null) {
        id = R.id.share_other_recyclerview;
        break missingId;
      }

      View middleLineView = ViewBindings.findChildViewById(rootView, R.id.v_middle_line);
      if (middleLineView == null) {
        id = R.id.v_middle_line;
        break missingId;
      }

      // rootView is cast again for the first argument, the same object as rootLayout, so both
      // fields hold one view.
      return new JournalBottomsheetDialogBinding((LinearLayout) rootView, bottomContentLayout,
          cancelButton, rootLayout, localActionRecyclerView, shareOtherRecyclerView,
          middleLineView);
    }
    // getResourceName gives the readable name of whichever id was recorded before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
