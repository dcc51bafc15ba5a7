/*
 * Drives the sign-receipt bar on a received notice row. bindViews finds the prompt and sign
 * button, hides the bar and attaches one shared click listener. bindState then shows or hides the
 * prompt and button from the notice's status, and sets the button's look and tag from its signed
 * value. The tag links the two: only an unsigned notice leaves its JSON on the button. The
 * listener from createClickListener reads that tag, sends the sign request on a background task,
 * and on success marks the same JSON as signed, updates the button and broadcasts
 * ACTION_NOTICE_SIGNED.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class NoticeRecvBarHolder {

    /**
     * The whole bar starts hidden, and nothing in this class makes it visible again, so callers
     * show it through the public bar field.
     */
    public static void bindViews(View convertView, Holder bovh, View.OnClickListener clickListener) {
        try {
            bovh.bar = convertView.findViewById(R.id.rl_notice_recv_bar);
            bovh.bar.setVisibility(View.GONE);
            bovh.prompt = convertView.findViewById(R.id.tv_prompt);
            bovh.signButton = convertView.findViewById(R.id.tv_qianshou);
            // A missing view makes the calls here throw NullPointerException, which is printed and
            // ends setup early.
            BaseActivityUtils.applyFontScale(bovh.prompt, null);
            bovh.signButton.setOnClickListener(clickListener);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void bindState(Holder bovh, JSONObject weibo) {
        try {
            // Without a status key, the prompt and button keep whatever visibility the recycled
            // row had; status 1 shows both, and any other value hides both.
            if (weibo.has("status")) {
                int status = weibo.optInt("status");
                if (status != 1) {
                    bovh.prompt.setVisibility(View.GONE);
                    bovh.signButton.setVisibility(View.GONE);
                } else {
                    bovh.prompt.setVisibility(View.VISIBLE);
                    bovh.signButton.setVisibility(View.VISIBLE);
                }
            }

            // A missing signed key defaults to 99, which falls to the default branch, so such a
            // notice is treated as not yet signed and becomes clickable.
            int signed = weibo.optInt("signed", 99);
            switch (signed) {
                case -1:
                    bovh.prompt.setText("");
                    bovh.signButton.setBackgroundDrawable(null);
                    // Clearing the tag makes a tap do nothing: the listener's cast gives null,
                    // optString then throws NullPointerException inside doInBackground, and result
                    // stays null.
                    bovh.signButton.setTag(null);
                    break;
                case 1:
                    bovh.prompt.setText("");
                    bovh.signButton.setBackgroundResource(R.drawable.receipt_finish_bg);
                    bovh.signButton.setTag(null);
                    break;
                default:
                    bovh.prompt.setText(ValueUtil.getStringById(R.string.XNW_NoticeRecvBarHolder_1));
                    bovh.signButton.setBackgroundResource(R.drawable.receipt_no_bg);
                    // The notice JSON itself becomes the tag, so the click handler later edits
                    // this same object.
                    bovh.signButton.setTag(weibo);
                    break;
            }
        } catch (NullPointerException e) {
        }
    }

    public static View.OnClickListener createClickListener(final Context context) {
        return new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The tag is read on the UI thread before the task starts, so a later rebind of
                // the row does not change which notice is signed.
                final Object tag = v.getTag();
                new AsyncTask<Integer, Integer, String>() {

                    @Override
                    protected String doInBackground(Integer... params) {
                        String result = null;
                        try {
                            JSONObject wei = (JSONObject) tag;
                            String wid = wei.optString("wid");
                            // wid is used as the notice id, with id as the fallback when wid is
                            // empty.
                            String id = ValueUtil.isNotEmpty(wid) ? wid : wei.optString("id");
                            result = WeiBoData.cancelWeibo(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/sign_notify", id);
                        } catch (NullPointerException e) {
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);

                        // An empty or null result, including one from a request skipped by the
                        // caught exception, shows nothing.
                        if (ValueUtil.isNotEmpty(result)) {
                            try {
                                JSONObject jsonResult = new JSONObject(result);
                                // The server message is shown whatever the error code. A missing
                                // msg or errcode throws JSONException, which is printed.
                                String msg = jsonResult.getString("msg");
                                AppUtils.showToast(context, msg, true);
                                int errcode = jsonResult.getInt("errcode");
                                if (errcode == 0) {
                                    // The notice read at tap time is marked; the row may have been rebound
                                    // while the request ran, so the view only changes if it still shows it.
                                    JSONObject wei = (JSONObject) tag;
                                    wei.put("signed", 1);
                                    if (v.getTag() == tag) {
                                        v.setBackgroundResource(R.drawable.receipt_finish_bg);
                                        v.setTag(wei);
                                    }
                                    // Sent after every successful sign, whether or not the view
                                    // was updated.
                                    context.sendBroadcast(new Intent(Constants.ACTION_NOTICE_SIGNED));
                                }
                            } catch (NullPointerException e) {
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.execute();
            }
        };
    }

    public static class Holder {
        public TextView signButton;
        TextView prompt;
        public RelativeLayout bar;
    }

    /** Same as bindViews. */
    public static void init(View convertView, Holder bovh, View.OnClickListener clickListener) {
        bindViews(convertView, bovh, clickListener);
    }

    /** Same as bindState. */
    public static void bind(Holder bovh, JSONObject weibo) {
        bindState(bovh, weibo);
    }

    /** Same as createClickListener. */
    public static View.OnClickListener createListener(final Context context) {
        return createClickListener(context);
    }
}
