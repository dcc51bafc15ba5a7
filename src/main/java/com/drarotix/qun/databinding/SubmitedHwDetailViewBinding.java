/*
 * Binds the submited_hw_detail_view layout, whose views are inflated straight into a
 * caller-supplied container rather than under a root of their own. For that reason there is a
 * single inflate method, it requires a parent, and the binding's root is that parent. bind then
 * finds ten children under the container by id, from the icon RecyclerView to the header view.
 * Calling bind directly on a container that already holds views with these ids gives the same
 * result without inflating.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.homework.view.DetailContentView;
import com.drarotix.qun.activity.homework.view.HomeworkHeaderView;
import com.drarotix.qun.activity.homework.view.ReviewCardView;
import com.drarotix.qun.activity.live.widget.RoundShadowBgLayout;
import com.drarotix.qun.widget.UPView;

public final class SubmitedHwDetailViewBinding implements ViewBinding {
  /**
   * This is the container the layout was inflated into, not a view from the layout, so it can hold
   * other children besides the ten bound here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView iconRecyclerview;

  @NonNull
  public final LinearLayout llSimpleInfo;

  @NonNull
  public final ReviewCardView reViewCard;

  @NonNull
  public final RoundShadowBgLayout roundshadowBg;

  @NonNull
  public final TextView tvModifyOn;

  @NonNull
  public final TextView tvReadingQuantity;

  @NonNull
  public final TextView tvUpCount;

  @NonNull
  public final UPView upView;

  @NonNull
  public final DetailContentView viewDetailSubmied;

  @NonNull
  public final HomeworkHeaderView viewHwHeader;

  private SubmitedHwDetailViewBinding(@NonNull View rootView,
      @NonNull RecyclerView iconRecyclerview, @NonNull LinearLayout llSimpleInfo,
      @NonNull ReviewCardView reViewCard, @NonNull RoundShadowBgLayout roundshadowBg,
      @NonNull TextView tvModifyOn, @NonNull TextView tvReadingQuantity,
      @NonNull TextView tvUpCount, @NonNull UPView upView,
      @NonNull DetailContentView viewDetailSubmied, @NonNull HomeworkHeaderView viewHwHeader) {
    this.rootView = rootView;
    this.iconRecyclerview = iconRecyclerview;
    this.llSimpleInfo = llSimpleInfo;
    this.reViewCard = reViewCard;
    this.roundshadowBg = roundshadowBg;
    this.tvModifyOn = tvModifyOn;
    this.tvReadingQuantity = tvReadingQuantity;
    this.tvUpCount = tvUpCount;
    this.upView = upView;
    this.viewDetailSubmied = viewDetailSubmied;
    this.viewHwHeader = viewHwHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only this form exists: the layout is always inflated into parent, and the returned binding's
   * root is parent.
   */
  @NonNull
  public static SubmitedHwDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message parent, not somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. Its return value is ignored,
    // and parent itself is passed to bind.
    inflater.inflate(R.layout.submited_hw_detail_view, parent);
    return bind(parent);
  }

  /**
   * Works on any view whose descendants carry these ids. rootView is stored as a plain View
   * because the root is the caller's container.
   */
  @NonNull
  public static SubmitedHwDetailViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      // Lookups go in this order: icon_recyclerview, llSimpleInfo, reViewCard, roundshadowBg,
      // tv_modify_on, tv_reading_quantity, tv_up_count, upView, view_detail_submied,
      // view_hw_header. The first null ends the block.
      id = R.id.icon_recyclerview;
      RecyclerView iconRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (iconRecyclerview == null) {
        break missingId;
      }

      id = R.id.llSimpleInfo;
      LinearLayout llSimpleInfo = ViewBindings.findChildViewById(rootView, id);
      if (llSimpleInfo == null) {
        break missingId;
      }

      id = R.id.reViewCard;
      ReviewCardView reViewCard = ViewBindings.findChildViewById(rootView, id);
      if (reViewCard == null) {
        break missingId;
      }

      id = R.id.roundshadowBg;
      RoundShadowBgLayout roundshadowBg = ViewBindings.findChildViewById(rootView, id);
      if (roundshadowBg == null) {
        break missingId;
      }

      id = R.id.tv_modify_on;
      TextView tvModifyOn = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyOn == null) {
        break missingId;
      }

      id = R.id.tv_reading_quantity;
      TextView tvReadingQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingQuantity == null) {
        break missingId;
      }

      id = R.id.tv_up_count;
      TextView tvUpCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUpCount == null) {
        break missingId;
      }

      id = R.id.upView;
      UPView upView = ViewBindings.findChildViewById(rootView, id);
      if (upView == null) {
        break missingId;
      }

      id = R.id.view_detail_submied;
      DetailContentView viewDetailSubmied = ViewBindings.findChildViewById(rootView, id);
      if (viewDetailSubmied == null) {
        break missingId;
      }

      id = R.id.view_hw_header;
      HomeworkHeaderView viewHwHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHwHeader == null) {
        break missingId;
      }

      // No cast is applied to rootView, so unlike the other bindings here, any container type is
      // accepted as the root.
      return new SubmitedHwDetailViewBinding(rootView, iconRecyclerview, llSimpleInfo, reViewCard,
          roundshadowBg, tvModifyOn, tvReadingQuantity, tvUpCount, upView, viewDetailSubmied,
          viewHwHeader);
    }
    // For example, if upView is absent, the seven earlier lookups succeed, id equals R.id.upView,
    // and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
