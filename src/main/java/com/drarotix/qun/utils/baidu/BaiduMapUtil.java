package com.drarotix.qun.utils.baidu;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.drarotix.qun.RequestPermission;
import com.drarotix.qun.Xnw;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The map screens' helper (activity.baidumap LocationActivity, NaviPreMainActivity), written from its
 * callers: map set-up, markers, moving and zooming on the Baidu map, locating the user, the address and
 * the places around a point, and a place search in a city. Locating and the address look-ups are done
 * by the platform (LocationManager, Geocoder); their GPS points are converted to the map's
 * coordinates with the map SDK's CoordinateConverter, as SafeMapActivity does for device positions.
 * Each listener is answered on the main thread.
 */
public final class BaiduMapUtil {
    /** Rows of one page of a city search. */
    private static final int PAGE_SIZE = 10;
    /** A locate request that gets no fix in this time is answered with onLocateFailed. */
    private static final long LOCATE_TIMEOUT_MS = 30 * 1000;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface LocateListener {
        void onLocateStart();

        void onLocateSuccess(LocationBean location);

        void onLocateFailed();
    }

    public interface GeoCodePoiListener {
        void onGeoCodeFailed();

        /** The address of the point, and the places found around it (PoiInfo items). */
        void onGeoCodeSuccess(LocationBean location, List allPoiList);
    }

    public interface PoiSearchListener {
        void onSearchFailed();

        /** The places found (LocationBean items). */
        void onSearchSuccess(List poiList);
    }

    private BaiduMapUtil() {
    }

    /** Initialises the map SDK once (before a layout with a MapView is inflated). */
    public static void init() {
        RequestPermission.initMap();
    }

    public static void initMapView(MapView mapView, boolean hideLogo, boolean hideZoomControls) {
        if (hideZoomControls) {
            mapView.showZoomControls(false);
        }
        if (hideLogo) {
            for (int i = 0; i < mapView.getChildCount(); i++) {
                View child = mapView.getChildAt(i);
                if (child instanceof ImageView) {
                    child.setVisibility(View.GONE);
                }
            }
        }
    }

    /** Puts a marker with the picture resId at the point; moveTo also centres the map on it. */
    public static Marker addMarker(double latitude, double longitude, int resId, BaiduMap baiduMap,
                                   int zIndex, boolean moveTo) {
        MarkerOptions options = new MarkerOptions().position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromResource(resId)).zIndex(zIndex);
        Marker marker = (Marker) baiduMap.addOverlay(options);
        if (moveTo) {
            moveToPoint(latitude, longitude, baiduMap);
        }
        return marker;
    }

    public static void moveToPoint(double latitude, double longitude, BaiduMap baiduMap) {
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }

    public static void zoomIn(MapView mapView) {
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    public static void zoomOut(MapView mapView) {
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    /**
     * Locates the user once: the newest fix a provider already has, else the first one that arrives
     * (providers asked at the given interval in ms). The fix comes with its address where the
     * platform's Geocoder finds one.
     */
    public static void requestLocation(Context context, int interval, final LocateListener listener) {
        listener.onLocateStart();
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            listener.onLocateFailed();
            return;
        }
        try {
            List<String> providers = manager.getProviders(true);
            Location last = null;
            for (String provider : providers) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                deliverLocation(last, listener);
                return;
            }
            if (providers.isEmpty()) {
                listener.onLocateFailed();
                return;
            }
            String provider = providers.contains(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : providers.get(0);
            final boolean[] answered = {false};
            final LocationListener updates = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    manager.removeUpdates(this);
                    if (!answered[0]) {
                        answered[0] = true;
                        deliverLocation(location, listener);
                    }
                }
            };
            manager.requestLocationUpdates(provider, interval, 0, updates, Looper.getMainLooper());
            mainHandler.postDelayed(() -> {
                if (!answered[0]) {
                    answered[0] = true;
                    manager.removeUpdates(updates);
                    listener.onLocateFailed();
                }
            }, LOCATE_TIMEOUT_MS);
        } catch (SecurityException | IllegalArgumentException e) {
            listener.onLocateFailed();
        }
    }

    private static void deliverLocation(final Location fix, final LocateListener listener) {
        final LatLng point = toMapPoint(fix.getLatitude(), fix.getLongitude());
        new Thread(() -> {
            List<Address> addresses = lookUp(fix.getLatitude(), fix.getLongitude(), 1);
            final LocationBean bean = addresses.isEmpty() ? new LocationBean() : toBean(addresses.get(0));
            bean.latitude = point.latitude;
            bean.longitude = point.longitude;
            mainHandler.post(() -> listener.onLocateSuccess(bean));
        }, "BaiduMapUtil-locate").start();
    }

    /** The address of the map point and the places around it; failed when nothing is found. */
    public static void reverseGeoCode(final double latitude, final double longitude,
                                      final GeoCodePoiListener listener) {
        new Thread(() -> {
            final LatLng gps = toGpsPoint(latitude, longitude);
            final List<Address> addresses = lookUp(gps.latitude, gps.longitude, PAGE_SIZE);
            mainHandler.post(() -> {
                if (addresses.isEmpty()) {
                    listener.onGeoCodeFailed();
                    return;
                }
                LocationBean bean = toBean(addresses.get(0));
                bean.latitude = latitude;
                bean.longitude = longitude;
                List<PoiInfo> pois = new ArrayList<>();
                for (Address address : addresses) {
                    PoiInfo poi = new PoiInfo();
                    LocationBean place = toBean(address);
                    poi.name = place.name != null ? place.name : place.addrStr;
                    poi.address = place.addrStr;
                    poi.location = address.hasLatitude() && address.hasLongitude()
                            ? toMapPoint(address.getLatitude(), address.getLongitude())
                            : new LatLng(latitude, longitude);
                    pois.add(poi);
                }
                listener.onGeoCodeSuccess(bean, pois);
            });
        }, "BaiduMapUtil-geocode").start();
    }

    /** Places named by the key in the city; pageNum counts pages of ten from 0. */
    public static void searchInCity(final String city, final String key, final int pageNum,
                                    final PoiSearchListener listener) {
        new Thread(() -> {
            List<Address> addresses = new ArrayList<>();
            if (Geocoder.isPresent()) {
                try {
                    List<Address> found = new Geocoder(Xnw.getAppContext()).getFromLocationName(
                            (city != null ? city : "") + key, PAGE_SIZE * (pageNum + 1));
                    if (found != null) {
                        addresses = found;
                    }
                } catch (IOException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            final List<LocationBean> result = new ArrayList<>();
            for (int i = PAGE_SIZE * pageNum; i < addresses.size(); i++) {
                Address address = addresses.get(i);
                if (address.hasLatitude() && address.hasLongitude()) {
                    LocationBean bean = toBean(address);
                    LatLng point = toMapPoint(address.getLatitude(), address.getLongitude());
                    bean.latitude = point.latitude;
                    bean.longitude = point.longitude;
                    result.add(bean);
                }
            }
            mainHandler.post(() -> {
                if (result.isEmpty()) {
                    listener.onSearchFailed();
                } else {
                    listener.onSearchSuccess(result);
                }
            });
        }, "BaiduMapUtil-search").start();
    }

    private static List<Address> lookUp(double latitude, double longitude, int max) {
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(Xnw.getAppContext()).getFromLocation(latitude, longitude, max);
                if (found != null) {
                    return found;
                }
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    private static LocationBean toBean(Address address) {
        LocationBean bean = new LocationBean();
        bean.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        bean.province = address.getAdminArea();
        bean.city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
        bean.district = address.getSubLocality();
        bean.street = address.getThoroughfare();
        bean.name = address.getFeatureName();
        bean.address = bean.addrStr;
        return bean;
    }

    private static LatLng toMapPoint(double latitude, double longitude) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(latitude, longitude));
        return converter.convert();
    }

    /** The GPS point near a map point, found by undoing the shift that toMapPoint applies there. */
    private static LatLng toGpsPoint(double latitude, double longitude) {
        LatLng shifted = toMapPoint(latitude, longitude);
        return new LatLng(2 * latitude - shifted.latitude, 2 * longitude - shifted.longitude);
    }
}
