/*
 * Sets up the whole process: on creation it loads the native library framework-lib, initialises
 * NativeUtils with the app's signature string, initialises SharedPreferencesUtils, publishes
 * itself as the static instance and binds LocationService. Once the service connects, the location
 * callback is registered on it. Each location the service reports is written into Config's static
 * fields and then posted on the default EventBus.
 */
package draravo.hefei.ah.com.draravo.application;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.brilenex.utils.NativeUtils;

import de.greenrobot.event.EventBus;

import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.lfwinterface.ILocationCallback;
import draravo.hefei.ah.com.draravo.service.LocationService;
import draravo.hefei.ah.framework.utils.AndroidUtils;
import draravo.hefei.ah.framework.utils.SharedPreferencesUtils;
import draravo.hefei.ah.framework.utils.StringTools;

public class LFWApplication extends Application {
    /**
     * Created while the application object is constructed, so it posts to the looper of that
     * thread.
     */
    private Handler handler = new Handler();

    private LocationService locationService;

    public LocationService getLocationService() {
        return locationService;
    }

    public static LFWApplication lfwApplication;

    public static LFWApplication getLfwApplication() {
        return lfwApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.loadLibrary("framework-lib");
        NativeUtils nativeUtils = NativeUtils.getInstance();
        nativeUtils.initApp(this, AndroidUtils.getSignatureString(AndroidUtils.getSignature(this)));
        SharedPreferencesUtils.init(this);
        lfwApplication = this;
        // Binding is asynchronous, so getLocationService returns null until onServiceConnected has
        // run, and null again after a disconnect.
        bindService(new Intent(getApplicationContext(), LocationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            locationService = ((LocationService.LocationServiceBinder) service).getService();
            if (locationService != null) {
                locationService.setILocationCallback(iLocationCallback);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            locationService = null;
        }
    };

    private ILocationCallback iLocationCallback = new ILocationCallback() {
        @Override
        public void call(BDLocation bdLocation) {
            Config.locationXY[0] = bdLocation.getLatitude();
            Config.locationXY[1] = bdLocation.getLongitude();
            // Removes every 市 character from the city name, so 南京市 becomes 南京 as listed in Config.
            // A missing or empty city is stored as an empty string rather than keeping the
            // previous city.
            Config.cityName = StringTools.isNotEmpty(bdLocation.getCity()) ? bdLocation.getCity().replace("市", "") : "";
            EventBus.getDefault().post(bdLocation);
        }
    };

    public Handler getApplicationHandler() {
        return handler;
    }
}
