/*
 * Callback that receives a Baidu BDLocation; LocationService invokes it on each location fix.
 */
package draravo.hefei.ah.com.draravo.lfwinterface;

import com.baidu.location.BDLocation;

public interface ILocationCallback {
    void call(BDLocation location);
}
