/*
 * Lists comments as rows, keeping one CommentItem.Holder per row view and binding each comment
 * JSON into it through CommentItem.bindComment. The listener from createClickListener is shared by
 * every row. It either opens a comment menu or sends a like or unlike request off the main thread
 * and then updates the count on the clicked view. setupPlayListeners lets only one row play voice
 * at a time through the shared playingHolder field. With qunDelivery set, no click listener is
 * created.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.WithCommentActivity;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.voice.WeiboVoiceView;
import com.drarotix.qun.weiboviewholder.CommentItem;
import com.drarotix.qun.weiboviewholder.JournalBarHolder;

import java.util.List;

import org.json.JSONObject;

@SuppressLint({ "InflateParams" })
public final class WeiboCommentAdapter extends XnwBaseAdapter 
{
	private final LayoutInflater	inflater;
	private final WithCommentActivity	activity;
	private final List items;
	// Null when the adapter was built with qunDelivery true, and that null is still handed to
	// every row's views.
	private View.OnClickListener actionListener;

	// The holder whose voice view last reported playing; it is shared by all rows so that starting
	// one clip stops the previous holder's clips.
	private CommentItem.Holder playingHolder;

	public WeiboCommentAdapter(WithCommentActivity context, List items, boolean qunDelivery, long qid) 
	{
		this.activity = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;

		if (!qunDelivery) {
			actionListener = createClickListener(context);
		}
	}


	// A holder's main and repost voice views both report to the same field, so only one holder is
	// recorded as playing at a time.
	private void setupPlayListeners(final CommentItem.Holder holder) {
		holder.voiceView.setOnIsPlayingListener(new WeiboVoiceView.PlayStatus() {
			@Override
			public void isPlaying() {
				if (playingHolder != null) {
					playingHolder.voiceView.stopVoice();
					if (playingHolder.rtVoiceView != null) {
						playingHolder.rtVoiceView.stopVoice();
					}
				}
				playingHolder = holder;
			}
		});
		// Rows without a repost voice view get only the first listener.
		if (holder.rtVoiceView == null) 
		{
			return;
		}
		holder.rtVoiceView.setOnIsPlayingListener(new WeiboVoiceView.PlayStatus() {
			@Override
			public void isPlaying() {
				if (playingHolder != null) {
					// Both voice views of the earlier holder are stopped; it may have no repost one.
					playingHolder.voiceView.stopVoice();
					if (playingHolder.rtVoiceView != null) {
						playingHolder.rtVoiceView.stopVoice();
					}
				}
				playingHolder = holder;
			}
		});
	}

	// Static so it can be built from the activity alone. Every case reads the comment JSON from
	// the tag of a parent view, so the row layout must keep those tags in place.
	public static View.OnClickListener createClickListener(final WithCommentActivity activity) {
		return new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				try {
					int id = v.getId();
					switch (id) {
					case R.id.ll_comment_item: {
						try {
							// For a row click, the lookup goes through the row's own tv_up view,
							// whose parent holds the comment.
							JSONObject commentObject =(JSONObject)((View)((TextView)((View)v).findViewById(R.id.tv_up)).getParent()).getTag();
							activity.showCommentMenu(activity, commentObject);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
					break;
					case R.id.tv_more: {
						try {
							JSONObject commentObject =(JSONObject)((View)v.getParent()).getTag();
							activity.showCommentMenu(activity, commentObject);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
					break;
					case R.id.tv_up:
						try {
							JSONObject jsonObject = (JSONObject)((View) v.getParent()).getTag();
							// isPraised is read before the request and picks both the endpoint
							// and, after success, whether the count goes down or up.
							final String strId = jsonObject.optString("id");
							final boolean isPraised = JournalBarHolder.isPraised(jsonObject);
							new AsyncTask<Integer, Integer, String>() {
								// Set only on errcode 0; the count and icon change only then.
								boolean done;

								@Override
								protected String doInBackground(Integer... params) {
									String msg = "";
									try {
										String resultString = "";
										if(isPraised)
										{
											resultString = WeiBoData.deleteComment(AppUtils.getLoginUid()+"","/v1/weibo/cancel_comment_up",strId);
										}else {
											resultString = WeiBoData.deleteComment(AppUtils.getLoginUid()+"","/v1/weibo/comment_up",strId);
										}
										JSONObject json = new JSONObject(resultString);
										// getString throws when the reply has no msg, so such a
										// reply ends with an empty message and no change on
										// screen.
										msg = json.getString("msg");
										if (json.getInt("errcode") == 0) {
											done = true;
											activity.sendBroadcast(new Intent(Constants.ACTION_COMMENT_UP));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									return msg;
								}

								@Override
								protected void onPostExecute(String result) {
									super.onPostExecute(result);
									// An empty result, from any failure in the request or the
									// parsing, shows nothing.
									if (T.isNotEmpty(result) && !done) {
										// An error reply only shows its message.
										Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
									} else if (T.isNotEmpty(result)) {
										int upCount = 0;
										if(isPraised){
											upCount = JournalBarHolder.decrementUpCount(jsonObject);
										}else {
											upCount = JournalBarHolder.incrementUpCount(jsonObject);
										}
										((TextView) v).setCompoundDrawablesWithIntrinsicBounds(isPraised ? R.drawable.praise_normal : R.drawable.praise_click, 0, 0, 0);
										Animation anim = AnimationUtils.loadAnimation(activity, R.anim.praise_1_scale);
										((TextView) v).setAnimation(anim);
										anim.start();
										((TextView) v).setText( upCount> 0? "" + upCount : " ");
										Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
									}
								}
							}.execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions out of range give null instead of throwing, but getView below indexes the list
		// directly.
		if (position >= 0 && position < items.size()) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentItem.Holder holder = null;
		if (convertView != null) {
			// A tag of another type makes the cast fail, which leaves holder null so that a fresh
			// row is inflated.
			Object tag = convertView.getTag();
			try {
				holder = (CommentItem.Holder) tag;
			} catch (Exception e) {
			}
		}
		JSONObject comment = (JSONObject) items.get(position);
		if (holder == null) {
			holder = new CommentItem.Holder();
			convertView = inflater.inflate(R.layout.comment_item, null);
			CommentItem.initHolderViews(convertView, holder, actionListener);
			// The spacer under each new row is cut to 1 pixel high.
			View splitView = convertView.findViewById(R.id.v_space);
			ViewGroup.LayoutParams lp = splitView.getLayoutParams();
			lp.height = 1;
			splitView.setLayoutParams(lp);
			setupPlayListeners(holder);
			holder.commentContainer.setOnClickListener(actionListener);
			try {
				// Either layout may be absent; the NullPointerException is then dropped and setup
				// goes on.
				holder.rtWeiboLayout.setVisibility(View.GONE);
				holder.topCardLayout.setVisibility(View.GONE);
			} catch (NullPointerException e) {
			}
			holder.rtWeiboLayout = null;
			convertView.setTag(holder);

			holder.qunSourceName.setVisibility(View.GONE);
			holder.qunSourceLabel.setVisibility(View.GONE);
			TouchUtil.applyTouchEffect(holder.upButton);
			TouchUtil.applyTouchEffect(holder.moreButton);
		}

		try {
			CommentItem.bindComment(activity, holder, comment, false);
			// This runs after every bind. INVISIBLE hides the more button but keeps its space in
			// the row, and a bind failure is only printed while the row is still returned.
			holder.moreButton.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
	}
}
