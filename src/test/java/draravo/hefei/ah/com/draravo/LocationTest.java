/*
 * Checks the start-up location chain. A last known network fix is geocoded to a city, and
 * Config.cityName and Config.locationXY follow it. The home city label and the liked-worker list
 * then reload for that city, and the user id saved in SharedPreferences logs in again, with the
 * new area and coordinates written to the server. The second test covers the timer path: with no
 * fix, the saved user still logs in, but only once three seconds of main-looper time have passed.
 */
package draravo.hefei.ah.com.draravo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import backendstub.BackendServer;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import draravo.hefei.ah.com.draravo.application.LFWApplication;
import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.framework.utils.SharedPreferencesUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Job 2: the device is located, the city follows, the home reloads and the saved user logs in again. */
public class LocationTest extends AppTestBase {

    @Test
    public void locationSetsCityReloadsHomeAndLogsSavedUserIn() throws Exception {
        List<Runnable> lookups = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(lookups::add); // hold the city look-up until the home shows
        Context app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.82);
        fix.setLongitude(117.23);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality("合肥市");
        // The shadowed geocoder returns one address whose locality is 合肥市; the app shows it as 合肥,
        // as the later checks expect.
        shadowOf(SDKInitializer.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
        // A saved user id makes the app log that user in again once the city is known.
        SharedPreferencesUtils.putString("userid", "11");

        MainActivity main = openMain();
        TextView city = main.findViewById(R.id.fragment_main_top_city_name);
        ListView liked = main.findViewById(R.id.fragment_main_lv);
        waitFor(() -> liked.getAdapter() != null);
        assertNotNull(LFWApplication.getLfwApplication().getLocationService());
        // Before the held look-up runs, the home still shows the default city 南京 with its three
        // liked workers, and nobody is logged in yet.
        assertEquals("南京", city.getText().toString());
        assertEquals(3, liked.getAdapter().getCount());
        assertFalse(lookups.isEmpty());
        assertFalse(LoginManager.getInstance().isLogin());

        // Running the held tasks in order lets the look-up finish; the login, the city and the
        // reload all follow from it.
        while (!lookups.isEmpty()) {
            lookups.remove(0).run();
        }
        waitFor(() -> LoginManager.getInstance().isLogin());
        assertEquals("合肥", Config.cityName);
        // locationXY keeps the latitude at index 0 and the longitude at index 1.
        assertEquals(31.82, Config.locationXY[0], 1e-9);
        assertEquals(117.23, Config.locationXY[1], 1e-9);
        assertEquals("合肥", city.getText().toString());
        // After reloading for 合肥, the liked list holds one worker, 王师傅.
        waitFor(() -> liked.getAdapter().getCount() == 1);
        assertEquals("王师傅", ((TextView) liked.getAdapter().getView(0, null, liked)
                .findViewById(R.id.adapter_kind_worker_item_user)).getText().toString());
        assertEquals("11", LoginManager.getInstance().getUserInfo().getUserid());
        // The server's user 11 must now carry the new area and latitude. The loop keeps the last
        // row whose userid matches.
        synchronized (BackendServer.class) {
            JsonObject user = null;
            for (JsonElement u : BackendServer.state().getAsJsonArray("users")) {
                if ("11".equals(u.getAsJsonObject().get("userid").getAsString())) {
                    user = u.getAsJsonObject();
                }
            }
            assertEquals("合肥", user.get("area").getAsString());
            assertEquals(31.82, user.get("latitude").getAsDouble(), 1e-9);
        }
    }

    @Test
    public void withoutAFixTheSavedUserLogsInAfterThreeSeconds() throws Exception {
        SharedPreferencesUtils.putString("userid", "4");
        // Idling the main looper once lets the application start its location service.
        shadowOf(getMainLooper()).idle();
        assertNotNull(LFWApplication.getLfwApplication().getLocationService());
        // At 2.9 s the saved user is still logged out; another 0.1 s reaches 3 s, and the login
        // happens.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        settle();
        assertFalse(LoginManager.getInstance().isLogin());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> LoginManager.getInstance().isLogin());
        assertEquals("4", LoginManager.getInstance().getUserInfo().getUserid());
    }
}
