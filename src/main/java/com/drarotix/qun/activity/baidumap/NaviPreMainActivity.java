/*
 * Shows a map with a marker at the device's location and a destination marker taken from intent
 * extras, and starts navigation between the two. onCreate reads the extras, configures the map and
 * its listeners, then calls locateAndMark. Each location fix from BaiduMapUtil places or replaces
 * the markers. Tapping the destination's info window calls navigate, which opens Baidu navigation.
 * If that app cannot navigate, openExternalMap sends a geo: intent to any map app instead. The
 * markers and the cached infoWindow are shared between the location callback, the marker click
 * listener and the navigation methods.
 */
package com.drarotix.qun.activity.baidumap;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.baidu.BaiduMapUtil;
import com.drarotix.qun.utils.baidu.LocationBean;
import com.drarotix.qun.view.common.MyAlertDialog;

public final class NaviPreMainActivity extends BaseActivity implements
		View.OnClickListener {
	private MapView mapView;
	private BaiduMap baiduMap;
	private Marker currentMarker;
	private Marker destinationMarker;
	/**
	 * Defaults to -1 when the extra is absent, which fails the positive check in the location
	 * callback, so no destination is drawn.
	 */
	private double addressLat;
	private double addressLng;
	/**
	 * Replaced in onCreate by getStringExtra, which yields null when the extra is absent.
	 */
	private String exactAddress = "";
	/**
	 * Built once and reused: the first code path to create it sets its content and click
	 * behaviour, and later showInfoWindow calls show that same window.
	 */
	private InfoWindow infoWindow;
	private Context activityContext;

	BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
		// 地图单击事件
		@Override
		public void onMapClick(LatLng point) {

		}

		// 地图内 Poi 单击事件
		@Override
		public boolean onMapPoiClick(MapPoi poi) {

			return false;
		}
	};
	private boolean needsLocate = true;

	// 对地图状态的监听
	BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
		public void onMapStatusChange(MapStatus mapStatus) {

		} // 地图状态改变时调用

		public void onMapStatusChangeFinish(MapStatus mapStatus) {

			if (!needsLocate) {
				needsLocate = true;
			}
		} // 地图状态改变结束时调用

		public void onMapStatusChangeStart(MapStatus mapStatus) {

		}// 地图状态改变开始

	};

	/**
	 * Wires the locate button to onClick.
	 */
	private void initView() {
		// 定位
		findViewById(R.id.ibMLLocate).setOnClickListener(this);
	}

	private void locateAndMark() {
		BaiduMapUtil.requestLocation(activityContext, 2000,
				new BaiduMapUtil.LocateListener() {

					// Created on the first fix that draws a destination and reused on later fixes,
					// so every destination window calls navigate.
					private InfoWindow.OnInfoWindowClickListener clickListener;

					@Override
					public void onLocateSuccess(final LocationBean bean) {
						// The first fix wipes the whole map; later fixes drop the old location and
						// destination markers, so the destination marker and its info window are
						// added again in place.
						if (currentMarker != null) {
							currentMarker.remove();
						} else {
							baiduMap.clear();
						}

						// Z-index 0 marks the device position; the destination uses 1, which the
						// marker click listener in onCreate checks.
						currentMarker = BaiduMapUtil.addMarker(bean.getLatitude(),
								bean.getLongitude(), R.drawable.map_point1,
										baiduMap, 0,true);

						// Also skips any destination whose latitude or longitude is zero or
						// negative, not only the -1 default.
						if (addressLat > 0 && addressLng > 0) {
							if (destinationMarker != null) {
								destinationMarker.remove();
							}
							destinationMarker = BaiduMapUtil.addMarker(addressLat,
									addressLng, R.drawable.map_location,
									baiduMap,1,true);
							View pop = LayoutInflater
									.from(activityContext)
									.inflate(R.layout.map_pop_navigate, null);
							TextView text = (TextView)pop
									.findViewById(R.id.tv_pop_navigate_address);
							text.setText(exactAddress);
							if (clickListener == null) {
								clickListener = new InfoWindow.OnInfoWindowClickListener() {
									@Override
									public void onInfoWindowClick() {
										navigate();
									}
								};
							}
							try {
								LatLng ll = destinationMarker.getPosition();
								// Because the window is cached, the address text inflated on later
								// fixes is not used once a window exists.
								if (infoWindow == null) {
									BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
											.fromView(pop);
									infoWindow = new InfoWindow(
											bitmapDescriptor, ll, -75,
											clickListener);
								}
								baiduMap.showInfoWindow(infoWindow);
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onLocateFailed() {
					}

					@Override
					public void onLocateStart() {
					}
				});
	}

	/**
	 * Needs both markers, so it reports a message until the first fix has placed the current
	 * marker and a destination exists.
	 */
	public void navigate() {
		if (currentMarker == null || destinationMarker == null) {
			AppUtils.showMessage(this, getString(R.string.XNW_NaviPreMainActivity_2),
					false);
		} else {
			// 构建 导航参数
			LatLng startPt = new LatLng(currentMarker.getPosition().latitude,
					currentMarker.getPosition().longitude);
			LatLng endPt = new LatLng(destinationMarker.getPosition().latitude,
					destinationMarker.getPosition().longitude);

			NaviParaOption para = new NaviParaOption();
			para.startName(getString(R.string.XNW_NaviPreMainActivity_5))
					.startPoint(startPt)
					.endName(getString(R.string.XNW_NaviPreMainActivity_6))
					.endPoint(endPt);
			try {
				BaiduMapNavigation.openBaiduMapNavi(para, this);
			} catch (BaiduMapAppNotSupportNaviException e) {
				openExternalMap();
			}
		}
	}

	/**
	 * Builds a geo: URI and opens it in whatever app handles it. With address text, the URI is
	 * geo:0,0?q= followed by the encoded address, so the map app searches by text. Without it, the
	 * URI is geo:latitude,longitude of the destination marker, which requires both markers.
	 */
	public void openExternalMap() {
		Uri uri;
		if (T.isNotEmpty(exactAddress)) {
			String destination = "geo:" + 0 + "," + 0;
			uri = Uri.parse(destination + "?q=" + Uri.encode(exactAddress));
		} else if (currentMarker == null || destinationMarker == null) {
			AppUtils.showMessage(this, getString(R.string.XNW_NaviPreMainActivity_2),
					false);
			return;
		} else {
			String destination = "geo:" + destinationMarker.getPosition().latitude
					+ "," + destinationMarker.getPosition().longitude;
			uri = Uri.parse(destination);
		}
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
		// Checks that some activity handles the intent, so startActivity is not called when none
		// can. Otherwise a dialog tells the user.
		if (!this.getPackageManager().queryIntentActivities(mapIntent, 0)
				.isEmpty()) {
			startActivity(mapIntent);
		} else {
			MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
			builder.setMessage(getString(R.string.XNW_NaviPreMainActivity_3));
			builder.setTitle(R.string.message_prompt);
			builder.setPositiveButton(getString(R.string.XNW_NaviPreMainActivity_4),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibMLLocate:
			// Before the first fix there is no marker, so the button does nothing.
			if (currentMarker != null) {
				BaiduMapUtil.moveToPoint(currentMarker.getPosition().latitude,
						currentMarker.getPosition().longitude, baiduMap);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before the layout holding the MapView is inflated.
		BaiduMapUtil.init();
		setContentView(R.layout.activity_navi_demo);
		activityContext = this;
		Intent intent = getIntent();
		addressLat = intent.getDoubleExtra("mAddressLat", -1);
		addressLng = intent.getDoubleExtra("mAddressLng", -1);
		exactAddress = intent.getStringExtra("mExactAddress");
		initView();
		mapView = findViewById(R.id.mMapView);
		BaiduMapUtil.initMapView(mapView, false, true);
		baiduMap = mapView.getMap();

		// Starts at zoom level 14.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		baiduMap.setMapStatus(msu);
		// 设置地图状态监听器
		baiduMap.setOnMapStatusChangeListener(mapStatusListener);
		baiduMap.setOnMapClickListener(mapClickListener);
		UiSettings uiSettings = baiduMap.getUiSettings();
		uiSettings.setZoomGesturesEnabled(true);
		baiduMap.setMyLocationEnabled(true);
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Only the destination marker, z-index 1, opens a window. Returning true consumes
				// every marker tap.
				if (marker.getZIndex() == 1) {
					View pop = LayoutInflater.from(activityContext).inflate(R.layout.map_pop_navigate,null);
					TextView text = pop.findViewById(R.id.tv_pop_navigate_address);
					text.setText(getString(R.string.XNW_NaviPreMainActivity_1));

					// A window built here does nothing when tapped. If locateAndMark created the
					// cached window first, that window, with its navigate action, is shown
					// instead.
					InfoWindow.OnInfoWindowClickListener clickListener = new InfoWindow.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick() {
						}
					};
					LatLng ll = marker.getPosition();
					if (infoWindow == null) {
						BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(pop);
						infoWindow = new InfoWindow(bitmapDescriptor, ll, -47, clickListener);
					}
					baiduMap.showInfoWindow(infoWindow);
				}
				return true;
			}
		});
		// Called last because the location callback draws on baiduMap, which must already be set.
		locateAndMark();
	}
}
