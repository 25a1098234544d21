/*
 * A worker's order with address, time, status, customer and coordinates. It serves the IOrder
 * views through getKind, getZXKind, getAddress and getTime. Distance is not part of the loaded
 * data: calculateDistance fills it from the current location in Config.locationXY. That haversine
 * helper is also reused by WorkerModel.
 */
package draravo.hefei.ah.com.draravo.model;

import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.lfwinterface.IOrder;

/**
 * 订单，orderstatus 0 待接 1 已接 2 已完成
 */
public class WorkerMineOrder implements IOrder {
    private String id;
    private String kindwork;
    private String decorate;
    private String address;
    private String servicetime;
    private String orderstatus;
    private String cusname;
    private String tel;
    private double latitude;
    /**
     * Field name used as spelled; it holds the longitude in degrees.
     */
    private double longtitude;
    /**
     * Transient, so it is left out of serialization; it stays 0.0 until calculateDistance is
     * called.
     */
    private transient double distance;

    public String getId() {
        return id;
    }

    @Override
    public String getKind() {
        return kindwork;
    }

    @Override
    public String getZXKind() {
        return decorate;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getTime() {
        return servicetime;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getCusname() {
        return cusname;
    }

    public String getTel() {
        return tel;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    /**
     * 计算订单与当前定位的距离(km)
     */
    public void calculateDistance() {
        // Must be called again after the current location changes; getDistance only returns the
        // last stored value.
        distance = distanceFromHere(latitude, longtitude);
    }

    public double getDistance() {
        return distance;
    }

    /**
     * 当前定位(Config.locationXY)到某点的球面距离(km)
     */
    public static double distanceFromHere(double latitude, double longitude) {
        // locationXY is read as latitude at index 0 and longitude at index 1, both in degrees.
        double lat1 = Math.toRadians(Config.locationXY[0]);
        double lat2 = Math.toRadians(latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(longitude - Config.locationXY[1]);
        // Haversine term. From (0,0) to (0,1): dLng = 0.017453 rad, so a = sin²(0.0087265) ≈
        // 7.615e-5.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Mean Earth radius in km times the central angle. Continuing the example, the angle is
        // 0.017453 rad, giving about 111.19 km.
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
