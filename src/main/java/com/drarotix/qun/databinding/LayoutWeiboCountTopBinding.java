/*
 * Binds a counts layout that inflate adds straight into a required parent, then binds against that
 * parent, so getRoot() returns the caller's container. bind looks up a Guideline and six text
 * views in declaration order. It throws, naming the first one absent, and otherwise returns a
 * binding holding all seven.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutWeiboCountTopBinding implements ViewBinding {
  /**
   * Set to whatever view bind received; through inflate that is the parent container, not a view
   * declared in this layout.
   */
  @NonNull
  private final View rootView;

  /**
   * A ConstraintLayout Guideline is an invisible positioning helper; it is bound like the other
   * children and must be present.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView tvLeft01;

  @NonNull
  public final TextView tvLeft02;

  @NonNull
  public final TextView tvRight01;

  @NonNull
  public final TextView tvRight02;

  @NonNull
  public final TextView tvTop01;

  @NonNull
  public final TextView tvTop02;

  private LayoutWeiboCountTopBinding(@NonNull View rootView, @NonNull Guideline guideline,
      @NonNull TextView tvLeft01, @NonNull TextView tvLeft02, @NonNull TextView tvRight01,
      @NonNull TextView tvRight02, @NonNull TextView tvTop01, @NonNull TextView tvTop02) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.tvLeft01 = tvLeft01;
    this.tvLeft02 = tvLeft02;
    this.tvRight01 = tvRight01;
    this.tvRight02 = tvRight02;
    this.tvTop01 = tvTop01;
    this.tvTop02 = tvTop02;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWeiboCountTopBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so this check fails fast with a message
    // naming parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, inflate attaches the views to parent, so this
    // binding offers no detached option.
    inflater.inflate(R.layout.layout_weibo_count_top, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutWeiboCountTopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tv_left01;
      TextView tvLeft01 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft01 == null) {
        break missingId;
      }

      id = R.id.tv_left02;
      TextView tvLeft02 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft02 == null) {
        break missingId;
      }

      id = R.id.tv_right01;
      TextView tvRight01 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight01 == null) {
        break missingId;
      }

      id = R.id.tv_right02;
      TextView tvRight02 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight02 == null) {
        break missingId;
      }

      id = R.id.tv_top01;
      TextView tvTop01 = ViewBindings.findChildViewById(rootView, id);
      if (tvTop01 == null) {
        break missingId;
      }

      id = R.id.tv_top02;
      TextView tvTop02 = ViewBindings.findChildViewById(rootView, id);
      if (tvTop02 == null) {
        break missingId;
      }

      // No cast is applied to rootView, so binding works on any View that contains all seven
      // children.
      return new LayoutWeiboCountTopBinding(rootView, guideline, tvLeft01, tvLeft02, tvRight01,
          tvRight02, tvTop01, tvTop02);
    }
    // Example: if guideline, tv_left01 and tv_left02 were found but tv_right01 is absent, id holds
    // R.id.tv_right01 and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
