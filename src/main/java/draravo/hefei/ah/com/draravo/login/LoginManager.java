/*
 * Lazily created singleton that holds the in-memory login flag and the current UserInfo.
 * setUserInfo accepts data only from a context whose simple class name is LoginPwdActivity,
 * LoginMsgCodeActivity or LocationService, and it marks the user as logged in. loginOut clears
 * both values, blanks the stored userid and posts LOGIN_OUT on the EventBus. login only opens
 * LoginPwdActivity and changes no state.
 */
package draravo.hefei.ah.com.draravo.login;

import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

import draravo.hefei.ah.com.draravo.activity.LoginPwdActivity;
import draravo.hefei.ah.com.draravo.model.UserInfo;
import draravo.hefei.ah.framework.utils.SharedPreferencesUtils;

/**
 * 管理用户登录的单例类
 */
public class LoginManager {
    public static final String LOGIN = "LOGIN";//登录
    public static final String LOGIN_OUT = "LOGIN_OUT";//登出
    private static LoginManager loginManager = null;
    private boolean isLogin = false;//是否登录
    private LoginManager() {
    }

    /**
     * 获取单例
     * @return 单例
     */
    public static LoginManager getInstance() {
        if (loginManager == null) {
            loginManager = new LoginManager();
        }
        return loginManager;
    }
    private UserInfo userInfo;//用户信息

    /**
     * 只有登录和定位的类才可以操作
     * @param context 上下文
     * @param userInfo 用户信息
     */
    public void setUserInfo(Context context, UserInfo userInfo) {
        String contextName = context.getClass().getSimpleName();
        // The check compares simple class names, so a subclass with a different name is rejected.
        // A rejected caller gets only a printed stack trace; no exception reaches it and nothing
        // is stored.
        if (!contextName.equals("LoginPwdActivity") && !contextName.equals("LoginMsgCodeActivity") && !contextName.equals("LocationService")) {
            try {
                throw new IllegalAccessException(contextName + " activity can't setUserInfo,it not permission");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            // A null userInfo leaves the current user and the login flag unchanged, even for a
            // permitted caller.
            if (userInfo != null) {
                this.userInfo = userInfo;
                isLogin = true;
            }
        }
    }

    /**
     * 是否登录
     * @return 是否登录
     */
    public boolean isLogin() {
        return isLogin;
    }

    /**
     * 跳转到登录页面去
     * @param context 上下文
     */
    public void login(Context context) {
        Intent intent = new Intent(context, LoginPwdActivity.class);
        context.startActivity(intent);
    }

    /**
     * 登出
     */
    public void loginOut() {
        isLogin = false;//登录信息置为false
        userInfo = null;//用户信息置为null
        // With a blank userid, the location listener in LocationService skips its auto-login,
        // because it requires a non-empty stored userid.
        SharedPreferencesUtils.putString("userid", "");//将userid清空
        EventBus.getDefault().post(LOGIN_OUT);//发送登出事件
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
