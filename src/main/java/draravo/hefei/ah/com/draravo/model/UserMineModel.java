/*
 * Data holder for a user's order count, evaluation count and two collections of workers. myworkers
 * arrives as an array of lists, and getMyworkers flattens it into one list; workers is returned as
 * stored.
 */
package draravo.hefei.ah.com.draravo.model;

import java.util.ArrayList;
import java.util.List;

public class UserMineModel {
    private String ordersnum;
    private String evaluatenum;
    private List<WorkerModel>[] myworkers;

    private List<WorkerModel> workers;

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

    /**
     * Builds a new list on every call and skips null array slots. For example, [[a,b], null, [c]]
     * yields [a,b,c], and a null array yields an empty list, never null.
     */
    public List<WorkerModel> getMyworkers() {
        List<WorkerModel> myWorkers = new ArrayList<>();
        if (myworkers != null) {
            for (int i = 0; i < myworkers.length; i++) {
                if (myworkers[i] != null) {
                    myWorkers.addAll(myworkers[i]);
                }
            }
        }
        return myWorkers;
    }

    public void setMyworkers(List<WorkerModel>[] myworkers) {
        this.myworkers = myworkers;
    }

    public List<WorkerModel> getWorkers() {
        return workers;
    }

    public void setWorkers(List<WorkerModel> workers) {
        this.workers = workers;
    }
}
