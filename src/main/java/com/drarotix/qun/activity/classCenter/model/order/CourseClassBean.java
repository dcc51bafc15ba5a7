/*
 * Holds one course class as parsed from JSON by Gson, and turns its fields into multi-line display
 * text for video, live and in-person course detail. getCourseMsg, getLiveCourseMsg and
 * getVideoCourseMsg each build label-plus-value lines from string resources and the private
 * helpers. The in-person text wraps long values with SplitTextUtil, using a caller-supplied
 * TextPaint, and indents continuation lines with five ideographic spaces. Times stored in seconds
 * are multiplied by 1000 before formatting. The bean is also Parcelable, and writeToParcel and the
 * Parcel constructor must visit the fields in exactly the same order and with the same types.
 */
package com.drarotix.qun.activity.classCenter.model.order;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.utils.SplitTextUtil;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ValueUtil;

import java.util.List;

public final class CourseClassBean implements Parcelable {
    public long id;
    private long uid;
    private long course_id;
    private long org_id;
    public long qid;
    public String name;
    private long start_time;
    private long end_time;
    private long reg_start_time;
    private long reg_end_time;
    private int class_count;
    /**
     * Each entry's getSchooltime text becomes one line in getSchooltime, and entries with blank
     * text are dropped.
     */
    private List<ClassTimeBean> class_time_str;
    private String province_code;
    private String city_code;
    private String county_code;
    private String address;
    /**
     * Selects how getRangeMsg reads suitable_min and suitable_max: 1 as an age range, 2 as a grade
     * range; any other value yields an empty range text.
     */
    public int suitable_type;
    public int suitable_min;
    public int suitable_max;
    /**
     * Only the value 1 counts as free in isFree; anything else, including the default 0, means not
     * free.
     */
    private int is_free;
    public String price;
    @SerializedName("special_price")
    public String specialPrice;
    private int reg_min;
    private int reg_max;
    private int reg_count;
    private int paid_count;
    private String attention;
    /**
     * Read by offShelve, which returns true for the values 0, 2, -1 and 6.
     */
    private int status;
    private long ctime;
    private long utime;
    private List<TeacherListBean> teacher_list;
    private SchoolQunBean school_qun;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Never returns null: a null or empty name becomes the empty string, so callers can append or
     * compare it directly.
     */
    public String getName() {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name;
    }

    /**
     * Joins non-empty teacher names with "、". Blank names are skipped.
     */
    public String getTeacherList() {
        final StringBuilder sb = new StringBuilder();
        if (teacher_list != null) {
            for (int i = 0; i < teacher_list.size(); i++) {
                TeacherListBean teacherListBean = teacher_list.get(i);
                if (ValueUtil.isNotEmpty(teacherListBean.getTeacherName())) {
                    // The separator is added only once something is already in the builder, so
                    // names "A", "" and "B" give "A、B" with no leading or doubled separator; a
                    // null list gives the empty string.
                    if (sb.length() > 0) {
                        sb.append("、");
                    }
                    sb.append(teacherListBean.getTeacherName());
                }
            }

        }
        return sb.toString();
    }


    public long getStartTime() {
        return start_time;
    }

    public boolean isFree() {
        return is_free == 1;
    }

    /**
     * Builds two lines, audience range and class count, each ending in a newline; unlike the live
     * version it adds no date lines.
     */
    public String getVideoCourseMsg(Context context) {
        final StringBuilder courseMsg = new StringBuilder();
        //适合人群
        courseMsg.append(context.getResources().getString(R.string.str_is_for)).append(getRangeMsg(context)).append("\n");
        //课时
        courseMsg.append(context.getResources().getString(R.string.str_total_duration)).append(class_count).append("\n");
        return courseMsg.toString();
    }

    /**
     * Starts with the same two lines as getVideoCourseMsg, then adds a start line and a period
     * line, each only when its helper returns non-empty text, that is when start_time (and for the
     * period also end_time) is positive. The period line is last and has no trailing newline.
     */
    public String getLiveCourseMsg(Context context) {
        final StringBuilder courseMsg = new StringBuilder();
        //适合人群
        courseMsg.append(context.getResources().getString(R.string.str_is_for)).append(getRangeMsg(context)).append("\n");
        //课时
        courseMsg.append(context.getResources().getString(R.string.str_total_duration)).append(class_count).append("\n");

        //时段
        if (!getLiveCourseStarTime().equals("")) {
            courseMsg.append(context.getResources().getString(R.string.str_course_start)).append(getLiveCourseStarTime()).append("\n");
        }
        if (!getlassPeriodTime().equals("")) {
            courseMsg.append(context.getResources().getString(R.string.class_period)).append(getlassPeriodTime());
        }

        return courseMsg.toString();
    }

    /**
     * The "any" text is used only when both bounds are 0; if just one is 0 the formatted branch
     * runs, e.g. type 1 with min 0 and max 6 passes 0 and 6 to years_age, and type 2 with min 3
     * and max 6 passes 3 and 6 to grade_. The integers fill the format string in min, max order.
     */
    private String getRangeMsg(Context context) {
        StringBuilder builder = new StringBuilder();
        if (suitable_max == 0 && suitable_min == 0) {
            if (suitable_type == 1) { //适合年龄
                builder.append(context.getResources().getString(R.string.any_age));
            } else if(suitable_type == 2) { //适合年级
                builder.append(context.getResources().getString(R.string.any_grade));
            }
        } else {
            if (suitable_type == 1) {
                builder.append(String.format(context.getResources().getString(R.string.years_age), suitable_min, suitable_max));
            } else if (suitable_type == 2) {
                builder.append(String.format(context.getResources().getString(R.string.grade_), suitable_min, suitable_max));
            }
        }


        return builder.toString();
    }

    /**
     * Teacher, range, class count, school branch, address and attention lines are always present
     * even when their value is empty, while the period and schooltime lines appear only when
     * non-empty. The paint is passed on to SplitTextUtil.splitLines by the teacher, branch,
     * address and attention helpers. The attention line is last and has no trailing newline.
     */
    public String getCourseMsg(Context context, TextPaint paint) {
        final StringBuilder courseMsg = new StringBuilder();

            //老师
            courseMsg.append(context.getResources().getString(R.string.teacher)).append(getTeacherNames(context,paint)).append("\n");
            //适合人群
            courseMsg.append(context.getResources().getString(R.string.range)).append(getRangeMsg(context)).append("\n");
            //课时
            courseMsg.append(context.getResources().getString(R.string.class_hour)).append(class_count).append("\n");

            //时段
        if (!getlassPeriodTime().equals("")) {
            courseMsg.append(context.getResources().getString(R.string.class_period)).append(getlassPeriodTime()).append("\n");
        }
            //上课时间
        if (!getSchooltime().equals("")) {
            courseMsg.append(context.getResources().getString(R.string.schooltime)).append(getSchooltime()).append("\n");
        }
        //分学堂
        courseMsg.append(context.getResources().getString(R.string.str_school_branch)).append(getSchoolQun(context, paint)).append("\n");

            //上课地点
            courseMsg.append(context.getResources().getString(R.string.place_class)).append(getAddress(context,paint)).append("\n");
            //注意事项
            courseMsg.append(context.getResources().getString(R.string.announcements)).append(getAttention(context,paint));


        return courseMsg.toString();
    }


    /**
     * Splits the joined teacher names into the lines returned by SplitTextUtil.splitLines and
     * joins them with a newline plus the same five-ideographic-space prefix passed to splitLines,
     * so each continuation line starts indented. Empty names give the empty string without calling
     * splitLines.
     */
    private String getTeacherNames(Context context, TextPaint paint) {
        String teacherList = getTeacherList();
        StringBuilder address = new StringBuilder();
        if (!TextUtils.isEmpty(teacherList)) {
            List<String> strings = SplitTextUtil.splitLines(paint, "\u3000\u3000\u3000\u3000\u3000", teacherList, DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 5));
            for (int i = 0; i < strings.size(); i++) {
                address.append(strings.get(i));
                // The newline and prefix go only between lines, never after the last one, so the
                // text does not end with a dangling newline.
                if (i != strings.size() - 1) {
                    address.append("\n");
                    address.append("\u3000\u3000\u3000\u3000\u3000");
                }
            }
        }

        return address.toString();
    }

    /**
     * One class time per line, joined with the same five-space indent. Blank entries are skipped.
     */
    private String getSchooltime() {
        StringBuilder stringBuilder = new StringBuilder();
        if (class_time_str != null) {
            for (int i = 0; i < class_time_str.size(); i++) {
                if (ValueUtil.isNotEmpty(class_time_str.get(i).getSchooltime())) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("\n");
                        stringBuilder.append("\u3000\u3000\u3000\u3000\u3000");
                    }
                    stringBuilder.append(class_time_str.get(i).getSchooltime());
                }
            }
        }

        return stringBuilder.toString();

    }

    /**
     * Same wrapping as getTeacherNames, applied to the address field; the field is read as
     * this.address because the builder here is named address too.
     */
    private String getAddress(Context context, TextPaint paint) {
        StringBuilder address = new StringBuilder();
        if (!TextUtils.isEmpty(this.address)) {
            List<String> strings = SplitTextUtil.splitLines(paint, "\u3000\u3000\u3000\u3000\u3000", this.address, DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 5));
            for (int i = 0; i < strings.size(); i++) {
                address.append(strings.get(i));
                if (i != strings.size() - 1) {
                    address.append("\n");
                    address.append("\u3000\u3000\u3000\u3000\u3000");
                }
            }
        }
        return address.toString();
    }

    /**
     * Same wrapping for the school branch name; a null school_qun or a blank name yields the empty
     * string, which getCourseMsg still prints after its label.
     */
    private String getSchoolQun(Context context, TextPaint paint) {
        StringBuilder stringBuilder = new StringBuilder();
        if(school_qun != null && ValueUtil.isNotEmpty(school_qun.getName())){
            List<String> strings = SplitTextUtil.splitLines(paint, "\u3000\u3000\u3000\u3000\u3000", school_qun.getName(), DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 5));
            for (int i = 0; i < strings.size(); i++) {
                stringBuilder.append(strings.get(i));
                if (i != strings.size() - 1) {
                    stringBuilder.append("\n");
                    stringBuilder.append("\u3000\u3000\u3000\u3000\u3000");
                }
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Same wrapping for the attention text; a null or empty value yields the empty string.
     */
    private String getAttention(Context context, TextPaint paint) {
        StringBuilder attention = new StringBuilder();
        if (!TextUtils.isEmpty(this.attention)) {
            List<String> strings = SplitTextUtil.splitLines(paint, "\u3000\u3000\u3000\u3000\u3000", this.attention, DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 5));
            for (int i = 0; i < strings.size(); i++) {
                attention.append(strings.get(i));
                if (i != strings.size() - 1) {
                    attention.append("\n");
                    attention.append("\u3000\u3000\u3000\u3000\u3000");
                }
            }
        }
        return attention.toString();
    }

    /**
     * Returns two yyyy.MM.dd dates joined by "-", or the empty string unless both times are
     * positive; callers test for "" to decide whether to print the period line. Seconds become
     * milliseconds first, e.g. 86400 becomes 86400000.
     */
    private String getlassPeriodTime() {
        final StringBuilder courseMsg = new StringBuilder();
        if (start_time > 0 && end_time > 0) {
            courseMsg.append(TimeUtil.formatTime(start_time * 1000, "yyyy.MM.dd"));
            courseMsg.append("-");
            courseMsg.append(TimeUtil.formatTime(end_time * 1000, "yyyy.MM.dd"));
        }
        return courseMsg.toString();
    }

    /**
     * Returns the empty string for a zero or negative start_time, which getLiveCourseMsg uses to
     * skip the start line.
     */
    private String getLiveCourseStarTime() {
        if (start_time <= 0) {
            return "";
        } else {
            // start_time is in seconds, converted to milliseconds as in getlassPeriodTime.
            return TimeUtil.formatTime(start_time * 1000, "yyyy.MM.dd HH:mm");
        }
    }

    /**
     * Compares each teacher's id with the value from OnlineData.getCurrentGidFor narrowed to int;
     * a null teacher list gives false, and the loop stops at the first match.
     */
    public boolean isTeacher() {
        if (teacher_list == null) {
            return false;
        }
        final int myId = (int) OnlineData.getCurrentGidFor();
        for (TeacherListBean teacherListBean : teacher_list) {
            if (teacherListBean.id == myId) {
                return true;
            }
        }
        return false;
    }

    // statuses in which the class is not on sale
    public boolean offShelve() {
        return status == 0 || status == 2 || status == -1 || status == 6;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types of these writes are the parcel layout: the Parcel constructor reads
        // them back in the same sequence, so adding, removing or reordering a field must be done
        // in both places. Lists use writeTypedList and school_qun uses writeParcelable, matching
        // createTypedArrayList and readParcelable on the read side.
        dest.writeLong(this.id);
        dest.writeLong(this.uid);
        dest.writeLong(this.course_id);
        dest.writeLong(this.org_id);
        dest.writeLong(this.qid);
        dest.writeString(this.name);
        dest.writeLong(this.start_time);
        dest.writeLong(this.end_time);
        dest.writeLong(this.reg_start_time);
        dest.writeLong(this.reg_end_time);
        dest.writeInt(this.class_count);
        dest.writeTypedList(this.class_time_str);
        dest.writeString(this.province_code);
        dest.writeString(this.city_code);
        dest.writeString(this.county_code);
        dest.writeString(this.address);
        dest.writeInt(this.suitable_type);
        dest.writeInt(this.suitable_min);
        dest.writeInt(this.suitable_max);
        dest.writeInt(this.is_free);
        dest.writeString(this.price);
        dest.writeString(this.specialPrice);
        dest.writeInt(this.reg_min);
        dest.writeInt(this.reg_max);
        dest.writeInt(this.reg_count);
        dest.writeInt(this.paid_count);
        dest.writeString(this.attention);
        dest.writeInt(this.status);
        dest.writeLong(this.ctime);
        dest.writeLong(this.utime);
        dest.writeTypedList(this.teacher_list);
        dest.writeParcelable(this.school_qun, flags);
    }

    /**
     * No-argument constructor that creates an empty bean, for example when Gson parses JSON into
     * it.
     */
    public CourseClassBean() {
    }

    protected CourseClassBean(Parcel in) {
        this.id = in.readLong();
        this.uid = in.readLong();
        this.course_id = in.readLong();
        this.org_id = in.readLong();
        this.qid = in.readLong();
        this.name = in.readString();
        this.start_time = in.readLong();
        this.end_time = in.readLong();
        this.reg_start_time = in.readLong();
        this.reg_end_time = in.readLong();
        this.class_count = in.readInt();
        // createTypedArrayList pairs with writeTypedList and rebuilds each ClassTimeBean through
        // its CREATOR; a list written as null comes back as null.
        this.class_time_str = in.createTypedArrayList(ClassTimeBean.CREATOR);
        this.province_code = in.readString();
        this.city_code = in.readString();
        this.county_code = in.readString();
        this.address = in.readString();
        this.suitable_type = in.readInt();
        this.suitable_min = in.readInt();
        this.suitable_max = in.readInt();
        this.is_free = in.readInt();
        this.price = in.readString();
        this.specialPrice = in.readString();
        this.reg_min = in.readInt();
        this.reg_max = in.readInt();
        this.reg_count = in.readInt();
        this.paid_count = in.readInt();
        this.attention = in.readString();
        this.status = in.readInt();
        this.ctime = in.readLong();
        this.utime = in.readLong();
        this.teacher_list = in.createTypedArrayList(TeacherListBean.CREATOR);
        // The class loader of SchoolQunBean lets readParcelable find that type's CREATOR.
        this.school_qun = in.readParcelable(SchoolQunBean.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; newArray only
     * allocates, leaving every entry null.
     */
    public static final Parcelable.Creator<CourseClassBean> CREATOR = new Parcelable.Creator<CourseClassBean>() {
        @Override
        public CourseClassBean createFromParcel(Parcel source) {
            return new CourseClassBean(source);
        }

        @Override
        public CourseClassBean[] newArray(int size) {
            return new CourseClassBean[size];
        }
    };
}
