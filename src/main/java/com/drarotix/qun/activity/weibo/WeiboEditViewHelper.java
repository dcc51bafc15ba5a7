/*
 * Works out, from the launching Intent and optionally the JSON of an existing post, what kind of
 * post an editor screen writes and whether it adds, updates or forwards it. The constructors
 * resolve weibo_type first and operation_type second from extras. setWeiboJson can then refine a
 * default type from the JSON "type" field and switch to update when a post id is found. Most
 * getters read an Intent extra first and fall back to mJson. Group names and types come from
 * cached group data in QunsContentProvider.
 */
package com.drarotix.qun.activity.weibo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.drarotix.qun.activity.weibo.write.IntentDelegate;
import com.drarotix.qun.activity.weibo.write.OnlineActivityOpus;
import com.drarotix.qun.activity.weibo.write.OnlineActivityUpdate;
import com.drarotix.qun.activity.weibo.write.RecordChapterBlog;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.SJ;

import java.util.List;

import org.json.JSONObject;

public class WeiboEditViewHelper {
	/**
	 * Codes of the "weibo_type" extra; only 0..8 map onto weibo_type, while other raw values are
	 * read through getWriteType().
	 */
	public static final int WEIBO_TYPE_RIZHI = 0;
	public static final int WEIBO_TYPE_HOMEWORK = 1;
	public static final int WEIBO_TYPE_NOTIFY = 2;
	public static final int WEIBO_TYPE_DRAFT = 3;
	public static final int WEIBO_TYPE_COMMENT = 4;
	public static final int WEIBO_TYPE_ALBUM_CARD = 5;
	public static final int WEIBO_TYPE_COMMIT_HOMEWORK = 6;
	public static final int WEIBO_TYPE_IDEA = 7;
	public static final int WEIBO_TYPE_EVALUATE_HOMEWORK = 8;

	public static final int OPERATION_TYPE_ADD = 0;
	public static final int OPERATION_TYPE_UPDATE = 1;
	public static final int OPERATION_TYPE_FORWARD = 2;

	private static final String TAG = "WeiboEditViewHelper";
	private lava mApp;
	private Intent mIntent;
	/**
	 * Stays null until setWeiboJson gets a non-null object, so every getter that reads it checks
	 * for null or goes through SJ.
	 */
	private JSONObject mJson;
	/**
	 * These two fields belong to each helper, so a new helper does not change the state seen by
	 * other instances.
	 */
	private int operation_type = OPERATION_TYPE_ADD;
	private int weibo_type = WEIBO_TYPE_RIZHI;


	public WeiboEditViewHelper(Intent intent) {
		this(intent, lava.getApp());
	}

	/**
	 * With a null JSON the helper behaves exactly like the Intent-only constructor.
	 */
	public WeiboEditViewHelper(Intent intent, JSONObject weiboJson) {
		this(intent, lava.getApp());
		if (weiboJson != null) {
			setWeiboJson(weiboJson);
		}
	}

	public WeiboEditViewHelper(Intent intent, lava app) {
		mApp = app;
		mIntent = intent;
		// weibo_type must be set before setWeiboJson runs, because that method only refines the
		// type when it is still RIZHI.
		getWeiboType();
		getOperationType();
	}

	public void setWeiboJson(JSONObject weibojson) {
		mJson = weibojson;
		// Only RIZHI, which is also what a missing or unknown extra becomes, is refined from the
		// JSON; an Intent with weibo_type 2 keeps NOTIFY whatever the JSON says.
		switch (weibo_type) {
		case WEIBO_TYPE_RIZHI:
			getWeiboTypeByJson();
			break;
		}
		// getWeiboId tries the "wid" extra, then the JSON "id" or "wid"; any positive id forces
		// UPDATE, so a JSON id of 42 turns an Intent operation_type of 2 into UPDATE.
		if (getWeiboId() > 0)
			operation_type = OPERATION_TYPE_UPDATE;
	}

	private int getOperationType() {
		// Values outside 0..2 and a missing extra both give ADD.
		int type = mIntent.getIntExtra("operation_type", OPERATION_TYPE_ADD);
		switch (type) {
		case OPERATION_TYPE_ADD:
			operation_type = OPERATION_TYPE_ADD;
			break;
		case OPERATION_TYPE_UPDATE:
			operation_type = OPERATION_TYPE_UPDATE;
			break;
		case OPERATION_TYPE_FORWARD:
			operation_type = OPERATION_TYPE_FORWARD;
			break;
		default:
			operation_type = OPERATION_TYPE_ADD;
			break;
		}

		Log.i(TAG, "operation_type=" + operation_type);

		return operation_type;
	}

	public int getWeiboType() {
		// Any other value, including 13, 14 and 17, becomes RIZHI; getWriteType() keeps the raw
		// number.
		int type = mIntent.getIntExtra("weibo_type", WEIBO_TYPE_RIZHI);
		switch (type) {
		case WEIBO_TYPE_RIZHI:
			weibo_type = WEIBO_TYPE_RIZHI;
			break;
		case WEIBO_TYPE_HOMEWORK:
			weibo_type = WEIBO_TYPE_HOMEWORK;
			break;
		case WEIBO_TYPE_NOTIFY:
			weibo_type = WEIBO_TYPE_NOTIFY;
			break;
		case WEIBO_TYPE_DRAFT:
			weibo_type = WEIBO_TYPE_DRAFT;
			break;
		case WEIBO_TYPE_COMMENT:
			weibo_type = WEIBO_TYPE_COMMENT;
			break;
		case WEIBO_TYPE_ALBUM_CARD:
			weibo_type = WEIBO_TYPE_ALBUM_CARD;
			break;
		case WEIBO_TYPE_COMMIT_HOMEWORK:
			weibo_type = WEIBO_TYPE_COMMIT_HOMEWORK;
			break;
		case WEIBO_TYPE_IDEA:
			weibo_type = WEIBO_TYPE_IDEA;
			break;
		case WEIBO_TYPE_EVALUATE_HOMEWORK:
			weibo_type = WEIBO_TYPE_EVALUATE_HOMEWORK;
			break;
		default:
			weibo_type = WEIBO_TYPE_RIZHI;
			break;
		}

		Log.i(TAG, "weibo_type=" + weibo_type);
		return weibo_type;
	}

	private int getWeiboTypeByJson() {
		// The JSON codes differ from this class's constants: JSON 1 gives DRAFT (3), 4 gives
		// HOMEWORK (1), 5 gives COMMIT_HOMEWORK (6), 6 gives NOTIFY (2) and 8 gives ALBUM_CARD
		// (5); any other value leaves weibo_type unchanged.
		int type = SJ.optInt(mJson, "type");
		switch (type) {
		case -1:
		case 0:
			weibo_type = WEIBO_TYPE_RIZHI;
			break;
		case 1:
			weibo_type = WEIBO_TYPE_DRAFT;
			break;
		case 4:
			weibo_type = WEIBO_TYPE_HOMEWORK;
			break;
		case 5:
			weibo_type = WEIBO_TYPE_COMMIT_HOMEWORK;
			break;
		case 6:
			weibo_type = WEIBO_TYPE_NOTIFY;
			break;
		case 8:
			weibo_type = WEIBO_TYPE_ALBUM_CARD;
			break;
		default:
			break;
		}

		Log.i(TAG, "weibo_type=" + weibo_type);

		return weibo_type;
	}

	public boolean hasQunTarget() {
		return getQunId() > 0;
	}

	public boolean isFriendCircle() {
		return getQunId() == mApp.getMyHomeId();
	}

	/**
	 * Tries the extra as long, then int, then a numeric string; a non-numeric string throws from
	 * parseLong.
	 */
	private long optLong(String key, long fallback) {
		// A stored value of 0 or below falls through to the int lookup and then to the string
		// lookup; when all three fail, the -1 is returned and not the fallback.
		if (mIntent.hasExtra(key)) {
			long value = mIntent.getLongExtra(key, -1);
			if (value <= 0) {
				value = mIntent.getIntExtra(key, -1);
				if (value <= 0) {
					String sId = mIntent.getStringExtra(key);
					if (sId != null)
						value = Long.parseLong(sId);
				}
			}
			return value;
		} else {
			return fallback;
		}
	}

	private long optLong(String... array) {
		return optLong(-1, array);
	}

	/**
	 * -12345678 marks an absent key, so the keys are tried in order and the first one present wins
	 * even if its value is not positive; with "qid" absent and "qunId"=7 the result is 7.
	 */
	private long optLong(long fallback, String... array) {
		long value = -1;
		for (String key : array) {
			value = optLong(key, -12345678);
			if (-12345678 != value) {
				return value;
			}
		}
		return fallback;
	}

	public long getQunId() {
		long id = -1;

		// The catch covers parse errors such as a non-numeric string extra and reports -1, meaning
		// no group.
		try {
			id = optLong("qid", "qunId");
			if (id <= 0 && mJson != null) {
				JSONObject json = mJson.optJSONObject("qun");
				// Inside the post's "qun" object, "qid" is tried before "id".
				id = SJ.optLong(json, "qid", "id");
			}
		} catch (Exception ignor) {
			id = -1;
		}

		return id;
	}

	/**
	 * Album cards always go to "weibo"; otherwise the "channel" extra is used when present.
	 */
	public String getChannelId() {
		return isAlbumCard() ? "weibo" : (mIntent.hasExtra("channel") ? mIntent
				.getStringExtra("channel") : "weibo");
	}

	public boolean isNotify() {
		return weibo_type == WEIBO_TYPE_NOTIFY;
	}

	public boolean isHomework() {
		return (weibo_type == WEIBO_TYPE_HOMEWORK);
	}

	public boolean isCommitHomework() {
		// A forwarded submission is reported by isForwardCommitHomework() instead.
		return (weibo_type == WEIBO_TYPE_COMMIT_HOMEWORK && operation_type != OPERATION_TYPE_FORWARD);
	}

	public boolean isCommentHomework() {
		return (weibo_type == WEIBO_TYPE_EVALUATE_HOMEWORK);
	}

	public boolean isDraft() {
		return (weibo_type == WEIBO_TYPE_DRAFT);
	}

	public boolean isRizhi() {
		return (weibo_type == WEIBO_TYPE_RIZHI);
	}

	public boolean isComment() {
		return (weibo_type == WEIBO_TYPE_COMMENT);
	}

	public long getComment_cid() {
		return mIntent.hasExtra("comment_cid") ? mIntent.getLongExtra(
				"comment_cid", 0) : 0;
	}

	public boolean isForward() {
		return operation_type == OPERATION_TYPE_FORWARD;
	}

	public boolean isAdd() {
		return operation_type == OPERATION_TYPE_ADD;
	}

	public boolean isUpdate() {
		return operation_type == OPERATION_TYPE_UPDATE;
	}

	public boolean isIdea() {
		return weibo_type == WEIBO_TYPE_IDEA;
	}

	// 修改原创日志
	public boolean isModifyWeibo() {
		return (operation_type == OPERATION_TYPE_UPDATE && (weibo_type == WEIBO_TYPE_RIZHI || weibo_type == WEIBO_TYPE_DRAFT));
	}

	public boolean isModify() {
		return operation_type == OPERATION_TYPE_UPDATE;
	}

	public long getLocalId() {
		return mIntent.hasExtra("localid") ? mIntent.getLongExtra("localid", 0)
				: 0;
	}

	public String getChannelName() {
		return mIntent.hasExtra("channel_name") ? mIntent
				.getStringExtra("channel_name") : "日志";
	}

	public boolean isAlbumCard() {
		return weibo_type == WEIBO_TYPE_ALBUM_CARD;
	}

	public long getWeiboId() {
		// Uses the -1 fallback, so an absent "wid" extra leads on to the JSON lookup.
		long id = optLong("wid");
		if (id <= 0 && mJson != null) {
			id = SJ.optLong(mJson, "id", "wid");
		}
		return id;
	}

	public long getCommentId() {
		// The JSON "id" is used whenever the extra is absent or not positive.
		long id = optLong("commentid", 0);
		if (id <= 0) {
			id = SJ.optLong(mJson, "id");
		}
		return id;
	}

	public int getContentType() {
		return mIntent.hasExtra("content_type") ? mIntent.getIntExtra(
				"content_type", -1) : -1;
	}

	public String getSendTitle() {
		// Content shared from another app gets no title, even if it carries a "title" extra.
		if (Intent.ACTION_SEND.equals(mIntent.getAction()))
			return null;

		return mIntent.getStringExtra("title");
	}

	public String getQunName() {
		String qunName = null;
		// The friend circle name takes precedence; otherwise the name is "full_name" from the
		// cached group data, and it is null when there is no group or that data does not parse.
		if (isFriendCircle()) { // 个人圈子
			qunName = "好友圈";
		} else if (getQunId() > 0) {
			String data = QunsContentProvider.getData(lava.getApp(),
					lava.GetMyGid(), getQunId());
			try {
				JSONObject json = new JSONObject(data);
				qunName = SJ.optString(json, "full_name");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return qunName;
	}

	public boolean isJumpHomeworkDetailPage() {
		return false;
	}

	/*
	 * 从聊天【消息】界面进入
	 */
	public boolean isFromChat() {
		// The presence of "content_type", whatever its value, is what marks a start from chat.
		return mIntent.hasExtra("content_type");
	}

	public boolean isForbidForword() {
		return mJson != null ? SJ.optBoolean(mJson, "forbid_rt") : false;
	}

	public boolean isForbidComment() {
		boolean comment = false;
		// An explicit extra wins over the post's own flag, even when the extra is false.
		if (mIntent.hasExtra("forbid_comment")) {
			comment = mIntent.getBooleanExtra("forbid_comment", false);
		} else if (mJson != null) {
			comment = SJ.optBoolean(mJson, "forbid_comment");
		}
		return comment;
	}

	public boolean isRtForbidForword() {
		// Reads the flag of the forwarded post nested under "rt_weibo", not of the post itself.
		return mJson != null && mJson.has("rt_weibo") ? SJ.optBoolean(
				mJson.optJSONObject("rt_weibo"), "forbid_rt") : false;
	}

	public boolean isRtForbidComment() {
		return mJson != null && mJson.has("rt_weibo") ? SJ.optBoolean(
				mJson.optJSONObject("rt_weibo"), "forbid_comment")
				: false;
	}

	public boolean isForwardCommitHomework() {
		return WEIBO_TYPE_COMMIT_HOMEWORK == weibo_type
				&& OPERATION_TYPE_FORWARD == operation_type;
	}

	/**
	 * Appends the request params that the launching intent carries for the kinds of post written
	 * in write/ (a course chapter's post, an online activity's work or its edit): the first handler
	 * of the IntentDelegate chain that recognises the intent adds its pairs.
	 */
	public void addExtraParams(List<BasicStringPair> params) {
		// The handlers are tried in the order they are added here.
		IntentDelegate delegate = new IntentDelegate();
		delegate.addParams(new RecordChapterBlog());
		delegate.addParams(new OnlineActivityOpus());
		delegate.addParams(new OnlineActivityUpdate());
		delegate.fillParams(params, mIntent);
	}

	/** The raw "weibo_type" extra, also for the newer types (13 and up) that getWeiboType() folds into RIZHI. */
	public int getWriteType() {
		return mIntent.getIntExtra("weibo_type", WEIBO_TYPE_RIZHI);
	}

	public boolean isWeiboType13() {
		return getWriteType() == 13;
	}

	public boolean isWeiboType14() {
		return getWriteType() == 14;
	}

	public boolean isWeiboType17() {
		return getWriteType() == 17;
	}

	public boolean isWeiboType13Operation1() {
		return isWeiboType13() && operation_type == OPERATION_TYPE_UPDATE;
	}

	public boolean isWeiboType14Operation0() {
		return isWeiboType14() && operation_type == OPERATION_TYPE_ADD;
	}

	public boolean isWeiboType14Operation1() {
		return isWeiboType14() && operation_type == OPERATION_TYPE_UPDATE;
	}

	public boolean isWeiboType14Operation2() {
		return isWeiboType14() && operation_type == OPERATION_TYPE_FORWARD;
	}

	/** Writing or editing a post of a group activity: the "activity" channel (the group-game list's channel). */
	public boolean isActivityEnabled() {
		return "activity".equals(mIntent.getStringExtra("channel"));
	}

	/** A "weibo_type" that none of the known kinds (0..8, 13, 14, 17) names. */
	public boolean isWeiboTypeOther() {
		int type = getWriteType();
		// For example, 9 to 12, 15, 16 and 18 upward give true; negatives and 0..8 give false.
		return type > WEIBO_TYPE_EVALUATE_HOMEWORK && type != 13 && type != 14 && type != 17;
	}

	/** The starter fixed the kind of post: a forward, a comment or an edit of an existing post. */
	public boolean isPopupHidden() {
		return isForward() || isComment() || isModify();
	}

	/** Homework submissions (14) and online activities (17) keep their kind. */
	public boolean isTypeRestricted() {
		return isWeiboType14() || isWeiboType17();
	}

	public int getQunType() {
		// "quntype" wins; "qun_type" is only its default, and 0 is used when neither is present.
		return mIntent.getIntExtra("quntype", mIntent.getIntExtra("qun_type", 0));
	}

	public boolean isQunOnlyOne() {
		return mIntent.getBooleanExtra("qun_only_one", false);
	}

	public boolean isFromPortal() {
		return mIntent.getBooleanExtra("is_from_portal", false);
	}

	public boolean isSingleQunMode() {
		// Only the value 1 selects single mode; a missing extra means multi-select.
		return mIntent.getIntExtra("single", 0) == 1;
	}

	public boolean isMultiSelect() {
		return !isSingleQunMode();
	}

	public boolean isPublicAtHomepageMode() {
		return mIntent.getBooleanExtra("is_public_at_homepage", false);
	}

	public long getToUserId() {
		// The 0 fallback makes isToUser() false when "ruid" is absent.
		return optLong(0, "ruid");
	}

	public boolean isToUser() {
		return getToUserId() > 0;
	}

	public boolean isReplyComment() {
		return getComment_cid() > 0;
	}

	public boolean isCommentAndForward() {
		// True only when weibo_type is COMMENT and operation_type is FORWARD.
		return isComment() && isForward();
	}

	public boolean hasTextLimit() {
		return isComment();
	}

	public long getWorkId() {
		return optLong(0, "work_id");
	}

	public boolean isOwnQun() {
		return isFriendCircle();
	}

	/** The group type handed in by the starter ("receiver_type"), or -1 when the starter gave none. */
	public int getReceiverType() {
		return mIntent.getIntExtra("receiver_type", -1);
	}

	/** Started inside the app, not by a share from another app or from a chat message. */
	public boolean isFromNative() {
		return !Intent.ACTION_SEND.equals(mIntent.getAction()) && !isFromChat();
	}

	/** The group activity's post a work is written for: the "activity_wid" extra (0 when absent). */
	public long getActivityWid() {
		return optLong(0, "activity_wid");
	}

	/** The forwarded post: the "fwid" extra, else the id of the edited post's "rt_weibo". */
	public long getSourceWeiboId() {
		long id = optLong(0, "fwid");
		if (id <= 0 && mJson != null && mJson.has("rt_weibo")) {
			id = SJ.optLong(mJson.optJSONObject("rt_weibo"), "id");
		}
		return id;
	}

	/** The type of a group, as its cached data (written by QunsContentProvider) gives it; 0 when unknown. */
	public static int queryQunType(Context context, long qunId) {
		// Any failure, such as no cached data for the group, ends in the 0 of the catch.
		try {
			JSONObject json = new JSONObject(QunsContentProvider.getData(context, lava.GetMyGid(), qunId));
			return SJ.optInt(json, "type");
		} catch (Exception e) {
			return 0;
		}
	}
}
