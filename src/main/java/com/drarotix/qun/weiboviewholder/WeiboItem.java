/*
 * Binds weibo post JSON onto Android list-item views kept in a BaseHolder: normal posts, retweets,
 * album cards, votes, compact top cards and posts still uploading. initViews or one of its
 * variants must run first. It finds the views that sit outside ViewStubs and resets the holder's
 * id and utime. The init helpers it calls with inflated=false only pick up optional parts that are
 * already inflated; bind methods call them again with true once they have content for that part.
 * bindWeiboItem is the main path, and it skips the full rebind when isSameWeibo matches the id and
 * utime saved on the holder. Click handlers fetch data again from ServerDataManager's cache by id,
 * and one static timestamp throttles repeated taps.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daquexian.flexiblerichtextview.FlexibleRichLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.activity.qun.archives.widget.TextViewUtilKt;
import com.drarotix.qun.activity.qun.photoalbum.QunPhotoAlbumActivity;
import com.drarotix.qun.activity.weibolist.adapter.SendingData;
import com.drarotix.qun.activity.weibolist.adapter.SendingProgress;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.FFMpegUtils;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.controller.videocompress.CompressState;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.gif.gifemo.GifTextView;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ViewUtility;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.horizontal.HorizontalScrollviewFilesView;
import com.drarotix.qun.view.horizontal.HorizontalScrollviewImageView;
import com.drarotix.qun.view.tag.TagView;
import com.drarotix.qun.view.tag.XNWTag;
import com.drarotix.qun.view.voice.WeiboVoiceView;
import com.drarotix.qun.widget.videoplay.VideoPlayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboItem {
    /**
     * Millisecond time of the last tap that checkDoubleClick accepted. It is static, so every row
     * and every handler that calls checkDoubleClick shares one throttle window.
     */
    private static long lastClickTime;

    /**
     * Tells bindWeiboItem whether the holder already shows this exact data, so the heavy rebind
     * can be skipped. Any vote, local (unsent) post, video, type 4 post or type 5 retweet returns
     * false, as does data without a usable utime. That forces a fresh bind every time for them.
     * For the remaining data the id and utime must both equal holder.weiboId and holder.utime.
     * Example: holder weiboId 42 and utime 1700000000 with data {id:42, utime:1700000000} of type
     * 1 gives true. Changing utime to 1700000500 gives false.
     */
    private static boolean isSameWeibo(BaseHolder holder, JSONObject weiboData) {
        try {
            if (WeiboViewHolderUtils.hasVoteInfo(weiboData)) {
                return false;
            }
            if (!weiboData.has("utime")) {
                return false;
            }
            if (weiboData.has("localid")) {
                return false;
            }
            if (weiboData.has("video_info")
                    || weiboData.has("video")) {
                return false;
            }
            final int type = WeiboViewHolderUtils.getWeiboType(weiboData);
            final long wid = weiboData.optLong("id");
            final long objUtime = weiboData.optLong("utime");
            // A utime under 1000 can never match, so such data is rebound on every call.
            if (objUtime < 1000L) {
                return false;
            }

            if (type == 4 || WeiboViewHolderUtils.isRetweetOfType5(weiboData)) {
                return false;
            }

            // Type 1 data and page style 2 compare only the "id" key.
            if (type == 1) {
                return ((wid > 0) && (holder.weiboId == wid) && (holder.utime == objUtime));
            } else if (holder.pageStyle == 2) {
                return ((wid > 0) && (holder.weiboId == wid) && (holder.utime == objUtime));
            } else if (holder.pageStyle != 5
                    && holder.pageStyle != 6
                    && holder.pageStyle != 7) {
                // Here "wid" takes precedence over "id", the same key order bindWeiboItem passes
                // to SJ.getLongByKeys when it stores holder.weiboId.
                long id = weiboData.optLong("wid");
                if (id <= 0) {
                    id = weiboData.optLong("id");
                }
                return ((id > 0) && (holder.weiboId == id) && (holder.utime == objUtime));
            } else {
                return false;
            }
        } catch (NullPointerException e) {
        }
        // Reached when a null holder or null data raised the caught NullPointerException; false
        // means the caller does a full bind.
        return false;
    }

    /**
     * Only is_long values 4, 6, 7 and 8 count as long, and only while isStatusAbnormal is false.
     * Example: is_long 6 with status 1 gives true; is_long 6 with status -1 gives false; is_long 5
     * gives false whatever the status.
     */
    private static boolean isLongWeibo(JSONObject objData) {
        final int isLong = objData.optInt("is_long");
        final boolean isStatusAbnormal = WeiboItem.isStatusAbnormal(objData);
        return (isLong == 7
                || isLong == 8
                || isLong == 6
                || isLong == 4) && !isStatusAbnormal;
    }

    /**
     * A null or empty object, or one without "status", is treated as status 1 and so counts as
     * normal. Any other status value, such as 0 or -2, counts as abnormal.
     */
    public static boolean isStatusAbnormal(JSONObject objData) {
        int status = 1;
        if (T.isNonEmptyJsonObject(objData) && objData.has("status")) {
            status = SJ.getInt(objData, "status");
        }
        return status != 1;
    }

    /**
     * pos is the index of the picture the viewer should start on, and the "ismaster" flag is
     * passed through as a boolean. Type 0 goes to the rizhi image screen; every other type goes to
     * the weibo pictures screen.
     */
    public static void openWeiboDetail(Context context, JSONObject obj, int pos) {
        int weiboType = WeiboViewHolderUtils.getWeiboType(obj);
        if (weiboType == 0) {
            StartActivityUtils.openRizhiImage(context, obj, pos, obj.optInt("ismaster") == 1);
        } else {
            StartActivityUtils.openWeiboPictures(context, obj, pos, obj.optInt("ismaster") == 1);
        }
    }

    /**
     * initAlbumCard runs first with inflated=true so the album fields exist before they are used.
     * forbid_rt 1 takes precedence over a bad status when choosing the tip text. Both cases show
     * the deleted icon and clear the click listener, so a recycled row cannot open an album that
     * was bound earlier.
     */
    private static void bindAlbumCard(final BaseHolder holder, final JSONObject objData) {
        initAlbumCard(holder, true);
        try {
            final int status = SJ.getInt(objData, "status", 1);
            final int forbiddRt = SJ.getInt(objData, "forbid_rt", 0);

            if (forbiddRt == 1 || status != 1) {
                String tipText;
                if (forbiddRt == 1) {
                    tipText = T.getResString(R.string.XNW_WeiboItem_6);
                } else {
                    tipText = T.getResString(R.string.XNW_WeiboItem_7);
                }
                holder.albumDeleteText.setVisibility(View.VISIBLE);
                holder.albumDeleteText.setText(tipText);
                holder.albumContentLayout.setVisibility(View.GONE);
                holder.albumCardIcon.setImageResource(R.drawable.album_card_is_delete);
                holder.albumDetailLayout.setOnClickListener(null);
                return;
            }

            final JSONObject mAlbumCard = objData.optJSONObject("content_card");
            final String mAlbumName = SJ.getString(mAlbumCard, "custom_name");
            final String mAlbumDescription = SJ.getString(mAlbumCard, "description");
            final String mPicList = SJ.getString(mAlbumCard, "pic_list");
            final String mQunFullName = SJ.getString(SJ.getJSONObject(mAlbumCard, "qun"), "full_name");

            // The listener hands over the whole objData rather than the album fields read above. A
            // tap inside the 1000 ms throttle window is dropped.
            holder.albumDetailLayout.setOnClickListener(v -> {
                if (checkDoubleClick()) return;
                QunPhotoAlbumActivity.launchFromCard(v.getContext(), objData);
            });

            // Every visibility is set again on each bind because the same views may have shown a
            // deleted card for another row.
            holder.albumSendAtLayout.setVisibility(View.VISIBLE);
            holder.albumDeleteText.setVisibility(View.GONE);
            holder.albumContentLayout.setVisibility(View.VISIBLE);
            holder.albumCardIcon.setImageUrl(mPicList, R.drawable.album_card_is_null);
            holder.albumName.setText(mAlbumName);
            holder.albumQunSource.setText(mQunFullName);
            holder.albumDescription.setText(mAlbumDescription);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pos 0 fills the post's own voice views and pos 1 fills the retweet views. Type 1 data forces
     * wid to 0, which skips the status check and passes 0 to bindAudio. One audio is played inline
     * in the voice view. Two or more show a counter row that opens the recording screen with the
     * whole list.
     */
    private static void bindAudio(Context context, final int pos, final BaseHolder holder,
                                  final JSONObject wObj) {
        try {
            final JSONArray audios = wObj.optJSONArray("audio_list");
            long wid = wObj.optLong("id");
            final int weiboType = WeiboViewHolderUtils.getWeiboType(wObj);
            if (weiboType == 1) {
                wid = 0;
            }
            // Hides the audio views when the post has a positive id and an abnormal status, or
            // when audio_list is missing or empty. For pos 1 the retweet views are checked for
            // null first because they live in a stub that may not be inflated.
            if ((wid > 0 && WeiboItem.isStatusAbnormal(wObj)) || !T.isNonEmptyJsonArray(audios)) {
                if (pos == 0) {
                    BaseHolder.getAudiosLayout(holder).setVisibility(View.GONE);
                    holder.voiceView.setVisibility(View.GONE);
                } else if (pos == 1) {
                    if (holder.rtVoiceView != null) {
                        holder.rtVoiceView.setVisibility(View.GONE);
                    }
                    if (BaseHolder.getRtAudiosLayout(holder) != null) {
                        BaseHolder.getRtAudiosLayout(holder).setVisibility(View.GONE);
                    }
                }
            } else {
                if (pos == 0) {
                    if (T.isNonEmptyJsonArray(audios) && audios.length() > 1) {
                        holder.voiceView.setVisibility(View.GONE);
                        BaseHolder.getAudiosLayout(holder).setVisibility(View.VISIBLE);
                        // The count is wrapped in fullwidth parentheses. Example: 3 audios gives
                        // "（3）".
                        BaseHolder.getAudioNum(holder).setText("\uff08" + audios.length() + "\uff09");
                        // The array is stored as the view's tag so the listener reads the list
                        // bound last. The qun id, though, comes from the wObj captured when the
                        // listener was created, and both are set together on each bind.
                        BaseHolder.getAudiosLayout(holder).setTag(audios);
                        BaseHolder.getAudiosLayout(holder).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getTag() != null) {
                                    JSONArray audios = (JSONArray) v.getTag();
                                    ArrayList<AudioInfo> audioInfos = new ArrayList<>();
                                    for (int i = 0; i < audios.length(); i++) {
                                        JSONObject object = (JSONObject) audios.opt(i);
                                        // Each element becomes an AudioInfo in list order. The
                                        // recording screen opens at index 0 with the fixed
                                        // argument 10.
                                        AudioInfo audioInfo = new AudioInfo(object);
                                        audioInfos.add(audioInfo);
                                    }
                                    long qunId = wObj.optLong("qid");
                                    Log.i("onCLick", "onClick");
                                    StartActivityUtils.openRecording(context, qunId, audioInfos, 0, 10);
                                }
                            }
                        });
                    } else {
                        holder.voiceView.setVisibility(View.VISIBLE);
                        BaseHolder.getAudiosLayout(holder).setVisibility(View.GONE);
                        // Reached only with exactly one audio, because empty or missing lists were
                        // handled by the hide branch above.
                        JSONObject audio = audios.optJSONObject(0);
                        AudioInfo audioInfo = new AudioInfo(audio);
                        holder.voiceView.bindAudio(wid, audioInfo);
                    }
                } else if (pos == 1) {
                    if (T.isNonEmptyJsonArray(audios) && audios.length() > 1) {
                        holder.rtVoiceView.setVisibility(View.GONE);
                        BaseHolder.getRtAudiosLayout(holder).setVisibility(View.VISIBLE);
                        // Same counter format as the main row. Example: 2 audios gives "（2）".
                        BaseHolder.getRtAudioNum(holder).setText("\uff08" + audios.length() + "\uff09");
                        BaseHolder.getRtAudiosLayout(holder).setTag(audios);
                        BaseHolder.getRtAudiosLayout(holder).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getTag() != null) {
                                    JSONArray audios = (JSONArray) v.getTag();
                                    ArrayList<AudioInfo> audioInfos = new ArrayList<>();
                                    for (int i = 0; i < audios.length(); i++) {
                                        JSONObject object = (JSONObject) audios.opt(i);
                                        AudioInfo audioInfo = new AudioInfo(object);
                                        audioInfos.add(audioInfo);
                                    }
                                    long qunId = wObj.optLong("qid");
                                    Log.i("onCLick", "onClick");
                                    StartActivityUtils.openRecording(context, qunId, audioInfos, 0, 10);
                                }
                            }
                        });
                    } else {
                        holder.rtVoiceView.setVisibility(View.VISIBLE);
                        BaseHolder.getRtAudiosLayout(holder).setVisibility(View.GONE);
                        // Single-audio retweet case. wid is 0 here when the data is type 1.
                        JSONObject audio = audios.optJSONObject(0);
                        AudioInfo audioInfo = new AudioInfo(audio);
                        holder.rtVoiceView.bindAudio(wid, audioInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Anchor tags are removed first and null content becomes "". When isLong is true the
     * R.string.XNW_WeiboItem_1 suffix is appended. A GifTextView renders the text itself. Any
     * other TextView gets TextUtil.linkify output, with the tail of the suffix colored and the
     * view hidden when the result is empty. LinkMovementMethod is set only for selectable text, so
     * plain list rows do not take link taps.
     */
    public static void bindContent(final Context context, final TextView lvBodyContentText,
                                   String content0, boolean selectable,boolean isLong){
        try {
            String content = TextUtil.removeAnchorTags(null == content0? "" : content0);
            // Non-selectable text is cut before the suffix is added, so the suffix still shows.
            // Example: 2000 characters in a list row become the first 1024 plus the suffix.
            if (content.length() > 1024 && !selectable) {
                content = content.substring(0, 1024);
            }
            final Resources res = lvBodyContentText.getResources();
            String more = res.getString(R.string.XNW_WeiboItem_1);
            if(isLong){
                content += more;
            }
            if(lvBodyContentText instanceof GifTextView) {
               try {
                    ((GifTextView) lvBodyContentText).setGifText(content, selectable,isLong);
                } catch (SecurityException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                // Everything below in this branch applies only to plain TextViews; the GifTextView
                // path above does not touch visibility.
                SpannableString sp = TextUtil.linkify(content, context, selectable);
                if(isLong){
                    int len = content.length();
                    final int color = 0xFF0088CC;
                    // The span covers the last more.length()-3 characters, so the first three
                    // characters of the suffix keep the default color. Example: a 10-character
                    // suffix on 110 characters of text colors positions 103 to 110.
                    sp.setSpan(new ForegroundColorSpan(color), len-(more.length()-3), len, 33);
                }
                if(T.isNotEmpty(sp.toString())){
                    lvBodyContentText.setText(sp);
                    lvBodyContentText.setVisibility(View.VISIBLE);
                } else {
                    lvBodyContentText.setVisibility(View.GONE);
                }
            }
            // This runs for both branches, so a GifTextView also loses link handling when
            // selectable is false.
            lvBodyContentText.setMovementMethod(selectable? LinkMovementMethod.getInstance() : null);

        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Only type 9 posts get a score badge. Any other type, or a score_type outside 401 to 404,
     * sets resource 0, which clears the image in a recycled row. A null view is ignored.
     */
    public static void bindScoreIcon(ImageView score, JSONObject objData) {
        if (score != null) {
            if (WeiboViewHolderUtils.getWeiboType(objData) == 9) {
                score.setImageResource(getScoreDrawable(SJ.getInt(objData, "score_type")));
            } else {
                score.setImageResource(0);
            }
        }
    }

	/**
	 * pos 0 binds the post's own attachment strip and pos 1 the retweet strip; any other pos
	 * returns after the optional stub step. The attachment stub is inflated only for pos 0 with
	 * attachments. For pos 1 initAttach gets false and returns while the stub still exists. A null
	 * layout is skipped, and a NullPointerException is only logged.
	 */
	private static void bindAttachments(int pos,Context context,BaseHolder holder, JSONObject obj){
		if(obj!=null) {
			final long weiboId = SJ.getLong(obj, "id");
			final boolean isStatusAbnormal = weiboId > 0 && WeiboItem.isStatusAbnormal(obj);
			final JSONArray attachments = obj.optJSONArray("attach_info");
			boolean hasAttach = !isStatusAbnormal && T.isNonEmptyJsonArray(attachments);
			if(hasAttach){
				initAttach(holder, pos == 0);
			}
			View attachLayout;
			HorizontalScrollviewFilesView attachView;
			switch (pos) {
                case 0:
                    attachLayout = holder.attachLayout;
                    attachView = holder.attachView;
                    break;
                case 1:
                    attachLayout = holder.rtAttachLayout;
                    attachView = holder.rtAttachView;
                    break;
                default:
                    return;
            }
            try {
				if (attachLayout != null) {
					if (isStatusAbnormal) {
						attachLayout.setVisibility(View.GONE);
					} else if (T.isNonEmptyJsonArray(attachments)) {
						attachLayout.setVisibility(View.VISIBLE);
						attachView.setView(attachments);
						// The listener captures this attach_info array. A tapped index is read as
						// a string from it and handed to the attachment opener.
						attachView.setOnItemClickListener(new HorizontalScrollviewFilesView.OnItemClickListener() {
							@Override
							public void onItemClick(int index) {
								String fileName = attachments.optString(index);
								StartActivityUtils.openAttachmentByName(context,fileName);
							}
						});
					} else {
						attachLayout.setVisibility(View.GONE);
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * picCount is the larger of pic_count and the pic_info length. One picture is sized from its
	 * pic_wxh and shown in the single image view; two or more go to the horizontal strip. Each
	 * click looks the post up again through getWeiboData. Only Resources.NotFoundException and
	 * NumberFormatException are caught here; other exceptions reach the caller.
	 */
	private static void bindPictures(int pos,Context context, BaseHolder holder, JSONObject objData){
		try {
			final long wid = SJ.getLongByKeys(objData, "wid", "id");
			final long byid = SJ.getLong(objData, "byid");
			int picCount = objData.optInt("pic_count");
			final JSONArray picInfo = objData.optJSONArray("pic_info");
			if (picInfo != null) {
				// Example: pic_count 3 with two pic_info entries gives picCount 3; pic_count 0
				// with four entries gives 4.
				picCount = Math.max(picCount, picInfo.length());
			}
			AsyncImageView pic;
			HorizontalScrollviewImageView picsLayout;
			switch (pos) {
				case 0:
					// Only pos 0 inflates the image stub, and only when there is at least one
					// picture. The retweet views come from initRtViews.
					initImage(holder, picCount > 0);
					pic = holder.picImage;
					picsLayout = holder.picsView;
					break;
				case 1:
					pic = holder.rtImage;
					picsLayout = holder.rtPicsView;
					break;
				default:
					pic = null;
					picsLayout = null;
					break;
			}
			// The album row is taken as the grandparent of the single image view. getParentView
			// passes null through, so albumLayout is null whenever pic is null.
			LinearLayout albumLayout = (LinearLayout) getParentView(getParentView(pic));
			// Abnormal posts with a positive id hide only the single image view and return before
			// the strip is touched.
			if (SJ.getLong(objData, "id") > 0 && WeiboItem.isStatusAbnormal(objData)) {
				WeiboItem.hideImage(pic);
				return;
			}
			// The picture views are touched only when both of them exist.
			if (pic != null && picsLayout != null) {
				picsLayout.setVisibility(View.GONE);
				pic.setVisibility(View.GONE);
				if (albumLayout != null) {
					// albumTotal is read from the album row for later use; its text is not set in
					// this method.
					albumLayout.setVisibility(objData.has("pic_info") ? View.VISIBLE : View.GONE);
					holder.albumTotal = albumLayout.findViewById(R.id.tv_album_total);
				}
				final ArrayList<String> strList = new ArrayList<>();
				final long id = objData.optLong("id");
				final boolean isType1 = WeiboViewHolderUtils.getWeiboType(objData) == 1;
				if (null != picInfo && picInfo.length() > 0) {
					for (int j = 0; j < picInfo.length(); ++j) {
						JSONObject jobj = picInfo.optJSONObject(j);
						int total = SJ.getInt(jobj, "total");
						// The full-size URL is used on Wi-Fi, on page style 7 or when the entry's
						// total is 1; otherwise the thumbnail URL. Example: on mobile data with
						// total 5 in a list row, getThumbPicUrl is used.
						String url = NetCheck.isWifi() || holder.pageStyle == 7 || total == 1 ? WeiboItem.getPicUrl(jobj) : WeiboItem.getThumbPicUrl(jobj);
						strList.add(url);
					}
				}
				if (picCount == 1) {
					// A pic_count of 1 with no pic_info gives an empty URL, so the image is hidden.
					final String picUrl = strList.isEmpty() ? "" : strList.get(0);
					if (T.isNotEmpty(picUrl)) {
						pic.setVisibility(View.VISIBLE);
						if (null != picInfo && picInfo.length() > 0) {
							final JSONObject picObj = picInfo.optJSONObject(0);
							final String picWxh = SJ.getString(picObj, "pic_wxh");
							if (T.isNotEmpty(picWxh)) {
								// Large-screen mode uses a fixed width of 300. Otherwise it uses
								// the screen width minus the 20dp margin. Example: a 1080 px
								// screen with a 60 px margin gives 1020.
								int marginPixel = (int) context.getResources().getDimension(R.dimen.dimen_20dp);
								int layoutWidth;
								if (BaseActivityUtils.isLargeScreenMode()) {
									layoutWidth = 300;
								} else {
									layoutWidth = BaseActivityUtils.getScreenWidth(context) - marginPixel;
								}
								int[] dimensions = ImageUtils.parseDimensions(picWxh);
								int picWidth = dimensions[0];
								int picHeight = dimensions[1];

								ViewGroup.LayoutParams lp = pic.getLayoutParams();
								// The larger of the XML width and height serves as the bounding
								// box in large-screen mode.
								int defaultSize = Math.max(lp.height,lp.width);

								if (BaseActivityUtils.isLargeScreenMode()) {
									// The longer side is fitted to defaultSize. Example:
									// defaultSize 300 and an 800x400 picture give 300x150; a
									// 400x800 picture gives 150x300. Integer division drops the
									// remainder.
									if (picWidth > picHeight) {
										lp.width = defaultSize;
										lp.height = defaultSize * picHeight / picWidth;
									} else if (picWidth < picHeight) {
										lp.width = picWidth * defaultSize / picHeight;
										lp.height = defaultSize;
									} else {
										lp.width = defaultSize;
										lp.height = defaultSize;
									}
								} else {
									//如果图片是过度长或过度宽，则按照按比例拉伸显示
									if (ImageUtils.isExtremeAspectRatio(picWidth, picHeight)) {
										// Example: layoutWidth 1020 and a 3000x500 picture give
										// height 1020 and width 3000*1020/500 = 6120.
										lp.height = layoutWidth;
										lp.width = picWidth * layoutWidth / picHeight;
									} else {
										//正常比例
										lp.width = layoutWidth;
										// Example: layoutWidth 1020 and an 800x600 picture give
										// width 1020 and height 1020*600/800 = 765.
										lp.height = layoutWidth * picHeight / picWidth;
									}
								}
								pic.setLayoutParams(lp);
							}
							pic.setPicture(picUrl);
						}
						pic.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The post is fetched again from cache at click time rather than
								// captured. Non-type-1 data, or a positive byid, reads the weibo
								// cache. Type 1 without byid reads the comment cache. A comment
								// wrapping a type 4 weibo opens the chat image viewer; everything
								// else opens the picture detail at index 0.
								JSONObject objData = getWeiboData(!isType1, id, byid);
								if (null == objData) {
									return;
								} else if (objData.has("weibo")) {
									if (WeiboViewHolderUtils.getWeiboType(objData.optJSONObject("weibo")) == 4) {
										StartActivityUtils.openBigChatImage(context, wid, id, 0);
									} else {
										openWeiboDetail(context, objData, 0);
									}
								} else {
									openWeiboDetail(context, objData, 0);
								}
							}
						});
					} else {
						WeiboItem.hideImage(pic);
					}
				} else if (picCount > 1) {
					// setView receives the pic_info array, which can be null when only pic_count
					// is above 1.
					picsLayout.setVisibility(View.VISIBLE);
					picsLayout.setView(picInfo);
					picsLayout.setMoreOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The "more" button opens the detail at index 6 instead of at a tapped
							// picture.
							JSONObject objData = getWeiboData(!isType1, id, byid);
							if (objData == null) {
								return;
							}

							openWeiboDetail(context, objData, 6);
						}
					});
					picsLayout.setOnItemClickListener(new HorizontalScrollviewImageView.OnItemClickListener() {
						@Override
						public void onItemClick(int index) {
							// A tap on the strip opens the detail at the tapped index, after the
							// same cache lookup as the single image.
							JSONObject objData = getWeiboData(!isType1, id, byid);
							if (objData == null) {
								return;
							}
							openWeiboDetail(context, objData, index);
						}
					});
				}
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

    /**
     * isRt picks the retweet tag view instead of the post's own. The finally block applies
     * nVisibility even after an early return. A null tag list, an empty list, pageType 2 or a
     * thrown exception all leave nVisibility at GONE and hide the view; only a filled list shows
     * it.
     */
    public static void bindTags(Context context, BaseHolder holder, JSONObject objData, boolean isRt) {
        int nVisibility = View.GONE;
        try {
            List<String> tagList = getTagList(objData);
            if (tagList == null) {
                return;
            }

            // Tag views are never filled on pageType 2 pages, so nVisibility stays GONE there.
            if (holder.pageType != 2) {

                if (tagList.size() == 0) {
                    return;
                }
                nVisibility = View.VISIBLE;
                List<XNWTag> tags = new ArrayList<>();
                for (int i = 0; i < tagList.size(); i++) {
                    String tagValue = tagList.get(i);
                    // Each tag uses the same fixed, non-deletable gray styling.
                    XNWTag tag = new XNWTag(context, tagValue);
                    tag.deletable = false;
                    tag.layoutColor = ContextCompat.getColor(context, R.color.gray_f7);
                    tag.layoutColorPress = ContextCompat.getColor(context, R.color.gray_88f7f7f7);
                    tag.tagTextColor = ContextCompat.getColor(context, R.color.gray_a99b86);
                    tags.add(tag);
                }
                if (isRt) {
                    holder.rtTagView.setTags(tags);
                } else {
                    holder.tagView.setTags(tags);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // A null view is skipped because the retweet tag view exists only after initRtViews
            // found it.
            View view = isRt ? holder.rtTagView : holder.tagView;
            if (view != null) {
                view.setVisibility(nVisibility);
            }
        }
    }

	/**
	 * Only the view is used. It is hidden and emptied so a recycled row does not keep an old
	 * address; null is ignored.
	 */
	public static void clearText(Context context,TextView view,JSONObject objData){
		if(view!=null){
			view.setVisibility(View.GONE);
            view.setText("");
		}
	}

    /**
     * Fills the progress bar from byte counts, then picks the status text. Paused and failed
     * states are red. Success and in-progress states are green. An in-progress post that AutoSend
     * is not currently sending shows the waiting text. The current one may show compression
     * progress instead and may restart its task. A NullPointerException from missing progress data
     * is swallowed, which leaves the status text hidden if it was hidden before.
     */
    public static void bindSendingStatus(BaseHolder holder, SendingData data, Handler forResend, int sendingVideoProgress) {
		long localid = data.json.optLong("localid");
		try {
			// Runs before bindUploadProgress so the progress views exist. bindUploadProgress calls
			// it again, which is harmless because it returns at once once uploadProgress is set.
			WeiboItem.initUploadProgress(holder);

			SendingProgress progressInfo = data.progress;

			String status = progressInfo.status;

			WeiboItem.bindUploadProgress(holder, progressInfo);

			if ("not_wifi_paused".equals(status)) {
				holder.uploadText.setText(AutoSend.getPauseNotWifiText());
				holder.uploadText.setTextColor(Color.RED);
			} else if ("paused".equals(status)) {
				holder.uploadText.setText(AutoSend.getPausedText());
				holder.uploadText.setTextColor(Color.RED);
			} else if ("failed".equals(status)) {
				String msg;
				int percent = data.progress.percent;
				// A failed task with percent 101 shows the paused text instead of an error.
				// Example: failed at 45 with an empty path gives XNW_WeiboItem_21 + "45) " +
				// XNW_WeiboItem_10.
				if (percent == 101) {
					msg = AutoSend.getPausedText();
				} else if (TextUtils.isEmpty(data.progress.path)) {
					msg = T.getResString(R.string.XNW_WeiboItem_21) + percent + ") " + T.getResString(R.string.XNW_WeiboItem_10);
				} else {
					msg = T.getResString(R.string.XNW_WeiboItem_21) + percent + ") " + data.progress.path;
				}
				holder.uploadText.setText(msg);
				holder.uploadText.setTextColor(Color.RED);
			} else if ("success".equals(status)) {
				holder.uploadText.setText(T.getResString(R.string.XNW_WeiboItem_8));
				holder.uploadText.setTextColor(Color.parseColor("#6f9f27"));
			} else{
				// Only the post whose localid equals AutoSend's current id is treated as
				// uploading; any other unfinished post is shown as queued.
				if (localid != AutoSend.getContId()) {
					holder.uploadText.setText(T.getResString(R.string.activities_upload_wait));
					holder.uploadText.setTextColor(Color.parseColor("#6f9f27"));
				} else {
					int progress = data.progress.index;
					holder.uploadText.setText(T.getResString(R.string.XNW_WeiboItem_13));
					holder.uploadText.setTextColor(Color.parseColor("#6f9f27"));
                    String videoUrl = SJ.getString(data.json.optJSONObject("video"), "url");
                    if (DbSending.isVideo(videoUrl)) {
                        CompressState compressState = FFMpegUtils.getCompressState(videoUrl);
                        // Compression status 1 replaces the byte progress drawn by
                        // bindUploadProgress with the compressor percentage. Example: progress 37
                        // sets the text "37%" and the bar to 37 of 100; a negative progress is
                        // shown as 0.
                        if (compressState != null && compressState.status == 1) {
                            int value = Math.max(0, compressState.progress);
                            holder.uploadText.setText(T.getResString(R.string.XNW_WeiboItem_24));
                            // The compressor reports only its percentage, not the time used.
                            String text = value + "%";
                            holder.currentProgressText.setText(text);
                            holder.uploadProgress.setMax(100);
                            holder.uploadProgress.setProgress(value);
                            if (forResend != null) {
                                // The caller's handler gets the message code it supplied, 1000 ms
                                // later. Rebinding each time this branch runs keeps the poll going
                                // for as long as compression reports status 1.
                                forResend.sendEmptyMessageDelayed(sendingVideoProgress, 1000);
                            }
                        }
                    }
                    // The task is restarted only when it has no progress index and AutoSend
                    // reports no current id.
                    if (progress <= 0 && AutoSend.getContId() <= 0) {
                        AutoSend.resendTask(localid);
                    }
				}
			}

			holder.uploadText.setVisibility(View.VISIBLE);
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Both views are cleared first so a recycled row does not keep a count or badge from another
	 * post. Only types 3, 7 and 8 get content. Type 7 shows a pass or fail badge, and types 3 and
	 * 8 show a mapped score text.
	 */
	private static void bindReadCount(Context context,BaseHolder holder,JSONObject objData){
		if(holder.readCountText != null){
			holder.readCountText.setText("");
		}
        if (holder.markedScoreText != null) {
            holder.markedScoreText.setText("");
            holder.markedScoreText.setBackgroundResource(0);
        }
        int type = WeiboViewHolderUtils.getWeiboType(objData);
        if (type == 3 || type == 8 || type == 7) {
            if (holder.readCountText != null) {
                // The footprint count is appended after a space to the R.string.be_read_tip text.
                holder.readCountText.setText(
                        context.getResources().getText(R.string.be_read_tip) + " " +
                        SJ.getString(objData, "footprint_count")
                );
            }
            if (holder.markedScoreText != null) {
                int scoreType = SJ.getInt(objData, "score_type", 0);
                if (type == 7) {
                    // Example: score_type 302 shows not_up_to_standard; 301 shows
                    // reach_the_standard; 0 leaves the badge empty and hides it.
                    if (scoreType > 0) {
                        String data = context.getResources().getString(
                                scoreType == 302
                                        ? R.string.not_up_to_standard : R.string.reach_the_standard);
                        holder.markedScoreText.setText(data);
                        holder.markedScoreText.setBackgroundResource(R.drawable.bg_ffaa33_border__radius100);
                    }
                    holder.markedScoreText.setVisibility(scoreType > 0? View.VISIBLE : View.GONE);
                } else {
                    // Types 3 and 8 start from zp_marked_score_0 and switch to one of four strings
                    // for 401 to 404. Their visibility is not changed here.
                    String data = context.getResources().getString(R.string.zp_marked_score_0);
                    switch (scoreType) {
                        case 401:
                            data = context.getResources().getString(R.string.zp_marked_score_401);
                            break;
                        case 402:
                            data = context.getResources().getString(R.string.zp_marked_score_402);
                            break;
                        case 403:
                            data = context.getResources().getString(R.string.zp_marked_score_403);
                            break;
                        case 404:
                            data = context.getResources().getString(R.string.zp_marked_score_404);
                            break;
                    }
                    holder.markedScoreText.setText(data);
                }
            }
        }
	}

    /**
     * Shows who a post mentions. When the current user wrote it, every mentioned user is listed
     * after the remind_alert text, with R.string.me standing for the current user. Otherwise the
     * line shows remind_me only if the current user is mentioned. In every other case, including a
     * missing or empty list, the view is hidden.
     */
    public static void bindReferUsers(Context context, TextView textView, JSONObject weiboItem){
        if(textView != null && weiboItem != null){
            int visibility = View.GONE;
            if(weiboItem.has("refer_to_user_list")){
                JSONArray referToUserList = weiboItem.optJSONArray("refer_to_user_list");
                if(referToUserList != null && referToUserList.length() > 0){
                    long fuid = SJ.getLong(weiboItem,"uid");
                    long myGid = OnlineData.getCurrentGidFor();
                    boolean sendToMe = fuid == myGid;

                    String remindMe = context.getResources().getString(R.string.remind_alert);

                    for(int i=0; i<referToUserList.length(); ++i){
                        JSONObject referToUser = referToUserList.optJSONObject(i);
                        // A mentioned user is matched on "gid", with "id" as fallback, against the
                        // current user's gid.
                        boolean referToMe = myGid == SJ.getLongByKeys(referToUser, "gid", "id");

                        if(sendToMe){
                            String name;
                            if(referToMe){
                                name = context.getResources().getString(R.string.me);
                            } else {
                                name = DisplayNameUtil.getShowName(referToUser);
                            }
                            // Names after the first get a comma prefix. Example: the author is the
                            // current user and the list is [Ann, current user], giving
                            // remind_alert + "Ann" + "," + the R.string.me text.
                            if (i != 0) {
                                name = "," + name;
                            }
                            remindMe += name;
                            visibility = View.VISIBLE;
                        } else if(referToMe) {
                            // remind_me replaces the whole text, and the loop stops at the first
                            // match.
                            remindMe = context.getResources().getString(R.string.remind_me);
                            visibility = View.VISIBLE;
                            break;
                        }
                    }

                    if(visibility == View.VISIBLE){
                        textView.setText(remindMe);
                    }
                }
            }
            textView.setVisibility(visibility);
        }
    }


    /**
     * Fills the retweet's source row and therefore needs initRtViews to have found
     * rtQunSourceLabel and rtQunSourceName. A post of type -1 shows the fixed
     * XNW_QunHome3Activity_5 text instead of its qun's full name. Data without "qun" clears both
     * labels.
     */
    private static void bindQunSource(BaseHolder holder, JSONObject objData) {
        if (objData.has("qun")) {
            JSONObject qunObj = objData.optJSONObject("qun");
            holder.rtQunSourceLabel.setText(T.getResString(R.string.XNW_WeiboItem_14));
            long type = objData.optLong("type", 0);
            String src = type == -1 ? T.getResString(R.string.XNW_QunHome3Activity_5) : qunObj.optString("full_name");
            TextViewUtilKt.setTextSafely(holder.rtQunSourceName, src);
        } else {
            holder.rtQunSourceLabel.setText("");
            holder.rtQunSourceName.setText("");
        }
    }

	/**
	 * Does nothing unless both header source views exist. A local post (localid above 0) shows its
	 * upload state in the source label. A server post gets its qun source, plus the retweet's
	 * source when it has "rt_weibo" or "weibo".
	 */
	public static void bindUploadState(BaseHolder holder,JSONObject objData,long localid){
		if(holder.qunSourceName !=null && holder.qunSourceLabel !=null){
			String upLoadSource = "";
			if(localid >0){
				// Progress is read from DbSending by localid, narrowed to int.
				SendingProgress progressInfo = new DbSending().getProgress((int) localid);
				String status = progressInfo.status;
				if("failed".equals(status)){
					upLoadSource += T.getResString(R.string.XNW_WeiboItem_9) + progressInfo.percent + ") " + progressInfo.path;
				} else if("success".equals(status)){
					upLoadSource += T.getResString(R.string.XNW_WeiboItem_8);
				} else {
					// Example: the post AutoSend is sending at 37 percent shows XNW_WeiboItem_13 +
					// "37%". Queued posts show their queue index between XNW_WeiboItem_11 and
					// XNW_WeiboItem_12.
					if(localid == AutoSend.getContId()) {
						int percent = AutoSend.getProgress();
						upLoadSource += T.getResString(R.string.XNW_WeiboItem_13) + percent + "%";
					} else {
						upLoadSource += T.getResString(R.string.XNW_WeiboItem_11) + progressInfo.index + T.getResString(R.string.XNW_WeiboItem_12);
					}
				}
				holder.qunSourceLabel.setText(upLoadSource);
				holder.qunSourceName.setText("");
			} else {
                bindQunSourceTop(holder, objData);
                // "rt_weibo" is checked before "weibo", so data holding both shows the rt_weibo
                // source. The retweet stub is inflated first so bindQunSource has views to fill.
                if (objData.has("rt_weibo")) {
                    initRtViews(holder, true);
                    bindQunSource(holder, objData.optJSONObject("rt_weibo"));
                } else if (objData.has("weibo")) {
                    initRtViews(holder, true);
                    bindQunSource(holder, objData.optJSONObject("weibo"));
                }
            }
		}
	}

    /**
     * Same source rule as bindQunSource, but for the header views that initHeaderViews found.
     */
    private static void bindQunSourceTop(BaseHolder holder, JSONObject objData) {
        if (objData.has("qun")) {
            JSONObject qunObj = objData.optJSONObject("qun");
            holder.qunSourceLabel.setText(T.getResString(R.string.XNW_WeiboItem_14));
            long type = objData.optLong("type", 0);
            String src = type == -1 ? T.getResString(R.string.XNW_QunHome3Activity_5) : qunObj.optString("full_name");
            TextViewUtilKt.setTextSafely(holder.qunSourceName, src);
        } else {
            holder.qunSourceLabel.setText("");
            holder.qunSourceName.setText("");
        }
    }

    /**
     * The title row is shown only for a non-empty title and is hidden otherwise; a null layout is
     * ignored.
     */
    private static void bindTitle(final JSONObject objData, RelativeLayout titleLayout) {
        if (titleLayout != null) {
            TextView titleText = titleLayout.findViewById(R.id.tv_weibo_title);
            String title = SJ.getString(objData, "title");
            titleLayout.setVisibility(T.isNotEmpty(title) ? View.VISIBLE : View.GONE);

            TextViewUtilKt.setTextSafely(titleText, title);
        }
    }
    /**
     * flag true sends the text to the formula layout and clears the plain view; false does the
     * reverse. Exactly one of the two is visible afterwards.
     */
    private static void bindTopText(BaseHolder holder, boolean flag, String content) {
        if (flag) {
            holder.topContentText.setText("");
            holder.topLatexLayout.setText(content);
        } else {
            holder.topContentText.setText(content);
            holder.topLatexLayout.setText("");
        }

        ViewUtility.setVisible(holder.topContentText, !flag);
        ViewUtility.setVisible(holder.topLatexLayout, flag );
    }

	/**
	 * Binds the compact card for a pinned post. The tag icon, image and video icon are reset first
	 * so a recycled row starts clean. Type 5 shows the album cover and type 4 shows its title with
	 * a poster. Other types show their title, or the body when the title is empty, and pick one
	 * image for the first media found: pictures, video, audio, attachment, vote, questionnaire,
	 * then retweet. Any exception is only logged, which can leave the card partly bound.
	 */
	public static void bindTopWeibo(Context context,BaseHolder holder, JSONObject objData){
		try {
			// Journal holders keep the data bound last so later journal code can read it.
			if (holder instanceof Holder) {
				((Holder) holder).journalData = objData;
			}
			String titleContent = SJ.getString(objData, "title");
			String bodyContent = SJ.getString(objData, "content");

			holder.topTypeTag.setVisibility(View.VISIBLE);
			holder.topWeiboImage.setVisibility(View.VISIBLE);
			holder.topWeiboImage.setImageResource(R.drawable.weibo_no_image);
			holder.topVideoIcon.setVisibility(View.GONE);
			int type = WeiboViewHolderUtils.getWeiboType(objData);
			switch (type) {
				case 5:
					holder.topTypeTag.setImageResource(R.drawable.btn_top_weibo_album_card_tag);
                    String picList = SJ.getString(objData.optJSONObject("content_card"), "pic_list");
                    holder.topWeiboImage.setImageUrl(picList, R.drawable.album_card_is_null);
					break;
				case 4:
                    bindTopText(holder, false, SJ.getString(objData, "title"));
                    holder.topTypeTag.setImageResource(R.drawable.btn_top_weibo_group_game_tag);
                    String picInfo = SJ.getStringByKeys(objData, "poster", "pic_info");
                    holder.topWeiboImage.setImageUrl(picInfo, R.drawable.qun_sport_default_img);
                    break;
				default:
					holder.topTypeTag.setVisibility(View.GONE);
                    if (T.isNotEmpty(bodyContent)) {
                        if (!T.isNotEmpty(titleContent)) {
                            titleContent = bodyContent;
                        }
                        // Type 9 posts get the zuoye_tip text in brackets in front. Example: title
                        // "Essay" becomes "[" + zuoye_tip + "]Essay".
                        if (type == 9) {
                            String homework = "[" + context.getResources().getString(R.string.zuoye_tip) + "]";
                            titleContent = homework + titleContent;
                        }

                        final boolean hasFormula = SJ.getInt(objData, "has_formula") == 1;
                        bindTopText(holder, hasFormula, titleContent);
                        if (objData.has("pic_info")) {
                            JSONArray picInfo1 = objData.optJSONArray("pic_info");
                            if (T.isNonEmptyJsonArray(picInfo1)) {
                                holder.topWeiboImage.setImageResource(R.drawable.img_loading_pic);
                                JSONObject picObj = picInfo1.getJSONObject(0);
                                // The JSON text of the first picture object, not a URL, is what
                                // setImageUrl receives.
                                holder.topWeiboImage.setImageUrl(picObj.toString(), R.drawable.img_loading_pic);
                            }
                            return;
                        } else if (objData.has("video")) {
                            JSONObject videoJson = objData.optJSONObject("video");
                            String url = SJ.getString(videoJson, "pic1");
                            holder.topVideoIcon.setVisibility(View.VISIBLE);
                            holder.topWeiboImage.setImageUrl(url, R.drawable.video_bg);
                            return;
                        } else if (objData.has("audio_list")) {
                            holder.topWeiboImage.setImageResource(R.drawable.btn_top_weibo_voice_icon);
                            return;
                        } else if (objData.has("attach_info")) {
                            holder.topWeiboImage.setImageResource(R.drawable.btn_top_weibo_file_icon);
                            return;
                        } else if (objData.has("vote_info")) {
                            holder.topWeiboImage.setImageResource(R.drawable.vote_style_pic);
                            JSONObject jsonObject = objData.optJSONObject("vote_info");
                            String title1 = SJ.getString(jsonObject, "title");
                            bindTopText(holder, false, title1);
                            return;
                        } else if (13 == WeiboViewHolderUtils.getWeiboType(objData)) {
                            holder.topWeiboImage.setImageResource(R.drawable.img_questionnaire);
                            bindTopText(holder, false, objData.optString("content"));
                            return;
                        } else if (objData.has("rt_weibo") && !T.isNotEmpty(bodyContent)) {
                            // Recursing with the retweeted post rebinds the whole card from that
                            // post's data.
                            bindTopWeibo(context, holder, objData.optJSONObject("rt_weibo"));
                        } else {
                            holder.topWeiboImage.setVisibility(View.GONE);
                        }
                    } else {
						// Without body text, each media case fills an empty title with a
						// placeholder string, and the bracket prefix and text binding run once
						// after the chain.
						if (objData.has("pic_info")) {
							holder.topWeiboImage.setImageResource(R.drawable.img_loading_pic);
                            JSONObject picObj = objData.optJSONArray("pic_info").optJSONObject(0);
                            holder.topWeiboImage.setImageUrl(picObj.toString(), R.drawable.img_loading_pic);
                            if (!T.isNotEmpty(titleContent)) {
                                titleContent = T.getResString(R.string.XNW_JournalDetailActivity_17);
                            }
                        } else if (objData.has("video")) {
                            JSONObject videoJson = objData.optJSONObject("video");
                            String url = SJ.getString(videoJson, "pic1");
                            holder.topWeiboImage.setImageUrl(url, R.drawable.video_bg);
                            holder.topVideoIcon.setVisibility(View.VISIBLE);
                            if (!T.isNotEmpty(titleContent)) {
                                titleContent = T.getResString(R.string.XNW_JournalDetailActivity_18);
                            }
                        } else if (T.isNonEmptyJsonArray(objData.optJSONArray("audio_list"))) {
                            holder.topWeiboImage.setImageResource(R.drawable.btn_top_weibo_voice_icon);
                            if (!T.isNotEmpty(titleContent)) {
                                titleContent = T.getResString(R.string.XNW_JournalDetailActivity_19);
                            }
                        } else if (objData.has("attach_info")) {
                            holder.topWeiboImage.setImageResource(R.drawable.btn_top_weibo_file_icon);
                            if (!T.isNotEmpty(titleContent)) {
                                titleContent = T.getResString(R.string.XNW_JournalDetailActivity_20);
                        }
                    } else if (objData.has("vote_info")) {
                        holder.topWeiboImage.setImageResource(R.drawable.vote_style_pic);
                        JSONObject jsonObject = objData.optJSONObject("vote_info");
                        // A vote always replaces the title with the vote's own title, even when
                        // one was set.
                        titleContent = jsonObject.optString("title");
                    } else if (13 == WeiboViewHolderUtils.getWeiboType(objData)) {
                        holder.topWeiboImage.setImageResource(R.drawable.img_questionnaire);
                        titleContent = objData.optString("content");
                        } else if (objData.has("rt_weibo")) {
                            // The recursive call binds the retweeted post's image and text.
                            // bindTopText below then replaces the text with this post's title or
                            // placeholder, because it runs afterwards.
                            bindTopWeibo(context, holder, objData.optJSONObject("rt_weibo"));
                            if (!T.isNotEmpty(titleContent)) {
                                titleContent = T.getResString(R.string.XNW_MyNoteAdapter_1);
                            }
                        } else {
                            holder.topWeiboImage.setVisibility(View.GONE);
                            if (!T.isNotEmpty(titleContent)) {
                                titleContent = T.getResString(R.string.XNW_MyNoteAdapter_1);
                            }
                        }
                        if (type == 9) {
                            String homework = "[" + context.getResources().getString(R.string.zuoye_tip) + "]";
                            titleContent = homework + titleContent;
                        }
                        // In this branch the title is always bound as plain text; has_formula is
                        // only honoured when the post has body text.
                        bindTopText(holder, false, titleContent);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "video_info" is preferred over "video". The video stub is inflated only when a video exists
     * and pos is 0; pos 1 uses the retweet views from initRtViews. Any pos other than 1 falls back
     * to the post's own views. The thumbnail and click setup happen only with a pic1 thumbnail, or
     * with both a URL and a file name. Otherwise the layout is shown without them.
     */
    private static void bindVideo(int pos, BaseHolder holder, JSONObject objData) {
        final long weiboId = SJ.getLong(objData, "id");
        final boolean isStatusAbnormal = weiboId > 0 && WeiboItem.isStatusAbnormal(objData);
        boolean hasVideo = (T.isNonEmptyJsonObject(objData.optJSONObject("video_info"))
                || T.isNonEmptyJsonObject(objData.optJSONObject("video"))) && !isStatusAbnormal;
        if (hasVideo) {
            initVideo(holder, pos == 0);
        }
        RelativeLayout videoLayout;
        AsyncImageView videoImage;
        View videoIcon;
        switch (pos) {
            case 1:
                videoLayout = holder.rtVideoLayout;
                videoImage = holder.rtVideoImage;
                videoIcon = holder.rtVideoIcon;
                break;
            case 0:
            default:
                videoLayout = holder.videoLayout;
                videoImage = holder.videoImage;
                videoIcon = holder.videoIcon;
                break;
        }
        try {
            if (videoLayout != null) {
                if (!hasVideo) {
                    videoLayout.setVisibility(View.GONE);
                    return;
                }
                videoLayout.setVisibility(View.VISIBLE);
                JSONObject jsonVideo = objData.optJSONObject("video_info");
                if (jsonVideo == null) {
                    jsonVideo = objData.optJSONObject("video");
                }
                String url = "";
                String videoUrl = "";
                String videoName ="";
                if (null != jsonVideo) {
                    if (jsonVideo.has("pic1")) {
                        url = jsonVideo.optString("pic1");
                    }
                    videoName = SJ.getStringByKeys(jsonVideo, "filename", "video_name");
                    if (jsonVideo.has("url")) {
                        videoUrl = jsonVideo.optString("url");
                    }
                }
                if (T.isNotEmpty(url) || ((T.isNotEmpty(videoUrl)) && T.isNotEmpty(videoName))) {
                    videoImage.setImageUrl(url, R.drawable.video_bg);
                    // The icon's tag carries the whole post so the click setup can reach it from
                    // the view.
                    videoIcon.setTag(objData);
					VideoPlayUtil.setupVideoClicks(videoLayout);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Main bind for one row; null data is ignored and any exception is only logged. Tags and the
	 * read count are refreshed on every call. The rest runs only when isSameWeibo says the holder
	 * shows different data or another version of it. Retweets either render into the main views,
	 * render as an album card or questionnaire, or fill the nested retweet views.
	 */
	public static void bindWeiboItem(final Context context, final BaseHolder holder, final JSONObject wObj) {
		if (wObj != null) {
			try {
				// The object goes to ServerDataManager before binding, and the click handlers
				// below look data up by id through that same manager.
				ServerDataManager.getInstance().cacheByType(wObj);
				final long wid = SJ.getLongByKeys(wObj, "wid", "id");
				final long objUtime = wObj.optLong("utime");
				// These two views are hidden on every call; bindVote and the retweet code show
				// them again when they apply.
				if(holder.voteStatusText != null){
					holder.voteStatusText.setVisibility(View.GONE);
				}
                if(holder.rtQunCtime != null){
                    holder.rtQunCtime.setVisibility(View.GONE);
                }
                final long weiboId = SJ.getLong(wObj, "id");
                final boolean isStatusAbnormal = weiboId > 0 && WeiboItem.isStatusAbnormal(wObj);
				if (!isStatusAbnormal) {
					bindTags(context, holder, wObj, false);
				}
				bindReadCount(context,holder,wObj);

				// When this is false, the row keeps everything from the previous bind except the
				// parts refreshed above.
				if (!isSameWeibo(holder, wObj)) {
					if (holder.rtAlbumCardLayout != null) {
						holder.rtAlbumCardLayout.setVisibility(View.GONE);
					}
					// Storing id and utime here is what lets the next call with unchanged data
					// skip this block.
					holder.weiboId = wid;
					holder.utime = objUtime;

					final long localid = wObj.optLong("localid");
					final long destQunId = wObj.optLong("toqun");
					String destQunName = wObj.optString("qunname");
					String localName = T.getResString(R.string.XNW_WeiboItem_2);
					// The target qun name comes from the local qun provider when "toqun" is set.
					// If the provider has no row, or there is no toqun and qunname is empty, the
					// local fallback string is used.
					if (destQunId > 0) {
						String str = QunsContentProvider.getData(context, AppUtils.getLoginUid(), destQunId);
						if (str != null) {
							JSONObject obj = new JSONObject(str);
							destQunName = obj.getString("full_name");
						} else {
							destQunName = localName;
						}
					} else if (!T.isNotEmpty(destQunName)) {
						destQunName = localName;
					}
					if (holder.targetText != null) {
						holder.targetText.setText(context.getString(R.string.XNW_WeiboItem_3) + destQunName);
					}
					bindUserHeader(context, holder, wObj);
					
					if (holder.qunCtime != null) {
	                    final long qunUtime = wObj.optLong("utime");
                        if (qunUtime > 0) {
                            holder.qunCtime.setVisibility(View.VISIBLE);
                            holder.qunCtime.setText(context.getResources().getString(R.string.modify_rizhi_time) + TimeUtil.formatFullTime(qunUtime));
                        } else {
                            holder.qunCtime.setVisibility(View.GONE);
                        }
	                }

                    // Long-text handling is turned off on page style 7.
                    final boolean hasLongText = WeiboViewHolderUtils.isLongWeibo(wObj) && holder.pageStyle != 7;
					String content = wObj.optString("content");

					// appendStatus may replace the whole content with a status message, for
					// example for a deleted post.
					if(wObj.has("status")) {
                        content = appendStatus(wObj, content, holder);
                    }
                    // Besides the source labels, this inflates the retweet stub when the data
                    // carries a retweet.
                    bindUploadState(holder, wObj, localid);

					int type = WeiboViewHolderUtils.getWeiboType(wObj);
					
					// Type 4 posts skip all body binding; only the header, source and upload parts
					// above are set.
					if (type != 4) {
	                    	// Page style 7 leaves the text view untouched for long posts.
	                    	if(!(holder.pageStyle == 7 && isLongWeibo(wObj))){
                                TextView textView = holder.contentText;
                                int pageStyle = holder.pageStyle;
                                // Selectable text is used on page style 7 and for type 1, which
                                // also keeps bindContent from cutting the text at 1024 characters.
                                boolean isNote = pageStyle == 7 || type == 1;
                                boolean isLong = hasLongText && pageStyle != 7;
                                bindContent(context,textView,content,isNote, isLong);
	                        }
							
							// Each part receives pos 0 and so fills the post's own views, in the
							// same fixed order as the retweet branch below.
							bindPictures(0, context, holder, wObj);
                            bindAudio(context, 0, holder, wObj);
                            if (!isStatusAbnormal) {
                                bindTags(context, holder, wObj, false);
                                bindVote(0, context, holder, wObj);
                            }
                            bindAttachments(0, context, holder, wObj);
                            bindVideo(0, holder, wObj);
                            bindReferUsers(context, BaseHolder.getReferUidList(holder), wObj);
                            clearText(context,holder.addressText,wObj);

                            bindScoreIcon(holder.scoreIcon, wObj);

                            boolean hasSendAll = wObj.has("is_send2all");
                            if (holder.privacyText != null) {
                                // A missing "is_send2all" hides the line. A value of 0 shows
                                // XNW_WeiboItem_4 with the closed-eye icon; any other value shows
                                // XNW_WeiboItem_5 with the open-eye icon.
                                if (hasSendAll) {
                                    holder.privacyText.setVisibility(View.VISIBLE);
                                    final int isSendAll = SJ.getInt(wObj, "is_send2all", 0);
                                    holder.privacyText.setText(isSendAll == 0 ? T.getResString(R.string.XNW_WeiboItem_4) : T.getResString(R.string.XNW_WeiboItem_5));
                                    holder.privacyText.setCompoundDrawablesWithIntrinsicBounds(isSendAll == 0 ? R.drawable.weibo_item_eye_dont :R.drawable.weibo_item_eye_ok, 0, 0, 0);
                                } else {
                                    holder.privacyText.setVisibility(View.GONE);
                                }
                            }
                            bindTitle(wObj, holder.titleLayout);
                            JSONObject rtWeibo = wObj.optJSONObject("rt_weibo");
                            if (rtWeibo != null) {
                                initRtViews(holder, true);
                                View toDetailLayout = holder.rtWeiboLayout;
                                if (toDetailLayout != null) {
                                    // The byid written here lands in the rt_weibo object held
                                    // inside wObj, so getWeiboData can later reach the wrapping
                                    // post.
                                    String byid = wObj.optString("id");
                                    if (!T.isNotEmpty(rtWeibo.optString("byid"))) {
                                        rtWeibo.put("byid", byid);
                                    }

                                    int originType = SJ.getInt(rtWeibo, "type");
                                    // A special retweet of type 8 shows the album card. Any other
                                    // special retweet is drawn in the post's own views: the
                                    // retweet layout is hidden, and the send time and title come
                                    // from the retweeted post.
                                    if (1 == wObj.optInt("is_special_rt")) {
                                        if (originType == 8) {
                                            holder.rtAlbumCardLayout.setVisibility(View.VISIBLE);
                                            bindAlbumCard(holder, rtWeibo);
                                        } else {
                                            holder.rtAlbumCardLayout.setVisibility(View.GONE);
                                            holder.rtWeiboLayout.setVisibility(View.GONE);
                                            holder.sendTime.setText(TimeUtil.formatShowTime(rtWeibo.optLong("ctime")));
                                            if (holder.rtQunCtime != null) {
                                                long modifyTime=rtWeibo.optLong("utime");
                                                if (modifyTime > 0) {
                                                    holder.rtQunCtime.setVisibility(View.VISIBLE);
                                                    holder.rtQunCtime.setText(context.getResources().getString(R.string.modify_rizhi_time) + TimeUtil.formatFullTime(modifyTime));
                                                } else {
                                                    holder.rtQunCtime.setVisibility(View.GONE);
                                                }
                                            }
                                            bindTitle(rtWeibo, holder.titleLayout);

                                            final boolean hasLongText_ = WeiboViewHolderUtils.isLongWeibo(rtWeibo) && holder.pageStyle != 7;
                                            String content_ = rtWeibo.optString("content");
                                            if (rtWeibo.has("status")) {
                                                content_ = appendStatus(rtWeibo, content_, holder);
                                            }
                                            // The content view may have been hidden by an earlier
                                            // bind, so it is made visible before the retweeted
                                            // text is bound.
                                            if (!holder.contentText.isShown()) {
                                                holder.contentText.setVisibility(View.VISIBLE);
                                            }
                                            bindContent(context,holder.contentText,content_,holder.pageStyle == 7,hasLongText_);
                                            bindPictures(0, context, holder, rtWeibo);
                                            bindAudio(context, 0, holder, rtWeibo);
                                            if (!isStatusAbnormal) {
                                                bindTags(context, holder, rtWeibo, false);
                                                // The vote step is given wObj, the wrapping post,
                                                // rather than rtWeibo.
                                                bindVote(0, context, holder, wObj);
                                            }
                                            bindAttachments(0, context, holder, rtWeibo);
                                            bindVideo(0, holder, rtWeibo);
                                            clearText(context,holder.addressText,rtWeibo);

                                            bindReferUsers(context, BaseHolder.getRtReferUidList(holder), rtWeibo);

                                            bindScoreIcon(holder.rtScoreIcon, rtWeibo);
                                        }
                                        if (holder.rtQuestionnaireLayout != null) {
                                            holder.rtQuestionnaireLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // For an ordinary retweet the original's type picks the
                                        // card: 8 is an album card, 16 a questionnaire card, and
                                        // anything else the full retweet layout.
                                        if (originType == 8) {
                                            holder.rtWeiboLayout.setVisibility(View.GONE);
                                            holder.rtAlbumCardLayout.setVisibility(View.VISIBLE);
                                            if (holder.rtQuestionnaireLayout != null) {
                                                holder.rtQuestionnaireLayout.setVisibility(View.GONE);
                                            }
                                            bindAlbumCard(holder, rtWeibo);
                                        } else if (originType == 16) {
                                            holder.rtAlbumCardLayout.setVisibility(View.GONE);
                                            holder.rtWeiboLayout.setVisibility(View.VISIBLE);

                                            //隐藏老的链接弹框
                                            ViewParent parent = holder.rtQuestionnaireLayout.getParent();
                                            if (parent instanceof ViewGroup) {
                                                ViewGroup vg = (ViewGroup) parent;
                                                int childCount = vg.getChildCount();
                                                for (int i = 2; i < childCount; i++) {
                                                    vg.getChildAt(i).setVisibility(View.GONE);
                                                }
                                            }
                                            holder.rtQuestionnaireLayout.setVisibility(View.VISIBLE);
                                            final JSONObject objData = rtWeibo;
                                            View.OnClickListener listener = new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (isFastClick()) {
                                                        return;
                                                    }
                                                    // The retweet is read again from the cached wrapping
                                                    // post by its id, so the click sees cached data
                                                    // rather than this bind's copy.
                                                    JSONObject obj = getRtWeibo(wid);
                                                    if(obj == null){
                                                        return;
                                                    }
                                                    StartActivityUtils.openWeiboByType(context, obj);
                                                }
                                            };
                                            holder.rtWeiboLayout.setOnClickListener(listener);

                                            JSONObject userData = objData.optJSONObject("user");
                                            if(holder.rtUserIcon != null && T.isNonEmptyJsonObject(userData)) {
                                                holder.rtUserIcon.setImageUrl(userData.optString("icon"), R.drawable.user_default);
                                                holder.rtNick.setText(userData.optString("nickname"));
                                            }
                                            holder.rtTime.setText(TimeUtil.formatShowTime(objData.optLong("ctime")));

                                            if (holder.qunCtime != null) {
                                                holder.qunCtime.setVisibility(View.GONE);
                                            }
                                        } else {
                                            if (holder.rtQuestionnaireLayout != null) {
                                                holder.rtQuestionnaireLayout.setVisibility(View.GONE);
                                            }
                                            holder.rtAlbumCardLayout.setVisibility(View.GONE);
                                            holder.rtWeiboLayout.setVisibility(View.VISIBLE);

                                            bindReferUsers(context, BaseHolder.getRtReferUidList(holder), rtWeibo);
                                            clearText(context, holder.rtAddressText, rtWeibo);

                                            // The click listeners and score icon are set only when
                                            // the wrapping post's id string is non-empty.
                                            if (T.isNotEmpty(byid)) {
                                                View.OnClickListener rt_listener = new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (isFastClick()) {
                                                            return;
                                                        }
                                                        JSONObject obj = getRtWeibo(wid);
                                                        if (obj == null) {
                                                            return;
                                                        }
                                                        // Type 9 originals open the committed-work detail
                                                        // with their own id and the wrapping post's id;
                                                        // other types open by type.
                                                        if (WeiboViewHolderUtils.getWeiboType(obj) == 9) {
                                                            long id = obj.optLong("id");
                                                            StartActivityUtils.openCommittedDetail(context, id, wid, true);
                                                        } else {
                                                            StartActivityUtils.openWeiboByType(context, obj);
                                                        }
                                                    }
                                                };
                                                holder.rtWeiboLayout.setOnClickListener(rt_listener);
                                                holder.rtContent.setOnClickListener(rt_listener);

                                                bindScoreIcon(holder.rtScoreIcon, rtWeibo);
                                            }

                                            JSONObject userData = rtWeibo.optJSONObject("user");
                                            if(holder.rtUserIcon != null && T.isNonEmptyJsonObject(userData)) {
                                                holder.rtUserIcon.setImageUrl(userData.optString("icon"), R.drawable.user_default);
                                                holder.rtNick.setText(userData.optString("nickname"));
                                            }
                                            holder.rtTime.setText(TimeUtil.formatShowTime(rtWeibo.optLong("ctime")));

                                            if (holder.rtQunCtime != null) {
                                                long modifyTime = rtWeibo.optLong("utime");
                                                if (modifyTime > 0) {
                                                    holder.rtQunCtime.setVisibility(View.VISIBLE);
                                                    holder.rtQunCtime.setText(context.getResources().getString(R.string.modify_rizhi_time) + TimeUtil.formatFullTime(modifyTime));
                                                } else {
                                                    holder.rtQunCtime.setVisibility(View.GONE);
                                                }
                                            }
                                            if (holder.rtTitleText != null) {
                                                final String rtTitle = SJ.getString(rtWeibo, "title");
                                                holder.rtTitleText.setVisibility(T.isNotEmpty(rtTitle) ? View.VISIBLE : View.GONE);
                                                holder.rtTitleText.setText(rtTitle);
                                            }

                                            // Unlike the post's own text, long-text handling here
                                            // is not turned off on page style 7, and long content
                                            // passes through WeiboViewHolderUtils.passThrough
                                            // first.
                                            final boolean hasLongText_ = WeiboViewHolderUtils.isLongWeibo(rtWeibo);
                                            String content_ = rtWeibo.optString("content");
                                            if (hasLongText_) {
                                                content_ = WeiboViewHolderUtils.passThrough(content_);
                                            }
                                            if (rtWeibo.has("status")) {
                                                content_ = appendStatus(rtWeibo, content_, holder);
                                            }
                                            bindContent(context, holder.rtContent, content_, holder.pageStyle == 7, hasLongText_);
                                            // pos 1 routes each part to the retweet views found by
                                            // initRtViews.
                                            bindPictures(1, context, holder, rtWeibo);
                                            bindAudio(context, 1, holder, rtWeibo);
                                            if (!isStatusAbnormal) {
                                                bindTags(context, holder, rtWeibo, true);
                                                bindVote(1, context, holder, wObj);
                                            }
                                            bindAttachments(1, context, holder, rtWeibo);
                                            bindVideo(1, holder, rtWeibo);
                                            bindReferUsers(context, BaseHolder.getRtReferUidList(holder), rtWeibo);
                                            clearText(context, holder.rtAddressText, rtWeibo);
                                        }
                                    }
                                }
                            } else {
                                // Without a retweet, the nested layout is hidden only if it was
                                // inflated earlier.
                                if (holder.rtWeiboLayout != null) {
                                    holder.rtWeiboLayout.setVisibility(View.GONE);
                                }
                            }
                    }
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Binds the post, then the journal bar, which is hidden when the post has a vote and shown
     * otherwise. A NullPointerException is only logged.
     */
    public static void bindJournalItem(Context context, Holder holder, JSONObject objData) {
        try {
            bindWeiboItem(context, holder, objData);
            if (holder.journalBar != null) {
                JournalBarHolder.bindJournalDataSimple(context, holder.journalBar, objData, false);
            }
            if (holder.journalBar != null && holder.journalBar.journalBar != null) {
                if (objData.has("vote_info")) {
                    holder.journalBar.journalBar.setVisibility(View.GONE);
                } else {
                    holder.journalBar.journalBar.setVisibility(View.VISIBLE);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Only pos 0 shows votes; pos 1 returns once the optional stub step is done. Without vote_info
	 * the vote views are hidden and the send time and spacer are shown. With vote_info, the body
	 * text is cleared and the title and first two options are filled. The status tag and button
	 * follow vote_status and my_choice.
	 */
	private static void bindVote(int pos,Context context,BaseHolder holder,JSONObject objData){
		try {
			if(objData !=null){
				boolean hasVoteInfo = T.isNonEmptyJsonObject(objData.optJSONObject("vote_info")) && pos ==0;
				if(hasVoteInfo){
					initVote(holder, true);
				}
				View voteLayout;
				switch (pos) {
					case 0:
						voteLayout = holder.voteButtonLayout;
						break;
					case 1:
						return;
					default:
						voteLayout = null;
						break;
				}

                if(!T.isNonEmptyJsonObject(objData.optJSONObject("vote_info"))){
                    if (voteLayout != null) {
                        voteLayout.setVisibility(View.GONE);
                    }
                    if (holder.sendTime != null) {
                        holder.sendTime.setVisibility(View.VISIBLE);
                    }
                    if (holder.voteStatusText != null) {
                        holder.voteStatusText.setVisibility(View.GONE);
                    }
                    if (holder.viewSpace != null) {
                        holder.viewSpace.setVisibility(View.VISIBLE);
                    }
                } else if(voteLayout != null) {
					// Binding "" hides a plain TextView body, so the vote card replaces the text.
					bindContent(context, holder.contentText, "",false,false);
					voteLayout.setVisibility(View.VISIBLE);
					if (holder.voteStatusText != null) {
						holder.voteStatusText.setVisibility(View.VISIBLE);
					}
					if (holder.viewSpace != null) {
						holder.viewSpace.setVisibility(View.GONE);
					}
					TextView voteTitle = voteLayout.findViewById(R.id.tv_vote_title);
					TextView item1 = voteLayout.findViewById(R.id.tv_vote_default_item1);
					TextView item2 = voteLayout.findViewById(R.id.tv_vote_default_item2);
					TextView item3 = voteLayout.findViewById(R.id.tv_vote_default_item3);
					Button btn = voteLayout.findViewById(R.id.btn_vote_status);
					JSONObject voteInfo = objData.optJSONObject("vote_info");
					String title = SJ.getString(voteInfo, "title");
					voteTitle.setText(title);

					final JSONArray voteOpts = voteInfo.optJSONArray("vote_opts");
					// The third row is shown only for more than two options; its text is not set
					// here.
					if (voteOpts.length() > 2) {
						item3.setVisibility(View.VISIBLE);
					} else {
						item3.setVisibility(View.GONE);
					}
					JSONObject opt1 = voteOpts.optJSONObject(0);
					JSONObject opt2 = voteOpts.optJSONObject(1);
					String title1 = SJ.getString(opt1, "title");
					String title2 = SJ.getString(opt2, "title");
					// An option with no title but a "pic" key shows the generic picture-option
					// label. Example: {pic:...} shows R.string.pic_option.
					title1 = (!T.isNotEmpty(title1) && opt1.has("pic")) ? T.getResString(R.string.pic_option) : title1;
					title2 = (!T.isNotEmpty(title2) && opt2.has("pic")) ? T.getResString(R.string.pic_option) : title2;
					item1.setText(title1);
					item2.setText(title2);

					// A vote_status of 0 means open: yellow starting text and an enabled button.
					// Any other value shows gray ended text and disables the button.
					final int voteStatus = SJ.getInt(voteInfo, "vote_status", 0);
					if (holder.voteStatusText != null) {
						holder.voteStatusText.setText(voteStatus == 0 ? item1.getContext().getString(R.string.status_starting) : item1.getContext().getString(R.string.status_ended));
						holder.voteStatusText.setTextColor(voteStatus == 0 ? ContextCompat.getColor(item1.getContext(),R.color.yellow_ffaa33) : ContextCompat.getColor(item1.getContext(), R.color.gray_99));
					}

					final String choice = SJ.getString(voteInfo,"my_choice");
					if (T.isNotEmpty(choice)) {
						// A non-empty my_choice selects XNW_WeiboViewHolderUtils_1 whatever the
						// vote status.
						btn.setText(T.getResString(R.string.XNW_WeiboViewHolderUtils_1));
					} else {
						btn.setText(voteStatus == 0 ? T.getResString(R.string.XNW_WeiboViewHolderUtils_2) : T.getResString(R.string.XNW_WeiboViewHolderUtils_3));
					}
					btn.setEnabled(voteStatus == 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A local post (localid above 0) shows the logged-in user's name and icon with no click
	 * action. A server post shows the user's remark, falling back to the nickname, plus their
	 * icon, teacher badge and qun name. weibo_type 1 switches the header to a square icon with an
	 * arrow, and a row tap enters the qun. The send time is set in both cases; exceptions are only
	 * logged.
	 */
	protected static void bindUserHeader(Context context, BaseHolder holder, JSONObject objData) {
		try {
			final long loginUid = AppUtils.getLoginUid();
			final long localid = objData.optLong("localid");

			if (null != holder.nickText) {
				if (localid > 0) {
					holder.nickText.setText(DisplayNameUtil.getNameById(context, loginUid));
					String icon = AppUtils.getMyAccountInfo(context, loginUid);
					holder.userIcon.setImageUrl(icon, R.drawable.user_default);
					holder.userIcon.setOnClickListener(null);
					holder.accountText.setText("");
				} else {

					final JSONObject jsonObjUser = objData.optJSONObject("user");
					final JSONObject jsonObjQun = objData.optJSONObject("qun");
					String userId = "";
					String nick = "";
					String icon = "";
					if (jsonObjUser != null) {
						userId = jsonObjUser.optString("id");
						nick = jsonObjUser.optString("remark");
						if (!T.isNotEmpty(nick)) {
							nick = jsonObjUser.optString("nickname");
						}
						icon = jsonObjUser.optString("icon");
					}

					int weiboItemType = objData.optInt("weibo_type", 0);
					if (null != holder.sendAddressLayout) {
						// Type 0 uses INVISIBLE rather than GONE, so the address row keeps its
						// space.
						int visible = WeiboViewHolderUtils.getWeiboType(objData) == 0 ? View.INVISIBLE : View.VISIBLE;
						holder.sendAddressLayout.setVisibility(visible);
					}
					if (weiboItemType == 1) {
						holder.userIcon.setCircle(false);
						holder.findLine.setVisibility(View.VISIBLE);
						holder.findRightIcon.setImageResource(R.drawable.qun_set_right_bg);
						holder.findRightIcon.setVisibility(View.VISIBLE);
						holder.qunSourceLabel.setVisibility(View.GONE);
						holder.qunSourceName.setVisibility(View.GONE);
						if (objData.has("qun")) {
							JSONObject qunObj = objData.optJSONObject("qun");
							final long qunId = SJ.getLong(qunObj, "id");
							holder.toDetailLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									StartActivityUtils.enterQunIfAllowed(context, Long.toString(qunId));
								}
							});
						}
					}

					holder.nickText.setText(nick == null ? "" : nick);
					String show = "";
					holder.accountText.setText(show);
					holder.userIcon.setImageUrl(icon, R.drawable.user_default);
					if (null != holder.teacherIcon) {
						holder.teacherIcon.setVisibility(View.GONE);
						// The teacher badge is shown only for role 1.
						if (jsonObjUser.has("role") && SJ.getInt(jsonObjUser, "role", 0) == 1) {
							holder.teacherIcon.setVisibility(View.VISIBLE);
						}
					}
					String qunFullName = SJ.getString(jsonObjQun, "full_name");
					holder.qunSourceName.setText(qunFullName);
					final String userId_ = userId;
					final String nick_ = nick;
					final String icon_ = icon;
					// weibo_type 1 headers get no icon listener here. Because the view is
					// recycled, an earlier listener stays on the icon.
					if (weiboItemType != 1) {
						holder.userIcon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Taps do nothing when nobody is logged in, when the id is empty
								// or when the icon belongs to the current user. The icon tag
								// "to_homepage" chooses the home page over the user detail screen.
								if (loginUid > 0 && T.isNotEmpty(userId_) && loginUid != Long.parseLong(userId_)) {
									if ("to_homepage".equals(v.getTag(R.id.tag_user_icon))) {
										StartActivityUtils.openOtherHomePage(context, userId_, nick_, icon_);
									} else {
										StartActivityUtils.openUserDetailIfNotSelf(context, userId_);
									}
								}
							}
						});
					}
				}
			}
			if (holder.sendTime != null) {
				final long ctime = SJ.getLong(objData, "ctime");
				String sendTime = TimeUtil.formatShowTime(ctime);
				holder.sendTime.setText(sendTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Clamping keeps the percentage within 0 to 100. Negative sent bytes become 0, a total below 1
     * becomes 1 (which also avoids dividing by zero), and sent bytes above the total are cut to
     * it. Example: 300 of 1200 bytes gives 25; an unknown total of 0 with 500 sent gives 100.
     */
    private static void bindUploadProgress(BaseHolder holder, SendingProgress progressInfo) {
        initUploadProgress(holder);
        long sizeUploaded = Math.max(0, progressInfo.bytesSent);
        long size = Math.max(1, progressInfo.totalBytes);
        if (size < sizeUploaded) {
            sizeUploaded = size;
        }
        holder.uploadProgress.setMax(100);
        holder.uploadProgress.setProgress((int) (100 * sizeUploaded / size));
        holder.currentProgressText.setText(TextUtil.formatFileSize(sizeUploaded));
        holder.totalProgressText.setText(T.getResString(R.string.XNW_WeiboItem_23) + TextUtil.formatFileSize(size) + ")");
        holder.uploadProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Package-visible name for the same shared throttle.
     */
    static boolean isFastClick() {
        return checkDoubleClick();
    }

    /**
     * Returns true when a tap lands within 1000 ms of the last accepted one. Rejected taps do not
     * move the window. Example: accepted at 5000, a tap at 5600 is rejected, and a tap at 6000 is
     * accepted because 5000 + 1000 is not greater than 6000.
     */
    private static boolean checkDoubleClick() {
        long time = System.currentTimeMillis();
        if (lastClickTime + 1000 > time) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    public static final class STYLE {
	}

	public static final class FROM {
	}

    /**
     * Runs only while albumDetailLayout is null and searches from the grandparent of titleLayout.
     * If the stub still exists, inflated=false returns and true inflates it in place. If the stub
     * is gone with inflated=true, it throws only when PathUtil.hasTestEnvDir is true; otherwise it
     * looks the views up anyway.
     */
    private static void initAlbumCard(BaseHolder holder, boolean inflated) {
        if (holder.albumDetailLayout == null) {
            View rootView = (View) holder.titleLayout.getParent().getParent();
            if (rootView != null) {
                ViewStub stub = rootView.findViewById(R.id.stub_ll_album_card);
                if (stub != null) {
                    if (!inflated) {
                        return;
                    } else {
                        stub.setVisibility(View.VISIBLE);
                    }
                } else if (inflated && PathUtil.hasTestEnvDir()) {
                    throw new IllegalArgumentException("layout miss key view !");
                }
                holder.albumCardIcon = rootView.findViewById(R.id.aiv_album_card_icon);
                holder.albumName = rootView.findViewById(R.id.tv_album_name);
                holder.albumQunSource = rootView.findViewById(R.id.tv_user_qun_src);
                holder.albumDescription = rootView.findViewById(R.id.tv_album_description);
                holder.albumDeleteText = rootView.findViewById(R.id.tv_album_card_is_delete);
                holder.albumSendAtLayout = rootView.findViewById(R.id.rl_send_at);
                holder.albumContentLayout = rootView.findViewById(R.id.rl_album_content);
                holder.albumDetailLayout = rootView.findViewById(R.id.rl_to_ablum_detail);
                BaseActivityUtils.applyFontScale(holder.albumDetailLayout, null);
            }
        }
    }
    
	/**
	 * pageType 1 returns the content unchanged. Elsewhere a status from -4 to 0 replaces the
	 * content with a label built from a prefix, the post type and the status. Any other status
	 * returns the original content. Example: type 2 with status -2 gives
	 * XNW_JournalDetailActivity_58 + " " + XNW_PublicChannelActivity_1 + " " + XNW_WeiboItem_18.
	 */
	public static  String appendStatus(JSONObject objData, String content, BaseHolder holder) {
        if (1 != holder.pageType) {
            String str = T.getResString(R.string.XNW_JournalDetailActivity_58);
            switch (objData.optInt("type")) {
                case -1:
                case 0:
                    str += " " + T.getResString(R.string.XNW_WeiboItem_15);
                    break;
                case 1:
                    str += " " + T.getResString(R.string.XNW_WeiboEditUtils_6);
                    break;
                case 2:
                case 8:
                    str += " " + T.getResString(R.string.XNW_PublicChannelActivity_1);
                    break;
                case 6:
                    str += " " + T.getResString(R.string.XNW_JournalDetailActivity_53);
                    break;
                case 4:
                case 5:
                    str += " " + T.getResString(R.string.XNW_JournalDetailActivity_54);
                    break;
                case 7:
                    str += " " + T.getResString(R.string.str_activity);
                    break;
            }
			int status = SJ.getInt(objData, "status");
			if (status == -4) {
				str += " " + T.getResString(R.string.XNW_WeiboItem_20);
				return str;
			} else if (status == -3) {
                str += " " + T.getResString(R.string.XNW_WeiboItem_19);
                return str;
            } else if (status == -2) {
                str += " " + T.getResString(R.string.XNW_WeiboItem_18);
                return str;
            } else if (status == -1) {
                str += " " + T.getResString(R.string.XNW_WeiboItem_17);
                return str;
            } else if (status == 0) {
                str += " " + T.getResString(R.string.XNW_WeiboItem_16);
                return str;
            }
        }
		return content;
	}
	
	/**
	 * Searches from the direct parent of titleLayout, with the same stub rules as initAlbumCard.
	 * The attachment layout is taken as the parent of the file strip.
	 */
	private static void initAttach(BaseHolder holder,boolean inflated){
		if(holder.attachView==null){
			View linearLayout = getParentView(holder.titleLayout);
			if(linearLayout!=null) {
				ViewStub viewStub = linearLayout.findViewById(R.id.stub_attach);
				if (viewStub != null) {
					if (!inflated) {
						return;
					} else {
						viewStub.setVisibility(View.VISIBLE);
					}
				} else if (inflated && PathUtil.hasTestEnvDir()) {
					throw new IllegalArgumentException("layout miss key view !");
				}
				holder.attachView = linearLayout.findViewById(R.id.hsfv_weiboitem_files);
				holder.attachLayout = (RelativeLayout) getParentView(holder.attachView);
			}
		}
	}

	/**
	 * Runs while either image view is missing and searches from the direct parent of titleLayout.
	 * A null title layout leaves both fields unset.
	 */
	private static void initImage(BaseHolder holder,boolean inflated){
		if(holder.picImage==null || holder.picsView==null){
			View view = holder.titleLayout;
			if(view!=null){
				View linerlayout = (View) view.getParent();
				if(linerlayout!=null){
					ViewStub imageViewStu = linerlayout.findViewById(R.id.stub_image);
					if(imageViewStu!=null){
						if(!inflated){ return; }
						else { imageViewStu.setVisibility(View.VISIBLE); }
					}
					else if(inflated && PathUtil.hasTestEnvDir()){
						throw new IllegalArgumentException("layout miss key view !");
					}
					holder.picImage = linerlayout.findViewById(R.id.weiboimage);
					holder.picsView = linerlayout.findViewById(R.id.hsiv_weiboitem_images);
				}
			}
		}
	}

	/**
	 * Runs while rtWeiboLayout is null and searches from the grandparent of titleLayout, with the
	 * same stub rules as initAlbumCard. The retweet time label starts hidden. The questionnaire
	 * stub is inflated at once and its card is given margins, then hidden until a type 16 retweet
	 * shows it.
	 */
	private static void initRtViews(BaseHolder holder,boolean inflated){
		if(holder.rtWeiboLayout==null){
			View linerlayout = ((View)(holder.titleLayout.getParent().getParent()));
			if(linerlayout!=null){
				ViewStub viewStub = linerlayout.findViewById(R.id.stub_rt);
				if(viewStub!=null){
					if(!inflated){ return; }
					else {  viewStub.setVisibility(View.VISIBLE);  }
				}
				else if(inflated && PathUtil.hasTestEnvDir()){
					throw new IllegalArgumentException("layout miss key view !");
				}
				holder.rtWeiboLayout = linerlayout.findViewById(R.id.rtweibo);
				holder.rtQunCtime = linerlayout.findViewById(R.id.rt_qun_ctime);
				if (holder.rtQunCtime != null) {
					holder.rtQunCtime.setVisibility(View.GONE);
				}
				holder.rtTagView = linerlayout.findViewById(R.id.tagv_rt_weibo_item_tag_list);
				holder.rtTitleText = linerlayout.findViewById(R.id.tv_rt_weibo_title);
				holder.rtQunSourceLabel = linerlayout.findViewById(R.id.user_qun_src_2);
				holder.rtQunSourceName = linerlayout.findViewById(R.id.user_qun_src_name);
				holder.rtUserIcon = linerlayout.findViewById(R.id.rt_usericon);
				holder.rtNick = linerlayout.findViewById(R.id.rt_nick);
				holder.rtContent = linerlayout.findViewById(R.id.rt_content);
				holder.rtImage = linerlayout.findViewById(R.id.rt_image);
				holder.rtPicsView = linerlayout.findViewById(R.id.hsiv_rt_weiboitem_images);
				holder.rtVoiceView = linerlayout.findViewById(R.id.include_rt_voice);
				holder.rtVideoLayout = linerlayout.findViewById(R.id.rt_rl_video);
				if(holder.rtVideoLayout!=null){
					holder.rtVideoImage = holder.rtVideoLayout.findViewById(R.id.videoimage);
					holder.rtVideoIcon = holder.rtVideoLayout.findViewById(R.id.weibovideo);
					holder.rtVideoLayout.findViewById(R.id.ib_close).setVisibility(View.GONE);
				}
				holder.rtTime = linerlayout.findViewById(R.id.rt_time);
				holder.rtAttachLayout = linerlayout.findViewById(R.id.rt_rl_attach);
				holder.rtAttachView = linerlayout.findViewById(R.id.hsfv_rt_weiboitem_files);
				holder.rtAlbumCardLayout = linerlayout.findViewById(R.id.rl_rt_album_card);
				holder.rtAddressText = linerlayout.findViewById(R.id.tv_rt_weibo_address);
				holder.rtScoreIcon = linerlayout.findViewById(R.id.rt_iv_zp_marked_score);
                BaseHolder.setRtAudiosLayout(holder,linerlayout.findViewById(R.id.ll_rt_audios));
                BaseHolder.setRtAudioNum(holder,linerlayout.findViewById(R.id.tv_rt_audio_num));
                holder.rtQuestionnaireStub = linerlayout.findViewById(R.id.vs_rt_questionnaire);

                if (null != holder.rtQuestionnaireStub) {
                    // ViewStub.inflate works only once per stub; this block is reached only while
                    // rtWeiboLayout is still null.
                    final View vQuestionnaire = holder.rtQuestionnaireStub.inflate();
                    if (vQuestionnaire != null) {
                        holder.rtQuestionnaireLayout = vQuestionnaire.findViewById(R.id.rl_questionnaire);
                        if (holder.rtQuestionnaireLayout != null) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rtQuestionnaireLayout.getLayoutParams();
                            int top = DensityUtil.dip2px(vQuestionnaire.getContext(), 10);
                            int left = DensityUtil.dip2px(vQuestionnaire.getContext(), 15);
                            // The margins are converted from dp. Example: at density 2.0 the card
                            // gets 30 px left and right and 20 px top.
                            params.setMargins(left, top, left, 0);

                            holder.rtQuestionnaireLayout.setLayoutParams(params);
                            holder.questionnaireStatus = vQuestionnaire.findViewById(R.id.tv_status);
                            holder.questionnaireName = vQuestionnaire.findViewById(R.id.tv_name);
                            holder.rtQuestionnaireLayout.setVisibility(View.GONE);
                        }
                    }
                }
			}
		}
	}

	/**
	 * Searches from the grandparent of titleLayout. Unlike the other init helpers, inflated=false
	 * also sets a still-present stub to GONE before returning. The video layout is the parent of
	 * the video image, and the close button is hidden.
	 */
	private static void initVideo(BaseHolder holder,boolean inflated) {
		if(holder.videoImage==null){
			View view = getParentView(getParentView(holder.titleLayout));
			if(view!=null){
				ViewStub videoStu = view.findViewById(R.id.stub_video);
				if(videoStu!=null){
					if(!inflated){
						videoStu.setVisibility(View.GONE);
						return;
					}
					else { videoStu.setVisibility(View.VISIBLE); }
				}
				if(inflated && videoStu==null && PathUtil.hasTestEnvDir()){
					throw new IllegalArgumentException("layout miss key view !");
				}
				// layout_weibo_video_play
				holder.videoImage = view.findViewById(R.id.videoimage);
				holder.videoIcon = view.findViewById(R.id.weibovideo);
				view.findViewById(R.id.ib_close).setVisibility(View.GONE);
				holder.videoLayout = (RelativeLayout) getParentView(holder.videoImage);
			}
		}
	}

	/**
	 * Searches from the great-grandparent of titleLayout. The vote layout is taken as the parent
	 * of the vote status button.
	 */
	private static void initVote(BaseHolder holder, boolean inflated) {
		if (holder.voteStatusText == null) {
			View view = getParentView(getParentView(getParentView(holder.titleLayout)));
			if (view != null) {
				ViewStub voteStu = view.findViewById(R.id.stub_vote);
				if (voteStu != null) {
					if(!inflated){ return; }
					else { voteStu.setVisibility(View.VISIBLE); }
				}
				else if(inflated && PathUtil.hasTestEnvDir()){ throw new IllegalArgumentException("layout miss key view !"); }
				// layout_vote_default_item
				holder.voteStatusText = view.findViewById(R.id.tv_vote_status_tag_text);
				holder.voteButtonLayout = (RelativeLayout) getParentView(view.findViewById(R.id.btn_vote_status));
			}
		}
	}

	/**
	 * A gray placeholder is set as well as GONE, so a recycled view shown later does not flash an
	 * old picture.
	 */
	private static void hideImage(AsyncImageView oiPic) {
		if (oiPic == null)return;
		oiPic.setVisibility(View.GONE);
		oiPic.setImageResource(R.color.gray_e8e8e8);
	}


    /**
     * Prefers a locally cached file. The cache key is "big_and_thumb_pic", or "cloud_pic" when
     * that is empty, up to and including the first '}'. Otherwise the value is read through
     * XImageData: text before a comma at index above 0 is returned, a path that is an image file
     * is returned as it stands, and anything else falls back to defaultPath. A
     * NullPointerException also falls back to defaultPath.
     */
    private static String getPicPath(JSONObject jsonObject, String defaultPath) {
        try {
            String path = jsonObject.optString("big_and_thumb_pic");
            if (!T.isNotEmpty(path)) {
                path = jsonObject.optString("cloud_pic");
            }
            String key = null;
            int ix = path.indexOf('}');
            if (ix >= 0) {
                key = path.substring(0, ix + 1);
                String imgPath = CacheImages.getCachedPath(key);
                if (new File(imgPath).exists()) {
                    return imgPath;
                }
            }
            XImageData img = new XImageData(defaultPath);
            int where = img.getPath().indexOf(",");
            if (where > 0) {
                return img.getPath().substring(0, where);
            } else if (ImageUtils.isImageFile(img.getPath())) {
                return img.getPath();
            }
            return defaultPath;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return defaultPath;
        }
    }

	/**
	 * Example: sendto 4 gives 5, sendto 1 gives 1, and sendto 3 or any other unlisted value gives
	 * 0.
	 */
	public static int mapTypeCode(int sendto) {
		switch (sendto) {
			case 1:
				return 1;
			case 2:
				return 2;
            case 4:
                return 5;
            default:
				return 0;

		}
	}

	/**
	 * Score types 401 to 404 map to their badge drawables; anything else gives 0, which clears the
	 * image when set.
	 */
	private static int getScoreDrawable(int scoreType) {
		switch (scoreType) {
			case 401:
                return R.drawable.zp_marked_score_401;
            case 402:
                return R.drawable.zp_marked_score_402;
            case 403:
                return R.drawable.zp_marked_score_403;
            case 404:
                return R.drawable.zp_marked_score_404;
        }
        return 0;
    }

	/**
	 * The fallback path is taken from the first of "medium", "big_pic" and "source_s_thumb", in
	 * that order.
	 */
	public static String getPicUrl(JSONObject jobj) {
		return getPicPath(jobj, SJ.getStringByKeys(jobj, "medium", "big_pic", "source_s_thumb"));
	}

	/**
	 * Returns null for a null view, a view without a parent, or a parent that is not a View. This
	 * lets chained calls such as getParentView(getParentView(v)) collapse to null instead of
	 * throwing.
	 */
	private static View getParentView(View view){
		if(view!=null){
			ViewParent parentlayout = view.getParent();
			return (parentlayout == null) ? null : (parentlayout instanceof View) ? (View) parentlayout : null;
		}
		return null;
	}

	/**
	 * Callers pass !isType1 as isThumbUrl. isThumbUrl or a positive byid reads the weibo cache;
	 * otherwise the comment cache. A non-empty hit is returned at once. On a miss, byid of 0 or
	 * less gives null. A positive byid with isThumbUrl returns the rt_weibo of the cached wrapping
	 * post. Without isThumbUrl it returns the "weibo" object of the cached comment, or null.
	 */
	public static   JSONObject getWeiboData(boolean isThumbUrl,long weiboId,long byid){
		JSONObject objData;
        ServerDataManager serverDataManager = ServerDataManager.getInstance();
        if(isThumbUrl || byid>0){
            objData = serverDataManager.getCachedWeibo(weiboId);
        } else {
            objData = serverDataManager.getCachedComment(weiboId);
        }
        if(T.isNonEmptyJsonObject(objData)){
			return objData;
		} else {
			if(byid<=0) {
				return null;
			}
			if(isThumbUrl){
				objData= getRtWeibo(byid);
			} else {
				try {
					objData = serverDataManager.getCachedComment(weiboId);
					return objData.optJSONObject("weibo");
				} catch (NullPointerException e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return objData;
	}

	/**
	 * Reads the wrapping post from the weibo cache and returns its rt_weibo after writing byid =
	 * wid into it. A missing post or missing retweet gives null through the caught
	 * NullPointerException.
	 */
	public static  JSONObject getRtWeibo(long wid) {
        try {
            JSONObject childObj = ServerDataManager.getInstance().getCachedWeibo(wid);
            JSONObject rtWeibo = childObj.optJSONObject("rt_weibo");
            rtWeibo.put("byid", wid);
            return rtWeibo;
        } catch (NullPointerException ignored) {
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * byid is added only when the retweet lacks it, taken from the wrapping post's "wid" or,
     * failing that, "id". Null input or no rt_weibo gives null.
     */
    public static  JSONObject getRtWeiboObject(JSONObject json) {
        try {

            JSONObject childObj = json.optJSONObject("rt_weibo");
            if(childObj!=null&&!childObj.has("byid")){
                long wid = SJ.getLongByKeys(json,"wid","id");
                childObj.put("byid", wid);
            }
            return childObj;
        } catch (NullPointerException ignored) {
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getThumbPicUrl(JSONObject jobj) {
		return getPicPath(jobj, SJ.getString(jobj,"source_s_thumb"));
	}

	//resolve tag by type
	private static   List getTagList(JSONObject objData){
		// Type 7 gives a single tag from method_name. A non-empty channel2tag_list gives its keys,
		// in the order the JSONObject iterates them. Any other data gives null, which bindTags
		// treats as no tags.
		List tagList = new ArrayList();
		if(WeiboViewHolderUtils.getWeiboType(objData)==7){
			tagList.add(objData.optString("method_name"));
			return tagList;
		}
		else if(objData.has("channel2tag_list")&&T.isNonEmptyJsonObject(objData.optJSONObject("channel2tag_list"))){
			JSONObject keyValue = objData.optJSONObject("channel2tag_list");
			Iterator<String> iterator = keyValue.keys();
			while(iterator.hasNext()){
				tagList.add(iterator.next());
			}
			return tagList;
		}
		return null;
	}

    /**
     * Runs only while uploadProgress is null and titleLayout is set. It climbs from titleLayout to
     * the topmost parent, so the stub and bars are found anywhere in the row. The stub is inflated
     * if still present, and the bar starts at 0 of 100.
     */
    private static void initUploadProgress(BaseHolder holder) {
        View layout = holder.titleLayout;
        if (null == holder.uploadProgress && null != layout) {
            View parent = layout;
            while (null != layout) {
                parent = (View) layout.getParent();
                if (null == parent) {
                    break;
                }
                layout = parent;
            }
            ViewStub stub = layout.findViewById(R.id.stub_upload_progress);
            if (stub != null) {
                stub.inflate();
            }
            holder.uploadProgress = layout.findViewById(R.id.pro);
            if (holder.uploadProgress != null) {
                holder.uploadProgress.setMax(100);
                holder.uploadProgress.setProgress(0);
            }
            holder.uploadText = layout.findViewById(R.id.pro_text);
        }
	}
	
	/**
	 * Must run before any bind. It records the page style, finds the views outside stubs and calls
	 * the init helpers with inflated=false, so only parts that are already inflated are picked up.
	 * titleLayout is assigned before those helpers because each one searches from it. Finally the
	 * holder is stored as the row's tag. Exceptions are only logged.
	 */
	public static  void initViews(View layout, BaseHolder holder, int from) {
		try {
			holder.pageStyle = from;

            WeiboItem.initTopViews(layout, holder);
            WeiboItem.initHeaderViews(layout, holder);
            holder.readCountText = layout.findViewById(R.id.tv_read_count);
            holder.markedScoreText = layout.findViewById(R.id.tv_marked_score);
            holder.weiboContent = layout.findViewById(R.id.weibo_content);
            holder.contentText = layout.findViewById(R.id.tv_body_content_text);
			holder.tagView = layout.findViewById(R.id.tagv_weibo_item_tag_list);
			holder.titleLayout = layout.findViewById(R.id.rl_weibo_title);
			holder.titleText = layout.findViewById(R.id.tv_weibo_title);

            WeiboItem.initImage(holder, false);
            WeiboItem.initRtViews(holder, false);
            WeiboItem.initAlbumCard(holder, false);
            WeiboItem.initAttach(holder, false);
            WeiboItem.initVote(holder, false);
            WeiboItem.initVideo(holder, false);

            holder.qunCtime = layout.findViewById(R.id.tv_qun_ctime);
			if(holder.qunCtime != null){
				holder.qunCtime.setVisibility(View.GONE);
			}
			holder.findLine = layout.findViewById(R.id.iv_find_line);
            holder.itemHeaderLayout = layout.findViewById(R.id.ll_weibo_item_header);
            holder.viewSpace = layout.findViewById(R.id.v_view_space);
            holder.targetText = layout.findViewById(R.id.tv_target);
            holder.currentProgressText = layout.findViewById(R.id.tv_current_upload_pro);
            holder.totalProgressText = layout.findViewById(R.id.tv_total_upload_pro);
            holder.voiceView = layout.findViewById(R.id.include_voice);
            // The retweet voice view may already have been found by initRtViews above, so it is
            // looked up here only when still null.
            if (holder.rtVoiceView == null) {
                holder.rtVoiceView = layout.findViewById(R.id.include_rt_voice);
            }
            holder.addressText = layout.findViewById(R.id.tv_weibo_address);
            BaseHolder.setReferUidList(holder,layout.findViewById(R.id.tv_refer_to_uid_list));
            BaseHolder.setRtReferUidList(holder,layout.findViewById(R.id.tv_rt_refer_to_uid_list));
            // Resetting both to 0 keeps isSameWeibo from matching on data left over from another
            // row.
            holder.utime = 0;
            holder.weiboId = 0;
            holder.headerLayout = layout.findViewById(R.id.rl_weibo_item_header);
            holder.scoreIcon = layout.findViewById(R.id.iv_zp_marked_score);
            holder.topCardLayout = layout.findViewById(R.id.rl_rtweibo_body_top_card);
            holder.privacyText = layout.findViewById(R.id.tv_weibo_item_privacy_permission);

			BaseActivityUtils.applyFontScale(holder.headerLayout, null);
			BaseActivityUtils.applyFontScale(holder.contentText, null);
            BaseHolder.setAudiosLayout(holder,layout.findViewById(R.id.ll_audios));
            BaseHolder.setAudioNum(holder,layout.findViewById(R.id.tv_audio_num));
			layout.setTag(holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * pageType is set after initViews. Value 1 turns off appendStatus, and value 2 hides tags.
	 */
	public static  void initViewsWithType(View layout, BaseHolder holder, int from, int type) {
		initViews(layout, holder, from);
		holder.pageType = type;
	}

	/**
	 * The journal bar is set up only for from values 0, 1 and 2, and its holder is created once
	 * and reused on later calls.
	 */
	public static void initJournalViews(View layout, final Holder holder, int from, View.OnClickListener tapToOpenDetailListener) {
		initViews(layout, holder, from);

		if (from == 0
				|| from == 1
				|| from == 2) {
			if (null == holder.journalBar) {
				holder.journalBar = new JournalBarHolder.Holder();
			}
			JournalBarHolder.initJournalViews(layout, holder.journalBar, tapToOpenDetailListener);
		}
	}

	public static  void initJournalViewsWithType(View layout, Holder holder, int from, View.OnClickListener tapToOpenDetailListener, int type) {
		initJournalViews(layout, holder, from, tapToOpenDetailListener);
		holder.pageType = type;
	}

    protected static void initHeaderViews(View layout, BaseHolder holder) {
        holder.toDetailLayout = layout.findViewById(R.id.rl_to_detail);
        holder.userIcon = layout.findViewById(R.id.usericon);
        holder.teacherIcon = layout.findViewById(R.id.iv_identify_teacher);
        holder.nickText = layout.findViewById(R.id.usernick);
        holder.accountText = layout.findViewById(R.id.account);
        holder.sendTime = layout.findViewById(R.id.send_time);
        holder.findRightIcon = layout.findViewById(R.id.iv_weibo_find_right);
        holder.qunSourceLabel = layout.findViewById(R.id.user_qun_src_1);
        holder.qunSourceName = layout.findViewById(R.id.user_qun_src);
        holder.sendAddressLayout = layout.findViewById(R.id.rl_send_address);
        holder.userMsgLayout = layout.findViewById(R.id.ll_user_msg);
    }

    public static void initTopViews(View layout, BaseHolder holder) {
        holder.topWeiboImage = layout.findViewById(R.id.avi_top_weibo_img);
        holder.topTypeTag = layout.findViewById(R.id.iv_top_weibo_type_tag);
        holder.topVideoIcon = layout.findViewById(R.id.iv_top_weibo_video_icon);
        holder.topContextLayout = layout.findViewById(R.id.rl_top_weibo_context);
        holder.topBodyLayout = layout.findViewById(R.id.rl_top_weibo_body);
        holder.topContentText = layout.findViewById(R.id.tv_top_weibo_context);
        holder.topLatexLayout = layout.findViewById(R.id.tv_top_weibo_latex);
        holder.topDeleteText = layout.findViewById(R.id.tv_top_weibo_is_delete);
        holder.topIcon = layout.findViewById(R.id.iv_top_weibo_top_icon);
        holder.seeMoreText = layout.findViewById(R.id.tv_see_more);
    }

    /**
     * View references and bind state for one row. Fields are filled by initViews and by the init
     * helpers as stubs are inflated, so a null field means that part has not been inflated or is
     * not in the layout. weiboId and utime record the data bound last for isSameWeibo.
     */
    public static class BaseHolder {
        public AsyncImageView topWeiboImage;// id_avi_top_weibo_img
        long weiboCtime;
        public ImageView topTypeTag;// id_iv_top_weibo_type_tag
        long utime;// utime of the bound weibo
        public ImageView topVideoIcon;// id_iv_top_weibo_video_icon
        AsyncImageView albumCardIcon;// id_aiv_album_card_icon
        public RelativeLayout topContextLayout;// id_rl_top_weibo_context
        TextView albumName;// id_tv_album_name
        public RelativeLayout topBodyLayout;// id_rl_top_weibo_body
        TextView albumQunSource;// id_tv_user_qun_src
        public TextView topContentText;// id_tv_top_weibo_context
        TextView albumDescription;// id_tv_album_description
        public FlexibleRichLayout topLatexLayout;// id_tv_top_weibo_latex
        TextView albumDeleteText;// id_tv_album_card_is_delete
        public TextView topDeleteText;// id_tv_top_weibo_is_delete
        RelativeLayout rtAlbumCardLayout;// id_rl_rt_album_card
        public ImageView topIcon;// id_iv_top_weibo_top_icon
        RelativeLayout albumContentLayout;// id_rl_album_content
        public TextView seeMoreText;// id_tv_see_more
        RelativeLayout albumDetailLayout;// id_rl_to_ablum_detail
        public TextView rtAddressText;// id_tv_rt_weibo_address
        RelativeLayout albumSendAtLayout;// id_rl_send_at
        public TextView addressText;// id_tv_weibo_address
        View weiboContent;// id_weibo_content
        public ImageView rtScoreIcon;// id_rt_iv_zp_marked_score
        /**
         * The from value given to initViews. Styles 2, 5, 6 and 7 change how isSameWeibo, text and
         * pictures behave.
         */
        int pageStyle;
        public ImageView scoreIcon;// id_iv_zp_marked_score
        public TextView readCountText;// id_tv_read_count
        private TextView referUidList;//id_refer_to_uid_list
        public TextView markedScoreText;// id_tv_marked_score
        private TextView rtReferUidList;//id_rt_refer_to_uid_list
        public RelativeLayout attachLayout;
        private LinearLayout audiosLayout;//id_ll_audios
        public RelativeLayout rtAttachLayout;// id_rt_rl_attach
        private TextView audioNum; //id_tv_audio_num
        public HorizontalScrollviewFilesView rtAttachView;// id_hsfv_rt_weiboitem_files
        private LinearLayout rtAudiosLayout; //id_ll_rt_audios
        public ViewStub rtQuestionnaireStub;// id_vs_rt_questionnaire
        private TextView rtAudioNum;// id_tv_rt_audio_num
        public RelativeLayout rtQuestionnaireLayout;// id_rl_questionnaire
        public TextView questionnaireStatus;// id_tv_status
        public TextView questionnaireName;// id_tv_name
        TextView privacyText;// id_tv_weibo_item_privacy_permission
        ImageView findRightIcon;// id_iv_weibo_find_right
        RelativeLayout toDetailLayout;// id_rl_to_detail
        public TextView nickText;// id_usernick
        AsyncImageView picImage;// id_weiboimage
        public TextView accountText;// id_account
        TextView albumTotal;// id_tv_album_total
        public AsyncImageView userIcon;// id_usericon
        RelativeLayout titleLayout;// id_rl_weibo_title
        public ImageView teacherIcon;// id_iv_identify_teacher
        RelativeLayout headerLayout;// id_rl_weibo_item_header
        public TextView contentText;// id_tv_body_content_text
        TextView titleText;// id_tv_weibo_title
        public TagView tagView;// id_tagv_weibo_item_tag_list
        TextView rtTitleText;// id_tv_rt_weibo_title
        public TagView rtTagView;// id_tagv_rt_weibo_item_tag_list
        AsyncImageView rtUserIcon;// id_rt_usericon
        public ImageView findLine;// id_iv_find_line
        TextView rtNick;// id_rt_nick
        public RelativeLayout videoLayout;
        TextView rtContent;// id_rt_content
        public AsyncImageView videoImage;// id_videoimage
        AsyncImageView rtImage;// id_rt_image
        public ImageView videoIcon;// id_weibovideo
        HorizontalScrollviewImageView picsView;// id_hsiv_weiboitem_images
        public TextView sendTime;// id_send_time
        HorizontalScrollviewImageView rtPicsView;// id_hsiv_rt_weiboitem_images
        public TextView qunSourceLabel;// id_user_qun_src_1
        RelativeLayout rtVideoLayout;// id_rt_rl_video
        public TextView qunSourceName;// id_user_qun_src
        ImageView rtVideoIcon;
        public RelativeLayout sendAddressLayout;// id_rl_send_address
        TextView rtTime;// id_rt_time
        public ViewGroup userMsgLayout;// id_ll_user_msg
        HorizontalScrollviewFilesView attachView;// id_hsfv_weiboitem_files
        public WeiboVoiceView voiceView;// id_include_voice
        RelativeLayout voteButtonLayout;
        public WeiboVoiceView rtVoiceView;// id_include_rt_voice
        TextView voteStatusText;// id_tv_vote_status_tag_text
        public TextView rtQunSourceLabel;// id_user_qun_src_2
        View viewSpace;// id_v_view_space
        public TextView rtQunSourceName;// id_user_qun_src_name
        TextView qunCtime;// id_tv_qun_ctime
        public RelativeLayout rtWeiboLayout;// id_rtweibo
        TextView rtQunCtime;// id_rt_qun_ctime
        public RelativeLayout topCardLayout;// id_rl_rtweibo_body_top_card
        LinearLayout itemHeaderLayout;// id_ll_weibo_item_header
        public AsyncImageView rtVideoImage;
        ProgressBar uploadProgress;// id_pro
        public TextView uploadText;// id_pro_text
        TextView targetText;// id_tv_target
        /**
         * Set from "wid" or "id" on each full bind and reset to 0 by initViews.
         */
        public long weiboId;
        TextView currentProgressText;// id_tv_current_upload_pro
        TextView totalProgressText;// id_tv_total_upload_pro
        public boolean visible = true;
        /**
         * Set by the WithType init variants; stays 0 otherwise.
         */
        int pageType = 0;

        /**
         * These static accessors give WeiboItem's static methods access to the private audio and
         * mention fields.
         */
        static LinearLayout getAudiosLayout(BaseHolder holder){
            return  holder.audiosLayout;
        }
        static LinearLayout getRtAudiosLayout(BaseHolder holder){
            return  holder.rtAudiosLayout;
        }

        static TextView getAudioNum(BaseHolder holder) {
            return holder.audioNum;
        }

        static TextView getReferUidList(BaseHolder holder) {
            return holder.referUidList;
        }

        static TextView getRtAudioNum(BaseHolder holder) {
            return holder.rtAudioNum;
        }

        static TextView getRtReferUidList(BaseHolder holder) {
            return holder.rtReferUidList;
        }

        static void setAudiosLayout(BaseHolder holder,LinearLayout layout){
            holder.audiosLayout = layout;
        }

        static void setRtAudiosLayout(BaseHolder holder,LinearLayout layout){
            holder.rtAudiosLayout = layout;
        }


        static void setAudioNum(BaseHolder holder,TextView audioNum){
            holder.audioNum = audioNum;
        }

        static void setReferUidList(BaseHolder holder,TextView textView){
            holder.referUidList = textView;
        }

        static void setRtAudioNum(BaseHolder basseHolder,TextView textView){
            basseHolder.rtAudioNum = textView;
        }

        static void setRtReferUidList(BaseHolder holder,TextView textView){
            holder.rtReferUidList = textView;
        }
    }

    /**
     * Adds the journal bar views and the data bindTopWeibo bound last.
     */
    public static class Holder extends BaseHolder {
        public JournalBarHolder.Holder journalBar;
        public JSONObject journalData;
    }

}
