/*
 * Holds the list of worker categories; each entry has only an id and a title, and the values are
 * read through the getters.
 */
package draravo.hefei.ah.com.draravo.model;

import java.util.List;

/**
 * 工种分类
 */
public class WorkerKindLeftModel {
    private List<WorkerKindLeft> data;

    public List<WorkerKindLeft> getData() {
        return data;
    }

    public static class WorkerKindLeft {
        private String id;
        private String category_title;

        public String getId() {
            return id;
        }

        public String getCategory_title() {
            return category_title;
        }
    }
}
