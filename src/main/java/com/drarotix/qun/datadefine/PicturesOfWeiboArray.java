/*
 * Keeps the loaded pictures of one weibo as a list of picture JSON objects, together with a
 * SparseArray of weibo JSON keyed by id, for browsing them one by one. The JSON constructor seeds
 * the list from "pic_info", or from a single picture built from "cover_url". movePicture moves the
 * cursor and may start a background GetPictureArrayTask. That task fetches up to 20 pictures after
 * the last loaded one and hands the reply to updateFromResponse, which merges it through
 * mergePictures and caches "weibo_dict". Only one load runs at a time: startLoadThread sets
 * loadingThread, and the task clears it when it ends.
 */
package com.drarotix.qun.datadefine;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.engine.behavior.AppLife;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条微博附带的图片
 */
public final class PicturesOfWeiboArray {

    /**
     * Index i holds the picture at server position offset + i; getPictures and its aliases return
     * this same list object.
     */
    private final ArrayList pictures = new ArrayList();
    /**
     * Weibo JSON keyed by int id; cacheWeibo and getWeibo read and write it under a lock on this
     * map.
     */
    private final SparseArray weiboCache = new SparseArray();

    /**
     * Index into pictures of the shown picture; movePicture only sets it when the requested
     * position lies inside the loaded list.
     */
    private int current;
    /**
     * Server position of pictures[0]; updateFromResponse sets it from "index" only for modes 0 and
     * -1, and the constructors leave it at 0.
     */
    private int offset;
    /**
     * Picture count on the server; movePicture rejects positions at or beyond it.
     */
    private int total;
    private Thread loadingThread;


    /**
     * Runs one server fetch off the calling thread; mode is passed through to mergePictures to
     * choose replace, append or prepend.
     */
    private final class GetPictureArrayTask implements Runnable {
        private final int mode;
        private final long anchorId;
        private final long weiboId;
        public GetPictureArrayTask(long weiboId,long anchorId, int mode) {
            this.mode = mode;
            this.anchorId = anchorId;
            this.weiboId = weiboId;
        }
        @Override
        public void run() {
            String old = WeiBoData.listWeiboPictures(Long.toString(AppUtils.getLoginUid()),
                    "/v1/weibo/get_weibo_pic_list",
                    String.valueOf(weiboId),anchorId,20);
            try {
                // A reply that is not valid JSON throws JSONException, which is caught below;
                // execution then still reaches the loadingThread reset.
                JSONObject data = new JSONObject(old);
                if (data.optInt("errcode", -1) != 0) {
                    // On a nonzero or missing errcode nothing is merged; loadingThread is cleared
                    // so startLoadThread can start a later load.
                    loadingThread = null;
                    return;
                }
                // This runs on the background thread; updateFromResponse is synchronized on this
                // object, so the merge does not interleave with getPicture or clear.
                updateFromResponse(data, anchorId, mode);
            } catch (NullPointerException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cleared here on success or on a caught exception; this is what lets startLoadThread
            // start another load.
            loadingThread = null;

        }
    }

    /**
     * With total 0, movePicture treats every position as out of range and returns
     * getPicture(current), which is null while the list is empty.
     */
    public PicturesOfWeiboArray(int pos) {
        total = 0;
        current = pos;
    }

    public PicturesOfWeiboArray(@NonNull JSONObject response) {

        // The total starts from "pic_count" and is raised below to the list length, so the cursor
        // can reach every parsed picture.
        total = response.optInt("pic_count");
        current = 0;
        JSONArray jsonPics = SafeJson.getJSONArray(response,"pic_info");
        if(jsonPics == null){
            jsonPics = new JSONArray();
            try {
                JSONObject jsonPic = new JSONObject();
                jsonPic.put("big",SafeJson.getString(response,"cover_url"));
                jsonPic.put("medium",SafeJson.getString(response,"cover_url"));
                jsonPic.put("small",SafeJson.getString(response,"cover_url"));
                // The synthesized picture uses a fixed size string.
                jsonPic.put("pic_wxh","978x1129");
                jsonPic.put("wid",SafeJson.getString(response,"id"));
                jsonPics.put(jsonPic);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Example: "pic_count" 0 with three entries in "pic_info" gives total 3.
        if(total < jsonPics.length()){
            total = jsonPics.length();
        }
        // Mode 0 clears the list and ignores the pid argument.
        mergePictures(jsonPics, 0, 0);
        // The response itself is cached as a weibo, keyed by its "wid" or, failing that, its "id".
        weiboCache.clear();
        cacheWeibo(response);

        logState();
    }

    private JSONObject getCurrentPicture() {
        return getPicture(current);
    }

    private static void logPicList(String info) {
        if (!AppLife.getLogEnabled()) {
            return;
        }
        RequestServerUtil.writeLog("/api/picsOfWb", info + "\r\n");

    }

    /**
     * Logs the counters, then, for each loaded picture, its list index, its server position, its
     * "index" and its "wid".
     */
    private void logState(){


        logPicList("channel pic list total=" + total + " , offset=" + offset + " , current=" + current);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pictures.size(); i++) {
            int pos = offset + i;
            JSONObject jPic = getPicture(i);
            if (jPic != null) {
                sb.append("i=").append(i).append(" ,(").append(pos)
                        .append(" ,[").append(jPic.optInt("index"))
                        .append(" ,").append(jPic.optLong("wid")).append("]) ");
            }
        }
        logPicList("channel pic list " + sb);
    }


    /**
     * @param pivotPid 作为加载的参照图片
     * @param wid 用作依次加载更多
     */
    private synchronized void startLoadThread(long pivotPid,long wid) {
        // The check and the assignment happen under this object's lock, so two callers cannot both
        // start a load; a call made while a load runs is dropped, not queued.
        if (loadingThread != null) {
            return;
        }

        // The task is always built with mode 1 here, so the result is appended after the picture
        // with id pivotPid.
        loadingThread = new Thread(new GetPictureArrayTask(wid,pivotPid, 1));
        loadingThread.start();
    }

    /**
     * @param mode : 0：全新更新；1：追加到之后；其他：插入到之前
     */
    private void mergePictures(JSONArray jsonPics, long pid, int mode) {

        try {
            // Mode 0 clears the list before adding, so it replaces the contents even when jsonPics
            // is empty.
            if (mode == 0) {
                pictures.clear();
                CqObjectUtils.addJsonArray(pictures, jsonPics);

            } else {// mode==1:之后;其他:之前
                // For append and prepend, a null or empty reply leaves the list unchanged.
                if (!ValueUtil.isNonEmptyJsonArray(jsonPics)) {
                    return;
                }
                if (mode == 1) {
                    // The append goes ahead only if pid is still the id of the last loaded
                    // picture; a reply for an anchor that is no longer last is dropped. Example:
                    // the last id is 42, pid is 42 and the reply starts with 42, so the old 42 is
                    // removed and the reply is appended, leaving 42 once.
                    JSONObject pivot = getPicture(pictures.size() - 1);
                    if (pivot == null || pid != pivot.optLong("id")) {
                        return;
                    }

                    if (jsonPics.getJSONObject(0).optLong("id") == pid) {// 去重
                        pictures.remove(pictures.size() - 1);
                    }
                    CqObjectUtils.addJsonArray(pictures, jsonPics);

                } else {
                    // This mirrors the append case: pid must be the first loaded id, and if the
                    // reply ends with pid, the first loaded picture is removed before the reply is
                    // inserted in front.
                    JSONObject pivot = getPicture(0);
                    if (pivot == null || pid != pivot.optLong("id")) {
                        return;
                    }

                    if (jsonPics.getJSONObject(jsonPics.length() - 1).optLong("id") == pid) {// 去重
                        pictures.remove(0);
                    }
                    pictures.addAll(0, CqObjectUtils.jsonArrayToList(jsonPics));
                }

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches each value of the dictionary; a value that is not an object throws JSONException, and
     * the remaining keys are skipped.
     */
    private void cacheWeiboDict(JSONObject weiboDict) {
        try {
            Iterator it = weiboDict.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                cacheWeibo(weiboDict.getJSONObject(key));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理缓存
     */
    public void clear() {
        // Holds the same lock as getPicture and updateFromResponse; total and offset keep their
        // values.
        synchronized (this) {
            current = 0;
            try {
                pictures.clear();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject getPicture(int pos) {
        synchronized (this) {
            // Out-of-range indexes return null, which covers the empty list and the -1 index that
            // mergePictures can pass.
            if (pos < 0 || pos >= pictures.size()) {
                return null;
            }
            return (JSONObject) pictures.get(pos);
        }
    }

    /**
     * Returns the live list, not a copy, so background merges show through it.
     */
    public ArrayList getPictures() {
        return pictures;
    }

    /**
     * 图库总数
     */
    /** Same as getPictures. */
    public ArrayList getList() {
        return getPictures();
    }

    /** Same as getPictures. */
    public ArrayList getPictureList() {
        return getPictures();
    }

    public int getTotal() {
        return total;
    }

    /**
     * Prefers the copy from ServerDataManager and stores it locally; when that returns null, the
     * local cache is used. The key is wid cast to int, matching the optInt key used by cacheWeibo.
     */
    public JSONObject getWeibo(long wid) {
        synchronized (weiboCache) {
            JSONObject weibo = ServerDataManager.getInstance()
                    .getCachedWidObject(wid);

            if (weibo == null) {
                return (JSONObject) weiboCache.get((int) wid);
            }
            weiboCache.put((int) wid, weibo);
            return weibo;
        }
    }

    /**
     * @return 移动后位置的图片，移动在缓存外返回null
     */
    public JSONObject movePicture(int pos) {
        logPicList("movePicture pos=" + pos);
        if(pos < 0 || pos >= total){
            return getPicture(current);
        }
        // pictures.size() - (pos - offset) counts the loaded pictures from pos onward. Example:
        // offset 0, 30 loaded, total 100, pos 22 leaves 8, which is under 10, and 30 < 100, so a
        // load is started after the last picture using its "id" and "wid".
        if (pictures.size() - (pos - offset) < 10 && pictures.size() < total - offset) {
            JSONObject pivot = getPicture(pictures.size() -1);
            if (pivot != null) {
                startLoadThread(pivot.optLong("id"),pivot.optLong("wid"));
            }
        }
        // Positions past the loaded list return null and leave the cursor unchanged, so the caller
        // can ask again once the load has merged.
        if (pos < pictures.size()) {
            current = pos;
            return getCurrentPicture();
        }
        return null;
    }

    /**
     * Turns the server position cmtPos into a list index by subtracting offset; other keys of an
     * existing "comment_picinfo" are kept and all three sizes are set to the URL.
     */
    public void setCommentPicture(int cmtPos, String cmtPicUrl) {
        synchronized (pictures) {
            int pos = cmtPos - offset;
            try {
                JSONObject jPic = getPicture(pos);
                if (jPic != null) {
                    JSONObject cmtPicInfo = jPic
                            .optJSONObject("comment_picinfo");
                    if (cmtPicInfo == null) {
                        cmtPicInfo = new JSONObject();
                    }
                    cmtPicInfo.put("big", cmtPicUrl);
                    cmtPicInfo.put("medium", cmtPicUrl);
                    cmtPicInfo.put("small", cmtPicUrl);
                    jPic.put("comment_picinfo", cmtPicInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void cacheWeibo(JSONObject weibo) {
        synchronized (weiboCache) {
            // A missing or non-positive "wid" falls back to "id"; for example, {"id":7} is stored
            // under key 7.
            int wid = weibo.optInt("wid");
            if (wid <= 0) {
                wid = weibo.optInt("id");
            }
            weiboCache.put(wid, weibo);
        }
    }

    /**
     * @param response : 服务器返回，含总图片数与图片列表
     * @param pid  : 其参照图片编号
     * @param mode : 0：全新更新；1：追加到之后；其他：插入到之前
     */
    public synchronized void updateFromResponse(JSONObject response, long pid,
                                                int mode) {
        // The total is replaced on every reply, and becomes 0 if "total" is missing; offset is
        // left alone for appends (mode 1).
        total = response.optInt("total");
        if (mode == -1 || mode == 0) {
            offset = response.optInt("index");
        }

        JSONArray jsonPics = response.optJSONArray("pic_list");

        mergePictures(jsonPics, pid, mode);
        JSONObject weiboDict = response.optJSONObject("weibo_dict");
        if (weiboDict != null) {
            cacheWeiboDict(weiboDict);
        }
        logState();
    }
}
