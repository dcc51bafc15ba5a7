/*
 * Holds one activity record: ids, times, poster, location codes, an address, the suitable age or
 * grade range, price, registration counts and status. It can be passed in a Parcel. getActivityMsg
 * builds a three-line description from localized labels: the range from getRangeMsg, the dates
 * from getActivityTime, and the address from getAddress, which wraps the address using a
 * TextPaint. ended reports whether the status is one of the finished codes.
 */
package com.drarotix.qun.activity.classCenter.model.order;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Pair;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.utils.SplitTextUtil;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ValueUtil;

import java.util.List;

public final class ActivityBean implements Parcelable {

    public long id;
    public long uid;
    public long course_id;
    public long org_id;
    public long qid;
    public String name;
    /**
     * start_time and end_time are multiplied by 1000 before formatting, so they are held in
     * seconds.
     */
    public long start_time;
    public long end_time;
    public long reg_start_time;
    public long reg_end_time;
    public String poster;
    public String county_code;
    public String city_code;
    public String address;
    /**
     * 1年龄  2年级
     */
    public int suitable_type;
    /**
     * suitable_min and suitable_max are read together with suitable_type in getRangeMsg; both 0
     * means no limit.
     */
    public int suitable_min;
    public int suitable_max;
    public int is_free;
    public float price;
    public int reg_min;
    public int reg_max;
    public int reg_count;
    public int paid_count;
    public String intro;
    public int hot;
    public int status;
    public long ctime;
    public long utime;

    public ActivityBean() {
    }


    /**
     * Produces "yyyy.MM.dd~yyyy.MM.dd" from the second-based times. It returns an empty string
     * when ValueUtil.isValidPair rejects the pair.
     */
    private String getActivityTime() {
        StringBuffer activityTime = new StringBuffer();
        if (ValueUtil.isValidPair(new Pair<>(start_time, end_time))) {
            activityTime.append(TimeUtil.formatMillisWithPattern(start_time * 1000, "yyyy.MM.dd"));
            activityTime.append("~");
            activityTime.append(TimeUtil.formatMillisWithPattern(end_time * 1000, "yyyy.MM.dd"));
        }
        return activityTime.toString();
    }

    /**
     * If both limits are 0, it picks the any-age or any-grade text. Otherwise it formats min and
     * max into the age or grade template; for example, type 1 with 3 and 6 fills years_age with 3
     * and 6. A suitable_type other than 1 or 2 yields an empty string.
     */
    private String getRangeMsg(Context ctx) {
        StringBuffer rangeSb = new StringBuffer();
        if (suitable_max == 0 && suitable_min == 0) {
            if (suitable_type == 1) {
                rangeSb.append(ctx.getResources().getString(R.string.any_age));
            } else if (suitable_type == 2) {
                rangeSb.append(ctx.getResources().getString(R.string.any_grade));
            }
        } else {
            if (suitable_type == 1) {
                rangeSb.append(String.format(ctx.getResources().getString(R.string.years_age), suitable_min, suitable_max));
            } else if (suitable_type == 2) {
                rangeSb.append(String.format(ctx.getResources().getString(R.string.grade_), suitable_min, suitable_max));
            }
        }
        return rangeSb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True only for status -1, 0, 2 or 6; any other value, such as 1 or 3, counts as not ended.
     */
    public boolean ended() {
        return status == -1 || status == 0 || status == 2 || status == 6;
    }

    /**
     * Lines are joined with "\n" and there is no trailing newline. The place line may itself
     * contain more lines from getAddress.
     */
    public String getActivityMsg(Context ctx, TextPaint textPaint) {

        StringBuffer message = new StringBuffer();

        message.append(ctx.getResources().getString(R.string.range));
        message.append(getRangeMsg(ctx));
        message.append("\n");

        message.append(ctx.getResources().getString(R.string.str_event_time));
        message.append(getActivityTime());
        message.append("\n");

        message.append(ctx.getResources().getString(R.string.place_activity));
        message.append(getAddress(ctx, textPaint));
        return message.toString();
    }

    /**
     * Splits a non-empty address into lines with SplitTextUtil, passing the five full-width spaces
     * and two dp sizes converted to pixels. Each line after the first starts with those same
     * spaces, so wrapped text lines up under the first line. A null or empty address returns "".
     */
    public String getAddress(Context ctx, TextPaint textPaint) {
        StringBuffer address = new StringBuffer();
        if (!TextUtils.isEmpty(this.address)) {
            String addr = this.address;
            List<String> stringList = SplitTextUtil.splitLines(textPaint, "　　　　　", addr, DensityUtil.dpToPx(ctx, 15), DensityUtil.dpToPx(ctx, 5));
            for (int i = 0; i < stringList.size(); i++) {
                address.append(stringList.get(i));
                if (i != stringList.size() - 1) {
                    address.append("\n");
                    address.append("　　　　　");
                }
            }
        }
        return address.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeString(this.poster);
        dest.writeString(this.county_code);
        dest.writeString(this.city_code);
        dest.writeString(this.address);
        dest.writeInt(this.suitable_type);
        dest.writeInt(this.suitable_min);
        dest.writeInt(this.suitable_max);
        dest.writeInt(this.is_free);
        dest.writeFloat(this.price);
        dest.writeInt(this.reg_min);
        dest.writeInt(this.reg_max);
        dest.writeInt(this.reg_count);
        dest.writeInt(this.paid_count);
        dest.writeString(this.intro);
        dest.writeInt(this.hot);
        dest.writeInt(this.status);
        dest.writeLong(this.ctime);
        dest.writeLong(this.utime);
    }

    protected ActivityBean(Parcel in) {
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
        this.poster = in.readString();
        this.county_code = in.readString();
        this.city_code = in.readString();
        this.address = in.readString();
        this.suitable_type = in.readInt();
        this.suitable_min = in.readInt();
        this.suitable_max = in.readInt();
        this.is_free = in.readInt();
        this.price = in.readFloat();
        this.reg_min = in.readInt();
        this.reg_max = in.readInt();
        this.reg_count = in.readInt();
        this.paid_count = in.readInt();
        this.intro = in.readString();
        this.hot = in.readInt();
        this.status = in.readInt();
        this.ctime = in.readLong();
        this.utime = in.readLong();
    }

    public static final Parcelable.Creator<ActivityBean> CREATOR = new Parcelable.Creator<ActivityBean>() {
        @Override
        public ActivityBean createFromParcel(Parcel source) {
            return new ActivityBean(source);
        }

        @Override
        public ActivityBean[] newArray(int size) {
            return new ActivityBean[size];
        }
    };
}
