/*
 * Holds a list of banners, each with an image, a link and a title. The fields have no setters and
 * are only read through the getters, so the values come from outside the class.
 */
package draravo.hefei.ah.com.draravo.model;

import java.util.List;

public class BannerModel {
    private List<BannerClass> data;

    public List<BannerClass> getData() {
        return data;
    }

    public static class BannerClass {
        private String img;
        private String url;
        private String title;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
