/*
 * Wraps the service section of a layout: a header AppCompatTextView plus four RelativeLayouts and
 * four more AppCompatTextViews, keyed by the arith, custom, redeem and report ids. The caller must
 * pass a parent. The layout is inflated into that parent, which becomes the root, and bind
 * resolves all nine children by id. If every child is found, one immutable binding is built.
 * Otherwise a NullPointerException names the first missing id. Callers then reach the views
 * through the public final fields.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutMyServiceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout myArithLayout;

  @NonNull
  public final RelativeLayout myCustomLayout;

  @NonNull
  public final RelativeLayout myRedeemLayout;

  @NonNull
  public final RelativeLayout myReportLayout;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final AppCompatTextView myArithText;

  @NonNull
  public final AppCompatTextView myCustomText;

  @NonNull
  public final AppCompatTextView myRedeemText;

  @NonNull
  public final AppCompatTextView myReportText;

  /**
   * Many parameters share a type: four RelativeLayouts and five AppCompatTextViews. Swapping two
   * arguments of the same type would still compile but would wire the wrong views, so the argument
   * order in bind must match this list.
   */
  private LayoutMyServiceBinding(@NonNull View rootView, @NonNull RelativeLayout myArithLayout,
      @NonNull RelativeLayout myCustomLayout, @NonNull RelativeLayout myRedeemLayout,
      @NonNull RelativeLayout myReportLayout, @NonNull AppCompatTextView headerText,
      @NonNull AppCompatTextView myArithText, @NonNull AppCompatTextView myCustomText,
      @NonNull AppCompatTextView myRedeemText, @NonNull AppCompatTextView myReportText) {
    this.rootView = rootView;
    this.myArithLayout = myArithLayout;
    this.myCustomLayout = myCustomLayout;
    this.myRedeemLayout = myRedeemLayout;
    this.myReportLayout = myReportLayout;
    this.headerText = headerText;
    this.myArithText = myArithText;
    this.myCustomText = myCustomText;
    this.myRedeemText = myRedeemText;
    this.myReportText = myReportText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Checks nine ids in this order: the four RelativeLayouts, then the header, then the four texts.
   * For example, if only the redeem text is absent, the first eight lookups succeed, the ninth
   * hits break, and id still holds the redeem text's id.
   */
  @NonNull
  public static LayoutMyServiceBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.rl_my_arith;
      RelativeLayout myArithLayout = ViewBindings.findChildViewById(rootView, id);
      if (myArithLayout == null) {
        break missingId;
      }

      id = R.id.rl_my_custom;
      RelativeLayout myCustomLayout = ViewBindings.findChildViewById(rootView, id);
      if (myCustomLayout == null) {
        break missingId;
      }

      id = R.id.rl_my_redeem;
      RelativeLayout myRedeemLayout = ViewBindings.findChildViewById(rootView, id);
      if (myRedeemLayout == null) {
        break missingId;
      }

      id = R.id.rl_my_report;
      RelativeLayout myReportLayout = ViewBindings.findChildViewById(rootView, id);
      if (myReportLayout == null) {
        break missingId;
      }

      id = R.id.tv_header;
      AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.tv_my_arith;
      AppCompatTextView myArithText = ViewBindings.findChildViewById(rootView, id);
      if (myArithText == null) {
        break missingId;
      }

      id = R.id.tv_my_custom;
      AppCompatTextView myCustomText = ViewBindings.findChildViewById(rootView, id);
      if (myCustomText == null) {
        break missingId;
      }

      id = R.id.tv_my_redeem;
      AppCompatTextView myRedeemText = ViewBindings.findChildViewById(rootView, id);
      if (myRedeemText == null) {
        break missingId;
      }

      id = R.id.tv_my_report;
      AppCompatTextView myReportText = ViewBindings.findChildViewById(rootView, id);
      if (myReportText == null) {
        break missingId;
      }

      // This is reached only after all nine lookups returned non-null, so every @NonNull field is
      // truly filled.
      return new LayoutMyServiceBinding(rootView, myArithLayout, myCustomLayout, myRedeemLayout,
          myReportLayout, headerText, myArithText, myCustomText, myRedeemText, myReportText);
    }
    // The numeric id is turned into a readable resource name for the message. An id with no
    // resource entry would make this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutMyServiceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front, because the annotation alone does not check anything at
    // run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's views are inflated into and attached to parent. parent is therefore the root
    // that bind searches and that getRoot returns.
    inflater.inflate(R.layout.layout_my_service, parent);
    return bind(parent);
  }
}
