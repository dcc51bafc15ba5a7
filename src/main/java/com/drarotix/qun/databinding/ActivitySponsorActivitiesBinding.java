/*
 * Binds the views of the activity_sponsor_activities layout to typed fields so callers can reach
 * them without repeated id lookups. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or pass an already inflated root straight to bind. bind
 * looks up each required child id in a fixed order and stops at the first one it cannot find,
 * throwing with that id's resource name. Only when every lookup succeeds does it call the private
 * constructor, so each field of a returned instance refers to a view found under the root. The
 * root itself must be a LinearLayout, since bind casts it to one.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.ClearEditText;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.XnwEditText;

/**
 * Instances are fixed holders: every field is final and is set once by the private constructor,
 * which only bind calls.
 */
public final class ActivitySponsorActivitiesBinding implements ViewBinding {
    /**
     * The root of the bound layout, returned by getRoot; it is the same view object that was
     * passed to bind, cast to LinearLayout.
     */
    private final LinearLayout rootView;

    /**
     * Typed as FontSizeTextView despite the btn prefix, so the view declared as
     * btn_sponsor_or_save must be of that type or bind fails with a ClassCastException.
     */
    public final FontSizeTextView btnSponsorOrSave;

    /**
     * Bound from cb_product_upload_file; its checked state lives in the view itself, and this
     * class keeps no copy of it.
     */
    public final CheckBox cbProductUploadFile;

    public final CheckBox cbRemindTime;

    public final ClearEditText cetTitle;

    /**
     * Typed as XnwEditText, the same type used for tvActivitiesAddressR below.
     */
    public final XnwEditText etActivitiesMembersR;

    /**
     * A nested binding rather than a view: bind finds the view with id include_top and wraps it
     * with ScoreTopTitleBinding.bind, so the included layout is reached through this object.
     */
    public final ScoreTopTitleBinding includeTop;

    public final ImageView ivActivitiesIntroduce0;

    public final ImageView ivAlertTimeText;

    public final ImageView ivProductUploadEndTimeSetVersion;

    public final ImageView ivProductUploadStartTimeSetVersion;

    public final ImageView ivSetVersion;

    public final ImageView ivSetVersionAddress;

    public final ImageView ivSetVersionDeadlineTime;

    public final ImageView ivSetVersionEndTime;

    public final ImageView ivSetVersionIntroduce;

    /**
     * The only field typed as AsyncImageView; the other iv fields are plain ImageView.
     */
    public final AsyncImageView ivSponsorIcon;

    public final ImageView ivUploadText;

    public final LinearLayout llActivitiesDeadlineTimeL;

    public final LinearLayout llActivitiesEndTimeL;

    public final LinearLayout llActivitiesStartTimeL;

    public final LinearLayout llProductUpload;

    public final LinearLayout llProductUploadEndTimeL;

    public final LinearLayout llProductUploadStartTimeL;

    public final RelativeLayout rlActivitiesAddress;

    public final RelativeLayout rlActivitiesDeadlineTime;

    public final RelativeLayout rlActivitiesEndTime;

    public final RelativeLayout rlActivitiesIntroduce;

    public final RelativeLayout rlActivitiesRemindTime;

    public final RelativeLayout rlActivitiesStartTime;

    public final RelativeLayout rlProductUploadEndTime;

    public final RelativeLayout rlUploadPoster;

    /**
     * Typed as XnwEditText despite the tv prefix, so code that treats it as a plain text view must
     * still go through that type.
     */
    public final XnwEditText tvActivitiesAddressR;

    public final FontSizeTextView tvActivitiesDeadlineTimeR;

    public final FontSizeTextView tvActivitiesEndTimeR;

    public final FontSizeTextView tvActivitiesIntroduceL;

    public final FontSizeTextView tvActivitiesIntroduceR;

    public final FontSizeTextView tvActivitiesStartTimeR;

    public final FontSizeTextView tvActivitiesTitleTip;

    public final FontSizeTextView tvProductUploadEndTimeR;

    public final FontSizeTextView tvSetVersionMembers;

    /**
     * Private, so bind is the only way to build an instance; it stores each argument as given and
     * checks none of them, relying on bind having rejected null lookups first.
     */
    private ActivitySponsorActivitiesBinding(LinearLayout rootView,
                                             FontSizeTextView btnSponsorOrSave, CheckBox cbProductUploadFile, CheckBox cbRemindTime,
                                             ClearEditText cetTitle, XnwEditText etActivitiesMembersR, ScoreTopTitleBinding includeTop,
                                             ImageView ivActivitiesIntroduce0, ImageView ivAlertTimeText,
                                             ImageView ivProductUploadEndTimeSetVersion,
                                             ImageView ivProductUploadStartTimeSetVersion, ImageView ivSetVersion,
                                             ImageView ivSetVersionAddress, ImageView ivSetVersionDeadlineTime,
                                             ImageView ivSetVersionEndTime, ImageView ivSetVersionIntroduce,
                                             AsyncImageView ivSponsorIcon, ImageView ivUploadText, LinearLayout llActivitiesDeadlineTimeL,
                                             LinearLayout llActivitiesEndTimeL, LinearLayout llActivitiesStartTimeL,
                                             LinearLayout llProductUpload, LinearLayout llProductUploadEndTimeL,
                                             LinearLayout llProductUploadStartTimeL, RelativeLayout rlActivitiesAddress,
                                             RelativeLayout rlActivitiesDeadlineTime, RelativeLayout rlActivitiesEndTime,
                                             RelativeLayout rlActivitiesIntroduce, RelativeLayout rlActivitiesRemindTime,
                                             RelativeLayout rlActivitiesStartTime, RelativeLayout rlProductUploadEndTime,
                                             RelativeLayout rlUploadPoster, XnwEditText tvActivitiesAddressR,
                                             FontSizeTextView tvActivitiesDeadlineTimeR, FontSizeTextView tvActivitiesEndTimeR,
                                             FontSizeTextView tvActivitiesIntroduceL, FontSizeTextView tvActivitiesIntroduceR,
                                             FontSizeTextView tvActivitiesStartTimeR, FontSizeTextView tvActivitiesTitleTip,
                                             FontSizeTextView tvProductUploadEndTimeR, FontSizeTextView tvSetVersionMembers) {
        this.rootView = rootView;
        this.btnSponsorOrSave = btnSponsorOrSave;
        this.cbProductUploadFile = cbProductUploadFile;
        this.cbRemindTime = cbRemindTime;
        this.cetTitle = cetTitle;
        this.etActivitiesMembersR = etActivitiesMembersR;
        this.includeTop = includeTop;
        this.ivActivitiesIntroduce0 = ivActivitiesIntroduce0;
        this.ivAlertTimeText = ivAlertTimeText;
        this.ivProductUploadEndTimeSetVersion = ivProductUploadEndTimeSetVersion;
        this.ivProductUploadStartTimeSetVersion = ivProductUploadStartTimeSetVersion;
        this.ivSetVersion = ivSetVersion;
        this.ivSetVersionAddress = ivSetVersionAddress;
        this.ivSetVersionDeadlineTime = ivSetVersionDeadlineTime;
        this.ivSetVersionEndTime = ivSetVersionEndTime;
        this.ivSetVersionIntroduce = ivSetVersionIntroduce;
        this.ivSponsorIcon = ivSponsorIcon;
        this.ivUploadText = ivUploadText;
        this.llActivitiesDeadlineTimeL = llActivitiesDeadlineTimeL;
        this.llActivitiesEndTimeL = llActivitiesEndTimeL;
        this.llActivitiesStartTimeL = llActivitiesStartTimeL;
        this.llProductUpload = llProductUpload;
        this.llProductUploadEndTimeL = llProductUploadEndTimeL;
        this.llProductUploadStartTimeL = llProductUploadStartTimeL;
        this.rlActivitiesAddress = rlActivitiesAddress;
        this.rlActivitiesDeadlineTime = rlActivitiesDeadlineTime;
        this.rlActivitiesEndTime = rlActivitiesEndTime;
        this.rlActivitiesIntroduce = rlActivitiesIntroduce;
        this.rlActivitiesRemindTime = rlActivitiesRemindTime;
        this.rlActivitiesStartTime = rlActivitiesStartTime;
        this.rlProductUploadEndTime = rlProductUploadEndTime;
        this.rlUploadPoster = rlUploadPoster;
        this.tvActivitiesAddressR = tvActivitiesAddressR;
        this.tvActivitiesDeadlineTimeR = tvActivitiesDeadlineTimeR;
        this.tvActivitiesEndTimeR = tvActivitiesEndTimeR;
        this.tvActivitiesIntroduceL = tvActivitiesIntroduceL;
        this.tvActivitiesIntroduceR = tvActivitiesIntroduceR;
        this.tvActivitiesStartTimeR = tvActivitiesStartTimeR;
        this.tvActivitiesTitleTip = tvActivitiesTitleTip;
        this.tvProductUploadEndTimeR = tvProductUploadEndTimeR;
        this.tvSetVersionMembers = tvSetVersionMembers;
    }

    /**
     * The covariant LinearLayout return type narrows ViewBinding's View, so callers need no cast
     * to use layout-specific methods on the root.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is left
     * unattached.
     */
    @NonNull
    public static ActivitySponsorActivitiesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When parent is given, LayoutInflater uses it to build layout params for the root even though
     * attachToRoot is false; when attachToParent is true, parent must be non-null because addView
     * is called on it.
     */
    @NonNull
    public static ActivitySponsorActivitiesBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root instead of parent, which is the
        // view bind has to receive; attaching happens separately below.
        View root = inflater.inflate(R.layout.activity_sponsor_activities, parent, false);
        if (attachToParent) {
            // Added after inflation, so the root already carries the parent's layout params; bind
            // then runs on the attached root.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView is the root of activity_sponsor_activities, a LinearLayout containing
     * every listed id; otherwise a NullPointerException (id absent) or a ClassCastException (wrong
     * view type) is thrown and no binding is returned.
     */
    @NonNull
    public static ActivitySponsorActivitiesBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so the code after the labeled block knows which
        // id failed.
        int id;
        // Each break leaves this block early and skips the constructor call; control cannot fall
        // off the end of the block because it ends in a return.
        missingId: {
            // Assigned before the lookup so that a failure message names this id.
            id = R.id.btn_sponsor_or_save;
            // findChildViewById returns null when no view under rootView has the id; the generic
            // result is cast to the variable's declared type on assignment.
            FontSizeTextView btnSponsorOrSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSponsorOrSave == null) {
                break missingId;
            }

            id = R.id.cb_product_upload_file;
            CheckBox cbProductUploadFile = ViewBindings.findChildViewById(rootView, id);
            if (cbProductUploadFile == null) {
                break missingId;
            }

            id = R.id.cb_remind_time;
            CheckBox cbRemindTime = ViewBindings.findChildViewById(rootView, id);
            // Example: if cb_remind_time were the only id missing, the two checks above pass, this
            // one breaks, and id still holds R.id.cb_remind_time for the error message.
            if (cbRemindTime == null) {
                break missingId;
            }

            id = R.id.cet_title;
            ClearEditText cetTitle = ViewBindings.findChildViewById(rootView, id);
            if (cetTitle == null) {
                break missingId;
            }

            id = R.id.et_activities_members_r;
            XnwEditText etActivitiesMembersR = ViewBindings.findChildViewById(rootView, id);
            if (etActivitiesMembersR == null) {
                break missingId;
            }

            id = R.id.include_top;
            // Looked up as a plain View, because the type of the included layout's root is left to
            // ScoreTopTitleBinding rather than checked here.
            View includeTop = ViewBindings.findChildViewById(rootView, id);
            if (includeTop == null) {
                break missingId;
            }
            // Any exception thrown by ScoreTopTitleBinding.bind propagates out of this method
            // before the remaining ids are checked.
            ScoreTopTitleBinding binding_includeTop = ScoreTopTitleBinding.bind(includeTop);

            id = R.id.iv_activities_introduce_0;
            ImageView ivActivitiesIntroduce0 = ViewBindings.findChildViewById(rootView, id);
            if (ivActivitiesIntroduce0 == null) {
                break missingId;
            }

            id = R.id.iv_alert_time_text;
            ImageView ivAlertTimeText = ViewBindings.findChildViewById(rootView, id);
            if (ivAlertTimeText == null) {
                break missingId;
            }

            id = R.id.iv_product_upload_end_time_set_version;
            ImageView ivProductUploadEndTimeSetVersion = ViewBindings.findChildViewById(rootView, id);
            if (ivProductUploadEndTimeSetVersion == null) {
                break missingId;
            }

            id = R.id.iv_product_upload_start_time_set_version;
            ImageView ivProductUploadStartTimeSetVersion = ViewBindings.findChildViewById(rootView, id);
            if (ivProductUploadStartTimeSetVersion == null) {
                break missingId;
            }

            id = R.id.iv_set_version;
            ImageView ivSetVersion = ViewBindings.findChildViewById(rootView, id);
            if (ivSetVersion == null) {
                break missingId;
            }

            id = R.id.iv_set_version_address;
            ImageView ivSetVersionAddress = ViewBindings.findChildViewById(rootView, id);
            if (ivSetVersionAddress == null) {
                break missingId;
            }

            id = R.id.iv_set_version_deadline_time;
            ImageView ivSetVersionDeadlineTime = ViewBindings.findChildViewById(rootView, id);
            if (ivSetVersionDeadlineTime == null) {
                break missingId;
            }

            id = R.id.iv_set_version_end_time;
            ImageView ivSetVersionEndTime = ViewBindings.findChildViewById(rootView, id);
            if (ivSetVersionEndTime == null) {
                break missingId;
            }

            id = R.id.iv_set_version_introduce;
            ImageView ivSetVersionIntroduce = ViewBindings.findChildViewById(rootView, id);
            if (ivSetVersionIntroduce == null) {
                break missingId;
            }

            id = R.id.iv_sponsor_icon;
            // If the layout declares a different view type at iv_sponsor_icon, the assignment
            // throws ClassCastException instead of taking the missing-id path.
            AsyncImageView ivSponsorIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSponsorIcon == null) {
                break missingId;
            }

            id = R.id.iv_upload_text;
            ImageView ivUploadText = ViewBindings.findChildViewById(rootView, id);
            if (ivUploadText == null) {
                break missingId;
            }

            id = R.id.ll_activities_deadline_time_l;
            LinearLayout llActivitiesDeadlineTimeL = ViewBindings.findChildViewById(rootView, id);
            if (llActivitiesDeadlineTimeL == null) {
                break missingId;
            }

            id = R.id.ll_activities_end_time_l;
            LinearLayout llActivitiesEndTimeL = ViewBindings.findChildViewById(rootView, id);
            if (llActivitiesEndTimeL == null) {
                break missingId;
            }

            id = R.id.ll_activities_start_time_l;
            LinearLayout llActivitiesStartTimeL = ViewBindings.findChildViewById(rootView, id);
            if (llActivitiesStartTimeL == null) {
                break missingId;
            }

            id = R.id.ll_product_upload;
            LinearLayout llProductUpload = ViewBindings.findChildViewById(rootView, id);
            if (llProductUpload == null) {
                break missingId;
            }

            id = R.id.ll_product_upload_end_time_l;
            LinearLayout llProductUploadEndTimeL = ViewBindings.findChildViewById(rootView, id);
            if (llProductUploadEndTimeL == null) {
                break missingId;
            }

            id = R.id.ll_product_upload_start_time_l;
            LinearLayout llProductUploadStartTimeL = ViewBindings.findChildViewById(rootView, id);
            if (llProductUploadStartTimeL == null) {
                break missingId;
            }

            id = R.id.rl_activities_address;
            RelativeLayout rlActivitiesAddress = ViewBindings.findChildViewById(rootView, id);
            if (rlActivitiesAddress == null) {
                break missingId;
            }

            id = R.id.rl_activities_deadline_time;
            RelativeLayout rlActivitiesDeadlineTime = ViewBindings.findChildViewById(rootView, id);
            if (rlActivitiesDeadlineTime == null) {
                break missingId;
            }

            id = R.id.rl_activities_end_time;
            RelativeLayout rlActivitiesEndTime = ViewBindings.findChildViewById(rootView, id);
            if (rlActivitiesEndTime == null) {
                break missingId;
            }

            id = R.id.rl_activities_introduce;
            RelativeLayout rlActivitiesIntroduce = ViewBindings.findChildViewById(rootView, id);
            if (rlActivitiesIntroduce == null) {
                break missingId;
            }

            id = R.id.rl_activities_remind_time;
            RelativeLayout rlActivitiesRemindTime = ViewBindings.findChildViewById(rootView, id);
            if (rlActivitiesRemindTime == null) {
                break missingId;
            }

            id = R.id.rl_activities_start_time;
            RelativeLayout rlActivitiesStartTime = ViewBindings.findChildViewById(rootView, id);
            if (rlActivitiesStartTime == null) {
                break missingId;
            }

            id = R.id.rl_product_upload_end_time;
            RelativeLayout rlProductUploadEndTime = ViewBindings.findChildViewById(rootView, id);
            if (rlProductUploadEndTime == null) {
                break missingId;
            }

            id = R.id.rl_upload_poster;
            RelativeLayout rlUploadPoster = ViewBindings.findChildViewById(rootView, id);
            if (rlUploadPoster == null) {
                break missingId;
            }

            id = R.id.tv_activities_address_r;
            // A view that is present but not an XnwEditText fails here with ClassCastException,
            // not through the missing-id message.
            XnwEditText tvActivitiesAddressR = ViewBindings.findChildViewById(rootView, id);
            if (tvActivitiesAddressR == null) {
                break missingId;
            }

            id = R.id.tv_activities_deadline_time_r;
            FontSizeTextView tvActivitiesDeadlineTimeR = ViewBindings.findChildViewById(rootView, id);
            if (tvActivitiesDeadlineTimeR == null) {
                break missingId;
            }

            id = R.id.tv_activities_end_time_r;
            FontSizeTextView tvActivitiesEndTimeR = ViewBindings.findChildViewById(rootView, id);
            if (tvActivitiesEndTimeR == null) {
                break missingId;
            }

            id = R.id.tv_activities_introduce_l;
            FontSizeTextView tvActivitiesIntroduceL = ViewBindings.findChildViewById(rootView, id);
            if (tvActivitiesIntroduceL == null) {
                break missingId;
            }

            id = R.id.tv_activities_introduce_r;
            FontSizeTextView tvActivitiesIntroduceR = ViewBindings.findChildViewById(rootView, id);
            if (tvActivitiesIntroduceR == null) {
                break missingId;
            }

            id = R.id.tv_activities_start_time_r;
            FontSizeTextView tvActivitiesStartTimeR = ViewBindings.findChildViewById(rootView, id);
            if (tvActivitiesStartTimeR == null) {
                break missingId;
            }

            id = R.id.tv_activities_title_tip;
            FontSizeTextView tvActivitiesTitleTip = ViewBindings.findChildViewById(rootView, id);
            if (tvActivitiesTitleTip == null) {
                break missingId;
            }

            id = R.id.tv_product_upload_end_time_r;
            FontSizeTextView tvProductUploadEndTimeR = ViewBindings.findChildViewById(rootView, id);
            if (tvProductUploadEndTimeR == null) {
                break missingId;
            }

            id = R.id.tv_set_version_members;
            // This is the last lookup; reaching the return below means every id above was found.
            FontSizeTextView tvSetVersionMembers = ViewBindings.findChildViewById(rootView, id);
            if (tvSetVersionMembers == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; every other argument is
            // known to be non-null at this point.
            return new ActivitySponsorActivitiesBinding((LinearLayout) rootView, btnSponsorOrSave,
                    cbProductUploadFile, cbRemindTime, cetTitle, etActivitiesMembersR,
                    binding_includeTop, ivActivitiesIntroduce0, ivAlertTimeText,
                    ivProductUploadEndTimeSetVersion, ivProductUploadStartTimeSetVersion, ivSetVersion,
                    ivSetVersionAddress, ivSetVersionDeadlineTime, ivSetVersionEndTime, ivSetVersionIntroduce,
                    ivSponsorIcon, ivUploadText, llActivitiesDeadlineTimeL, llActivitiesEndTimeL,
                    llActivitiesStartTimeL, llProductUpload, llProductUploadEndTimeL,
                    llProductUploadStartTimeL, rlActivitiesAddress, rlActivitiesDeadlineTime,
                    rlActivitiesEndTime, rlActivitiesIntroduce, rlActivitiesRemindTime,
                    rlActivitiesStartTime, rlProductUploadEndTime, rlUploadPoster, tvActivitiesAddressR,
                    tvActivitiesDeadlineTimeR, tvActivitiesEndTimeR, tvActivitiesIntroduceL,
                    tvActivitiesIntroduceR, tvActivitiesStartTimeR, tvActivitiesTitleTip,
                    tvProductUploadEndTimeR, tvSetVersionMembers);
        }
        // Reached only through a break, with id still holding the id that was not found;
        // getResourceName gives the full name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as a NullPointerException whose message is the fixed prefix followed by that
        // resource name, so the log shows exactly which view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
