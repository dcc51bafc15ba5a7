/*
 * Builds and classifies the URLs of the app's web pages. Most builders prefix
 * SiteHelper.getWebBaseUrl() to a path and query string, and some build on others by appending
 * more parameters. The two guide-detail builders use a fixed host, one over https and one over
 * http. The predicates are plain substring tests on the raw URL, and the last section gives other
 * names for the same pages by delegating.
 */
package com.drarotix.qun.utils;

import android.net.Uri;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.SiteHelper;

import java.util.Locale;

/**
 * H5 tool
 */
public final class PathH5Util {

    //=================判断 url 是否满足某一特定格式====================

    public static boolean isPortraitUrl(String url) {
        // A substring test, so the text matches anywhere in the URL, including inside another
        // parameter.
        return url.contains("orient=portrait");
    }

    public static boolean isArithHeaderUrl(String url) {
        // Matches only when show_header=1 is the first query parameter, which holds for
        // getArithUrl's output.
        return url.contains("/h5v3/app/arith/index?show_header=1");
    }

    //直播课堂检测url
    public static Boolean isLiveExerciseQueryUrl(String url) {
        // Needs the "?" right after the path. isLiveExerciseUrl also matches the path without a
        // query.
        return url.contains("web/course/live/exercise?");
    }

    public static boolean hasHiddenTitle(Uri uri) {
        // Either parameter set to "0" hides the title. A missing parameter gives null, which does
        // not match.
        return "0".equals(uri.getQueryParameter("title")) ||
                "0".equals(uri.getQueryParameter("title_bar"));
    }

    public static boolean isLiveExerciseUrl(String url) {
        return url.contains("/web/course/live/exercise");
    }

    public static boolean isCourse365CardUrl(String url) {
        // course365_card=1 must be the first parameter, as getCourse365DetailUrl writes it.
        return url.contains("?course365_card=1");
    }

    public static boolean isExternalUrl(String url) {
        // Null is not external, and any URL containing the main site's host text, even in its
        // query, counts as internal.
        return url != null && !url.contains("mainsite.example");
    }

    //===================获取webUrl=======================

    /**
     * 24小时学堂H5页面url
     */
    public static String getArithUrl() {
        return SiteHelper.getWebBaseUrl() + "/h5v3/app/arith/index?show_header=1&title_bar=0&orient=portrait";
    }

    //答案/解析 url
    public static String getSubjectiveExamUrl(long qid) {
        // Ends in "?" with no parameters.
        return SiteHelper.getWebBaseUrl() + "/web/exam/" + qid + "/subjective?";
    }

    public static String getExamResultUrl(long qid, long tcid) {
        // The tcid goes in the path and the qid in the query, for example (7, 42) gives
        // "/web/exam/42/result?qid=7".
        return SiteHelper.getWebBaseUrl() + "/web/exam/" + tcid + "/result?qid=" + qid;
    }

    // 老师个人批语WebView
    public static String getPersonalCorrectUrl(long tcid, long suid) {
        return SiteHelper.getWebBaseUrl() + "/web/exam/" + tcid + "/correct/subjective/personal?student_id=" + suid;
    }

    // 老师批改列表WebView: the list above the personal page, for the whole paper
    public static String getCorrectListPage(long paperId) {
        return SiteHelper.getWebBaseUrl() + "/web/exam/" + paperId + "/correct/subjective";
    }

    //查看笔记
    public static String getCourseNoteUrl(long classId, long chapterId, long currentTime) {
        String url = SiteHelper.getWebBaseUrl() + "/web/course/note?qid=" + classId + "&chapter_id=" + chapterId;
        // For a teacher or parent of the class, preview is turned on and currentTime is sent as
        // suid.
        if (CacheMyAccountInfo.isTeacherOfQid(Xnw.getInstance(), OnlineData.getCurrentGidFor(), classId)
                || CacheMyAccountInfo.isParentOfQid(Xnw.getInstance(), OnlineData.getCurrentGidFor(), classId)) {
            url += "&preview=1";
            url += "&suid=" + currentTime;
        }
        return url;
    }

    //互动课堂检测作答
    public static String getLiveExerciseUrl(long mid, long classId, long courseId, long chapterId, String grade, int isPreView, long uid) {
        String url = SiteHelper.getWebBaseUrl()
                + "/web/course/live/exercise?"
                + "mid=" + mid
                + "&qid=" + classId
                + "&course_id=" + courseId
                + "&chapter_id=" + chapterId
                + "&token=" + grade;
        if (isPreView == 1) {
            url += "&preview=1";
        }
        // suid is added only for a positive id other than the current user's, so uid 0 or the
        // user's own id adds nothing.
        if (uid > 0 && uid != OnlineData.getCurrentGidFor()) {
            url += "&suid=" + uid;
        }
        return url;
    }

    //我的考试答案、解析
    public static String getExamDetailUrl(long qid, long tcid, long courseId, long chapterId) {
        return SiteHelper.getWebBaseUrl() + "/web/exam/" + tcid + "/detail?qid=" + qid + "&course_id=" + courseId + "&chapter_id=" + chapterId;
    }

    public static String getExamResultStudentUrl(long qid, long tcid, long mRid) {
        String url = getExamResultUrl(qid, tcid);
        // Appended after qid, for example (7, 42, 9) gives
        // ".../web/exam/42/result?qid=7&student_id=9".
        url += "&student_id=" + mRid;
        return url;
    }

    public static String getExamTeacherAnswerUrl(long qid, long tcid) {
        String url = getExamResultUrl(qid, tcid);
        url += "&teacher_answer=1";
        return url;
    }

    public static String getGuideDetailHttpsUrl(int weikeId) {
        return "https://mainsite.example/h5v3/m/single/guide/detail?wid=" + weikeId;
    }

    public static String getGuideDetailHttpUrl(int weikeId) {
        return "http://mainsite.example/h5v3/m/single/guide/detail?wid=" + weikeId;
    }

    //三合一challenges_and_guidance报告
    public static String getLearningReportUrl(long learningReportId, long gid) {
        String url = SiteHelper.getWebBaseUrl()
                + "/h5v3/m/course/statistics/learningReport?"
                + "course_id=" + learningReportId
                + "&uid=" + gid;
        return url;
    }

    //三合一challenges_and_guidance报告
    public static String getLearningReportByCourseUrl(String courseId) {
        String url = SiteHelper.getWebBaseUrl()
                + "/h5v3/m/course/statistics/learningReport?"
                + "course_id=" + courseId;

        return url;
    }

    public static String getLearningReportDetailUrl(long weekId) {
        String url = SiteHelper.getWebBaseUrl()
                + "/h5v3/m/course/statistics/learningReportDetail/"
                + weekId
                + "?learn_method=1&invite_gzh=1";
        return url;
    }

    //课堂笔记目录列表
    public static String getCourseChapterUrl(long courseId) {
        return SiteHelper.getWebBaseUrl() +
                "/h5v3/m/course/detail/" +
                courseId + "/chapter2";
    }

    public static String getLiveExercisePreviewUrl(long mid, long classId, long courseId, long chapterId, String grade, long color) {
        // Preview is always on, and the color argument is passed through as the uid.
        return getLiveExerciseUrl(mid, classId, courseId, chapterId, grade, 1, color);
    }

    //习题解析
    public static String getExamQuestionUrl(long tcid, long qid) {
        return SiteHelper.getWebBaseUrl() + "/web/exam/" + tcid + "/question?question_id=" + qid;
    }

    //试卷解析
    public static String getExamPaperUrl(long tcid) {
        return SiteHelper.getWebBaseUrl() + "/web/exam/" + tcid + "/paper?";
    }

    //互动课堂检测结果
    public static String getLiveExerciseClassUrl(long mid, long classId, long courseId, long chapterId, long qid, int isPreView, long uid) {
        String url = SiteHelper.getWebBaseUrl()
                + "/web/course/live/exercise?"
                + "mid=" + mid
                + "&qid=" + classId
                + "&course_id=" + courseId
                + "&chapter_id=" + chapterId
                + "&class_qid=" + qid;

        if (isPreView == 1) {
            url += "&preview=" + isPreView;
        }
        // Unlike getLiveExerciseUrl, any positive uid adds suid, even the current user's.
        if (uid > 0) {
            url += "&suid=" + uid;
        }
        return url;
    }

    public static String getCourseDetailBuyUrl(int courseId, int id, int vipclassId) {
        // courseId goes in the path, id becomes course_id and vipclassId becomes class_id: (5, 6,
        // 7) gives "/h5v3/course/detail/m/5?autoBuyCourse=2&course_id=6&class_id=7&recharge=1".
        // Locale.ENGLISH keeps the digits ASCII.
        return SiteHelper.getWebBaseUrl() +
                String.format(Locale.ENGLISH, "/h5v3/course/detail/m/%d?autoBuyCourse=2&course_id=%d&class_id=%d&recharge=1"
                        , courseId, id, vipclassId);
    }

    //课程介绍365时钟的h5
    public static String getCourse365DetailUrl(int vipclassId) {
        return SiteHelper.getWebBaseUrl() +
                String.format(Locale.ENGLISH, "/h5v3/course/detail/%d?course365_card=1"
                        , vipclassId);
    }

    //错题列表
    public static String getWrongListUrl(long cid) {
        return SiteHelper.getWebBaseUrl() + "/web/course/wrong/list?course_id=" + cid;
    }

    public static String getWeeklyReportListUrl() {
        String url = SiteHelper.getWebBaseUrl()
                + "/h5v3/m/course/tlp/report/week/list";
        return url;
    }

    public static String getExamDetailTeacherUrl(long qid, long mTCId, long id, int isTeacher) {
        String url = SiteHelper.getWebBaseUrl() + "/web/exam/" + mTCId + "/detail?qid=" + qid + "&course_id=" + id;
        // Only a value of exactly 1 adds teacher_do. Any other value builds the plain detail page.
        if (isTeacher == 1) {
            url += "&teacher_do=1";
        }

        return url;
    }

    public static String getWeeklyReportUrl(String vipclassId,
                                            String suid,
                                            long start_time,
                                            long end_time) {
        // The path is built without a host and prefixed afterwards, and the times are sent as raw
        // long values.
        String url = "/web/course/tlp3/weekly/report?"
                + "suid=" + suid
                + "&course_id=" + vipclassId
                + "&start_time=" + start_time
                + "&end_time=" + end_time;
        url = SiteHelper.getWebBaseUrl()
                + url;
        return url;
    }

    public static String getQuestionCourseListUrl() {
        String url = SiteHelper.getWebBaseUrl()
                + "/h5v3/m/question/course/list";
        return url;
    }

    // the same pages under the names other screens use

    public static String getH5QuestionTeacherPage(long qid, long tcid) {
        return getExamTeacherAnswerUrl(qid, tcid);
    }

    public static String getH5QuestionPage(long qid, long tcid, long courseId, long chapterId) {
        return getExamDetailUrl(qid, tcid, courseId, chapterId);
    }

    public static String getQuestionInPage(long tcid) {
        return getExamPaperUrl(tcid);
    }

    public static String getPreviewQuestionPage(long tcid, long qid) {
        return getExamQuestionUrl(tcid, qid);
    }

    public static String getOutlinePage(long courseId) {
        return getCourseChapterUrl(courseId);
    }

    public static String getHttpUrlByWid(int weikeId) {
        return getGuideDetailHttpUrl(weikeId);
    }

    public static String getH5CorrectStudentPage(long tcid, long suid) {
        return getPersonalCorrectUrl(tcid, suid);
    }

    public static String getLiveTestUrl(long mid, long classId, long courseId, long chapterId, String token, int isPreView, long uid) {
        return getLiveExerciseUrl(mid, classId, courseId, chapterId, token, isPreView, uid);
    }

    public static String getUnitExamPage(long qid, long tcid, long courseId, int isTeacher) {
        return getExamDetailTeacherUrl(qid, tcid, courseId, isTeacher);
    }

    public static String getQuestionPage4Class(long mid, long qid, long courseId, long chapterId, long classQid, int isPreView, long uid) {
        // The arguments are reordered: classQid is sent as the qid parameter and qid as class_qid.
        return getLiveExerciseClassUrl(mid, classQid, courseId, chapterId, qid, isPreView, uid);
    }
}
