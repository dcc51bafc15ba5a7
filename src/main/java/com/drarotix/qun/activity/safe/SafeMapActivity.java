/*
 * Shows on a Baidu map the latest position of one device, chosen from the account's own devices
 * plus those of each family, together with its address, time and battery icon. onCreate wires the
 * views, registers a receiver for pushed positions, picks the current device and calls
 * refreshView, which resets the screen and, for type-0 devices, starts DeviceTask. Positions from
 * that task or from the receiver go through updatePosition, which converts GPS coordinates, places
 * a marker and reverse-geocodes the address when none was given. currentDevice is the shared state
 * that every button, task and the receiver read. It changes through the device list or a settings
 * result, is saved in onPause and is restored on the next start.
 */
package com.drarotix.qun.activity.safe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.WebWeiboActivity;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.safe.model.DeviceItem;
import com.drarotix.qun.activity.safe.model.FamilyItem;
import com.drarotix.qun.activity.safe.model.PositionItem;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * One listener serves the five clickable views, with onClick telling them apart by view id. Marker
 * taps on the map come to onMarkerClick.
 */
public class SafeMapActivity extends BaseActivity implements View.OnClickListener,
        BaiduMap.OnMarkerClickListener {
    private TextView statusText;
    private ImageView leaveBtn;
    private ImageView trajectoryBtn;
    private ImageView positionBtn;
    private Button setBtn;
    private ImageView batteryImage;
    private LinearLayout changeDeviceLayout;
    private RelativeLayout bottomLayout;
    private AsyncImageView avatar;
    private TextView addressText;
    private TextView timeText;
    private ImageView arrowImage;

    /**
     * Sorted by getcTime ascending, so the default pick in initDevices and after a reload (the
     * last element) has the largest getcTime.
     */
    private List<DeviceItem> devices;
    /**
     * Must be non-null once initDevices returns, because refreshView, the click handlers, both
     * tasks and onPause all dereference it.
     */
    private DeviceItem currentDevice;

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * One bitmap is shared by every marker this activity adds. It is recycled in onDestroy.
     */
    private BitmapDescriptor locateIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.map_locate_display);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_map);
        initViews();
        // Paired with unregisterReceiver in onDestroy. Positions arriving from here on go straight
        // to updatePosition.
        registerReceiver(positionReceiver, new IntentFilter(
                Constants.SAFE_LOCATION_ACTION));
        // Must run before refreshView, which reads both devices and currentDevice.
        initDevices();
        refreshView();
    }

    private void initViews() {
        statusText = findViewById(R.id.txt_device_status);
        leaveBtn = findViewById(R.id.leave_btn);
        leaveBtn.setOnClickListener(this);
        trajectoryBtn = findViewById(R.id.trajectory_btn);
        trajectoryBtn.setOnClickListener(this);
        positionBtn = findViewById(R.id.position_btn);
        positionBtn.setOnClickListener(this);
        setBtn = findViewById(R.id.set_btn);
        setBtn.setOnClickListener(this);
        batteryImage = findViewById(R.id.battery_image);
        bottomLayout = findViewById(R.id.bottom_layout);
        bottomLayout.setOnClickListener(this);
        avatar = findViewById(R.id.avatar);
        addressText = findViewById(R.id.address_txt);
        timeText = findViewById(R.id.time_txt);
        arrowImage = findViewById(R.id.arrow_img);
        changeDeviceLayout = findViewById(R.id.change_device_layout);
        mapView = findViewById(R.id.map_view);
        mapView.showZoomControls(false);
        mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
        baiduMap = mapView.getMap();
        // Routes marker taps to onMarkerClick, which builds the info window from the marker's
        // extra bundle.
        baiduMap.setOnMarkerClickListener(this);
    }

    private void initDevices() {
        devices = new ArrayList<DeviceItem>();
        devices.addAll(loadDeviceList());
        // Reads back the id that onPause stored under the same key for this gid.
        String deviceId = CacheMyAccountInfo.getStringPref(SafeMapActivity.this,
                mLava.getGid(), "safe_last_device_id");
        if (!TextUtils.isEmpty(deviceId)) {
            // Linear search by device id; the first match wins.
            for (int i = 0; i < devices.size(); i++) {
                DeviceItem device = devices.get(i);
                if (device.getDeviceId().equals(deviceId)) {
                    currentDevice = device;
                    break;
                }
            }
        }
        // Falls back to the last, largest-getcTime device when no id was saved or the saved id is
        // no longer listed. This relies on the list holding at least one device.
        if (currentDevice == null) {
            currentDevice = devices.get(devices.size() - 1);
        }
    }

    private List<DeviceItem> loadDeviceList() {
        // Own devices are added first, then each family's devices in list order. The merged list
        // is not de-duplicated.
        List<DeviceItem> deviceList = new ArrayList<DeviceItem>();
        deviceList.addAll(CacheMyAccountInfo.getMyDeviceList(SafeMapActivity.this,
                mLava.getGid()));
        List<FamilyItem> families = CacheMyAccountInfo.getFamilyList(SafeMapActivity.this,
                mLava.getGid());
        for (int i = 0; i < families.size(); i++) {
            FamilyItem f = families.get(i);
            deviceList.addAll(f.getDeviceList());
        }
        // Collections.sort is stable, so devices with equal getcTime keep the order they were
        // added in. For example, own A (cTime 5) and family B (cTime 3) sort to [B, A], making A
        // the default.
        Collections.sort(deviceList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareDevices((DeviceItem) o1, (DeviceItem) o2);
            }

            public int compareDevices(DeviceItem d1, DeviceItem d2) {
                // An explicit three-way comparison of getcTime, returning 1, 0 or -1.
                if (d1.getcTime() > d2.getcTime()) {
                    return 1;
                } else if (d1.getcTime() == d2.getcTime()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        return deviceList;
    }

    private void refreshView() {
        avatar.setPicture(currentDevice.getAvatar());
        timeText.setText("");
        addressText.setText("");
        // Removes the previous device's marker and info window before anything new is drawn.
        baiduMap.clear();
        changeDeviceLayout.removeAllViews();
        arrowImage.setImageResource(R.drawable.map_arrow_up_icon);
        changeDeviceLayout.setVisibility(View.GONE);
        // With a single device toggleDeviceList does nothing, so the arrow is hidden rather than
        // offered.
        if (devices.size() == 1) {
            arrowImage.setVisibility(View.INVISIBLE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
        }
        // Only type-0 devices ask the server for a last position. Every other type gets fixed
        // texts, a hidden time and no request.
        if (currentDevice.getType() == 0) {
            statusText.setText(getString(R.string.safe_xnw_device_location));
            timeText.setVisibility(View.VISIBLE);
            DeviceTask task = new DeviceTask(SafeMapActivity.this);
            task.execute();
        } else {
            statusText.setText(getString(R.string.safe_xnw_device_school));
            timeText.setVisibility(View.GONE);
            addressText.setText(getString(R.string.safe_xnw_last_location_null));
        }
    }

    /**
     * Overwrites the position's X/Y with the converted map coordinates (X is latitude, Y is
     * longitude). The marker bundle therefore holds map coordinates, which onMarkerClick uses
     * without converting again.
     */
    private void updatePosition(PositionItem position) {
        LatLng latLng = convertCoordinate(position.getX(), position.getY());
        position.setX(latLng.latitude);
        position.setY(latLng.longitude);
        showMarker(position);
        String timeStr = TimeUtil.formatTime(position.getTime(),
                getString(R.string.safe_xnw_date_format_1));
        timeText.setText(timeStr);
        // With no address, the text fills in later from an asynchronous reverse-geocode callback.
        // The time is set at once either way.
        if (TextUtils.isEmpty(position.getAddress())) {
            reverseGeocode(addressText, latLng);
        } else {
            addressText.setText(position.getAddress());
        }
    }

    /**
     * Reads the nested "location" object. It returns null when j is null, when "location" is
     * absent, when lat and lon are both 0 or missing, or when an exception is thrown before the
     * item is built.
     */
    public PositionItem parsePosition(JSONObject j) {
        PositionItem position = null;
        try {
            if (j != null) {
                JSONObject loc = j.optJSONObject("location");
                if (loc != null) {
                    double lat = loc.optDouble("lat", 0);
                    double lon = loc.optDouble("lon", 0);
                    // The server time is in seconds and is stored in milliseconds, so a ctime of 2
                    // becomes 2000.
                    long time = loc.optLong("ctime", 0) * 1000;
                    // Missing battery levels default to 3, which setBatteryIcon shows with the
                    // same icon as any level other than 1 or 2.
                    int batteryLevel = loc.optInt("battery_level", 3);
                    String address = loc.optString("address");
                    // Only the point where both values are 0 is rejected. A latitude of 0 with a
                    // non-zero longitude still yields a position.
                    if (lat != 0 || lon != 0) {
                        position = new PositionItem();
                        position.setX(lat);
                        position.setY(lon);
                        position.setTime(time);
                        position.setAddress(address);
                        position.setBatteryLevel(batteryLevel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    private void showMarker(PositionItem position) {
        LatLng latLng = new LatLng(position.getX(), position.getY());
        // Recentres the map on the point at zoom level 17 before the marker is added.
        MapStatusUpdate u = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(latLng).zoom(17)
                        .build());
        baiduMap.setMapStatus(u);
        Bundle bundle = new Bundle();
        // The position travels with the marker under "position", and onMarkerClick reads it back
        // from there. Earlier markers stay on the map until refreshView clears it.
        bundle.putParcelable("position", position);
        MarkerOptions option = new MarkerOptions().position(latLng)
                .icon(locateIcon).extraInfo(bundle);
        baiduMap.addOverlay(option);
    }

    private LatLng convertCoordinate(double x, double y) {
        // Treats the input as the GPS coordinate type and returns it in the map's own coordinate
        // system. x is the latitude and y the longitude.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(x, y));
        return converter.convert();
    }

    // The view's tag, if set, is used as a prefix for the resolved address
    private void reverseGeocode(final TextView txtAdr, LatLng latLng) {
        // A new GeoCoder is made per call and released in the reverse-geocode callback.
        final GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            // Only reverse requests are issued here, so this forward-geocode callback just logs.
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                String strAdr = result.getAddress();
                Log.e("CC", strAdr);
            }

            public void onGetReverseGeoCodeResult(
                    ReverseGeoCodeResult result) {
                // Destroyed before the error check, so the coder is released on failure as well as
                // success.
                mSearch.destroy();
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                String strAdr = result.getAddress();
                Log.e("CC", strAdr);
                if (txtAdr != null) {
                    // onMarkerClick sets this tag to a location label. addressText never gets one
                    // in this class, so it shows the bare address.
                    String addressPrefix = (String) txtAdr.getTag();
                    if (TextUtils.isEmpty(addressPrefix)) {
                        txtAdr.setText(strAdr);
                    } else {
                        txtAdr.setText(addressPrefix + strAdr);
                    }
                }
            }
        });

        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    private void setBatteryIcon(int batteryLevel) {
        // Level 1 and level 2 each have their own icon. Every other value, including
        // parsePosition's default of 3, gets the third icon.
        if (batteryLevel == 1) {
            batteryImage.setImageResource(R.drawable.map_battery_baojing);
        } else if (batteryLevel == 2) {
            batteryImage.setImageResource(R.drawable.map_battery_jinggao);
        } else {
            batteryImage.setImageResource(R.drawable.map_battery_zhengchang);
        }
    }

    /**
     * Offered in place of location, trajectory and position-request features for devices whose
     * type is not 0.
     */
    private void showBuyDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(getString(R.string.safe_xnw_buy_location_device_info));
        builder.setPositiveButton(getString(R.string.safe_xnw_buy_positive),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(SafeMapActivity.this, WebWeiboActivity.class);
                        // Builds the shop page address from the server base URL, the gid and the
                        // passport, then hands it to WebWeiboActivity as the "url" extra.
                        StringBuilder url = new StringBuilder(PathUtil.getServerUrl());
                        url.append("/security/index.php?act=card_shop");
                        url.append("&gid=").append(String.valueOf(mLava.getGid()));
                        url.append("&passport=").append(Xnw.getPassport());
                        intent.putExtra("url", url.toString());
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton(getString(R.string.safe_xnw_buy_negative), null);
        MyAlertDialog dlg = builder.create();
        dlg.showDialog();
    }

    /**
     * Applies positions pushed as broadcasts. Missing lat, lon or ctime extras default to 0, and
     * unlike parsePosition there is no zero check. No address or battery level is read, so
     * updatePosition always reverse-geocodes and the battery icon is left unchanged.
     */
    private BroadcastReceiver positionReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.SAFE_LOCATION_ACTION.equals(action)) {
                PositionItem position = new PositionItem();
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    double lat = bundle.getDouble("lat", 0);
                    double lng = bundle.getDouble("lon", 0);
                    long time = bundle.getLong("ctime", 0);
                    position.setX(lat);
                    position.setY(lng);
                    // Seconds to milliseconds, matching parsePosition.
                    position.setTime(time * 1000);
                    updatePosition(position);
                } else {
                    Toast.makeText(SafeMapActivity.this.getBaseContext(), getString(R.string.safe_xnw_locate_error),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Compares ids against the fields' own ids rather than fixed resource ids.
        if (view.getId() == leaveBtn.getId()) {
            openRecords();
        } else if (view.getId() == trajectoryBtn.getId()) {
            openTrajectory();
        } else if (view.getId() == positionBtn.getId()) {
            requestLocation();
        } else if (view.getId() == setBtn.getId()) {
            openSettings();
        } else if (view.getId() == bottomLayout.getId()) {
            toggleDeviceList();
        }
    }

    /**
     * Acts as a toggle. An open list is closed and its rows are discarded. A closed list is
     * rebuilt from scratch, one row per device, but only when there is more than one device.
     */
    private void toggleDeviceList() {
        if (changeDeviceLayout.getVisibility() == View.VISIBLE) {
            changeDeviceLayout.setVisibility(View.GONE);
            changeDeviceLayout.removeAllViews();
            arrowImage.setImageResource(R.drawable.map_arrow_up_icon);
        } else if (devices.size() > 1) {
            for (int i = 0; i < devices.size(); i++) {
                DeviceItem device = devices.get(i);
                View view = View.inflate(this,
                        R.layout.safe_map_person_device_item, null);
                TextView txtName = view.findViewById(R.id.name);
                ImageView selected = (ImageView) view
                        .findViewById(R.id.select);
                String type = getString(device.getType() == 0 ? R.string.safe_xnw_device_location
                        : R.string.safe_xnw_device_school);
                txtName.setText(device.getNickName() + "(" + type + ")");
                // Matches on device id, so the tick marks the current device even when it is a
                // different object with the same id.
                if (device.getDeviceId().equals(currentDevice.getDeviceId())) {
                    selected.setVisibility(View.VISIBLE);
                }
                // The tag holds the row's index into devices, which the row click handler reads
                // back.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = (Integer) view.getTag();
                        DeviceItem device = devices.get(index);
                        // Picking another device switches currentDevice and calls refreshView,
                        // which also closes the list. Picking the current device only closes the
                        // list.
                        if (!device.getDeviceId().equals(
                                currentDevice.getDeviceId())) {
                            currentDevice = device;
                            refreshView();

                        } else {
                            changeDeviceLayout.removeAllViews();
                            arrowImage.setImageResource(R.drawable.map_arrow_up_icon);
                            changeDeviceLayout.setVisibility(View.GONE);
                        }
                    }
                });
                changeDeviceLayout.addView(view);
            }
            changeDeviceLayout.setVisibility(View.VISIBLE);
            arrowImage.setImageResource(R.drawable.map_arrow_down_icon);
        }
    }

    /**
     * Type-0 devices send a position request, throttled per device id. Every other type gets the
     * buy dialog.
     */
    private void requestLocation() {
        if (currentDevice.getType() == 0) {
            long lastTime = CacheMyAccountInfo.getLongPref(
                    SafeMapActivity.this, mLava.getGid(),
                    "safe_locate_time_" + currentDevice.getDeviceId());
            // Allow a new position request at most once every three minutes
            if (System.currentTimeMillis() - lastTime > 3 * 60 * 1000) {
                // The timestamp is stored before the request runs, so a failed request still
                // blocks the next one for three minutes. If lastTime is 0 (never requested), the
                // request goes out. A press 100000 ms later is at most 180000 ms, so it is ignored
                // with no message.
                CacheMyAccountInfo.putLongPref(SafeMapActivity.this,
                        mLava.getGid(), "safe_locate_time_" + currentDevice.getDeviceId(),
                        System.currentTimeMillis());
                // Sends the position-update request for currentDevice.
                LocationTask task = new LocationTask(this);
                task.execute();
            }
        } else {
            showBuyDialog();
        }
    }

    /**
     * Opens the records screen for any device type, with no type check.
     */
    private void openRecords() {
        Intent i = new Intent(this, SafeSchoolRecordsActivity.class);
        i.putExtra("device_id", currentDevice.getDeviceId());
        i.putExtra("person_id", currentDevice.getUserId());
        i.putExtra("nick_name", currentDevice.getNickName());
        startActivity(i);
    }

    /**
     * Trajectory is only offered for type-0 devices.
     */
    private void openTrajectory() {
        if (currentDevice.getType() == 0) {
            Intent trail = new Intent(this, SafeMapLocusActivity.class);
            trail.putExtra("device_id", currentDevice.getDeviceId());
            trail.putExtra("person_id", currentDevice.getUserId());
            startActivity(trail);
        } else {
            showBuyDialog();
        }
    }

    private void openSettings() {
        Intent set = new Intent(this, SafeSetActivity.class);
        set.putExtra("device_id", currentDevice.getDeviceId());
        set.putExtra("person_id", currentDevice.getUserId());
        set.putExtra("nick_name", currentDevice.getNickName());
        set.putExtra("device_type", currentDevice.getType());
        // Request code 1 is the one onActivityResult handles.
        startActivityForResult(set, 1);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the settings screen's result is handled. Result codes other than 5 and 6 change
        // nothing.
        if (requestCode == 1) {
            if (resultCode == 5) {
                // With code 5 the current device is dropped and the first device, with the
                // smallest getcTime, becomes current. The activity closes when no device is left.
                devices.remove(currentDevice);
                if (devices.size() == 0) {
                    finish();
                } else {
                    currentDevice = devices.get(0);
                    refreshView();
                }
            } else if (resultCode == 6) {
                // With code 6 the whole list is reloaded from the cache and the last device is
                // picked, as in initDevices. The activity closes when the reload is empty.
                devices.clear();
                devices.addAll(loadDeviceList());
                if (devices.size() > 0) {
                    currentDevice = devices.get(devices.size() - 1);
                    refreshView();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the lifecycle to the MapView, as the map library expects.
        mapView.onPause();
        mapView.clearAnimation();
        // Stores the current device for initDevices to restore next time.
        CacheMyAccountInfo.putStringPref(this, mLava.getGid(), "safe_last_device_id",
                currentDevice.getDeviceId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared marker icon and the map are released here, and the receiver is unregistered.
        locateIcon.recycle();
        mapView.onDestroy();
        unregisterReceiver(positionReceiver);
    }

    @Override
    public synchronized boolean onMarkerClick(Marker marker) {
        baiduMap.hideInfoWindow();
        Bundle bundle = marker.getExtraInfo();
        boolean isShow = bundle.getBoolean("visible", false);
        if (isShow) {
            bundle.putBoolean("visible", false);
            return true;
        } else {
            bundle.putBoolean("visible", true);
        }

        // This holds the converted map coordinates that updatePosition wrote before showMarker
        // stored them.
        PositionItem position = (PositionItem) bundle
                .getParcelable("position");
        final View markerLayout = LayoutInflater.from(SafeMapActivity.this)
                .inflate(R.layout.map_overlay_click_pop_layout, null);
        TextView txtContent = markerLayout.findViewById(R.id.time);
        TextView txtAddress = markerLayout.findViewById(R.id.address);
        String timeStr = TimeUtil.formatTime(position.getTime(),
                getString(R.string.safe_xnw_date_format_1));
        txtContent.setText(getString(R.string.safe_xnw_time_colon) + timeStr);
        if (TextUtils.isEmpty(position.getAddress())) {
            // The tag becomes the prefix that reverseGeocode puts before the resolved address.
            txtAddress.setTag(getString(R.string.safe_xnw_location_colon));
            reverseGeocode(txtAddress, new LatLng(position.getX(), position.getY()));
        } else {
            txtAddress.setText(getString(R.string.safe_xnw_location_colon) + position.getAddress());
        }
        LatLng markerLatLng = marker.getPosition();
        // The window is anchored at the marker's position with a y offset of -100.
        InfoWindow window = new InfoWindow(markerLayout, markerLatLng, -100);
        baiduMap.showInfoWindow(window);
        return true;
    }

    /**
     * Fetches the last known position of currentDevice. currentDevice is read when the background
     * work runs, not when the task is created.
     */
    class DeviceTask extends CC.AsyncQueryTask {
        public DeviceTask(Context ctx) {
            super(ctx, getString(R.string.str_wait));
        }

        protected Integer queryLastPosition(Void... params) {
            HashMap<String, String> p = new HashMap<String, String>();
            // The same three parameters (user id, device id, type) are sent by LocationTask.
            p.put("child_uid", currentDevice.getUserId());
            p.put("card_no", currentDevice.getDeviceId());
            p.put("card_type", String.valueOf(currentDevice.getType()));
            return get(WeiBoData.buildRequest(String.valueOf(mLava.getGid()),
                    "/api/get_card_last_position", p));
        }

        protected Integer doInBackground(Void... params) {
            return queryLastPosition(params);
        }

        @Override
        protected void onPostExecute(Integer ret) {
            super.onPostExecute(ret);
            // Only a return of 0 goes on to parse the inherited mJson. A null position leaves the
            // time and address empty, as refreshView cleared them.
            if (ret == 0) {
                PositionItem position = parsePosition(mJson);
                if (position != null) {
                    updatePosition(position);
                    // This task is the only path that updates the battery icon.
                    setBatteryIcon(position.getBatteryLevel());

                }
            }
        }
    }

    /**
     * Sends the position-update request for currentDevice, using the same parameters as
     * DeviceTask.
     */
    class LocationTask extends CC.AsyncQueryTask {
        public LocationTask(Context ctx) {
            super(ctx, getString(R.string.str_wait));
        }

        protected Integer queryLocationUpdate(Void... params) {
            HashMap<String, String> p = new HashMap<String, String>();
            p.put("child_uid", currentDevice.getUserId());
            p.put("card_no", currentDevice.getDeviceId());
            p.put("card_type", String.valueOf(currentDevice.getType()));
            return get(WeiBoData.buildRequest(String.valueOf(mLava.getGid()),
                    "/api/open_card_position_update", p));
        }

        protected Integer doInBackground(Void... params) {
            return queryLocationUpdate(params);
        }

        @Override
        protected void onPostExecute(Integer ret) {
            super.onPostExecute(ret);
            if (ret == 0) {
            }
        }
    }
}
