/*
 * Builds form-encoded requests for the app's HTTP API and sends them through one shared
 * OkHttpClient. Each endpoint method creates a Builder, which seeds account and common fields when
 * it is constructed. The method adds its own fields and hands the builder's url and built FormBody
 * to enqueuePost. enqueuePost resolves the final URL with the current cache-freshness flag,
 * refuses to send when offline, stamps lastRequestTime and enqueues the call with the caller's
 * ApiCallback. The static fields are shared by every caller: the lazily built client, the
 * 30-minute cacheTime window and lastRequestTime. Builder also implements ICacheApi, so a response
 * can be saved and loaded under a key derived from its logged parameters.
 */
package com.drarotix.qun.controller;

import android.os.Bundle;
import android.util.Log;

import com.nortefen.netcapture.NCPInterceptor;
import com.drarotix.productlibrary.net.BaseApiBuilder;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.LanguageSettings;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.engine.net.ApiCallback;
import com.drarotix.qun.engine.net.ApiModelCallback;
import com.drarotix.qun.engine.net.cache.DbCacheApi;
import com.drarotix.qun.engine.net.cache.ICacheApi;
import com.drarotix.qun.engine.online.DeviceUuidUtils;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.PassportData;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.PerformanceUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.baidu.BDLocation;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Has only static members. Every request goes through the static client, cacheTime and
 * lastRequestTime below, so their state is shared process-wide.
 */
public final class ApiEnqueue {
    /**
     * Epoch milliseconds when the current 30-minute freshness window began. The initial value and
     * the value after clearCacheTime are 0, which reads as stale: 0 + 1,800,000 is far below
     * System.currentTimeMillis().
     */
    private static final AtomicLong cacheTime = new AtomicLong();

    /**
     * Null until the first getHttpClient call builds it; every later request reuses that instance.
     */
    private static OkHttpClient client;

    /**
     * Set from OnlineData.getServerTime() just before a call is dispatched. It stays unchanged
     * when a request is refused for a bad URL or no network.
     */
    private static long lastRequestTime;

    /**
     * Like most endpoint methods here, returns the enqueued Call (usable for cancel), or null when
     * enqueuePost refuses to send.
     */
    public static Call acceptQunRequirement(ApiCallback callback, String qid) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/accept_qun_requirement");
        builder.addString("qid", qid);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call addFollow(ApiCallback callback, String targetUid, String groupName, String msg) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/add_follow");
        builder.addString("target_uid", targetUid);
        builder.addString("group_name", groupName);
        builder.addString("msg", msg);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    /**
     * Reads every field from the Bundle and adds a field only when T.isNotEmpty holds for it, so
     * absent keys are simply left out of the form.
     */
    public static Call addFollowQun(ApiCallback callback, Bundle b) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/add_follow_qun");
        String qid = b.getString("qid");
        String classAdviseMobile = b.getString("class_advise_mobile");
        if (T.isNotEmpty(qid))
            builder.addString("qid", qid);

        if (T.isNotEmpty(classAdviseMobile))
            builder.addString("class_advise_mobile", classAdviseMobile);

        String relation_int = b.getString("relation_int");
        String relation_str = b.getString("relation_str");
        // user_role selects which extra fields go out. For a role other than "3", "1" or "2",
        // including a missing one, neither user_role nor any role field is sent.
        String user_role = b.getString("user_role");

        // 家长
        if ("3".equals(user_role)) {
            // For role "3" the form can carry child_name, relation_int, relation_str and
            // student_number, each only when non-empty, plus user_role itself.
            String child_name = b.getString("child_name");
            if (T.isNotEmpty(child_name))
                builder.addString("child_name", child_name);

            if (T.isNotEmpty(relation_int))
                builder.addString("relation_int", relation_int);

            if (T.isNotEmpty(relation_str))
                builder.addString("relation_str", relation_str);

            builder.addString("user_role", user_role);
            String student_number = b.getString("student_number");
            if (T.isNotEmpty(student_number))
                builder.addString("student_number", student_number);

        } else if ("1".equals(user_role)) {// 老师

            builder.addString("user_role", user_role);
            String teacher_name = b.getString("teacher_name");
            String teacher_course = b.getString("teacher_course");
            if (T.isNotEmpty(teacher_name))
                builder.addString("teacher_name", teacher_name);

            if (T.isNotEmpty(teacher_course))
                builder.addString("teacher_course", teacher_course);

        } else if ("2".equals(user_role)) {// 学生
            builder.addString("user_role", user_role);
            String child_name = b.getString("child_name");
            String student_number = b.getString("student_number");
            if (T.isNotEmpty(child_name))
                builder.addString("child_name", child_name);

            if (T.isNotEmpty(student_number))
                builder.addString("student_number", student_number);

        }

        return enqueuePost(builder.url, builder.build(), callback);
    }

    /**
     * Posts to the same add_follow_qun endpoint as addFollowQun, but with a numeric qid and
     * send_message instead of the role fields.
     */
    public static Call addFollowQunWithMessage(ApiCallback callback, long qid, String send_message) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/add_follow_qun");
        builder.addString("qid", String.valueOf(qid));
        builder.addString("send_message", send_message);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call getChannelTopWeiboList(ApiCallback callback, long qid, String channelId,int page, int limit) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_channel_top_weibo_list");
        builder.addString("qid", String.valueOf(qid));
        builder.addString("channel_id", channelId);
        builder.addString("page", String.valueOf(page));
        builder.addString("limit", String.valueOf(limit));
        return enqueuePost(builder.url, builder.build(), callback);
    }

    /**
     * Calls the same endpoint as getChannelTopWeiboList; only the default channel differs.
     */
    public static Call getVoteTopWeiboList(ApiCallback callback, long qid, String channel_id, int page, int limit) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_channel_top_weibo_list");
        builder.addString("qid", String.valueOf(qid));
        // An empty or null channel_id is replaced by "vote"; any non-empty value passes through
        // unchanged.
        builder.addString("channel_id", !T.isNotEmpty(channel_id) ? "vote" : channel_id);
        builder.addString("page", String.valueOf(page));
        builder.addString("limit", String.valueOf(limit));
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call getActivityTopWeiboList(ApiCallback callback, long qid, String channel_id, int page, int limit) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_channel_top_weibo_list");
        builder.addString("qid", String.valueOf(qid));
        // An empty or null channel_id falls back to "activity".
        builder.addString("channel_id", !T.isNotEmpty(channel_id) ? "activity" : channel_id);
        builder.addString("page", String.valueOf(page));
        builder.addString("limit", String.valueOf(limit));
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call setWeiboUp(ApiCallback callback, String wid, boolean up) {
        // up=true posts to weibo_up and up=false to cancel_weibo_up, both with the same single wid
        // field.
        String actionPath = up ? "/v1/weibo/weibo_up" : "/v1/weibo/cancel_weibo_up";
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + actionPath);
        builder.addString("wid", wid);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call getOrgDetail(ApiCallback callback, Bundle b) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v2/xcourse/get_org_detail");
        final String org_id = b.getString("org_id");
        // With no org_id the method returns null before anything is sent, and the callback is
        // never invoked. Callers must handle the null themselves.
        if (!T.isNotEmpty(org_id)) {
            return null;
        }
        builder.addString("org_id", org_id);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call getSeatMap(ApiCallback callback, Bundle b) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_seat_map");
        // Without a qid the request carries only the fields the Builder constructor seeded.
        if (T.isNotEmpty(b.getString("qid")))
            builder.addString("qid", b.getString("qid"));

        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call modifyQunRequirement(ApiCallback callback, String qid, String content, String status) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/modify_qun_requirement");
        if (T.isNotEmpty(qid))
            builder.addString("qid", qid);

        // content is sent in every case, as "" when empty or null; qid and status are sent only
        // when set.
        builder.addString("content", !T.isNotEmpty(content) ? "" : content);
        if (T.isNotEmpty(status))
            builder.addString("status", status);

        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call getQuestionnaire(ApiCallback callback, String wid) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_questionnaire");
        builder.addString("wid", wid);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call getQuestionnaireList(ApiCallback callback, String qid) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_questionnaire_list");
        builder.addString("qid", qid);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call updateQuestionnaire(ApiCallback callback, Bundle b) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/update_questionnaire");

        final String qid = b.getString("qid");
        final String wid = b.getString("wid");
        final String title = b.getString("title");
        final String type = b.getString("type");
        final String question = b.getString("question");
        final String end_time = b.getString("end_time");
        final String forbid_rt = b.getString("forbid_rt");

        // qid, title and type are all required. If any is empty the method returns null, nothing
        // is sent and the callback never hears about it.
        if (T.isNotEmpty(qid) && T.isNotEmpty(title) && T.isNotEmpty(type)) {

            builder.addString("qid", qid);
            builder.addString("title", title);
            builder.addString("type", type);
            if (T.isNotEmpty(end_time))
                builder.addString("end_time", end_time);

            if (T.isNotEmpty(wid))
                builder.addString("wid", wid);

            if (T.isNotEmpty(question))
                builder.addString("question", question);

            if (T.isNotEmpty(forbid_rt))
                builder.addString("forbid_rt", forbid_rt);

            // The Bundle key "labels" is sent under the form name "channels", with no emptiness
            // check, unlike the optional fields above.
            builder.addString("channels", b.getString("labels"));
            return enqueuePost(builder.url, builder.build(), callback);
        }
        return null;
    }


    public static Call removeAttendance(ApiCallback callback, String qid, String id, String item_id) {
        // Passing false skips initAccountParams. gid and passport come from AppUtils instead, and
        // passport is added even when empty, whereas the constructor path adds it only when
        // non-empty.
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/remove_attendance", false);
        builder.addString("gid", Long.toString(AppUtils.getGid()));
        builder.addString("passport", AppUtils.getPassport());
        builder.addString("qid", qid);
        builder.addString("id", id);
        if (T.isNotEmpty(item_id))
            builder.addString("item_id", item_id);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    /**
     * 考勤列表
     */
    public static Call getAttendanceList(ApiCallback callback, Bundle b) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_attendance_list");
        builder.addString("qid", b.getString("qid"));
        // page and limit go through String.valueOf, so a Bundle without these keys sends the text
        // "null" for them.
        builder.addString("page", String.valueOf(b.getString("page")));
        builder.addString("limit", String.valueOf(b.getString("limit")));
        final String item_id = b.getString("item_id");
        final String ruid = b.getString("ruid");
        // item_id takes priority. ruid is sent only when item_id is empty, so at most one of the
        // two reaches the server.
        if (T.isNotEmpty(item_id)) {
            builder.addString("item_id", item_id);
        } else if (T.isNotEmpty(ruid)) {
            builder.addString("ruid", ruid);
        }
        return enqueuePost(builder.url, builder.build(), callback);
    }

    /**
     * 考勤详情列表
     */
    public static Call getAttendanceDetailList(ApiCallback callback, Bundle b) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_attendance_detail_list");
        // All four filters are optional and each is added only when non-empty; with none set, only
        // the Builder's seeded fields are posted.
        final String tm_from = b.getString("tm_from");
        final String tm_to = b.getString("tm_to");
        final String ruid = b.getString("ruid");
        final String qid = b.getString("qid");
        if (T.isNotEmpty(tm_from))
            builder.addString("tm_from", tm_from);

        if (T.isNotEmpty(tm_to))
            builder.addString("tm_to", tm_to);

        if (T.isNotEmpty(ruid))
            builder.addString("ruid", ruid);

        if (T.isNotEmpty(qid))
            builder.addString("qid", qid);

        return enqueuePost(builder.url, builder.build(), callback);
    }

    /**
     * 课堂表现详情列表
     */
    public static Call getClassPerformDetailList(ApiCallback callback, Bundle b) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_class_perform_detail_list");
        // Takes the same four optional filters, with the same emptiness checks, as
        // getAttendanceDetailList.
        final String tm_from = b.getString("tm_from");
        final String tm_to = b.getString("tm_to");
        final String ruid = b.getString("ruid");
        final String qid = b.getString("qid");
        if (T.isNotEmpty(tm_from))
            builder.addString("tm_from", tm_from);

        if (T.isNotEmpty(tm_to))
            builder.addString("tm_to", tm_to);

        if (T.isNotEmpty(ruid))
            builder.addString("ruid", ruid);

        if (T.isNotEmpty(qid))
            builder.addString("qid", qid);

        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call createQun(ApiCallback callback, Bundle b) {
        // From app version 5.8 on, the class category goes as qunlabel_int "1". Older versions
        // send it as qunlabel_str, with the text taken from a string resource in the current
        // locale.
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/create_qun");

        // 5.8或以上是分类标签的方式
        if (PathUtil.isVersionAtLeast("5.8")) {
            // 班群
            builder.addString("qunlabel_int", "1");
        } else {
            // 照老方式写分类标签
            builder.addString("qunlabel_str", T.getStringById(R.string.XNW_ClassQunMsgImproveActivity_3));
        }
        // Several Bundle keys are renamed on the wire: class_name goes as qunname, school_qun_id
        // as parent_id, school_name as schname, and the Bundle key "class" keeps the form name
        // "class".
        final String class_name = b.getString("class_name");
        final String sn_id = b.getString("sn_id");
        final String school_qun_id = b.getString("school_qun_id");
        final String county_code = b.getString("county_code");// 该班群的区域代码
        final String school_name = b.getString("school_name");
        final String rxnf = b.getString("rxnf");
        final String grade = b.getString("grade");
        final String class_id = b.getString("class");

        if (T.isNotEmpty(class_name))
            builder.addString("qunname", class_name);

        if (T.isNotEmpty(sn_id))
            builder.addString("sn_id", sn_id);

        if (T.isNotEmpty(school_qun_id))
            builder.addString("parent_id", school_qun_id);

        if (T.isNotEmpty(county_code))
            builder.addString("county_code", county_code);

        if (T.isNotEmpty(school_name))
            builder.addString("schname", school_name);

        if (T.isNotEmpty(rxnf))
            builder.addString("rxnf", rxnf);

        if (T.isNotEmpty(grade)) {
            builder.addString("grade", grade);
        }

        if (T.isNotEmpty(class_id)) {
            builder.addString("class", class_id);
        }
        // open_invite is sent as 1 on every create request, whatever the Bundle holds.
        builder.addInt("open_invite", 1);
        return enqueuePost(builder.url, builder.build(), callback);
    }


    /**
     * 获取群信息
     */
    public static Call getQun(ApiCallback callback, String qid) {
        // getQun and getQunTree share getQunPathRequest; they differ only in the endpoint path.
        return getQunPathRequest(callback, qid, "/v1/weibo/get_qun");
    }

    /**
     * 获取群的树结构
     */
    public static Call getQunTree(ApiCallback callback, String qid) {
        return getQunPathRequest(callback, qid, "/v1/weibo/get_qun_tree");
    }

    /**
     * 获取群日志时间线列表
     */
    public static Call getQunLogTimeline(ApiCallback callback, String page, String limit) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_qun_log_timeline");
        builder.addString("page", page);
        builder.addString("limit", limit);
        return enqueuePost(builder.url, builder.build(), callback);
    }


    public static Call getEvaluationMaterialList(ApiCallback callback, String qid, String item_id, String method_id, String marked, String page, String limit) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_evaluation_material_list");
        builder.addString("qid", qid);
        builder.addString("item_id", item_id);
        builder.addString("method_id", method_id);
        builder.addString("marked", marked);
        builder.addString("page", page);
        builder.addString("limit", limit);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    /**
     * Uses the same endpoint as getEvaluationMaterialList, but filters by s_uid instead of
     * method_id and fixes marked to "1".
     */
    public static Call getEvaluationMaterialListByUser(ApiCallback callback, String qid, String item_id, String s_uid, String page, String limit) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_evaluation_material_list");
        builder.addString("qid", qid);
        builder.addString("item_id", item_id);
        builder.addString("s_uid", s_uid);
        builder.addString("marked", "1");
        builder.addString("page", page);
        builder.addString("limit", limit);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call getClassPerformList(ApiCallback callback, Bundle b) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_class_perform_list");
        // Same page/limit and item_id-over-ruid rules as getAttendanceList, but against
        // get_class_perform_list.
        builder.addString("qid", b.getString("qid"));
        builder.addString("page", String.valueOf(b.getString("page")));
        builder.addString("limit", String.valueOf(b.getString("limit")));
        final String item_id = b.getString("item_id");
        final String ruid = b.getString("ruid");
        if (T.isNotEmpty(item_id)) {
            builder.addString("item_id", item_id);
        } else if (T.isNotEmpty(ruid)) {
            builder.addString("ruid", ruid);
        }
        return enqueuePost(builder.url, builder.build(), callback);
    }

    /**
     * 课堂表现列表
     */
    public static Call getClassPerformListDirect(ApiCallback callback, String page, String limit, String qid, String item_id) {
        // Uses the same endpoint as getClassPerformList, but skips account seeding and takes gid
        // and passport from AppUtils, the same pattern as removeAttendance.
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_class_perform_list", false);
        builder.addString("gid", Long.toString(AppUtils.getGid()));
        builder.addString("passport", AppUtils.getPassport());
        builder.addString("qid", qid);
        builder.addString("page", page);
        builder.addString("limit", limit);
        if (T.isNotEmpty(item_id)) {
            builder.addString("item_id", item_id);
        }
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call removeClassPerform(ApiCallback callback, String qid, String class_perform_id, String item_id) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/remove_class_perform", false);
        builder.addString("gid", Long.toString(AppUtils.getGid()));
        builder.addString("passport", AppUtils.getPassport());
        builder.addString("qid", qid);
        builder.addString("class_perform_id", class_perform_id);
        if (T.isNotEmpty(item_id))
            builder.addString("item_id", item_id);

        return enqueuePost(builder.url, builder.build(), callback);
    }

    /**
     * 查询群成员
     */
    public static Call searchQunMember(ApiCallback callback, long qid, String key) {
        // qid is a long and is converted to text. keyword is added without an emptiness check.
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_search_qun_member");
        builder.addString("qid", String.valueOf(qid));
        builder.addString("keyword", key);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call saveSeatMap(ApiCallback callback, Bundle b) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/save_seat_map");

        final String qid = b.getString("qid");
        final String seat_map = b.getString("seat_map");

        if (T.isNotEmpty(qid))
            builder.addString("qid", qid);

        if (T.isNotEmpty(seat_map))
            builder.addString("seat_map", seat_map);

        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call addSchoolNode(ApiCallback callback, Bundle b) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/add_school_node");
        builder.addString("schname", b.getString("schname"));
        builder.addString("county_code", b.getString("county_code"));
        builder.addString("type", b.getString("type"));
        builder.addString("school_system", b.getString("school_system"));
        builder.addString("governmental", b.getString("governmental"));
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call getWeibo(ApiCallback callback, String id, String fwid, boolean isFromNote) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_weibo");
        builder.addString("id", id);
        if (T.isNotEmpty(fwid))
            builder.addString("fwid", fwid);
        if (isFromNote) {
            builder.addString("from_portal", "1");
        }
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call getNearSchoolList(ApiCallback callback, BDLocation lct) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_near_school_list");
        // A null location still sends both fields, as empty strings, so the server always receives
        // lati and longi.
        builder.addString("lati", lct != null ? String.valueOf(lct.getLatitude()) : "");
        builder.addString("longi", lct != null ? String.valueOf(lct.getLongitude()) : "");
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call getSchoolSystem(ApiCallback callback, String type) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_school_system");
        builder.addString("type", type);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call getSchoolGradeList(ApiCallback callback) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_school_grade_list");
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call getProvinceList(ApiCallback callback) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_province_list");
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call getCityList(ApiCallback callback, String provinceId) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_city_list");
        builder.addString("province_id", provinceId);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call getAreaList(ApiCallback callback, String cityId) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_area_list");
        builder.addString("city_id", cityId);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call getSchoolList(ApiCallback callback, String areaId) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_school_list");
        builder.addString("area_id", areaId);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call applyQunAttach(ApiCallback callback, String qid, String parent_qid) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/apply_qun_attach");
        builder.addString("qid", qid);
        builder.addString("parent_qid", parent_qid);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call recallChatMsg(ApiCallback callback, String msgId, int chatType) {
        Builder builder = null;
        // chatType 1 recalls a private message through recall_chat_msg and chatType 2 a group
        // message through recall_qun_chat_msg; both send the id as "id".
        switch (chatType) {
            case 1:// 私聊消息
                builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/recall_chat_msg");
                builder.addString("id", msgId);
                break;

            case 2:// 群消息
                builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/recall_qun_chat_msg");
                builder.addString("id", msgId);
                break;
        }
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call deleteMessage(ApiCallback callback, String messageId, int messageType) {
        Builder builder = null;
        // messageType 1 deletes through del_msg with the key "mid". messageType 2 uses
        // del_qun_chat with the key "id".
        switch (messageType) {
            case 1:
                builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/del_msg");
                builder.addString("mid", messageId);
                break;

            case 2:
                builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/del_qun_chat");
                builder.addString("id", messageId);
                break;
        }
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call getGroupUserMsgList(ApiCallback callback, String qid, String uid, String with_cmid, String mid, int old_count) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_group_user_msg_list");
        builder.addString("qid", qid);
        builder.addString("uid", uid);
        if (T.isNotEmpty(with_cmid)) {
            builder.addString("with_cmid", with_cmid);
        }
        if (T.isNotEmpty(mid)) {
            builder.addString("mid", mid);
        }
        // old_count is sent only when positive; zero or negative leaves the field out entirely.
        if (old_count > 0) {
            builder.addInt("old_count", old_count);
        }
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call deleteQuicklog(ApiCallback callback, String wid) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/del_quicklog");
        builder.addString("wid", wid);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call cancelQunAttachApply(ApiCallback callback, String qid) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/cancel_qun_attach_apply");
        builder.addString("qid", qid);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call validateInviteCode(ApiCallback callback, String qid, String invite_code) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/validate_invite_code");
        builder.addString("qid", qid);
        builder.addString("code", invite_code);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    /**
     * Posts to the same endpoint with the same two fields as validateInviteCode.
     */
    public static Call checkInviteCode(ApiCallback callback, String qid, String invite_code) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/validate_invite_code");
        builder.addString("qid", qid);
        builder.addString("code", invite_code);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    /**
     * Sends exactly the same request as getSchoolGradeList.
     */
    public static Call fetchSchoolGradeList(ApiCallback callback) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_school_grade_list");
        return enqueuePost(builder.url, builder.build(), callback);
    }

    public static Call getSchoolListByKeyword(ApiCallback callback, String key) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_school_list_by_kwd");
        builder.addString("key", key);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    /**
     * GET variant: takes the builder's resolved getApiPath and buildBody rather than build, and
     * enqueueGetWithParams moves the fields onto the query string.
     */
    public static Call enqueueGet(BaseApiBuilder builder, ApiCallback callback) {
        return enqueueGetWithParams(builder.getApiPath(), builder.buildBody(), callback);
    }

    /** Same as enqueueRequest (POST of the builder's parameters). */
    public static Call enqueue(BaseApiBuilder builder, ApiCallback callback) {
        return enqueueRequest(builder, callback);
    }

    /** Same as enqueueRequest; the returned call is already enqueued. */
    public static Call buildCall(BaseApiBuilder builder, ApiCallback callback) {
        return enqueueRequest(builder, callback);
    }

    /** Same as enqueueRequest. */
    public static Call newCall(BaseApiBuilder builder, ApiCallback callback) {
        return enqueueRequest(builder, callback);
    }

    /**
     * Unlike the endpoint methods above, which pass builder.url directly, this resolves the URL
     * through getApiPath, so a builder made with a relative "/v..." path also works.
     */
    public static Call enqueueRequest(BaseApiBuilder builder, ApiCallback callback) {
        return enqueuePost(builder.getApiPath(), builder.build(), callback);
    }

    /**
     * Blocks the calling thread. It does not check connectivity, add the performance mark or pass
     * the URL through PathUtil.buildApiUrl. A malformed URL or an I/O failure returns null;
     * otherwise OkHttp's Response belongs to the caller, who must close it.
     */
    public static Response executeSync(BaseApiBuilder builder) {
        try {
            Request request = new Request.Builder()
                    .url(builder.getApiPath())
                    .post(builder.build())
                    .build();
            Call call = getHttpClient().newCall(request);
            // Stamped before execute, so it is recorded even if the blocking call then fails with
            // an IOException.
            lastRequestTime = OnlineData.getServerTime();
            return call.execute();
        } catch (IllegalArgumentException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    public static long getLastRequestTime() {
        return lastRequestTime;
    }

    /**
     * Builds the client on the first call while client is null, with a 15 s connect timeout and 20
     * s read and write timeouts. PathUtil.hasCatchFlag() is read only at that moment, so toggling
     * it later does not add or remove the NCPInterceptor.
     */
    public static OkHttpClient getHttpClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS);
            // When present, the interceptor sits on every request sent through this client,
            // including executeSync.
            if (PathUtil.hasCatchFlag()) {
                builder.addInterceptor(new NCPInterceptor());
            }
            client = builder.build();
        }
        return client;
    }

    public static boolean isCacheFresh() {
        // Fresh only when the current base URL passes PathUtil.isCurrentSiteUrl and cacheTime is
        // less than 30 minutes (1,800,000 ms) old. For example, cacheTime = 1,000,000 keeps
        // results fresh while the clock is below 2,800,000.
        if (PathUtil.isCurrentSiteUrl(SiteHelper.getApiBaseUrl())
                && cacheTime.get() + 30 * 60 * 1000 > System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    public static void updateCacheTime() {
        if (!PathUtil.isCurrentSiteUrl(SiteHelper.getApiBaseUrl())) {
            return;
        }

        // Restarts the window only once it has expired, so repeated calls do not stretch it. Set
        // at T, a call at T+10 min leaves cacheTime at T and the window still ends at T+30 min.
        if (!isCacheFresh()) {
            cacheTime.set(System.currentTimeMillis());
        }
    }

    /**
     * Makes isCacheFresh false until the next updateCacheTime, so following requests build their
     * URLs with the stale flag.
     */
    public static void clearCacheTime() {
        cacheTime.set(0);
    }

    /**
     * Posts a Builder seeded with the default account and common fields plus qid to the base URL
     * joined with path.
     */
    private static Call getQunPathRequest(ApiCallback callback, String qid, String path) {
        Builder builder = new Builder(SiteHelper.getApiBaseUrl() + path);
        builder.addString("qid", qid);
        return enqueuePost(builder.url, builder.build(), callback);
    }

    private static Call enqueuePost(String apiUrl, FormBody body, ApiCallback callback) {
        // A null URL throws only when PathUtil.hasTestEnvDir() is true. Otherwise it returns null
        // silently, without calling the callback.
        if (apiUrl == null) {
            if (PathUtil.hasTestEnvDir()) {
                throw new IllegalArgumentException("apiUrl is null");
            }
            return null;
        }

        // The stage mark is recorded before URL validation and the network check, so requests
        // refused below are marked too.
        PerformanceUtils.logStageMark(apiUrl, 201);

        OkHttpClient okClient = getHttpClient();

        // The final URL depends on isCacheFresh() at enqueue time, so the same builder can produce
        // different URLs before and after the 30-minute window.
        String url = PathUtil.buildApiUrl(apiUrl, isCacheFresh());

        Request request;
        try {
            request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Request.Builder rejects a malformed URL with IllegalArgumentException. That error
            // reaches the callback as an IOException through onException, with a null Call, and
            // the method returns null.
            callback.onException(null, new IOException(e.getMessage()));
            return null;
        }
        Call call = okClient.newCall(request);
        if (!NetCheck.isConnected()) {// 没有网络，后续逻辑就不走
            // The Call was created but is never enqueued; it is passed to onFailure only so the
            // callback has something to identify. The method still returns null.
            callback.onFailure(call, new IOException("Network is disconnected."));
            return null;
        } else {
            lastRequestTime = OnlineData.getServerTime();
        }
        // ApiCallback goes straight to OkHttp's enqueue, so its methods run on OkHttp's dispatcher
        // threads, not on the caller's thread.
        call.enqueue(callback);
        return call;
    }

    private static Call enqueueGetWithParams(final String apiUrl, final FormBody body, final ApiCallback callback) {
        if (apiUrl == null) {
            if (PathUtil.hasTestEnvDir()) {
                throw new IllegalArgumentException("apiUrl is null");
            }
            return null;
        }

        PerformanceUtils.logStageMark(apiUrl, 201);

        OkHttpClient okClient = getHttpClient();

        // Goes through the same null check, stage mark and freshness-dependent URL as enqueuePost;
        // only the method and the placement of the fields differ.
        String url = PathUtil.buildApiUrl(apiUrl, isCacheFresh());
        Request request;
        try {
            // Form fields are moved onto the query string only when the URL has no '?' yet; if it
            // already has one, the body fields are not sent at all. Names and values are appended
            // in their form-encoded form.
            if (!url.contains("?") && body.size() > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(url).append("?");
                for (int i = 0, size = body.size(); i < size; i++) {
                    sb.append(body.encodedName(i)).append("=").append(body.encodedValue(i)).append("&");
                }
                // Drops the last '&' the loop added. This runs only when body.size() > 0, so at
                // least one '&' is always present to remove.
                sb.deleteCharAt(sb.length() - 1);
                url = sb.toString();
            }
            request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            callback.onException(null, new IOException(e.getMessage()));
            return null;
        }
        Call call = okClient.newCall(request);
        if (!NetCheck.isConnected()) {// 没有网络，后续逻辑就不走
            callback.onFailure(call, new IOException("Network is disconnected."));
            return null;
        } else {
            lastRequestTime = OnlineData.getServerTime();
        }
        call.enqueue(callback);
        return call;
    }

    public static void logRequest(String api, FormBody body) {
        // Logs only in debuggable builds; in release builds the method returns at once and does
        // nothing.
        if (!PathUtil.isAppDebuggable(Xnw.getInstance())) {
            return;
        }

        StringBuilder bodyStrBuilder = new StringBuilder("?");
        for (int i = 0; i < body.size(); i++) {
            bodyStrBuilder.append(body.name(i)).append('=').append(body.value(i)).append('&');
        }
        Log.d("Api", api + bodyStrBuilder);
    }

    /**
     * Every constructor seeds fields at once. The addString override tracks gid and adds uuid next
     * to token. build() logs the request and hands its URL to ApiModelCallback. The ICacheApi
     * save/load pair stores responses only after enableDbCache or enableTempCache.
     */
    public static class Builder extends BaseApiBuilder implements ICacheApi {
        /**
         * Stored as given: a full URL, a "/v..." path or a bare host/path. The static methods post
         * it directly, while getApiPath resolves the last two forms.
         */
        final String url;

        /**
         * Updated on every addString("gid", …), so it holds the last gid value added, including
         * the one the constructor seeds.
         */
        private String gid;
        /**
         * When only this flag is set, load() reads through getCacheSavedToday; save() writes to
         * the same store either way.
         */
        private boolean tempCacheEnabled;
        private boolean dbCacheEnabled;

        /**
         * Account fields come before the common ones, so gid and passport precede src, ver and
         * lang in the body.
         */
        public Builder(String url) {
            this.url = url;
            initAccountParams();
            initCommonParams();
        }

        public Builder(String url, boolean needGid) {
            this.url = url;
            // With needGid false, no gid is seeded and getGid() stays null unless a caller adds
            // "gid" itself.
            if (needGid) {
                initAccountParams();
            }
            initCommonParams();
        }

        @Override
        public Builder addInt(String key, int val) {
            // Routing ints and longs through addString keeps the gid and token handling in one
            // place.
            return this.addString(key, String.valueOf(val));
        }

        @Override
        public Builder addLong(String key, long val) {
            return this.addString(key, String.valueOf(val));
        }

        @Override
        public Builder addString(String key, String val) {
            // Recording gid here means getGid() reflects the value whichever alias or path added
            // it.
            if ("gid".equals(key)) {
                gid = val;
            }
            // Any token field, except on the do_login URL, also adds uuid from DeviceUuidUtils.
            // uuid goes in first through super.addString, which skips this override and so cannot
            // recurse.
            if ("token".equals(key) && !url.contains("/v1/weibo/do_login")) {
                super.addString("uuid", DeviceUuidUtils.getDeviceUuid(Xnw.getInstance()));
            }
            return (Builder) super.addString(key, val);
        }

        @Override
        public FormBody build() {
            // Each call logs the request and runs cacheModel again, so building the same builder
            // twice logs twice.
            FormBody body = super.build();
            String url = getApiPath();
            logRequest(url, body);
            cacheModel(url);
            return body;
        }

        // The same fields under the names that the app's callers use.

        public Builder addParam(String key, String val) {
            // Every alias below ends in addString, addInt or addLong, so each one gets the same
            // gid and token handling.
            addString(key, val);
            return this;
        }

        public Builder addParam(String key, int val) {
            addInt(key, val);
            return this;
        }

        public Builder addParam(String key, long val) {
            addLong(key, val);
            return this;
        }

        public Builder put(String key, String val) {
            return addParam(key, val);
        }

        public Builder put(String key, int val) {
            return addParam(key, val);
        }

        public Builder put(String key, long val) {
            return addParam(key, val);
        }

        public Builder add(String key, String val) {
            return addParam(key, val);
        }

        public Builder add(String key, int val) {
            return addParam(key, val);
        }

        public Builder add(String key, long val) {
            return addParam(key, val);
        }

        public Builder putString(String key, String val) {
            return addParam(key, val);
        }

        public Builder putInt(String key, int val) {
            return addParam(key, val);
        }

        public Builder putLong(String key, long val) {
            return addParam(key, val);
        }

        public Builder addStringParam(String key, String val) {
            return addParam(key, val);
        }

        public Builder putStringParam(String key, String val) {
            return addParam(key, val);
        }

        public Builder addLongParam(String key, long val) {
            return addParam(key, val);
        }

        public Builder putParam(String key, String val) {
            return addParam(key, val);
        }

        public Builder putParam(String key, int val) {
            return addParam(key, val);
        }

        public Builder putParam(String key, long val) {
            return addParam(key, val);
        }

        public Builder addNumber(String key, int val) {
            return addParam(key, val);
        }

        public Builder addNumber(String key, long val) {
            return addParam(key, val);
        }

        /** The API as the builder was given it (a "/v..." path or a full URL). */
        public String getApi() {
            return url;
        }

        @Override
        public String getApiPath() {
            final String url1;
            if (url.startsWith("/v")) {
                url1 = SiteHelper.getApiBaseUrl() + this.url;
            } else if (url.startsWith("http")) {
                url1 = this.url;
            } else {
                url1 = "https://" + this.url;
            }
            return url1;
        }

        void initAccountParams() {
            // The passport is looked up for the same gid that is sent, and added only when
            // non-empty, so a gid without a passport still sends gid alone.
            long gid = OnlineData.getCurrentGidFor();
            addString("gid", Long.toString(gid));
            if (T.isNotEmpty(PassportData.getPassport(gid))) {
                addString("passport", PassportData.getPassport(gid));
            }
        }

        void initCommonParams() {
            // src is sent as the fixed text "16" on every request; ver carries the app's version
            // code.
            int l16src = 16;
            addString("src", Integer.toString(l16src));
            String versionCode = Xnw.getVersionCode();
            addString("ver", versionCode);

            String cid = Xnw.getCid();
            // A cid of "0" is left out, so _prd_cid appears only when a real channel id is set.
            if (!"0".equals(cid)) {
                addString("_prd_cid", cid);
            }

            int oemid = Xnw.getOemId();
            // oemid 0 is left out of the form entirely.
            if (oemid != 0) {
                addInt("oemid", oemid);
            }

            int languageCode = LanguageSettings.getInstance().getLanguageCode();
            // Language code 2 sends "cn" and 3 sends "tw"; every other code, including unknown
            // ones, falls back to "en".
            switch (languageCode) {
                case 2:
                    addString("lang", "cn");
                    break;

                case 3:
                    addString("lang", "tw");
                    break;

                default:
                    addString("lang", "en");
                    break;
            }
        }

        public String getGid() {
            return gid;
        }

        private String buildCacheKey() {
            // Page requests after the first get no key. A paramsLog holding "&page=2&limit=20"
            // returns "", and so does "&page=10&", since neither contains "&page=1&". Callers
            // treat "" as not cacheable.
            if ((paramsLog.indexOf("&page=") > 0) &&
                    !paramsLog.toString().contains("&page=1&")) {
                return "";
            } else {
                // Removes the passport so the key does not vary with it.
                // "&gid=5&passport=abc&ver=9" becomes "&gid=5&ver=9", with deletion running from
                // "&passport=" to the next '&'.
                int startPos = paramsLog.indexOf("&passport=");
                if (startPos < 0) {
                    return paramsLog.toString();
                } else {
                    StringBuilder tmpBuilder = new StringBuilder(paramsLog);
                    tmpBuilder.delete(startPos, tmpBuilder.indexOf("&", startPos + 8));
                    return tmpBuilder.toString();
                }
            }
        }

        private void cacheModel(String url) {
            int ix = ApiModelCallback.findListSuffixIndex(url);
            // The URL and parameters are passed to ApiModelCallback.logResponse only when
            // findListSuffixIndex returns a positive index.
            if (ix > 0) {
                ApiModelCallback.logResponse(url, paramsLog.toString());
            }
        }

        public boolean isTempCacheEnabled() {
            return tempCacheEnabled;
        }

        public boolean isDbCacheEnabled() {
            return dbCacheEnabled;
        }

        public Builder enableDbCache() {
            this.dbCacheEnabled = true;
            return this;
        }

        public Builder enableTempCache() {
            this.tempCacheEnabled = true;
            return this;
        }

        @Override
        public void save(String resultStr) {
            String cacheKey;
            // Nothing is stored unless a cache flag is on and buildCacheKey gives a non-empty key.
            // Temp and DB caching both write through DbCacheApi.saveCache under getUrl() and that
            // key.
            if (isTempCacheEnabled() || isDbCacheEnabled()) {
                cacheKey = buildCacheKey();
                if (Macro.isNotEmptyString(cacheKey)) {
                    DbCacheApi.getInstance().saveCache(Xnw.getInstance(), getUrl(), cacheKey, resultStr);
                }
            }
        }

        @Override
        public String load() {
            // Returns "" to mean no cached value: when caching is off, when the key is empty or
            // when the store has nothing.
            if (!isTempCacheEnabled() && !isDbCacheEnabled()) {
                return "";
            }

            String cacheKey = buildCacheKey();
            if (Macro.isNotEmptyString(cacheKey)) {
                Xnw app = Xnw.getInstance();
                String cache = "";
                // If both flags are set, the DB cache wins; getCacheSavedToday is consulted only
                // when temp caching alone is enabled.
                if (isDbCacheEnabled()) {
                    cache = DbCacheApi.getInstance().getCache(app, getUrl(), cacheKey);
                } else if (isTempCacheEnabled()) {
                    cache = DbCacheApi.getInstance().getCacheSavedToday(app, getUrl(), cacheKey);
                }
                if (Macro.isNotEmptyString(cache)) {
                    return cache;
                }
            }
            return "";
        }
    }
}
