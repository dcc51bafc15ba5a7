/*
 * Queues outgoing chat items in a per-conversation local store, sends them to the server on
 * background threads, and pulls pages of messages back into that store. Each add* call records an
 * item through a DbChat, releases it and starts a ChatSendThread. Pictures, audio and files are
 * uploaded first and tracked by transfer id in mUploadTask; the upload callbacks commit the result
 * and start sending again. ChatSyncTask and UnReadLocateSyncTask fetch history and unread data.
 * One lock per conversation keeps a send run and a fetch request for the same chat apart. init
 * must run first, since mApp feeds DbChat.init and the tasks.
 */
package com.drarotix.qun.controller;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.drarotix.qun.db.DbChat;
import com.drarotix.qun.db.DbChatManager;
import com.drarotix.qun.db.DbUserDisplay;
import com.drarotix.qun.domain.ChatData;
import com.drarotix.qun.domain.LocationiInfoBean;
import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.lava;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.CacheImages;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import com.drarotix.qun.pojo.BasicStringPair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatManager {

	/**
	 * Values of UploadInfo.type; onUploadCompleted uses them to choose between DbChat.uploadFile
	 * and the three DbChat.uploadPicture calls.
	 */
	private static final int UPLOAD_TYPE_FILE = 1;
	private static final int UPLOAD_TYPE_PICTURE = 2;

	/**
	 * Set by init and used for DbChat.init, voice conversion and chat-list refreshes; calls made
	 * before init pass null to those.
	 */
	private static lava mApp;

	/**
	 * Filled lazily by getLock; nothing here removes entries, so one Lock stays for each
	 * conversation key seen while the process lives.
	 */
	private final static SparseArray<Lock> sLockArray = new SparseArray<Lock>();
	/**
	 * Uploads in flight, keyed by the transfer id returned from lava.uploadImageFile or
	 * lava.uploadFile. ChatSendThread puts entries, and onUploadError and onUploadCompleted delete
	 * them.
	 */
	private static SparseArray<UploadInfo> mUploadTask = new SparseArray<UploadInfo>();
	/**
	 * Voice downloads in flight, mapping transfer id to local file path; downloadVoice scans the
	 * values so it does not start a second download of the same file.
	 */
	private final static SparseArray<String> mDownloadVoices = new SparseArray<String>();

	/**
	 * Folds a target type and id into one SparseArray key as type + 2 * id, cast to int. For
	 * example, type 1 with id 5 gives 11, and type 2 with id 5 gives 12.
	 */
	private static int key(int type, long id) {
		return (int) (type + 2 * id);
	}

	/**
	 * Returns one Lock per (type, id) key, creating it on first use. The get-then-append pair is
	 * synchronized, so two threads asking for a new key at the same moment share one lock.
	 */
	private static synchronized Lock getLock(int type, long targetID) {
		int index = key(type, targetID);
		Lock lock = sLockArray.get(index);
		if (lock == null) {
			lock = new ReentrantLock();
			sLockArray.append(index, lock);
		}
		return lock;
	}

	/**
	 * Must be called before any start or update call, so that DbChat.init and the tasks get the
	 * application object.
	 */
	public static void init(lava _app) {
		mApp = _app;
	}

	/**
	 * Scans every upload in flight for the item with this target and local content id and returns
	 * its stored progress, 0 to 99. The error path deletes its entry, so -10 means no upload is
	 * tracked for that item.
	 */
	public static int getProgress(int type, long targetID, long contID) {
		for (int i = 0; i < mUploadTask.size(); i++) {
			UploadInfo ui = mUploadTask.valueAt(i);
			if (ui != null) {
				if (ui.targetType == type && ui.targetID == targetID
						&& ui.contID == contID) {
					return ui.progress;
				}
			}
		}
		return -10;
	}

	/**
	 * Shared pattern of the add* methods: get the conversation's DbChat, queue the item through
	 * it, release it, then start a ChatSendThread. When get returns null, nothing is queued and no
	 * thread starts.
	 */
	public static void addMessage(long gid, int targetType, long targetid,
			String content, int type) {
		DbChat db = DbChatManager.get(gid, targetType, targetid);
		if (db != null) {
			db.sendMessage(content, type);
			DbChatManager.release(gid, targetType, targetid);
			start(gid, targetType, targetid);
		}
	}

	public static void addPicture(long gid, int targetType, long targetid,
			String photoPath) {
		addPicture(gid, targetType, targetid, photoPath, false);
	}

	/**
	 * Lets the caller choose orig, which is passed straight to sendPicture; no location is
	 * attached.
	 */
	public static void addPicture(long gid, int targetType, long targetid,
			String photoPath, boolean orig) {
		DbChat db = DbChatManager.get(gid, targetType, targetid);
		if (db != null) {
			db.sendPicture(photoPath, orig,null);
			DbChatManager.release(gid, targetType, targetid);
			start(gid, targetType, targetid);
		}
	}

	/**
	 * Like addPicture, but a LocationiInfoBean travels with the picture into sendPicture.
	 */
	public static void addPoiPicture(long gid, int targetType, long targetid,
			String photoPath, boolean orig, LocationiInfoBean locationiInfoBean) {
		DbChat db = DbChatManager.get(gid, targetType, targetid);
		if (db != null) {
			db.sendPicture(photoPath, orig,locationiInfoBean);
			DbChatManager.release(gid, targetType, targetid);
			start(gid, targetType, targetid);
		}
	}

	/**
	 * Each entry is a path carrying the degree suffix. ImageUtils.isLocalImageUrl reads the orig
	 * (raw) flag from it per picture.
	 */
	public static void addPictureList(long gid, int targetType, long targetid,
			ArrayList<String> photoPathWithDegreeList) {
		// One DbChat reference covers the whole list, and a single ChatSendThread is started only
		// after every picture is queued.
		DbChat db = DbChatManager.get(gid, targetType, targetid);
		if (db != null) {
			for (String photoPathWithDegree : photoPathWithDegreeList) {
				db.sendPicture(photoPathWithDegree,
						ImageUtils.isLocalImageUrl(photoPathWithDegree),null);
			}
			DbChatManager.release(gid, targetType, targetid);
			start(gid, targetType, targetid);
		}
	}

	public static void addAudio(long gid, int targetType, long targetid,
			String path, long durationMillis) {
		DbChat db = DbChatManager.get(gid, targetType, targetid);
		if (db != null) {
			db.sendAudio(path, durationMillis);
			DbChatManager.release(gid, targetType, targetid);
			start(gid, targetType, targetid);
		}
	}

	public static void addVideo(long gid, int targetType, long targetid,
			String path, int durationMillis) {
		DbChat db = DbChatManager.get(gid, targetType, targetid);
		if (db != null) {
			db.sendVideo(path, durationMillis);
			DbChatManager.release(gid, targetType, targetid);
			start(gid, targetType, targetid);
		}
	}

	public static void addFile(long gid, int targetType, long targetid,
			String fileID, String filename, long filesize, String path) {
		DbChat db = DbChatManager.get(gid, targetType, targetid);
		if (db != null) {
			db.sendFile(fileID, filename, filesize, path);
			DbChatManager.release(gid, targetType, targetid);
			start(gid, targetType, targetid);
		}
	}

	/**
	 * This one, addRizhiCard and addEmoTheme release the DbChat before start, like the other add*
	 * methods.
	 */
	public static void addNamecard(long gid, int targetType, long targetid,
			long namecard_id, String content, String account,
			String fullName, String qunName, String icon, int type) {
		DbChat db = DbChatManager.get(gid, targetType, targetid);
		if (db != null) {
			db.sendNamecard(namecard_id, content, account,fullName,qunName, icon, type);
			DbChatManager.release(gid, targetType, targetid);
			start(gid, targetType, targetid);
		}
	}

	public static void addRizhiCard(long gid, int targetType, long targetid,
			long namecard_id, String picUrl, String content, int type,int typeMsgWeiBoCard) {
		DbChat db = DbChatManager.get(gid, targetType, targetid);
		if (db != null) {
			db.sendRizhiCard(namecard_id, picUrl, content, type,typeMsgWeiBoCard);
			DbChatManager.release(gid, targetType, targetid);
			start(gid, targetType, targetid);
		}
	}

	/**
	 * Nothing is sent when get returns no DbChat.
	 */
	public static void addEmoTheme(long gid, int targetType, long targetid,
			String name, String desc, String fileid_small,String fileid_middle,
			String fileid_large, String content) {
		DbChat db = DbChatManager.get(gid, targetType, targetid);
		if (db != null) {
			db.sendEmoTheme(name, desc, fileid_small,fileid_middle,fileid_large, content);
			DbChatManager.release(gid, targetType, targetid);
			start(gid, targetType, targetid);
		}
	}

	/**
	 * commitReDo requeues the item with this local id, and the send run started afterwards picks
	 * it up again.
	 */
	public static void reSend(long gid, int targetType, long targetid,
			long localID) {
		DbChat db = DbChatManager.get(gid, targetType, targetid);
		if (db != null) {
			db.commitReDo(localID);
			DbChatManager.release(gid, targetType, targetid);
			start(gid, targetType, targetid);
		}
	}

	/**
	 * Runs on a new thread so the caller is not held up by database work. Type 1 is resent through
	 * sendMessage, types 2 and 12 as the large picture with orig false and true, and type 3 as
	 * audio. Any other type queues nothing, but a send run still starts.
	 */
	public static void forward(final long gid, final int typeFrom,
			final long idFrom, final ChatData chat, final int typeTo,
			final long idTo) {
		DbChat.init(mApp);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// add is used here, not get as in the add* methods. Each add is paired with a
				// release on every exit: when dbTo cannot be had, only dbFrom is released.
				DbChat dbFrom = DbChatManager.add(gid, typeFrom, idFrom);
				if (dbFrom != null) {
					DbChat dbTo = DbChatManager.add(gid, typeTo, idTo);
					if (null == dbTo) {
						DbChatManager.release(gid, typeFrom, idFrom);
						return;
					}
					switch (chat.getType()) {
					case 1:
						dbTo.sendMessage(chat.getContent(), 1);
						break;
					case 2:
						dbTo.sendPicture(chat.getLargePicUrl(), false,null);
						break;
					case 3:
						dbTo.sendAudio(chat.getFileUrl(), chat.getDuration());
						break;
					case 12:
						dbTo.sendPicture(chat.getLargePicUrl(), true,null);
						break;
					default:
						break;
					}
					// The 50 ms pause keeps both references held while the new ChatSendThread
					// starts and calls DbChatManager.add on the same conversation.
					start(gid, typeTo, idTo);
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					DbChatManager.release(gid, typeTo, idTo);
					DbChatManager.release(gid, typeFrom, idFrom);
				}
			}

		}).start();
	}

	/**
	 * Each call spawns a new ChatSendThread. When another run already holds the conversation lock,
	 * the new one leaves at once, so repeated calls do not run two send loops for one chat.
	 */
	public static void start(long gid, int targetType, long targetid) {
		DbChat.init(mApp);
		new ChatSendThread(gid, targetType, targetid).start();
	}

	/**
	 * The last read message id is kept by the thread and passed to updateData after the queue
	 * drains; ChatSyncTask then sends it as last_read_mid.
	 */
	public static void start(long gid, int targetType, long targetid, long last_read_mid) {
		DbChat.init(mApp);
		new ChatSendThread(gid, targetType, targetid, last_read_mid).start();
	}

	/**
	 * Skipped while the matching conversation is open, as PushDataMgr.isCurrentChat reports; a
	 * group target checks both kind 2 and kind 3. Otherwise a ChatSyncTask runs with parameter 1,
	 * which sets data_only and leaves the chat list and unread counters untouched.
	 */
	public static void startUpdate(final long gid, final int targetType,
			final long targetid) {
		switch (targetType) {
		case 1:
			if (PushDataMgr.isCurrentChat(1, targetid)) {
				return;
			}
			break;
		case 2:
			if (PushDataMgr.isCurrentChat(2, targetid)
					|| PushDataMgr.isCurrentChat(3, targetid)) {
				return;
			}
			break;
		default:
			break;
		}
		DbChat.init(mApp);
		new ChatSyncTask(gid, targetType, targetid).execute(1);
	}

	/**
	 * Sets the shared exit flag so running send loops stop before their next item. A later start
	 * clears the flag again, so stop does not block future sends.
	 */
	public static void stop() {
		ChatSendThread.setExit();
		ChatSyncTask.setExit();
	}

	/**
	 * Creates a fresh Timer on each call and fires start once after 120 seconds. This is the retry
	 * for uploads whose callbacks never restart sending and for runs made before a passport
	 * exists. Because the run takes the lock with tryLock, a retry that finds another run active
	 * ends at once.
	 */
	private static void delayStart(final long gid, final int targetType,
			final long targetid) {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				ChatManager.start(gid, targetType, targetid);
			}
		}, 120 * 1000);
	}

	/**
	 * Broadcasts ACTION_CHAT_SEND_PROGRESS for one item. Values used in this class are 0 to 99
	 * while uploading, 99 when an upload ends, 100 after the server accepts the item, and -1 on
	 * failure. -1 is also sent for type 1 items just before they are posted.
	 */
	private static void boardcastProgress(int targetType, long targetID,
			long contID, int progress) {
		Intent intent = new Intent(Constants.ACTION_CHAT_SEND_PROGRESS);
		intent.putExtra("type", targetType);
		intent.putExtra("targetid", targetID);
		intent.putExtra("localid", contID);
		intent.putExtra("progress", progress);
		lava.getApp().sendBroadcast(intent);
	}

	private static void boardcastProgress(UploadInfo ui) {
		boardcastProgress(ui.targetType, ui.targetID, ui.contID, ui.progress);
	}

	/**
	 * One run drains the outgoing queue of one conversation under the conversation lock. It
	 * uploads media and posts items one by one until the queue is empty, an upload takes over, or
	 * stop is called.
	 */
	private static class ChatSendThread extends Thread implements Runnable {
		/**
		 * Static, so one flag is shared by every send thread; each run sets it to false before its
		 * loop.
		 */
		private static boolean mExit;
		private long mGID;
		private int mTargetType;
		private long mTargetID;
		/**
		 * Optional last read message id handed to updateData when the run finishes; it stays 0
		 * with the three-argument constructor.
		 */
		private long lastUnRead;

		/**
		 * Set when the server answered with a non-zero errcode, which requestServer has already
		 * recorded through commitFail with the code and message. run reads it to skip its own
		 * commitFail and then clears it.
		 */
		private boolean isSendFail;

		ChatSendThread(long gid, int targetType, long targetid) {
			mGID = gid;
			mTargetType = targetType;
			mTargetID = targetid;
		}

		ChatSendThread(long gid, int targetType, long targetid, long last_read_id) {
			mGID = gid;
			mTargetType = targetType;
			mTargetID = targetid;
			lastUnRead = last_read_id;
		}

		public static void setExit() {
			mExit = true;
		}

		/**
		 * Posts one queued item and returns true only when the server answers errcode 0. Its
		 * DbChat reference comes from get and is released in the outer finally on every path,
		 * including the early returns for an unknown target or item type.
		 */
		private boolean requestServer(long id, long gid, int targetType,
				long targetid) {

			DbChat db = DbChatManager.get(gid, targetType, targetid);
			if (db == null)
				return false;
			try {

			ArrayList<BasicStringPair> params = new ArrayList<BasicStringPair>();
			params.add(new BasicStringPair("gid", Long.toString(gid)));
			params.add(new BasicStringPair("passport", lava.GetPassport()));
			params.add(new BasicStringPair("target", Long.toString(targetid)));
			String url;
			// Type 1 targets post to the direct message endpoint with target. Type 2 targets use
			// the group endpoint and send the id as both target and qid.
			switch (targetType) {
			case 1:
				url = "/v1/weibo/add_msg";
				break;
			case 2:
				url = "/v1/weibo/add_qun_chat_msg";
				params.add(new BasicStringPair("qid", Long.toString(targetid)));
				break;
			default:
				return false;
			}
			int type = db.getType(id);
            boolean bTHUMB = true;
            // The item type picks the fields. Types 2 and 12 differ only in the thumbnail flag, 3
            // adds audio fields after the text fields, 4 and 5 use file fields, and 7, 8 and 9 use
            // card fields. A failing append or any other type returns false without a request.
            switch ( type ) {
            case 1:
            	try {
	            	// A -1 progress broadcast and a 500 ms pause come before every type 1 item is
	            	// posted.
	            	boardcastProgress(mTargetType, mTargetID, id, -1);
	            	Thread.sleep(500);
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
                if (!db.appendTextParams(params, id)) {
                    return false;
                }
				break;
            case 2:
        		if (!db.appendPictureParams(params, id,!bTHUMB)) {
        			return false;
        		}
        		break;
        	case 12:
        		if (!db.appendPictureParams(params, id,bTHUMB)) {
        			return false;
        		}
        		break;
            case 3:
            	db.appendTextParams(params, id);
            	if (!db.appendAudioParams(params, id)) {
                	return false;
                }
            	break;
            case 4:
            case 5:
            	if (!db.appendFileParams(params, id)) {
            		return false;
            	}
            	break;
            case 7:
            case 8:
            case 9:
            	if (!db.appendNameCardParams(params, id, type)) {
            		return false;
            	}
            	break;
            default:
            	return false;
            }

			String msg = "";
			boolean bSent = false;
			try {
				// Up to three attempts, stopping at the first reply that passes T.valid; after
				// three misses the item is marked failed and false is returned.
				for (int i=0; i<3; i++) {
					msg = RequestServerUtil.request(url, params);
					if (T.valid(msg)) {
						break;
					}
				}
				if (false == T.valid(msg)) {
					db.commitFail(id);
					return false;
				}

				lava.Logv("Qun", msg + " << \n" + url);

				JSONObject echo = new JSONObject(msg);

				// getInt throws JSONException when errcode is missing, and the catch below turns
				// that into commitFail.
				int err = echo.getInt("errcode");
				if (err == 0) {
					long wid = 0;
					JSONObject json;
					// Finds the server id of the new message. A type 1 reply is read at top-level
					// id first, then at data.id when that is 0; a type 2 reply is read only at
					// data.id. For a reply with data holding id 42 and no top-level id, both types
					// give 42; when no id is found it stays 0.
					switch (targetType) {
					case 1:
						wid = echo.optLong("id", 0);
						if (wid == 0) {
							json = echo.optJSONObject("data");
							if (T.valid(json)) {
								wid = json.optLong("id", 0);
							}
						}
						break;
					case 2:
						json = echo.optJSONObject("data");
						if (json != null) {
							wid = json.optLong("id", 0);
						}
						break;
					default:
						break;
					}
					bSent = true;

					db.commitSuccess(id, wid);
					// Runs after every successful post.
					checkNewChat();
					
				} else {
					// A non-zero errcode is stored with its code and server message, and
					// isSendFail tells run not to record the failure a second time.
					lava.Loge("Qun", "Send chat " + echo.optString("msg"));
					
					isSendFail = true;
					
					int errcode = echo.optInt("errcode");
					db.commitFail(id, errcode, echo.optString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				db.commitFail(id);
			}

			return bSent;
			} finally {
				DbChatManager.release(gid, targetType, targetid);
			}
		}

		/**
		 * Only for one-to-one chats: when ChatListManager has no entry for this target, the chat
		 * list for the gid is fetched again, so the conversation can show up there.
		 */
		private void checkNewChat() {
			if (mTargetType == 1) {
				String info = ChatListManager.getInfo(mApp, mGID, mTargetType,
						mTargetID);
				if (false == T.valid(info)) {
					mApp.mChatListManager.start(mApp, mGID, false);
				}
			}
		}

		@Override
		public void run() {
			lava.Logd("Qun", "ChatSendThread begin ");
			// tryLock does not wait. When a sync request or another send holds this conversation,
			// the thread ends at once with nothing done, not even the updateData call at the end.
			Lock lock = ChatManager.getLock(mTargetType, mTargetID);
			if (lock.tryLock()) {
				DbChat db = null;
				try {
					// Uses add, not get; the matching release is in finally and runs only when add
					// succeeded.
					db = DbChatManager.add(mGID, mTargetType, mTargetID);
					if (db == null) {
						return;
					}
					// Without a passport nothing is posted. A retry two minutes later is scheduled
					// only when the thread's gid equals the positive gid returned by
					// lava.GetMyGid; other runs just end.
					if (false == T.valid(lava.GetPassport())) {
					    if ( lava.GetMyGid() > 0 && 
					            lava.GetMyGid() == mGID ) {
					        ChatManager.delayStart(mGID, mTargetType, mTargetID);
					    }
						lava.Loge("Qun", "AutoSendThread Passport is null ");
						return;
					}
					// Clears an earlier stop, so stop only halts runs that are already looping.
					mExit = false;
					while (mExit == false) {
						// queryFirst gives the next queued local id. 0 or less means the queue is
						// empty, and the loop ends with updateData.
						long id = db.queryFirst();
						if (id <= 0) {
							break;
						}
						// A 300 ms pause before each item spaces out the requests.
						Thread.sleep(300);
						lava.Logw("Qun", "chat queryFirst id=" + id);
						int type = db.getType(id);
						long sendtime = db.getSendtime(id);
						// sendtime is in seconds, and an item queued more than five minutes ago is
						// failed instead of sent. For example, sendtime 1000 and a current time of
						// 1301 give diff 301, which is above 300, so commitFail runs and the loop
						// moves to the next item.
						if(((System.currentTimeMillis()/1000)-sendtime)>5*60){
							long diff = (System.currentTimeMillis()/1000)-sendtime;
							lava.Loge("ChatManager","diff= "+diff +" ,sendtime="+sendtime);
							db.commitFail(id);
							continue;
						}
						switch (type) {
						case 2:
						case 12: {
							// Only a picture with a local path and no small id yet needs an
							// upload; otherwise the switch falls through to requestServer.
							DbChat.PicData picData = db.queryPicture(id);
							if (picData != null && T.valid(picData.path)
									&& !T.valid(picData.idSmall)) {
								if (!ImageUtils.fileExist(picData.path)) {
									db.commitFail(id);
									continue;
								}
								String name;
								int degree = 0;
								// Type 12 uploads the file at ImageUtils.getPath of the stored
								// path without compression and takes its rotation from XImageData.
								if (type == 12) {
									name = ImageUtils.getPath(picData.path);
									degree = new XImageData(picData.path).getUserDegree();
								} else {
									// A compressed copy (long edge 1024) is uploaded; when none can
									// be made (null), the original path is uploaded with its
									// server degree.
									name = ImageUtils.compressImagePath(picData.path, 12);
									if (name == null) {
										name = picData.path;
										degree = new XImageData(picData.path).getUserDegree();
									} else {
										degree = ImageUtils.getDegree(picData.path);
									}
								}
								// Two thumbnail sizes are requested on every picture upload, and a
								// positive degree adds a third size and the angle. For degree 90
								// the string becomes
								// thumb=860x470&thumb1=290x150&thumb2=30000x30000&angle=90.
								String param = "thumb=860x470&thumb1=290x150";
								if (degree > 0) {
									param += "&thumb2=30000x30000&angle=" + degree;
								}

								// A transfer id of 0 or less means the upload did not start, and
								// the item is failed.
								int trid = lava.uploadImageFile(name, param);
								if (trid <= 0) {
									lava.Loge("Qun", "Trid=" + trid + " ,"
											+ picData.path);
									db.commitFail(id);
									continue;
								}
								UploadInfo ui = new UploadInfo();
								ui.type = UPLOAD_TYPE_PICTURE;
								// contID is the picture record's id here, while file uploads use
								// the queue id. getProgress and the callbacks match on this value.
								ui.contID = picData.id;
								ui.progress = 0;
								ui.gid = mGID;
								ui.targetType = mTargetType;
								ui.targetID = mTargetID;
								ui.filePath = name;
								// The _a suffix marks a rotated upload in filePath, which
								// onUploadCompleted passes to savelink and uploadPicture. isTask
								// matches by prefix, so the plain path still finds the task.
								if ( 0 != degree ) {
									ui.filePath += "_a";
								}
								// Registered before the run returns, so onUploading and the
								// completion callbacks for trid find it.
								ChatManager.mUploadTask.put(trid, ui);
								// The early return below runs finally (release and unlock) but
								// skips updateData. This timer restarts sending after two minutes
								// even if no upload callback ever arrives.
								ChatManager.delayStart(mGID, mTargetType,
										mTargetID);
								// sending goes on from the upload callbacks
								return;
							}
							break;
						}
						case 3:
						case 4:
						case 5: {
							// queryFile gives the local path still to upload, or the word uploaded
							// once the file id is stored. A value that fails T.valid fails the
							// item.
							String local = db.queryFile(id);
							if (!T.valid(local)) {
								lava.Loge("ChatManager",
										"queryFile not exist id=" + id);
								db.commitFail(id);
								continue;
							}
							if (!"uploaded".equals(local)) {
								lava.Logw("ChatManager", "queryFile "
										+ local);
								File f = new File(local);
								// An empty file is taken as not yet written. Within 10 seconds of
								// sendtime the run ends without sending; after that the item
								// fails. For example, with sendtime 2000, a current time of 2011
								// fails the item, and 2008 ends the run.
								if (f.length() == 0) {
									if (System.currentTimeMillis() / 1000 > 10 + sendtime) {
										lava.Loge("ChatManager",
												"fail: timeout " + local);
										db.commitFail(id);
										continue;
									}
									lava.Logw("ChatManager",
											"wait compressed " + local);
									return;
								}
								// Type 5 uploads as raw; types 3 and 4 upload as audio.
								String utype = "audio";
								if (5 == type) {
									utype = "raw";
								}
								int trid = lava.uploadFile(utype, local);
								if (trid <= 0) {
									lava.Loge("Qun", "Trid=" + trid + " ,"
											+ local);
									db.commitFail(id);
									continue;
								}
								UploadInfo ui = new UploadInfo();
								ui.type = UPLOAD_TYPE_FILE;
								ui.contID = id;
								ui.progress = 0;
								ui.gid = mGID;
								ui.targetType = mTargetType;
								ui.targetID = mTargetID;
								ui.filePath = local;
								ChatManager.mUploadTask.put(trid, ui);

								ChatManager.delayStart(mGID,
										mTargetType, mTargetID);
								// sending goes on from the upload callbacks
								return;
							}
							break;
						}
						default:
							break;
						}
						// Reached for types with no upload step and for media already uploaded. A
						// false result is recorded as failed unless the server error was already
						// stored, and the UI gets -1; success broadcasts 100.
						if (!requestServer(id, mGID, mTargetType,mTargetID)) {
							if( !isSendFail ) {
								db.commitFail(id);
							} else {
								isSendFail = false;
							}
							
							boardcastProgress(mTargetType, mTargetID, id, -1);
						} else {
							boardcastProgress(mTargetType, mTargetID, id, 100);
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					if (db != null) {
						DbChatManager.release(mGID, mTargetType, mTargetID);
					}
					// unlock is wrapped so that an exception there cannot skip the updateData call
					// below.
					try {
						lock.unlock();
					} catch (Exception e) {
					}
				}
				// Reached only after the loop ends or is interrupted, not after any return inside
				// the try. It starts a ChatSyncTask for newer messages with lastUnRead as
				// last_read_mid.
				ChatManager.updateData(mGID, mTargetType, mTargetID, lastUnRead);
			}
		}
	}

	/**
	 * Fetches one page of up to twenty messages, either newer than the newest stored or older than
	 * the oldest, writes them through DbChat, and tells listeners by broadcast or Handler. The
	 * network request runs under the conversation lock, while the save runs after the lock is
	 * released, inside a transaction.
	 */
	private static class ChatSyncTask extends
			AsyncTask<Integer, Void, JSONObject> {
		/**
		 * Page size. save20 treats a page of exactly this many newer messages as one that may
		 * leave a gap to the local history.
		 */
		private static final int MAX_NUMBER = 20;
		private long mGID;
		private int mTargetType;
		private long mTargetID;
		/**
		 * true fetches the newest page after newID; false fetches the page before oldID.
		 */
		private boolean mNewer;
		/**
		 * When true and a Handler is set, onPostExecute sends broadcast(true) instead of a Handler
		 * message.
		 */
		private boolean isOnfresh;

		private DbChat mDb;
		/**
		 * Sent as last_read_mid when above 0; only the four-argument constructor sets it.
		 */
		private long lastUnRead;
		/**
		 * Oldest stored server id as read by save20, moved up when save20 drops older rows;
		 * onPostExecute compares it with mLastlastUnRead. It stays 0 when save20 does not run.
		 */
		private long oldID;
		private Handler mHandler;

		/**
		 * Copied from the first execute parameter. A value of 1 asks for data_only and skips the
		 * chat-list refresh and unread clearing.
		 */
		private int mUnreadType;


		/**
		 * Last read id from updateDataOlderWithUnread. When it is above 0, onPostExecute reports
		 * whether it lies below the oldest stored message.
		 */
		private long mLastlastUnRead;
		/**
		 * The unread value from the reply, 0 until a reply arrives; both broadcasts send it.
		 */
		private int unreadCount;

		/**
		 * Used by updateDataOlderWithUnread for older pages; isOnfresh keeps its default of false.
		 */
		ChatSyncTask(long gid, int targetType, long targetid, Handler handler,
				long last_read_id, boolean newer) {
			mGID = gid;
			mTargetType = targetType;
			mTargetID = targetid;
			mNewer = newer;
			mDb = null;
			mUnreadType = 0;
			mLastlastUnRead = last_read_id;
			mHandler = handler;
		}

		ChatSyncTask(long gid, int targetType, long targetid, long last_read_id) {
			mGID = gid;
			mTargetType = targetType;
			mTargetID = targetid;
			mNewer = true;
			mDb = null;
			mUnreadType = 0;
			mHandler = null;
			lastUnRead = last_read_id;
			isOnfresh = false;
		}

		/**
		 * Plain newer-page fetch with no Handler, used by startUpdate and the three-argument
		 * updateData.
		 */
		ChatSyncTask(long gid, int targetType, long targetid) {
			mGID = gid;
			mTargetType = targetType;
			mTargetID = targetid;
			mNewer = true;
			mDb = null;
			mUnreadType = 0;
			mHandler = null;
			isOnfresh = false;
		}

		/**
		 * Used by updateDataOlder to fetch the older page on a pull-down.
		 */
		ChatSyncTask(long gid, int targetType, long targetid, Handler handler,
				boolean newer, boolean isOnFresh) {
			mGID = gid;
			mTargetType = targetType;
			mTargetID = targetid;
			mNewer = newer;
			mDb = null;
			mUnreadType = 0;
			mHandler = handler;
			isOnfresh = isOnFresh;
		}

		public static void setExit() {
		}

		/**
		 * Sends ACTION_CHAT_SYNCED with newer and unread_count; an IllegalArgumentException from
		 * sendBroadcast is printed and ignored.
		 */
		private void broadcast() {
			Intent intent = new Intent(Constants.ACTION_CHAT_SYNCED);
			intent.putExtra("newer", mNewer);
			intent.putExtra("unread_count", unreadCount);
			try {
				lava.getApp().sendBroadcast(intent);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 是否下拉刷新，旧版秉承原来的做法，上面的就没有上下拉的区别了，为了选中必须加上boolean的区别
		 */
		private void broadcast(boolean isOnPullDown) {
			Intent intent = new Intent(Constants.ACTION_CHAT_SYNCED);
			intent.putExtra("newer", mNewer);
			intent.putExtra("unread_count", unreadCount);
			intent.putExtra("isOnPullDown", isOnPullDown);
			try {
				lava.getApp().sendBroadcast(intent);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Stores the items of one page that fall outside the range already kept, returns how many
		 * were counted, and then widens the stored scope. newID and oldID of 0 become -1, meaning
		 * nothing is stored yet.
		 */
		private int save20(DbChat db, JSONArray array, int type, int total) {

			if (!T.valid(array) || db == null)
				return 0;
			int nRet = 0;
			long newID = db.getNewID();
			if (newID == 0) {
				newID = -1;
			}
			oldID = db.getOldID();
			if (oldID == 0) {
				oldID = -1;
			}
			// For a newer fetch the seen range starts empty; for an older fetch it starts at the
			// stored bounds. That way, setScope below keeps the far end of the stored range.
			long maxSrvid = mNewer ? 0 : newID;
			long minSrvid = mNewer ? -1 : oldID;
			// These sender fields are declared outside the loop, so an item that sets none of them
			// reuses the previous item's values.
			long qunId = 0, usrid = 0;
			String nickname = "";
			String account = "";
			String iconPath = "";
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject;
				
				try {
					jsonObject = array.getJSONObject(i);
					long srvid = jsonObject.getLong("id");
					// Range bookkeeping runs before the skip test, so ids already stored still
					// count toward minSrvid and maxSrvid.
					if (maxSrvid < srvid) {
						maxSrvid = srvid;
					}
					if (minSrvid > srvid || minSrvid < 0) {
						minSrvid = srvid;
					}
					// A newer fetch skips ids at or below the newest stored id, and an older fetch
					// skips ids at or above the oldest. For example, with newID 500, a page of ids
					// 520 down to 501 stores all twenty, while a page holding 500 skips that item.
					if (mNewer && srvid <= newID) {
						continue;
					} else if (!mNewer && srvid >= oldID) {
						continue;
					}
					nRet++;
					// qid is read only for group targets. getLong throws when qid is missing, and
					// the item is skipped after nRet has already counted it.
					if (type == 2) {
						qunId = jsonObject.getLong("qid");
					}

					long ctime = SJ.optLong(jsonObject, "ctime");
					JSONObject userJson = null;
					switch (type) {
					case 1:
						userJson = jsonObject.optJSONObject("cuser");
						usrid = SJ.optLong(userJson, "id");
						nickname = SJ.optString(userJson, "nickname");
						account = SJ.optString(userJson, "account");
                        iconPath = SJ.optString(userJson, "icon");
						break;
					case 2:
						// For groups the name comes from user_name when present, with a fixed
						// prefix added, else from remark, else from nickname in cuser. Without
						// cuser, the id, account and icon come from the item itself and the name
						// is empty.
						userJson = jsonObject.optJSONObject("cuser");
						if (T.valid(userJson)) {
							nickname = jsonObject.optString("user_name");
							if (!T.valid(nickname)) {
								nickname = userJson.optString("remark");
								if (!T.valid(nickname)) {
									nickname = userJson.optString("nickname");
								}
							} else {
								nickname = "[\u0398*u@+n!]" + nickname;
							}
							usrid = SJ.optLong(userJson, "id");
							account = SJ.optString(userJson, "account");
							iconPath = SJ.optString(userJson, "icon");
						} else {
							usrid = SJ.optLong(jsonObject, "uid");
							account = SJ.optString(jsonObject, "account");
							iconPath = SJ.optString(jsonObject, "icon", "user_icon");
							nickname = "";
						}
						break;
					default:
						break;
					}

					// Sender details are cached only for other users and only when the item has a
					// positive ctime.
					if (usrid != lava.GetMyGid() && ctime > 0) {
						DbUserDisplay.put(mApp, usrid, qunId, ctime, nickname, account, iconPath);
					}

					long sendtime = jsonObject.getLong("ctime");
					String content = jsonObject.getString("content");

					// The account's own messages are stored with 0 and other users' messages with
					// 1; every item is stored with isNew 1.
					int isRead = 0;// 0未读，1已读
					int isNew = 1;// 0不是新消息， 1新消息
					// need_update items are stored as plain messages with a final argument of 0
					// and skip all media and card parsing.
					int need_update = jsonObject.optInt("need_update");
					if (1 == need_update) {
						db.addMessage(srvid, usrid, sendtime, content,
								lava.GetMyGid() == usrid ? isRead : 1, isNew, 0);
						continue;
					}

					// First picture form, with the URLs nested in pic_info. big_pic must exist,
					// and the small URL uses source_s_thumb before small.
					JSONObject picInfoJSONObject = jsonObject.optJSONObject("pic_info");
					String picUrl = null;
					if (T.valid(picInfoJSONObject)) {
						picUrl = picInfoJSONObject.optString("pic");
					}
					if (T.valid(picUrl)) {
						String big = picInfoJSONObject.getString("big_pic");

                        String small = picInfoJSONObject.optString("source_s_thumb");
                        if (!T.valid(small)) {
                            small = picInfoJSONObject.getString("small");
                        }

                        String idstr = picInfoJSONObject.optString("big_and_thumb_pic");
                        if (!T.valid(idstr)) {
                            idstr = picInfoJSONObject.optString("cloud_pic");
                        }
						String picWxh = picInfoJSONObject.optString("pic_wxh");
						String content_type = jsonObject.optString("content_type");
						String emotion_big_url="";
						String emotion_medium_url="";
						LocationiInfoBean locationiInfoBean = null;
						// An emotion item without an emotion object throws NullPointerException
						// here, and the catch at the end skips the item.
						if(T.valid(content_type) && content_type.equals("emotion")){
							JSONObject emotionJSONObject = jsonObject.optJSONObject("emotion");
							emotion_big_url = emotionJSONObject.optString("big");
							emotion_medium_url = emotionJSONObject.optString("medium");
						} else if(T.valid(content_type) && content_type.equals("location")){
							JSONObject locationJSONObject = jsonObject.optJSONObject("location");
							if(T.valid(locationJSONObject)){
								locationiInfoBean = new LocationiInfoBean();
								locationiInfoBean.address = locationJSONObject.optString("address");
								locationiInfoBean.latitude = locationJSONObject.optString("latitude");
								locationiInfoBean.longitude = locationJSONObject.optString("longitude");
							}
						}
						// The id list splits on commas. The first part is the large id, the second
						// is the middle id only when there are three or more parts, and the last
						// part is the small id when there are two or more. a,b,c gives a, b, c;
						// a,b gives a, empty, b; a single a gives only the large id.
						String[] ids = idstr.split(",");
						int n = ids.length;
						String idLarge = "";
						if (n > 0) {
							idLarge = ids[0];
						}
						String idMiddle = "";
						if (n > 2) {
							idMiddle = ids[1];
						}
						String idSmall = "";
						if (n > 1) {
							idSmall = ids[n - 1];
						}
						// Location items go to addPoiPicture with their LocationiInfoBean, which
						// stays null when the location object is missing. All others go to
						// addPicture with the emotion URLs, which are empty unless the type was
						// emotion.
						if("location".equals(content_type)){
							db.addPoiPicture(srvid, usrid, sendtime, big, idLarge,
									picUrl, idMiddle, small, idSmall,
									lava.GetMyGid() == usrid ? isRead : 1, picWxh,
									isNew, content_type, content,
									locationiInfoBean);
						} else{
							db.addPicture(srvid, usrid, sendtime, big, idLarge,
									picUrl, idMiddle, small, idSmall,
									lava.GetMyGid() == usrid ? isRead : 1, picWxh,
									isNew,content_type,content,emotion_big_url,emotion_medium_url);
						}
						continue;
					}

					// Second picture form, with the same fields at the item's top level. small_pic
					// is the fallback for the small URL, and pic_wxh is read from pic_info when it
					// is absent at top level.
					String picUrl1 = jsonObject.optString("pic");
					if (T.valid(picUrl1)) {
						String big = jsonObject.getString("big_pic");
						String small = jsonObject.optString("source_s_thumb");
						if (!T.valid(small)) {
							small = jsonObject.getString("small_pic");
						}
						String idstr = jsonObject.optString("big_and_thumb_pic");
						if (!T.valid(idstr)) {
							idstr = jsonObject.optString("cloud_pic");
						}
						String picWxh = jsonObject.optString("pic_wxh");
						if (!T.valid(picWxh)) {
							JSONObject jsonObject2 = jsonObject.optJSONObject("pic_info");
							if (T.valid(jsonObject2)) {
								picWxh = jsonObject2
										.optString("pic_wxh");
							}
						}
						String content_type = jsonObject.optString("content_type");
						String emotion_big_url="";
						String emotion_medium_url="";
						LocationiInfoBean locationiInfoBean = null;
						if(T.valid(content_type) && content_type.equals("emotion")){
							JSONObject emotionJSONObject = jsonObject.optJSONObject("emotion");
							emotion_big_url = emotionJSONObject.optString("big");
							emotion_medium_url = emotionJSONObject.optString("medium");	
						} else if(T.valid(content_type) && content_type.equals("location")){
							JSONObject locationJSONObject = jsonObject.optJSONObject("location");
							if(T.valid(locationJSONObject)){
								locationiInfoBean = new LocationiInfoBean();
								locationiInfoBean.address = locationJSONObject.optString("address");
								locationiInfoBean.latitude = locationJSONObject.optString("latitude");
								locationiInfoBean.longitude = locationJSONObject.optString("longitude");							
							}
						}
						String[] ids = idstr.split(",");
						int n = ids.length;
						String idLarge = "";
						if (n > 0) {
							idLarge = ids[0];
						}
						String idMiddle = "";
						if (n > 2) {
							idMiddle = ids[1];
						}
						String idSmall = "";
						if (n > 1) {
							idSmall = ids[n - 1];
						}
						if("location".equals(content_type)){
						db.addPoiPicture(srvid, usrid, sendtime, big, idLarge,
								picUrl1, idMiddle, small, idSmall,
								lava.GetMyGid() == usrid ? isRead : 1, picWxh,
								isNew, content_type, content,
								locationiInfoBean);
						} else{
							db.addPicture(srvid, usrid, sendtime, big, idLarge,
									picUrl1, idMiddle, small, idSmall,
									lava.GetMyGid() == usrid ? isRead : 1, picWxh,
									isNew,content_type,content,emotion_big_url,emotion_medium_url);
						}
						continue;
					}
					String localPath = null;
					String fileID = null;
					// An audio item starts a voice download at once and is stored without a URL or
					// local path; an unparsable duration is logged and stored as 0.
					JSONObject audio = jsonObject.optJSONObject("audio_info");
					if (T.valid(audio)) {
						fileID = audio.optString("audio");
						String duration = audio.optString("duration");
						downloadVoice(fileID);
						int dur = 0;
						try {
							dur = Integer.parseInt(duration);
						} catch (NumberFormatException e) {
							lava.Loge("chatManager", audio.toString());
							e.printStackTrace();
						}
						db.addAudio(srvid, usrid, sendtime, "", localPath, fileID, dur,// 无本地路径
								lava.GetMyGid() == usrid ? isRead : 1, isNew);
						continue;
					} else {
						// attach_info files are stored with their cloud_dl link as the download
						// location.
						JSONObject attachedNew = jsonObject
								.optJSONObject("attach_info");
						if (T.valid(attachedNew)) {
							String filename = attachedNew
									.optString("filename");
							String fileid = attachedNew.optString("fileid");
							long filesize = attachedNew
									.optLong("filesize");
							String cloudDL = attachedNew
									.optString("cloud_dl");
							db.addFile(srvid, usrid, sendtime, cloudDL, fileid,
									filename, filesize, lava.GetMyGid() == usrid ? isRead
											: 1, isNew);
							continue;
						}
					}

					// The older file fields differ by target. One-to-one items carry filename,
					// attachment_md5, cloud_dl and file_size at top level, while group items carry
					// an attachment_info object.
					switch (type) {
					case 1:
						String filename = jsonObject.optString("filename");
						if (T.valid(filename)) {
							String fileid = jsonObject
									.optString("attachment_md5");
							String cloudDL = jsonObject.optString("cloud_dl");
							long filesize = jsonObject.optLong("file_size");
							db.addFile(srvid, usrid, sendtime, cloudDL, fileid,
									filename, filesize, lava.GetMyGid() == usrid ? isRead
											: 1, isNew);
							continue;
						}
						break;
					case 2:
						JSONObject attached = jsonObject
								.optJSONObject("attachment_info");
						if (T.valid(attached)) {
							String filename1 = attached
									.optString("filename");
							String fileid1 = attached.optString("id");
							String dlURL = attached.optString("dl_url");
							long filesize = attached.optLong("filesize");
							db.addFile(srvid, usrid, sendtime, dlURL, fileid1,
									filename1, filesize, lava.GetMyGid() == usrid ? isRead
											: 1, isNew);
							continue;
						}
						break;
					default:
						break;
					}

                    
                    // Card types: user and qun become name cards of kinds 7 and 8, score becomes a
                    // school report, and weibo becomes a card of kind 9 whose sub-type comes from
                    // the cascade below. A card type without its object falls through to a plain
                    // message.
                    String content_type = jsonObject.optString("content_type");
                    if (T.valid(content_type)) {
                    	if(content_type.equals("user")){//个人名片
                    		
                    		JSONObject userJSON = jsonObject.optJSONObject("user");
                    		if (T.valid(userJSON)) {
                    			long namecard_id = userJSON.optLong("id");
                    			String accountNameCard = userJSON.optString("account");
                    			String icon = userJSON.optString("icon");
                    			db.addNamecard(srvid, usrid, sendtime, namecard_id,
                    					content, icon,accountNameCard,null,null, lava.GetMyGid() == usrid ? isRead
											: 1, isNew,7,-1);
                    			continue;
                    		}
                    	}else if(content_type.equals("qun")){//群组名片
                    		JSONObject userJSON = jsonObject.optJSONObject("qun");
                    		if (T.valid(userJSON)) {
                    			long namecard_id = userJSON.optLong("id");
                    			String full_name = userJSON.optString("full_name");
                    			String name = userJSON.optString("name");
                    			String icon = userJSON.optString("icon");
                    			db.addNamecard(srvid, usrid, sendtime, namecard_id,
                    					content, icon,null,full_name,name, lava.GetMyGid() == usrid ? isRead
											: 1, isNew,8,-1);
                    			continue;
                    		}
                    	}else if(content_type.equals("score")){//成绩单
                    	      JSONObject examReportJSON = jsonObject.optJSONObject("score");
						      if (T.valid(examReportJSON)) {
						        long exam_report_id = examReportJSON.optLong("id");
                              JSONObject qunJson = examReportJSON.optJSONObject("qun");
                              // A score object without a qun object, or without score_list, throws
                              // NullPointerException, and the item is skipped.
                              long qun_id = qunJson.optLong("id");
                              String qun_name = qunJson.optString("name");
                              String qun_icon = qunJson.optString("icon");
                              String student_number =examReportJSON.optString("student_number");
                              long exam_time = examReportJSON.optLong("exam_time");
                              String exam_title = examReportJSON.optString("title");
                              JSONArray score_list =examReportJSON.optJSONArray("score_list");
						        	db.addSchoolReport(srvid, usrid, sendtime, student_number,
									exam_report_id,content, exam_title, qun_id,qun_icon, qun_name,exam_time,score_list.toString(), lava.GetMyGid() == usrid ? isRead
											: 1, isNew);
                              continue;
						        }
                            }else if (content_type.equals("weibo")) { // 分享的微日志
                            	JSONObject rizhiJSON = jsonObject.optJSONObject("weibo");
                            	if (T.valid(rizhiJSON)) {
                            		int typeWeibo = 1; // 微日志的类型 ，1=》普通的，2=》带一张图，3=》视频，4=》音频，5=》带多个文件，6=》用户开的微日志,7=》用户转发微日志,8=》投票
                            		long namecard_id = rizhiJSON.optLong("id");
                            		String rizhi_content;
                            		String rizhi_icon = null;
                            		String share_url;
                            		
                            		// Sub-type cascade, where the first match wins. vote_info
                            		// gives 8, with the title as icon and vote_opts as content. A
                            		// pic_info array gives 2 with the first big_pic, and
                            		// video_info gives 3 with pic1. audio_info gives 4, and an
                            		// attach_info array gives 5. A weibo of type 7 gives 6 with
                            		// its poster. A forwarded rt_weibo of type 8 gives 7 with the
                            		// medium image of its content_card. Anything else gives 1.
                            		JSONObject voteInfoJSON = rizhiJSON.optJSONObject("vote_info");
                            		if (T.valid(voteInfoJSON)) {
										typeWeibo = 8;
										rizhi_icon = voteInfoJSON.optString("title");
										rizhi_content = voteInfoJSON.optString("vote_opts");
										share_url = rizhiJSON.optString("share_url");
									} else {
										share_url = rizhiJSON.optString("share_url");
										rizhi_content = rizhiJSON.optString("title");
										if (!T.valid(rizhi_content)) {
											rizhi_content = rizhiJSON.optString("content");
										}
										JSONArray optJSONArray = rizhiJSON.optJSONArray("pic_info");
										if (T.valid(optJSONArray)) {
											typeWeibo = 2;
											JSONObject picJSONObject = optJSONArray.optJSONObject(0);
											rizhi_icon = picJSONObject.optString("big_pic");
			
										} else {
											JSONObject videoInfo = rizhiJSON.optJSONObject("video_info");
											if (T.valid(videoInfo)) {
												typeWeibo = 3;
												rizhi_icon = videoInfo.optString("pic1");
											} else {
												JSONObject audio_info = rizhiJSON.optJSONObject("audio_info");
												if (T.valid(audio_info)) {
													typeWeibo = 4;
			
												} else {
													JSONArray attach_info = rizhiJSON.optJSONArray("attach_info");
													if (T.valid(attach_info)) {
														typeWeibo = 5;
			
													} else {
														int typeTmp = rizhiJSON.optInt("type");
														if (typeTmp == 7) {// 用户开的微日志
															typeWeibo = 6;
															rizhi_icon = rizhiJSON.optString("poster");
			
														} else {
															JSONObject rt_weibo = rizhiJSON.optJSONObject("rt_weibo");
															if (T.valid(rt_weibo)
																	&& rt_weibo.optInt("type") == 8) { // 用户转发的微日志
																typeWeibo = 7;
																JSONObject content_card = rt_weibo.optJSONObject("content_card");
																if (T.valid(content_card)) {
																	JSONObject pic_list = content_card.optJSONObject("pic_list");
																	if (T.valid(pic_list)) {
																		rizhi_icon = pic_list.optString("medium");
			
																	}
			
																}
															} else {
																typeWeibo = 1;
															}
			
														}
													}
												}
											}
			
										}
									}
                            		
                            		db.addNamecard(srvid, usrid, sendtime, namecard_id,
                            				content, rizhi_icon,rizhi_content,null,share_url, lava.GetMyGid() == usrid ? isRead
                            						: 1, isNew,9,typeWeibo);
                            		continue;
                            	}                       	
                    	}
                    	
                    }
                    
					// Anything not matched above is stored as a plain message with a final
					// argument of 1.
					db.addMessage(srvid, usrid, sendtime, content,
							lava.GetMyGid() == usrid ? isRead : 1, isNew, 1);
				} catch(NullPointerException e){
					continue;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// A full page of newer messages whose smallest id is still above the newest stored id
			// leaves a gap. Older local rows are dropped, and the stored range restarts at the
			// page. For example, newID 100 with page ids 150 down to 131 deletes rows below 131
			// and sets oldID to 131.
			if (mNewer && array.length() == MAX_NUMBER && minSrvid > newID && newID != -1) {
				db.deleteLessSrvId(minSrvid);
				oldID = minSrvid;
			}
			// setScope runs only when the page widened the range or nothing was stored before. For
			// example, an older fetch with oldID 200 and newID 300 whose page goes down to 181
			// gives minSrvid 181, below 200, so the scope becomes 181 to 300.
			if (maxSrvid > newID || minSrvid < oldID || oldID < 0) {
				db.setScope(minSrvid, maxSrvid, total);
			}

			return nRet;
		}

		/**
		 * Builds the list request for one target and returns the parsed reply only when
		 * CqObjectUtils.validmsg accepts it. It returns null for an unknown target type, no reply,
		 * a rejected reply or bad JSON.
		 */
		private JSONObject requestServer20(DbChat db, long gid, int targetType,
				long targetid, long lastUnRead) {

			ArrayList<BasicStringPair> params = new ArrayList<BasicStringPair>();
			params.add(new BasicStringPair("gid", Long.toString(gid)));
			params.add(new BasicStringPair("passport", lava.GetPassport()));
			if(lastUnRead>0){
				params.add(new BasicStringPair("last_read_mid", Long.toString(lastUnRead)));
			}
			String url;
			switch (targetType) {
			case 1:
				url = "/v1/weibo/get_message_list";
				params.add(new BasicStringPair("target", Long.toString(targetid)));
				break;
			case 2:
				url = "/v1/weibo/get_groupchat_msg_list";
				params.add(new BasicStringPair("qid", Long.toString(targetid)));
				break;
			default:
				return null;
			}
			long newID = db.getNewID();
			if (newID == 0) {
				newID = -1;
			}
			long oldID = db.getOldID();
			if (oldID == 0) {
				oldID = -1;
			}
			// An older fetch asks for 20 messages before mid when an oldest id is known. Without
			// one it falls back to the newest page, like a newer fetch, which adds limit_id once a
			// newest id exists.
			if (!mNewer && oldID > 0) {
				params.add(new BasicStringPair("mid", Long.toString(oldID)));
				params.add(new BasicStringPair("old_count", "20"));

			} else {
				params.add(new BasicStringPair("page", "1"));
				params.add(new BasicStringPair("limit", "20"));
				if (newID > 0) {
					params.add(new BasicStringPair("limit_id", Long
							.toString(newID)));
				}
			}
			if (mUnreadType == 1) {
				params.add(new BasicStringPair("data_only", "1"));
			}
			String msg = RequestServerUtil.request(url, params);
			if (T.valid(msg)) {
				try {
					JSONObject echo = new JSONObject(msg);
					if (CqObjectUtils.validmsg(echo)) {
						// A valid reply also refreshes the chat list, except for data_only
						// requests.
						if (mUnreadType != 1) {
							mApp.mChatListManager
									.start(mApp, gid, false);
						}
						return echo;
					}
					lava.Loge("Qun", "requestServer20 " + msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected JSONObject doInBackground(Integer... params) {
			JSONObject result = null;
			// Only the request runs under the lock. tryLock fails while a send run holds this
			// conversation, and the task then returns null with no request made.
			Lock lock = ChatManager.getLock(mTargetType, mTargetID);
			if (lock != null && lock.tryLock()) {
				try {
					if (params.length > 0) {
						mUnreadType = params[0];
					}
					if (mDb == null) {
						// The first successful add triggers a broadcast before the request, with
						// unread_count still 0; the reference is released in onPostExecute.
						mDb = DbChatManager.add(mGID, mTargetType, mTargetID);
						if (mDb == null) {
							return null;
						}
						broadcast();
					}
					result = requestServer20(mDb, mGID, mTargetType,
							mTargetID, lastUnRead);
				} finally {
					lock.unlock();
				}
			}
			// Saving and unread clearing run outside the lock, and only after a reply passed the
			// T.valid check. endTransaction sits in finally, so the transaction is closed even if
			// save20 throws.
			if (T.valid(result)) {
				JSONArray array = result.optJSONArray("data_list");
				unreadCount = result.optInt("unread");
				if (T.valid(array)) {
				    try {
                        mDb.beginTransaction();
                        save20(mDb, array, mTargetType, result.optInt("total"));
                        mDb.setTransactionSuccessful();
                    } finally {
                        mDb.endTransaction();
                    }
				}
				//清楚未读信息
				if (mUnreadType != 1) {
					switch (mTargetType) {
					case 1:
						UnreadMgr.clearChat(mApp,mTargetID);
						UnreadMgr.startCaclChatTotal(mApp);
						log("UnreadMgr.clearChat " + mTargetID);
						break;
					case 2:
						UnreadMgr.clearMultiChat(mApp, mTargetID);
						UnreadMgr.clearQunChat(mApp, mTargetID);
						break;
					default:
						break;
					}
					UnreadMgr.sendBroadcast(mApp, false);
				}
			}
			return result;
		}

		/**
		 * Runs on the UI thread, even when no request was made. With a Handler, a last read id
		 * above 0 sends 24 when it is below oldID and 25 otherwise; a pull-down refresh broadcasts
		 * with isOnPullDown true; anything else sends 22. Without a Handler, a plain broadcast
		 * goes out.
		 */
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (mHandler != null) {
				if(mLastlastUnRead>0){
					if(mLastlastUnRead<oldID){
						mHandler.sendEmptyMessage(24);
					} else{
						mHandler.sendEmptyMessage(25);
					}
				} else if(isOnfresh){
					broadcast(true);
				} else{
					mHandler.sendEmptyMessage(22);
				}
			} else {
				broadcast();
			}
			// Balances the add in doInBackground; mDb is null when the lock was busy or add
			// failed.
			if (mDb != null) {
				DbChatManager.release(mGID, mTargetType, mTargetID);
			}
		}
	}
	
	public void cleanHistory(long gid,int type ,long targetid){
	}

	/**
	 * Starts an UnReadLocateSyncTask on the newest page. isNeedLocate chooses between locating,
	 * which replies 170 or 171, and counting, which replies 172. A DbChat passed in is used
	 * instead of a new add, and onPostExecute still releases it.
	 */
	public static void updateUnreadData(long gid, int targetType,
			long targetID, Handler handler,long lastUnreadId, boolean isNeedLocate,DbChat db) {
		DbChat.init(mApp);
		new UnReadLocateSyncTask(gid, targetType, targetID, handler,lastUnreadId, true,isNeedLocate,db).execute();
	}

	/**
	 * Same task with isNeedLocate false, so the request asks for limit 0 and the handler gets 172
	 * with the unread count.
	 */
	public static void getUnreadCount(long gid, int targetType, long targetID,
			Handler handler, long lastUnReadId,DbChat db) {
		DbChat.init(mApp);
		new UnReadLocateSyncTask(gid, targetType, targetID, handler,lastUnReadId, true,false,db).execute();
	}

	/**
	 * Fetches the newest page with no Handler; listeners learn of it through ACTION_CHAT_SYNCED.
	 */
	public static void updateData(long gid, final int targetType,
			final long targetID) {
		DbChat.init(mApp);
		new ChatSyncTask(gid, targetType, targetID).execute();
	}

	public static void updateData(long gid, final int targetType,
			final long targetID, long lastUnRead) {
		DbChat.init(mApp);
		new ChatSyncTask(gid, targetType, targetID, lastUnRead).execute();
	}

	/**
	 * Fetches the page before the oldest stored message, and the task answers with broadcast(true)
	 * when done.
	 */
	public static void updateDataOlder(long gid, final int targetType,
			final long targetID, Handler handler, boolean isOnfresh) {
		DbChat.init(mApp);
		new ChatSyncTask(gid, targetType, targetID, handler, false, true).execute();
	}

	/**
	 * Fetches the older page and tells the handler whether lastId lies below the oldest stored
	 * message.
	 */
	public static void updateDataOlderWithUnread(long gid, final int targetType,
			final long targetID, Handler handler, long lastId) {
		DbChat.init(mApp);
		new ChatSyncTask(gid, targetType, targetID, handler, lastId, false).execute();
	}

	
	/**
	 * Stores one ChatData that arrived outside a fetch, with the read and new flags set to 1.
	 * Voice items also start their download. Unlisted types store nothing, but the DbChat is still
	 * released.
	 */
	public static void updateOne(long gid, int type, long targetid, ChatData data) {
		DbChat db = DbChatManager.get(gid, type, targetid);
		if (db == null) {
			return;
		}
		switch (data.getType()) {
		case 1:
			db.addMessage(data.getSrvID(), data.getSendGID(),
					data.getSendtime(), data.getContent(), 1, 1,1);
			break;
		case 2:
		case 12:
			if( "location".equals( data.contentType ) ) {
				LocationiInfoBean locationiInfoBean = new LocationiInfoBean();
				locationiInfoBean.address = data.poiAddr;
				locationiInfoBean.latitude= data.poiLat;
				locationiInfoBean.longitude = data.poiLng;
				db.addPoiPicture(data.getSrvID(), data.getSendGID(),
						data.getSendtime(), data.getLargePicUrl(),
						data.getIdLargePic(), data.getMiddlePicUrl(),
						data.getIdMiddlePic(), data.getSmallPicUrl(),
						data.getIdSmallPic(), 1, data.getPicWxh(), 1,
						data.getContentType(), data.getContent(),locationiInfoBean);
			}else{
				db.addPicture(data.getSrvID(), data.getSendGID(),
						data.getSendtime(), data.getLargePicUrl(),
						data.getIdLargePic(), data.getMiddlePicUrl(),
						data.getIdMiddlePic(), data.getSmallPicUrl(),
						data.getIdSmallPic(), 1, data.getPicWxh(), 1,
						data.getContentType(), data.getContent(),data.getEmoBigUrl(),data.getEmoMediumUrl());
			}

			break;
		case 3:
			db.addAudio(data.getSrvID(), data.getSendGID(),
					data.getSendtime(), data.getFileUrl(), "",
					data.getFileID(), data.getDuration(), 1, 1);
			String fileID = data.getFileID();
			downloadVoice(fileID);
			break;
		case 7:
		case 8:
			db.addNamecard(data.getSrvID(), data.getSendGID(), data.getSendtime(), data.getNameCardId()
					,data.getContent(),data.getNameCardIcon(),data.getNameCardName(),data.getNameCardName(),data.getNameCardQunName(), 1, 1, data.getType(),-1);
			break;
		case 10:
		    db.addSchoolReport(data.srvID, data.sendGID, data.sendtime,data.exam_student_number, data.exam_id , data.content,
                    data.exam_title, data.exam_qun_id, data.exam_qun_icon, data.exam_qun_name, data.exam_time, data.exam_score_list, 1, 1 );
		    break;
		case 9:
			db.addNamecard(data.srvID, data.sendGID, data.sendtime, data.nameCardId, data.content, 
					data.nameCardIcon, data.nameCardName, null, data.nameCardJson, 1, 1, data.getType(), data.TypeMsgWeiBoCard);
			break;
		default:
			break;
		}
		DbChatManager.release(gid, type, targetid);
	}

	
	/**
	 * Marks the stored item with this server id as read and releases the DbChat; nothing happens
	 * when get returns null.
	 */
	public static void setRead(long gid, int type, long targetid, ChatData data) {
		DbChat db = DbChatManager.get(gid, type, targetid);
		if (db == null) {
			return;
		}
		db.setRead(data.getSrvID());
		
		DbChatManager.release(gid, type, targetid);
	}

	/**
	 * Fetches the newest page to count unread messages or to locate the first one. Unlike
	 * ChatSyncTask, it saves in onPostExecute on the UI thread and reports only through its
	 * Handler.
	 */
	private static class UnReadLocateSyncTask extends
			AsyncTask<Integer, Void, JSONObject> {
		private static final int MAX_NUMBER = 20;
		/**
		 * Static flag, reset to false at the start of each doInBackground before it is read.
		 */
		private static boolean mExit;
		private long mGID;
		private int mTargetType;
		private long mTargetID;
		private boolean mNewer;
		private DbChat mDb;
		
		private Handler mHandler;
		private long lastUnreadId;
		private boolean isNeedLocate;

		UnReadLocateSyncTask(long gid, int targetType, long targetid,
				Handler handler,long lastUnreadId, boolean newer,boolean isneedlocate,DbChat db) {
			mGID = gid;
			mTargetType = targetType;
			mTargetID = targetid;
			mNewer = newer;
			mDb = db;
			mHandler = handler;
			this.lastUnreadId = lastUnreadId;
			isNeedLocate = isneedlocate;
		}

		
		/**
		 * Same range logic as ChatSyncTask.save20, with simpler parsing. Pictures are read only in
		 * the top-level form, and files come from attach_info, attachment_info or a top-level
		 * filename.
		 */
		private int save20(DbChat db, JSONArray array,int type,
				int total) {

			if (!T.valid(array) || db == null)
				return 0;
			int nRet = 0;
			long newID = db.getNewID();
			if (newID == 0) {
				newID = -1;
			}
			long oldID = db.getOldID();
			if (oldID == 0) {
				oldID = -1;
			}
			long maxSrvid = mNewer ? 0 : newID;
			long minSrvid = mNewer ? -1 : oldID;
			long qunId = 0, usrid = 0;
			String nickname = "";
			String account = "";
			String iconPath = "";
			long ctime = 0;
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject;
				try {
					jsonObject = array.getJSONObject(i);
					long srvid = jsonObject.getLong("id");
					if (maxSrvid < srvid) {
						maxSrvid = srvid;
					}
					if (minSrvid > srvid || minSrvid < 0) {
						minSrvid = srvid;
					}
					if (mNewer && srvid <= newID) {
						continue;
					} else if (!mNewer && srvid >= oldID) {
						continue;
					}
					nRet++;
					if(type == 2){
						qunId = jsonObject.getLong("qid");
					}

					JSONObject userJson = null;
					switch (type) {
					case 1:
						// getJSONObject, getLong and getString throw when cuser or its id,
						// nickname or icon is missing. The JSONException stops the loop, so later
						// items in the page are not stored.
						userJson = jsonObject.getJSONObject("cuser");
						usrid = userJson.getLong("id");
						nickname = userJson.getString("nickname");
						account = userJson.optString("account");
						iconPath = userJson.getString("icon");
						// For one-to-one items ctime comes from cuser; for groups it comes from
						// the item.
						ctime = userJson.optLong("ctime");

						break;
					case 2:
						usrid = jsonObject.getLong("uid");
						nickname = jsonObject.optString("user_name");
						account = jsonObject.optString("account");
						iconPath = jsonObject.optString("user_icon");
						ctime = jsonObject.optLong("ctime");
						break;
					default:
						break;
					}
					
					if (usrid != lava.GetMyGid() && ctime>0) {
						DbUserDisplay.put(mApp, usrid, qunId, ctime, nickname, account, iconPath);
					}

					long sendtime = jsonObject.getLong("ctime");
					String content = jsonObject.getString("content");

					String picUrl = jsonObject.optString("pic");
					int isRead = 0;//0未读，1已读
					int isNew = 1;//0不是新消息， 1新消息
					if (T.valid(picUrl)) {
						String big = jsonObject.getString("big_pic");
						
                        String small = jsonObject.optString("source_s_thumb");
                        if (!T.valid(small)) {
                            small = jsonObject.getString("small_pic");
                        }
						
                        String idstr = jsonObject.optString("big_and_thumb_pic");
                        if (!T.valid(idstr)) {
                            idstr = jsonObject.optString("cloud_pic");
                        }
						String[] ids = idstr.split(",");
						int n = ids.length;
						String idLarge = "";
						if (n > 0) {
							idLarge = ids[0];
						}
						String idMiddle = "";
						if (n > 2) {
							idMiddle = ids[1];
						}
						String idSmall = "";
						if (n > 1) {
							idSmall = ids[n - 1];
						}
						
						
						String content_type = jsonObject.optString("content_type");
						String emotion_big_url="";
						String emotion_medium_url="";
						if(T.valid(content_type) && content_type.equals("emotion")){
							JSONObject emotionJSONObject = jsonObject.optJSONObject("emotion");
							emotion_big_url = emotionJSONObject.optString("big");
							emotion_medium_url = emotionJSONObject.optString("medium");
						}
						
						// picWxh is stored empty, and no location data is read on this path.
						db.addPicture(srvid, usrid, sendtime, big, idLarge, picUrl,
								idMiddle, small, idSmall, lava.GetMyGid() == usrid ? isRead : 1, "",
								isNew,content_type,content,emotion_big_url,emotion_medium_url);
						continue;
					}
					String localPath = null;
					String fileID = null;
					JSONObject audio = jsonObject.optJSONObject("audio_info");
					if (T.valid(audio)) {
						fileID = audio.optString("audio");
						String duration = audio.optString("duration");
						downloadVoice(fileID);
						int dur = 0;
						try {
							dur = Integer.parseInt(duration);
						} catch (NumberFormatException e) {
							lava.Loge("chatManager", audio.toString());
							e.printStackTrace();
						}
						
						db.addAudio(srvid, usrid, sendtime, "", localPath, fileID,dur,//无本地路径
								lava.GetMyGid() == usrid ? isRead : 1, isNew);
						continue;
					}

					JSONObject attachedNew = jsonObject.optJSONObject("attach_info");
					if (T.valid(attachedNew)) {
						String filename = attachedNew.optString("filename");
						String fileid = attachedNew.optString("fileid");
						long filesize = attachedNew.optLong("filesize");
						// attach_info files are stored with the fixed value newapi in place of a
						// download URL.
						db.addFile(srvid, usrid, sendtime, "newapi", fileid,
								filename, filesize, lava.GetMyGid() == usrid ? isRead
										: 1, isNew);
						continue;
					}
					JSONObject attached = jsonObject.optJSONObject("attachment_info");
					if (T.valid(attached)) {
						String filename = attached.optString("filename");
						String fileid = attached.optString("id");
						String dlURL = attached.optString("dl_url");
						long filesize = attached.optLong("filesize");
						db.addFile(srvid, usrid, sendtime, dlURL, fileid,
								filename, filesize, lava.GetMyGid() == usrid ? isRead
										: 1, isNew);
						continue;
					}
					String filename = jsonObject.optString("filename");
					if (T.valid(filename)) {
						String fileid = jsonObject.optString("attachment_md5");
						String cloudDL = jsonObject.optString("cloud_dl");
						long filesize = jsonObject.optLong("file_size");
						db.addFile(srvid, usrid, sendtime, cloudDL, fileid,
								filename, filesize, lava.GetMyGid() == usrid ? isRead
										: 1, isNew);
						continue;
					}

					// Plain messages here take -1 as their final argument.
					db.addMessage(srvid, usrid, sendtime, content,
								lava.GetMyGid() == usrid ? isRead : 1, isNew, -1);
				}
				catch(NullPointerException e){
					break;
				}
				catch (JSONException e) {
					e.printStackTrace();
					break;
				}
			}
			if (mNewer && array.length() == MAX_NUMBER && minSrvid > newID && newID != -1) {
				db.deleteLessSrvId(minSrvid);
				oldID = minSrvid;
			}
			if (maxSrvid > newID || minSrvid < oldID || oldID<0) {
				db.setScope(minSrvid, maxSrvid, total);
			}

			return nRet;
		}

		private JSONObject requestServer20(DbChat db, long gid, int targetType,
				long targetid,long lastUnRead) {

			ArrayList<BasicStringPair> params = new ArrayList<BasicStringPair>();
			params.add(new BasicStringPair("gid", Long.toString(gid)));
			params.add(new BasicStringPair("passport", lava
					.GetPassport()));
			String url;
			if (lastUnRead > 0) {
				params.add(new BasicStringPair("last_read_mid", Long.toString(lastUnRead)));
			}
			switch (targetType) {
			case 1:
				url = "/v1/weibo/get_message_list";
				params.add(new BasicStringPair("target", Long
						.toString(targetid)));
				break;
			// Target type 0 is treated as a group, like type 2.
			case 0:
			case 2:
				url = "/v1/weibo/get_groupchat_msg_list";
				params.add(new BasicStringPair("qid", Long
						.toString(targetid)));
				break;
			default:
				return null;
			}
			long newID = db.getNewID();
			if (newID == 0) {
				newID = -1;
			}
			long oldID = db.getOldID();
			if (oldID == 0) {
				oldID = -1;
			}
			// Always asks for the first page; isNeedLocate requests 20 messages, and otherwise the
			// limit is 0.
			params.add(new BasicStringPair("page", "1"));
			if(isNeedLocate){
				params.add(new BasicStringPair("limit", String.valueOf(MAX_NUMBER)));
			}
			else{
				params.add(new BasicStringPair("limit", "0"));
			}

			String msg = RequestServerUtil.request(url, params);
			if (T.valid(msg)) {
				try {
					JSONObject echo = new JSONObject(msg);
					if (CqObjectUtils.validmsg(echo)) {
						return echo;
					}
					lava.Loge("Qun", "requestServer20 " + msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Only the request happens here, under the conversation lock. When the lock is busy,
		 * result stays null and onPostExecute sends nothing to the handler.
		 */
		@Override
		protected JSONObject doInBackground(Integer... params) {
			JSONObject result = null;
			Lock lock = ChatManager.getLock(mTargetType, mTargetID);
			if (lock != null && lock.tryLock()) {
				try {
					
					mExit = false;
					if(!mExit){
						if (mDb == null) {
							mDb = DbChatManager
									.add(mGID, mTargetType, mTargetID);
							if (mDb == null) {
								return null;
							}
						}
						result = requestServer20(mDb, mGID, mTargetType,mTargetID,lastUnreadId);
					}
				} finally {
					lock.unlock();
				}
			}
			return result;
		}

		/**
		 * Runs on the UI thread, saving the page inside a transaction and reporting to mHandler,
		 * which must be set whenever a valid reply arrives. tmpLastId is the id of the first item
		 * in data_list, or 0 when there is none.
		 */
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if(T.valid(result)){
				JSONArray array = result.optJSONArray("data_list");
				int unread = SJ.optInt(result, "unread", 0);
				long tmpLastId = 0l;
				if (T.valid(array)) {
					JSONObject jsonData0 = array.optJSONObject(0);
					if(T.valid(jsonData0)){
						tmpLastId = SJ.optLong(jsonData0, "id");
					}
					try {
						mDb.beginTransaction();
						save20(mDb, array, mTargetType,result.optInt("total"));
						mDb.setTransactionSuccessful();
					} finally {
						mDb.endTransaction();
					}
				}
				// Locate mode sends 170 with tmpLastId as a Long when unread is above 0, and 171
				// otherwise. For example, unread 3 with a first id of 880 sends 170 carrying 880.
				// Count mode sends 172 with the unread count as an Integer.
				if(isNeedLocate){
					if(unread>0){
						Message msg =  Message.obtain();
						msg.obj = tmpLastId;
						msg.what = 170;
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(171);
					}
				} else {
					Message msg =  Message.obtain();
					msg.obj = unread;
					msg.what = 172;
					mHandler.sendMessage(msg);
				}
			}
			if (mDb != null) {
				DbChatManager.release(mGID, mTargetType, mTargetID);
			}
		}
	}

	/**
	 * Starts at most one download per local voice file, and an invalid fileID does nothing. A file
	 * already on disk only gets a .wav copy, made when that copy is missing. Otherwise a download
	 * begins, and its transfer id is stored so notifyDownloadVoiceCompleted can convert the file.
	 */
	public static void downloadVoice(String fileID) {
		if (T.valid(fileID)) {
			String local = VoicePlayManager.getDownloadFile(fileID);
			// Linear scan over the pending paths, so a second call for a file that is still
			// downloading returns here.
			for (int i = 0; i < mDownloadVoices.size(); i++) {
				if (local.equals(mDownloadVoices.valueAt(i))) {
					return;
				}
			}
			File f = new File(local);
			int trid;
			if (f.exists()) {
				f = new File(local + ".wav");
				if (!f.exists()) {
					VoicePlayManager.toWav(mApp, local);
				}
				return;
			}
			trid = lava.downloadFile(local, fileID, true);
			// A negative transfer id means no download started and nothing is recorded, so a later
			// call tries again.
			if (trid >= 0) {
				mDownloadVoices.append(trid, local);
			}
		}
	}

	/**
	 * Converts the file only when trid is pending and its recorded path equals voicePath; the
	 * entry is removed first, so the conversion runs once. For example, trid 7 recorded for /a.amr
	 * with voicePath /a.amr converts, while a different voicePath is ignored.
	 */
	public static void notifyDownloadVoiceCompleted(int trid, String voicePath) {
		String local = mDownloadVoices.get(trid);
		if (T.valid(local) && local.equals(voicePath)) {

			mDownloadVoices.remove(trid);
			VoicePlayManager.toWav(mApp, local);
		}
	}

	/**
	 * State of one upload, created by ChatSendThread and read by the upload callbacks. contID is
	 * the local item id passed to commitFail, uploadFile and uploadPicture, and gid with
	 * targetType and targetID selects the DbChat.
	 */
	private static class UploadInfo {
		public String fileid = null;
		public String filePath = null;
		public int type = 0;
		public long contID = 0;
		public int progress = 0;

		public long gid = 0;
		public int targetType = 0;
		public long targetID = 0;
	}

	/**
	 * True when trid is an upload in flight whose filePath begins with path. The prefix test lets
	 * a rotated upload, stored with _a appended, match its plain path.
	 */
	public static boolean isTask(int trid, String path) {
		UploadInfo ui = mUploadTask.get(trid);
		return (ui != null && ui.filePath != null && ui.filePath
				.startsWith(path));
	}

	/**
	 * Remembers the server file id for the upload; onUploadCompleted fails the item when none was
	 * set.
	 */
	public static void onUploadFileID(int trid, String fileid) {
		UploadInfo ui = mUploadTask.get(trid);
		if (ui != null) {
			ui.fileid = fileid;
		}
	}

	/**
	 * Progress only rises and is capped at 99, leaving 100 for the server's acceptance. For
	 * example, reports of 40, 30 and 120 give 40, 40 and 99. Each report is broadcast, even when
	 * the value is unchanged.
	 */
	public static void onUploading(int trid, int progress) {
		UploadInfo ui = mUploadTask.get(trid);
		if (ui != null) {
			if (progress > 99) {
				progress = 99;
			}
			if (ui.progress < progress) {
				ui.progress = progress;
			}
			boardcastProgress(ui);
		}
	}

	/**
	 * Fails the item, restarts the send run so the rest of the queue continues, broadcasts -1 and
	 * forgets the task. For an unknown trid, only the delete runs, and it changes nothing.
	 */
	public static void onUploadError(int trid, int err, String errDetail) {
		UploadInfo ui = mUploadTask.get(trid);
		if (ui != null) {

			DbChat db = DbChatManager.get(ui.gid, ui.targetType, ui.targetID);
			if (db != null) {
				db.commitFail(ui.contID);

				lava.Loge("cdns", "upload fail(" + err + ") " + errDetail);

				DbChatManager.release(ui.gid, ui.targetType, ui.targetID);
				ChatManager.start(ui.gid, ui.targetType, ui.targetID);
			}

			ui.progress = -1;
			boardcastProgress(ui);
		}
		mUploadTask.delete(trid);
	}

	public static void onUploadCompleted(int trid) {
		onUploadCompleted(trid, null, null);
	}

	/**
	 * The task is removed before anything else, so a repeated completion for the same trid does
	 * nothing. The 99 broadcast marks the upload as finished, and the send run started at the end
	 * continues the queue.
	 */
	public static void onUploadCompleted(int trid, String idMiddle,
			String idSmall) {
		UploadInfo ui = mUploadTask.get(trid);
		mUploadTask.delete(trid);
		if (ui != null) {
			ui.progress = 99;
			boardcastProgress(ui);

			// When get returns null, nothing is stored and no send run restarts.
			DbChat db = DbChatManager.get(ui.gid, ui.targetType, ui.targetID);
			if (db != null) {
				// Without a file id from onUploadFileID, the item fails and sending restarts.
				if (!T.valid(ui.fileid)) {
					db.commitFail(ui.contID);
					DbChatManager.release(ui.gid, ui.targetType, ui.targetID);
					ChatManager.start(ui.gid, ui.targetType, ui.targetID);
				} else {
					switch (ui.type) {
					case UPLOAD_TYPE_FILE:
						db.uploadFile(ui.contID, ui.fileid);
						break;
					// Pictures store three ids by slot: 0 holds the uploaded file id, 1 the middle
					// id and 2 the small id. Slots 1 and 2 fall back to the uploaded id when their
					// id is absent. savelink is called with filePath and the large cache path of
					// the uploaded id and of each middle or small id actually given.
					case UPLOAD_TYPE_PICTURE: {
						String link = CacheImages.getLargePath(ui.fileid);
						OpenFileUtils.savelink(ui.filePath, link);
						db.uploadPicture(ui.contID, 0, ui.filePath, ui.fileid);

						if (!T.valid(idMiddle)) {
							idMiddle = ui.fileid;
						} else {
							link = CacheImages.getLargePath(idMiddle);
							OpenFileUtils.savelink(ui.filePath, link);
						}
						db.uploadPicture(ui.contID, 1, ui.filePath, idMiddle);

						if (!T.valid(idSmall)) {
							idSmall = ui.fileid;
						} else {
							link = CacheImages.getLargePath(idSmall);
							OpenFileUtils.savelink(ui.filePath, link);
						}
						db.uploadPicture(ui.contID, 2, ui.filePath, idSmall);
						break;
					}

					default:
						break;
					}
					DbChatManager.release(ui.gid, ui.targetType, ui.targetID);
					ChatManager.start(ui.gid, ui.targetType, ui.targetID);
				}
			}
		}
	}

	/**
	 * Sends the message to RequestServerUtil.log under /api/chatmgr, with a line break in front.
	 */
	private static void log(String msg) {
		RequestServerUtil.log("/api/chatmgr", "\r\n " + msg);
	}

}
