/*
 * Shows a sent notice's receipt and SMS counts in four clickable rows. bindViews finds the rows
 * and count texts and gives all four rows one listener. bindState writes the counts, picks which
 * rows are visible, and stores the notice JSON on the rows' shared parent, where
 * SentBarClickListener reads it on a tap.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.WeiboViewHolderUtils;

import org.json.JSONObject;

public final class NoticeSentBarHolder {

	public static class Holder {
		/**
		 * The field names follow the layout ids, but bindState fills the rows with receipted,
		 * unreceipted, SMS-sent and SMS-unsent counts in that order.
		 */
		RelativeLayout forwardList, commentList, beReadList, upList;
		TextView forwardCount, commentCount, beReadCount, upCount;
	}

	public static void bindViews(View convertView, Holder bovh, View.OnClickListener clickListener) {
		bovh.forwardList = (RelativeLayout) convertView.findViewById(R.id.rl_forward_list);
		bovh.forwardCount = (TextView) convertView.findViewById(R.id.tv_forward_count);
		bovh.commentList = (RelativeLayout) convertView.findViewById(R.id.rl_comment_list);
		bovh.commentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
		bovh.beReadList = (RelativeLayout) convertView.findViewById(R.id.rl_be_read_list);
		bovh.beReadCount = (TextView) convertView.findViewById(R.id.tv_be_read_count);
		bovh.upList = (RelativeLayout) convertView.findViewById(R.id.rl_up_list);
		bovh.upCount = (TextView) convertView.findViewById(R.id.tv_up_count);
		// The parent of forwardList must be a LinearLayout, or the cast throws ClassCastException.
		BaseActivityUtils.applyFontScale((LinearLayout) bovh.forwardList.getParent(), null);

		try {
			bovh.forwardList.setOnClickListener(clickListener);
			bovh.commentList.setOnClickListener(clickListener);
			bovh.beReadList.setOnClickListener(clickListener);
			bovh.upList.setOnClickListener(clickListener);
		} catch (NullPointerException e) {
		}
	}

    public static void bindState(Context context, Holder bovh, JSONObject weibo) {
        try {
            // optInt gives 0 for a missing count, so each text is built from 0 rather than
            // failing.
            int signed_total = weibo.optInt("signed_total");
            int unsigned_total = weibo.optInt("unsigned_total");
            int sent_sms_count = weibo.optInt("sent_sms_count");
            int unsent_sms_count = weibo.optInt("unsent_sms_count");

            int send_sms_time = weibo.optInt("send_sms_time", 0);
            int send_sms_status = weibo.optInt("send_sms_status", 0);

            bovh.forwardCount.setText(WeiboViewHolderUtils.getNotifyReceiptedTipText(context, signed_total));
            bovh.commentCount.setText(WeiboViewHolderUtils.getNotifyUnreceiptedTipText(context, unsigned_total));
            bovh.beReadCount.setText(WeiboViewHolderUtils.getSendSmsCountText(context, sent_sms_count));
            bovh.upCount.setText(WeiboViewHolderUtils.getUnsendSmsCountText(context, unsent_sms_count));

            // When send_sms_time is positive and send_sms_status is 2, the unreceipted row is
            // hidden and both SMS rows are shown. In every other case the unreceipted row is shown
            // and the SMS rows are hidden. The notice is then tagged on the rows' shared parent,
            // so one tag serves all four rows.
            boolean b = send_sms_time > 0 && send_sms_status == 2;
            bovh.commentList.setVisibility(b ? View.GONE : View.VISIBLE);
            bovh.beReadList.setVisibility(b ? View.VISIBLE : View.GONE);
            bovh.upList.setVisibility(b ? View.VISIBLE : View.GONE);
            ((View) bovh.forwardList.getParent()).setTag(weibo);
        } catch (NullPointerException e) {
        }
    }

	/** Same as bindViews. */
	public static void init(View convertView, Holder bovh, View.OnClickListener clickListener) {
		bindViews(convertView, bovh, clickListener);
	}

	/** Same as bindState. */
	public static void bind(Context context, Holder bovh, JSONObject weibo) {
		bindState(context, bovh, weibo);
	}
}
