/*
 * Pairs the banner list with a list of menu categories. Banners reuse BannerModel.BannerClass;
 * each menu entry carries an id, an icon and a title. Both lists are null until set from outside
 * the class.
 */
package draravo.hefei.ah.com.draravo.model;

import java.util.List;

/**
 * 首页(及商城)的banner和菜单
 */
public class HomeMenuModel {
    private List<BannerModel.BannerClass> banner;
    private List<HomeMenu> category;

    public List<BannerModel.BannerClass> getBanner() {
        return banner;
    }

    public List<HomeMenu> getCategory() {
        return category;
    }

    public static class HomeMenu {
        private String id;
        private String icon;
        private String category_title;

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getCategory_title() {
            return category_title;
        }
    }
}
