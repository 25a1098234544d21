/*
 * Holds a list of decoration articles, each with an id, a title, text content and one image, all
 * read through getters.
 */
package draravo.hefei.ah.com.draravo.model;

import java.util.List;

/**
 * 装修知识
 */
public class ZXKnowledgeModel {
    private List<ZXKnowledge> data;

    public List<ZXKnowledge> getData() {
        return data;
    }

    public static class ZXKnowledge {
        private String id;
        private String title;
        private String content;
        private String img1;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg1() {
            return img1;
        }
    }
}
