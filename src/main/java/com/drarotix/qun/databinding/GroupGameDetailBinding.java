/*
 * Binds the group game detail layout, a LinearLayout root holding image views, text views,
 * containers, a web view and an included journal bar, into one object with a public final field
 * per view. Callers get an instance from inflate, which builds the tree from
 * R.layout.group_game_detail, or from bind on a tree they already hold. bind looks up twenty-two
 * children by id in a fixed order and wraps the journal bar view in its own binding. It calls the
 * private constructor only after every view lookup has returned non-null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.XnwWebView;

public final class GroupGameDetailBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, typed as LinearLayout; getRoot returns it so callers
   * can attach it to a window or parent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView aivGroupGameImg;

  @NonNull
  public final ImageView ivGroupGameStatus;

  @NonNull
  public final ImageView ivQunSportAddress;

  /**
   * A nested binding built from the journal_bar view, not the view itself; the bar's children are
   * reached through that binding's own fields.
   */
  @NonNull
  public final JournalbarBinding journalBar;

  @NonNull
  public final LinearLayout llGroupGameBody;

  @NonNull
  public final LinearLayout llGroupGameProductTimeBody;

  @NonNull
  public final RelativeLayout rlGroupGameAddress;

  @NonNull
  public final RelativeLayout rlGroupGameProduct;

  @NonNull
  public final RelativeLayout rlQunSportAddress;

  @NonNull
  public final TextView tvGroupGameDescription;

  @NonNull
  public final TextView tvGroupGameEndTime;

  @NonNull
  public final TextView tvGroupGameListAddress;

  @NonNull
  public final TextView tvGroupGamePersonlStatus;

  @NonNull
  public final TextView tvGroupGameProductEndTime;

  @NonNull
  public final TextView tvGroupGameStartTime;

  @NonNull
  public final TextView tvGroupGameTitle;

  @NonNull
  public final TextView tvProductUploadCount;

  @NonNull
  public final TextView tvProductUploadCountText;

  @NonNull
  public final TextView tvProductUploadFile;

  @NonNull
  public final TextView tvQunSportAppliedEndTime;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View vDep1;

  @NonNull
  public final XnwWebView wvGroupGameDescription;

  /**
   * Only bind calls this, once all lookups have succeeded. Many parameters share a type, for
   * example eleven TextViews in a row. If this order and the call in bind ever disagree, the code
   * still compiles and each field quietly points at the wrong view.
   */
  private GroupGameDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView aivGroupGameImg, @NonNull ImageView ivGroupGameStatus,
      @NonNull ImageView ivQunSportAddress, @NonNull JournalbarBinding journalBar,
      @NonNull LinearLayout llGroupGameBody, @NonNull LinearLayout llGroupGameProductTimeBody,
      @NonNull RelativeLayout rlGroupGameAddress, @NonNull RelativeLayout rlGroupGameProduct,
      @NonNull RelativeLayout rlQunSportAddress, @NonNull TextView tvGroupGameDescription,
      @NonNull TextView tvGroupGameEndTime, @NonNull TextView tvGroupGameListAddress,
      @NonNull TextView tvGroupGamePersonlStatus, @NonNull TextView tvGroupGameProductEndTime,
      @NonNull TextView tvGroupGameStartTime, @NonNull TextView tvGroupGameTitle,
      @NonNull TextView tvProductUploadCount, @NonNull TextView tvProductUploadCountText,
      @NonNull TextView tvProductUploadFile, @NonNull TextView tvQunSportAppliedEndTime,
      @NonNull View vDep1, @NonNull XnwWebView wvGroupGameDescription) {
    this.rootView = rootView;
    this.aivGroupGameImg = aivGroupGameImg;
    this.ivGroupGameStatus = ivGroupGameStatus;
    this.ivQunSportAddress = ivQunSportAddress;
    this.journalBar = journalBar;
    this.llGroupGameBody = llGroupGameBody;
    this.llGroupGameProductTimeBody = llGroupGameProductTimeBody;
    this.rlGroupGameAddress = rlGroupGameAddress;
    this.rlGroupGameProduct = rlGroupGameProduct;
    this.rlQunSportAddress = rlQunSportAddress;
    this.tvGroupGameDescription = tvGroupGameDescription;
    this.tvGroupGameEndTime = tvGroupGameEndTime;
    this.tvGroupGameListAddress = tvGroupGameListAddress;
    this.tvGroupGamePersonlStatus = tvGroupGamePersonlStatus;
    this.tvGroupGameProductEndTime = tvGroupGameProductEndTime;
    this.tvGroupGameStartTime = tvGroupGameStartTime;
    this.tvGroupGameTitle = tvGroupGameTitle;
    this.tvProductUploadCount = tvProductUploadCount;
    this.tvProductUploadCountText = tvProductUploadCountText;
    this.tvProductUploadFile = tvProductUploadFile;
    this.tvQunSportAppliedEndTime = tvQunSportAppliedEndTime;
    this.vDep1 = vDep1;
    this.wvGroupGameDescription = wvGroupGameDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupGameDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's own layout_* attributes
    // against, so those are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupGameDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToRoot is false so that the root is added
    // by the explicit addView below instead.
    View root = inflater.inflate(R.layout.group_game_detail, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupGameDetailBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each failed lookup breaks out of this labeled block straight to the throw below, with id
    // still holding the id being searched; only a run with every check passing reaches the return.
    missingId: {
      id = R.id.aiv_group_game_img;
      // findChildViewById searches the descendants of rootView but not rootView itself. Its
      // generic result is cast to the declared type, so a view with this id but another class
      // throws ClassCastException instead of being reported as missing.
      AsyncImageView aivGroupGameImg = ViewBindings.findChildViewById(rootView, id);
      if (aivGroupGameImg == null) {
        break missingId;
      }

      id = R.id.iv_group_game_status;
      ImageView ivGroupGameStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupGameStatus == null) {
        break missingId;
      }

      id = R.id.iv_qun_sport_address;
      ImageView ivQunSportAddress = ViewBindings.findChildViewById(rootView, id);
      if (ivQunSportAddress == null) {
        break missingId;
      }

      id = R.id.journal_bar;
      // The included layout is found as a plain View first, and the null check here covers the
      // include itself.
      View journalBar = ViewBindings.findChildViewById(rootView, id);
      if (journalBar == null) {
        break missingId;
      }
      // Runs before any later id is looked up, so the nested binding is built before
      // ll_group_game_body is searched.
      JournalbarBinding binding_journalBar = JournalbarBinding.bind(journalBar);

      id = R.id.ll_group_game_body;
      LinearLayout llGroupGameBody = ViewBindings.findChildViewById(rootView, id);
      if (llGroupGameBody == null) {
        break missingId;
      }

      id = R.id.ll_group_game_product_time_body;
      LinearLayout llGroupGameProductTimeBody = ViewBindings.findChildViewById(rootView, id);
      if (llGroupGameProductTimeBody == null) {
        break missingId;
      }

      id = R.id.rl_group_game_address;
      RelativeLayout rlGroupGameAddress = ViewBindings.findChildViewById(rootView, id);
      if (rlGroupGameAddress == null) {
        break missingId;
      }

      id = R.id.rl_group_game_product;
      RelativeLayout rlGroupGameProduct = ViewBindings.findChildViewById(rootView, id);
      if (rlGroupGameProduct == null) {
        break missingId;
      }

      id = R.id.rl_qun_sport_address;
      RelativeLayout rlQunSportAddress = ViewBindings.findChildViewById(rootView, id);
      if (rlQunSportAddress == null) {
        break missingId;
      }

      id = R.id.tv_group_game_description;
      TextView tvGroupGameDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupGameDescription == null) {
        break missingId;
      }

      id = R.id.tv_group_game_end_time;
      TextView tvGroupGameEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupGameEndTime == null) {
        break missingId;
      }

      id = R.id.tv_group_game_list_address;
      TextView tvGroupGameListAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupGameListAddress == null) {
        break missingId;
      }

      id = R.id.tv_group_game_personl_status;
      TextView tvGroupGamePersonlStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupGamePersonlStatus == null) {
        break missingId;
      }

      id = R.id.tv_group_game_product_end_time;
      TextView tvGroupGameProductEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupGameProductEndTime == null) {
        break missingId;
      }

      id = R.id.tv_group_game_start_time;
      TextView tvGroupGameStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupGameStartTime == null) {
        break missingId;
      }

      id = R.id.tv_group_game_title;
      TextView tvGroupGameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupGameTitle == null) {
        break missingId;
      }

      id = R.id.tv_product_upload_count;
      TextView tvProductUploadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvProductUploadCount == null) {
        break missingId;
      }

      id = R.id.tv_product_upload_count_text;
      TextView tvProductUploadCountText = ViewBindings.findChildViewById(rootView, id);
      if (tvProductUploadCountText == null) {
        break missingId;
      }

      id = R.id.tv_product_upload_file;
      TextView tvProductUploadFile = ViewBindings.findChildViewById(rootView, id);
      if (tvProductUploadFile == null) {
        break missingId;
      }

      id = R.id.tv_qun_sport_applied_end_time;
      TextView tvQunSportAppliedEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvQunSportAppliedEndTime == null) {
        break missingId;
      }

      id = R.id.v_dep1;
      // Any View class is accepted for v_dep1; only its presence is checked.
      View vDep1 = ViewBindings.findChildViewById(rootView, id);
      if (vDep1 == null) {
        break missingId;
      }

      id = R.id.wv_group_game_description;
      // Cast to XnwWebView, so the layout must declare that class under this id; a plain WebView
      // would fail the cast.
      XnwWebView wvGroupGameDescription = ViewBindings.findChildViewById(rootView, id);
      if (wvGroupGameDescription == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout; any other root class
      // throws ClassCastException even though every child was found.
      return new GroupGameDetailBinding((LinearLayout) rootView, aivGroupGameImg, ivGroupGameStatus,
          ivQunSportAddress, binding_journalBar, llGroupGameBody, llGroupGameProductTimeBody,
          rlGroupGameAddress, rlGroupGameProduct, rlQunSportAddress, tvGroupGameDescription,
          tvGroupGameEndTime, tvGroupGameListAddress, tvGroupGamePersonlStatus,
          tvGroupGameProductEndTime, tvGroupGameStartTime, tvGroupGameTitle, tvProductUploadCount,
          tvProductUploadCountText, tvProductUploadFile, tvQunSportAppliedEndTime, vDep1,
          wvGroupGameDescription);
    }
    // For example, if tv_group_game_title is absent but all earlier ids were found, id is
    // R.id.tv_group_game_title, and the name comes back in package:type/entry form, here
    // com.drarotix.qun:id/tv_group_game_title.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so a caller that doesn't catch it fails at bind time rather than
    // later at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
