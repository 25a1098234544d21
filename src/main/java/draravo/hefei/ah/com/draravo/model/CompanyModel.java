/*
 * Data holder for one payload with two lists: banner entries, and ShopModel entries under
 * decompany. The getters return the stored lists as set, which is null if a list was never set.
 */
package draravo.hefei.ah.com.draravo.model;

import java.util.List;

/**
 * 商铺和banner的总model
 */

public class CompanyModel {
    private List<BannerModel.BannerClass> banner;

    public List<BannerModel.BannerClass> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerModel.BannerClass> banner) {
        this.banner = banner;
    }

    public List<ShopModel> getDecompany() {
        return decompany;
    }

    public void setDecompany(List<ShopModel> decompany) {
        this.decompany = decompany;
    }

    private List<ShopModel> decompany;
}
