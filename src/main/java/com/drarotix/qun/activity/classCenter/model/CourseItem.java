/*
 * Models one course list entry, built either from a server JSON object or from a Parcel. The JSON
 * constructor always fills the basic fields and a LessonBase from the "class" object. Only for
 * live or recorded categories does it also fill the group id, membership flag, teacher list and
 * live status, and it may switch the UI type. writeToParcel and the Parcel constructor must handle
 * fields in the same order, since Parcel reads are positional.
 */
package com.drarotix.qun.activity.classCenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseItem extends ItemBase implements Parcelable {
    private String id;
    private String name;
    // 封面图
    private String icon;
    private String orgId;
    /**
     * Shadows ItemBase's category; getCategory and setCategory are overridden below so callers see
     * this field.
     */
    private int category;
    // 直播状态
    private int liveStatus;
    /**
     * Filled only for live or recorded courses: first from "qid", then replaced by the class group
     * id when that object is present.
     */
    private long liveQunId;
    private boolean isLiveQunMember;
    /**
     * Left null by the JSON constructor for courses that are neither live nor recorded; the Parcel
     * constructor always starts from a new list.
     */
    private List<LessonTeacher> liveTeacherList;
    private int price;
    private int buyerCount;
    public static final Creator<CourseItem> CREATOR = new Creator<CourseItem>() {
        @Override
        public CourseItem createFromParcel(Parcel in) {
            return new CourseItem(in);
        }

        @Override
        public CourseItem[] newArray(int size) {
            return new CourseItem[size];
        }
    };
    private LessonBase lesson;

    public int getBuyerCount() {
        return buyerCount;
    }

    public CourseItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field
     * requires changing both methods together.
     */
    protected CourseItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        icon = in.readString();
        orgId = in.readString();
        liveStatus = in.readInt();
        category = in.readInt();
        liveQunId = in.readLong();
        isLiveQunMember = in.readByte() != 0;
        liveTeacherList = new ArrayList<>();
        in.readList(liveTeacherList, LessonTeacher.class.getClassLoader());
        price = in.readInt();
        buyerCount = in.readInt();
        lesson = in.readParcelable(LessonBase.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(orgId);
        dest.writeInt(liveStatus);
        dest.writeInt(category);
        dest.writeLong(liveQunId);
        dest.writeByte((byte) (isLiveQunMember ? 1 : 0));
        dest.writeList(liveTeacherList);
        dest.writeInt(price);
        dest.writeInt(buyerCount);
        dest.writeParcelable(lesson, flags);
    }

    public boolean isTeacher(){
        return false;
    }

    /**
     * type becomes the UI type unless the live branch below replaces it.
     */
    public CourseItem(@Nullable JSONObject json, int type) {
        id = SJ.getString(json, "id");
        name = SJ.getString(json, "name");
        icon = SJ.getString(json, "cover");
        buyerCount = SJ.getInt(json, "reg_count");
        // A LessonBase is always created, from null when json or its "class" entry is absent, so
        // getLesson never returns null for JSON-built items.
        lesson = new LessonBase(json == null ? null : json.optJSONObject("class"));
        this.category = SJ.getInt(json, "category");
        setUiType(type);
        // Category is parsed before this test, so isLive and isRecord see the new value; for
        // example category 2 or 4 enters, 1 or 6 does not.
        if (isLive() || isRecord()) {
            isLiveQunMember = false;
            liveQunId = SJ.getLong(json, "qid");
            // This local holds the raw "class" JSON and hides the lesson field inside this block.
            JSONObject lesson = json.optJSONObject("class");
            JSONObject classQun = ValueUtil.isNonEmptyJsonObject(lesson) ? lesson.optJSONObject("qun") : null;
            if (ValueUtil.isNonEmptyJsonObject(classQun)) {
                liveQunId = SJ.getLong(classQun, "id");
                isLiveQunMember = QunSrcUtil.isFollowing(classQun);
            }
            liveTeacherList = LessonTeacher.parse(json.optJSONArray("teacher_list"));
            JSONObject courseJson = json.optJSONObject("ext2");
            // 直播状态
            setLiveStatus(SJ.getInt(courseJson, "live_status"));
            // 列表样式的直播/录播课程改用 UI_TYPE_LIVE_COURSE_LINE
            if (type == ItemBase.UI_TYPE_COURSE_LINE) {
                // Example: category 2 with type 4 ends as UI type 24; any other incoming type is
                // kept.
                setUiType(UI_TYPE_LIVE_COURSE_LINE);
            }
        }
    }

    public LessonBase getLesson() {
        return lesson;
    }

    public boolean isLive() {
        return category == Category.LIVE;
    }

    public boolean isRecord() {
        return category == Category.RECORD;
    }

    /**
     * Returns the group membership flag, which stays false unless the class group object was
     * present.
     */
    public boolean isPaidLive() {
        return isLiveQunMember;
    }

    public List<LessonTeacher> getLiveTeacherList() {
        return liveTeacherList;
    }

    public long getLiveQunId() {
        return liveQunId;
    }

    /**
     * Derived from the lesson's show price; 0 only when lesson is null, as with the no-argument
     * constructor.
     */
    public float getPrice() {
        return lesson != null ? lesson.getShowPrice() : 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getOrgId() {
        return orgId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    @Override
    public int getCategory() {
        return category;
    }

    @Override
    public void setCategory(int category) {
        this.category = category;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setLiveTeacherList(List<LessonTeacher> liveTeacherList) {
        this.liveTeacherList = liveTeacherList;
    }

    public void setBuyerCount(int buyerCount) {
        this.buyerCount = buyerCount;
    }

    /**
     * Returns an empty string instead of null when there is no lesson.
     */
    public String getLessonId() {
        return lesson != null ? lesson.getId() : "";
    }

    /**
     * Category codes matched exactly by isLive and isRecord; they are not combined as bit flags.
     */
    public static class Category {
        public static final int NOMARL = 1;
        public static final int LIVE = 2;
        public static final int RECORD = 4;
        public static final int APPOINTMENT = 6;
    }
}
