/*
 * Holds one drawing event: an id, a type string, timestamps, sequence and slice numbers, stroke
 * width, color and points, an image url, a file id and a handout. It moves this event between
 * JSON, fields and Android Parcels. The JSON constructor reads a shape with stroke data nested
 * under point_tracking plus msec and fileid keys. parsePush reads a shape with stroke fields at
 * the top level and no msec or fileid. Both build a Handout from a handout object, but replace it
 * with a new Handout of id -1 when a slice_list array is present. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.drarotix.qun.activity.live.model;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.activity.room.point.data.PointUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DrawObject implements Parcelable {

    /**
     * Values for the type field; neither parser checks type against them, so any other string is
     * stored as is.
     */
    public static final String TYPE_LOCATE_IMAGE = "locate_image";
    public static final String TYPE_NEXT_IMAGE = "next_image";
    public static final String TYPE_PREV_IMAGE = "prev_image";
    public static final String TYPE_STOKE = "stoke";
    public static final String TYPE_CLEAR = "clear";
    public static final String TYPE_UNDO = "undo";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_HANDOUT = "handout";
    public static final String TYPE_MAIN_BOARD = "main_board";
    public static final String TYPE_BRUSH = "brush";
    public static final String TYPE_MAIN_VIDEO = "main_video";

    private String id;//数字
    private String type;//brush,image
    private long ts;//时间戳
    /**
     * The Gson annotation maps the JSON key msec to liveMs, the same key the JSON constructor
     * reads; parsePush leaves liveMs at 0.
     */
    @SerializedName("msec")
    private long liveMs;//直播时间戳

    private int seq;
    private int slice_id;
    private int slice_seq;
    private int line_width;
    private String line_color;//"#0000"
    /**
     * Neither parser fills this int, which is separate from the line_color string; it changes only
     * through setLineColor or a Parcel.
     */
    private int lineColor;
    /**
     * Null after the JSON constructor when point_tracking is absent; after parsePush it is always
     * a list, possibly empty.
     */
    private List<PointF> pointList;
    private String url;
    private String fileid;

    private Handout handout;

    public DrawObject() {
    }

    /**
     * org.json's opt methods return the given fallback for a missing key instead of throwing, so
     * an empty object yields empty strings and zeros.
     */
    public DrawObject(JSONObject jo) {
        id = jo.optString("id", "");
        type = jo.optString("type", "");
        ts = jo.optLong("ts", 0);
        liveMs = jo.optLong("msec", 0);
        seq = jo.optInt("seq", 0);
        slice_id = jo.optInt("slice_id", 0);
        slice_seq = jo.optInt("slice_seq", 0);

        // Width, color and points are read only when point_tracking is an object; otherwise they
        // stay 0, null and null.
        JSONObject point_tracking = jo.optJSONObject("point_tracking");
        if (null != point_tracking) {
            line_width = point_tracking.optInt("line_width", 0);
            line_color = point_tracking.optString("line_color", "");

            pointList = new ArrayList<>();
            // This local array shadows the field of the same name, which is why the add below goes
            // through this.pointList.
            JSONArray pointList = point_tracking.optJSONArray("point_list");
            if (null != pointList) {
                for (int i = 0; i < pointList.length(); i++) {
                    JSONObject jsonObject = pointList.optJSONObject(i);
                    // Entries that are not objects are skipped, so the list can be shorter than
                    // point_list.
                    if (null != jsonObject) {
                        // Coordinates are read as strings and then parsed, so {"x":1.5,"y":"2"}
                        // becomes PointF(1.5, 2.0). A missing coordinate becomes 0. A non-numeric
                        // one makes Float.parseFloat throw NumberFormatException out of the
                        // constructor.
                        String x = jsonObject.optString("x", "0");
                        String y = jsonObject.optString("y", "0");
                        PointF pointF = new PointF(Float.parseFloat(x), Float.parseFloat(y));
                        this.pointList.add(pointF);
                    }
                }
            }
        }

        url = jo.optString("url", "");
        fileid = jo.optString("fileid", "");

        JSONObject handoutJo = jo.optJSONObject("handout");
        if (null != handoutJo) {
            handout = new Handout(handoutJo);
        }

        // A slice_list replaces any handout parsed just above with a new Handout of id -1, holding
        // one Slice per object entry. An empty array gives an empty list.
        JSONArray sliceList = jo.optJSONArray("slice_list");
        if (null != sliceList) {
            handout = new Handout();
            handout.setId(-1L);
            List<Slice> list = new ArrayList<>();
            for (int i = 0; i < sliceList.length(); i++) {
                JSONObject optJSONObject = sliceList.optJSONObject(i);
                if (null != optJSONObject) {
                    list.add(new Slice(optJSONObject));
                }
            }

            handout.setList(list);
        }
    }

    /**
     * Reads the push shape: stroke width, color and point_list sit at the top level, and msec and
     * fileid are not read. pointList is created even when point_list is absent.
     */
    public static DrawObject parsePush(JSONObject jo) {
        DrawObject object = new DrawObject();
        object.id = jo.optString("id", "");
        object.type = jo.optString("type", "");
        object.ts = jo.optLong("ts", 0);
        object.seq = jo.optInt("seq", 0);
        object.slice_id = jo.optInt("slice_id", 0);
        object.slice_seq = jo.optInt("slice_seq", 0);
        object.line_width = jo.optInt("line_width", 0);
        object.line_color = jo.optString("line_color", "");

        object.pointList = new ArrayList<>();
        JSONArray pointList = jo.optJSONArray("point_list");
        if (null != pointList) {
            for (int i = 0; i < pointList.length(); i++) {
                JSONObject jsonObject = pointList.optJSONObject(i);
                if (null != jsonObject) {
                    String x = jsonObject.optString("x", "0");
                    String y = jsonObject.optString("y", "0");
                    PointF pointF = new PointF(Float.parseFloat(x), Float.parseFloat(y));
                    object.pointList.add(pointF);
                }
            }
        }

        object.url = jo.optString("url", "");

        JSONObject handoutJo = jo.optJSONObject("handout");
        if (null != handoutJo) {
            object.handout = new Handout(handoutJo);
        }

        // As in the JSON constructor, slice_list wins over a handout object in the same message.
        JSONArray sliceList = jo.optJSONArray("slice_list");
        if (null != sliceList) {
            object.handout = new Handout();
            object.handout.setId(-1L);
            List<Slice> list = new ArrayList<>();
            for (int i = 0; i < sliceList.length(); i++) {
                JSONObject optJSONObject = sliceList.optJSONObject(i);
                if (null != optJSONObject) {
                    list.add(new Slice(optJSONObject));
                }
            }

            object.handout.setList(list);
        }

        return object;
    }

    public String getId() {
        return id;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public long getLiveMs() {
        return liveMs;
    }

    public void setLiveMs(long liveMs) {
        this.liveMs = liveMs;
    }

    /**
     * Compares liveMs with the given time through PointUtil.Companion.isNear rather than by
     * equality.
     */
    public boolean isSame(long liveMs) {
        return PointUtil.Companion.isNear(getLiveMs(), liveMs);
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getSlice_id() {
        return slice_id;
    }

    public void setSlice_id(int slice_id) {
        this.slice_id = slice_id;
    }

    public int getSlice_seq() {
        return slice_seq;
    }

    public void setSlice_seq(int slice_seq) {
        this.slice_seq = slice_seq;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getLine_width() {
        return line_width;
    }

    public void setLine_width(int line_width) {
        this.line_width = line_width;
    }

    public String getLine_color() {
        return line_color;
    }

    public void setLine_color(String line_color) {
        this.line_color = line_color;
    }

    public List<PointF> getPointList() {
        return pointList;
    }

    public void setPointList(List<PointF> pointList) {
        this.pointList = pointList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Handout getHandout() {
        return handout;
    }

    public void setHandout(Handout handout) {
        this.handout = handout;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a field here needs the same change there, or every later read
     * gets the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeLong(this.ts);
        dest.writeLong(this.liveMs);
        dest.writeInt(this.seq);
        dest.writeInt(this.slice_id);
        dest.writeInt(this.slice_seq);
        dest.writeInt(this.line_width);
        dest.writeString(this.line_color);
        dest.writeInt(this.lineColor);
        // writeTypedList marks a null list, so createTypedArrayList returns null rather than an
        // empty list for it.
        dest.writeTypedList(this.pointList);
        dest.writeString(this.url);
        // The handout is written as a nested Parcelable and read back with Handout's class loader.
        dest.writeParcelable(this.handout, flags);
        dest.writeString(this.fileid);
    }

    /**
     * Protected so that instances come from CREATOR; each read must match the type and position of
     * the corresponding write in writeToParcel.
     */
    protected DrawObject(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.ts = in.readLong();
        this.liveMs = in.readLong();
        this.seq = in.readInt();
        this.slice_id = in.readInt();
        this.slice_seq = in.readInt();
        this.line_width = in.readInt();
        this.line_color = in.readString();
        this.lineColor = in.readInt();
        this.pointList = in.createTypedArrayList(PointF.CREATOR);
        this.url = in.readString();
        this.handout = in.readParcelable(Handout.class.getClassLoader());
        this.fileid = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor and create
     * arrays of the right size.
     */
    public static final Parcelable.Creator<DrawObject> CREATOR = new Parcelable.Creator<DrawObject>() {
        @Override
        public DrawObject createFromParcel(Parcel source) {
            return new DrawObject(source);
        }

        @Override
        public DrawObject[] newArray(int size) {
            return new DrawObject[size];
        }
    };
}
