/*
 * Holds one class listing, filled either from a server JSON response through parse or from a
 * Parcel when Android passes it between components, and written out again by writeToParcel. parse
 * reads the nested "class" object. It takes the course name from the outer object, joins teacher
 * names into one string, rebuilds the attendance time list and derives the free flag from the two
 * price strings. The Parcel constructor and writeToParcel must handle the fields in exactly the
 * same order and with the same types, so a new field has to be added at matching positions in
 * both. The Qun object is created by the no-argument constructor, and parse only updates its id
 * and follow status in place.
 */
package com.drarotix.qun.activity.classCenter.model.classInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.activity.classCenter.model.AttendanceTime;
import com.drarotix.qun.activity.classCenter.model.qun.Qun;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClassInfo implements Parcelable {
    /**
     * Android uses this factory to rebuild instances from a Parcel; createFromParcel delegates to
     * the protected Parcel constructor, and newArray only allocates an empty typed array.
     */
    public static final Creator<ClassInfo> CREATOR = new Creator<ClassInfo>() {
        @Override
        public ClassInfo createFromParcel(Parcel in) {
            return new ClassInfo(in);
        }

        @Override
        public ClassInfo[] newArray(int size) {
            return new ClassInfo[size];
        }
    };
    private String id;
    private String uid;
    private String courseId;
    private String orgId;
    private String qid;
    private String name;
    private String courseName;
    private long startTime;
    private long endTime;
    private long regStartTime;
    private long regEndTime;
    private String teacher;
    /**
     * Defaults to an empty string rather than null; parse never touches it, but the Parcel
     * constructor replaces it with whatever string was written.
     */
    private String schoolBranch = "";
    /**
     * Stays null until parse finds a "class_time_str" array or the setter is called; a null list
     * round-trips as null through writeTypedList and createTypedArrayList.
     */
    private List<AttendanceTime> attendanceTimeList;
    private int classHour;
    /**
     * Despite its name this is an int, and parse does not set it; the JSON "class_time_str" array
     * is stored in attendanceTimeList instead.
     */
    private int classTimeStr;
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    private String address;
    private int suitableType;
    private int suitableMin;
    private int suitableMax;
    /**
     * Starts false and is changed by parse only when both price checks run without a
     * NumberFormatException.
     */
    private boolean isFree;
    /**
     * Kept as the raw string from JSON; it is parsed as a float only to decide isFree.
     */
    private String price;
    private int regMin;
    private int regMax;
    private int regCount;
    private String attention;
    private int status;
    private int paid_count;
    private int paidStatus;
    private int liveStatus;
    private String specialPrice;
    private Qun mQun;


    /**
     * Creating an empty Qun here lets parse write the id and follow status into mQun without
     * allocating one.
     */
    public ClassInfo() {
        mQun = new Qun();
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; reading one out of order would
     * shift every later value and misread the rest of the parcel.
     */
    protected ClassInfo(Parcel in) {
        id = in.readString();
        uid = in.readString();
        courseId = in.readString();
        orgId = in.readString();
        qid = in.readString();
        name = in.readString();
        courseName = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        regStartTime = in.readLong();
        regEndTime = in.readLong();
        teacher = in.readString();
        schoolBranch = in.readString();
        attendanceTimeList = in.createTypedArrayList(AttendanceTime.CREATOR);
        classHour = in.readInt();
        classTimeStr = in.readInt();
        provinceCode = in.readString();
        cityCode = in.readString();
        countyCode = in.readString();
        address = in.readString();
        suitableType = in.readInt();
        suitableMin = in.readInt();
        suitableMax = in.readInt();
        // The boolean travels as a single byte, and any non-zero byte reads back as true.
        isFree = in.readByte() != 0;
        price = in.readString();
        regMin = in.readInt();
        regMax = in.readInt();
        regCount = in.readInt();
        attention = in.readString();
        status = in.readInt();
        paid_count = in.readInt();
        paidStatus = in.readInt();
        liveStatus = in.readInt();
        specialPrice = in.readString();
        // Qun's class loader is passed so the framework can locate the Qun class when unparcelling
        // it.
        mQun = in.readParcelable(Qun.class.getClassLoader());
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTeacher() {
        return this.teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public int getClassHour() {
        return this.classHour;
    }

    public void setClassHour(int classHour) {
        this.classHour = classHour;
    }

    public long getRegStartTime() {
        return this.regStartTime;
    }

    public void setRegStartTime(long regStartTime) {
        this.regStartTime = regStartTime;
    }

    public long getRegEndTime() {
        return this.regEndTime;
    }

    public void setRegEndTime(long regEndTime) {
        this.regEndTime = regEndTime;
    }

    public boolean isFree() {
        return this.isFree;
    }

    public void setFree(boolean free) {
        this.isFree = free;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getRegCount() {
        return this.regCount;
    }

    public void setRegCount(int regCount) {
        this.regCount = regCount;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAttention() {
        return this.attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public int getSuitableMin() {
        return this.suitableMin;
    }

    public void setSuitableMin(int suitableMin) {
        this.suitableMin = suitableMin;
    }

    public int getSuitableMax() {
        return this.suitableMax;
    }

    public void setSuitableMax(int suitableMax) {
        this.suitableMax = suitableMax;
    }

    public int getSuitableType() {
        return this.suitableType;
    }

    public void setSuitableType(int suitableType) {
        this.suitableType = suitableType;
    }

    public int getRegMin() {
        return this.regMin;
    }

    public void setRegMin(int regMin) {
        this.regMin = regMin;
    }

    public int getRegMax() {
        return this.regMax;
    }

    public void setRegMax(int regMax) {
        this.regMax = regMax;
    }

    public String getOrgId() {
        return this.orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPaidStatus() {
        return this.paidStatus;
    }

    public void setPaidStatus(int paidStatus) {
        this.paidStatus = paidStatus;
    }

    public int getPaid_count() {
        return this.paid_count;
    }

    public void setPaid_count(int paid_count) {
        this.paid_count = paid_count;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCountyCode() {
        return this.countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public int getLiveStatus() {
        return this.liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getSpecialPrice() {
        return this.specialPrice;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }

    public String getQid() {
        return this.qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getSchoolBranch() {
        return this.schoolBranch;
    }

    public void setSchoolBranch(String schoolBranch) {
        this.schoolBranch = schoolBranch;
    }

    public List<AttendanceTime> getAttendanceTimeList() {
        return this.attendanceTimeList;
    }

    public void setAttendanceTimeList(List<AttendanceTime> attendanceTimeList) {
        this.attendanceTimeList = attendanceTimeList;
    }

    public int getClassTimeStr() {
        return this.classTimeStr;
    }

    public void setClassTimeStr(int classTimeStr) {
        this.classTimeStr = classTimeStr;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Returns the live instance, so a later parse that finds a "qun" object changes what earlier
     * callers hold.
     */
    public Qun getQun() {
        return this.mQun;
    }

    public void setQun(Qun mQun) {
        this.mQun = mQun;
    }

    /**
     * Does nothing when the "class" key yields null, leaving every field unchanged. Otherwise most
     * fields are overwritten from classJson, while uid, orgId, qid, schoolBranch, the region
     * codes, classTimeStr and paid_count are left as they were.
     */
    public void parse(JSONObject json) {
        JSONObject classJson = SJ.getJSONObject(json, "class");
        if (null != classJson) {
            // The course name comes from the outer object's "name", while the class's own name
            // comes from the "name" inside "class".
            setCourseName(SJ.getString(json, "name"));
            String cid = SJ.getString(classJson, "id");
            String cname = SJ.getString(classJson, "name");

            int status = SJ.getInt(classJson, "status");
            setStatus(status);
            int suitableType = SJ.getInt(classJson, "suitable_type");
            setSuitableType(suitableType);

            JSONArray teacherListJsonArray = classJson.optJSONArray("teacher_list");
            // Joins teacher names with commas and no trailing separator, for example
            // [{name:A},{name:B},{name:C}] gives "A,B,C". A missing or empty array gives "". An
            // entry without "name" contributes an empty string from optString, so the result can
            // look like "A,,C".
            StringBuilder stringBuffer = new StringBuilder();
            if (null != teacherListJsonArray) {
                for (int i = 0; i < teacherListJsonArray.length(); ++i) {
                    JSONObject jsonObject = teacherListJsonArray.optJSONObject(i);
                    String teacher_name = jsonObject.optString("name");
                    if (i < teacherListJsonArray.length() - 1) {
                        stringBuffer.append(teacher_name);
                        stringBuffer.append(",");
                    } else {
                        stringBuffer.append(teacher_name);
                    }
                }
            }

            // The list is replaced only when the array is present, so an older list survives a
            // response without one. The new list is attached before it is filled, and because it
            // is the same object, entries added in the loop are visible through the getter.
            JSONArray classTimeStrJsonArray = classJson.optJSONArray("class_time_str");
            if (null != classTimeStrJsonArray) {
                List<AttendanceTime> attendanceTimeList = new ArrayList<>();
                setAttendanceTimeList(attendanceTimeList);
                for (int i = 0; i < classTimeStrJsonArray.length(); ++i) {
                    JSONObject jsonObject = classTimeStrJsonArray.optJSONObject(i);
                    AttendanceTime attendanceTime = new AttendanceTime();
                    // Date and times are copied as strings; org.json optString yields "" for any
                    // key the entry lacks.
                    String date = jsonObject.optString("date");
                    String startTime = jsonObject.optString("start_time");
                    String endTime = jsonObject.optString("end_time");
                    attendanceTime.setDate(date);
                    attendanceTime.setStartTime(startTime);
                    attendanceTime.setEndTime(endTime);
                    attendanceTimeList.add(attendanceTime);
                }
            }
            String price = SJ.getString(classJson, "price");
            String specialPrice = SJ.getString(classJson, "special_price");

            int liveStatus = SJ.getInt(classJson, "live_status");
            int paidStatus = SJ.getInt(classJson, "paid_status");

            int classHour = SJ.getInt(classJson, "class_hour");
            long regStartTime = SJ.getLong(classJson, "reg_start_time");
            long regEndTime = SJ.getLong(classJson, "reg_end_time");
            int suitableMin = SJ.getInt(classJson, "suitable_min");
            int suitableMax = SJ.getInt(classJson, "suitable_max");
            long startTime = SJ.getLong(classJson, "start_time");
            long endTime = SJ.getLong(classJson, "end_time");
            String address = SJ.getString(classJson, "address");
            String attention = SJ.getString(classJson, "attention");
            int regCount = SJ.getInt(classJson, "reg_count");
            int regMin = SJ.getInt(classJson, "reg_min");
            int regMax = SJ.getInt(classJson, "reg_max");

            String courseId = SJ.getString(classJson, "course_id");
            setCourseId(courseId);
            setId(cid);
            setTeacher(stringBuffer.toString());
            setName(cname);

            setPrice(price);
            setClassHour(classHour);

            setRegStartTime(regStartTime);
            setRegEndTime(regEndTime);
            setSuitableMin(suitableMin);
            setSuitableMax(suitableMax);
            setStartTime(startTime);
            setEndTime(endTime);
            setAddress(address);
            setAttention(attention);
            setRegCount(regCount);
            setRegMin(regMin);
            setRegMax(regMax);
            setSpecialPrice(specialPrice);

            // A class counts as free when either price parses to zero or less. For example price
            // "99" with special price "0" gives false for the first operand and true for the
            // second, so it is free. When price is "0", special price is never parsed. A
            // non-numeric string throws NumberFormatException, which skips setFree and keeps the
            // previous flag.
            try {
                boolean isFree = (T.isNotEmpty(price) && Float.valueOf(price) <= 0) || (T.isNotEmpty(specialPrice) && Float.valueOf(specialPrice) <= 0);
                setFree(isFree);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Set after the try block, so these two statuses are stored even when price parsing
            // fails.
            setLiveStatus(liveStatus);
            setPaidStatus(paidStatus);

            // Only the id and follow status are copied into the existing mQun; optLong gives 0 and
            // optString gives "" for missing keys. Without a "qun" object, mQun keeps its earlier
            // values.
            JSONObject qun = classJson.optJSONObject("qun");
            if (null != qun) {
                mQun.setId(qun.optLong("id"));
                mQun.setFollowStatus(qun.optString("follow_status"));
            }
        }
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them; any change here needs the
     * matching change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(courseId);
        dest.writeString(orgId);
        dest.writeString(qid);
        dest.writeString(name);
        dest.writeString(courseName);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(regStartTime);
        dest.writeLong(regEndTime);
        dest.writeString(teacher);
        dest.writeString(schoolBranch);
        // Writes a typed list that createTypedArrayList with AttendanceTime.CREATOR can rebuild.
        dest.writeTypedList(attendanceTimeList);
        dest.writeInt(classHour);
        dest.writeInt(classTimeStr);
        dest.writeString(provinceCode);
        dest.writeString(cityCode);
        dest.writeString(countyCode);
        dest.writeString(address);
        dest.writeInt(suitableType);
        dest.writeInt(suitableMin);
        dest.writeInt(suitableMax);
        // Encodes the flag as one byte, 1 or 0, matching the readByte check in the Parcel
        // constructor.
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeString(price);
        dest.writeInt(regMin);
        dest.writeInt(regMax);
        dest.writeInt(regCount);
        dest.writeString(attention);
        dest.writeInt(status);
        dest.writeInt(paid_count);
        dest.writeInt(paidStatus);
        dest.writeInt(liveStatus);
        dest.writeString(specialPrice);
        // Passes the same flags on to Qun, which is written as a nested Parcelable and read back
        // with readParcelable.
        dest.writeParcelable(mQun, flags);
    }
}
