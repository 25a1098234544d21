package draravo.hefei.ah.com.draravo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backendstub.BackendServer;
import de.greenrobot.event.EventBus;
import draravo.hefei.ah.com.draravo.activity.LoginPwdActivity;
import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.com.draravo.model.UserInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the backend stand-in once, gives each test a fresh server state, login and event bus,
 * and helps wait for the app's network answers. Native graphics for all, so that every test shares
 * one sandbox (the native stand-in library loads into one class loader only).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetApp() throws Exception {
        BackendServer.start(Integer.getInteger("http.proxyPort", 18080));
        BackendServer.reset();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field login = LoginManager.class.getDeclaredField("loginManager");
        login.setAccessible(true);
        login.set(null, null);
        Config.cityName = "南京";
        Config.locationXY[0] = 32.06;
        Config.locationXY[1] = 118.79;
    }

    /** Logs in through the password login screen (seeded password 123456). */
    public static UserInfo loginAs(String phone) throws Exception {
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.activity_login_msg_code)).setText("123456");
        login.findViewById(R.id.activity_login_btn).performClick();
        waitFor(() -> LoginManager.getInstance().isLogin());
        return LoginManager.getInstance().getUserInfo();
    }

    /** The main screen with its home tab loaded. */
    public static MainActivity openMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Runs the main looper and waits for background answers until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            Thread.sleep(20);
        }
    }

    /** Lets every request in flight be answered and handled. */
    public static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The text of a view in each row of a list. */
    public static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Every text shown under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
