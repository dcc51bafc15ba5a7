package com.drarotix.qun.activity.qun.set;

import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.RequestServerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The synchronous group icon change the settings screens' background tasks send, in the same form
 * as the controller.WeiBoData requests (gid, passport, then the call's own fields).
 */
final class QunIconRequest {

    private QunIconRequest() {
    }

    /**
     * Sends /v1/weibo/modify_qun_icon (or the url given) with the uploaded photo's file id and the
     * cropped icon's file id, as QunSetPresenter02.modifyQunIcon does; returns the raw response.
     */
    static String modifyQunIcon(String gid, String url, String qid, String photoFileId, String iconFileId) {
        List<BasicStringPair> params = new ArrayList<>();
        params.add(new BasicStringPair("gid", gid));
        params.add(new BasicStringPair("passport", AppUtils.getPassport()));
        params.add(new BasicStringPair("qid", qid));
        params.add(new BasicStringPair("photo_fileid", photoFileId));
        params.add(new BasicStringPair("icon_fileid", iconFileId));
        return RequestServerUtil.request(url, params);
    }
}
