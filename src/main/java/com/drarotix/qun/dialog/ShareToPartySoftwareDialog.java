/*
 * Shows a dialog with a horizontal list of share targets and sends the dialog's ShareInfo to
 * whichever target is tapped. The inner adapter stores each row's APPInfo as the tag of its icon
 * view, and onItemClick reads the type back from that tag rather than from the list position.
 * Known types go to a ShareUtil call, an SMS availability check or the invitation screen, and any
 * other type goes to the registered OnTypeChickLisener. Every tap closes the dialog.
 */
package com.drarotix.qun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.inviteletter.JumpActivity2InviteUtil;
import com.drarotix.qun.activity.qun.tabmember.clss.QunShareInfo;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.domain.ShareInfo;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DevInfoUtil;
import com.drarotix.qun.utils.share.APPInfo;
import com.drarotix.qun.utils.share.ShareUtil;
import com.drarotix.qun.view.HorizontalListView;

import java.util.List;

/**
 * 分享到其他应用的对话框
 * 
 */
public final class ShareToPartySoftwareDialog extends Dialog implements
		AdapterView.OnItemClickListener {
	/**
	 * Every element must be an APPInfo, since the adapter casts each one; the adapter is handed
	 * this same list object.
	 */
	private final List appList;
	private final ShareInfo shareInfo;
	private TextView titleView;
	private OnTypeChickLisener listener;

	public ShareToPartySoftwareDialog(final Context context, List appList,
			ShareInfo shareInfo) {
		super(context, R.style.ShareStyleDialog);
		this.appList = appList;
		this.shareInfo = shareInfo;
		initView(context);
	}

	private void initView(Context context) {
		View view = View.inflate(context, R.layout.share_to_partyapp, null);
		setContentView(view);
		// Kept in a field so setTitleText can change the title after construction.
		titleView = view.findViewById(R.id.tv_share_dialog_title);
		HorizontalListView hzlv_share = (HorizontalListView) view
				.findViewById(R.id.hzlv_share_to_party_app);
		ShareToPartyAppAdapter adapter = new ShareToPartyAppAdapter(appList);
		hzlv_share.setOnItemClickListener(this);
		hzlv_share.setAdapter(adapter);

		Button btn_cannel = view.findViewById(R.id.btn_cannel);
		btn_cannel.setOnClickListener(v -> onCancelClick(v));
	}

	private void onCancelClick(View v) {
		this.dismiss();
	}

	public void setOnTypeClickListener(OnTypeChickLisener _listener) {
		this.listener = _listener;
	}

	public void setTitleText(CharSequence s) {
		if (titleView != null) {
			titleView.setText(s);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		final Context context = view.getContext();
		final ImageView iconView = view.findViewById(R.id.iv_more_item_icon);
		// The adapter sets this tag in getView each time it binds a row, so it matches the tapped
		// row even when rows are recycled.
		final APPInfo info = (APPInfo) iconView.getTag();
		switch (info) {
		case QQ:
		case QQInvite:
			ShareUtil.shareToQq(context, shareInfo);
			break;
		case WechatMoments:
			ShareUtil.shareToWeChatTimeline(context, shareInfo);
			break;
		case WechatFavorite:
			break;
		case WeChat:
		case WeChatInvite:
			ShareUtil.shareToWeChatSession(context, shareInfo);
			break;
		case QZone:
			break;
		case SinaWeibo:
			ShareUtil.shareToWeibo(context, shareInfo);
			break;
		case SMS:
		case SMSInvite:
			// This intent only tests whether any app can handle an smsto: link; the message itself
			// is sent by ShareUtil.shareBySms.
			final Uri smsToUri = Uri.parse("smsto:");
			final Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
			if (DevInfoUtil.isIntentAvailable(context, intent)) {
				ShareUtil.shareBySms(context, shareInfo);
			} else {
				AppUtils
						.showShortToastRes(context, R.string.no_sms_function);
			}
			break;
		case InviteFromXnw:
			// The casts require the caller to pass a QunShareInfo whenever InviteFromXnw is in the
			// list; any other ShareInfo throws ClassCastException here.
			JumpActivity2InviteUtil.startInvitationSelection(context,
					((QunShareInfo) shareInfo).getShareId(),
					((QunShareInfo) shareInfo).getShareText(),
					((QunShareInfo) shareInfo).getShareTime());
			break;
		// Only types without a case reach the listener; WechatFavorite and QZone match cases
		// above, so they only close the dialog.
		default:
			if (listener != null) {
				listener.onTypeClick(info);
			}
			break;
		}
		// Runs after every branch, so the dialog closes even when nothing was shared or no
		// listener is set.
		this.dismiss();
	}

	public interface OnTypeChickLisener {
		public void onTypeClick(APPInfo type);
	}

	/**
	 * Binds each APPInfo to an icon and a name and uses the list position as the item id.
	 */
	private static final class ShareToPartyAppAdapter extends XnwBaseAdapter {
		private final List items;

		private static final class Holder {
			ImageView iconView;
			TextView nameView;
		}

		public ShareToPartyAppAdapter(List appList) {
			items = appList;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Holder h;
			final Context context = parent.getContext();
			if (view == null) {
				h = new Holder();
				view = LayoutInflater.from(context).inflate(
						R.layout.share_to_party, null);
				h.iconView = (ImageView) view
						.findViewById(R.id.iv_more_item_icon);
				h.nameView = (TextView) view
						.findViewById(R.id.tv_more_item_name);
				// This runs only when a row is first inflated, because recycled rows take the else
				// branch.
				if (context instanceof BaseActivity) {
					BaseActivity ba = (BaseActivity) context;
					ba.addBypass(R.id.iv_more_item_icon);
					ba.addBypass(R.id.tv_more_item_name);
				}
				view.setTag(h);
			} else {
				h = (Holder) view.getTag();
			}

			final APPInfo info = (APPInfo) items.get(position);
			// onItemClick reads this tag back to decide which share action to run.
			h.iconView.setTag(info);
			h.iconView.setImageResource(info.getIconRes());
			h.nameView.setText(info.getTitleRes());
			return view;
		}
	}
}
