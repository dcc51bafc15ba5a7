/*
 * Lists homework reminder entries from a JSON list and, on tap, offers contact actions for the
 * person in the entry. onBindViewHolder turns each item's teacher_review, redo_state and
 * is_corrected fields into one review label with an optional icon and colour. It also marks
 * entries committed after readTime and styles the row by whether the item has an id. The view
 * holder's click handler looks up the item at its layout position and passes it to
 * showReceiptDialog. That method either opens the submitted work, refuses the current user, or
 * shows chat, call and SMS options. The list is shared by reference with the caller, and readTime
 * can be replaced through setReadTime.
 */
package com.drarotix.qun.activity.homework.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.model.UserTitleBean;
import com.drarotix.qun.activity.homework.HomeworkUtils;
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 作业提醒信息
 *
 */
public final class HomeworkNavListAdapter extends XnwRecyclerAdapter {

	/**
	 * Raw list of JSONObject entries, read by position in both binding and click handling; it may
	 * be null, which getItemCount treats as empty.
	 */
	private final List items;
	/**
	 * Timestamp compared with each item's committed_time to decide whether the delay icon shows.
	 */
	private long readTime;

	public HomeworkNavListAdapter(List items, long readTime) {
		super();
		this.items = items;
		this.readTime = readTime;
	}

	/**
	 * 新的作业 不显示“收”
	 */
	private boolean isReceiptOptionHidden() {
		// Returning false makes the dialog drop the first entry of the option array and shift
		// tapped indexes up by one. Both uses read this single value, so changing it changes the
		// list and the index mapping together.
		return false;
	}

	/**
	 * Maps score_type to a remark drawable: 401 to 404 give icons one to four and 408 gives five.
	 * Any other value, including zero or a negative one, gives -1, which the binder treats as no
	 * icon.
	 */
	private int getScoreIcon(int scoreType) {
		if (scoreType > 0) {
			if (scoreType == 408) {
				return R.drawable.icon_remark_five;
			}
			switch (scoreType) {
				case 401:
					return R.drawable.icon_remark_one;
				case 402:
					return R.drawable.icon_remark_two;
				case 403:
					return R.drawable.icon_remark_three;
				case 404:
					return R.drawable.icon_remark_four;
				default:
					return -1;
			}
		}
		return -1;
	}

	/**
	 * Only the strings "1" to "4" produce text; any other note yields an empty string while the
	 * label is still made visible.
	 */
	private String getNoteText(Context context, String note) {
		switch (note) {
			case "1":
				return context.getResources().getString(R.string.notify_note1);
			case "2":
				return context.getResources().getString(R.string.notify_note2);
			case "3":
				return context.getResources().getString(R.string.notify_note3);
			case "4":
				return context.getResources().getString(R.string.notify_note4);
			default:
				return "";
		}
	}

	/**
	 * Queries activities that can handle the intent with default matching, so the SMS branch never
	 * calls startActivity when nothing can handle it.
	 */
	private boolean canResolveIntent(Context context, Intent intent) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return activities.size() > 0;
	}

	/**
	 * 展示“收”对话框
	 */
	private void showReceiptDialog(final Context context, JSONObject jsonObject) {
		// A null or empty item returns without showing anything.
		if (!ValueUtil.isNonEmptyJsonObject(jsonObject)) {
			return;
		}
		long committedWid = jsonObject.optLong("committed_wid");
		long wid = jsonObject.optLong("wid");
		long qid = jsonObject.optLong("gid");
		// A positive committed_wid opens the submitted work directly, passing wid and the value
		// read from "gid", and no dialog is shown.
		if (committedWid > 0) {
			HomeworkUtils.openSubmittedDetail(context, committedWid, wid, qid);
			return;
		}

		final String id = jsonObject.optString("id");
		// The "id" is expected to be numeric. An empty or non-numeric id reads as 0 here.
		if (jsonObject.optLong("id") == AppUtils.getCurrentUid()) {
			AppUtils.showToast(context, ValueUtil.getStringById(R.string.XNW_NotifyReceiptAdapter_1), false);
			return;
		}

		final String icon = jsonObject.optString("icon");
		final String nickname = jsonObject.optString("nickname");
		final String mobile = jsonObject.optString("mobile");
		ArrayList<String> options = new ArrayList<String>();
		// Having a mobile number selects the array that includes phone entries; without one the
		// receipt_items_no_phone array is used.
		String[] receiptItems = context.getResources().getStringArray(ValueUtil.isNotEmpty(mobile) ? R.array.receipt_items : R.array.receipt_items_no_phone);
		// While the option is not hidden the loop starts at 1, so the array's first entry never
		// reaches the dialog.
		for (int i = (isReceiptOptionHidden() ? 0 : 1); i < receiptItems.length; i++) {
			options.add(receiptItems[i]);
		}

		final MyAlertDialog dialog = new MyAlertDialog.Builder(context).setTitle(nickname).setItems(options.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The tapped index is shifted back to the array index. Example: tapping the first
				// shown row gives item 0, which becomes i 1 and opens the chat; i 2 calls, i 3
				// sends an SMS and i 4 dismisses.
				int i = item;
				if (!isReceiptOptionHidden()) {
					i++;
				}
				// 收
				if (i == 0) {
					if (!ValueUtil.isNotEmpty(jsonObject.optString("wid"))) {
						jsonObject.optString("id");
					}
				} else if (i == 1) {
					UserTitleBean userTitleBean = new UserTitleBean();
					userTitleBean.setChecked(true);
					long longId = 0;
					try {
						// A non-numeric id falls back to 0 instead of throwing.
						longId = Long.valueOf(id);
					} catch (NumberFormatException ignored) {
					}
					userTitleBean.setId(longId);
					userTitleBean.setIcon(icon);
					userTitleBean.setRemark("");
					userTitleBean.setNickname(nickname);
					userTitleBean.setNick("");
					userTitleBean.setAccount("");

					JumpPersonChatUtil.openChat(context, userTitleBean, false, null);
				} else if (i == 2) {
					if (ValueUtil.isNotEmpty(mobile)) {
						try {
							// Dialling needs an Activity; when the dialog was built from another
							// Context, the cast fails and the exception is only printed.
							StartActivityUtils.callPhone((Activity) context, mobile);
						} catch (ClassCastException e) {
							e.printStackTrace();
						}
					} else {
						// Without a mobile number, the call and SMS indexes only close the dialog.
						dialog.dismiss();
					}
				} else if (i == 3) {
					if (ValueUtil.isNotEmpty(mobile)) {
						Uri smsToUri = Uri.parse("smsto:" + mobile);
						Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
						if (canResolveIntent(context, intent)) {
							context.startActivity(intent);
						} else {
							ToastUtil.show(R.string.text_messaging_unsupported, Toast.LENGTH_SHORT);
						}
					} else {
						dialog.dismiss();
					}
				} else if (i == 4) {
					dialog.dismiss();
				}

			}
		}).create();

		dialog.show();
	}

	@Override
	public int getItemCount() {
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast relies on onCreateViewHolder, which only creates HomeworkNvaViewHolder.
		HomeworkNvaViewHolder hwHolder = (HomeworkNvaViewHolder) holder;
		JSONObject jsonObject = (JSONObject) items.get(position);
		String id = jsonObject.optString("id");
		String icon = jsonObject.optString("icon");
		String note = SafeJson.getString(jsonObject, "note");
		Context context = holder.itemView.getContext();

		// 批阅信息 拼接
		String reviewContent = "";
		// reviewIcon uses -1 to mean no drawable. Every branch below assigns it, so the label's
		// drawable is cleared whenever no icon applies.
		int reviewIcon;
		int reviewColor = ContextCompat.getColor(context, R.color.black_5b);
		JSONObject reviewObj = SafeJson.getJSONObject(jsonObject, "teacher_review");
		// No teacher_review means no icon, and the corrected label appears only when is_corrected
		// is 1.
		if (reviewObj == null) {
			reviewIcon = -1;
			int isCorrected = SafeJson.getInt(jsonObject, "is_corrected");
			if (isCorrected == 1) {
				reviewContent = context.getString(R.string.str_yi_pizhu);
			}
		} else {
			int redoState = SafeJson.getInt(jsonObject, "redo_state");
			// A positive redo_state overrides any score: the label shows the sent-back text, and
			// only state 2 adds the red dot.
			if (redoState > 0) {
				reviewContent = context.getString(R.string.str_throw_back);
				if (redoState == 2) {
					reviewIcon = R.drawable.shape_dot_red;
				} else {
					reviewIcon = -1;
				}
			} else {
				// record_type defaults to 1, so a review without it shows plain score text. Type 0
				// takes its icon from score_type and shows score_name in orange. If score_name is
				// empty but score_type is positive, it falls back to grey invalid text and icon;
				// for example, score_type 403 with no name shows the invalid icon instead of icon
				// three.
				int record_type = SafeJson.getInt(reviewObj, "record_type", 1);
				if (record_type == 0) {
					int scoreType = reviewObj.optInt("score_type");
					reviewIcon = getScoreIcon(scoreType);
					reviewContent = SafeJson.getString(reviewObj, "score_name");
					reviewColor = ContextCompat.getColor(context, R.color.bg_ffaa33);
					if (TextUtils.isEmpty(reviewContent) && scoreType > 0) {
						reviewColor = ContextCompat.getColor(context, R.color.gray_99);
						reviewContent = context.getString(R.string.invalid_evaluation);
						reviewIcon = R.drawable.icon_remark_invalid;
					}
				} else {
					reviewIcon = -1;
					reviewContent = SafeJson.getString(reviewObj, "score");
					reviewColor = ContextCompat.getColor(context, R.color.bg_ffaa33);
				}
			}
		}
		hwHolder.getReviewView().setTextColor(reviewColor);
		hwHolder.getReviewView().setText(reviewContent);
		if (reviewIcon == -1) {
			hwHolder.getReviewView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else {
			hwHolder.getReviewView().setCompoundDrawablesWithIntrinsicBounds(reviewIcon, 0, 0, 0);
		}

		// An item whose committed_time is later than readTime shows the delay icon. A missing
		// value of 0 never does while readTime is non-negative.
		int commitTime = SafeJson.getInt(jsonObject, "committed_time", 0);
		if (commitTime > readTime) {
			hwHolder.getDelayIcon().setVisibility(View.VISIBLE);
		} else {
			hwHolder.getDelayIcon().setVisibility(View.GONE);
		}

		// Items with an id show the avatar, the group message image and the qun_set_bg background;
		// items without one hide both and use square_top_bg. Both branches set every style, so
		// recycled rows carry nothing over.
		if (ValueUtil.isNotEmpty(id)) {
			hwHolder.getIcon().setImageUrl(icon, R.drawable.user_default);
			hwHolder.getIcon().setVisibility(View.VISIBLE);
			hwHolder.getBackgroundLayout().setBackgroundResource(R.drawable.qun_set_bg);
			hwHolder.getNameView().setPadding(10, 10, 10, 10);
			hwHolder.getNameView().setTextColor(Color.BLACK);
			hwHolder.getQunMsgImage().setVisibility(View.VISIBLE);
		} else {
			hwHolder.getIcon().setVisibility(View.GONE);
			hwHolder.getNameView().setTextColor(context.getResources().getColor(R.color.qunmsg_color));
			hwHolder.getNameView().setPadding(10, 10, 10, 10);
			hwHolder.getQunMsgImage().setVisibility(View.GONE);
			hwHolder.getBackgroundLayout().setBackgroundResource(R.drawable.square_top_bg);

		}

		// 设置提醒
		if (ValueUtil.isNotEmpty(note)) {
			String noteText = getNoteText(context, note);
			hwHolder.getReceiptView().setText(noteText);
			hwHolder.getReceiptView().setVisibility(View.VISIBLE);
		} else {
			hwHolder.getReceiptView().setVisibility(View.GONE);
		}

		hwHolder.getNameView().setText(DisplayNameUtil.getDisplayName(jsonObject));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_student_remenber_item, parent, false);
		return new HomeworkNvaViewHolder(view);
	}

	public final class HomeworkNvaViewHolder extends RecyclerView.ViewHolder {
		private final AsyncImageView icon;
		private final TextView nameView;
		private final RelativeLayout backgroundLayout;
		private final ImageView qunMsgImage;
		private final TextView receiptView;
		private final TextView reviewView;
		private final ImageView delayIcon;

		public HomeworkNvaViewHolder(View itemView) {
			super(itemView);
			icon = (AsyncImageView) itemView.findViewById(R.id.setqunmsg_icon);
			nameView = itemView.findViewById(R.id.tv_qunmsg_name);
			backgroundLayout = itemView.findViewById(R.id.rl_qunmsg_bg);
			qunMsgImage = itemView.findViewById(R.id.iv_qunmsg);
			receiptView = itemView.findViewById(R.id.tv_receipt);
			reviewView = itemView.findViewById(R.id.tvReview);
			delayIcon = itemView.findViewById(R.id.iv_commit_delay);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getLayoutPosition is read at tap time, so the dialog gets the item currently
					// shown in this row rather than the one first bound to it.
					JSONObject jsonObject = (JSONObject) items.get(getLayoutPosition());
					Context context = v.getContext();
					showReceiptDialog(context, jsonObject);
				}
			});
		}

		public ImageView getQunMsgImage() {
			return qunMsgImage;
		}

		public RelativeLayout getBackgroundLayout() {
			return backgroundLayout;
		}

		public AsyncImageView getIcon() {
			return icon;
		}

		public TextView getReviewView() {
			return reviewView;
		}

		public TextView getNameView() {
			return nameView;
		}

		public TextView getReceiptView() {
			return receiptView;
		}

		public ImageView getDelayIcon() {
			return delayIcon;
		}
	}

	/**
	 * Replaces the delay threshold; rows already on screen keep their icons until they are bound
	 * again.
	 */
	public void setReadTime(long commitTime) {
		this.readTime = commitTime;
	}
}
