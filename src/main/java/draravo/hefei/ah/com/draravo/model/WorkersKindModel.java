/*
 * Wraps the list of workers in one category; WorkerKind adds nothing to WorkerModel.
 */
package draravo.hefei.ah.com.draravo.model;

import java.util.List;

/**
 * 某一工种的工人
 */
public class WorkersKindModel {
    private List<WorkerKind> data;

    public List<WorkerKind> getData() {
        return data;
    }

    public static class WorkerKind extends WorkerModel {
    }
}
