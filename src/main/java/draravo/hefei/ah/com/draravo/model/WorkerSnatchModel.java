/*
 * Data holder for a list of WorkerMineOrder under data, plus order and evaluation counts kept as
 * strings. The accessors store and return values unchanged, with no checks or copying.
 */
package draravo.hefei.ah.com.draravo.model;

import java.util.List;

public class WorkerSnatchModel {
    private List<WorkerMineOrder> data;
    private String ordersnum;
    private String evaluatenum;

    public List<WorkerMineOrder> getData() {
        return data;
    }

    public void setData(List<WorkerMineOrder> data) {
        this.data = data;
    }

    public String getOrdersnum() {
        return ordersnum;
    }

    public void setOrdersnum(String ordersnum) {
        this.ordersnum = ordersnum;
    }

    public String getEvaluatenum() {
        return evaluatenum;
    }

    public void setEvaluatenum(String evaluatenum) {
        this.evaluatenum = evaluatenum;
    }
}
