/*
 * A worker profile read by both the mine-page and worker-kind views through their interfaces.
 * getLogo and getImagePath both return the same photo. Distance is computed on each call from the
 * stored coordinates, using the shared haversine helper and the current location.
 */
package draravo.hefei.ah.com.draravo.model;

import draravo.hefei.ah.com.draravo.lfwinterface.IKindWorker;
import draravo.hefei.ah.com.draravo.lfwinterface.IUserMine;

/**
 * 工人信息，距离按当前定位计算
 */
public class WorkerModel implements IUserMine, IKindWorker {
    private String userid;
    private String nickname;
    private String photo;
    private String category_title;
    private String area;
    private String address;
    private String tel;
    private int star;
    private double latitude;
    private double longitude;

    public String getUserid() {
        return userid;
    }

    @Override
    public String getName() {
        return nickname;
    }

    @Override
    public String getTel() {
        return tel;
    }

    @Override
    public String getLogo() {
        return photo;
    }

    @Override
    public String getImagePath() {
        return photo;
    }

    @Override
    public String getKind() {
        return category_title;
    }

    @Override
    public String getArea() {
        return area;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getDistance() {
        // Recomputed on every call and formatted to two decimals with the default locale; a worker
        // one degree east on the equator shows "111.19".
        return String.format("%.2f", WorkerMineOrder.distanceFromHere(latitude, longitude));
    }

    @Override
    public int getStart() {
        // Interface method name as spelled; it returns the star rating.
        return star;
    }
}
