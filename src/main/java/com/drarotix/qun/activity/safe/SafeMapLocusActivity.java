/*
 * Shows one device's recorded track for a single day on a Baidu map, and lets the user step
 * backward and forward one day at a time. Each day change goes through reloadDay, which clears the
 * map and the address list and starts a LocusTask for the selected date. When that task succeeds,
 * parsePositions fills positionItems, and drawLocusOnMap turns those items into markers and a
 * dotted arrow polyline. The bottom bar shows item 0's address and expands into a full address
 * list, and tapping a marker opens an info window. Addresses the server leaves empty are filled in
 * later by reverse geocoding, with a view tag supplying the text prefix.
 */
package com.drarotix.qun.activity.safe;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.safe.model.PositionItem;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SafeMapLocusActivity extends BaseActivity implements View.OnClickListener,
        BaiduMap.OnMarkerClickListener {

    private String deviceId;
    private String personId;
    private Button lastDayButton;
    private Button nextDayButton;
    private TextView currentDayText;
    private MapView mapView;
    private BaiduMap baiduMap;
    private ScrollView addressScrollLayout;
    private LinearLayout addressLayout;
    private TextView lastAddressText;
    private ImageView directionImage;
    private RelativeLayout bottomLayout;

    /**
     * Millisecond timestamp inside the day being shown. It starts at the current time and only
     * ever moves by whole days.
     */
    private long selectedDate;
    /**
     * Points for the shown day, kept in server order. reloadDay clears this list, and only the
     * current LocusTask refills it.
     */
    private List<PositionItem> positionItems;
    // 起始点的图片
    private BitmapDescriptor startIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.map_the_starting_icon);
    // 终点的图片
    private BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_the_end_icon);
    // 节点图片
    private BitmapDescriptor nodeIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.map_locate_the_node_icon);

    // 箭头
    private BitmapDescriptor arrowIcon = BitmapDescriptorFactory.fromAsset("map_the_arrow_icon.png");

    /**
     * Marker whose info window is open, or null. Tapping the same marker again closes the window
     * and resets this field.
     */
    private Marker selectedMarker;

    /**
     * Most recently started fetch. onPostExecute compares itself against this field, so results
     * from a day the user has already left are dropped.
     */
    private LocusTask locusTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_map_locus);
        deviceId = getIntent().getStringExtra("device_id");
        personId = getIntent().getStringExtra("person_id");
        lastDayButton = findViewById(R.id.lastDayBtn);
        lastDayButton.setOnClickListener(this);
        nextDayButton = findViewById(R.id.nextDayBtn);
        nextDayButton.setOnClickListener(this);
        currentDayText = findViewById(R.id.currentDayTxt);

        bottomLayout = findViewById(R.id.bottom_layout);
        bottomLayout.setOnClickListener(this);
        addressScrollLayout = findViewById(R.id.address_list_scroll_layout);
        addressLayout = findViewById(R.id.address_list_layout);
        lastAddressText = findViewById(R.id.last_address);
        directionImage = findViewById(R.id.direction_img);

        mapView = findViewById(R.id.map_view);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));

        positionItems = new ArrayList<>();
        selectedDate = System.currentTimeMillis();
        reloadDay();
    }

    /**
     * Resets the screen for selectedDate and starts a fresh fetch. Next-day is disabled while
     * selectedDate plus one day is still in the future. On first open selectedDate is now, so now
     * plus 24h is later than the current time and the button turns grey. After one previousDay,
     * selectedDate is now minus 24h; adding 24h gives the original now, which is not later than
     * the current time, so the button is enabled.
     */
    private void reloadDay() {
        positionItems.clear();
        String dateString = TimeUtil.formatTime(selectedDate, "yyyy/MM/dd");
        currentDayText.setText(dateString);
        // Removes the previous day's markers and polyline before the new data arrives.
        baiduMap.clear();
        collapseAddressList();
        // Replacing the field makes any task still running for the previous date stale.
        locusTask = new LocusTask(SafeMapLocusActivity.this);
        locusTask.execute();
        if (selectedDate + DateUtils.DAY_IN_MILLIS > System.currentTimeMillis()) {
            nextDayButton.setClickable(false);
            nextDayButton.setTextColor(getResources().getColor(R.color.txt_999999));
        } else {
            nextDayButton.setClickable(true);
            nextDayButton.setTextColor(getResources().getColor(R.color.txt_ffaa33));
        }
    }

    /**
     * Hides the bottom bar and the list, removes the inflated rows, and restores wrap-content
     * height, undoing the one-third cap that toggleAddressList may set. Callers that still want
     * the bar must show it again afterwards.
     */
    private void collapseAddressList() {
        bottomLayout.setVisibility(View.GONE);
        addressLayout.removeAllViews();
        addressLayout.setVisibility(View.INVISIBLE);
        addressScrollLayout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) addressScrollLayout.getLayoutParams();
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        addressScrollLayout.setLayoutParams(params);
        directionImage.setImageResource(R.drawable.map_arrow_up_icon);
    }

    /**
     * Fetches the track for the date captured at construction.
     */
    class LocusTask extends CC.AsyncQueryTask {

        private final long date;

        public LocusTask(Context context) {
            super(context);
            // The date is copied here so that a later change to selectedDate cannot alter this
            // request.
            date = selectedDate;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            HashMap<String, String> o = new HashMap<>();
            o.put("card_no", deviceId);
            o.put("child_uid", personId);
            // The server expects the day as an eight-digit year, month and day string.
            o.put("date", TimeUtil.formatTime(date, "yyyyMMdd"));

            // The returned code reaches onPostExecute, where 0 is treated as success.
            return get(WeiBoData.buildRequest(String.valueOf(mLava.getUid()), "/api/get_card_track", o));
        }

        @Override
        protected void onPostExecute(Integer errCode) {
            super.onPostExecute(errCode);
            // Only the newest task applies its results.
            if (errCode == 0 && locusTask == this) {
                positionItems.addAll(parsePositions(mJson));
                showFirstAddress();
            }
        }
    }

    /**
     * Reads location_list, converts each lat/lon from GPS to Baidu coordinates, and turns ctime
     * from seconds into milliseconds (1500 becomes 1500000). Missing fields default to 0 or an
     * empty string. If location_list is absent, optJSONArray returns null and length() throws; the
     * catch then returns an empty list, as it does for any failure, so a partial track is never
     * shown.
     */
    private List<PositionItem> parsePositions(JSONObject o) {
        List<PositionItem> items = new ArrayList<>();
        try {
            JSONArray arr = o.optJSONArray("location_list");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.optJSONObject(i);
                PositionItem item = new PositionItem();
                double x = obj.optDouble("lat", 0);
                double y = obj.optDouble("lon", 0);
                // Here x holds latitude and y holds longitude, and the items keep that pairing.
                LatLng gpsPos = convertGpsCoord(new LatLng(x, y));
                item.setX(gpsPos.latitude);
                item.setY(gpsPos.longitude);
                item.setTime(obj.optLong("ctime", 0) * 1000);
                item.setAddress(obj.optString("address", ""));
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            items.clear();
        }
        return items;
    }

    private void showFirstAddress() {
        // For an empty day the user sees a toast, and the bar stays hidden because reloadDay
        // already collapsed it.
        if (positionItems.size() == 0) {
            Toast.makeText(this, getString(R.string.safe_xnw_the_day_no_record), Toast.LENGTH_SHORT).show();
            return;
        }
        drawLocusOnMap();
        bottomLayout.setVisibility(View.VISIBLE);
        PositionItem first = positionItems.get(0);
        String timeString = TimeUtil.formatTime(first.getTime(), "HH:mm");
        if (TextUtils.isEmpty(first.getAddress())) {
            // The tag holds the "HH:mm " prefix that fillAddress puts before the address once the
            // lookup answers.
            lastAddressText.setTag(timeString+ " ");
            fillAddress(lastAddressText, new LatLng(first.getX(), first.getY()));
        } else {
            lastAddressText.setText(timeString + " " + first.getAddress());
        }
    }

    /**
     * Walks the items from last to first, so the polyline runs from the last item to item 0. With
     * several points, the last item gets the start icon, item 0 gets the end icon and the rest get
     * node icons. For example, with three items, index 2 is the start, index 1 a node and index 0
     * the end. A lone point gets the node icon.
     */
    private void drawLocusOnMap() {
        // 添加到map
        List<LatLng> lls = new ArrayList<>();
        List<Integer> indexes = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = positionItems.size() - 1; i > -1; i--) {
            PositionItem item = positionItems.get(i);
            LatLng pos = new LatLng(item.getX(), item.getY());
            // onMarkerClick reads these values back from the marker.
            Bundle bundle = new Bundle();
            bundle.putLong("time", item.getTime());
            bundle.putDouble("x", item.getX());
            bundle.putDouble("y", item.getY());
            bundle.putString("address", item.getAddress());
            OverlayOptions nodeOption = new MarkerOptions().position(pos)
                    .extraInfo(bundle);
            if (positionItems.size() == 1) {
                ((MarkerOptions) nodeOption).icon(nodeIcon);
            } else {
                if (i == 0) {
                    ((MarkerOptions) nodeOption).icon(endIcon);
                } else if (i == positionItems.size() - 1) {
                    ((MarkerOptions) nodeOption).icon(startIcon);
                } else {
                    ((MarkerOptions) nodeOption).icon(nodeIcon);
                }
            }
            baiduMap.addOverlay(nodeOption);

            lls.add(pos);
            // textureIndex needs one entry per point. Every value must point into the one-element
            // texture list, so each is 0.
            indexes.add(0);
            builder.include(pos);
        }
        // A polyline needs at least two points.
        if (lls.size() > 1) {
            List<BitmapDescriptor> list = new ArrayList<>();
            list.add(arrowIcon);
            OverlayOptions ooPolyline = new PolylineOptions().points(lls).width(14).dottedLine(true)
                    .customTextureList(list).textureIndex(indexes);
            baiduMap.addOverlay(ooPolyline);
        }
        // Fits the camera to every point. With a single point, the bounds shrink to that point.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * Does nothing when the day has no data. Collapsing goes through collapseAddressList, so the
     * bar it hides must be shown again here. Expanding inflates one row per item, in list order,
     * each row with its own reverse lookup when the address is empty.
     */
    private void toggleAddressList() {
        if (positionItems.size() == 0) {
            return;
        }
        if (addressLayout.getVisibility() == View.VISIBLE) {
            collapseAddressList();
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i < positionItems.size(); i++) {
                final PositionItem item = positionItems.get(i);
                View v = inflate(this, R.layout.safe_locus_address_item, null);
                v.setOnClickListener(null);
                TextView txt = v.findViewById(R.id.address_txt);
                String timeString = TimeUtil.formatTime(item.getTime(), "HH:mm");
                if (TextUtils.isEmpty(item.getAddress())) {
                    txt.setTag(timeString + " ");
                    fillAddress(txt, new LatLng(item.getX(), item.getY()));
                } else {
                    txt.setText(timeString + " " + item.getAddress());
                }
                addressLayout.addView(v);
            }
            addressLayout.setVisibility(View.VISIBLE);
            addressScrollLayout.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) addressScrollLayout.getLayoutParams();
            // With more than six rows, the list is capped at one third of the screen height so the
            // map stays visible. Shorter lists keep wrap-content height.
            if (positionItems.size() > 6) {
                params.height = getResources().getDisplayMetrics().heightPixels / 3;
                addressScrollLayout.setLayoutParams(params);
            }
            directionImage.setImageResource(R.drawable.map_arrow_down_icon);
        }
    }

    private void previousDay() {
        // Moves back exactly 24 hours and reloads.
        selectedDate -= DateUtils.DAY_IN_MILLIS;
        reloadDay();
    }

    private void nextDay() {
        // Moves forward exactly 24 hours. reloadDay disables the button before this could pass the
        // current day.
        selectedDate += DateUtils.DAY_IN_MILLIS;
        reloadDay();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == lastDayButton.getId()) {
            previousDay();
        } else if (v.getId() == nextDayButton.getId()) {
            nextDay();
        } else if (v.getId() == bottomLayout.getId()) {
            toggleAddressList();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        baiduMap.hideInfoWindow();
        if (selectedMarker != null && selectedMarker.equals(marker)) {
            selectedMarker = null;
            return true;
        } else {
            selectedMarker = marker;
        }
        //获得marker中的数据
        Bundle bundle = marker.getExtraInfo();

        View popup = LayoutInflater.from(this).inflate(R.layout.map_overlay_click_pop_layout, null);
        TextView timeTxt = popup.findViewById(R.id.time);
        TextView addressTxt = popup.findViewById(R.id.address);

        String timeString = TimeUtil.formatTime(bundle.getLong("time"), "HH:mm");
        timeTxt.setText(getString(R.string.safe_xnw_time_colon) + timeString);
        String address = bundle.getString("address");
        if (TextUtils.isEmpty(address)) {
            // For markers the prefix is the location label rather than the time.
            addressTxt.setTag(getString(R.string.safe_xnw_location_colon));
            double x = bundle.getDouble("x", 0);
            double y = bundle.getDouble("y", 0);
            fillAddress(addressTxt, new LatLng(x, y));
        } else {
            addressTxt.setText(getString(R.string.safe_xnw_location_colon) + address);
        }

        // The y offset of -100 lifts the window above the marker's position.
        InfoWindow mInfoWindow = new InfoWindow(popup, marker.getPosition(), -100);
        baiduMap.showInfoWindow(mInfoWindow);

        return true;
    }

    /**
     * 将GPS设备采集的原始GPS坐标转换成百度坐标
     */
    private LatLng convertGpsCoord(LatLng gpsPos) {
        // 将GPS设备采集到的原始GPS坐标转换成百度坐标
        CoordinateConverter converter = new CoordinateConverter();
        // The input points are declared as raw GPS coordinates.
        converter.from(CoordinateConverter.CoordType.GPS);
        // 待转换坐标
        converter.coord(gpsPos);
        return converter.convert();
    }

    /**
     * Looks up the address for pos asynchronously and writes it into view, using any string tag on
     * the view as a prefix. A new GeoCoder is created for every call and destroyed once it answers.
     */
    private void fillAddress(final TextView view, LatLng pos) {
        // 获取地理编码检索实例
        final GeoCoder mSearch = GeoCoder.newInstance();

        // 设置反地理编码检索的监听者
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    String address = result.getAddress();
                    Log.e("CC", address);
                    if (view != null) {
                        String tag = (String) view.getTag();
                        if (TextUtils.isEmpty(tag)) {
                            view.setText(address);
                        } else {
                            view.setText(tag + address);
                        }
                    }
                }
                mSearch.destroy();
            }

            // 地理编码查询结果回调函数
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // Only reverse lookups are issued here, so this path only logs.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                String address = result.getAddress();
                Log.e("CC", address);
            }
        });

        // 设置反地理编码位置坐标
        ReverseGeoCodeOption op = new ReverseGeoCodeOption();
        op.location(pos);
        // 发起检索
        mSearch.reverseGeoCode(op);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        startIcon.recycle();
        endIcon.recycle();
        nodeIcon.recycle();
        arrowIcon.recycle();
        mapView.onDestroy();
    }
}
