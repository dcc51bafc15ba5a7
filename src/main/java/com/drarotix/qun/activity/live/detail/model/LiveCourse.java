package com.drarotix.qun.activity.live.detail.model;

import com.drarotix.qun.activity.classCenter.model.LessonTeacher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A live course as the course detail screens show it. Serializable, so that it rides along in a
 * ChapterBundle parcel.
 */
public class LiveCourse implements Serializable {
    private long id;
    private String title = "";
    private String time = "";
    private String date = "";
    private String summary = "";
    private String location = "";
    private String teacher = "";
    private int type;
    private int status;
    private int count;
    private int favorite;
    private boolean finished;
    private boolean registerCourse;
    private String price = "";
    private String discountPrice = "";
    private Discount discount;
    private List<LessonTeacher> teachers = new ArrayList<>();
    private long replayDays;
    private int allowRecordScreen;
    private String shareUrl = "";
    private transient TestEvaluation testEvaluation;
    private long pageParam;

    /** A discount offer of the course; status 0 means it is running. */
    public static class Discount implements Serializable {
        private int status;
        private String desc = "";

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isRegisterCourse() {
        return registerCourse;
    }

    public void setRegisterCourse(boolean registerCourse) {
        this.registerCourse = registerCourse;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public List<LessonTeacher> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<LessonTeacher> teachers) {
        this.teachers = teachers;
    }

    public long getReplayDays() {
        return replayDays;
    }

    public void setReplayDays(long replayDays) {
        this.replayDays = replayDays;
    }

    public int getAllowRecordScreen() {
        return allowRecordScreen;
    }

    public void setAllowRecordScreen(int allowRecordScreen) {
        this.allowRecordScreen = allowRecordScreen;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public TestEvaluation getTestEvaluation() {
        return testEvaluation;
    }

    public void setTestEvaluation(TestEvaluation testEvaluation) {
        this.testEvaluation = testEvaluation;
    }

    public long getPageParam() {
        return pageParam;
    }

    public void setPageParam(long pageParam) {
        this.pageParam = pageParam;
    }
}
