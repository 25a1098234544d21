/*
 * Bound Android service that takes one Baidu location fix and then runs auto-login with it.
 * onCreate initialises the map SDK with GCJ02 coordinates, starts a LocationClient that requests
 * address data, and schedules LocationRunnable to auto-login after 3 seconds regardless. When a
 * fix arrives, the listener writes the city and coordinates into Config, notifies the registered
 * ILocationCallback and stops the client. If a userid is stored and no login has run yet, it
 * cancels the timer and logs in at once. autoLogin posts userid, area and coordinates to the
 * server; on success it stores the UserInfo in LoginManager and posts LoginManager.LOGIN.
 */
package draravo.hefei.ah.com.draravo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.lfwinterface.ILocationCallback;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.com.draravo.model.UserInfo;
import draravo.hefei.ah.framework.http.HttpCallBackData;
import draravo.hefei.ah.framework.http.HttpUtils;
import draravo.hefei.ah.framework.log.Logs;
import draravo.hefei.ah.framework.utils.SharedPreferencesUtils;
import draravo.hefei.ah.framework.utils.StringTools;

/**
 * 定位的服务
 */

public class LocationService extends Service {
    private LocationClient locationClient = null;
    private MyLocationListener locationListener = null;
    /**
     * onBind returns this binder; clients reach the service through getService to set the callback
     * or to call autoLogin.
     */
    private LocationServiceBinder locationServiceBinder = new LocationServiceBinder();
    /**
     * Set by a bound client; while it is null, a location fix updates only Config.
     */
    private ILocationCallback iLocationCallback;//定位接口，用于获取定位结果
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return locationServiceBinder;
    }
    public void setILocationCallback(ILocationCallback iLocationCallback) {
        this.iLocationCallback = iLocationCallback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logs.d("tag===>", "application create");
        SDKInitializer.initialize(getApplicationContext());
        SDKInitializer.setCoordType(CoordType.GCJ02);
        locationClient = new LocationClient(getApplicationContext());
        locationListener = new MyLocationListener();
        locationClient.registerLocationListener(locationListener);
        LocationClientOption mOption = new LocationClientOption();
        mOption.setIsNeedAddress(true);//设置需要地址信息(省，市，县)
        locationClient.setLocOption(mOption);
        // Created before locationClient.start() so the listener can cancel it if a fix arrives
        // first.
        locationRunnable = new LocationRunnable();
        locationClient.start();
        // If the fix arrives first, the listener removes this callback. If the timer fires first,
        // autoLogin clears isFirstLogin, so the later fix does not log in again.
        handler.postDelayed(locationRunnable, 3000);//第一次定位3秒后不管有没有定出来都去登录一次
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping all callbacks and messages stops a pending LocationRunnable or queued autoLogin
        // from running after the service is destroyed.
        handler.removeCallbacksAndMessages(null);
        locationClient.stop();
    }

    public class LocationServiceBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }
    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            bdLocation.getRadius();
            bdLocation.getCoorType();
            bdLocation.getLocType();
            String cityName = bdLocation.getCity();
            Logs.d("tag===>", "location："+ cityName);
            // For example, a city of 合肥市 is stored as 合肥. A null or empty city becomes an empty
            // string, which autoLogin then sends as area.
            Config.cityName = StringTools.isNotEmpty(cityName) ? cityName.replace("市", "") : "";
            // locationXY holds latitude at index 0 and longitude at index 1; autoLogin reads them
            // back in that order.
            Config.locationXY[0] = latitude;
            Config.locationXY[1] = longitude;
            if (iLocationCallback != null) {
                iLocationCallback.call(bdLocation);
            }
            // Stopping after the first fix makes location one-shot; another fix needs the client
            // started again.
            locationClient.stop();
            // Only a non-empty stored userid and no earlier autoLogin lead here. Without a userid,
            // the 3-second timer still calls autoLogin.
            if (StringTools.isNotEmpty(SharedPreferencesUtils.getString("userid")) && isFirstLogin) {//如果是第一次登录
                if (locationRunnable != null) {
                    handler.removeCallbacks(locationRunnable);
                }
                // Posted rather than called directly, so autoLogin runs on the handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        autoLogin(false);
                    }
                });
            }
        }
    }
    private LocationRunnable locationRunnable;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the service.
     */
    private Handler handler = new Handler();
    /**
     * Cleared by the first autoLogin call on any path, so the listener starts a login only if none
     * has happened yet.
     */
    private boolean isFirstLogin = true;
    private GeoCoder search = null; // 搜索模块

    /**
     * Starts an asynchronous reverse geocode of the given point; the result goes to listener,
     * which destroys the instance. Each call replaces search with a new GeoCoder.
     */
    public void getCity(double lat, double lon) {
        // 创建GeoCoder实例对象
        search = GeoCoder.newInstance();
        search.setOnGetGeoCodeResultListener(listener);
        // 发起反地理编码请求(经纬度->地址信息)
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(new LatLng(lat, lon));
        search.reverseGeoCode(reverseGeoCodeOption);
    }

    private OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        /**
         * 反地理编码查询结果回调函数
         *
         * @param result 反地理编码查询结果
         */
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null
                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
                // 详细地址没有检索到
            } else {
                // 经纬度所对应的位置
            }
            // 释放检索实例
            search.destroy();
        }
        /**
         * 地理编码查询结果回调函数
         *
         * @param result 地理编码查询结果
         */
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result == null
                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
                // 详细地址没有检索到
            } else {// 经纬度
                // 返回的结果
            }
        }
    };
    /**
     * Timer fallback from onCreate: it logs in with whatever city and coordinates Config holds at
     * that moment, even if no fix has arrived.
     */
    private class LocationRunnable implements Runnable {
        @Override
        public void run() {
            autoLogin(false);
        }
    }

    /**
     * showLoading only controls the toast; the request is sent either way. isFirstLogin is cleared
     * before the request so a later location fix cannot start a second login.
     */
    public void autoLogin(boolean showLoading) {
        if (showLoading) {
            Toast.makeText(getApplicationContext(), "正在更新信息", Toast.LENGTH_SHORT).show();
        }
        isFirstLogin = false;
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", SharedPreferencesUtils.getString("userid"));
        params.put("area", Config.cityName);
        params.put("longitude", Config.locationXY[1]);
        params.put("latitude", Config.locationXY[0]);
        // The HttpCallBackData is built with UserInfo.class, and success receives the response as
        // a UserInfo.
        HttpUtils.post(this, "http://api.workers.example/index.php?s=/addon/Lseekhelper/api/autologin", params, new HttpCallBackData<UserInfo>(UserInfo.class) {
            @Override
            public void success(UserInfo userInfo) {
                // Passing this service as the context satisfies LoginManager's class-name check.
                // LOGIN is posted even when userInfo is null, in which case LoginManager keeps its
                // previous state.
                LoginManager.getInstance().setUserInfo(LocationService.this, userInfo);
                EventBus.getDefault().post(LoginManager.LOGIN);
            }

            @Override
            public void fail(int errorCode, String failString) {

            }
        });
    }
}
