/*
 * Models a trial lesson with its schedule, place, price, enrollment counts and status, builds
 * display text from them, and is parceled between components. getTrialMsg joins a date-range line
 * from getTrialtime with an address block from getAddress, which splits the address into lines
 * using a given TextPaint. offShelve groups status codes into whether the trial is off the shelf.
 * Nineteen fields are written and read in the same fixed order.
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

public final class TrialBean implements Parcelable {

    /** 试听课id */
    public long id;
    public long uid; // 用户id
    public long course_id; // 课程id
    public long org_id; // 机构id
    /** 开课时间, 秒数的时间戳 */
    public long start_time;
    /** 停课时间, 秒数的时间戳 */
    public long end_time;
    /** 区域代码 */
    public String county_code;
    /** 上课地址 */
    public String address;
    /** 课程时长 */
    public long duration;
    /** 停课原因 */
    public String reason;
    /** 是否免费: 0-否、1-是 */
    public int is_free;
    /** 原价 */
    public float price;
    /** 最少开课需要多少学员 */
    public long reg_min;
    /** 最多可容纳多少学员 */
    public long reg_max;
    /** 已报名人数 */
    public long reg_count;
    /** 已付款人数 */
    public long paid_count;
    /** 状态: -1-删除、0-申请中、1-申请通过、2-机构驳回、3-开始报名、4-停止报名、5-机构停课、6-拒绝开课、7-开始上课、8-结束上课 */
    public int status;
    /** 创建时间 */
    public long ctime;
    /** 更新时间 */
    public long utime;

    /**
     * Formats start and end as two dates joined by a tilde, after converting seconds to
     * milliseconds. Returns an empty string when isValidPair rejects the pair.
     */
    private String getTrialtime(){
        StringBuffer sb=new StringBuffer();
        if(ValueUtil.isValidPair(new Pair<>(start_time,end_time))){
            sb.append(TimeUtil.formatTime(start_time*1000,"yyyy.MM.dd"));
            sb.append("~");
            sb.append(TimeUtil.formatTime(end_time*1000,"yyyy.MM.dd"));
        }
        return sb.toString();

    }
    public String getAddress(Context context, TextPaint textPaint ) {
        StringBuffer sb =new StringBuffer();
        if(!TextUtils.isEmpty(address)){

            // The five full-width spaces are the same indent string that is appended after each
            // break below. The two pixel values come from 15dp and 5dp, converted for the current
            // screen density.
            List<String> newlist = SplitTextUtil.splitLines(textPaint,"　　　　　",address,
                    DensityUtil.dip2px(context,15.0F), DensityUtil.dip2px(context,5.0F));

            for(int i=0;i<newlist.size();i++){
                sb.append( newlist.get(i) );
                // A newline and the indent go only between lines, so the last line has no trailing
                // break. A null or empty address yields an empty string.
                if(i!=(newlist.size()-1)){
                    sb.append("\n");
                    //另起一行，把缩进的空格加上
                    sb.append(  "　　　　　" );
                }

            }

        }
        return sb.toString();
    }

    public String getTrialMsg(Context context,TextPaint textPaint){
        StringBuilder sb=new StringBuilder();
        // The date line and its label are added only when getTrialtime is non-empty. The place
        // label and the address are always added, even when the address text is empty.
        if(!getTrialtime().equals(""))
        sb.append(context.getResources().getString(R.string.schooltime)).append(getTrialtime()+"\n");
       return sb.append(
                context.getResources().getString(R.string.place_class)).append(
                getAddress(context,textPaint)).toString();

    }

    /**判断试听课是否下架*/
    public boolean offShelve() {
        // True for status -1 deleted, 0 applying, 2 rejected by the organization and 6 opening
        // refused. Every other value, including ones outside the documented list, returns false.
        return (status== -1||status== 0||  status==2|| status==6 );
    }

    public TrialBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.uid);
        dest.writeLong(this.course_id);
        dest.writeLong(this.org_id);
        dest.writeLong(this.start_time);
        dest.writeLong(this.end_time);
        dest.writeString(this.county_code);
        dest.writeString(this.address);
        dest.writeLong(this.duration);
        dest.writeString(this.reason);
        dest.writeInt(this.is_free);
        dest.writeFloat(this.price);
        dest.writeLong(this.reg_min);
        dest.writeLong(this.reg_max);
        dest.writeLong(this.reg_count);
        dest.writeLong(this.paid_count);
        dest.writeInt(this.status);
        dest.writeLong(this.ctime);
        dest.writeLong(this.utime);
    }

    protected TrialBean(Parcel in) {
        this.id = in.readLong();
        this.uid = in.readLong();
        this.course_id = in.readLong();
        this.org_id = in.readLong();
        this.start_time = in.readLong();
        this.end_time = in.readLong();
        this.county_code = in.readString();
        this.address = in.readString();
        this.duration = in.readLong();
        this.reason = in.readString();
        this.is_free = in.readInt();
        this.price = in.readFloat();
        this.reg_min = in.readLong();
        this.reg_max = in.readLong();
        this.reg_count = in.readLong();
        this.paid_count = in.readLong();
        this.status = in.readInt();
        this.ctime = in.readLong();
        this.utime = in.readLong();
    }

    public static final Creator<TrialBean> CREATOR = new Creator<TrialBean>() {
        @Override
        public TrialBean createFromParcel(Parcel source) {
            return new TrialBean(source);
        }

        @Override
        public TrialBean[] newArray(int size) {
            return new TrialBean[size];
        }
    };
}
