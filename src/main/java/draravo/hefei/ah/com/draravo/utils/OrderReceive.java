/*
 * Sends a request that claims an order for the logged-in user, then reports the outcome through
 * IAcceptOderStatus: 1 on success, 0 on failure. A successful claim also posts
 * Action_Refresh_Order on the default EventBus before the status callback, so subscribers can
 * reload order lists.
 */
package draravo.hefei.ah.com.draravo.utils;

import android.app.Activity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import draravo.hefei.ah.com.draravo.constans.Action;
import draravo.hefei.ah.com.draravo.lfwinterface.IAcceptOderStatus;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.framework.http.HttpCallBack;
import draravo.hefei.ah.framework.http.HttpUtils;

/**
 * 抢单接口
 */

public class OrderReceive {

    public static void acceptOrder(final Activity activity,String orderId, final IAcceptOderStatus iAcceptOderStatus){
        HashMap<String ,Object> params=new HashMap<>();
        params.put("orderid",orderId);
        params.put("userid",LoginManager.getInstance().getUserInfo().getUserid());
        HttpUtils.post(activity,"http://www.workers-api.example/index.php?s=/addon/Lseekhelper/api/orderreceive",params, new HttpCallBack() {
            @Override
            public void success(String jsonObject) {
                // HttpUtils delivers these callbacks on the main thread, so EventBus subscribers
                // are notified from it; success here means the server returned errcode 1001.
                EventBus.getDefault().post(Action.Action_Refresh_Order);
                if (iAcceptOderStatus!=null){
                    iAcceptOderStatus.callStatus(1);
                }
            }

            @Override
            public void fail(String errorMsg) {
                if (iAcceptOderStatus!=null){
                    iAcceptOderStatus.callStatus(0);
                }
            }
        });
    }
}
