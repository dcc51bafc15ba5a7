/*
 * Binds the msg_line_menu01_root_pad layout to typed fields. Both inflate overloads build the view
 * tree and pass it to bind. bind finds nine LinearLayout children by ID and stores them, together
 * with the root, in one immutable object. Because every path ends in bind, the lookup rules and
 * the missing-view error are the same for freshly inflated views and for views that already exist.
 * The fields are final and set once in the private constructor, so a binding stays tied to the
 * views it was built from.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MsgLineMenu01RootPadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * llItem01 to llItem09 are all required by bind, so a layout that lacks any one of them cannot
   * produce a binding.
   */
  @NonNull
  public final LinearLayout llItem01;

  @NonNull
  public final LinearLayout llItem02;

  @NonNull
  public final LinearLayout llItem03;

  @NonNull
  public final LinearLayout llItem04;

  @NonNull
  public final LinearLayout llItem05;

  @NonNull
  public final LinearLayout llItem06;

  @NonNull
  public final LinearLayout llItem07;

  @NonNull
  public final LinearLayout llItem08;

  @NonNull
  public final LinearLayout llItem09;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument is non-null.
   */
  private MsgLineMenu01RootPadBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llItem01, @NonNull LinearLayout llItem02,
      @NonNull LinearLayout llItem03, @NonNull LinearLayout llItem04,
      @NonNull LinearLayout llItem05, @NonNull LinearLayout llItem06,
      @NonNull LinearLayout llItem07, @NonNull LinearLayout llItem08,
      @NonNull LinearLayout llItem09) {
    this.rootView = rootView;
    this.llItem01 = llItem01;
    this.llItem02 = llItem02;
    this.llItem03 = llItem03;
    this.llItem04 = llItem04;
    this.llItem05 = llItem05;
    this.llItem06 = llItem06;
    this.llItem07 = llItem07;
    this.llItem08 = llItem08;
    this.llItem09 = llItem09;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view given to bind, already cast to LinearLayout; callers display or attach this
    // view.
    return rootView;
  }

  @NonNull
  public static MsgLineMenu01RootPadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached;
    // the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgLineMenu01RootPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params that suit it. Attaching is left to the
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.msg_line_menu01_root_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgLineMenu01RootPadBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the error below.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the constructor while id still
    // holds the ID tried last. For example, if ll_item_04 is absent, id is R.id.ll_item_04 and
    // items 05 to 09 are never looked up.
    missingId: {
      id = R.id.ll_item_01;
      LinearLayout llItem01 = ViewBindings.findChildViewById(rootView, id);
      if (llItem01 == null) {
        break missingId;
      }

      id = R.id.ll_item_02;
      LinearLayout llItem02 = ViewBindings.findChildViewById(rootView, id);
      if (llItem02 == null) {
        break missingId;
      }

      id = R.id.ll_item_03;
      LinearLayout llItem03 = ViewBindings.findChildViewById(rootView, id);
      if (llItem03 == null) {
        break missingId;
      }

      id = R.id.ll_item_04;
      LinearLayout llItem04 = ViewBindings.findChildViewById(rootView, id);
      if (llItem04 == null) {
        break missingId;
      }

      id = R.id.ll_item_05;
      LinearLayout llItem05 = ViewBindings.findChildViewById(rootView, id);
      if (llItem05 == null) {
        break missingId;
      }

      id = R.id.ll_item_06;
      LinearLayout llItem06 = ViewBindings.findChildViewById(rootView, id);
      if (llItem06 == null) {
        break missingId;
      }

      id = R.id.ll_item_07;
      LinearLayout llItem07 = ViewBindings.findChildViewById(rootView, id);
      if (llItem07 == null) {
        break missingId;
      }

      id = R.id.ll_item_08;
      LinearLayout llItem08 = ViewBindings.findChildViewById(rootView, id);
      if (llItem08 == null) {
        break missingId;
      }

      id = R.id.ll_item_09;
      LinearLayout llItem09 = ViewBindings.findChildViewById(rootView, id);
      if (llItem09 == null) {
        break missingId;
      }

      // The root is cast here without a check, so a root that is not a LinearLayout throws
      // ClassCastException even after all nine children were found.
      return new MsgLineMenu01RootPadBinding((LinearLayout) rootView, llItem01, llItem02, llItem03,
          llItem04, llItem05, llItem06, llItem07, llItem08, llItem09);
    }
    // Converts the numeric ID into its resource name so the exception names the view that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
