/*
 * Data holder for a worker's list of orders plus order and evaluation counts kept as strings. The
 * accessors store and return values unchanged, with no checks or copying.
 */
package draravo.hefei.ah.com.draravo.model;

import java.util.List;

public class WorkerMineModel {
    private List<WorkerMineOrder> order;
    private String ordersnum;
    private String evaluatenum;

    public List<WorkerMineOrder> getOrder() {
        return order;
    }

    public void setOrder(List<WorkerMineOrder> order) {
        this.order = order;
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
