/*
 * Shows a map centred by a location request, with a marker for the user. When the starting intent
 * carries a positive mAddressLat and mAddressLng, it also adds a destination marker whose info
 * window shows mExactAddress. Tapping that window calls startNavi, which asks the Baidu map app to
 * navigate between the two markers and falls back to startNaviByOS, a generic geo: view intent.
 * The markers and the single InfoWindow are fields shared by the location callback, the
 * marker-click handler and the navigation methods, so navigation works only after a location fix
 * has placed both markers.
 */
package com.drarotix.qun.baidumap;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.baidu.BaiduMapUtil;
import com.drarotix.qun.utils.baidu.LocationBean;

import java.util.List;

public class NaviPreMainActivity extends BaseActivity implements View.OnClickListener {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private Context mContext;
    private Marker mMarker = null;

    private InfoWindow mInfoWindow;
    private Marker mDesMarker = null;
    private double mAddressLat;
    private double mAddressLng;
    private String mExactAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialises the map helper before the layout holding the MapView is inflated.
        BaiduMapUtil.init();
        setContentView(R.layout.activity_navi_demo);
        mContext = NaviPreMainActivity.this;

        Intent intent = getIntent();
        // Missing coordinates default to -1, which the later positive check treats as no
        // destination.
        mAddressLat = intent.getDoubleExtra("mAddressLat", -1);
        mAddressLng = intent.getDoubleExtra("mAddressLng", -1);
        mExactAddress = intent.getStringExtra("mExactAddress");
        initView();

        mMapView = findViewById(R.id.mMapView);
        BaiduMapUtil.initMapView(mMapView, false, true);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.0f));
        mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
        mBaiduMap.setOnMapClickListener(mapOnClickListener);
        mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);
        mBaiduMap.setMyLocationEnabled(true);

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers whose z-index is 1 get a bubble, and the handler returns true for
                // every marker, consuming the click.
                if (marker.getZIndex() == 1) {
                    View bubbleView = LayoutInflater.from(mContext).inflate(R.layout.map_pop_navigate, null);
                    TextView tv_pop_navigate_address = bubbleView.findViewById(R.id.tv_pop_navigate_address);
                    tv_pop_navigate_address.setText("更改我的位置");
                    InfoWindow.OnInfoWindowClickListener ifl = new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {
                        }
                    };
                    LatLng ll = marker.getPosition();
                    // mInfoWindow is built once and then reused. Whichever path creates it first,
                    // this one or the location callback, fixes its text, anchor and click action
                    // for later taps.
                    if (mInfoWindow == null) {
                        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(bubbleView), ll, -47, ifl);
                    }
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
                return true;
            }
        });
        locate();
    }

    private void initView() {
        findViewById(R.id.ibMLLocate).setOnClickListener(this);
    }

    private void locate() {
        BaiduMapUtil.requestLocation(mContext, 2000, new BaiduMapUtil.LocateListener() {

            // Created lazily on the first fix that has a destination, then kept for later fixes of
            // this request.
            InfoWindow.OnInfoWindowClickListener ifl = null;

            @Override
            public void onLocateStart() {

            }

            @Override
            public void onLocateSuccess(LocationBean locationBean) {
                // On the first fix the whole map is cleared; later fixes remove the old user
                // marker. The destination marker is added again on each success, after the earlier
                // copy is removed.
                if (mMarker != null) {
                    mMarker.remove();
                } else {
                    mBaiduMap.clear();
                }
                mMarker = BaiduMapUtil.addMarker(locationBean.getLatitude(), locationBean.getLongitude(), R.drawable.map_point1, mBaiduMap,
                        0, true);
                // Both coordinates must be above zero, so the -1 defaults skip the destination
                // marker and its window.
                if (mAddressLat > 0.0 && mAddressLng > 0.0) {
                    if (mDesMarker != null) {
                        mDesMarker.remove();
                    }
                    mDesMarker = BaiduMapUtil.addMarker(mAddressLat, mAddressLng, R.drawable.map_location, mBaiduMap, 1, true);
                    View bubbleView = LayoutInflater.from(mContext).inflate(R.layout.map_pop_navigate, null);
                    TextView tv_pop_navigate_address = bubbleView.findViewById(R.id.tv_pop_navigate_address);
                    tv_pop_navigate_address.setText(mExactAddress);
                    if (ifl == null) {
                        ifl = new InfoWindow.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick() {
                                startNavi();
                            }
                        };
                    }
                    LatLng ll = mDesMarker.getPosition();
                    if (mInfoWindow == null) {
                        // A NullPointerException while building the bitmap is only printed, and
                        // mInfoWindow stays null when it reaches the show call below.
                        try {
                            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(bubbleView);
                            mInfoWindow = new InfoWindow(descriptor, ll, -75, ifl);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
            }

            @Override
            public void onLocateFailed() {

            }
        });
    }

    public void startNaviByOS() {
        String url;
        // A valid address text takes priority as a search query, for example "geo:0,0?q=" plus the
        // URI-encoded address. Otherwise the destination marker's coordinates are used, and this
        // path needs both markers.
        if (T.valid(mExactAddress)) {
            url = "geo:0,0?q=" + Uri.encode(mExactAddress);
        } else {
            if (mMarker != null && mDesMarker != null) {
                url = "geo:" + mDesMarker.getPosition().latitude + "," + mDesMarker.getPosition().longitude;
            } else {
                lava.hint(this, "地图初始化错误，请退出当前界面，再进", false);
                return;
            }
        }
        Uri destination = Uri.parse(url);
        Intent navigation = new Intent(Intent.ACTION_VIEW, destination);
        // Asks the package manager whether any activity handles the geo: intent. If none does, a
        // dialog says a map app must be installed instead of starting the intent.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(navigation, 0);
        if (!resInfo.isEmpty()) {
            startActivity(navigation);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您尚未安装地图app，请安装后使用。");

            builder.setTitle(R.string.message_prompt);
            builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    public void startNavi() {
        // Both markers exist only after a location fix with a positive destination, so before that
        // the user gets a hint to leave and reopen the screen.
        if (mMarker != null && mDesMarker != null) {
            LatLng pt1 = new LatLng(mMarker.getPosition().latitude, mMarker.getPosition().longitude);
            LatLng pt2 = new LatLng(mDesMarker.getPosition().latitude, mDesMarker.getPosition().longitude);
            NaviParaOption para = new NaviParaOption();
            para.startName("从这里开始").startPoint(pt1).endName("到这里结束").endPoint(pt2);
            try {
                // If the Baidu map app cannot navigate, the exception sends the request to the
                // generic geo: intent.
                BaiduMapNavigation.openBaiduMapNavi(para, NaviPreMainActivity.this);
            } catch (BaiduMapAppNotSupportNaviException e) {
                startNaviByOS();
            }
        } else {
            lava.hint(this, "地图初始化错误，请退出当前界面，再进", false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibMLLocate:
                // Recentres on the user's marker. Before the first fix there is no marker, and the
                // click does nothing.
                if (mMarker != null) {
                    BaiduMapUtil.moveToPoint(mMarker.getPosition().latitude, mMarker.getPosition().longitude, mBaiduMap);
                }
                break;
            default:

                break;
        }
    }

    BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

        @Override
        public void onMapStatusChangeStart(MapStatus status) {
        }

        @Override
        public void onMapStatusChange(MapStatus mapstatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus status) {
            // Sets isCanUpdateMap back to true when a map movement ends; the start and in-progress
            // callbacks do nothing.
            if (!isCanUpdateMap) {
                isCanUpdateMap = true;
            }
        }

    };

    BaiduMap.OnMapClickListener mapOnClickListener = new BaiduMap.OnMapClickListener() {

        @Override
        public boolean onMapPoiClick(MapPoi poi) {
            // Returns false for POI taps, and plain map taps are ignored.
            return false;
        }

        @Override
        public void onMapClick(LatLng location) {
        }
    };
    /**
     * Although it is declared after the listeners, it is set to true during field initialisation,
     * before onCreate registers them.
     */
    private boolean isCanUpdateMap = true;

    public void openAMapNavi(double dstLat, double dstLng) {
        try {
            // Builds a navigation URI with the destination as lat and lon and aims it at one app
            // package. If that app is missing, the ActivityNotFoundException is only printed.
            String uri = "androidamap://navi?sourceApplication=xnw" + "&lat=" + dstLat + "&lon=" + dstLng + "&dev=1" + "&style=2";
            Intent intent = new Intent("android.intent.action.VIEW").setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

}
