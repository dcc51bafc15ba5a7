/*
 * Binds the detail screen of a group game from its JSON: poster, title, a status badge, formatted
 * start, end, submission and application deadlines, an applicants line with colored numbers,
 * address and description. Holder keeps most view references private behind package-level static
 * setters and getters, while the submission views are public fields. bindViews must run first so
 * that every reference bindDetail touches is set. bindDetail then calls bindWebContent, which
 * either keeps the plain description or hides it and loads a rendered page for the post into the
 * web view. Every timestamp read from the JSON is taken as seconds and multiplied by 1000 before
 * formatting.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.weibo.JournalDetailActivity;
import com.drarotix.qun.controller.FontSizeMgr;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.XnwWebView;
import com.drarotix.qun.view.XnwWebViewClient;

import org.json.JSONObject;

public final class GroupGameDetail {
	/**
	 * View references for one detail screen; the private ones are reached only through the static
	 * accessors below, the public submission views directly.
	 */
	public static class Holder {
		private AsyncImageView poster;
		private ImageView status;
		private ImageView addressIcon;
		private RelativeLayout addressLayout;
		private TextView title;
		private TextView startTime;
		private TextView endTime;
		private TextView personalStatus;
		private TextView description;
		private XnwWebView descriptionWeb;
		private TextView address;
		private TextView appliedEndTime;
		private TextView uploadFile;
		/**
		 * Assigned directly in bindViews; unlike the private views these four have no accessors.
		 */
		public TextView uploadCount;
		public TextView productEndTime;
		public RelativeLayout productLayout;
		public LinearLayout productTimeBody;

        /**
         * Each setter stores one view and its matching getter returns it as stored; they take the
         * holder as a parameter instead of being instance methods.
         */
        static void setPoster(GroupGameDetail.Holder holder, AsyncImageView value){
            holder.poster = value;
        }

        static void setStatus(GroupGameDetail.Holder holder, ImageView value){
            holder.status = value;
        }

        static void setAddressIcon(GroupGameDetail.Holder holder, ImageView value){
            holder.addressIcon = value;
        }

        static void setAddressLayout(GroupGameDetail.Holder holder, RelativeLayout value){
            holder.addressLayout = value;
        }

        static void setTitle(GroupGameDetail.Holder holder, TextView value){
            holder.title = value;
        }

        static void setStartTime(GroupGameDetail.Holder holder, TextView value){
            holder.startTime = value;
        }

        static void setEndTime(GroupGameDetail.Holder holder, TextView value){
            holder.endTime = value;
        }

        static void setPersonalStatus(GroupGameDetail.Holder holder, TextView value){
            holder.personalStatus = value;
        }

        static void setDescription(GroupGameDetail.Holder holder, TextView value){
            holder.description = value;
        }
        static void setDescriptionWeb(GroupGameDetail.Holder holder, XnwWebView value){
            holder.descriptionWeb = value;
        }

        static void setAddress(GroupGameDetail.Holder holder, TextView value){
            holder.address = value;
        }

        static void setAppliedEndTime(GroupGameDetail.Holder holder, TextView value){
            holder.appliedEndTime = value;
        }

        static void setUploadFile(GroupGameDetail.Holder holder, TextView value){
            holder.uploadFile = value;
        }



        static AsyncImageView getPoster(GroupGameDetail.Holder holder){
            return holder.poster;
        }

        static ImageView getStatus(GroupGameDetail.Holder holder){
            return holder.status;
        }

        static ImageView getAddressIcon(GroupGameDetail.Holder holder){
            return holder.addressIcon;
        }

        static RelativeLayout getAddressLayout(GroupGameDetail.Holder holder){
            return holder.addressLayout;
        }

        static TextView getTitle(GroupGameDetail.Holder holder){
            return holder.title;
        }

        static TextView getStartTime(GroupGameDetail.Holder holder){
            return holder.startTime;
        }

        static TextView getEndTime(GroupGameDetail.Holder holder){
            return holder.endTime;
        }

        static TextView getPersonalStatus(GroupGameDetail.Holder holder){
            return holder.personalStatus;
        }

        static TextView getDescription(GroupGameDetail.Holder holder){
            return holder.description;
        }
        static XnwWebView getDescriptionWeb(GroupGameDetail.Holder holder){
            return holder.descriptionWeb;
        }

        static TextView getAddress(GroupGameDetail.Holder holder){
            return holder.address;
        }

        static TextView getAppliedEndTime(GroupGameDetail.Holder holder){
            return holder.appliedEndTime;
        }

        static TextView getUploadFile(GroupGameDetail.Holder holder){
            return holder.uploadFile;
        }
    }

	/**
	 * Looks up every view in the inflated layout v and registers the same onClickListener on the
	 * address layout and on the upload button, so that listener receives clicks from both.
	 */
	public static void bindViews(View v, Holder holder, View.OnClickListener onClickListener) {
		Holder.setPoster(holder, (AsyncImageView) v
						.findViewById(R.id.aiv_group_game_img));
		Holder.setStatus(holder, (ImageView) v
						.findViewById(R.id.iv_group_game_status));
		Holder.setAddressIcon(holder, (ImageView) v
						.findViewById(R.id.iv_qun_sport_address));
		Holder.setTitle(holder, (TextView) v
				.findViewById(R.id.tv_group_game_title));
		Holder.setStartTime(holder, (TextView) v
						.findViewById(R.id.tv_group_game_start_time));
		Holder.setEndTime(holder, (TextView) v
						.findViewById(R.id.tv_group_game_end_time));
		Holder.setPersonalStatus(holder, (TextView) v
						.findViewById(R.id.tv_group_game_personl_status));
		Holder.setDescription(holder, (TextView) v
						.findViewById(R.id.tv_group_game_description));
		Holder.setDescriptionWeb(holder, (XnwWebView) v
                .findViewById(R.id.wv_group_game_description));
		Holder.setAddress(holder, (TextView) v
						.findViewById(R.id.tv_group_game_list_address));
		Holder.setAppliedEndTime(holder, (TextView) v
				.findViewById(R.id.tv_qun_sport_applied_end_time));
		Holder.setAddressLayout(holder,(RelativeLayout) v
						.findViewById(R.id.rl_group_game_address));
		// The address listener set here is cleared again at the end of bindDetail.
		Holder.getAddressLayout(holder).setOnClickListener(onClickListener);
		Holder.setUploadFile(holder, (TextView) v
						.findViewById(R.id.tv_product_upload_file));
		Holder.getUploadFile(holder).setOnClickListener(onClickListener);
		holder.uploadCount = (TextView) v
				.findViewById(R.id.tv_product_upload_count);
		holder.productEndTime = (TextView) v
				.findViewById(R.id.tv_group_game_product_end_time);
		holder.productLayout = (RelativeLayout) v
				.findViewById(R.id.rl_group_game_product);
		holder.productTimeBody = (LinearLayout) v
				.findViewById(R.id.ll_group_game_product_time_body);
	}

	/**
	 * Expects bindViews to have run on the same holder, since every view reference here is
	 * dereferenced without a null check.
	 */
	public static void bindDetail(Context context, Holder holder,
			JSONObject jso) {
		String url = SJ.getString(jso, "poster");
		Holder.getPoster(holder).setImageUrl(url,
				R.drawable.qun_sport_default_img);

		String title = SJ.getString(jso, "title");
		Holder.getTitle(holder).setText(title);

		// activity_status 3 marks a started game as ended; a missing value reads as 0.
		int activityStatus = SJ.optInt(jso, "activity_status", 0);
		long currentTime = System.currentTimeMillis() / 1000;
		long startTime = SJ.getLong(jso, "start_time");
		long endTime = SJ.getLong(jso, "end_time");
		long productEndTime = SJ.getLong(jso, "opus_end_time");
		long appliedEndTime = SJ.getLong(jso, "apply_deadline");
		long productNumber = SJ.getLong(jso, "opus_count");
		int initStatus;
		// Before the start the badge reflects the application window, after it the run state.
		// Example with now 1000: start 2000 and deadline 1500 gives applying, deadline 900 gives
		// applications closed; start 500 gives ended when activity_status is 3, otherwise in
		// progress.
		if (startTime > currentTime) {
			initStatus = appliedEndTime >= currentTime ? R.drawable.qun_sport_detail_applying
					: R.drawable.qun_sport_detail_applied_end;
		} else {
			initStatus = activityStatus == 3 ? R.drawable.qun_sport_detail_end
					: R.drawable.qun_sport_detail_doing;
		}
		Holder.getStatus(holder).setImageResource(initStatus);

		String sdate = TimeUtil.formatTime(
				startTime * 1000, "yyyy-MM-dd HH:mm");
		String edate = TimeUtil.formatTime(endTime * 1000,
				"yyyy-MM-dd HH:mm");
		// Each date line is a localized label string followed by the formatted time.
		sdate = T.getString(R.string.XNW_GroupGameDetail_1) + sdate;
		Holder.getStartTime(holder).setText(sdate);
		edate = T.getString(R.string.XNW_GroupGameDetail_2) + edate;
		Holder.getEndTime(holder).setText(edate);
		String productEndTimeEdate = TimeUtil.formatTime(productEndTime * 1000,
				"yyyy-MM-dd HH:mm");
		productEndTimeEdate = T.getString(R.string.XNW_GroupGameDetail_3) + productEndTimeEdate;
		holder.productEndTime.setText(productEndTimeEdate);
		holder.uploadCount.setText(T.getString(R.string.XNW_GroupGameDetail_4)
				+ productNumber);

		// The upload button and the submission time row need both upload allowed and the user
		// applied; the submission block as a whole needs only upload allowed.
		boolean isAllowUpload = SJ.getInt(jso, "allow_upload_opus") == 1;
		boolean isApplied = SJ.getInt(jso, "applied") == 1;
		Holder.getUploadFile(holder).setVisibility((isAllowUpload && isApplied) ? View.VISIBLE : View.GONE);
		holder.productLayout.setVisibility(isAllowUpload ? View.VISIBLE
				: View.GONE);
		holder.productTimeBody.setVisibility((isAllowUpload && isApplied) ? View.VISIBLE : View.GONE);

		long opusWid = SJ.getLong(jso, "opus_wid");
		// Uploading stays enabled while the submission deadline lies in the future, and always
		// once a submission exists (opus_wid > 0), even past the deadline; that same check also
		// picks the button text.
		boolean productEnable = (productEndTime * 1000) > System
				.currentTimeMillis();
		if (opusWid > 0)
			productEnable = true;
		Holder.getUploadFile(holder).setEnabled(productEnable);
		Holder.getUploadFile(holder).setText(
				T.getString(opusWid > 0 ? R.string.XNW_GroupGameDetail_5
						: R.string.XNW_GroupGameDetail_6));

		String applyEnddate = TimeUtil.formatTime(
				appliedEndTime * 1000, "yyyy-MM-dd HH:mm");
		applyEnddate = T.getString(R.string.XNW_GroupGameDetail_7) + applyEnddate;
		Holder.getAppliedEndTime(holder).setText(applyEnddate);

		String applyLimit = SJ.getString(jso, "apply_limit");
		String appliedCount = SJ.getString(jso, "applied_total");
		String applyStatus = T.getString(R.string.XNW_GroupGameDetail_8) + applyLimit
				+ T.getString(R.string.XNW_GroupGameDetail_9) + appliedCount;
		SpannableStringBuilder sb = new SpannableStringBuilder(applyStatus);
		ForegroundColorSpan requiredCountColor = new ForegroundColorSpan(
				ContextCompat.getColor(context, R.color.yellow_ffaa33));
		ForegroundColorSpan actualCountColor = new ForegroundColorSpan(
				ContextCompat.getColor(context, R.color.yellow_ffaa33));
		applyStatus = applyStatus.trim();
		// The limit is colored at its first occurrence in the text; the applied count is colored
		// from just after the last ':' to the end, or over the whole text when there is no ':',
		// since lastIndexOf then returns -1.
		int requiredStart = applyStatus.indexOf(applyLimit);
		int requiredEnd = requiredStart + applyLimit.length();
		int actualStart = applyStatus.lastIndexOf(":") + 1;
		int actualEnd = applyStatus.length();
		sb.setSpan(requiredCountColor, requiredStart, requiredEnd,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(actualCountColor, actualStart, actualEnd,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Holder.getPersonalStatus(holder).setText(sb);

		String address = SJ.getString(jso, "address");
		Holder.getAddress(holder).setText(address);

		String content = SJ.getString(jso, "content");
		Holder.getDescription(holder).setText(content);
		bindWebContent(context, holder, jso);

		// Only hides the icon for an empty address; a non-empty address leaves its visibility as
		// the layout or an earlier bind set it.
		if (!T.isNotEmpty(address)) {
			Holder.getAddressIcon(holder).setVisibility(View.GONE);
		}
		// Removes the listener bindViews attached, so tapping the address does nothing after a
		// detail bind.
		Holder.getAddressLayout(holder).setOnClickListener(null);
	}

	/**
	 * Chooses plain text or a web page for the description and, in the web case, builds and loads
	 * the page URL; any exception is swallowed, leaving the views as they were when it was thrown.
	 */
	private static void bindWebContent(Context context, GroupGameDetail.Holder holder,
			JSONObject jso) {
		try {
			long wid = jso.optLong("wid");
			// A missing or non-positive wid falls back to the id field.
			if (wid <= 0) {
				wid = jso.optLong("id");
			}
			int isLong = jso.optInt("is_long");
			// is_long values 4, 6, 7 and 8 switch to the web view; any other value, including a
			// missing one read as 0, keeps the plain text and returns without loading anything.
			if (isLong == 7 || isLong == 8 || isLong == 6 || isLong == 4) {
				Holder.getDescription(holder).setVisibility(View.GONE);
				Holder.getDescriptionWeb(holder).setVisibility(View.VISIBLE);
			} else {
				Holder.getDescription(holder).setVisibility(View.VISIBLE);
				Holder.getDescriptionWeb(holder).setVisibility(View.GONE);
				return;
			}
			// The callback handler takes the context cast to JournalDetailActivity, so any other
			// context throws here and the catch ends the method after the visibility switch.
			WebViewUtil.INSTANCE.setupWebView(Holder.getDescriptionWeb(holder),context, new JournalDetailActivity.cbHandler((JournalDetailActivity) context));
			// With no usable id the web view stays visible but nothing is loaded into it.
			if (wid > 0) {
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				int width = dm.widthPixels;
				Log.i("DisplayMetrics", "width=" + width);
				String url = PathUtil.getBlogPageUrl();
				// The page gets the id and the screen width in pixels, then the gid, the
				// URI-encoded passport, the font size level shifted down by one, a fixed src value
				// and the app version.
				url += "?id=" + wid + "&wd=" + width;
				url += "&gid=" + AppUtils.getGid()
						+ "&passport="
						+ Uri.encode(AppUtils.getPassport()) + "&fs="
						+ (FontSizeMgr.getFontSizeLevel(context) - 1);
				url += "&src=16&ver=" + Xnw.getVersion();
				// byid is appended as fwid only when it is non-empty.
				String fwid = jso.optString("byid");
				if (T.isNotEmpty(fwid)) {
					url += "&fwid=" + fwid;
				}
				// Expects the web view's tag to hold its XnwWebViewClient, whose showLoadDialog is
				// called before the URL loads.
				XnwWebViewClient client = (XnwWebViewClient)Holder.getDescriptionWeb(holder).getTag();
				client.showLoadDialog();
				Holder.getDescriptionWeb(holder).loadUrl(url);
				// The logged copy has the passport value blanked: passport=abc&fs=1 becomes
				// passport=&fs=1, because the pattern stops at the next '&'.
				RequestServerUtil.writeLog("/api/mdblog", url.replaceAll("passport=[^&]*", "passport="));
			}
		} catch (Exception e) {
		}
	}
}
