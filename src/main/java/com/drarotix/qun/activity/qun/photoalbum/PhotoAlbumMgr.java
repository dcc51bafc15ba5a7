/*
 * Fetches a group channel's album list in the background and hands it to one registered listener.
 * Set the listener before fetching: onPostExecute calls it only when the request returns code 0,
 * and on any other code nothing is delivered.
 */
package com.drarotix.qun.activity.qun.photoalbum;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PhotoAlbumMgr {
    /**
     * This is a single callback slot, so each set replaces the one before.
     */
    OnPhotoAlbumFetchedListener listener;

    public void fetchAlbumList(Context context, String channelId, String qid, String classUrl) {
        new GetAlbumListTask(context, channelId, qid,classUrl).execute();
    }

    public void setOnPhotoAlbumFetchedListener(OnPhotoAlbumFetchedListener listener) {
        this.listener = listener;
    }

    public interface OnPhotoAlbumFetchedListener {
        void onPhotoAlbumsFetched(List photoAlbums);
    }

    private final class GetAlbumListTask extends CC.AsyncQueryTask {
        private final String qunId;
        private final String channelId;
        private String url;

        public GetAlbumListTask(Context context, String channelId, String qid, String classUrl) {
            super(context, "");
            this.qunId = qid;
            this.channelId = channelId;
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // The request carries qid and channel_id and is sent under the logged-in user's id.
            Map param = new ArrayMap();
            param.put("qid", qunId);
            param.put("channel_id", channelId);
            url = WeiBoData.sendRequestWithParams(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/get_album_list", param);
            return get(url);
        }

        @Override
        protected void onPostExecute(Integer rc) {
            super.onPostExecute(rc);
            // CqObjectUtils.addJsonObjects adds the entries of album_list to this list, which the
            // listener then receives.
            List mPhotoAlbums = new ArrayList();
            if (rc == 0) {
                JSONArray array = mJson.optJSONArray("album_list");
                CqObjectUtils.addJsonObjects(mPhotoAlbums, array);
                listener.onPhotoAlbumsFetched(mPhotoAlbums);
            }
        }
    }

}
