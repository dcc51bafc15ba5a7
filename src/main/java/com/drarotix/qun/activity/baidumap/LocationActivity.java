/*
 * Shows a Baidu map on which the user picks a place, then hands the pick back to the caller. On
 * start it reads optional coordinates from the intent and asks for a device fix. It then
 * reverse-geocodes either the fix or the given point, and each result rebuilds poiList with a
 * leading header row and refills the around list; any camera stop not suppressed by
 * autoLocateEnabled repeats this for the map centre. A keyword search runs within the current
 * city, retrying with a province found at the start of the key, and fills the static
 * searchPoiList; tapping a result starts a polling thread whose message to updateHandler moves the
 * map and re-runs the around search. addressLat, addressLng and exactAddress hold the current
 * pick, written by geocode results and list taps and read by sendLocation, which returns it as a
 * result (with a map snapshot path in mode -12), as blank fields in mode -14, or as a broadcast.
 */
package com.drarotix.qun.activity.baidumap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.engine.stat.StatBuilderEx;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.BitmapUtil;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.RequestPermission;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.baidu.BaiduMapUtil;
import com.drarotix.qun.utils.baidu.LocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图选择点
 */
public final class LocationActivity extends BaseActivity {

	/**
	 * Static, so one list is shared by every instance of the activity. MyPoiSearchListener fills
	 * it in place, onAroundItemClick and updateHandler read it by index as LocationBean items, and
	 * onDestroy clears it and sets it to null; it is recreated lazily on the next successful
	 * search.
	 */
	private static List searchPoiList; // 查找listview的数据集合

	private MapView mapView;
	private BaiduMap baiduMap;
	// 选中位置标记
	private Marker selectedMarker;
	private LocationBean currentLocation;
	private AroundPoiAdapter aroundAdapter;
	private SearchPoiAdapter searchAdapter;
	/**
	 * Set by a tap on a search result and consumed by the next showAroundList, which then selects
	 * row 1 in mode -14 (past the prepended hide row) or row 0 otherwise.
	 */
	private boolean resetAroundAdapter = false;
	/**
	 * Position of the tapped search result; updateHandler uses it to index searchPoiList and to
	 * choose between moving the camera (index 0) and adding a marker.
	 */
	private int selectedAroundIndex;
	/**
	 * One-shot request set by a search-result tap, so that the next updateHandler message places
	 * the point and re-runs the around search.
	 */
	private boolean shouldRefreshMarker;

	private TextView searchKeyView; // 主界面中间查询提示

	private LinearLayout searchContent; // 查询结果显示ll
	private ListView searchListView; // 查询结果listview

	private LinearLayout searchBar; // 主界面上方查询bar
	private TextView sendButton; // 发送按钮

	private TextView searchCancelView; // 查询界面取消按钮

	private Marker locationMarker;

	private LinearLayout mainLayout;
	private RelativeLayout titleBar;

	// 查询指示框
	private ImageView loadingView;
	// 定位指示
	private ImageButton locateButton;
	private Button zoomInButton; // 放大镜放大按钮
	private Button zoomOutButton; // 放大镜缩小按钮
	/**
	 * True from the start of any camera change until the around list is shown or a suppressed
	 * change finishes; showAroundList passes it to the adapter and scrolls to the top when it is
	 * set.
	 */
	private boolean isMapMoving = false;
	/**
	 * When true, the fallback branch of sendLocation broadcasts the current pick instead of the
	 * initial coordinates.
	 */
	private boolean isPoiSelected = false;
	// 百度地图展示
	private ListView poiListView;// poi周边展示
	private FrameLayout mapContainer;

	/**
	 * The current pick. It is -1.0 when the intent carries no coordinates, and a pair where both
	 * values are <= 0 counts as "no location" for the send and spinner checks.
	 */
	private double addressLng;// 上次地址的经纬度
	private double addressLat;

	/**
	 * Copies of the incoming coordinates, set only when both are positive; they feed the
	 * "original" header row and the last fallback of sendLocation.
	 */
	private double initialLng;
	private double initialLat;
	/**
	 * One-shot flag cleared by the first successful geocode, which then puts the incoming address
	 * at the top of the around list.
	 */
	private boolean useOriginalAddress;

	/**
	 * Text of the current pick: taken from the intent, then overwritten by geocode results and
	 * list taps; sent as mExactAddress or address.
	 */
	private String exactAddress;
	/**
	 * Starts true. It makes locateMe mark both the device and the stored point, and lets the first
	 * geocode keep the address from the intent outside mode -12; it is cleared by a geocode
	 * failure or by that first keep.
	 */
	private boolean isLocateRequested;
	private List poiList;// 百度地图展示数据集合
	/**
	 * Read from the "navigate" extra only when no valid coordinates were passed, otherwise it
	 * stays -1. Value -12 makes send return a map snapshot; value -14 hides the map, prepends an
	 * extra row and returns on the first tap.
	 */
	private int navigateType = -1;
	private LinearLayout searchEntry;
	private EditText searchInput;
	private TextView titleView;
	private LinearLayout mainContent;

	private String initialExactAddress;
	/**
	 * One-shot flag set by updateHandler before its around search, so the next geocode puts
	 * exactAddress as the header row.
	 */
	private boolean useExactAddress;
	private InputMethodManager imm; // 系统输入法管理器
	/**
	 * Gate for sendLocation, which does nothing while this is false. It becomes true after the
	 * first around list or camera stop, or at once when the network is down at creation.
	 */
	private boolean needsRelocate;
	/**
	 * Zoom buttons, list taps and the -12 send clear it so that the next camera stop is skipped;
	 * the status-finish callback sets it back to true.
	 */
	private boolean autoLocateEnabled = true; // 地图移动结束后是否自动搜索周边

	/**
	 * Portrait screen size cached on the first -12 send (smaller side as width); both are 0 until
	 * then.
	 */
	private int screenWidth, screenHeight;
	private boolean searchDisabled;// 是否禁用搜索框
	/**
	 * Uptime recorded by showSearchPanel and read by the polling thread's loop condition.
	 */
	private long mLastInputTime = -1L;
	private HideSoftWareThread hideSoftInputThread;
	/**
	 * Last text seen by afterTextChanged; identical text returns before the result panel is
	 * hidden.
	 */
	private String lastSearchKey;

	/**
	 * Launches only when the location permission check passes. Coordinates are added only when
	 * both are non-null, and the address only alongside them and when it is non-empty.
	 */
	public static void start2(Activity activity , Double lat , Double lng , String address) {
		if (RequestPermission.checkLocationPermission(activity)) {
			Intent intent = new Intent(activity, LocationActivity.class);
			if (lat != null && lng != null) {
				intent.putExtra("mAddressLat", lat);
				intent.putExtra("mAddressLng", lng);
				if (T.isNotEmpty(address)) {
					intent.putExtra("mExactAddress", address);
				}
			}
			activity.startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The order here matters: readIntentExtras runs before initView because initView reads
		// searchDisabled, and initView runs before the navigateType switch, which uses titleView
		// and mapContainer.
		super.onCreate(savedInstanceState);
		BaiduMapUtil.init();
		setContentView(R.layout.map_mapview_location_poi);
		readIntentExtras();
		// Snapshot of the intent address taken before any geocode can overwrite exactAddress; it
		// is used for the original header row and the initial-coordinates broadcast.
		initialExactAddress = exactAddress;
		initView();
		// 初始化
		locateButton = findViewById(R.id.ibMLLocate);
		poiListView = findViewById(R.id.lvPoiList);
		searchListView = findViewById(R.id.lv_search_result);
		loadingView = findViewById(R.id.ivMLPLoading);

		zoomInButton = findViewById(R.id.btMapZoomIn);
		zoomOutButton = findViewById(R.id.btMapZoomOut);
		mainLayout = findViewById(R.id.llMLMain);
		sendButton = findViewById(R.id.btn_send);
		sendButton.setOnClickListener(v -> onSendClick(v));

		// Other values of navigateType keep the default layout; -14 hides the whole map container
		// and restyles the send button as a plain text action.
		switch (navigateType) {
			case -12:
				sendButton.setText(R.string.text_send);
				break;
			case -14:
				titleView.setText(R.string.location_write_rizhi_title);
				sendButton.setText(R.string.hide_location);
				sendButton.setBackground(null);
				mapContainer.setVisibility(View.GONE);
				ColorStateList textColor = ContextCompat.getColorStateList(LocationActivity.this, R.color.selector_rizhi_poi_color);
				sendButton.setTextColor(textColor);
				break;
		}


		mapView = findViewById(R.id.mMapView);

		BaiduMapUtil.initMapView(mapView, false, true);
		baiduMap = mapView.getMap();
		// Initial zoom level before any location arrives.
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16f));

		baiduMap.setOnMapStatusChangeListener(mapStatusListener);

		baiduMap.setOnMapClickListener(mapClickListener);

		UiSettings uiSettings = baiduMap.getUiSettings();
		uiSettings.setZoomGesturesEnabled(true);

		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);

		// Example: when coordinates were passed, isLocate is true and locateMe(false) marks both
		// points and searches around the passed point; when none were passed, it centres on the
		// device fix instead.
		boolean isLocate = addressLat > 0 && addressLng > 0;

		locateMe(!isLocate);

		bindListeners();
		bindSearchViews();
		initInputMethod();
		disableAutoFit();

		hideSoftInput(this);

		// Offline at start: the send gate is opened so that pressing send reaches the offline
		// branch, which shows a toast and finishes.
		if (!NetCheck.isNetConnected()) {
			needsRelocate = true;
			AppUtils.showToastRes(this, R.string.net_status_tip, false);
		}
	}

	@Override
	protected void onResume() {
		//在activity执行onResume时必须调用mMapView. onResume ()
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		//在activity执行onPause时必须调用mMapView. onPause ()
		mapView.onPause();
		super.onPause();
	}

	/**
	 * 加载提示handler
	 */
	private final Handler loadingHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			// Message codes: 1 shows the spinner, hides the around list and schedules 0 as a
			// 30-second timeout; 0 hides the spinner and shows a toast if the network is down or
			// no point is held; 5 shows a toast when a snapshot callback gets a null bitmap.
			switch (msg.what) {

				case 0:// 消失
					if (loadingView != null) {
						loadingView.clearAnimation();
						loadingView.setVisibility(View.GONE);
						// Both coordinates at or below zero means no point has been obtained yet.
						if (!NetCheck.isNetConnected() ||
								(addressLat <= 0 && addressLng <= 0)) {
							AppUtils.showToastRes(LocationActivity.this, R.string.net_status_tip, false);
						}
					}
					break;
				case 1:// 出现
					Animation animation = AnimationUtils
							.loadAnimation(LocationActivity.this,
									R.anim.map_dialog_loading_animation);
					poiListView.setVisibility(View.GONE);
					loadingView.setVisibility(View.VISIBLE);
					loadingView.startAnimation(animation);

					// The spinner has just been made visible, so the timeout message is queued
					// every time code 1 is handled.
					if (loadingView != null
							&& loadingView.getVisibility() == View.VISIBLE) {
						loadingHandler.sendEmptyMessageDelayed(0, 30000);
					}
					break;

				case 5:
					AppUtils.showToast(getApplicationContext(),
							getString(R.string.XNW_LocationActivity_5), false);
					break;

				default:
					break;
			}


		}
	};

	/**
	 * 监听用户点击地图位置
	 */
	private final BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {

		// Returning false leaves taps on map POIs unconsumed.
		public boolean onMapPoiClick(MapPoi mapPoi) {
			return false;
		}

		@Override
		public void onMapClick(LatLng latLng) {
			hideSoftInput(LocationActivity.this);
		}

	};

	/**
	 * 点击搜索
	 */
	private void onSearchCancel(View v) {
		// Wired to searchCancelView in bindSearchViews; runs the keyword search for the current
		// input.
		searchPoi();
	}

	private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the IME search action is handled: empty text consumes the event without searching,
		// and any other action returns false so that default handling continues.
		switch (actionId) {
			case EditorInfo.IME_ACTION_SEARCH:// 回车键
				String searchKey = searchInput.getText().toString();
				if (!T.isNotEmpty(searchKey)) {//搜索内容为空
					return true;
				}
				searchPoi();
				return true;

			default:
				break;
		}
		return false;
	}

	/**
	 * 搜索当前所在经纬度位置，获得附近位置列表数据
	 */
	private final BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {
			isMapMoving = true;
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
			isPoiSelected = true;
			// A suppressed change (zoom button, list tap or -12 send) just re-arms auto-search.
			// Otherwise the new centre is reverse-geocoded with isFull true, so the pick follows
			// the centre, and the spinner is shown if it is hidden.
			if (!autoLocateEnabled) {
				autoLocateEnabled = true;
				isMapMoving = false;
			} else {
				LatLng latLng = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);
				searchPoisAround(latLng, true);
				if (loadingView != null
						&& loadingView.getVisibility() == View.GONE) {
					loadingHandler.sendEmptyMessageDelayed(1, 0);
				}
			}

			// The first finished camera move opens the send gate.
			if (!needsRelocate) {
				isPoiSelected = true;
				needsRelocate = true;
			}
		}

		@Override
		public void onMapStatusChange(MapStatus mapStatus) {

		}
	};

	/**
	 * 点击搜索栏
	 */
	private void onCancelClick(View v) {
		// Wired to the search bar; clears the search and slides the main content away to reveal
		// the search entry.
		clearSearch();
	}

	private void readIntentExtras() {
		Intent intent = this.getIntent();
		// Missing extras default to -1.0, which falls in the "no location" range. Example: lat
		// 31.2 and lng 121.5 set useOriginalAddress and copy both values into initialLat and
		// initialLng.
		addressLat = intent.getDoubleExtra("mAddressLat", -1.0);
		addressLng = intent.getDoubleExtra("mAddressLng", -1.0);
		isLocateRequested = true;
		needsRelocate = false;
		if (addressLat > 0 && addressLng > 0) {
			useOriginalAddress = true;
			initialLat = addressLat;
			initialLng = addressLng;
		} else {
			useOriginalAddress = false;
			// navigateType is read only in this branch, so a caller that passes coordinates always
			// gets mode -1.
			navigateType = intent.getIntExtra("navigate", -1);
		}
		exactAddress = intent.getStringExtra("mExactAddress");

		searchDisabled = intent.getBooleanExtra("disableSearch", false);
	}

	/**
	 * 监听系统获取用户当前位置
	 */
	private void locateMe(final boolean isAddGps) {
		//接收定位结果
		BaiduMapUtil.requestLocation(getApplicationContext(), 3000, new BaiduMapUtil.LocateListener() {
			@Override
			public void onLocateStart() {
			}

			@Override
			public void onLocateSuccess(LocationBean loc) {
				// Kept for searchPoi, which needs its city, and as the source of header and
				// hide-row text.
				currentLocation = loc;
				// Only the previous device marker is removed when one exists; on the first fix the
				// whole map is cleared, which drops any other overlay too.
				if (locationMarker != null) {
					locationMarker.remove();
				} else {
					baiduMap.clear();
				}
				// Three cases. isAddGps marks the device and searches around it. Otherwise, while
				// isLocateRequested is set, both the device and the stored point are marked and
				// the search runs around the stored point. Otherwise only the stored point is
				// marked and no search runs.
				if (isAddGps) {//定位到当前位置并搜索
					locationMarker = BaiduMapUtil.addMarker(loc.getLatitude(),
							loc.getLongitude(), R.drawable.map_point1,
							baiduMap, 0, true);
					LatLng latlng = new LatLng(loc.getLatitude(), loc
							.getLongitude());
					searchPoisAround(latlng, true);
					if (loadingView != null
							&& loadingView.getVisibility() == View.GONE) {
						loadingHandler.sendEmptyMessageDelayed(1, 0);
					}

				} else if (isLocateRequested) {//有定位图层 进入搜索
					locationMarker = BaiduMapUtil.addMarker(loc.getLatitude(), loc.getLongitude(),
							R.drawable.map_point1, baiduMap, 0, true);
					selectedMarker = BaiduMapUtil.addMarker(addressLat, addressLng,
							R.drawable.map_point2, baiduMap, 0, true);
					LatLng latlng = new LatLng(addressLat, addressLng);
					searchPoisAround(latlng, true);
					if (loadingView != null
							&& loadingView.getVisibility() == View.GONE) {
						loadingHandler.sendEmptyMessageDelayed(1, 0);
					}
				} else {
					selectedMarker = BaiduMapUtil.addMarker(addressLat, addressLng,
							R.drawable.map_point2, baiduMap, 0, true);
				}
			}

			// A failed fix leaves the map as it is and shows no spinner or message.
			@Override
			public void onLocateFailed() {

			}
		});
	}


	/**
	 * 初始化参数
	 */
	private void initView() {
		searchCancelView = findViewById(R.id.tv_search_cancle);
		titleView = findViewById(R.id.tv_home_title);
		searchKeyView = findViewById(R.id.tv_search_key);
		searchContent = findViewById(R.id.ll_search_content);
		searchListView = findViewById(R.id.lv_search_result);
		searchEntry = findViewById(R.id.ll_search);
		searchEntry.setOnClickListener(v -> onSearchEntryClick(v));
		searchInput = findViewById(R.id.et_search);

		searchBar = findViewById(R.id.ll_search_bar);
		// The first child of the search bar must be a TextView, or this cast throws; it becomes
		// the hint with a search icon.
		TextView hint = (TextView) searchBar.getChildAt(0);
		hint.setText(R.string.tip_poi_search);
		hint.setCompoundDrawables(ContextCompat.getDrawable(this, R.drawable.icon_poi_search), null, null, null);
		// With search disabled the bar is hidden and gets no click listener.
		if (searchDisabled) {
			searchBar.setVisibility(View.GONE);
		} else {
			searchBar.setOnClickListener(v -> onCancelClick(v));
		}

		titleBar = findViewById(R.id.rl_home_title);
		mainContent = findViewById(R.id.ll_main_content);
		mapContainer = findViewById(R.id.fl_baidu_map_container);

		// 设置搜索按钮文字
		String cancel = getResources().getString(R.string.filter_search);
		searchCancelView.setText(cancel);

	}

	/**
	 * 放大地图
	 */
	private void onZoomInClick(View v) {
		// Clearing autoLocateEnabled makes the camera change caused by the zoom skip the around
		// search once.
		autoLocateEnabled = false;
		BaiduMapUtil.zoomIn(mapView);
	}

	/**
	 * 缩小地图
	 */
	private void onZoomOutClick(View v) {
		autoLocateEnabled = false;
		BaiduMapUtil.zoomOut(mapView);
	}

	/**
	 * 定位到用户当前位置
	 */
	private void onLocateClick(View v) {
		// Always re-centres on the device fix and searches there, whatever address came in.
		locateMe(true);
	}

	/**
	 * 初始化 输入管理器
	 */
	private void initInputMethod() {

		// Kept for showSearchPanel and the hide animation; hideSoftInput fetches its own instance.
		imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	/**
	 *  poi数据搜索监听器
	 * */
	public final class MyPoiSearchListener implements BaiduMapUtil.PoiSearchListener {

		/**
		 * City used for the first search; the retry listener passes null, which stops a second
		 * retry.
		 */
		private final String city;
		private final String searchKey;

		public MyPoiSearchListener(String city , String key) {
			this.city = city;
			this.searchKey = key;
		}

		@Override
		public void onSearchFailed() {
			// A failed search falls back to a province retry or a toast.
			searchWithProvince();
		}

		@Override
		public void onSearchSuccess(List lstPoiInfo) {
			// Results are dropped if the input has been emptied meanwhile; otherwise the static
			// list is replaced in place and the result panel is shown.
			if (searchInput.getText().toString().trim().length() > 0) {
				if (searchPoiList == null) {
					searchPoiList = new ArrayList();
				}
				if (searchContent.getVisibility() == View.GONE) {
					searchContent.setVisibility(View.VISIBLE);
				}
				searchPoiList.clear();
				searchPoiList.addAll(lstPoiInfo);
				refreshSearchAdapter();
			}
		}

		/**
		 * 搜索结果为空的时候(可能用户输入了完整的省份+城市+地址名称)，则切割城市为province,再次进行拼装查询
		 */
		private void searchWithProvince() {
			// Only the first search, whose city equals the current location's city, may retry.
			// Example: a key that starts with an entry of the province array is searched again
			// within that province after 300 ms with the full key.
			if (city != null && city.equals(currentLocation.getCity())) {
				// 全国城市中的省份
				String[] allProvince = getResources().getStringArray(R.array.province_item);
				String province = null;
				// 遍历全国城市的省份，判断搜索中是否包含省份名称
				for (String s : allProvince) {
					// The first matching prefix in array order wins.
					if (searchKey.startsWith(s)) {
						province = s;
						break;
					}
				}
				if (province != null) {
					// 抽取省份后的新城市信息
					final String newCity = province;
					searchInput.postDelayed(() -> searchWithCity(newCity), 300);
				} else {
					AppUtils.showToast(LocationActivity.this, getString(R.string.XNW_LocationActivity_1), false);
				}
			} else {
				AppUtils.showToast(LocationActivity.this, getString(R.string.XNW_LocationActivity_1), false);
			}
		}

		private void searchWithCity(String city) {
			// The retry listener gets a null city, so a failed retry reaches the toast branch of
			// searchWithProvince instead of retrying again.
			BaiduMapUtil.searchInCity(city, searchKey, 0,
					new MyPoiSearchListener(null, ""));
		}
	}

	/**
	 * 刷新搜索界面数据 ， 没有数据就创建一个adapter
	 */
	private void refreshSearchAdapter() {
		// The adapter is built once around the static list; later calls only notify it of changes
		// to searchPoiList.
		if (searchAdapter == null) {
			searchAdapter = new SearchPoiAdapter(LocationActivity.this, searchPoiList);
			searchListView.setAdapter(searchAdapter);
		} else {
			searchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 展示列表
	 */
	private void showAroundList(List poiList) {
		// Called after every successful geocode; it stops the spinner and swaps the list back in.
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		poiListView.setVisibility(View.VISIBLE);
		if (aroundAdapter == null) {
			aroundAdapter = new AroundPoiAdapter(this, poiList);
			if (navigateType == -14) {
				aroundAdapter.setOffset(-14);// 是否隐藏地址
			}
			poiListView.setAdapter(aroundAdapter);
		} else {
			// After a search-result tap the selection goes to row 1 in mode -14 (skipping the hide
			// row) or row 0 otherwise; after a camera move row 0 is selected and the list is
			// scrolled to the top.
			if (resetAroundAdapter) {
				resetAroundAdapter = false;
				aroundAdapter.setSelectedIndex(navigateType == -14 ? 1 : 0, false);
			} else {
				aroundAdapter.setSelectedIndex(0, isMapMoving);
				if (isMapMoving) {
					poiListView.setSelection(0);
				}
			}
		}

		// The movement cycle ends once its list is shown.
		isMapMoving = false;

		// The first list shown opens the send gate.
		if (!needsRelocate) {
			isPoiSelected = true;
			needsRelocate = true;
		}
	}


	/**
	 * item点击事件---搜索数据
	 */
	private void onAroundItemClick(AdapterView parent, View view, final int position, long id) {
		// Handles taps on searchListView (see bindListeners); it records the position for
		// updateHandler.
		selectedAroundIndex = position;
		isPoiSelected = true;
		shouldRefreshMarker = true;
		resetAroundAdapter = true;
		// 地图移动
		try {
			if (sendButton.getVisibility() == View.INVISIBLE) {
				sendButton.setVisibility(View.VISIBLE);
			}


			// Suppresses auto-search so that the camera move made later by updateHandler does not
			// overwrite the pick.
			autoLocateEnabled = false;
			// Reads the pick from the static search list; an out-of-range position or a null list
			// is caught below and the tap only prints a stack trace.
			addressLat = ((LocationBean) searchPoiList.get(position)).getLatitude();
			addressLng = ((LocationBean) searchPoiList.get(position)).getLongitude();
			exactAddress = ((LocationBean) searchPoiList.get(position)).getAddress();
			if (selectedMarker != null) {
				selectedMarker.remove();
				selectedMarker = null;
			}


			// Starting the polling thread leads to updateHandler, which does the marker and
			// around-search work because shouldRefreshMarker is set.
			showSearchPanel();

			//单独处理日志发送---不进入搜索
			if (navigateType == -14) {
				finishWithResult();
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 返回选中的地址
	 */
	private void finishWithResult() {
		// Result keys here are address_lat, address_lng and address, unlike the mAddress* keys
		// used by sendLocation's broadcast; an empty exactAddress is sent as "".
		Intent intent = new Intent(Constants.LOCATION_ACTION);
		intent.putExtra("address_lat", addressLat);
		intent.putExtra("address_lng", addressLng);
		String address;
		if (T.isNotEmpty(exactAddress)) {
			address = exactAddress;
		} else {
			address = "";
		}
		intent.putExtra("address", address);
		StatBuilderEx.reportLocation(this, address);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * item的点击事件---周边数据
	 * */
	private void onSearchItemClick(AdapterView parent, View view, final int position, long id) {
		// Handles taps on poiListView, the around list (see bindListeners).
		isPoiSelected = true;
		// 地图移动
		try {
			if (sendButton.getVisibility() == View.INVISIBLE) {
				sendButton.setVisibility(View.VISIBLE);
			}

			autoLocateEnabled = false;
			// In mode -14, row 0 is the hide row prepended by addRecordSecton, so tapping it does
			// nothing.
			if (navigateType == -14) {//日志发送时第一项为隐藏地址项
				if (position == 0) {
					return;
				}
			}
			addressLat = ((PoiInfo) poiList.get(position)).location.latitude;
			addressLng = ((PoiInfo) poiList.get(position)).location.longitude;
			//第一项取地址，其余取名称
			if (position == 0) {//第一项
				exactAddress = ((PoiInfo) poiList.get(position)).address;
			} else {

				exactAddress = ((PoiInfo) poiList.get(position)).name;
			}
			if (selectedMarker != null) {
				selectedMarker.remove();
				selectedMarker = null;
			}

			// 日志发送处理---点击地址 就返回
			if (navigateType == -14) {
				if (position == 1) {
					exactAddress = ((PoiInfo) poiList.get(position)).address;
				} else {
					exactAddress = ((PoiInfo) poiList.get(position)).name;
				}
				finishWithResult();
			} else {
				// Outside mode -14 a marker is placed on the tapped POI; the camera is not moved
				// here.
				selectedMarker = BaiduMapUtil.addMarker(addressLat, addressLng,
						R.drawable.map_point2, baiduMap, 0, true);// 移动到选择位置
			}

			aroundAdapter.setSelectedPosition(position);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 搜索框点击事件
	 */
	private void onSearchEntryClick(View v) {
		// Acts only while the search entry is on screen.
		if (searchEntry.isShown()) {
			showSearchPanel();
		}
	}

	private void showSearchPanel() {
		// Records the time the thread reads, restores the main content and title, hides the
		// keyboard and starts a new polling thread that ends in updateHandler.
		mLastInputTime = SystemClock.uptimeMillis();
		searchCancelView.setVisibility(View.INVISIBLE);
		mainContent.setVisibility(View.VISIBLE);
		titleBar.setVisibility(View.VISIBLE);
		imm.hideSoftInputFromWindow(searchEntry.getWindowToken(), 0);
		hideSoftInputThread = new HideSoftWareThread();
		hideSoftInputThread.start();
	}

	/**
	 * 查询附近poi描点
	 */
	private void searchPoi() {
		// Returns without searching before the first fix, since the city comes from
		// currentLocation.
		if (currentLocation == null) {
			return;
		}
		String searchKey = searchInput.getText().toString().trim();
		String city = currentLocation.getCity();
		if (searchKey.length() > 0) {
			BaiduMapUtil.searchInCity(city, searchKey, 0, new MyPoiSearchListener(city, searchKey));
		}

	}

	/**
	 * Setting the text to "" runs afterTextChanged; when the animation ends, the main content and
	 * title are hidden, the search entry is shown, and the keyboard is opened on the input.
	 */
	private void clearSearch() {

		if (searchAdapter != null) {
			searchPoiList.clear();
			searchAdapter.notifyDataSetInvalidated();
		}
		searchInput.setText("");
		TranslateAnimation hideSearchAnimation = createHideAnimation(mainContent);

		mainContent.startAnimation(hideSearchAnimation);

	}

	/**
	 * 发送地址信息而已城市经纬度等
	 */
	private void onSendClick(View v) {
		sendLocation();
	}

	/**
	 * 发送选择的地址位置
	 */
	private void sendLocation() {
		// Does nothing until the first list or camera stop, or an offline start, has opened the
		// gate.
		if (!needsRelocate) {
			return;
		}

		// Offline, or holding no point: the activity finishes without a result.
		if (!NetCheck.isNetConnected()
				|| (addressLat <= 0 && addressLng <= 0)) {
			AppUtils.showToastRes(this, R.string.net_status_tip, false);
			finish();
			return;
		}

		if (-12 == navigateType) {
			final Intent intent = new Intent();
			intent.putExtra("mAddressLat", addressLat);
			intent.putExtra("mAddressLng", addressLng);
			if (T.isNotEmpty(exactAddress)) {
				intent.putExtra("mExactAddress", exactAddress);
			}

			// Markers are removed before the snapshot, and the map_location image is merged onto
			// the snapshot instead.
			if (selectedMarker != null) {
				autoLocateEnabled = false;
				if (locationMarker != null) {
					locationMarker.remove();
				}
				selectedMarker.remove();
			} else if (locationMarker != null) {
				autoLocateEnabled = false;
				locationMarker.remove();
			}

			int w = 0;
			int h;
			// Screen size is measured once and cached as portrait, with the smaller side as width
			// and the larger as height. When it is already cached, w and h take the cached values
			// for the tablet maths below.
			if (screenWidth <= 0 && screenHeight <= 0) {
				w = ScreenUtils.getScreenWidth(this);
				h = ScreenUtils.getScreenHeight(this);
				if (w > h) {
					screenHeight = w;
					w = h;
				} else {
					screenHeight = h;
				}
				screenWidth = w;
			} else {
				w = screenWidth;
				h = screenHeight;
			}

			if (BaseActivityUtils.isTablet()) {//如果是平板，就撞取制定地图比例尺寸大小
				int mapWidth = 550;//裁剪后的地图宽高
				int mapHeight = 400;

				int screenMaxPixel = 1600;
				int screenMinPixel = 1500;

				int screenMaxPixelAssist = 660;//第二组尺寸
				int screenMinPixelAssist = 550;

				// The preset sizes are chosen by whether either dimension falls strictly inside
				// 1500..1600, or inside 550..660.
				boolean isFullScreen = (w > screenMinPixel && w < screenMaxPixel)
						|| (h > screenMinPixel && h < screenMaxPixel);//判断界面尺寸，是否采用默认尺寸比例
				boolean isAssistScreen = (w > screenMinPixelAssist && w < screenMaxPixelAssist)
						|| (h > screenMinPixelAssist && h < screenMaxPixelAssist);//判断界面尺寸，是否采用默认尺寸比例---辅助尺寸

				// When neither range matches, 440 x 320 is used if the width is at most 550 and
				// 480 x 230 otherwise. Example: w 1200, h 1920 matches neither range, and 1200 >
				// 550 gives 480 x 230.
				if (!isFullScreen && !isAssistScreen) {

					if (w <= screenMinPixelAssist) {
						mapWidth = 440;//裁剪后的地图宽高
						mapHeight = 320;
					} else {
						mapWidth = 480;//裁剪后的地图宽高
						mapHeight = 230;
					}
				}

				// The region is centred horizontally in the portrait width and vertically in half
				// of the height left after the title and search bars. Example: screenHeight 1920
				// with bars of 300 gives 810, so top = (810 - 230) / 2 = 290, and with w 1200,
				// left = 360, right = 840, bottom = 520.
				int heightDiff = titleBar.getHeight() + searchBar.getHeight();//标题栏+搜索框高度
				int mapContentHeight = (screenHeight - heightDiff) / 2;

				int left = (w - mapWidth) / 2;
				int top = (mapContentHeight - mapHeight) / 2;
				int right = left + mapWidth;
				int bottom = top + mapHeight;
				Rect region = new Rect(left, top, right, bottom);


				// Asynchronous: the snapshot is merged with the icon and saved, and the three
				// bitmaps are recycled. A non-empty path is returned as the result; an empty path
				// finishes without a result; a null bitmap queues message 5 and the activity stays
				// open.
				baiduMap.snapshotScope(region, bitmap -> {
					if (bitmap != null) {
						Bitmap mLocaltion = BitmapFactory.decodeResource(getResources(), R.drawable.map_location);
						Bitmap bimap = BitmapUtil.mergeBitmap(bitmap, mLocaltion);

						String path = BitmapUtil.saveBitmap(LocationActivity.this, bimap);
						mLocaltion.recycle();
						bimap.recycle();
						bitmap.recycle();
						if (T.isNotEmpty(path)) {
							intent.putExtra("path", path);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							finish();
						}
					} else {
						loadingHandler.sendEmptyMessage(5);
					}
				});
			} else {
				// Phones take the full map snapshot and crop it below when it is wider than the
				// cached portrait width.
				baiduMap.snapshot(bitmap -> {
					if (bitmap != null) {
						int width = bitmap.getWidth();

						if (screenWidth <= 0 && screenHeight <= 0) {
							int screenW = ScreenUtils.getScreenWidth(LocationActivity.this);
							int screenH = ScreenUtils.getScreenHeight(LocationActivity.this);
							if (screenW > screenH) {
								screenHeight = screenW;
								screenW = screenH;
							} else {
								screenHeight = screenH;
							}
							screenWidth = screenW;
						}

						if (width > screenWidth) {
							int newHeight = bitmap.getHeight();
							int newWdith = screenWidth;
							// This centres a crop of the snapshot to the portrait aspect ratio.
							// For example, with screenWidth 1080, screenHeight 1920 and a 1200 x
							// 1600 bitmap: 1080 / 1920 * 1600 = 900, so margin = (1200 - 900) /
							// 2 = 150, and the crop starts at x = 150 with width 900.
							int margin = (width - (int) (newWdith * 1.0f / screenHeight * newHeight)) / 2;
							Bitmap bitmap2 = Bitmap.createBitmap(bitmap, margin,
									0, width - 2 * margin, newHeight);
							if (bitmap2 != null) {
								bitmap.recycle();
								bitmap = bitmap2;
							}
						}

						// 更改默认两张位置地点
						Bitmap gps1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.map_location);
						Bitmap bimap = BitmapUtil.mergeBitmap(bitmap, gps1);

						String path = BitmapUtil.saveBitmap(LocationActivity.this, bimap);
						gps1.recycle();
						bimap.recycle();
						bitmap.recycle();
						if (T.isNotEmpty(path)) {
							intent.putExtra("path", path);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							finish();
						}
					} else {
						loadingHandler.sendEmptyMessage(5);
					}
				});
			}
		} else if (-14 == navigateType) {
			Intent intent = new Intent(Constants.LOCATION_ACTION);
			intent.putExtra("address_lat", "");
			intent.putExtra("address_lng", "");
			intent.putExtra("address", "");
			setResult(RESULT_OK, intent);
			finish();
		} else if (isPoiSelected) {
			Intent intent = new Intent(Constants.LOCATION_ACTION);
			intent.putExtra("mAddressLat", addressLat);
			intent.putExtra("mAddressLng", addressLng);
			if (T.isNotEmpty(exactAddress)) {
				intent.putExtra("mExactAddress", exactAddress);
			}
			sendBroadcast(intent);
			finish();
		} else if (initialLat > 0) {
			Intent intent = new Intent(Constants.LOCATION_ACTION);
			intent.putExtra("mAddressLat", initialLat);
			intent.putExtra("mAddressLng", initialLng);
			if (T.isNotEmpty(initialExactAddress)) {
				intent.putExtra("mExactAddress", initialExactAddress);
			}
			sendBroadcast(intent);
			finish();
		}
	}

	/**
	 *
	 * 隐藏软件盘
	 */
	private void hideSoftInput(Context mContext) {
		// Uses the search input's window token, and acts only while the input method manager
		// reports itself active.
		InputMethodManager imm = (InputMethodManager) mContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		}
	}

	private TranslateAnimation createHideAnimation(final View view) {
		// Moves the view 94 pixels up over 300 ms after a 100 ms delay; the listener below swaps
		// the layout when it ends.
		TranslateAnimation downAnimation = new TranslateAnimation(0, 0, 0, -94);
		downAnimation.setDuration(300);
		downAnimation.setStartOffset(100);
		downAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
				mainContent.setVisibility(View.GONE);
				titleBar.setVisibility(View.GONE);
				searchEntry.setVisibility(View.VISIBLE);
				searchInput.requestFocus();
				imm.showSoftInput(searchInput, 0);
			}
		});

		return downAnimation;
	}

	/**
	 * 添加监听方法
	 */
	private void bindListeners() {
		// The around list (poiListView) goes to onSearchItemClick and the search results list
		// (searchListView) go to onAroundItemClick.
		locateButton.setOnClickListener(v -> onLocateClick(v));
		zoomInButton.setOnClickListener(v -> onZoomInClick(v));
		zoomOutButton.setOnClickListener(v -> onZoomOutClick(v));
		poiListView.setOnItemClickListener((parent, view, position, id) -> onSearchItemClick(parent, view, position, id));
		searchListView.setOnItemClickListener((parent, view, position, id) -> onAroundItemClick(parent, view, position, id));
	}

	/**
	 * 添加监听器
	 * */
	private void bindSearchViews() {
		searchCancelView.setOnClickListener(v -> onSearchCancel(v));
		if (searchKeyView.getVisibility() == View.VISIBLE) {
			searchKeyView.setVisibility(View.GONE);
		}

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence sequence , int start , int s1 , int s2) {
			}

			@Override
			public void beforeTextChanged(CharSequence sequence , int start , int count , int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit drops the shown results, even when the text is unchanged; a changed
				// text also hides the result panel. Typing alone never searches: only the IME
				// search action or searchCancelView does.
				if (searchAdapter != null && searchPoiList.size() > 0) {
					searchPoiList.clear();
					searchAdapter.notifyDataSetInvalidated();
				}

				String editSearch = s.toString();
				if (editSearch.equals(lastSearchKey)) {//输入框的结果相同匹配
					return;
				}

				lastSearchKey = editSearch;

				if (searchContent.getVisibility() == View.VISIBLE) {
					searchContent.setVisibility(View.GONE);
				}
			}
		});

		searchInput.setOnEditorActionListener((v , actionId , event) -> onEditorAction(v, actionId, event));
	}

	@Override
	protected void onDestroy() {
		// The map SDK lifecycle needs mapView.onDestroy. The static searchPoiList is also cleared
		// and set to null here, so its contents do not outlive this instance.
		currentLocation = null;
		poiListView = null;
		searchListView = null;

		zoomInButton.setBackgroundResource(0);
		zoomInButton = null;

		zoomOutButton.setBackgroundResource(0);
		zoomOutButton = null;

		locateButton.setImageBitmap(null);
		locateButton.setImageResource(0);
		locateButton = null;

		if (poiList != null) {
			poiList.clear();
			poiList = null;
		}

		aroundAdapter = null;

		if (searchPoiList != null) {
			searchPoiList.clear();
			searchPoiList = null;
		}

		searchAdapter = null;

		if (baiduMap != null) { // 关闭定位图层
			baiduMap.setMyLocationEnabled(false);
			baiduMap = null;
		}

		if (mapView != null) {
			mapView.destroyDrawingCache();
			mapView.onDestroy();
			mapView = null;
		}

		locationMarker = null;
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the search entry is visible restores the main content and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && searchEntry.isShown()) {
			showSearchPanel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Hides the search results when mainLayout is gone; otherwise finishes.
		if (this.mainLayout.getVisibility() == View.GONE) {
			hideSearchPanel();
		} else {
			finish();
		}
	}

	/**
	 * 隐藏搜索结果，显示主界面
	 */
	private void hideSearchPanel() {
		// A null list view or layout is caught and only printed.
		try {
			searchListView.setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
			if (searchPoiList != null) {
				searchPoiList.clear();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 搜索poi周边---数据模块---百度数据web返回模块
	 */
	private void searchPoisAround(LatLng latLng, final boolean isFull) {
		// isFull true makes the geocoded point and its address the new pick; false keeps the pick
		// set by a search-result tap.
		BaiduMapUtil.reverseGeoCode(latLng.latitude, latLng.longitude, new BaiduMapUtil.GeoCodePoiListener() {

			@Override
			public void onGeoCodeFailed() {
				// After a failure locateMe stops marking the stored point, and the user gets a
				// toast.
				if (isLocateRequested) {
					isLocateRequested = false;
				}
				Toast.makeText(LocationActivity.this, getString(R.string.XNW_LocationActivity_1), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onGeoCodeSuccess(LocationBean loc , List allPoiList) {
				currentLocation = (LocationBean) loc.clone();
				if (isFull) {
					addressLat = currentLocation.latitude;
					addressLng = currentLocation.longitude;
					// Outside mode -12, the first geocode keeps a non-empty address from the
					// intent. Otherwise the address falls back from addrStr to street, city,
					// district, province, then "". Example: empty addrStr with a street set gives
					// the street.
					if (navigateType != -12 && isLocateRequested && T.isNotEmpty(exactAddress)) {
						isLocateRequested = false;
					} else {
						if (T.isNotEmpty(currentLocation.addrStr)) {
							exactAddress = currentLocation.addrStr;
						} else if (T.isNotEmpty(currentLocation.street)) {
							exactAddress = currentLocation.street;
						} else if (T.isNotEmpty(currentLocation.city)) {
							exactAddress = currentLocation.city;
						} else if (T.isNotEmpty(currentLocation.district)) {
							exactAddress = currentLocation.district;
						} else if (T.isNotEmpty(currentLocation.province)) {
							exactAddress = currentLocation.province;
						} else {
							exactAddress = "";
						}
					}

				}

				// poiList is reused and refilled in place on every result.
				if (poiList == null) {
					poiList = new ArrayList();
				}
				poiList.clear();

				if (allPoiList != null) {
					if (currentLocation != null) {
						// Header choice: the incoming address once, then the search-tap address
						// once, else the geocoded address. Before a given address is inserted, the
						// first POI whose name equals it is removed so that the header is not
						// duplicated.
						if (useOriginalAddress) {
							useOriginalAddress = false;
							if (T.isNotEmpty(initialExactAddress)) {
								int len = allPoiList.size();
								for (int i = 0; i < len; i++) {
									if (initialExactAddress.equals(((PoiInfo) allPoiList.get(i)).name)) {
										allPoiList.remove(i);
										break;
									}
								}

								PoiInfo poiInfo = new PoiInfo();
								poiInfo.location = new LatLng(initialLat, initialLng);
								poiInfo.name = getString(R.string.XNW_LocationActivity_2);
								poiInfo.address = initialExactAddress;
								allPoiList.add(0, poiInfo);

								// In mode -14 this puts the hide row ahead of the header.
								addRecordSecton(allPoiList);
							}
						} else if (useExactAddress) {
							useExactAddress = false;
							if (T.isNotEmpty(exactAddress)) {
								int len = allPoiList.size();
								for (int i = 0; i < len; i++) {
									if (exactAddress.equals(((PoiInfo) allPoiList.get(i)).name)) {
										allPoiList.remove(i);
										break;
									}
								}

								PoiInfo poiInfo = new PoiInfo();
								poiInfo.location = new LatLng(addressLat, addressLng);
								poiInfo.name = getString(R.string.XNW_LocationActivity_2);
								poiInfo.address = exactAddress;
								allPoiList.add(0, poiInfo);

								addRecordSecton(allPoiList);
							}
						} else {
							// 创建一个PoiInfo对象使之保存最上面那一项
							PoiInfo poiInfo = new PoiInfo();
							poiInfo.location = new LatLng(
									currentLocation.latitude,
									currentLocation.longitude);
							poiInfo.name = getString(R.string.XNW_LocationActivity_2);
							if (T.isNotEmpty(currentLocation.addrStr)) {
								poiInfo.address = currentLocation.addrStr;
							} else if (T.isNotEmpty(currentLocation.street)) {
								poiInfo.address = currentLocation.street;
							} else if (T.isNotEmpty(currentLocation.city)) {
								poiInfo.address = currentLocation.city;
							} else if (T.isNotEmpty(currentLocation.district)) {
								poiInfo.address = currentLocation.district;
							} else if (T.isNotEmpty(currentLocation.province)) {
								poiInfo.address = currentLocation.province;
							} else {
								poiInfo.address = "";
							}

							allPoiList.add(0, poiInfo);

							addRecordSecton(allPoiList);
						}
					}

					poiList.addAll(allPoiList);
				} else {
					// With no POIs a one-row list holding only the header (plus the hide row in
					// mode -14) is built, and a toast is shown.
					if (currentLocation != null) {
						// 创建一个PoiInfo对象使之保存最上面那一项
						if (useOriginalAddress) {
							useOriginalAddress = false;
							if (T.isNotEmpty(initialExactAddress)) {

								allPoiList = new ArrayList();
								// 创建一个PoiInfo对象使之保存最上面那一项
								PoiInfo poiInfo = new PoiInfo();
								poiInfo.location = new LatLng(initialLat, initialLng);
								poiInfo.name = getString(R.string.XNW_LocationActivity_2);
								poiInfo.address = initialExactAddress;
								allPoiList.add(poiInfo);


								addRecordSecton(allPoiList);
							}
						} else if (useExactAddress) {
							useExactAddress = false;
							if (T.isNotEmpty(exactAddress)) {

								allPoiList = new ArrayList();
								// 创建一个PoiInfo对象使之保存最上面那一项
								PoiInfo poiInfo = new PoiInfo();
								poiInfo.location = new LatLng(addressLat, addressLng);
								poiInfo.name = getString(R.string.XNW_LocationActivity_2);
								poiInfo.address = exactAddress;
								allPoiList.add(poiInfo);


								addRecordSecton(allPoiList);
							}
						} else {
							PoiInfo poiInfo = new PoiInfo();
							poiInfo.location = new LatLng(currentLocation.latitude, currentLocation.longitude);
							poiInfo.name = getString(R.string.XNW_LocationActivity_2);
							if (T.isNotEmpty(currentLocation.addrStr)) {
								poiInfo.address = currentLocation.addrStr;
							} else if (T.isNotEmpty(currentLocation.street)) {
								poiInfo.address = currentLocation.street;
							} else if (T.isNotEmpty(currentLocation.city)) {
								poiInfo.address = currentLocation.city;
							} else if (T.isNotEmpty(currentLocation.district)) {
								poiInfo.address = currentLocation.district;
							} else if (T.isNotEmpty(currentLocation.province)) {
								poiInfo.address = currentLocation.province;
							} else {
								poiInfo.address = "";
							}

							allPoiList = new ArrayList();
							allPoiList.add(0, poiInfo);

							addRecordSecton(allPoiList);
						}
					}

					// allPoiList stays null when a flag was set but its address was empty, leaving
					// the around list empty.
					if (allPoiList != null) {
						poiList.addAll(allPoiList);
					}

					Toast.makeText(LocationActivity.this, getString(R.string.XNW_LocationActivity_3), Toast.LENGTH_SHORT).show();
				}

				showAroundList(poiList);
			}
		});
	}

	/**
	 * 添加日志发送栏目
	 *
	 * @param allPoiList
	 * */
	private void addRecordSecton(List allPoiList) {
		// Prepends a row whose name falls back from province to district, city, then "", with a
		// fixed address string, only in mode -14.
		if (navigateType == -14) {
			//添加隐藏自己的地址区域
			PoiInfo poiInfo = new PoiInfo();
			if (currentLocation != null) {
				if (T.isNotEmpty(currentLocation.province)) {
					poiInfo.name = currentLocation.province;
				} else if (T.isNotEmpty(currentLocation.district)) {
					poiInfo.name = currentLocation.district;
				} else if (T.isNotEmpty(currentLocation.city)) {
					poiInfo.name = currentLocation.city;
				} else {
					poiInfo.name = "";
				}
			}

			poiInfo.address = getString(R.string.XNW_LocationActivity_4);
			allPoiList.add(0, poiInfo);
		}
	}

	/**
	 *  轮询软键盘状态的线程
	 * */
	private final class HideSoftWareThread extends Thread {

		/**
		 * Cleared from the main thread by updateHandler through stopRunning.
		 */
		private boolean mRunning = true;

		public void stopRunning() {
			mRunning = false;
		}

		@Override
		public void run() {
			// Polls every 100 ms and posts message 0 to updateHandler whenever the window's soft
			// input mode is not SOFT_INPUT_STATE_VISIBLE; the loop runs while mRunning is set or
			// more than 800 ms have passed since mLastInputTime.
			while (mRunning || SystemClock.uptimeMillis() - mLastInputTime > 800) {
				SystemClock.sleep(100);
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
					updateHandler.sendEmptyMessage(0);
				}
			}
		}
	}

	/**
	 * 更新界面
	 */
	private final Handler updateHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the main thread for each polled message: it stops the thread flag, shows the
			// cancel view and hides the search entry.
			hideSoftInputThread.stopRunning();
			searchCancelView.setVisibility(View.VISIBLE);
			searchEntry.setVisibility(View.GONE);
			// Done once per search-result tap: index 0 moves the camera and other indexes add a
			// marker. useExactAddress then makes the following around search, with isFull false,
			// put the tapped address at the top.
			if (shouldRefreshMarker) {
				shouldRefreshMarker = false;
				if (selectedAroundIndex == 0) {
					BaiduMapUtil.moveToPoint(addressLat, addressLng, baiduMap);
				} else {
					selectedMarker = BaiduMapUtil.addMarker(addressLat, addressLng,
							R.drawable.map_point2, baiduMap, 0, true);
				}
				useExactAddress = true;
				searchPoisAround(new LatLng(((LocationBean) searchPoiList.get(selectedAroundIndex)).getLatitude(),
						((LocationBean) searchPoiList.get(selectedAroundIndex)).getLongitude()), false);
				if (loadingView != null
						&& loadingView.getVisibility() == View.GONE) {
					loadingHandler.sendEmptyMessageDelayed(1, 0);
				}
			}
		}
	};

}
