/*
 * Binds the layout_base_result_item layout to typed fields: a LinearLayout root holding three row
 * containers, three pairs of name and count TextViews, and a title TextView. inflate creates the
 * view tree and hands its root to bind, and bind can also take a root inflated elsewhere. bind
 * checks ten IDs in a fixed order and either returns a binding with all of them set or throws for
 * the first one missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutBaseResultItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRow01;

  @NonNull
  public final LinearLayout llRow02;

  @NonNull
  public final LinearLayout llRow03;

  @NonNull
  public final TextView tvCount01;

  @NonNull
  public final TextView tvCount02;

  @NonNull
  public final TextView tvCount03;

  @NonNull
  public final TextView tvName01;

  @NonNull
  public final TextView tvName02;

  @NonNull
  public final TextView tvName03;

  @NonNull
  public final TextView tvTitle;

  private LayoutBaseResultItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRow01,
      @NonNull LinearLayout llRow02, @NonNull LinearLayout llRow03, @NonNull TextView tvCount01,
      @NonNull TextView tvCount02, @NonNull TextView tvCount03, @NonNull TextView tvName01,
      @NonNull TextView tvName02, @NonNull TextView tvName03, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llRow01 = llRow01;
    this.llRow02 = llRow02;
    this.llRow03 = llRow03;
    this.tvCount01 = tvCount01;
    this.tvCount02 = tvCount02;
    this.tvCount03 = tvCount03;
    this.tvName01 = tvName01;
    this.tvName02 = tvName02;
    this.tvName03 = tvName03;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBaseResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBaseResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; a non-null parent only supplies layout params. Attaching is
    // done by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_base_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBaseResultItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before its lookup, so a break from any step leaves id naming the view
    // that failed. The block's only normal exit is the return, so reaching the lines after it
    // means one lookup returned null.
    missingId: {
      id = R.id.ll_row_01;
      // findChildViewById is generic, so a view with this ID but of another class throws
      // ClassCastException at this assignment instead of returning null.
      LinearLayout llRow01 = ViewBindings.findChildViewById(rootView, id);
      if (llRow01 == null) {
        break missingId;
      }

      id = R.id.ll_row_02;
      LinearLayout llRow02 = ViewBindings.findChildViewById(rootView, id);
      if (llRow02 == null) {
        break missingId;
      }

      id = R.id.ll_row_03;
      LinearLayout llRow03 = ViewBindings.findChildViewById(rootView, id);
      if (llRow03 == null) {
        break missingId;
      }

      id = R.id.tv_count_01;
      TextView tvCount01 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount01 == null) {
        break missingId;
      }

      id = R.id.tv_count_02;
      TextView tvCount02 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount02 == null) {
        break missingId;
      }

      id = R.id.tv_count_03;
      TextView tvCount03 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount03 == null) {
        break missingId;
      }

      id = R.id.tv_name_01;
      TextView tvName01 = ViewBindings.findChildViewById(rootView, id);
      if (tvName01 == null) {
        break missingId;
      }

      id = R.id.tv_name_02;
      TextView tvName02 = ViewBindings.findChildViewById(rootView, id);
      if (tvName02 == null) {
        break missingId;
      }

      id = R.id.tv_name_03;
      TextView tvName03 = ViewBindings.findChildViewById(rootView, id);
      if (tvName03 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a LinearLayout, and it runs
      // only after all ten lookups succeed.
      return new LayoutBaseResultItemBinding((LinearLayout) rootView, llRow01, llRow02, llRow03,
          tvCount01, tvCount02, tvCount03, tvName01, tvName02, tvName03, tvTitle);
    }
    // Example: if ll_row_01 through tv_count_02 are found but tv_count_03 is not, id holds
    // R.id.tv_count_03 and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
