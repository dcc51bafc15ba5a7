/*
 * Binds the views of the live_content_layout layout: a ViewPager2, a pause prompt text, and a bar
 * layout holding compere and host state bars. Unlike the other bindings here, inflate always
 * attaches the inflated views to the given parent. It then binds parent itself, so getRoot returns
 * that parent. bind looks up five ids in order and throws on the first one missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.interact.view.CompereStateBar;
import com.drarotix.qun.activity.room.interact.view.HostStateBar;

public final class LiveContentLayoutBinding implements ViewBinding {
  /**
   * Typed as View, not LinearLayout, so bind takes the root as given with no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout barLayout;

  @NonNull
  public final CompereStateBar compereStateBar;

  @NonNull
  public final HostStateBar hostStateBar;

  @NonNull
  public final TextView pausePromptText;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The parameter order (state bars before barLayout) differs from the field order; bind passes
   * its arguments in this parameter order.
   */
  private LiveContentLayoutBinding(@NonNull View rootView, @NonNull CompereStateBar compereStateBar,
      @NonNull HostStateBar hostStateBar, @NonNull LinearLayout barLayout,
      @NonNull TextView pausePromptText, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.barLayout = barLayout;
    this.compereStateBar = compereStateBar;
    this.hostStateBar = hostStateBar;
    this.pausePromptText = pausePromptText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no variant without a parent, because the layout's views must be added into an
   * existing ViewGroup.
   */
  @NonNull
  public static LiveContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this check throws a NullPointerException naming
    // parent before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the layout's views end up inside
    // parent.
    inflater.inflate(R.layout.live_content_layout, parent);
    // parent now holds the layout's views, so it is what bind searches and what the binding keeps
    // as its root.
    return bind(parent);
  }

  @NonNull
  public static LiveContentLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // Lookup order is fl_compere_state_bar, host_bar, ll_bar, tv_pause_prompt, view_pager, and the
    // error names the first id missing in this order.
    missingId: {
      id = R.id.fl_compere_state_bar;
      CompereStateBar compereStateBar = ViewBindings.findChildViewById(rootView, id);
      if (compereStateBar == null) {
        break missingId;
      }

      id = R.id.host_bar;
      HostStateBar hostStateBar = ViewBindings.findChildViewById(rootView, id);
      if (hostStateBar == null) {
        break missingId;
      }

      id = R.id.ll_bar;
      LinearLayout barLayout = ViewBindings.findChildViewById(rootView, id);
      if (barLayout == null) {
        break missingId;
      }

      id = R.id.tv_pause_prompt;
      TextView pausePromptText = ViewBindings.findChildViewById(rootView, id);
      if (pausePromptText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // No cast is needed, since any View is accepted as the root here.
      return new LiveContentLayoutBinding(rootView, compereStateBar, hostStateBar, barLayout,
          pausePromptText, viewPager);
    }
    // id still holds the id that broke out of the block; its resource name goes into the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
